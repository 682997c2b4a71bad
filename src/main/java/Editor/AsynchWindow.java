/*
 * Asks for a buffer size, runs the verifier over the system's verify vector with that size, and
 * flags the states and transitions it reports as errors. OK reaches oKButton_ActionEvents through
 * the inner event handler; that method parses the text field, calls verifyConversationsSynch and
 * closes the dialog. Widgets are built lazily by their getters on first use and placed by absolute
 * bounds. Progress lines go to an optional AWT text area given through setSysMsgArea.
 */
package Editor;

import Verify.VCRun;

import java.awt.TextArea;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import system.ATconversation;
import system.ATerror;
import system.ATstatetable;
import system.ATsystem;
import system.ATtableElement;
import system.ATtransition;

public class AsynchWindow extends javax.swing.JDialog {
	private JPanel ivjJFrameContentPane = null;
	private JLabel ivjJLabel1 = null;
	private JTextField ivjJTextField1 = null;
	private JButton ivjOKButton = null;
	private JButton ivjCancelButton = null;
	private int number = 0;
	/**
	 * Receives progress lines; stays null until setSysMsgArea is called, and while null sysMsg
	 * prints nothing.
	 */
	TextArea sysMsgArea = null;
	/**
	 * System whose conversations are verified and highlighted; set once in the constructor.
	 */
	ATsystem sys;

