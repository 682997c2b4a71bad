/*
 * Modal dialog that shows a conversation's name in a text field and writes the edited text back to
 * the conversation when Apply is pressed, then closes. The constructor fills the field before
 * initialize builds the null-layout pane of label, field and button and registers the dialog as
 * the button's listener. Each getter builds its widget on first call and returns the same one
 * afterwards. Exceptions while building or applying go to handleException, which does nothing with
 * them.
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

import system.ATconversation;

/**
 * Modal dialog that renames a conversation. The agent diagram keeps the name unique afterwards.
 */
public class ConvPropertiesDialog extends JDialog implements ActionListener{
    private JLabel ivjNameLabel = null;
    private JPanel ivjJDialogContentPane = null;
    private JTextField ivjNameTextField = null;
    private JButton ivjApplyButton = null;
    private ATconversation lConv=null;

    /**
     * The name field is seeded with the conversation's current name before initialize().
     */
    public ConvPropertiesDialog(ATconversation c){
        // No owner frame and modal, so showing the dialog blocks the caller until it is disposed.
        super((Frame)null, true);
        lConv=c;
        // This first call creates the field, so initialize later adds this same seeded field to
        // the pane.
        getNameTextField().setText(c.getName());
        initialize();
    }
    public void actionPerformed(ActionEvent e) {
        // Compared by identity; getApplyButton returns the cached button, so only Apply clicks
        // reach applyPushed.
        if (e.getSource() == getApplyButton())
            connEtoC1();
    }
    private void applyPushed(){
        // The text goes to setName exactly as typed; the dialog itself does no trimming or
        // checking.
        lConv.setName(getNameTextField().getText());
        dispose();
    }
    private void connEtoC1() {
        // If setName throws, dispose is never reached and the dialog stays open, since
        // handleException ignores it.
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
                ivjApplyButton.setBounds(141, 70, 85, 27);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjApplyButton;
    }
    private JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new JPanel();
                ivjJDialogContentPane.setName("JDialogContentPane");
                // Null layout: each child sits where its own setBounds placed it.
                ivjJDialogContentPane.setLayout(null);
                getJDialogContentPane().add(getNameLabel(), getNameLabel().getName());
                getJDialogContentPane().add(getNameTextField(), getNameTextField().getName());
                getJDialogContentPane().add(getApplyButton(), getApplyButton().getName());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }
    private JLabel getNameLabel() {
        if (ivjNameLabel == null) {
            try {
                ivjNameLabel = new JLabel();
                ivjNameLabel.setName("NameLabel");
                ivjNameLabel.setText("Conversation Name");
                ivjNameLabel.setBounds(25, 20, 128, 17);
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
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjNameTextField;
    }
    /**
     * Called whenever the part throws an exception; exceptions are ignored.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception) {
    }
    /**
     * Initialize the class.
     */
    private void initialize() {
        setName("convPropertiesDialog");
        // Closing the window disposes it without applying, leaving the name unchanged.
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setSize(380, 150);
        setTitle("Conversation Preferences");
        setContentPane(getJDialogContentPane());
        // Registered once, as the constructor runs initialize once per dialog.
        getApplyButton().addActionListener(this);
    }

}
