/*
 * Runs a modeless dialog where the user moves State objects between a left list of candidates and
 * a right list of chosen states. The two Vectors hold the State objects, and each JList shows only
 * their names, rebuilt in the same order, so a selected row index is also the Vector index. Add
 * and Delete move one State between the Vectors and then redraw both lists. Finish is accepted
 * only when at least one state is chosen. It then copies the chosen Vector back to the owning
 * selection object, if there is one, and sets the done flag that the caller polls.
 */
package Transforms;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CMStateWindow extends JDialog
{
	private JButton addStateButton = null;
	private JButton deleteStateButton = null;
	private JButton finishButton = null;
	private JList selectedStates = null;
	private JPanel jFrameContentPane = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JScrollPane jScrollPane1 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * Row k of this list and of selectedStates shows the name of element k of list1 and list2,
	 * because every refresh rebuilds the names from the Vectors in order.
	 */
	private JList states = null;
	private Vector list1 = null; //a list of State objects
	private Vector list2 = null; //a list of selected State objects
	
	
	// Event Handler object 
	EventHandler eventHandler = new EventHandler();
	/**
	 * Set only by the constructor that takes a selection object, so Finish writes the result back
	 * only in that case.
	 */
	CMTransform10ComponentSelection cmt10cs = null;
	/**
	 * Becomes true only when Finish succeeds. isDone lets a waiting thread see that the user has
	 * finished.
	 */
	private boolean done = false;


/**
 * CMStateWindow constructor comment.
 */
public CMStateWindow(Vector cStates)
{
	// The false argument makes the dialog modeless, so show() returns at once and callers must
	// watch isDone instead of blocking.
	super((Frame) null, false);
	// Both Vectors must exist before setlist1 runs, because setlist1 appends into list1 rather
	// than replacing it.
	list1 = new Vector();
	list2 = new Vector();
	setlist1(cStates);
	// Passing the new empty list2 means the right-hand list starts empty with this constructor.
	setlist2(list2);
	initialize();
	
	return;
}


class EventHandler implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		// Compares by identity against the cached buttons. The lazy getters return the same
		// instances that initConnections registered.
		if (e.getSource() == CMStateWindow.this.getAddStateButton())
		{
			handleAddStateButton();
		}
		
		if (e.getSource() == CMStateWindow.this.getDeleteStateButton())
		{
			handleDeleteStateButton();
		}
		
		if (e.getSource() == CMStateWindow.this.getFinishButton())
		{
			handleFinishButton();
		}
	}
}


/**
 * CMStateWindow constructor comment.
 */
public CMStateWindow(Vector cStates, Vector vecSS)
{
	super((Frame) null, false);
	list1 = new Vector();
	list2 = new Vector();
	setlist1(cStates);
	setlist2(vecSS);
	initialize();
	
	return;
}


/**
 * CMStateWindow constructor comment.
 */
public CMStateWindow(CMTransform10ComponentSelection cmt10CSelection)
{
	super((Frame) null, false);

	cmt10cs = cmt10CSelection;
	list1 = new Vector();
	list2 = new Vector();
	// Reads the owner's candidate and preselected Vectors directly. setlist2 clones the latter, so
	// the owner's Vector is unchanged until Finish.
	setlist1(cmt10cs.candidateStates);
	setlist2(cmt10cs.vecSelectedStates);
	initialize();
	
	return;
}


public void addStateButton_ActionEvents()
{
	// A negative index means no row is highlighted, so nothing moves.
	int index = states.getSelectedIndex();
	if (index < 0) { return; }

	// The add must come before the remove because index refers to list1 before it shrinks. For
	// example, with list1 holding A, B and C and row 1 selected, B is appended to list2 and list1
	// becomes A and C.
	list2.add(list1.elementAt(index));
	list1.removeElementAt(index);
	
	updateLists();
	
	return;
}


private void handleAddStateButton()
{
	try
	{
		addStateButton_ActionEvents();
	}
	catch(Throwable exc)
	{
		handleException(exc);
	}
	
	return;
}


private void handleDeleteStateButton()
{
	try
	{
		deleteStateButton_ActionEvents();
	}
	catch(Throwable exc)
	{
		handleException(exc);
	}
	
	return;
}


private void handleFinishButton()
{
	try
	{
		finishButton_ActionEvents();
	}
	catch(Throwable exc)
	{
		handleException(exc);
	}
	
	return;
}


public void deleteStateButton_ActionEvents()
{
	// Mirrors the add step in the other direction, and a returned state goes to the end of the
	// left list.
	int index = getSelectedStates().getSelectedIndex();
	if (index < 0) { return; }

	list1.add(list2.elementAt(index));
	list2.removeElementAt(index);
	
	updateLists();
	
	return;
}


