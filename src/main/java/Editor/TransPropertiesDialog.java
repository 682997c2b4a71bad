/*
 * A modal dialog with no owner that edits a transition's received message, guard condition and
 * transmitted message. initialize builds a null-layout pane through lazy getters, and each text
 * field takes its stored string when it is first created, so the starting values must come through
 * the constructor. Apply copies the fields into those strings and into the transition from
 * setTrans, calls updateText and disposes the dialog. Exceptions raised while building or applying
 * go to handleException, whose body is empty.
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

import system.ATtransition;

public class TransPropertiesDialog extends JDialog implements ActionListener {
	private JLabel ivjGuardCondLabel = null;
	private JLabel ivjRecvdMsgLabel = null;
	private JLabel ivjTransMsgLabel = null;
	private JTextField ivjGuardCondTextField = null;
	private JTextField ivjRecvdMsgTextField = null;
	private JTextField ivjTransMsgTextField = null;
	private JPanel ivjJDialogContentPane = null;
	private JButton ivjApplyButton = null;
	private String recvdMsg ;
	private String guardCond ;
	private String transMsg ;
	private ATtransition lTrans = null;

	public TransPropertiesDialog() {
		// No owner frame; the true argument makes the dialog modal.
		super((Frame)null, true);
		initialize();
	}
	
	public TransPropertiesDialog(String sRecvdMsg, String sGuardCond,
		String sTransMsg) {
		super ((Frame)null, true);
		recvdMsg = sRecvdMsg;
		guardCond = sGuardCond;
		transMsg = sTransMsg;
		initialize();
	}

	public void actionPerformed(ActionEvent e){
 		// Only the Apply button is registered with this listener, in initConnections.
 		if (e.getSource()==getApplyButton())
 			connEtoC1();
	}

	/**
	 * setTrans must be called first. Without a transition the first setter call throws, connEtoC1
	 * catches the exception and dispose is never reached, so the dialog stays open.
	 */
	private void applyPushed() {
		recvdMsg = getRecvdMsgTextField().getText();
		guardCond = getGuardCondTextField().getText();
		transMsg = getTransMsgTextField().getText();
		lTrans.setRecMessage(recvdMsg);
		lTrans.setGuardCondition(guardCond);
		lTrans.setTransMessage(transMsg);
		lTrans.updateText();
		dispose();
	}

	private void connEtoC1() {
		try {
			applyPushed();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Each getter builds its component once and returns the cached one after that; the bounds are
	 * absolute because the pane has no layout manager.
	 */
	private JButton getApplyButton() {
		if (ivjApplyButton == null) {
			try {
				ivjApplyButton = new JButton();
				ivjApplyButton.setName("ApplyButton");
				ivjApplyButton.setText("Apply");
				ivjApplyButton.setBounds(100, 141, 85, 25);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}	   
		return ivjApplyButton;
	}

	private JLabel getGuardCondLabel() {
		if (ivjGuardCondLabel == null) {
			try {
				ivjGuardCondLabel = new JLabel();
				ivjGuardCondLabel.setName("GuardCondLabel");
				ivjGuardCondLabel.setText("Guard Condition");
				ivjGuardCondLabel.setBounds(37, 47, 97, 15);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGuardCondLabel;
	}

	private JTextField getGuardCondTextField() {
		if (ivjGuardCondTextField == null) {
			try {
				ivjGuardCondTextField = new JTextField();
				ivjGuardCondTextField.setName("GuardCondTextField");
				ivjGuardCondTextField.setBounds(135, 45, 145, 19);
				// Uses guardCond as it stands when the field is first built; later changes to the
				// string do not reach the field.
				ivjGuardCondTextField .setText(guardCond) ;
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
			return ivjGuardCondTextField;
	}

	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				// The field is assigned before the nested getJDialogContentPane calls, so those
				// calls return this same panel rather than building another.
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(null);
				getJDialogContentPane().add(getRecvdMsgLabel(), getRecvdMsgLabel().getName());
				getJDialogContentPane().add(getTransMsgLabel(), getTransMsgLabel().getName());
				getJDialogContentPane().add(getGuardCondLabel(), getGuardCondLabel().getName());
				getJDialogContentPane().add(getRecvdMsgTextField(), getRecvdMsgTextField().getName());
				getJDialogContentPane().add(getGuardCondTextField(), getGuardCondTextField().getName());
				getJDialogContentPane().add(getTransMsgTextField(), getTransMsgTextField().getName());
				getJDialogContentPane().add(getApplyButton(), getApplyButton().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	private JLabel getRecvdMsgLabel() {
		if (ivjRecvdMsgLabel == null) {
			try {
				ivjRecvdMsgLabel = new JLabel();
				ivjRecvdMsgLabel.setName("RecvdMsgLabel");
				ivjRecvdMsgLabel.setText("Received Message");
				ivjRecvdMsgLabel.setBounds(20, 16, 114, 15);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRecvdMsgLabel;
	}	
	
	private JTextField getRecvdMsgTextField() {
		if (ivjRecvdMsgTextField == null) {
			try {
				ivjRecvdMsgTextField = new JTextField();
				ivjRecvdMsgTextField.setName("RecvdMsgTextField");
				ivjRecvdMsgTextField.setText("");
				ivjRecvdMsgTextField.setBounds(135, 14, 145, 19);
				ivjRecvdMsgTextField .setText(recvdMsg) ;
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRecvdMsgTextField;
	}

	private JLabel getTransMsgLabel() {
		if (ivjTransMsgLabel == null) {
			try {
				ivjTransMsgLabel = new JLabel();
				ivjTransMsgLabel.setName("TransMsgLabel");
				ivjTransMsgLabel.setText("Transmitted Message");
				ivjTransMsgLabel.setBounds(5, 78, 129, 15);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
			return ivjTransMsgLabel;
	}

	private JTextField getTransMsgTextField() {
		if (ivjTransMsgTextField == null) {
			try {
				ivjTransMsgTextField = new JTextField();
				ivjTransMsgTextField.setName("TransMsgTextField");
				ivjTransMsgTextField.setBounds(135, 76, 145, 19);
				ivjTransMsgTextField .setText(transMsg) ;
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTransMsgTextField;
	}

	private void handleException(Throwable exception) {
	}

	private void initConnections() {
		getApplyButton().addActionListener(this);
	}

	private void initialize() {
		// Installing the content pane creates every component, and only after that is the Apply
		// listener wired.
		setName("PropertiesDialog");
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setSize(288, 196);
		setTitle("Transition Properties");
		setContentPane(getJDialogContentPane());
		initConnections();
	}
	
	/**
	 * The transition that applyPushed writes into.
	 */
	public void setTrans(ATtransition t){
		lTrans = t;
	}
}
