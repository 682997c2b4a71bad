/*
 * Modal dialog for editing an object's description in a wrapping text area, writing the text back
 * with setDescription when Finish is pressed. The constructor prefills the area unless the
 * description is the literal "none", then initialize lays out lazily created components at fixed
 * coordinates and registers the inner handler on the Finish button. A click travels handler, then
 * connEtoC1, then finished_ActionEvents, which stores the text and disposes, ending the modal
 * wait; closing the window instead keeps the old description.
 */
package Editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import system.ATobject;

/**
 * Dialog for editing the description of an object.
 */

public class ObjectProperties extends JDialog {
private ATobject ivjObject;
IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjFinished = null;
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjNameLabel = null;
	private JTextArea ivjJTextArea1 = null;

    /**
     * Acts only on events whose source is the cached Finish button.
     */
    class IvjEventHandler implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		    if (e.getSource() == ObjectProperties.this.getFinished()) 
			    connEtoC1();
		    
	    };
    };
    
    
    public ObjectProperties(ATobject obj)
    {
	    // No owner and modal, so showing the dialog blocks the caller until dispose runs.
	    super((Frame) null, true );
	    ivjObject=obj;
	    // getDescription must return non-null because equals is called on it; "none" marks an
	    // absent description, so the area starts empty instead of showing that word. The area
	    // built here is the same instance initialize later adds to the pane.
	    if (!obj.getDescription().equals("none")) getJTextArea1().setText(obj.getDescription());
	    initialize();
	    
    }
    /**
     * connEtoC1:  (Finished.action.actionPerformed(java.util.EventObject) --> ObjectProperties.finished_ActionEvents()V)
     */
    private void connEtoC1() {
	    try {
		    finished_ActionEvents();
	    } catch (java.lang.Throwable ivjExc) {
		    // A Throwable from storing the description lands here, and handleException does
		    // nothing with it, so dispose is skipped and the dialog stays open.
		    handleException(ivjExc);
	    }
    }
    
    /**
     * Stores the entered description in the object and closes the dialog.
     */
    public void finished_ActionEvents() {
    	if (ivjObject!=null) {
	    	((system.ATobject) ivjObject).setDescription(getJTextArea1().getText());
    	}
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
			    // The button sits below the text area, whose bottom edge is at 46 plus 251, that
			    // is 297, inside the 368-pixel-high dialog.
			    ivjFinished.setBounds(130, 307, 85, 27);
		    } catch (java.lang.Throwable ivjExc) {
			    handleException(ivjExc);
		    }
	    }
	    return ivjFinished;
    }
    
    
    private ATobject getgoal() {
	    return ivjObject;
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
			    // With a null layout each child's setBounds is final; the nested
			    // getJDialogContentPane calls below return this same panel because the field is
			    // already set.
			    ivjJDialogContentPane.setLayout(null);
			    getJDialogContentPane().add(getNameLabel(), getNameLabel().getName());
			    getJDialogContentPane().add(getFinished(), getFinished().getName());
			    getJDialogContentPane().add(getJTextArea1(), getJTextArea1().getName());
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
			    ivjNameLabel.setBounds(25, 25, 71, 17);
		    } catch (java.lang.Throwable ivjExc) {
			    handleException(ivjExc);
		    }
	    }
	    return ivjNameLabel;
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
	    this.getFinished().addActionListener(this.ivjEventHandler);
    }
    /**
     * Initialize the class.
     */
    
    private void initialize() {
	    try {
		    setName("AgentProperties");
		    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		    setSize(363, 368);
		    setContentPane(getJDialogContentPane());
		    initConnections();
	    } catch (java.lang.Throwable ivjExc) {
		    handleException(ivjExc);
	    }
    }
    
    /**
     * Return the JTextArea1 property value.
     * @return javax.swing.JTextArea
     */
    private JTextArea getJTextArea1() {
	    if (ivjJTextArea1 == null) {
		    try {
			    ivjJTextArea1 = new javax.swing.JTextArea();
			    ivjJTextArea1.setName("JTextArea1");
			    ivjJTextArea1.setBounds(20, 46, 323, 251);
			    // Wrapping keeps long lines within the 323-pixel width; the area is added to the
			    // pane directly, without a scroll pane.
			    ivjJTextArea1.setLineWrap(true);
		    } catch (java.lang.Throwable ivjExc) {
			    handleException(ivjExc);
		    }
	    }
	    return ivjJTextArea1;
    }
    
    
    private void setObject(ATobject newValue) {
	    // The identity check skips reassignment when the same object is passed again.
	    if (ivjObject != newValue) {
		    try {
			    ivjObject = newValue;
		    } catch (java.lang.Throwable ivjExc) {
			    handleException(ivjExc);
		    }
	    }
    }
    
}
