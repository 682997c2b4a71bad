/*
 * Small dialog that renames either a sequence diagram or a use case shown in a UseCasePanel. The
 * constructor used stores one of the two objects and preloads the text field with its current name
 * before the layout is built. Pressing Finish writes the field's text back to whichever object is
 * set, calls setList2 or setList1 on the panel for a sequence diagram or a use case respectively,
 * and disposes the dialog. Closing the window disposes it without writing the name.
 */
package Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import system.ATseqDiag;
import system.ATuseCase;

public class SDorUCProperties extends JDialog {
	private ATseqDiag ivjSeqDiag = null;
	private ATuseCase ivjUseCase = null;
	private JButton ivjFinished = null;
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjNameLabel = null;
	private JTextField ivjNameText = null;
	private UseCasePanel p = null;

	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == SDorUCProperties.this.getFinished()) {
				SDorUCProperties.this.connEtoC1();
			}
		}
	}

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * The text field is created lazily here, before initialize, so the same field holding the name
	 * is later placed in the content pane. The implicit no-argument super constructor makes this
	 * dialog modeless.
	 */
	public SDorUCProperties(ATseqDiag a, UseCasePanel p) {
		ivjSeqDiag = a;
		this.p = p;
		this.getNameText().setText(a.getName());
		initialize();
	}

	public SDorUCProperties(ATuseCase a, UseCasePanel p) {
		ivjUseCase = a;
		this.p = p;
		this.getNameText().setText(a.getName());
		this.initialize();
	}

	private void connEtoC1() {
		try {
			this.finished_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void finished_ActionEvents() {
		// Only the object passed to the constructor is non-null, so only one branch runs; the text
		// is written as typed, even when empty.
		if (ivjSeqDiag != null) {
			ivjSeqDiag.setName(ivjNameText.getText());
			p.setList2();
		}
		if (ivjUseCase != null) {
			ivjUseCase.setName(ivjNameText.getText());
			p.setList1();
		}
		dispose();
	}

	private JButton getFinished() {
		if (ivjFinished == null) {
			try {
				ivjFinished = new JButton();
				ivjFinished.setName("Finished");
				ivjFinished.setText("Finish");
				ivjFinished.setBounds(131, 69, 85, 27);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFinished;
	}

	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(null);
				getJDialogContentPane().add(getNameLabel(),
						getNameLabel().getName());
				getJDialogContentPane().add(getNameText(),
						getNameText().getName());
				getJDialogContentPane().add(getFinished(),
						getFinished().getName());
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
				ivjNameLabel.setText("Name:");
				ivjNameLabel.setBounds(60, 33, 45, 17);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNameLabel;
	}

	private JTextField getNameText() {
		if (ivjNameText == null) {
			try {
				ivjNameText = new JTextField();
				ivjNameText.setName("NameText");
				ivjNameText.setBounds(115, 30, 187, 21);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNameText;
	}

	/**
	 * Empty, so if finished_ActionEvents throws, the failure is dropped and, since dispose comes
	 * last, the dialog stays open.
	 */
	private void handleException(Throwable exception) {
	}

	private void initConnections() throws Exception {
		getFinished().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {

			setName("AgentProperties");
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setSize(363, 142);

			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}
