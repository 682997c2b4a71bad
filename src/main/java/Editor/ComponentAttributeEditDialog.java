/*
 * Modal dialog that edits or deletes one attribute, found by its index in a vector of attributes
 * that belongs to an agent component. The constructor copies the attribute's values into working
 * fields, and the lazily built Swing widgets take their starting text and selection from those
 * fields. The two check boxes update their flags as soon as they are toggled, through
 * itemStateChanged; the text fields and the radio group are read only when Change is pressed.
 * Change writes every value back into the attribute and passes the vector to the component, while
 * Delete removes the entry and passes the vector on; both then close the dialog. setComp must be
 * called before either button is used.
 */
package Editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;

import system.ATagentComponent;
import system.ATagentComponentAttribute;

public class ComponentAttributeEditDialog extends javax.swing.JDialog implements ActionListener, ItemListener{
	
	private javax.swing.JPanel jDialogContentPane = null;
	private javax.swing.JButton changeButton = null;
	private javax.swing.JButton deleteButton = null;
	private javax.swing.JButton cancelButton = null;
	// Needed in order to make the select bag, squence, set and none work
	private final ButtonGroup optionsGroup = new ButtonGroup();
	private javax.swing.JRadioButton bagButton = null;
	private javax.swing.JRadioButton sequenceButton = null;
	private javax.swing.JRadioButton setButton = null;
	private javax.swing.JRadioButton noneButton = null;
	private javax.swing.JCheckBox runDefined = null;
	private javax.swing.JCheckBox userDefined = null;
	private javax.swing.JLabel attName = null;
	private javax.swing.JLabel attType = null;
	private javax.swing.JLabel attValue = null;
	private javax.swing.JLabel definition = null;
	private javax.swing.JTextField initTextField = null;
	private javax.swing.JTextField nameTextField = null;
	private javax.swing.JTextField typeTextField = null;
	private javax.swing.JDialog jDialog = null;
	/**
	 * Component that receives the edited vector. It stays null until setComp is called, so Change
	 * or Delete pressed before that would throw a NullPointerException.
	 */
	private ATagentComponent aComp = null;
	/**
	 * Working copies of the attribute's values. The constructor loads them, the widget getters use
	 * them to seed their widgets, and changePushed overwrites them before writing them back.
	 */
	private String name = "";
	private String type = "";
	private String initValue = "";
	private boolean userDefinedValue = false;
	private boolean runTimeDefined = false;
	private boolean set = false;
	private boolean sequence = false;
	private boolean bag = false;
	/**
	 * True only when set, sequence and bag are all false, so that the None button starts selected
	 * and one radio button is always preselected.
	 */
	private boolean none = false;
	private ATagentComponentAttribute selectedAtt;
	/**
	 * Replaced by the caller's own vector in the constructor, so changes made here reach the
	 * caller's object directly.
	 */
	private Vector allAttributes= new Vector();
	private int location = 0;
	
	/**
	 * Dialog Box constructor for changing component attributes
	 * @param attrs - All of the possible attributes
	 * @param attLoc - The attribute that was selected to edit and its location in the vector of attributes
	 */
	public ComponentAttributeEditDialog(Vector attrs, int attLoc){
		// A null owner and modal true make setVisible block the caller until one of the buttons,
		// or the close box, disposes the dialog.
		super((Frame)null, true);		
		location = attLoc;
		allAttributes = attrs;
		// Vector.elementAt throws if attLoc is outside 0..size-1, and the cast fails if that
		// element is not an ATagentComponentAttribute.
		selectedAtt = (ATagentComponentAttribute)attrs.elementAt(attLoc);
		name = selectedAtt.getName();
		type = selectedAtt.getType();
		initValue = selectedAtt.getInitialValue();
		userDefinedValue = selectedAtt.getIsUserDefined();
		runTimeDefined = selectedAtt.getIsRunTimeDefined();
		set = selectedAtt.getIsSet();
		sequence = selectedAtt.getIsSequence();
		bag = selectedAtt.getIsBag();
		if (set == false && sequence == false && bag == false){
			none = true;
		}
		// Must run after the fields above are loaded, because the widget getters read them when
		// they create their widgets.
		initialize();
	}
		
