/*
 * A read-only scrolling text dialog with line wrap, shown as soon as it is built; append adds text
 * and repaints at once through update.
 */
package Editor;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextWindow extends JDialog {
	JTextArea display;
	JScrollPane scroll;

	public TextWindow() {
		// Defaults to no owner frame and a size of 400 by 300.
		this(null, 400, 300);
	}

	public TextWindow(Frame c,int w,int h) {
		super(c);
		setName("text window");
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setSize(w,h);
		setLocationRelativeTo(c);
		display = new JTextArea();
		display.setLineWrap(true);
		display.setEditable(false);
		scroll = new JScrollPane(display);
		scroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		getContentPane().add(scroll,BorderLayout.CENTER);
		show();
		update(getGraphics());
	}

	public void append(String text) {
		display.append(text);
		update(getGraphics());
	}
	
	private void handleException(Throwable exception) {}
}
