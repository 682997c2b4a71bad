package agentBase;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import system.ATRole;
import system.ATobject;

/**
 * Window for storing an object in the knowledge base under a key and description.
 */

public class StoreGUI extends JFrame {
	private JLabel descriptionLabel = null;
	private JTextPane feedbackField = null;
	private JLabel feedbackLabel = null;
	private JPanel jFrameContentPane = null;
	private JLabel keyLabel = null;
	private JButton storeButton = null;
	private JButton updateButton = null;
	private JCheckBox versionEnabler = null;
	private JTextArea descriptionField = null;
	private JTextField keyField = null;
	private ConnectionAgent parent = null;
	private ATobject object = null;
	
	/**
	 * Routes the store button to store() and the update button to update().
	 */
	class EventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == StoreGUI.this.getStoreButton()) 
				connEtoC1();
			if (e.getSource() == StoreGUI.this.getUpdateButton()) 
				update();
		}
	}
	private JTextField versionField = null;

/**
 * Creates the window without an agent or object.
 */
public StoreGUI() {
	initialize();
	}
	/**
	 * Creates and shows the window for storing the given object.
	 * @param agent the agent that performs the store
	 * @param obj the object to store
	 */
	public StoreGUI(ConnectionAgent agent, ATobject obj) {
		// The agent and object are set before initialize() so they are in place before the store
		// button can fire. The object must not be null, because its version is read next.
		parent = agent;
		object = obj;
		initialize();
		getVersionField().setText(Double.toString(object.getVersion()));
		setVisible(true);
		}
/**
 * Creates an uninitialized window with the given title.
 * @param title java.lang.String
 */
public StoreGUI(String title) {
	super(title);
}
	/**
	 * Field initializers run before the constructor body, so this handler already exists when
	 * initialize() registers it.
	 */
	EventHandler eventHandler = new EventHandler();
	private JLabel versionLabel = null;
/**
 * Connects the store button to store().
 */
