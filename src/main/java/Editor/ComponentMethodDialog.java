/*
 * A modal dialog collects a method's name, return type, parameters, precondition, postcondition
 * and a visible flag. When Add is pressed, it copies them into an ATagentComponentMethod built
 * from the constructor's key number and adds that method to the component passed to setComp. The
 * constructor calls initialize, which builds the content pane through getters that each create
 * their widget on first call and reuse it afterwards, then wires both buttons to actionPerformed.
 * The check box reports to itemStateChanged, which keeps the visible field in step with it.
 * setComp must be called before Add is pressed, because aComp starts as null.
 */
package Editor;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import system.ATagentComponent;
import system.ATagentComponentMethod;

/**
 * This object is both the listener for its two buttons and the listener for its check box, so each
 * handler tells events apart by comparing the source against the getters.
 */
public class ComponentMethodDialog extends JDialog implements ActionListener, ItemListener
{
    /**
     * Each widget field stays null until its getter first runs; the getters check for null, so
     * every widget is created once and later calls return that same instance.
     */
    private javax.swing.JButton ivjaddButton = null;
    private javax.swing.JButton ivjcancelButton = null;
    private javax.swing.JPanel ivjJDialogContentPane = null;
    /**
     * This separate dialog is built only inside getmethodDialog; the window the user sees is this
     * object itself, whose content pane initialize sets.
     */
    private javax.swing.JDialog ivjmethodDialog = null;
    private javax.swing.JLabel ivjnameLabel = null;
    private javax.swing.JLabel ivjparamsLabel = null;
    private javax.swing.JLabel ivjpostLabel = null;
    private javax.swing.JLabel ivjpreLabel = null;
    private javax.swing.JLabel ivjreturnLabel = null;
    private javax.swing.JTextField ivjnameTextArea = null;
    private javax.swing.JTextField ivjreturnTextArea = null;
    private javax.swing.JTextArea ivjparamsTextArea = null;
    private javax.swing.JTextArea ivjpostTextArea = null;
    private javax.swing.JTextArea ivjpreTextArea = null;

    private javax.swing.JCheckBox ivjvisibleCheckBox = null;
    /**
     * This is null until setComp runs, and addPushed calls addMethod on it.
     */
    private ATagentComponent aComp = null;
    private ATagentComponentMethod aCompMethod;
    /**
     * These five fields hold the text fields' contents as read when Add is pressed, not live
     * values.
     */
    private String name;
    private String returnType;
    private String pre;
    private String post;
    private String params;
    private javax.swing.JScrollPane ivjJScrollPane1 = null;
    private javax.swing.JScrollPane ivjJScrollPane2 = null;
    private javax.swing.JScrollPane ivjJScrollPane3 = null;
    /**
     * Starts false to match the check box, which begins unchecked, so a user who never touches the
     * box adds a method that is not visible.
     */
    private boolean visible = false;

    public ComponentMethodDialog(int keynum) {
        // The owner is null and the modal flag is true, so showing this dialog blocks the caller
        // until Add, Cancel or the close box disposes it.
        super((Frame) null, true);
        initialize();

        // One method object is made per dialog, after initialize, so each dialog can add at most
        // one method, and only if Add is pressed.
        aCompMethod = new ATagentComponentMethod(keynum);
    }

/**
* Invoked when an action occurs.
*/
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // The getters only return buttons that initialize has already built, so this compares
        // identities and creates nothing new.
        if (e.getSource() == getaddButton())
        {
            addPushed();
        }
        else if (e.getSource() == getcancelButton())
        {
            cancelPushed();
        }
    }

    /**
     * Reads all five inputs, copies them with the visible flag into aCompMethod, hands it to aComp
     * and closes the dialog.
     */
    private void addPushed()
    {
        name = getnameTextArea().getText();
        returnType = getreturnTextArea().getText();
        pre = getpreTextArea().getText();
        post = getpostTextArea().getText();
        params = getparamsTextArea().getText();

        // All six setters run before setMethodView, and setMethodView runs before the method is
        // passed to aComp.
        aCompMethod.setName(name);
        aCompMethod.setReturnType(returnType);
        aCompMethod.setPre(pre);
        aCompMethod.setPost(post);
        aCompMethod.setParams(params);
        aCompMethod.setVisible(visible);
        aCompMethod.setMethodView();
        // If setComp was never called, this throws NullPointerException, dispose is skipped and
        // the dialog stays open.
        aComp.addMethod(aCompMethod);
        dispose();
    }

    /**
     * Closes without touching aCompMethod or aComp, so nothing is added.
     */
    private void cancelPushed()
    {
        dispose();
    }

