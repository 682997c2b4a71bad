/*
 * Lets the user rename one component of an agent and set whether it has substructure, in a modal
 * dialog. The constructor records the agent, takes the substructure flag from the component and
 * stores the component through setComp, which also fills the name field, before building the form.
 * The check box pushes its state to the component as soon as it changes, while the name is written
 * only when Apply is pressed. Apply first makes the name unique within the agent by appending a
 * counter, then closes the dialog.
 */
package Editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import system.ATagent;
import system.ATagentComponent;

public class ComponentPropertiesDialog extends JDialog implements ActionListener, ItemListener{
    private JLabel ivjConstraintLabel = null;
    private JLabel ivjNameLabel = null;

    private JDialog ivjJDialog1 = null;
    private JPanel ivjJDialogContentPane = null;
    private JTextArea ivjJTextField2 = null;
    private JTextField ivjNameTextField = null;
    private JCheckBox ivjSubstructureBox = null;
    private JButton ivjApplyButton = null;
    /**
     * The component's name when the dialog opened; applyPushed accepts it as it is, so keeping the
     * old name never gets a suffix.
     */
    private String name="";
    private ATagentComponent lComp=null;
    /**
     * Agent whose repeatName decides whether a candidate name is already taken.
     */
    ATagent ag=null;
    private boolean substructure = false;

    public ComponentPropertiesDialog(ATagent a, ATagentComponent c){
        super((Frame)null, true);
        ag=a;
        // Set before initialize so that the check box is built already checked for a component
        // that has substructure.
        if(c.gethasSub())
            substructure=true;
        // Runs before initialize; name is assigned inside setComp before getNameTextField is first
        // called, so the field is created holding the current name.
        setComp(c);
        initialize();
    }
    /**
     * Routes through connEtoC1 so that failures in applyPushed go to handleException.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == getApplyButton()) 
            connEtoC1();;
    }
    private void applyPushed(){
        String cname = getNameTextField().getText();
        String cnameL = cname;
        // The counter starts at 2, so the first clash yields the typed name with (2) appended. For
        // example, typing Sensor when Sensor and Sensor(2) belong to other components gives
        // Sensor(3). The loop also stops as soon as a candidate equals the original name.
        int i=2;
        // append a counter until the name is unique within the agent
        while(!name.equals(cnameL) && ag.repeatName(cnameL))
            cnameL=cname+"("+Integer.toString(i++)+")";

        // Only the name is written here; the substructure flag was already pushed by
        // itemStateChanged.
        lComp.setName(cnameL);
        dispose();
    }
    /**
     * If applyPushed throws, dispose is not reached and the dialog stays open.
     */
    private void connEtoC1() {
        try {
            applyPushed();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    private JButton getApplyButton() {
        if (ivjApplyButton == null) {
            try {
                ivjApplyButton = new JButton();
                ivjApplyButton.setName("ApplyButton");
                ivjApplyButton.setText("Apply");
                // The content pane has a null layout, so these bounds alone place the button below
                // the check box at y 151.
                ivjApplyButton.setBounds(141, 195, 85, 27);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjApplyButton;
    }
    private JLabel getConstraintLabel() {
        if (ivjConstraintLabel == null) {
            try {
                ivjConstraintLabel = new JLabel();
                ivjConstraintLabel.setName("ConstraintLabel");
                ivjConstraintLabel.setText("Component Constraints");
                ivjConstraintLabel.setBounds(14, 57, 139, 17);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConstraintLabel;
    }
    private JDialog getJDialog1() {
        if (ivjJDialog1 == null) {
            try {
                ivjJDialog1 = new JDialog();
                ivjJDialog1.setName("JDialog1");
                ivjJDialog1.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
                ivjJDialog1.setBounds(75, 106, 372, 232);
                ivjJDialog1.setTitle("Component Properties");
                getJDialog1().setContentPane(getJDialogContentPane());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJDialog1;
    }
    private JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new JPanel();
                ivjJDialogContentPane.setName("JDialogContentPane");
                // With a null layout each child is placed only by its own setBounds call.
                ivjJDialogContentPane.setLayout(null);
                getJDialogContentPane().add(getNameLabel(), getNameLabel().getName());
                getJDialogContentPane().add(getNameTextField(), getNameTextField().getName());
                getJDialogContentPane().add(getConstraintLabel(), getConstraintLabel().getName());
                getJDialogContentPane().add(getJTextField2(), getJTextField2().getName());
                getJDialogContentPane().add(getSubstructureBox(), getSubstructureBox().getName());
                getJDialogContentPane().add(getApplyButton(), getApplyButton().getName());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }
    private JTextArea getJTextField2() {
        if (ivjJTextField2 == null) {
            try {
                ivjJTextField2 = new JTextArea();
                ivjJTextField2.setName("JTextField2");
                ivjJTextField2.setBounds(157, 57, 191, 85);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJTextField2;
    }
    private JLabel getNameLabel() {
        if (ivjNameLabel == null) {
            try {
                ivjNameLabel = new JLabel();
                ivjNameLabel.setName("NameLabel");
                ivjNameLabel.setText("Component Name");
                ivjNameLabel.setBounds(45, 20, 108, 17);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjNameLabel;
    }
    private JTextField getNameTextField() {
        if (ivjNameTextField == null) {
            try {
                ivjNameTextField = new JTextField();
                ivjNameTextField.setName("NameTextField");
                ivjNameTextField.setBounds(157, 20, 191, 21);
                // Since name is already set when setComp first calls this getter, the field starts
                // with the component's name.
                ivjNameTextField.setText(name);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjNameTextField;
    }
    private JCheckBox getSubstructureBox() {
        if (ivjSubstructureBox == null) {
            try {
                // The first argument is a label that setText replaces at once; the second sets the
                // initial checked state from substructure.
                ivjSubstructureBox = new JCheckBox("SubstructureBox", substructure);
                ivjSubstructureBox.setText("Contains Substructure");
                ivjSubstructureBox.setBounds(119, 151, 162, 25);
                ivjSubstructureBox.addItemListener(this);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjSubstructureBox;
    }
    /**
     * Called whenever the part throws an exception; exceptions are ignored.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception) {
    }
    /**
     * Initializes connections
     */
    private void initConnections() {
        getApplyButton().addActionListener(this);
    }
    /**
     * Initialize the class.
     */
    private void initialize() {
        setName("componentPropertiesDialog");
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setSize(380, 275);
        setTitle("Component Properties");
        setContentPane(getJDialogContentPane());
        initConnections();
    }
    /**
     * Passes the substructure check box state on to the component.
     */
    public void itemStateChanged(ItemEvent evt) {
        // Every event from the box first sets hasSub to true on the component. A deselection then
        // resets the flag to false and pushes it again, so the component follows the box
        // immediately, even if Apply is never pressed.
        if (evt.getItem() == getSubstructureBox()) {
            substructure = true;
            lComp.setHasSub(substructure);
        }
        if (evt.getStateChange() == ItemEvent.DESELECTED) {
            if (evt.getItem() == getSubstructureBox()) {
                substructure = false;
            }
            lComp.setHasSub(substructure);
        }
    }
    public void setComp(ATagentComponent c) {
        lComp = c;
        name = lComp.getName();
        // Also refreshes the field when setComp is called again after construction.
        getNameTextField().setText(name);
    }

}
