/*
 * Modal dialog that lists every role in an ATsystem by name and either attaches a chosen role to a
 * sequence diagram or rebinds an existing ATRole2. The first constructor sets mode 0: Select wraps
 * the chosen ATRole in a new ATRole2 added to the SeqDiagPanel, and Create New builds a fresh
 * ATRole and ATRole2 together. The second constructor sets mode 1: Select only points the given
 * ATRole2 at the chosen role, and no Create button is shown. List positions match positions in the
 * roles vector, which is how a selection is turned back into an ATRole.
 */
package Editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import system.ATRole;
import system.ATRole2;
import system.ATsystem;

public class SelectRole extends JDialog {
	/**
	 * One listener is shared by all buttons and dispatches on the event source.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjCancelButton = null;
	private JButton ivjCreateButton = null;
	private JPanel ivjJFrameContentPane = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JLabel ivjRoleLabel = null;
	private JList ivjRoleList = null;
	private JButton ivjSelectButton = null;

	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == SelectRole.this.getSelectButton())
				connEtoC1();
			if (e.getSource() == SelectRole.this.getCreateButton())
				connEtoC2();
			if (e.getSource() == SelectRole.this.getCancelButton())
				connEtoC3();
		};
	};
	private Vector roles;
	private SeqDiagPanel seqDiagPanel;
	ATsystem sys;
	ATRole2 role2;
	/**
	 * Read by the layout, the listener setup and both button handlers; it must be final before
	 * initialize() runs.
	 */
	int mode = 0;
	double version;

	/**
	 * SelectRole constructor
	 */
	public SelectRole(SeqDiagPanel seqDiagPanel, ATsystem sys, double ver) {
		// Null owner and modal, so showing the dialog blocks the caller until dispose() is called.
		super((Frame) null, true);
		this.sys = sys;
		roles = sys.returnRolesVector();
		this.seqDiagPanel = seqDiagPanel;
		version = ver;

		initialize();

		// Names are added in vector order, so list index i names roles.elementAt(i);
		// selectButton_ActionEvents relies on this.
		Enumeration r = roles.elements();
		Vector names = new Vector();
		while (r.hasMoreElements()) {
			ATRole role = (ATRole) r.nextElement();
			names.addElement(role.getName());
		}

		getRoleList().setListData(names);

	}

	/**
	 * SelectRole constructor
	 */
	public SelectRole(ATRole2 role2, ATsystem sys) {
		super((Frame) null, true);
		// Set before initialize() because the content pane is built once and checks mode only
		// then.
		mode = 1;
		this.sys = sys;
		roles = sys.returnRolesVector();
		this.role2 = role2;
		initialize();

		Enumeration r = roles.elements();
		Vector names = new Vector();
		while (r.hasMoreElements()) {
			ATRole role = (ATRole) r.nextElement();
			names.addElement(role.getName());
		}

		getRoleList().setListData(names);

	}

	public void cancelButton_ActionEvents() {
		System.out.println("Cancel");
		dispose();
	}

