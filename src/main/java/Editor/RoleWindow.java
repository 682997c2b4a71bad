/*
 * Modal dialog that moves items between two lists. In agent mode it moves roles onto and off an
 * agent; in goal mode it moves goals onto and off a role. The constructor fills list2 from the
 * owner's current items, then fills list1 from the candidate vector minus anything list2 already
 * holds. Both JLists show their vectors in the same order, so a selected row index is also the
 * vector index. Add and Delete move one element across, update that element's link at once, and
 * redraw both lists through updateLists. Finish writes a copy of list2 back to the owner and
 * disposes the dialog.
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

import system.ATGoal;
import system.ATRole;
import system.ATagent;

public class RoleWindow extends JDialog {
	private JButton ivjAddRoleButton = null;
	private JButton ivjDeleteRoleButton = null;
	private JButton ivjFinishButton = null;
	private JList ivjAgentsRoles = null;
	private JPanel ivjJFrameContentPane = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JScrollPane ivjJScrollPane2 = null;
	private JList ivjRoles = null;
	/**
	 * list1 holds the candidates shown in the left JList and list2 the owner's items shown in the
	 * right one; row i of each JList is element i of its vector.
	 */
	private Vector list1 = null;
	private Vector list2 = null;

	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == RoleWindow.this.getAddRoleButton()) {
				RoleWindow.this.connEtoC1();
			}
			if (e.getSource() == RoleWindow.this.getDeleteRoleButton()) {
				RoleWindow.this.connEtoC2();
			}
			if (e.getSource() == RoleWindow.this.getFinishButton()) {
				RoleWindow.this.connEtoC3();
			}
		}
	}

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * The constructor used sets one of agent and role. The list methods choose between ATRole and
	 * ATGoal handling by testing agent, while the title and labels test role.
	 */
	ATagent agent = null;

	ATRole role = null;

	/**
	 * setlist2 must run before setlist1, because setlist1 leaves out anything list2 already
	 * contains. agent is assigned first because both methods pick their casts from it.
	 */
	public RoleWindow(Vector roles, ATagent a) {
		super((Frame) null, true);
		agent = a;

		list1 = new Vector();
		list2 = new Vector();
		this.setlist2(agent.getRoles());
		this.setlist1(roles);

		this.initialize();
	}

	/**
	 * Goal mode: agent stays null, so every list method treats elements as ATGoal. role is set
	 * before initialize so the title and labels read Goals.
	 */
	public RoleWindow(Vector goals, ATRole r) {
		super((Frame) null, true);
		role = r;

		list1 = new Vector();
		list2 = new Vector();
		this.setlist2(r.getGoals());
		this.setlist1(goals);
		this.initialize();
	}

	public void addRoleButton_ActionEvents() {
		// With nothing selected the index is -1, so elementAt throws before anything changes, and
		// connEtoC1 discards the exception, leaving both lists as they were.
		int index = ivjRoles.getSelectedIndex();

		// The link on the model object is made here at once, while the owner's own vector is only
		// replaced at Finish.
		if (agent != null) {
			((ATRole) list1.elementAt(index)).addAgent(agent);
		}
		if (role != null) {
			((ATGoal) list1.elementAt(index)).setRole(role);
		}
		
		// The element goes to the end of list2 and leaves list1, and updateLists then redraws both
		// so rows stay aligned. Example: picking row 1 of [A, B, C] with list2 [D] gives list1 [A,
		// C] and list2 [D, B].
		list2.add(list1.elementAt(index));
		list1.removeElementAt(index);
		updateLists();

	}

	private void connEtoC1() {
		try {
			this.addRoleButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2() {
		try {
			this.deleteRoleButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3() {
		try {
			this.finishButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void deleteRoleButton_ActionEvents() {
		// Mirror of Add: the selected right-hand row is unlinked and moved to the end of list1. A
		// -1 index throws and is discarded by connEtoC2.
		int index = this.getAgentsRoles().getSelectedIndex();
		
		if (agent != null) {
			// This local role shadows the field only inside this block, so the test below still
			// reads the field.
			ATRole role = (ATRole) list2.elementAt(index);
			role.removeAgent(agent);
		}

		if (role != null) {
			ATGoal goal = (ATGoal) list2.elementAt(index);
			goal.removeRole();
		}
		
		list1.add(list2.elementAt(index));
		list2.removeElementAt(index);
		updateLists();

	}

	public void finishButton_ActionEvents() {
		// The owner receives a clone, a separate Vector from the one the dialog edits, holding the
		// same elements.
		if (list2 != null) {
			if(agent != null) agent.setRoles((Vector) list2.clone());
			if(role != null) role.setGoals((Vector)list2.clone());
		}
		dispose();

	}

	private JButton getAddRoleButton() {
		if (ivjAddRoleButton == null) {
			try {
				ivjAddRoleButton = new JButton();
				ivjAddRoleButton.setName("AddRoleButton");
				ivjAddRoleButton.setText("=> Add  =>");
				ivjAddRoleButton.setBounds(210, 113, 97, 27);
				ivjAddRoleButton.setActionCommand("AddRole");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddRoleButton;
	}

	private JList getAgentsRoles() {
		if (ivjAgentsRoles == null) {
			try {
				ivjAgentsRoles = new JList();
				ivjAgentsRoles.setName("AgentsRoles");
				ivjAgentsRoles.setBounds(0, 0, 160, 120);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAgentsRoles;
	}

	private JButton getDeleteRoleButton() {
		if (ivjDeleteRoleButton == null) {
			try {
				ivjDeleteRoleButton = new JButton();
				ivjDeleteRoleButton.setName("DeleteRoleButton");
				ivjDeleteRoleButton.setText("<= Delete <=");
				ivjDeleteRoleButton.setBounds(210, 155, 97, 27);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDeleteRoleButton;
	}

	private JButton getFinishButton() {
		if (ivjFinishButton == null) {
			try {
				ivjFinishButton = new JButton();
				ivjFinishButton.setName("FinishButton");
				ivjFinishButton.setText("Finish");
				ivjFinishButton.setBounds(210, 303, 97, 27);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFinishButton;
	}

	private JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				// Null layout: every child is placed only by the setBounds call in its getter.
				ivjJFrameContentPane.setLayout(null);
				getJFrameContentPane().add(getJScrollPane1(),
						getJScrollPane1().getName());
				getJFrameContentPane().add(getJScrollPane2(),
						getJScrollPane2().getName());
				getJFrameContentPane().add(getAddRoleButton(),
						getAddRoleButton().getName());
				getJFrameContentPane()
						.add(getJLabel1(), getJLabel1().getName());
				getJFrameContentPane()
						.add(getJLabel2(), getJLabel2().getName());
				getJFrameContentPane().add(getDeleteRoleButton(),
						getDeleteRoleButton().getName());
				getJFrameContentPane().add(getFinishButton(),
						getFinishButton().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new JLabel();
				ivjJLabel1.setName("JLabel1");
				// Reads role, so role must already be set when initialize first builds this label.
				if (role == null) {
					ivjJLabel1.setText("Roles");
				} else {
					ivjJLabel1.setText("Goals");
				}
				ivjJLabel1.setBounds(34, 30, 146, 17);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	private JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new JLabel();
				ivjJLabel2.setName("JLabel2");
				if (role == null) {
					ivjJLabel2.setText("Agent's Roles");
				} else {
					ivjJLabel2.setText("Role's Goals");
				}
				ivjJLabel2.setBounds(327, 30, 104, 17);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}

	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1.setBounds(33, 55, 160, 275);
				this.ivjJScrollPane1.setViewportView(getRoles());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	private JScrollPane getJScrollPane2() {
		if (ivjJScrollPane2 == null) {
			try {
				ivjJScrollPane2 = new JScrollPane();
				ivjJScrollPane2.setName("JScrollPane2");
				ivjJScrollPane2.setBounds(324, 55, 160, 275);
				ivjJScrollPane2.setViewportView(getAgentsRoles());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane2;
	}

	private JList getRoles() {
		if (ivjRoles == null) {
			try {
				ivjRoles = new JList();
				ivjRoles.setName("Roles");
				ivjRoles.setBounds(0, 0, 157, 272);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRoles;
	}

	/**
	 * Empty, so every exception routed here from the wrappers and getters is dropped without any
	 * message.
	 */
	private void handleException(Throwable exception) {
	}

	private void initConnections() throws Exception {
		getAddRoleButton()
				.addActionListener(ivjEventHandler);
		getDeleteRoleButton().addActionListener(ivjEventHandler);
		getFinishButton().addActionListener(ivjEventHandler);
		// Add and Delete link at once, so closing the window finishes as Finish does.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				connEtoC3();
			}
		});
	}

	private void initialize() {
		try {
			if (role == null) {
				this.setName("RoleWindow");
				this.setTitle("Agent's Roles");
			}
			else
			{
				this.setName("GoalWindow");
				this.setTitle("Role's Goals");
			}
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setSize(523, 385);
			this.setContentPane(getJFrameContentPane());
			this.initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void setAgent(ATagent a) {
		agent = a;
		// Only a non-null role vector replaces list2; list1 and the left JList are left as they
		// are.
		if (a.getRoles() != null) {
			this.setlist2(a.getRoles());
		}
	}

	public void setlist1(Vector newValue) {

		try {
			// Passing items are appended to list1, which the constructor has just emptied, and the
			// left JList shows exactly those items in the same order.
			Enumeration temp = newValue.elements();
			Vector list = new Vector();
			while (temp.hasMoreElements()) {
				String s;
				if (agent != null) {
					ATRole hold = (ATRole) temp.nextElement();
					if (!list2.contains(hold)) {
						list1.add(hold);
						s = hold.getName();
						list.add(s);
					}
				}
				else
				{
					ATGoal goal = (ATGoal) temp.nextElement();
					// A goal is offered only if no role claims it, it is not a partition, and this
					// role does not already hold it.
					if(!goal.hasRole() && !goal.getPartition() && !list2.contains(goal))
					{
						list1.add(goal);
						// Goal rows read number, period, space, description: goal 4 with
						// description Collect data shows as 4. Collect data
						s = new StringBuffer().append(goal.getNum()).append(". ").append(goal.getDescription()).toString();
						list.add(s);
					}			
				}

			}
			getRoles().setListData(list);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}

	public void setlist2(Vector newValue) {

		try {
			// list2 is a clone, so Add and Delete never change the Vector passed in; the owner
			// sees the new contents only through Finish.
			list2 = (Vector) newValue.clone();
			Enumeration temp = list2.elements();
			Vector list = new Vector();
			String s;
			while (temp.hasMoreElements()) {
				if (agent != null) {
				s = ((ATRole) temp.nextElement()).getName();
				} else {
				ATGoal g = ((ATGoal) temp.nextElement());
				s = new StringBuffer().append(g.getNum()).append(". ").append(g.getDescription()).toString();
				};
				list.add(s);
			}
			getAgentsRoles().setListData(list);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}

	public void setRole(ATRole r) {
		role = r;
		if (r.getGoals() != null) {
			this.setlist2(r.getGoals());
		}
	}

	public void updateLists() {
		// Rebuilds both JLists from scratch after every move, in vector order, so display rows
		// stay aligned with list1 and list2.
		Enumeration temp = list1.elements();
		Vector list = new Vector();
		String s;
		while (temp.hasMoreElements()) {
			if (agent != null) {
			s = ((ATRole) temp.nextElement()).getName();
			} else {
			ATGoal g = ((ATGoal) temp.nextElement());
			s = new StringBuffer().append(g.getNum()).append(". ").append(g.getDescription()).toString();
			}
			list.add(s);
		}
		getRoles().setListData(list);

		temp = list2.elements();
		list = new Vector();
		while (temp.hasMoreElements()) {
			if (agent != null) {
			s = ((ATRole) temp.nextElement()).getName();
			} else {
			ATGoal g = ((ATGoal) temp.nextElement());
			s = new StringBuffer().append(g.getNum()).append(". ").append(g.getDescription()).toString();
			}
			list.add(s);
		}
		getAgentsRoles().setListData(list);
	}
}
