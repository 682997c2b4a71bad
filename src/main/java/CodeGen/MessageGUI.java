/*
 * A plain AWT window that collects progress lines in a text area; it becomes visible as soon as it
 * is constructed, so callers can write to it right away.
 */
package CodeGen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;


public class MessageGUI extends Frame implements ActionListener
{
	private TextArea theText;
	private Panel textPanel;
	private TextField Tname;

	public MessageGUI ( String sysname )
	{  super();
		setSize(600,405);
		addWindowListener(
				new WindowAdapter() {
						public void windowClosing(WindowEvent e) {dispose();}
					}
				);
		setTitle(sysname);

		setBackground(Color.lightGray);
		setLayout(new BorderLayout());

		textPanel = new Panel();
		theText = new TextArea(23,80);
		theText.setBackground(Color.white);
		theText.setForeground(Color.black);
		textPanel.add(theText);
		add(textPanel,"Center");

		setVisible(true);
	}


	public void actionPerformed(ActionEvent evt)
	{
	}

	/** Method which displays the file save dialog for choosing the code
	* generation directory.
	*/
	protected String getSaveDirectory(String path)
	{
		FileDialog saveDialog;
		saveDialog = new FileDialog(this, "Select Code Generation Directory", FileDialog.SAVE);
		saveDialog.setDirectory(path);
		// The file dialog is modal, so this blocks until the user picks a location or cancels; on
		// cancel getDirectory gives null.
		saveDialog.show();
		return saveDialog.getDirectory();
	}


	protected void write(String s)
	{ theText.append(s + "\n");
	}

	protected void writeError(String s)
	{ theText.setForeground(Color.red);
	  theText.append("** ERROR ** " + s + "\n");
  }

}