	/**
	 * Routes clicks by source, OK to connEtoC1 and Cancel to connEtoC2, each of which wraps its
	 * action in a catch-all.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == AsynchWindow.this.getOKButton())
				connEtoC1();
			if (e.getSource() == AsynchWindow.this.getCancelButton())
				connEtoC2();
		};
	};

	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	public AsynchWindow(ATsystem s) {
		super();
		sys = s;
		initialize();
	}

	public void cancelButton_ActionEvents() {
		dispose();
	}

	/**
	 * Any throwable from the OK action is passed to handleException, whose body is empty, so a
	 * failed parse or verification leaves the dialog open.
	 */
	private void connEtoC1() {
		try {
			oKButton_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2() {
		try {
			cancelButton_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private javax.swing.JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new javax.swing.JButton();
				ivjCancelButton.setName("CancelButton");
				ivjCancelButton.setFont(new java.awt.Font("serif.bold", java.awt.Font.BOLD, 12));
				ivjCancelButton.setText("Cancel");
				ivjCancelButton.setBounds(18, 60, 71, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(null);
				// The nested getJFrameContentPane calls return the panel just assigned above, so
				// they add to it rather than building another.
				getJFrameContentPane().add(getJLabel1(), getJLabel1().getName());
				getJFrameContentPane().add(getJTextField1(), getJTextField1().getName());
				getJFrameContentPane().add(getCancelButton(), getCancelButton().getName());
				getJFrameContentPane().add(getOKButton(), getOKButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Buffer Size:");
				ivjJLabel1.setBounds(23, 28, 72, 17);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	private javax.swing.JTextField getJTextField1() {
		if (ivjJTextField1 == null) {
			try {
				ivjJTextField1 = new javax.swing.JTextField();
				ivjJTextField1.setName("JTextField1");
				ivjJTextField1.setBounds(99, 24, 38, 21);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextField1;
	}

	private javax.swing.JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new javax.swing.JButton();
				ivjOKButton.setName("OKButton");
				ivjOKButton.setFont(new java.awt.Font("serif.bold", java.awt.Font.BOLD, 12));
				ivjOKButton.setText("OK");
				ivjOKButton.setBounds(108, 60, 64, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	private void handleException(java.lang.Throwable exception) {};

	private void initConnections() throws java.lang.Exception {
		getOKButton().addActionListener(ivjEventHandler);
		getCancelButton().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("AsynchWindow");
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(199, 132);
			setContentPane(getJFrameContentPane());
			initConnections();

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void oKButton_ActionEvents() {
		// Text such as "3" gives j = 3; blank or non-numeric text throws NumberFormatException
		// here, before any verification or dispose.
		int j = Integer.parseInt(getJTextField1().getText());
		verifyConversationsSynch(j);
		dispose();
	}

	public void setSysMsgArea(TextArea ta) {
		sysMsgArea = ta;
	}

	public void sysMsg(String s) {
		if (sysMsgArea != null)
			sysMsgArea.append(s + "\n");
	}

	public void verifyConversationsSynch(int j) {
		sysMsg("Verifying...");
		// Verification runs once, before any flag changes; the returned vector is read as ATerror
		// entries.
		Vector ErrorVector = VCRun.verify(sys.getVerifyVector(), j);
		Enumeration Enum = ErrorVector.elements();
		ATerror e = null;
		ATstatetable t = null;
		Enumeration Convs = sys.returnConvs();
		ATconversation c;
		ATtableElement s;
		Enumeration states, transitions;
		ATtransition trans;
		// Clears errorSelected on every state and transition in both the initiator and responder
		// tables, so highlights from an earlier run do not remain on elements that are no longer
		// in error.
		while (Convs.hasMoreElements()) {
			c = (ATconversation) Convs.nextElement();
			t = c.getStateTable(ATsystem.INITIATOR);
			states = t.returnStates();
			while (states.hasMoreElements()) {
				s = (ATtableElement) states.nextElement();
				s.errorSelected = false;
			}
			transitions = t.returnTrans();
			while (transitions.hasMoreElements()) {
				trans = (ATtransition) transitions.nextElement();
				trans.errorSelected = false;
			}
			t = c.getStateTable(ATsystem.RESPONDER);
			states = t.returnStates();
			while (states.hasMoreElements()) {
				s = (ATtableElement) states.nextElement();
				s.errorSelected = false;
			}
			transitions = t.returnTrans();
			while (transitions.hasMoreElements()) {
				trans = (ATtransition) transitions.nextElement();
				trans.errorSelected = false;
			}
		}
		while (Enum.hasMoreElements()) {
			// A fresh enumeration is fetched for each error because the previous error's search
			// used the last one up.
			Convs = sys.returnConvs();
			e = (ATerror) Enum.nextElement();
			// For an error on conversation A, participant "Initiator", message m and state s1,
			// each transition in A's initiator table that receives m from a state named s1 is
			// flagged. Any participant name other than "Initiator" selects the responder table.
			if (e.getType() == 0) { //transition error
				while (Convs.hasMoreElements()) {
					c = (ATconversation) Convs.nextElement();
					if (c.getName().equals(e.getConvName())) {
						if (e.getParticipantName().equals("Initiator"))
							t = c.getStateTable(ATsystem.INITIATOR);
						else
							t = c.getStateTable(ATsystem.RESPONDER);
						transitions = t.returnTrans();
						while (transitions.hasMoreElements()) {
							trans = (ATtransition) transitions.nextElement();
							if ((trans.getRecMessage().equals(e.getStateTransition()))
									&& (trans.getCurrentState().getName().equals(e.getCurrentState())))
								trans.errorSelected = true;
						}
					}
				}
			}
			// Flags each state whose name equals the error's current state; errors whose type is
			// neither 0 nor 1 flag nothing.
			if (e.getType() == 1) { //state error
				while (Convs.hasMoreElements()) {
					c = (ATconversation) Convs.nextElement();
					if (c.getName().equals(e.getConvName())) {
						if (e.getParticipantName().equals("Initiator"))
							t = c.getStateTable(ATsystem.INITIATOR);
						else
							t = c.getStateTable(ATsystem.RESPONDER);
						states = t.returnStates();
						while (states.hasMoreElements()) {
							s = (ATtableElement) states.nextElement();
							if (s.getName().equals(e.getCurrentState()))
								s.errorSelected = true;
						}
					}
				}
			}
		}
		// Repaints this dialog once all flags are updated, then reports completion.
		repaint();
		sysMsg("  Errors highlighted");
		sysMsg("Complete");
	}
}