	/**
	 * The getters return the cached button once it has been created, so comparing the event source
	 * against them by identity picks out the button that was pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.getchangeButton()){
			changePushed();
		}
		else if (e.getSource() == this.getcancelButton()){
			cancelPushed();
		}
		else if (e.getSource() == this.getdeleteButton()){
			deletePushed();
		}
	}
	
	private void cancelPushed(){
		dispose();
	}
	/**
	 * Example: with Sequence selected, sequence becomes true and set, bag and none become false,
	 * and then all eight values are copied onto the attribute.
	 */
	private void changePushed(){
		name = getnameTextField().getText();
		type = gettypeTextField().getText();
		initValue = getinitTextField().getText();
		// One button starts selected, and clicking inside a ButtonGroup cannot clear the
		// selection, so getSelection returns a model here.
		String attributeOption = optionsGroup.getSelection().getActionCommand();
		if (attributeOption.equals("Bag")){
			bag = true;
			sequence = false;
			set = false;
			none = false;
		}
		else if (attributeOption.equals("Sequence")){
			bag = false;
			sequence = true;
			set = false;
			none = false;
		}
		else if (attributeOption.equals("Set")){
			bag = false;
			sequence = false;
			set = true;
			none = false;
		}
		else if (attributeOption.equals("None")){
			bag = false;
			sequence = false;
			set = false;
		}
		selectedAtt.setName(name);
		selectedAtt.setType(type);
		// These two flags are not read from the check boxes here; itemStateChanged has already
		// kept them current.
		selectedAtt.setIsUserDefined(userDefinedValue);
		selectedAtt.setIsRunTimeDefined(runTimeDefined);
		selectedAtt.setIsSet(set);
		selectedAtt.setIsSequence(sequence);
		selectedAtt.setIsBag(bag);
		selectedAtt.setInitialValue(initValue);
		selectedAtt.setAttrView();
		// Puts the same object back at its original index, so the order of the attributes does not
		// change.
		allAttributes.setElementAt(selectedAtt,location);
		aComp.setAttributes(allAttributes);
		dispose();
	}
	private void deletePushed(){
		// Later entries shift down by one. For example, deleting index 2 of five attributes leaves
		// four, and the former index 3 now sits at index 2.
		allAttributes.removeElementAt(location);
		aComp.setAttributes(allAttributes);
		dispose();
	}
	/**
	 * Each getter creates its widget on the first call and returns the cached one after that. Any
	 * exception thrown while building it goes to handleException, which discards it.
	 */
	private javax.swing.JLabel getattName() {
		if(attName == null) {
			try {
				attName = new javax.swing.JLabel();
				attName.setName("attName");
				attName.setDisplayedMnemonic((char)0);
				attName.setText("Attribute Name");
				attName.setBounds(49, 51, 94, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return attName;
	}
	private javax.swing.JLabel getattType() {
		if(attType == null) {
			try {
				attType = new javax.swing.JLabel();
				attType.setName("attType");
				attType.setText("Attribute Type");
				attType.setBounds(49, 82, 84, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return attType;
	}
	private javax.swing.JLabel getattValue() {
		if(attValue == null) {
			try {
				attValue = new javax.swing.JLabel();
				attValue.setName("attValue");
				attValue.setText("Initial Value");
				attValue.setBounds(49, 113, 73, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return attValue;
	}
	private javax.swing.JRadioButton getbagButton() {
		if(bagButton == null) {
			try {
				// Starts selected when the attribute is a bag. Joining optionsGroup means that
				// selecting this button clears the other three.
				bagButton = new javax.swing.JRadioButton("Bag",bag);
				bagButton.setActionCommand("Bag");
				optionsGroup.add(bagButton);
				bagButton.setBounds(202, 148, 61, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bagButton;
	}
	private javax.swing.JButton getcancelButton() {
		if(cancelButton == null) {
			try {
				cancelButton = new javax.swing.JButton();
				cancelButton.setName("cancelButton1");
				cancelButton.setText("Cancel");
				cancelButton.setBounds(425, 180, 85, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}
	private javax.swing.JButton getchangeButton() {
		if(changeButton == null) {
			try {
				changeButton = new javax.swing.JButton();
				changeButton.setName("changeButton");
				changeButton.setText("Change");
				changeButton.setBounds(330, 180, 85, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return changeButton;
	}
	private javax.swing.JLabel getdefinition() {
		if(definition == null) {
			try {
				definition = new javax.swing.JLabel();
				definition.setName("definition");
				definition.setText("Definition");
				definition.setBounds(380, 34, 68, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return definition;
	}
	private javax.swing.JButton getdeleteButton() {
		if(deleteButton == null) {
			try {
				deleteButton = new javax.swing.JButton();
				deleteButton.setName("deleteButton");
				deleteButton.setText("Delete");
				deleteButton.setBounds(235, 180, 85, 25);			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return deleteButton;
	}
	private javax.swing.JTextField getinitTextField() {
		if(initTextField == null) {
			try {
				initTextField = new javax.swing.JTextField();
				initTextField.setName("initTextField");
				initTextField.setBounds(145, 111, 185, 19);
				// Seeded from the working copy, so the field shows the attribute's current initial
				// value when the dialog opens.
				initTextField.setText(initValue);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return initTextField;
	}
	private javax.swing.JDialog getJDialog() {
		if(jDialog == null) {
			try {
				jDialog = new javax.swing.JDialog();
				jDialog.setName("JDialog");
				jDialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
				jDialog.setTitle("Component Attribute");
				jDialog.setBounds(93, 4, 516, 211);
				jDialog.setResizable(false);
				getJDialog().setContentPane(getJDialogContentPane());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jDialog;
	}
	
	private javax.swing.JPanel getJDialogContentPane() {
		if(jDialogContentPane == null) {
			try {
				jDialogContentPane = new javax.swing.JPanel();
				jDialogContentPane.setName("JDialogContentPane1");
				// The layout is null, so each child's setBounds gives its fixed position; they all
				// fit inside the 526x240 size set in initialize.
				jDialogContentPane.setLayout(null);
				getJDialogContentPane().add(getattName(), getattName().getName());
				getJDialogContentPane().add(getnameTextField(), getnameTextField().getName());
				getJDialogContentPane().add(getdefinition(), getdefinition().getName());
				getJDialogContentPane().add(getuserDefined(), getuserDefined().getName());
				getJDialogContentPane().add(getrunDefined(), getrunDefined().getName());
				getJDialogContentPane().add(gettypeTextField(), gettypeTextField().getName());
				getJDialogContentPane().add(getattType(), getattType().getName());
				getJDialogContentPane().add(getattValue(), getattValue().getName());
				getJDialogContentPane().add(getinitTextField(), getinitTextField().getName());
				// The radio buttons join optionsGroup in the order set, sequence, bag, none. If
				// more than one starts selected, ButtonGroup keeps only the first one added.
				getJDialogContentPane().add(getsetButton(), getsetButton().getName());
				getJDialogContentPane().add(getsequenceButton(), getsequenceButton().getName());
				getJDialogContentPane().add(getbagButton(), getbagButton().getName());
				getJDialogContentPane().add(getnoneButton(), getnoneButton().getName());
				getJDialogContentPane().add(getcancelButton(), getcancelButton().getName());
				getJDialogContentPane().add(getchangeButton(), getchangeButton().getName());
				getJDialogContentPane().add(getdeleteButton(), getdeleteButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jDialogContentPane;
	}
	private javax.swing.JTextField getnameTextField() {
		if(nameTextField == null) {
			try {
				nameTextField = new javax.swing.JTextField();
				nameTextField.setName("nameTextField");
				nameTextField.setBounds(145, 49, 185, 19);
				// Shows the attribute's current name. changePushed reads this field back whether
				// or not it was edited.
				nameTextField.setText(name);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return nameTextField;
	}
	private javax.swing.JRadioButton getnoneButton() {
		if(noneButton == null) {
			try {
				noneButton = new javax.swing.JRadioButton("None",none);
				noneButton.setActionCommand("None");
				optionsGroup.add(noneButton);
				noneButton.setBounds(102, 166, 87, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return noneButton;
	}
	private javax.swing.JCheckBox getrunDefined() {
		if(runDefined == null) {
			try {
				runDefined = new javax.swing.JCheckBox();
				runDefined.setName("runDefined1");
				runDefined.setText("Run Time Defined");
				runDefined.setBounds(365, 83, 120, 25);
				// The listener is added before setSelected, so a true saved flag fires
				// itemStateChanged, which only copies the same value back into runTimeDefined.
				runDefined.addItemListener(this);
				runDefined.setSelected(runTimeDefined);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return runDefined;
	}
	private javax.swing.JRadioButton getsequenceButton() {
		if(sequenceButton == null) {
			try {
				sequenceButton = new javax.swing.JRadioButton("Sequence",sequence);
				sequenceButton.setActionCommand("Sequence");
				optionsGroup.add(sequenceButton);
				sequenceButton.setBounds(102, 148, 87, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return sequenceButton;
	}
	private javax.swing.JRadioButton getsetButton() {
		if(setButton == null) {
			try {
				setButton = new javax.swing.JRadioButton("Set",set);
				setButton.setActionCommand("Set");
				optionsGroup.add(setButton);
				setButton.setBounds(46, 148, 59, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return setButton;
	}
	private javax.swing.JTextField gettypeTextField() {
		if(typeTextField == null) {
			try {
				typeTextField = new javax.swing.JTextField();
				typeTextField.setName("typeTextField");
				typeTextField.setBounds(145, 80, 185, 19);
				// Shows the attribute's current type, taken from the working copy.
				typeTextField.setText(type);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return typeTextField;
	}
	private javax.swing.JCheckBox getuserDefined() {
		if(userDefined == null) {
			try {
				userDefined = new javax.swing.JCheckBox();
				userDefined.setName("userDefined");
				userDefined.setText("User Defined");
				userDefined.setBounds(365, 55, 99, 25);
				userDefined.addItemListener(this);
				// As with runDefined, a true saved flag fires itemStateChanged here. That call can
				// also trigger the lazy creation of runDefined early, before the content pane adds
				// it.
				userDefined.setSelected(userDefinedValue);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return userDefined;
	}
	
	/**
	 * Receives every exception caught in the widget getters and does nothing with it, so building
	 * the dialog goes on after a failed widget.
	 */
	private void handleException(Throwable exception) {
		
	}
	/**
	 * Only the three push buttons are wired here; the check boxes add their item listener inside
	 * their own getters.
	 */
	private void initConnections() {
		getchangeButton().addActionListener(this);
		getcancelButton().addActionListener(this);
		getdeleteButton().addActionListener(this);
	}

	private void initialize() {
		setName("ComponentAttributeDialog");
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setSize(526, 240);
		setTitle("Component Method");
		// Building the content pane calls every widget getter, so all widgets exist, with their
		// starting values, before the listeners are attached.
		setContentPane(getJDialogContentPane());
		initConnections();
	}
	/**
	 * The event's item is the check box that was toggled. Its current selection is copied into the
	 * matching flag, which changePushed later writes to the attribute.
	 */
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getItem() == getuserDefined()){
			userDefinedValue = getuserDefined().isSelected();
		}
		if (evt.getItem() == getrunDefined()){
			runTimeDefined = getrunDefined().isSelected();		
		}
	}
	/**
	 * Sets the component that Change and Delete send the updated vector to, so it has to be called
	 * before the dialog is shown.
	 */
	public void setComp(ATagentComponent c){
		aComp = c;
	}
}
