package agentBase;

import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATconversation;
import system.ATobject;
import system.ATsystem;

public class LoadGUI extends javax.swing.JFrame {
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private javax.swing.JTabbedPane ivjJTabbedPane1 = null;
	private javax.swing.JLabel ivjDescriptionLabel = null;
	private javax.swing.JButton ivjGetObject = null;
	private javax.swing.JPanel ivjPage1 = null;
	private javax.swing.JPanel ivjPage2 = null;
	private javax.swing.JButton ivjSelectObject = null;
	private javax.swing.JList ivjATobjectList = null;
	private javax.swing.JMenuBar ivjLoadGUIJMenuBar = null;
	private javax.swing.JMenu ivjObjectType = null;
	private javax.swing.JRadioButton ivjRadioAgents = null;
	private javax.swing.JRadioButton ivjRadioArchitectures = null;
	private javax.swing.JRadioButton ivjRadioConversations = null;
	private javax.swing.JRadioButton ivjRadioFrameworks = null;
	private javax.swing.JRadioButton ivjRadioProperties = null;
	private javax.swing.JRadioButton ivjRadioRoles = null;
	private javax.swing.JRadioButton ivjRadioSystems = null;
	private javax.swing.JRadioButton ivjRadioComponents = null;
	private javax.swing.JSeparator ivjJSeparator1 = null;
	private javax.swing.JTextPane ivjDescriptionField = null;
	private javax.swing.JMenu ivjOther = null;
	
	private String MAML = "";
	private String type = "";
	private String loadedType = "";

	/**
	* Reference to the parent ConnectionAgent object that spawned this GUI
	*/
	private ConnectionAgent parent = null;

	/**
	* A ButtonGroup to control the radio object type buttons
	*/
	private ButtonGroup RadioGroup = null;

	/**
	* Controller for the inner class used to process component events.
	*/
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	* Model for the GUI object list used in the GUI.
	*/
	private DefaultListModel ivjObjectGroup = null;

	/**
	* Name of the object radio button type that is currently selected.
	*/
	private String RadioSelection = null;

	/**
	* An ATobject instance that is waiting for retrieved information.
	*/
	private ATobject hold = null;

	// Inner class for event handling

	/**
	* Controller for handling events from objects in the GUI.
	*/
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Each radio button starts a key query for its class name and records that name, which
			// getObject() later sends with the chosen key.
			if (e.getSource() == LoadGUI.this.getRadioRoles()) {
				getKeyList("system.ATrole");
				LoadGUI.this.RadioSelection = "system.ATrole";
			}

			if (e.getSource() == LoadGUI.this.getRadioConversations()) {
				getKeyList("system.ATconversation");
				LoadGUI.this.RadioSelection = "system.ATconversation";
			}

			if (e.getSource() == LoadGUI.this.getRadioSystems()) {
				getKeyList("system.ATsystem");
				LoadGUI.this.RadioSelection = "system.ATsystem";
			}

			if (e.getSource() == LoadGUI.this.getRadioAgents()) {
				getKeyList("system.ATagent");
				LoadGUI.this.RadioSelection = "system.ATagent";
			}

			if (e.getSource() == LoadGUI.this.getRadioFrameworks()) {
				getKeyList("system.ATframework");
				LoadGUI.this.RadioSelection = "system.ATframework";
			}

			if (e.getSource() == LoadGUI.this.getRadioComponents()) {
				getKeyList("system.ATagentComponent");
				LoadGUI.this.RadioSelection = "system.ATagentComponent";
			}

			if (e.getSource() == LoadGUI.this.getRadioArchitectures()) {
				getKeyList("system.ATarchitecture");
				LoadGUI.this.RadioSelection = "system.ATarchitecture";
			}

			// If no type button has been pressed yet, RadioSelection is still null when the object
			// is requested.
			if (e.getSource() == LoadGUI.this.getGetObject()) {
				System.out.println(
					"GETOBJECT pressed, radio is"
						+ LoadGUI.this.RadioSelection);
				getObject();
			}
			// Deliver object to client agents.

