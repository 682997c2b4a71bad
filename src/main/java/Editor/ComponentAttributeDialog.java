/*
 * Modal dialog that collects a name, type, initial value, two definition flags and one collection
 * kind for a new attribute, then attaches it to a component. The check boxes report through
 * itemStateChanged into the userDefined and runTimeDefined fields, while the text fields and radio
 * group are read only when Add is pressed. addPushed copies all values into the attribute created
 * in the constructor and adds it to the component given by setComp, so setComp has to be called
 * before Add. Widgets are built lazily by their getters and placed by absolute bounds.
 */
package Editor;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import system.ATagentComponent;
import system.ATagentComponentAttribute;

/**
 * Dialog for defining an attribute and adding it to a component
 */

public class ComponentAttributeDialog extends JDialog implements ActionListener, ItemListener {
	private JPanel ivjJDialogContentPane1 = null;
	private JLabel ivjattName1 = null;
	private JLabel ivjattType1 = null;
	private JLabel ivjattValue1 = null;
	private JLabel ivjdefinition1 = null;
	private JButton ivjaddButton1 = null;
	private JButton ivjcancelButton1 = null;
	private JRadioButton ivjbagButton1 = null;
	private JRadioButton ivjsequenceButton1 = null;
	private JRadioButton ivjsetButton1 = null;
	private JRadioButton ivjnoneButton = null;
	/**
	 * Holds the Set, Sequence, Bag and None buttons so only one is selected; None starts selected,
	 * so getSelection returns a model when Add reads it.
	 */
	private final ButtonGroup optionsGroup = new ButtonGroup();
	private JTextField ivjinitTextField1 = null;
	private JTextField ivjnameTextField1 = null;
	private JTextField ivjtypeTextField1 = null;
	private JCheckBox ivjrunDefined1 = null;
	private JCheckBox ivjuserDefined1 = null;

	/**
	 * Target component; null until setComp is called, and addPushed calls addAttribute on it.
	 */
	private ATagentComponent aComp = null;
	/**
	 * Attribute being filled in; created once per dialog from the constructor's key number and
	 * handed to the component when Add is pressed.
	 */
	private ATagentComponentAttribute aCompAttr;

	private String name = "";
	private String type = "";
	private String initval = "";
	/**
	 * Mirror the two check boxes; kept current by itemStateChanged rather than read from the boxes
	 * at Add time.
	 */
	private boolean userDefined = false;
	private boolean runTimeDefined = false;
	/**
	 * Collection kind flags; addPushed sets at most one of them to true, and the None option
	 * leaves all three false.
	 */
	private boolean set = false;
	private boolean sequence = false;
	private boolean bag = false;

	/**
	 * Null owner and modal flag true, so showing the dialog blocks the caller until it is
	 * disposed. keynum goes straight to the attribute's constructor.
	 */
	public ComponentAttributeDialog(int keynum) {
		super((java.awt.Frame) null, true);
		aCompAttr = new ATagentComponentAttribute(keynum);
		initialize();
	}