/**
    Return the addButton property value.
    @return javax.swing.JButton
*/
    private javax.swing.JButton getaddButton() {
        if (ivjaddButton == null) {
            try {
                ivjaddButton = new javax.swing.JButton();
                ivjaddButton.setName("addButton");
                ivjaddButton.setText("Add");
                // The content pane has no layout manager, so these absolute bounds set the
                // button's position and size, next to Cancel on the bottom row at y 330.
                ivjaddButton.setBounds(93, 330, 85, 25);
            } catch (Throwable ivjExc) {
                // handleException has an empty body, so any failure is dropped and the field is
                // returned as far as it got.
                handleException(ivjExc);
            }
        }
        return ivjaddButton;
    }

/**
    Return the cancelButton property value.
    @return javax.swing.JButton
*/
    private javax.swing.JButton getcancelButton() {
        if (ivjcancelButton == null) {
            try {
                ivjcancelButton = new javax.swing.JButton();
                ivjcancelButton.setName("cancelButton");
                ivjcancelButton.setText("Cancel");
                ivjcancelButton.setBounds(215, 330, 85, 25);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjcancelButton;
    }

/**
* Return the JDialogContentPane property value.
* @return javax.swing.JPanel
*/
    private javax.swing.JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null)
        {
            try
            {
                // The field is assigned before the add calls below, so their recursive calls to
                // this getter see it as non-null and return it rather than recursing again.
                ivjJDialogContentPane = new javax.swing.JPanel();
                ivjJDialogContentPane.setName("JDialogContentPane");
                // A null layout makes every child's setBounds call decide where it sits on screen.
                ivjJDialogContentPane.setLayout(null);
                getJDialogContentPane().add(getnameLabel(), getnameLabel().getName());
                getJDialogContentPane().add(getnameTextArea(), getnameTextArea().getName());
                getJDialogContentPane().add(getreturnLabel(), getreturnLabel().getName());
                getJDialogContentPane().add(getreturnTextArea(), getreturnTextArea().getName());
                getJDialogContentPane().add(getpreLabel(), getpreLabel().getName());
                // The pre, post and params areas are added inside their scroll panes, which carry
                // the on-screen bounds; under a null layout the name string passed here plays no
                // part in placement.
                getJDialogContentPane().add(getJScrollPane2(), getpreTextArea().getName());
                getJDialogContentPane().add(getpostLabel(), getpostLabel().getName());
                getJDialogContentPane().add(getJScrollPane3(), getpostTextArea().getName());
                getJDialogContentPane().add(getparamsLabel(), getparamsLabel().getName());
                getJDialogContentPane().add(getJScrollPane1(), getparamsTextArea().getName());
                getJDialogContentPane().add(getaddButton(), getaddButton().getName());
                getJDialogContentPane().add(getcancelButton(), getcancelButton().getName());
                // Building the check box through its getter also registers this object as its item
                // listener.
                getJDialogContentPane().add(getvisibleCheckBox(), getvisibleCheckBox().getName());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }

/**
    Return the JScrollPane1 property value.
    @return javax.swing.JScrollPane
*/
    private javax.swing.JScrollPane getJScrollPane1() {
        if (ivjJScrollPane1 == null) {
            try {
                ivjJScrollPane1 = new javax.swing.JScrollPane();
                ivjJScrollPane1.setName("JScrollPane1");
                // The rows are set 85 pixels apart: parameters at y 71, precondition at 156 and
                // postcondition at 241, each 75 pixels tall, above the buttons at 330.
                ivjJScrollPane1.setBounds(113, 71, 223, 75);
                // The field is already set, so this recursive getter call returns it, and the
                // params area becomes the scrolled view.
                getJScrollPane1().setViewportView(getparamsTextArea());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane1;
    }

/**
    Return the JScrollPane2 property value.
    @return javax.swing.JScrollPane
*/
    private javax.swing.JScrollPane getJScrollPane2() {
        if (ivjJScrollPane2 == null) {
            try {
                ivjJScrollPane2 = new javax.swing.JScrollPane();
                ivjJScrollPane2.setName("JScrollPane2");
                ivjJScrollPane2.setBounds(113, 156, 223, 75);
                // This places the pre text area inside the second scroll pane, so the area's own
                // bounds from its getter do not fix where it shows.
                getJScrollPane2().setViewportView(getpreTextArea());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane2;
    }

/**
    Return the JScrollPane3 property value.
    @return javax.swing.JScrollPane
*/
    private javax.swing.JScrollPane getJScrollPane3() {
        if (ivjJScrollPane3 == null) {
            try {
                ivjJScrollPane3 = new javax.swing.JScrollPane();
                ivjJScrollPane3.setName("JScrollPane3");
                ivjJScrollPane3.setBounds(113, 241, 223, 75);
                // This places the post text area inside the third scroll pane, which sits below
                // the precondition one.
                getJScrollPane3().setViewportView(getpostTextArea());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane3;
    }

/**
    Return the methodDialog property value.
    @return javax.swing.JDialog
*/
    private javax.swing.JDialog getmethodDialog() {
        if (ivjmethodDialog == null) {
            try {
                ivjmethodDialog = new javax.swing.JDialog();
                ivjmethodDialog.setName("methodDialog");
                ivjmethodDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                ivjmethodDialog.setBounds(19, 16, 388, 290);
                ivjmethodDialog.setTitle("Component Method");
                // This getter would hand the same content pane instance that initialize already
                // gave to this dialog.
                getmethodDialog().setContentPane(getJDialogContentPane());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjmethodDialog;
    }

/**
    Return the nameLabel property value.
    @return javax.swing.JLabel
*/
    private javax.swing.JLabel getnameLabel() {
        if (ivjnameLabel == null) {
            try {
                ivjnameLabel = new javax.swing.JLabel();
                ivjnameLabel.setName("nameLabel");
                ivjnameLabel.setText("Method Name");
                ivjnameLabel.setBounds(31, 11, 80, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjnameLabel;
    }

/**
    Return the nameTextArea property value.
    @return javax.swing.JTextField
*/
    private javax.swing.JTextField getnameTextArea() {
        if (ivjnameTextArea == null) {
            try {
                ivjnameTextArea = new javax.swing.JTextField();
                ivjnameTextArea.setName("nameTextArea");
                // The name and return type inputs are single-line fields at y 11 and 41, each 129
                // pixels wide, in line with their labels at x 31.
                ivjnameTextArea.setBounds(113, 11, 129, 19);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjnameTextArea;
    }

/**
    Return the paramsLabel property value.
    @return javax.swing.JLabel
*/
    private javax.swing.JLabel getparamsLabel() {
        if (ivjparamsLabel == null) {
            try {
                ivjparamsLabel = new javax.swing.JLabel();
                ivjparamsLabel.setName("paramsLabel");
                ivjparamsLabel.setText("Parameters");
                ivjparamsLabel.setBounds(31, 71, 77, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjparamsLabel;
    }

/**
    Return the paramsTextArea property value.
    @return javax.swing.JTextArea
*/
    private javax.swing.JTextArea getparamsTextArea() {
        if (ivjparamsTextArea == null) {
            try {
                ivjparamsTextArea = new javax.swing.JTextArea();
                ivjparamsTextArea.setName("paramsTextArea");
                ivjparamsTextArea.setBounds(113, 71, 129, 19);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjparamsTextArea;
    }

/**
    Return the postLabel property value.
    @return javax.swing.JLabel
*/
    private javax.swing.JLabel getpostLabel() {
        if (ivjpostLabel == null) {
            try {
                ivjpostLabel = new javax.swing.JLabel();
                ivjpostLabel.setName("postLabel");
                ivjpostLabel.setText("Postcondtion");
                ivjpostLabel.setBounds(31, 241, 77, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpostLabel;
    }

/**
    Return the postTextArea property value.
    @return javax.swing.JTextArea
*/
    private javax.swing.JTextArea getpostTextArea() {
        if (ivjpostTextArea == null) {
            try {
                ivjpostTextArea = new javax.swing.JTextArea();
                ivjpostTextArea.setName("postTextArea");
                ivjpostTextArea.setBounds(113, 168, 223, 56);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpostTextArea;
    }

/**
    Return the preLabel property value.
    @return javax.swing.JLabel
*/
    private javax.swing.JLabel getpreLabel() {
        if (ivjpreLabel == null) {
            try {
                ivjpreLabel = new javax.swing.JLabel();
                ivjpreLabel.setName("preLabel");
                ivjpreLabel.setText("Precondition");
                ivjpreLabel.setBounds(31, 156, 79, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpreLabel;
    }

/**
    Return the preTextArea property value.
    @return javax.swing.JTextArea
*/
    private javax.swing.JTextArea getpreTextArea() {
        if (ivjpreTextArea == null) {
            try {
                ivjpreTextArea = new javax.swing.JTextArea();
                ivjpreTextArea.setName("preTextArea");
                ivjpreTextArea.setBounds(113, 101, 223, 56);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpreTextArea;
    }

/**
    Return the returnLabel property value.
    @return javax.swing.JLabel
*/
    private javax.swing.JLabel getreturnLabel() {
        if (ivjreturnLabel == null) {
            try {
                ivjreturnLabel = new javax.swing.JLabel();
                ivjreturnLabel.setName("returnLabel");
                ivjreturnLabel.setText("Return Type");
                ivjreturnLabel.setBounds(31, 41, 80, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjreturnLabel;
    }

/**
    Return the returnTextArea property value.
    @return javax.swing.JTextField
*/
    private javax.swing.JTextField getreturnTextArea() {
        if (ivjreturnTextArea == null) {
            try {
                ivjreturnTextArea = new javax.swing.JTextField();
                ivjreturnTextArea.setName("returnTextArea");
                ivjreturnTextArea.setBounds(113, 41, 129, 19);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjreturnTextArea;
    }

/**
    Return the visibleCheckBox property value.
    @return javax.swing.JCheckBox
*/
    private javax.swing.JCheckBox getvisibleCheckBox() {
        if (ivjvisibleCheckBox == null) {
            try {
                ivjvisibleCheckBox = new javax.swing.JCheckBox();
                ivjvisibleCheckBox.setName("visibleCheckBox");
                ivjvisibleCheckBox.setText("Visible");
                ivjvisibleCheckBox.setBounds(289, 11, 69, 25);
                // The item listener is registered inside the null check, so it is added once,
                // however often the getter is called.
                ivjvisibleCheckBox.addItemListener(this);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjvisibleCheckBox;
    }

/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
    private void handleException(java.lang.Throwable exception) {


    }

/**
    Initialize the connections.
*/
    private void initConnections() {
        // This runs after the content pane is built, so the getters return the buttons already on
        // screen and the listeners attach to those.
        getaddButton().addActionListener(this);
        getcancelButton().addActionListener(this);

    }

/**
    Initialize the class.
*/
    private void initialize() {

        setName("ComponentMethodDialog");
        // Closing the window disposes it just as Cancel does, so no method is added.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The 390 by 400 size leaves room for the button row at y 330, which ends at y 355.
        setSize(390, 400);
        setTitle("Component Method");
        // Building the content pane here creates every widget through its getter, and that has to
        // happen before initConnections looks up the buttons.
        setContentPane(getJDialogContentPane());

        initConnections();
    }

/**
    Tracks the state of the visible check box.
*/
    public void itemStateChanged(ItemEvent evt) {

        // Any event from the box first sets visible to true; checking it leaves true, while
        // unchecking also matches the DESELECTED test below and ends at false.
        if (evt.getItem() == getvisibleCheckBox()) {

            visible = true;  
        }

        // Example: check, uncheck, check gives true, then true followed by false, then true, so
        // the field ends equal to the box's final state.
        if (evt.getStateChange() == ItemEvent.DESELECTED) {

            if (evt.getItem() == getvisibleCheckBox()) {

                visible = false;
            }
        }

    }

    /**
     * This must be called before the user presses Add, because addPushed adds the method to this
     * component without checking it.
     */
    public void setComp(ATagentComponent comp) {

        aComp = comp;
    }

}