private void connEtoC1() {
	try {
		store();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the DescriptionField property value.
 * @return javax.swing.JTextArea
 */
private JTextArea getDescriptionField() {
	// Each getter builds its component once and reuses it. If construction throws, the error is
	// swallowed and null is returned.
	if (descriptionField == null) {
		try {
			descriptionField = new JTextArea();
			descriptionField.setName("DescriptionField");
			descriptionField.setBounds(11, 79, 407, 136);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return descriptionField;
}
/**
 * Return the descriptionLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getdescriptionLabel() {
	if (descriptionLabel == null) {
		try {
			descriptionLabel = new JLabel();
			descriptionLabel.setName("descriptionLabel");
			descriptionLabel.setText("Object Description:");
			descriptionLabel.setBounds(4, 62, 136, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return descriptionLabel;
}
/**
 * Return the FeedbackField property value.
 * @return javax.swing.JTextPane
 */
private JTextPane getFeedbackField() {
	if (feedbackField == null) {
		try {
			feedbackField = new JTextPane();
			feedbackField.setName("FeedbackField");
			feedbackField.setText("Please enter a unambiguous label (key) for the object being stored and a description that clearly distinguishes the object from any another object");
			feedbackField.setBackground(Color.lightGray);
			feedbackField.setBounds(9, 224, 407, 56);
			feedbackField.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return feedbackField;
}
/**
 * Return the feedbackLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getfeedbackLabel() {
	if (feedbackLabel == null) {
		try {
			feedbackLabel = new JLabel();
			feedbackLabel.setName("feedbackLabel");
			feedbackLabel.setText("System Feedback");
			feedbackLabel.setBounds(157, 281, 121, 17);
			feedbackLabel.setForeground(new Color(197, 54, 28));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return feedbackLabel;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJFrameContentPane() {
	if (jFrameContentPane == null) {
		try {
			jFrameContentPane = new JPanel();
			jFrameContentPane.setName("JFrameContentPane");
			// With no layout manager, each component's setBounds decides its place. The 432 x 331
			// frame fits the lowest one, the feedback label, which ends at y = 281 + 17 = 298.
			jFrameContentPane.setLayout(null);
			jFrameContentPane.setCursor(new Cursor(Cursor.HAND_CURSOR));
			// The field is already assigned, so this nested getter call returns it instead of
			// building a second panel.
			getJFrameContentPane().add(getStoreButton(), getStoreButton().getName());
			getJFrameContentPane().add(getUpdateButton(),getUpdateButton().getName());
			getJFrameContentPane().add(getkeyLabel(), getkeyLabel().getName());
			getJFrameContentPane().add(getdescriptionLabel(), getdescriptionLabel().getName());
			getJFrameContentPane().add(getKeyField(), getKeyField().getName());
			getJFrameContentPane().add(getDescriptionField(), getDescriptionField().getName());
			getJFrameContentPane().add(getFeedbackField(), getFeedbackField().getName());
			getJFrameContentPane().add(getVersionEnabler(), getVersionEnabler().getName());
			getJFrameContentPane().add(getVersionField(), getVersionField().getName());
			getJFrameContentPane().add(getfeedbackLabel(), getfeedbackLabel().getName());
			getJFrameContentPane().add(getVersionLabel(), getVersionLabel().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return jFrameContentPane;
}
/**
 * Return the KeyField property value.
 * @return javax.swing.JTextField
 */
private JTextField getKeyField() {
	if (keyField == null) {
		try {
			keyField = new JTextField();
			keyField.setName("KeyField");
			keyField.setBounds(122, 9, 155, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return keyField;
}
/**
 * Return the keyLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getkeyLabel() {
	if (keyLabel == null) {
		try {
			keyLabel = new JLabel();
			keyLabel.setName("keyLabel");
			keyLabel.setText("Object Label (Key):");
			keyLabel.setBounds(5, 11, 112, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return keyLabel;
}
/**
 * Return the StoreButton property value.
 * @return javax.swing.JButton
 */
private JButton getStoreButton() {
	if (storeButton == null) {
		try {
			storeButton = new JButton();
			storeButton.setName("StoreButton");
			storeButton.setSelected(true);
			storeButton.setText("Store");
			storeButton.setBackground(new Color(204, 204, 166));
			storeButton.setBounds(333, 13, 85, 27);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return storeButton;
}
/**
 * Return the updateButton property value.
 * @return javax.swing.JButton
 */
private JButton getUpdateButton() {
	if (updateButton == null) {
		try {
			updateButton = new JButton();
			updateButton.setName("UpdateButton");
			updateButton.setText("Update");
			updateButton.setBackground(new Color(204, 204, 166));
			updateButton.setBounds(333, 48, 85, 27);
			// Starts disabled. toggleButtons keeps exactly one of Update and Store enabled.
			updateButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return updateButton;
}
/**
 * Return the VersionEnabler property value.
 @return JCheckBox - The VersionEnabler field value.
 */
private JCheckBox getVersionEnabler() {
	if (versionEnabler == null) {
		try {
			versionEnabler = new JCheckBox();
			versionEnabler.setName("VersionEnabler");
			versionEnabler.setToolTipText("This is selected if the agentTool generic model has change and the new model needs to be stored in the KB.  This is not checked for general use!");
			versionEnabler.setText("New Object model?");
			versionEnabler.setBounds(150, 34, 136, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return versionEnabler;
}
/**
 * Return the VersionField property value.
 * @return javax.swing.JTextField
 */
private JTextField getVersionField() {
	if (versionField == null) {
		try {
			versionField = new JTextField();
			versionField.setName("VersionField");
			versionField.setBounds(123, 35, 18, 21);
			versionField.setEnabled(true);
			// Shows the object's version, filled in by the two-argument constructor; the user
			// cannot edit it.
			versionField.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return versionField;
}
/**
 * Return the versionLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getVersionLabel() {
	if (versionLabel == null) {
		try {
			versionLabel = new JLabel();
			versionLabel.setName("VersionLabel");
			versionLabel.setText("ATModel Version:");
			versionLabel.setBounds(7, 37, 113, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return versionLabel;
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 * @exception java.lang.Exception
 */
private void initConnections() throws java.lang.Exception {
	getStoreButton().addActionListener(eventHandler);
	getUpdateButton().addActionListener(eventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("StoreGUI");
		// Closing the window disposes only this frame. main adds its own listener to end the JVM
		// when run standalone.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(432, 331);
		setContentPane(getJFrameContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args An array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the frame */
		StoreGUI aStoreGUI = new StoreGUI();
		aStoreGUI.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		aStoreGUI.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JFrame");
		exception.printStackTrace(System.out);
	}
}
public void setFeedback(String feedback)
	{
	getFeedbackField().setText("");
	getFeedbackField().setText(feedback);
	}
/**
 * Validates the key and description, then stores the object in a background thread.
 */
public void store()
	{
	
	String description = getDescriptionField().getText();
	String key = getKeyField().getText();
	// The description is checked first, so its message wins when both inputs are too short.
	if ( description.length() < 1 )
		{
		getFeedbackField().setText("That description is rather curse don't you think? Try being more specific.");
		return;
		}
	// Keys need at least 5 characters: "abcd" is rejected and "abcde" is accepted.
	if ( key.length() < 5)
		{
		getFeedbackField().setText("That object key seems ambiguous. Choose another.");
		return;
		}
		
	try
		{
		// The object keeps the new description even if the store below fails.
		object.setDescription(description);  

		// The record holds the key, the object's type (its class name; roles under the knowledge
		// base's name system.ATrole) and its MAML text.
		ATKB_Object atObject = new ATKB_Object(key, object instanceof ATRole ? "system.ATrole" : object.getClass().getName(), object.getMAML());

		// The store runs on its own thread so this window stays responsive. The window is handed
		// to the worker along with the agent's host and port.
		Thread thread = new Thread(new CAStoreObject(parent, parent.serverHost, parent.serverPort, atObject, this));
		 	
		thread.start();
		}
			
	catch (Exception e)
		{
		System.out.println("*** ERROR - Exception in execution.");
		e.printStackTrace(System.out);
		return;
		}	
	}
	
/**
 * Stores the object as store() does, under the key with a new version number in it: key.2, or
 * key.N+1 for a key that ends in .N. The key field shows the new key.
 */
public void update()
	{
	String key = getKeyField().getText();
	int version = 1;
	int dot = key.lastIndexOf('.');
	if (dot > 0 && key.substring(dot + 1).matches("[0-9]+"))
		{
		version = Integer.parseInt(key.substring(dot + 1));
		key = key.substring(0, dot);
		}
	getKeyField().setText(key + "." + (version + 1));
	store();
	}

/**
 * true enables Update and disables Store; false does the reverse.
 */
public void toggleButtons(boolean enabled)
	{
	getUpdateButton().setEnabled(enabled);
	getStoreButton().setEnabled(!enabled);
	}
}