public void finishButton_ActionEvents()
{
	// An empty selection is refused, the dialog stays open and done stays false.
	if ((list2 != null) && (list2.size() > 0))
	{
		// Hands back a clone, so clearing the owner's Vector later leaves nothing tied to this
		// dialog's list.
		if (cmt10cs != null) { cmt10cs.vecSelectedStates = (Vector) list2.clone(); }
		done = true;
		// done is set before dispose, so a polling thread can go on as soon as it next checks.
		dispose();
	}
	else
	{
		String msg = "Every component must have one state that receives a moveReq message!";
		Object[] options = {"OK"};
		// The single OK option makes this a plain error notice with no choice to act on.
		JOptionPane.showOptionDialog(null, msg, "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
			null, options, options[0]);
	}
	
	return;
}


/**
 * Return the AddStateButton property value.
 * @return javax.swing.JButton
 */
private JButton getAddStateButton()
{
	try
	{
		if (addStateButton == null)
		{
			addStateButton = new JButton();
			addStateButton.setName("AddStateButton");
			addStateButton.setText("=> Add  =>");
			// Placement comes only from setBounds because the content pane uses a null layout.
			addStateButton.setBounds(210, 153, 97, 27);
			addStateButton.setActionCommand("AddState");
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return addStateButton;
}


/**
 * Return the DeleteProtocolButton property value.
 * @return javax.swing.JButton
 */
private JButton getDeleteStateButton()
{
	try
	{
		if (deleteStateButton == null)
		{
			deleteStateButton = new JButton();
			deleteStateButton.setName("DeleteProtocolButton");
			deleteStateButton.setText("<= Delete <=");
			deleteStateButton.setBounds(210, 205, 97, 27);
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return deleteStateButton;
}


/**
 * Return the FinishButton property value.
 * @return javax.swing.JButton
 */
private JButton getFinishButton()
{
	try
	{
		if (finishButton == null)
		{
			finishButton = new JButton();
			finishButton.setName("FinishButton");
			finishButton.setText("Finish");
			finishButton.setBounds(210, 353, 97, 27);
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return finishButton;
}


/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJFrameContentPane()
{
	try
	{
		if (jFrameContentPane == null)
		{
			jFrameContentPane = new JPanel();
			jFrameContentPane.setName("JFrameContentPane");
			// With a null layout, each child keeps the bounds set in its own getter.
			jFrameContentPane.setLayout(null);
			// The recursive call is harmless because the field is already assigned, so it returns
			// this same panel.
			getJFrameContentPane().add(getJScrollPane1(), getJScrollPane1().getName());
			getJFrameContentPane().add(getJScrollPane2(), getJScrollPane2().getName());
			getJFrameContentPane().add(getAddStateButton(), getAddStateButton().getName());
			getJFrameContentPane().add(getJLabel1(), getJLabel1().getName());
			getJFrameContentPane().add(getJLabel2(), getJLabel2().getName());
			getJFrameContentPane().add(getJLabel3(), getJLabel3().getName());
			getJFrameContentPane().add(getJLabel4(), getJLabel4().getName());
			getJFrameContentPane().add(getDeleteStateButton(), getDeleteStateButton().getName());
			getJFrameContentPane().add(getFinishButton(), getFinishButton().getName());
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return jFrameContentPane;
}


/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel1()
{
	try
	{
		if (jLabel1 == null)
		{
			jLabel1 = new JLabel();
			jLabel1.setName("JLabel1");
			jLabel1.setText("States");
			jLabel1.setBounds(34, 80, 146, 17);
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return jLabel1;
}


/**
 * Return the JLabel2 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel2()
{
	try
	{
		if (jLabel2 == null)
		{
			jLabel2 = new JLabel();
			jLabel2.setName("JLabel2");
			jLabel2.setText("Selected States");
			jLabel2.setBounds(327, 80, 104, 17);
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return jLabel2;
}


/**
 * Return the JLabel3 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel3()
{
	String text = "";

	if (jLabel3 == null)
	{
		try
		{
			jLabel3 = new JLabel();
			jLabel3.setName("JLabel3");
			jLabel3.setText(text);
			jLabel3.setBounds(25, 10, 475, 20);
			jLabel3.setHorizontalAlignment(JLabel.CENTER);
		}
		catch (Throwable exc)
		{
			handleException(exc);
		}
	}
	
	return jLabel3;
}


/**
 * Return the JLabel4 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel4()
{
	String text = "";

	if (jLabel4 == null)
	{
		try
		{
			jLabel4 = new JLabel();
			jLabel4.setName("JLabel4");
			jLabel4.setText(text);
			jLabel4.setBounds(25, 30, 475, 20);
			jLabel4.setHorizontalAlignment(JLabel.CENTER);
		}
		catch (Throwable exc)
		{
			handleException(exc);
		}
	}
	
	return jLabel4;
}


/**
 * Return the JScrollPane1 property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJScrollPane1()
{
	try
	{
		if (jScrollPane1 == null)
		{
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setName("JScrollPane1");
			jScrollPane1.setBounds(33, 105, 160, 275);
			// The list sits inside the scroll pane so that long state lists scroll.
			jScrollPane1.setViewportView(getStates());
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return jScrollPane1;
}


/**
 * Return the JScrollPane2 property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJScrollPane2()
{
	try
	{
		if (jScrollPane2 == null)
		{
			jScrollPane2 = new JScrollPane();
			jScrollPane2.setName("JScrollPane2");
			jScrollPane2.setBounds(325, 105, 160, 275);
			jScrollPane2.setViewportView(getSelectedStates());
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return jScrollPane2;
}


/**
 * Return the SelectedStates property value.
 * @return javax.swing.JList
 */
private JList getSelectedStates()
{
	try
	{
		if (selectedStates == null)
		{
			selectedStates = new JList();
			selectedStates.setName("Selected States");
			selectedStates.setBounds(0, 0, 160, 120);
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return selectedStates;
}


/**
 * Return the States property value.
 * @return javax.swing.JList
 */
private JList getStates()
{
	try
	{
		if (states == null)
		{
			states = new JList();
			states.setName("States");
			states.setBounds(0, 0, 157, 272);
		}
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}

	return states;
}


/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
 private void handleException(Throwable exception)
{
	// Every caught Throwable in this class ends here, and the body takes no action on it.
	return;
}


private void initConnections() throws java.lang.Exception
{
	// All three buttons share one handler, which tells them apart by event source.
	getAddStateButton().addActionListener(eventHandler);
	getDeleteStateButton().addActionListener(eventHandler);
	getFinishButton().addActionListener(eventHandler);
	
	return;
}


/**
 * Initialize the class.
 */
private void initialize()
{
	try
	{
		// Set the graphical properties of the Frame.
		setName("StateWindow");
		setTitle("Select States For Receiving Calls to Move");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(525, 435);
		// Building the content pane creates every component through the lazy getters, so
		// initConnections then attaches listeners to those same instances.
		setContentPane(getJFrameContentPane());
		// May throw a checked Exception, which the surrounding catch passes to handleException.
		initConnections();
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return;
}


/**
 * @return boolean
 */
public boolean isDone()
{
	return done;
}


/**
 * @param newDone boolean
 */
public void setDone(boolean newDone)
{
	done = newDone;
	return;
}


/**
 * @param newValue java.util.Vector
 */
public void setlist1(Vector newValue)
{
	try
	{
		// A null argument or a non-State element throws here, or partway through the loop. The
		// exception is caught below, and setListData is then skipped.
		Enumeration temp = newValue.elements();
		Vector list = new Vector();
		State s = null;
		
		while(temp.hasMoreElements())
		{
			s = (State) temp.nextElement();
			// Keeps list1 and the name list in step, so row indexes match the Vector.
			list1.add(s); //need a list of States
			list.add(s.getName()); //and a list of their corresponding Strings
		}
		
		getStates().setListData(list);
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return;
}


/**
 * @param newValue java.util.Vector
 */
public void setlist2(Vector newValue)
{
	try
	{
		// Works on a clone, so the dialog's edits never touch the caller's Vector directly.
		list2 = (Vector) newValue.clone(); //the list of States
		Enumeration temp = list2.elements();
		Vector list = new Vector();
		State s = null;
		
		while(temp.hasMoreElements())
		{
			s = (State) temp.nextElement();
			list.add(s.getName()); //and a list of their corresponding Strings
		}
		
		getSelectedStates().setListData(list);
	}
	catch (Throwable exc)
	{
		handleException(exc);
	}
	
	return;
}


public void updateLists()
{
	// Rebuilds both name lists from the current Vectors after each move, which keeps the
	// row-to-index match intact.
	Enumeration temp = list1.elements();
	Vector list = new Vector();
	State s = null;
	
	while (temp.hasMoreElements())
	{
		s = (State) temp.nextElement();
		list.add(s.getName());
	}
	getStates().setListData(list);

	//update second list
	temp = list2.elements();
	list = new Vector();

	while (temp.hasMoreElements())
	{
		s = (State) temp.nextElement();
		list.add(s.getName());
	}
	
	getSelectedStates().setListData(list);
	
	return;
}
}
