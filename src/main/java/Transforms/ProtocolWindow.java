/*
 * Shows a dialog with two lists for assigning protocols to one send or receive event: the left
 * list holds protocols not yet chosen, and the right holds the event's current ones. Add and
 * Delete move the selected Protocol between the vectors list1 and list2, change the event's own
 * protocol vector at the same time, and call updateLists to rebuild both JLists from the protocol
 * names. Finish refuses an empty choice; otherwise it stores a copy of list2 on the event, sets
 * done and disposes the dialog. Widgets are built lazily by getters at fixed pixel bounds, and
 * failures go to handleException.
 */
package Transforms;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProtocolWindow extends javax.swing.JDialog {
	/*
	 * Add Button
	 */
	private javax.swing.JButton ivjAddProtocolButton = null;

	/*
	 * Delete Button
	 */
	private javax.swing.JButton ivjDeleteProtocolButton = null;

	/*
	 * Finish Button
	 */
	private javax.swing.JButton ivjFinishButton = null;

	/*
	 * Lists for Protocol Generation
	 */
	private javax.swing.JList ivjEventsProtocols = null;

	private javax.swing.JPanel ivjJFrameContentPane = null;

	private javax.swing.JLabel ivjJLabel1 = null;

	private javax.swing.JLabel ivjJLabel2 = null;

	private javax.swing.JLabel ivjJLabel3 = null;

	private javax.swing.JLabel ivjJLabel4 = null;

	private javax.swing.JScrollPane ivjJScrollPane1 = null;

	private javax.swing.JScrollPane ivjJScrollPane2 = null;

	private javax.swing.JList ivjProtocols = null;

	/**
	 * Kept in the same order as the rows of the left JList, so a selected row index is also an
	 * index into this vector.
	 */
	private Vector list1 = null; // all possible protocols

	/**
	 * Kept in the same order as the rows of the right JList, for the same reason as list1.
	 */
	private Vector list2 = null; // list of event Protocols

	class IvjEventHandler implements java.awt.event.ActionListener {
		/**
		 * The getters are lazy and return the one stored instance, so comparing the source with
		 * them by reference identifies which button fired.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == ProtocolWindow.this.getAddProtocolButton()) {
				connEtoC1();
			}
			if (e.getSource() == ProtocolWindow.this
					.getDeleteProtocolButton()) {
				connEtoC2();
			}
			if (e.getSource() == ProtocolWindow.this.getFinishButton()) {
				connEtoC3();
			}
		}
	};

	/**
	 * One handler serves all three buttons; it is registered in initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * Each constructor sets one of se and re and leaves the other null, so the handlers test both
	 * and act on whichever is present.
	 */
	SendEvent se = null;

	ReceiveEvent re = null;

	Protocol p = null;

	/**
	 * Set only by a successful Finish, the one way the dialog closes, so callers can wait for a
	 * confirmed choice.
	 */
	private boolean done = false; // protocol selection has been finished

	public ProtocolWindow(Vector protocols, ReceiveEvent receiveEvent) {
		// The dialog is non-modal and has no owner, so showing it does not block the caller;
		// completion is seen through isDone.
		super((Frame) null, false);
		re = receiveEvent;
		list1 = new Vector();
		list2 = new Vector();
		// setlist1 appends to list1 rather than replacing it, so it must run on the fresh empty
		// vector created just above.
		setlist1(protocols);
		setlist2(re.getProtocols());
		// Runs after re is set, so getJLabel3 can put the event's toString into its text.
		initialize();
	}

	public ProtocolWindow(Vector protocols, SendEvent sendEvent) {
		super((Frame) null, false);
		se = sendEvent;
		list1 = new Vector();
		list2 = new Vector();
		setlist1(protocols);
		setlist2(se.getProtocols());
		initialize();
	}

	public void addProtocolButton_ActionEvents() {
		// A return of -1 means no row is selected, and the method then does nothing.
		int index = ivjProtocols.getSelectedIndex();
		if (index < 0) {
			return;
		}

		// The event is updated at once; Finish then gives it its own copy of list2.
		if (se != null) {
			if (se.getProtocols() == null)
				se.setProtocols(new Vector());

			// Example: if list1 is [A, B, C] and row 1 is selected, B is appended to the event's
			// protocols and to list2, and list1 becomes [A, C].
			se.getProtocols().add(list1.elementAt(index));
		}
		if (re != null) {
			if (re.getProtocols() == null)
				re.setProtocols(new Vector());
			re.getProtocols().add(list1.elementAt(index));
		}
		list2.add(list1.elementAt(index));
		list1.removeElementAt(index);

		updateLists();
	}

	/**
	 * The three connEtoC wrappers catch every Throwable, so no exception from a button handler
	 * leaves the Swing event thread.
	 */
	private void connEtoC1() {
		try {
			addProtocolButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2() {
		try {
			deleteProtocolButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3() {
		try {
			finishButton_ActionEvents();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void deleteProtocolButton_ActionEvents() {
		int index = getEventsProtocols().getSelectedIndex();

		if (index < 0)
			return;

		if (re != null) {
			// Vector.remove(Object) drops the first element equal to p, so only one copy is taken
			// out if the event holds duplicates.
			Protocol p = (Protocol) list2.elementAt(index);
			re.getProtocols().remove(p);
		}
		if (se != null) {
			Protocol p = (Protocol) list2.elementAt(index);
			se.getProtocols().remove(p);
		}

		// The protocol goes back to the end of list1, not to its old position, so the left list's
		// order can change after an add followed by a delete.
		list1.add(list2.elementAt(index));
		list2.removeElementAt(index);
		updateLists();
	}

	public void finishButton_ActionEvents() {

		// An empty right list keeps the dialog open and shows the warning instead, so a successful
		// Finish always leaves at least one protocol on the event.
		if (list2 != null && list2.size() > 0) {
			if (re != null) {
				re.setProtocols((Vector) list2.clone());
			}
			if (se != null) {
				se.setProtocols((Vector) list2.clone());
			}
			done = true;
			dispose();
		} else {
			String msg = "Every external event must \nbelong to at least one protocol!";
			Object[] options = { "OK" };

			// The dialog has a null parent and a single OK option, and its return value is not
			// used.
			JOptionPane.showOptionDialog(null, msg, "Warning",
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					null, options, options[0]);
		}

	}

	private javax.swing.JButton getAddProtocolButton() {
		if (ivjAddProtocolButton == null) {
			try {
				ivjAddProtocolButton = new javax.swing.JButton();
				ivjAddProtocolButton.setName("AddProtocolButton");
				ivjAddProtocolButton.setText("=> Add  =>");
				ivjAddProtocolButton.setBounds(210, 153, 97, 27);
				ivjAddProtocolButton.setActionCommand("AddProtocol");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddProtocolButton;
	}

	private javax.swing.JButton getDeleteProtocolButton() {
		if (ivjDeleteProtocolButton == null) {
			try {
				ivjDeleteProtocolButton = new javax.swing.JButton();
				ivjDeleteProtocolButton.setName("DeleteProtocolButton");
				ivjDeleteProtocolButton.setText("<= Delete <=");
				ivjDeleteProtocolButton.setBounds(210, 205, 97, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDeleteProtocolButton;
	}

	private javax.swing.JList getEventsProtocols() {
		if (ivjEventsProtocols == null) {
			try {
				ivjEventsProtocols = new javax.swing.JList();
				ivjEventsProtocols.setName("Events Protocols");
				ivjEventsProtocols.setBounds(0, 0, 160, 120);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEventsProtocols;
	}

	private javax.swing.JButton getFinishButton() {
		if (ivjFinishButton == null) {
			try {
				ivjFinishButton = new javax.swing.JButton();
				ivjFinishButton.setName("FinishButton");
				ivjFinishButton.setText("Finish");
				ivjFinishButton.setBounds(210, 353, 97, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFinishButton;
	}

	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				// With no layout manager, every child is placed by the setBounds call in its
				// getter.
				ivjJFrameContentPane.setLayout(null);
				// The recursive getter call returns the field assigned just above, so it does not
				// build a second panel.
				getJFrameContentPane().add(getJScrollPane1(),
						getJScrollPane1().getName());
				getJFrameContentPane().add(getJScrollPane2(),
						getJScrollPane2().getName());
				getJFrameContentPane().add(getAddProtocolButton(),
						getAddProtocolButton().getName());
				getJFrameContentPane().add(getJLabel1(), getJLabel1().getName());
				getJFrameContentPane().add(getJLabel2(), getJLabel2().getName());
				getJFrameContentPane().add(getJLabel3(), getJLabel3().getName());
				getJFrameContentPane().add(getJLabel4(), getJLabel4().getName());
				getJFrameContentPane().add(getDeleteProtocolButton(),
						getDeleteProtocolButton().getName());
				getJFrameContentPane().add(getFinishButton(),
						getFinishButton().getName());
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
				ivjJLabel1.setText("Protocols");
				ivjJLabel1.setBounds(34, 80, 146, 17);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	private javax.swing.JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Event's Protocols");
				ivjJLabel2.setBounds(327, 80, 104, 17);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}

	private javax.swing.JLabel getJLabel3() {
		// If neither se nor re is set, the label keeps this empty text.
		String text = "";
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				if (re != null) {
					text = "Choose the protocols the Receive Event:  ";
					text += re.toString() + "  belongs to.";
				}
				if (se != null) {
					text = "Choose the protocols the Send Event:  ";
					text += se.toString() + "  belongs to.";
				}
				ivjJLabel3.setText(text);
				ivjJLabel3.setBounds(25, 10, 475, 20);
				ivjJLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}

	private javax.swing.JLabel getJLabel4() {
		String text = "";
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel3");
				if (re != null) {
					text = "The transition is highlighted in the task diagram.";
				}
				if (se != null) {
					text = "The transition is highlighted in the task diagram.";
				}
				ivjJLabel4.setText(text);
				ivjJLabel4.setBounds(25, 30, 475, 20);
				ivjJLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}

	private javax.swing.JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1.setBounds(33, 105, 160, 275);
				ivjJScrollPane1.setViewportView(getProtocols());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	private javax.swing.JScrollPane getJScrollPane2() {
		if (ivjJScrollPane2 == null) {
			try {
				ivjJScrollPane2 = new javax.swing.JScrollPane();
				ivjJScrollPane2.setName("JScrollPane2");
				ivjJScrollPane2.setBounds(325, 105, 160, 275);
				ivjJScrollPane2.setViewportView(getEventsProtocols());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane2;
	}

	private javax.swing.JList getProtocols() {
		if (ivjProtocols == null) {
			try {
				ivjProtocols = new javax.swing.JList();
				ivjProtocols.setName("Protocols");
				ivjProtocols.setBounds(0, 0, 157, 272);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProtocols;
	}

	/**
	 * The body is empty, so any Throwable routed here is dropped and the widget or list being
	 * built stays in whatever state it reached.
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Called from initialize after the content pane is built, so the same lazily created button
	 * instances get the listener.
	 */
	private void initConnections() throws java.lang.Exception {

		getAddProtocolButton().addActionListener(ivjEventHandler);
		getDeleteProtocolButton().addActionListener(ivjEventHandler);
		getFinishButton().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("ProtocolWindow");
			setTitle("Event's Protocols");
			// Only Finish closes the dialog: the caller waits for a choice of at least one protocol.
			setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
			setSize(525, 435);
			setContentPane(getJFrameContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean newDone) {
		done = newDone;
	}

	/**
	 * If the new event has no protocol vector, list2 and the right list keep their previous
	 * contents.
	 */
	public void setEvent(ReceiveEvent rec) {
		re = rec;
		if (rec.getProtocols() != null) {
			setlist2(rec.getProtocols());
		}
	}

	public void setEvent(SendEvent send) {
		se = send;
		if (send.getProtocols() != null) {
			setlist2(send.getProtocols());
		}
	}

	public void setlist1(Vector newValue) {
		try {
			// A null argument throws here; the exception is caught below and list1 stays as it
			// was.
			Enumeration temp = newValue.elements();
			Vector list = new Vector();
			while (temp.hasMoreElements()) {
				Protocol p = (Protocol) temp.nextElement();
				list1.add(p);
				list.add(p.getName());
			}
			// The JList shows names only, while list1 keeps the Protocol objects, with row i
			// matching element i.
			getProtocols().setListData(list);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void setlist2(Vector newValue) {
		try {
			// The clone means that moving entries in list2 does not change the vector passed in;
			// the event's own vector is updated separately by the add and delete handlers.
			list2 = (Vector) newValue.clone();
			Enumeration temp = list2.elements();
			Vector list = new Vector();
			while (temp.hasMoreElements()) {
				Protocol p = (Protocol) temp.nextElement();
				list.add(p.getName());
			}
			getEventsProtocols().setListData(list);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}

	}

	/*
	 * update the displayed list after an "add" or "delete" action
	 */
	public void updateLists() {
		// Both lists are rebuilt from scratch after each change, which keeps every displayed row
		// index in step with its vector.
		Enumeration temp = list1.elements();
		Vector list = new Vector();
		while (temp.hasMoreElements()) {
			Protocol p = (Protocol) temp.nextElement();
			list.add(p.getName());
		}
		getProtocols().setListData(list);

		temp = list2.elements();
		list = new Vector();
		while (temp.hasMoreElements()) {
			Protocol p = (Protocol) temp.nextElement();
			list.add(p.getName());
		}
		getEventsProtocols().setListData(list);
	}

}
