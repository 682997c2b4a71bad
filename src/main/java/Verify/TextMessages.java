package Verify;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The window that shows the output of a verification run.
 */
public class TextMessages extends Frame
{
	/**
	 * Public, so any class can write results into it directly.
	 */
	public TextArea ta;

	public TextMessages()
	{  super();
		setSize(600,405);
		addWindowListener(
				new WindowAdapter() {
						// Closing only hides the window; the next run shows it again.
						public void windowClosing(WindowEvent e) {setVisible(false);}
					}
				);
		setTitle("Verification Results");

		setBackground(Color.lightGray);
		setLayout(new BorderLayout());

		// 23 rows by 80 columns. As the only BorderLayout child, in the centre, it takes the whole
		// window and resizes with it.
		ta = new TextArea(23,80);
		ta.setBackground(Color.white);
		ta.setForeground(Color.black);
		add(ta,"Center");
	}
}