			if (e.getSource() == LoadGUI.this.getSelectObject()) {
				System.out.println("USE pressed");
				returnObject();		
			}
		}
	}
	/**
	 * LoadGUI constructor comment.
	 */
	public LoadGUI() {
		super();
		initialize();
	}

	/**
	 * LoadGUI constructor comment.
	 * @param parent ConnectionAgent
	 * @param hold ATobject
	 */
	public LoadGUI(ConnectionAgent parent, ATobject hold) {
		super();
		initialize();
		this.parent = parent;
		this.hold = hold;

		// The full class name of the waiting object decides which returnObject() branch runs; a
		// class outside the listed ones makes "Use" do nothing.
		this.type = hold.getClass().getName();

		System.out.println("Request for a " + type + " received.");

		setRadioGroup();
		// Only conversations get their radio button pre-selected; setSelected does not fire an
		// action event, so the type is recorded here and no key list is fetched until a button is
		// clicked.
		if (type.equals("system.ATconversation")) {
			this.getRadioConversations().setSelected(true);
			this.RadioSelection = "system.ATconversation";
		}

		// The no-argument constructor leaves the frame hidden (main shows it) and parent and hold
		// null.
		this.setVisible(true);
	}

	/**
	 * LoadGUI constructor comment.
	 * @param s java.lang.String
	 */
	public LoadGUI(String s) {
		// This constructor skips initialize(), so no components, menu or listeners exist on the
		// frame it builds.
		super(s);
	}

	/**
	 * Return the ATobjectList property value.
	 * @return javax.swing.JList
	 */
	private javax.swing.JList getATobjectList() {
		if (ivjATobjectList == null) {
			try {
				ivjATobjectList = new javax.swing.JList();
				ivjATobjectList.setName("ATobjectList");
				ivjATobjectList.setModel(new DefaultListModel());
				ivjATobjectList.setBounds(4, 5, 130, 220);
				ivjATobjectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjATobjectList;
	}

	/**
	 * Return the DescriptionField property value.
	 * @return javax.swing.JTextPane
	 */
	private javax.swing.JTextPane getDescriptionField() {
		if (ivjDescriptionField == null) {
			try {
				ivjDescriptionField = new javax.swing.JTextPane();
				ivjDescriptionField.setName("DescriptionField");
				ivjDescriptionField.setBackground(java.awt.Color.lightGray);
				ivjDescriptionField.setBounds(145, 24, 317, 136);
				ivjDescriptionField.setEditable(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDescriptionField;
	}

	/**
	 * Return the DescriptionLabel property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getDescriptionLabel() {
		if (ivjDescriptionLabel == null) {
			try {
				ivjDescriptionLabel = new javax.swing.JLabel();
				ivjDescriptionLabel.setName("DescriptionLabel");
				ivjDescriptionLabel.setText("Object Description:");
				ivjDescriptionLabel.setBounds(141, 6, 116, 17);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDescriptionLabel; 
	}

	/**
	 * Return the GetObject property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getGetObject() {
		if (ivjGetObject == null) {
			try {
				ivjGetObject = new javax.swing.JButton();
				ivjGetObject.setName("GetObject");
				ivjGetObject.setText("get Object");
				ivjGetObject.setBounds(14, 226, 107, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGetObject;
	}

	/**
	 * Return the JFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				// With a null layout every child must carry explicit bounds, which is why each
				// component sets setBounds.
				ivjJFrameContentPane.setLayout(null);
				getJFrameContentPane().add(
					getJTabbedPane1(),
					getJTabbedPane1().getName());
				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * Return the JSeparator1 property value.
	 * @return javax.swing.JSeparator
	 */
	private javax.swing.JSeparator getJSeparator1() {
		if (ivjJSeparator1 == null) {
			try {
				ivjJSeparator1 = new javax.swing.JSeparator();
				ivjJSeparator1.setName("JSeparator1");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator1;
	}

	/**
	 * Return the JTabbedPane1 property value.
	 * @return javax.swing.JTabbedPane
	 */
	private javax.swing.JTabbedPane getJTabbedPane1() {
		if (ivjJTabbedPane1 == null) {
			try {
				ivjJTabbedPane1 = new javax.swing.JTabbedPane();
				ivjJTabbedPane1.setName("JTabbedPane1");
				ivjJTabbedPane1.setBounds(6, 6, 472, 290);

				// Tab indexes 0 and 1 must be inserted in this order, since insertTab rejects an
				// index beyond the current tab count.
				getJTabbedPane1().insertTab("Page1", null, getPage1(), null, 0);
				getJTabbedPane1().insertTab("Page2", null, getPage2(), null, 1);
				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTabbedPane1;
	}

	/**
	 * This method takes the passed input and dispatches a thread to retrieve a
	 * list of AT objects from the Knowledge Base and load the objects on
	 * the list displayed in the GUI.
	 *
	 * @param String - type for specification of the object type.
	 */
	public void getKeyList(String incoming) {
		String type = incoming;
		
		// parent must be non-null here, since its host and port are read; the no-argument
		// constructor leaves it null, so the radio buttons fail in that case.
		CAList holdAQL = 
			new CAList(this.parent, parent.serverHost, parent.serverPort, type, this);
		// Dispatch a thread to query the KB.

		Thread myAQL = new Thread(holdAQL);
		myAQL.start();
	}
	/**
	 * Return the LoadGUIJMenuBar property value.
	 * @return javax.swing.JMenuBar
	 */
	private javax.swing.JMenuBar getLoadGUIJMenuBar() {
		if (ivjLoadGUIJMenuBar == null) {
			try {
				ivjLoadGUIJMenuBar = new javax.swing.JMenuBar();
				ivjLoadGUIJMenuBar.setName("LoadGUIJMenuBar");
				ivjLoadGUIJMenuBar.add(getObjectType());
				ivjLoadGUIJMenuBar.add(getOther());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLoadGUIJMenuBar;
	} 
	/**
	 * Sends the selected key together with the current RadioSelection to the knowledge base on a
	 * separate thread; the answer arrives later through receiveLoad().
	 */
	public void getObject() {
		// getSelectedValue() gives null when nothing is selected, and that null key is passed on
		// as is.
		String key = (String) getATobjectList().getSelectedValue();

			ATKB_Object holdIt = new ATKB_Object(key, RadioSelection, "");
			// Dispatch a thread to query the KB.

			Thread myGet = new Thread(
				new CALoadObject(parent, parent.serverHost, parent.serverPort, holdIt, this));
			myGet.start();
	} 
	/**
	 * Return the ObjectGroup property value.
	 * @return javax.swing.DefaultListModel
	 */
	private javax.swing.DefaultListModel getObjectGroup() {
		if (ivjObjectGroup == null) {
			try {
				ivjObjectGroup = new DefaultListModel();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjObjectGroup;
	} 
	/**
	 * Return the ObjectType property value.
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getObjectType() {
		if (ivjObjectType == null) {
			try {
				ivjObjectType = new javax.swing.JMenu();
				ivjObjectType.setName("ObjectType");
				ivjObjectType.setText("Type");
				ivjObjectType.add(getRadioSystems());
				ivjObjectType.add(getRadioAgents());
				ivjObjectType.add(getRadioConversations());
				ivjObjectType.add(getJSeparator1());
				ivjObjectType.add(getRadioRoles());
				ivjObjectType.add(getRadioFrameworks());
				// The Properties button is in the menu and the button group but gets no listener
				// in initConnections(), so choosing it neither fetches keys nor changes
				// RadioSelection.
				ivjObjectType.add(getRadioProperties());

				// Architectures and Components come after Properties, with no separator between
				// them and the roles group.
				ivjObjectType.add(getRadioArchitectures());
				ivjObjectType.add(getRadioComponents());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjObjectType;
	} 
	/**
	 * Return the Other property value.
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getOther() {
		if (ivjOther == null) {
			try {
				ivjOther = new javax.swing.JMenu();
				ivjOther.setName("Other");
				ivjOther.setText("Other");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOther;
	}
	/**
	 * Return the Page1 property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getPage1() {
		if (ivjPage1 == null) {
			try {
				ivjPage1 = new javax.swing.JPanel();
				ivjPage1.setName("Page1");
				ivjPage1.setLayout(null);

				getPage1().add(getSelectObject(), getSelectObject().getName());
				getPage1().add(
					getDescriptionField(),
					getDescriptionField().getName());
				getPage1().add(
					getDescriptionLabel(),
					getDescriptionLabel().getName());
				getPage1().add(getGetObject(), getGetObject().getName());
				getPage1().add(
					getATobjectList(),
					getATobjectList().getName());

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPage1;
	}
	/**
	 * Return the Page2 property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getPage2() {
		if (ivjPage2 == null) {
			try {
				ivjPage2 = new javax.swing.JPanel();
				ivjPage2.setName("Page2");
				ivjPage2.setLayout(null);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPage2;
	}
	/**
	 * Return the RadioAgents property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioAgents() {
		if (ivjRadioAgents == null) {
			try {
				ivjRadioAgents = new javax.swing.JRadioButton();
				ivjRadioAgents.setName("RadioAgents");
				ivjRadioAgents.setText("Agents");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioAgents;
	}
	/**
	 * Return the RadioArchitectures property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioArchitectures() {
		if (ivjRadioArchitectures == null) {
			try {
				ivjRadioArchitectures = new javax.swing.JRadioButton("RadioArchitectures", false);
				ivjRadioArchitectures.setText("Architectures");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioArchitectures;
	}
	/**
	 * Return the RadioComponents property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioComponents() {
		if (ivjRadioComponents == null) {
			try {
				ivjRadioComponents = new javax.swing.JRadioButton();
				ivjRadioComponents.setText("Components");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioComponents;
	}
	/**
	 * Return the RadioConversations property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioConversations() {
		if (ivjRadioConversations == null) {
			try {
				ivjRadioConversations = new javax.swing.JRadioButton("RadioConversations", false);
				ivjRadioConversations.setText("Conversations");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioConversations;
	}
	/**
	 * Return the RadioFrameworks property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioFrameworks() {
		if (ivjRadioFrameworks == null) {
			try {
				ivjRadioFrameworks = new javax.swing.JRadioButton("RadioFrameworks", false);
				ivjRadioFrameworks.setText("Frameworks");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioFrameworks;
	}
	public ButtonGroup getRadioGroup() {
		return this.RadioGroup;
	} 
	/**
	 * Return the RadioProperties property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioProperties() {
		if (ivjRadioProperties == null) {
			try {
				ivjRadioProperties = new javax.swing.JRadioButton("RadioProperties", false);
				ivjRadioProperties.setText("Properties");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioProperties;
	}
	/**
	 * Return the RadioRoles property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioRoles() {
		if (ivjRadioRoles == null) {
			try {
				ivjRadioRoles = new javax.swing.JRadioButton("RadioRoles", false);
				ivjRadioRoles.setText("Roles");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioRoles;
	}
	/**
	 * Return the RadioSystems property value.
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getRadioSystems() {
		if (ivjRadioSystems == null) {
			try {
				ivjRadioSystems = new javax.swing.JRadioButton("RadioSystems", false);
				ivjRadioSystems.setText("Systems");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRadioSystems;
	}
	/**
	 * Return the SelectObject property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSelectObject() {
		if (ivjSelectObject == null) {
			try {
				ivjSelectObject = new javax.swing.JButton();
				ivjSelectObject.setName("SelectObject");
				ivjSelectObject.setText("Use");
				ivjSelectObject.setBounds(259, 164, 85, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSelectObject;
	}

	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	} // end handleException

	/**
	 * Initializes connections.  Sets listeners from other objects to objects within
	 * this one.
	 */
	private void initConnections() throws java.lang.Exception {
		this.getRadioRoles().addActionListener(
			ivjEventHandler); 
		this.getRadioFrameworks().addActionListener(
			ivjEventHandler); 
		this.getRadioConversations().addActionListener(
			ivjEventHandler);
			
		this.getRadioAgents().addActionListener(
			ivjEventHandler);
		this.getRadioSystems().addActionListener(
			ivjEventHandler);
		this.getRadioArchitectures().addActionListener(
			ivjEventHandler);
		this.getRadioComponents().addActionListener(
			ivjEventHandler);

		this.getGetObject().addActionListener(ivjEventHandler);
		this.getSelectObject().addActionListener(ivjEventHandler);

	}

	/**
	 * Initializes the GUI elements
	 */
	private void initialize() {
		try {
			this.setName("LoadGUI");
			// Closing the window only disposes this frame; the test main() adds its own listener
			// to end the process.
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			this.setSize(602, 353);
			this.setJMenuBar(getLoadGUIJMenuBar());
			this.setContentPane(getJFrameContentPane());
			// Listeners are attached last, after every component has been created by its getter.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	} 
	/**
	 * Used strictly to test GUI
	 * @param args java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		try {
			LoadGUI aLoadGUI;
			aLoadGUI = new LoadGUI();
			aLoadGUI.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});
			aLoadGUI.setRadioGroup();
			aLoadGUI.setVisible(true);
		} catch (Throwable exception) {
			System.err.println(
				"Exception occurred in main() of javax.swing.JFrame");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * This method receives the object instance returned by the CALoad agent,
	 * builds an object of the type requested and shows its description.
	 * Roles and frameworks are not instantiated.
	 * 
	 * @param ATKB_Object - a version of the full AT_Object with additional
	 * information available for query processing.
	 */
	public void receiveLoad(ATKB_Object incoming) {
		
		// The type comes from the returned record, not from RadioSelection, so the description
		// matches what the knowledge base sent even if the radio choice has changed since the
		// request.
		String type = incoming.getotype(); //For checking type.
		// MAML is kept for returnObject(); pressing "Use" delivers whatever record was loaded
		// last, not necessarily the one selected in the list now.
		this.MAML = incoming.getMAML(); //For storage.
		this.loadedType = type;

		// Each branch builds a throwaway instance only to read its description; the waiting object
		// in hold is not touched until returnObject().
		if (type.equals("system.ATconversation")) {

			ATconversation hold = new ATconversation(1.8, MAML, null);
			getDescriptionField().setText(hold.getDescription());
		}

		if (type.equals("system.ATagent")) {

			ATagent hold = new ATagent(1.8, MAML, null);
			getDescriptionField().setText(hold.getDescription());

		}
		if (type.equals("system.ATsystem")) {

			ATsystem hold = new ATsystem(1.8, MAML);
			getDescriptionField().setText(hold.getDescription());
		}

		// Roles and frameworks have no branch body, so for them the description field keeps its
		// previous text.
		if (type.equals("system.ATrole")) {
		}
		if (type.equals("system.ATarchitecture")) {

			ATarchitecture hold = new ATarchitecture(1.8, MAML, null);
			getDescriptionField().setText(hold.getDescription());

		}
		if (type.equals("system.ATagentComponent")) {

			ATagentComponent hold = new ATagentComponent(1.8, MAML, null);
			getDescriptionField().setText(hold.getDescription());

		}
		if (type.equals("system.ATframework")) {
		}

	} 
	/**
	 * This method returns a built ATobject instance to the requesting agent by
	 * integrating the returned data into the waiting instance.  This
	 * method supports late binding of ATobject instances.  Conversations, agents,
	 * systems, agent components and architectures are supported.
	 *
	 */
	public void returnObject() {
		if (!this.type.equals(loadedType)) {
			return;
		}
		
		// Branches test this.type, the class of the waiting object, so a loaded record is
		// integrated only into a holder of the matching class; roles and frameworks fall through
		// and nothing is done.
		if (this.type.equals("system.ATconversation")) {
			ATconversation retObject = (ATconversation) hold;
			retObject.integrateKBInfo(MAML, null);
		}

		if (this.type.equals("system.ATagent")) {
			ATagent retObject = (ATagent) hold;
			retObject.integrateKBInfo(MAML, null);
		}
		if (this.type.equals("system.ATsystem")) {
			// Systems are rebuilt with reConstruct from the MAML alone, whereas the other types
			// take integrateKBInfo with a null second argument.
			ATsystem retObject = (ATsystem) hold;
			retObject.reConstruct(MAML);
		}
		if (this.type.equals("system.ATagentComponent")) {
			ATagentComponent retObject = (ATagentComponent) hold;
			retObject.integrateKBInfo(MAML, null);
		}
		if (this.type.equals("system.ATarchitecture")) {
			ATarchitecture retObject = (ATarchitecture) hold;
			retObject.integrateKBInfo(MAML, null);
		}
		// The editor that asked for the load shows the result.
		if (parent != null && parent.parent != null)
			parent.parent.repaint();

	} 
	/**
	 * This method is invoked after receipt of the list of matching keys that is returned
	 * from a successful query of the KB.  The method takes the Set of keys and loads them
	 * into the GUI list object.
	 * @param Set - An AT set of keys returned from a successful query to the KB.
	 */
	public void setList(Set keySet) {

		// The model is emptied before the new keys arrive, so an empty set leaves the list blank
		// rather than showing the previous type's keys.
		getObjectGroup().clear();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			// Installing the shared model on every pass replaces the plain model set in
			// getATobjectList(); when the set is empty this never runs and the list keeps whatever
			// model it already had.
			getATobjectList().setModel(this.getObjectGroup());
			getObjectGroup().addElement(((String) it.next())); 
		}
	}
	public final void setRadioGroup() {

		// The group is local and never stored in RadioGroup, so getRadioGroup() keeps returning
		// null after this call; the buttons stay mutually exclusive only because each one keeps a
		// reference to the group.
		ButtonGroup holdRadio = new ButtonGroup();
		holdRadio.add(
			getRadioRoles());
		holdRadio.add(
			getRadioFrameworks());
		holdRadio.add(
			getRadioProperties());

		holdRadio.add(
			getRadioArchitectures());
		holdRadio.add(
			getRadioSystems());
		holdRadio.add(
			getRadioAgents());
		holdRadio.add(
			getRadioConversations());
		holdRadio.add(
			getRadioComponents());

	} 
}
