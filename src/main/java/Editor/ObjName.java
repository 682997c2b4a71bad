/*
 * Modal dialog that shows an object's current name in a text field and, when Finish is pressed,
 * writes the edited text back to the object with setName and closes. The constructors prefill the
 * field, then initialize builds an absolutely positioned pane from lazily created components and
 * wires the Finish button to the inner handler. A click travels handler, then connEtoC1, then
 * finished_ActionEvents, so closing the window any other way leaves the name unchanged.
 */
package Editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import system.ATobject;
import system.ATsystem;

/**
 * A class to allow user inputting a name
 * for the object
 */
public class ObjName extends JDialog {
    private ATobject ivjObject = null;
    private system.ATsystem system=null;
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JButton ivjFinished = null;
  private JPanel ivjJDialogContentPane = null;
  private JLabel ivjNameLabel = null;
  private JTextField ivjNameText = null;

    /**
     * Single listener for the dialog; it acts only when the event source is the cached Finish
     * button and ignores anything else.
     */
    class IvjEventHandler implements ActionListener {
	 public void actionPerformed(ActionEvent e) {
	    if (e.getSource() == ObjName.this.getFinished()) 
		connEtoC1();
	};
    };
    

public ObjName(ATobject obj)
{
    // A null owner with modal set to true means setVisible blocks the caller until dispose runs.
    super((Frame) null, true );
    ivjObject=obj;
    // obj must be non-null here. The lazy getter creates the text field now, and initialize later
    // adds that same instance to the pane, so the prefilled name is kept.
    getNameText().setText(obj.getName());
    initialize();
}

public ObjName(ATobject obj, ATsystem sys)
{
    super((Frame) null, true );
    ivjObject=obj;
    system=sys;
    getNameText().setText(obj.getName());
    initialize();
}


/**
 * connEtoC1:  (Finished.action.actionPerformed(java.util.EventObject) --> ObjName.finished_ActionEvents()V)
 */
private void connEtoC1() {
	try {
		this.finished_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
  * Stores the entered name in the object and closes the dialog.
  */
public void finished_ActionEvents() {
	String cname;
	cname=ivjObject.getName();
	// The field's text replaces the name as typed, so an empty field sets an empty name.
	cname=getNameText().getText();
	String cnameL=cname;
	if (ivjObject!=null) ((system.ATobject) ivjObject).setName(cnameL);
	// Disposing ends the modal wait and returns control to whoever showed the dialog.
	dispose();
}

/**
 * Return the Finish property value.
 * @return javax.swing.JButton
 */
private JButton getFinished() {
	if (ivjFinished == null) {
		try {
			ivjFinished = new javax.swing.JButton();
			ivjFinished.setName("Finished");
			ivjFinished.setText("Finish");
			ivjFinished.setBounds(131, 69, 85, 27);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFinished;
}

/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			// With no layout manager, each child's setBounds coordinates are its final position
			// inside the 363 by 142 dialog.
			ivjJDialogContentPane.setLayout(null);
			// The nested getter call returns this same panel because the field was assigned just
			// above, so no second panel is built.
			getJDialogContentPane().add(getNameLabel(), getNameLabel().getName());
			getJDialogContentPane().add(getNameText(), getNameText().getName());
			getJDialogContentPane().add(getFinished(), getFinished().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}

/**
 * Return the NameLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getNameLabel() {
	if (ivjNameLabel == null) {
		try {
			ivjNameLabel = new javax.swing.JLabel();
			ivjNameLabel.setName("NameLabel");
			ivjNameLabel.setText("Name:");
			ivjNameLabel.setBounds(60, 33, 45, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNameLabel;
}
/**
 * Return the NameText property value.
 * @return javax.swing.JTextField
 */
private JTextField getNameText() {
	if (ivjNameText == null) {
		try {
			ivjNameText = new javax.swing.JTextField();
			ivjNameText.setName("NameText");
			ivjNameText.setBounds(115, 30, 187, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNameText;
}

private ATobject getprot() {
    return ivjObject;
}


/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Without this registration the Finish button does nothing and the name is never stored.
	getFinished().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */

private void initialize() {
	try {
		setName("AgentProperties");
		// Closing with the window control disposes the dialog without calling
		// finished_ActionEvents, so edits are dropped.
		setDefaultCloseOperation( DISPOSE_ON_CLOSE);
		setSize(363, 142);
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}


}