	/**
	 * Any Throwable from a handler goes to handleException, which does nothing, so the dialog
	 * simply stays open.
	 */
	private void connEtoC1() {
		try {
			selectButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2() {
		try {
			createButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3() {
		try {
			cancelButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void createButton_ActionEvents() {
		if (mode == 0) {
			ATRole role = new ATRole(version,sys.getNextKey());
			// Roles are laid out ten per row, 75 pixels apart; for example rolenum 13 gives x = 50
			// + 2*75 = 200 and y = 50 + 1*75 = 125.
			int rolenum = sys.getRoleCount() + 1;
			role.setName("Role" + rolenum);
			role.setCoordinates(
				50 + ((((rolenum - 1) % 10) * 75)),
				50 + ((((rolenum - 1) / 10) * 75)),
				50,
				50);
			sys.addRole(role);

			// rolenum is reused for the diagram column count: twenty per row, each later block of
			// twenty shifted 10 pixels; rolenum 23 gives x = 50 + 2*75 + 1*10 = 210, with y fixed
			// at 50.
			rolenum = seqDiagPanel.getRole2Count() + 1;

			// A second key is requested from the system for the ATRole2, separate from the one
			// taken by the ATRole.
			ATRole2 role2 = new ATRole2(version, sys.getNextKey(), rolenum);
			role2.setRole(role);
			role2.setCoordinates(
				50 + ((((rolenum - 1) % 20) * 75 + (((rolenum - 1) / 20) * 10))),
				50,
				50,
				50);
			seqDiagPanel.addRole(role2);
			dispose();
		}

	}

	/** Return the CancelButton property value
	* @return javax.swing.JButton
	*/
	private javax.swing.JButton getCancelButton() {
		// Each getter builds its component on first call and returns the cached one afterwards, so
		// repeated calls while laying out add the same instance.
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new javax.swing.JButton();
				ivjCancelButton.setName("CancelButton");
				ivjCancelButton.setText("Cancel");
				ivjCancelButton.setBounds(250, 142, 100, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	/** Return the CreateButton property value
	* @return javax.swing.JButton
	*/
	private javax.swing.JButton getCreateButton() {
		if (ivjCreateButton == null) {
			try {
				ivjCreateButton = new javax.swing.JButton();
				ivjCreateButton.setName("CreateButton");
				ivjCreateButton.setText("Create New");
				ivjCreateButton.setBounds(250, 94, 100, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCreateButton;
	}

	/** Return the JFrameContentPane property value
	* @return javax.swing.JPanel
	*/
	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				// With no layout manager, every child is placed only by its own setBounds.
				ivjJFrameContentPane.setLayout(null);
				getJFrameContentPane().add(
					getJScrollPane1(),
					getJScrollPane1().getName());
				getJFrameContentPane().add(
					getRoleLabel(),
					getRoleLabel().getName());
				getJFrameContentPane().add(
					getSelectButton(),
					getSelectButton().getName());
				// In mode 1 the Create button is never added, and initConnections also skips its
				// listener.
				if (mode == 0) {
					getJFrameContentPane().add(
						getCreateButton(),
						getCreateButton().getName());
				}
				getJFrameContentPane().add(
					getCancelButton(),
					getCancelButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	/** Return the JScrollPane1 property value
	* @return javax.swing.JScrollPane
	*/
	private javax.swing.JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1.setBounds(22, 39, 186, 181);
				// The list is shown inside the scroll pane's viewport rather than added to the
				// panel directly.
				getJScrollPane1().setViewportView(getRoleList());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	/** Return the RoleLabel property value
	* @return javax.swing.JLabel
	*/
	private javax.swing.JLabel getRoleLabel() {
		if (ivjRoleLabel == null) {
			try {
				ivjRoleLabel = new javax.swing.JLabel();
				ivjRoleLabel.setName("RoleLabel");
				ivjRoleLabel.setText("Roles");
				ivjRoleLabel.setBounds(24, 22, 44, 17);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRoleLabel;
	}

	/** Return the RoleList property value
	* @return javax.swing.JList
	*/
	private javax.swing.JList getRoleList() {
		if (ivjRoleList == null) {
			try {
				ivjRoleList = new javax.swing.JList();
				ivjRoleList.setName("RoleList");
				ivjRoleList.setBounds(0, 0, 181, 132);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRoleList;
	}

	/** Return the SelectButton property value
	* @return javax.swing.JButton
	*/
	private javax.swing.JButton getSelectButton() {
		if (ivjSelectButton == null) {
			try {
				ivjSelectButton = new javax.swing.JButton();
				ivjSelectButton.setName("SelectButton");
				ivjSelectButton.setText("Select");
				ivjSelectButton.setBounds(250, 46, 100, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSelectButton;
	}

	/** Exceptions from the UI setup are ignored
	*/
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Called once from initialize(); calling it again would register the handler twice and run
	 * each action twice.
	 */
	private void initConnections() throws java.lang.Exception {
		getSelectButton().addActionListener(ivjEventHandler);
		if (mode == 0) {
			getCreateButton().addActionListener(ivjEventHandler);
		}
		getCancelButton().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("SelectRole");
			// Closing the window disposes the dialog just like Cancel, with nothing added or
			// changed.
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setSize(390, 275);
			setContentPane(getJFrameContentPane());
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void selectButton_ActionEvents() {
		if (mode == 0) {
			int index = getRoleList().getSelectedIndex();
			int rolenum = seqDiagPanel.getRole2Count() + 1;
			// With nothing selected the index is -1 and nothing happens; the dialog stays open.
			if (index > -1) {
				ATRole nextRole = (ATRole) roles.elementAt(index);
				// Uses the same column formula as createButton_ActionEvents so selected and newly
				// created roles line up.
				role2 = new ATRole2(version, sys.getNextKey(),rolenum);
				role2.setCoordinates(
					50 + ((((rolenum - 1) % 20) * 75 + (((rolenum - 1) / 20) * 10))),
					50,
					50,
					50);
				role2.setRole(nextRole);
				seqDiagPanel.addRole(role2);
				dispose();
			}
		}
		else if (mode == 1) {
			int index = getRoleList().getSelectedIndex();
			if (index > -1) {
				ATRole nextRole = (ATRole) roles.elementAt(index);
				// The ATRole2 passed to the constructor is changed in place, so the caller sees
				// the new role once the modal dialog returns.
				role2.setRole(nextRole);
				dispose();
			}
		}
	}
}
