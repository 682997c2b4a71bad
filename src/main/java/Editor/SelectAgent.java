/*
 * Modal dialog that lists agent templates by name and turns the chosen one into a new agent
 * instance in the system. The constructor builds the layout, then fills the JList with the names
 * from the agents vector in order, so a selected row index is also the index into agents. Select
 * creates an ATagent2 from the system's next key and current instance count. It links the instance
 * to the template, gives it a default numbered name, and registers it with the system before
 * closing. Cancel closes without changes.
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

import system.ATagent;
import system.ATagent2;
import system.ATsystem;

public class SelectAgent extends JDialog {
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == SelectAgent.this.getSelectButton()) {
				SelectAgent.this.connEtoC1();
			}
			if (e.getSource() == SelectAgent.this.getCancelButton()) {
				SelectAgent.this.connEtoC3();
			}
		}
	}

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private JButton ivjCancelButton = null;
	private JButton ivjSelectButton = null;
	private JPanel ivjJFrameContentPane = null;

	private JScrollPane ivjJScrollPane1 = null;
	private JLabel ivjAgentLabel = null;
	private JList ivjAgentList = null;
	private Vector agents;
	/**
	 * Prefix of the default instance name; selectButton_ActionEvents appends the instance number
	 * to it.
	 */
	public static final String UNNAMED = "Unnamed Agent ";
	ATsystem sys;
	/**
	 * Passed unchanged to every ATagent2 this dialog creates.
	 */
	double version;

	public SelectAgent(Vector agents, ATsystem sys, double v) {
		super((Frame) null, true);
		this.agents = agents;
		this.sys = sys;
		version = v;
		initialize();
		Enumeration a = agents.elements();
		Vector names = new Vector();
		// Names are added in the order of agents, which selectButton_ActionEvents relies on to map
		// a row back to its template.
		while (a.hasMoreElements()) {
			ATagent agent = (ATagent) a.nextElement();
			names.addElement(agent.getName());
		}
		getAgentList().setListData(names);
	}

	/**
	 * Closes the dialog; sys is left as it was.
	 */
	public void cancelButton_ActionEvents() {
		this.dispose();

	}

	private void connEtoC1() {
		try {
			this.selectButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3() {
		try {
			this.cancelButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private JLabel getAgentLabel() {
		if (ivjAgentLabel == null) {
			try {
				ivjAgentLabel = new JLabel();
				ivjAgentLabel.setName("AgentLabel");
				ivjAgentLabel.setText("Agent Templates");
				ivjAgentLabel.setBounds(24, 22, 100, 17);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAgentLabel;
	}

	private JList getAgentList() {
		if (ivjAgentList == null) {
			try {
				ivjAgentList = new JList();
				ivjAgentList.setName("AgentList");
				ivjAgentList.setBounds(0, 0, 181, 132);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAgentList;
	}

	private JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new JButton();
				ivjCancelButton.setName("CancelButton");
				ivjCancelButton.setText("Cancel");
				ivjCancelButton.setBounds(250, 94, 100, 27);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	private JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(null);
				getJFrameContentPane().add(getJScrollPane1(),
						getJScrollPane1().getName());
				getJFrameContentPane().add(getAgentLabel(),
						getAgentLabel().getName());
				getJFrameContentPane().add(getSelectButton(),
						getSelectButton().getName());
				getJFrameContentPane().add(getCancelButton(),
						getCancelButton().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1.setBounds(22, 39, 186, 181);
				this.getJScrollPane1().setViewportView(this.getAgentList());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	private JButton getSelectButton() {
		if (ivjSelectButton == null) {
			try {
				ivjSelectButton = new JButton();
				ivjSelectButton.setName("SelectButton");
				ivjSelectButton.setText("Select");
				ivjSelectButton.setBounds(250, 46, 100, 27);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSelectButton;
	}

	/**
	 * Empty: a failure while creating or adding the instance is dropped, and since dispose comes
	 * last the dialog then stays open.
	 */
	private void handleException(Throwable exception) {
	}

	private void initConnections() throws Exception {
		getSelectButton().addActionListener(ivjEventHandler);
		getCancelButton().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {

			setName("SelectRole");
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setSize(390, 275);

			setContentPane(getJFrameContentPane());
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void selectButton_ActionEvents() {
		int index = this.getAgentList().getSelectedIndex();
		// Without a selection the index is -1, nothing is created and the dialog stays open.
		if (index > -1) {
			ATagent nextAgent = (ATagent) agents.elementAt(index);
			ATagent2 agent2 = new ATagent2(version, sys.getNextKey(), sys.getAgentInstanceCount());
			agent2.setAgent(nextAgent);
			// The count is read before addAgentInstance, so it counts only instances that already
			// exist.
			int num = sys.getAgentInstanceCount(); 
			// Example: a count of 2 gives num 2 and the name Unnamed Agent 3.
			agent2.setName(new StringBuffer().append(SelectAgent.UNNAMED).append(num + 1).toString());
			sys.addAgentInstance(agent2);
			// Dispose only after the instance is registered, so Select closes the dialog only when
			// an agent was actually added.
			this.dispose();
		}
	}
}