	/**
	 * The getters return the buttons already built, so comparing the event source by identity
	 * finds the pressed one.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == getaddButton1())
			addPushed();
		else if (e.getSource() == getcancelButton1())
			cancelPushed();
	}

	private void addPushed() {
		name = getnameTextField1().getText();
		type = gettypeTextField1().getText();
		initval = getinitTextField1().getText();
		// Choosing Sequence gives the command "Sequence", which sets only sequence; "None" matches
		// no branch and leaves all three flags false.
		String attributeOption = optionsGroup.getSelection().getActionCommand();
		if (attributeOption.equals("Bag"))
			bag = true;
		else if (attributeOption.equals("Sequence"))
			sequence = true;
		else if (attributeOption.equals("Set"))
			set = true;
		// Every setter runs before setAttrView and before the attribute is handed to the
		// component.
		aCompAttr.setName(name);
		aCompAttr.setType(type);
		aCompAttr.setInitialValue(initval);
		aCompAttr.setIsUserDefined(userDefined);
		aCompAttr.setIsRunTimeDefined(runTimeDefined);
		aCompAttr.setIsSet(set);
		aCompAttr.setIsSequence(sequence);
		aCompAttr.setIsBag(bag);
		aCompAttr.setAttrView();
		// Throws if setComp was never called; nothing catches it here, so dispose is not reached
		// and the dialog stays open.
		aComp.addAttribute(aCompAttr);
		dispose();
	}

	private void cancelPushed() {
		dispose();
	}

	private javax.swing.JButton getaddButton1() {
		if (ivjaddButton1 == null) {
			try {
				ivjaddButton1 = new javax.swing.JButton();
				ivjaddButton1.setName("addButton1");
				ivjaddButton1.setText("Add");
				ivjaddButton1.setBounds(300, 166, 85, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjaddButton1;
	}

	private javax.swing.JLabel getattName1() {
		if (ivjattName1 == null) {
			try {
				ivjattName1 = new javax.swing.JLabel();
				ivjattName1.setName("attName1");
				// Character zero means no mnemonic key is set for this label.
				ivjattName1.setDisplayedMnemonic('\0');
				ivjattName1.setText("Attribute Name");
				ivjattName1.setBounds(49, 51, 94, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjattName1;
	}

	private javax.swing.JLabel getattType1() {
		if (ivjattType1 == null) {
			try {
				ivjattType1 = new javax.swing.JLabel();
				ivjattType1.setName("attType1");
				ivjattType1.setText("Attribute Type");
				ivjattType1.setBounds(49, 82, 84, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjattType1;
	}

	private javax.swing.JLabel getattValue1() {
		if (ivjattValue1 == null) {
			try {
				ivjattValue1 = new javax.swing.JLabel();
				ivjattValue1.setName("attValue1");
				ivjattValue1.setText("Initial Value");
				ivjattValue1.setBounds(49, 113, 73, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjattValue1;
	}

	private javax.swing.JRadioButton getbagButton1() {
		if (ivjbagButton1 == null) {
			try {
				// Each radio button joins optionsGroup when first built; getJDialogContentPane1
				// builds all four, so the group is complete once the pane exists.
				ivjbagButton1 = new javax.swing.JRadioButton("Bag", false);
				// The action command must match the string addPushed compares against, or choosing
				// this button sets no flag.
				ivjbagButton1.setActionCommand("Bag");
				optionsGroup.add(ivjbagButton1);
				ivjbagButton1.setBounds(202, 148, 61, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjbagButton1;
	}

	private javax.swing.JButton getcancelButton1() {
		if (ivjcancelButton1 == null) {
			try {
				ivjcancelButton1 = new javax.swing.JButton();
				ivjcancelButton1.setName("cancelButton1");
				ivjcancelButton1.setText("Cancel");
				ivjcancelButton1.setBounds(406, 166, 85, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcancelButton1;
	}

	private javax.swing.JLabel getdefinition1() {
		if (ivjdefinition1 == null) {
			try {
				ivjdefinition1 = new javax.swing.JLabel();
				ivjdefinition1.setName("definition1");
				ivjdefinition1.setText("Definition");
				ivjdefinition1.setBounds(380, 34, 68, 15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjdefinition1;
	}

	private javax.swing.JTextField getinitTextField1() {
		if (ivjinitTextField1 == null) {
			try {
				ivjinitTextField1 = new javax.swing.JTextField();
				ivjinitTextField1.setName("initTextField1");
				ivjinitTextField1.setBounds(145, 111, 185, 19);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjinitTextField1;
	}

	private javax.swing.JPanel getJDialogContentPane1() {
		if (ivjJDialogContentPane1 == null) {
			try {
				ivjJDialogContentPane1 = new javax.swing.JPanel();
				ivjJDialogContentPane1.setName("JDialogContentPane1");
				// Null layout, so each child shows only where the setBounds in its getter places
				// it.
				ivjJDialogContentPane1.setLayout(null);

				// The nested getJDialogContentPane1 calls return the panel assigned above, not a
				// new one.
				getJDialogContentPane1().add(getattName1(), getattName1().getName());
				getJDialogContentPane1().add(getnameTextField1(), getnameTextField1().getName());
				getJDialogContentPane1().add(getdefinition1(), getdefinition1().getName());
				getJDialogContentPane1().add(getuserDefined1(), getuserDefined1().getName());
				getJDialogContentPane1().add(getrunDefined1(), getrunDefined1().getName());
				getJDialogContentPane1().add(gettypeTextField1(), gettypeTextField1().getName());
				getJDialogContentPane1().add(getattType1(), getattType1().getName());
				getJDialogContentPane1().add(getattValue1(), getattValue1().getName());
				getJDialogContentPane1().add(getinitTextField1(), getinitTextField1().getName());
				getJDialogContentPane1().add(getsetButton1(), getsetButton1().getName());
				getJDialogContentPane1().add(getsequenceButton1(), getsequenceButton1().getName());
				getJDialogContentPane1().add(getbagButton1(), getbagButton1().getName());
				getJDialogContentPane1().add(getnoneButton(), getnoneButton().getName());
				getJDialogContentPane1().add(getcancelButton1(), getcancelButton1().getName());
				getJDialogContentPane1().add(getaddButton1(), getaddButton1().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane1;
	}

	private javax.swing.JTextField getnameTextField1() {
		if (ivjnameTextField1 == null) {
			try {
				ivjnameTextField1 = new javax.swing.JTextField();
				ivjnameTextField1.setName("nameTextField1");
				ivjnameTextField1.setBounds(145, 49, 185, 19);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjnameTextField1;
	}

	private javax.swing.JRadioButton getnoneButton() {
		if (ivjnoneButton == null) {
			try {
				// Created selected, which makes None the default option.
				ivjnoneButton = new javax.swing.JRadioButton("None", true);
				ivjnoneButton.setActionCommand("None");
				optionsGroup.add(ivjnoneButton);
				ivjnoneButton.setBounds(102, 166, 87, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjnoneButton;
	}

	private javax.swing.JCheckBox getrunDefined1() {
		if (ivjrunDefined1 == null) {
			try {
				ivjrunDefined1 = new javax.swing.JCheckBox();
				ivjrunDefined1.setName("runDefined1");
				ivjrunDefined1.setText("Run Time Defined");
				ivjrunDefined1.setBounds(365, 83, 120, 25);
				// Registers this dialog so itemStateChanged keeps runTimeDefined in step with the
				// box; getuserDefined1 does the same for userDefined.
				ivjrunDefined1.addItemListener(this);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjrunDefined1;
	}

	private javax.swing.JRadioButton getsequenceButton1() {
		if (ivjsequenceButton1 == null) {
			try {
				ivjsequenceButton1 = new javax.swing.JRadioButton("Sequence", false);
				ivjsequenceButton1.setActionCommand("Sequence");
				optionsGroup.add(ivjsequenceButton1);
				ivjsequenceButton1.setBounds(102, 148, 87, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjsequenceButton1;
	}

	private javax.swing.JRadioButton getsetButton1() {
		if (ivjsetButton1 == null) {
			try {
				ivjsetButton1 = new javax.swing.JRadioButton("Set", false);
				ivjsetButton1.setActionCommand("Set");
				optionsGroup.add(ivjsetButton1);
				ivjsetButton1.setBounds(46, 148, 59, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjsetButton1;
	}

	private javax.swing.JTextField gettypeTextField1() {
		if (ivjtypeTextField1 == null) {
			try {
				ivjtypeTextField1 = new javax.swing.JTextField();
				ivjtypeTextField1.setName("typeTextField1");
				ivjtypeTextField1.setBounds(145, 80, 185, 19);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtypeTextField1;
	}

	private javax.swing.JCheckBox getuserDefined1() {
		if (ivjuserDefined1 == null) {
			try {
				ivjuserDefined1 = new javax.swing.JCheckBox();
				ivjuserDefined1.setName("userDefined1");
				ivjuserDefined1.setText("User Defined");
				ivjuserDefined1.setBounds(365, 55, 99, 25);
				ivjuserDefined1.addItemListener(this);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjuserDefined1;
	}

	private void handleException(java.lang.Throwable exception) {};

	/**
	 * Both buttons share this dialog as listener; actionPerformed tells them apart by source.
	 */
	private void initConnections() {
		getaddButton1().addActionListener(this);
		getcancelButton1().addActionListener(this);
	}

	private void initialize() {
		setName("ComponentAttributeDialog");
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setSize(526, 240);
		setTitle("Component Attribute");
		setContentPane(getJDialogContentPane1());
		initConnections();
	}

	/**
	 * getItem is the check box that changed; each flag takes the box's current selection, so
	 * ticking and unticking returns it to false.
	 */
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getItem() == getuserDefined1())
			userDefined = getuserDefined1().isSelected();
		if (evt.getItem() == getrunDefined1())
			runTimeDefined = getrunDefined1().isSelected();
	}

	/**
	 * Must be called before Add is pressed; addPushed adds the finished attribute to this
	 * component.
	 */
	public void setComp(ATagentComponent c) {
		aComp = c;
	}
}
