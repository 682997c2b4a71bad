package Editor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import system.ATagentComponent;
import system.ATobject;
import system.ATstate;
import system.ATstatetable;
import system.ATsystem;
import system.ATtableElement;
import system.ATtransition;

/**
 * State diagram editor panel: the states and transitions of one state table, that of a
 * conversation's initiator or responder, of a task or of a component. linestatus tracks a pending
 * transition add: NORMAL, then WAIT_FIRST_POINT and WAIT_SECOND_POINT.
 */
public class ConversationPanel extends ATpanel {

	/**
	 * Stays null until setTable or setComponent; while null, addState and addTransition only show
	 * a message and the mouse methods do nothing.
	 */
	private ATstatetable table = null;
	ATtableElement selectedState = null;
	ATtransition selectedTrans = null;
	ATtableElement first = null;		// source state of a pending transition

	// + Constructor
	public ConversationPanel(double v) {
		super(v);

			// Enable mouse and mouse motion events
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
			// add a pop-up menu
			popup = new PopupMenu();
			add(popup);
	}

	// + Popup Menu supp. methods

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// These command strings must match the ones setStatePopup and setTransPopup pass to
		// addItem.
		if(command.equals("stateName")) {
			ObjName oN = new ObjName(selectedState);
			oN.show();
		}
		else if(command.equals("stateActions")) {
			// One action a line; blank lines give no action.
			JTextArea text = new JTextArea(8, 30);
			// The cast holds because processMouseEvent builds the state menu only when
			// selectedState is an ATstate.
			Enumeration a = ((ATstate)selectedState).returnActions();
			while(a.hasMoreElements())
				text.append(a.nextElement() + "\n");
			if(JOptionPane.showConfirmDialog(this, new JScrollPane(text), "Actions of " + selectedState.getName(),
					JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				Vector list = new Vector();
				String[] lines = text.getText().split("\n");
				for(int i = 0; i < lines.length; i++)
					if(lines[i].trim().length() > 0)
						list.addElement(lines[i].trim());
				((ATstate)selectedState).setActions(list);
			}
		}
		else if(command.equals("transProperties")) {
			TransPropertiesDialog tP = new TransPropertiesDialog(selectedTrans.getRecMessage(),
				selectedTrans.getGuardCondition(), selectedTrans.getTransMessage());
			tP.setTrans(selectedTrans);
			tP.show();
		}
		else if(command.equals("delete")) {
			// getSelectedObject and getSelectedObjectName compare selected by identity, so
			// selected must be set from the same "state" and "trans" literals.
			if(selected.equals("trans")) {
				table.removeTransition(selectedTrans);
				selectedTrans = null;
			} else if(selected.equals("state")) {
				// A state that still has transitions is kept, so no transition is left pointing at
				// a removed state.
				if(((ATstate)selectedState).transitionCount() < 1) {
					table.removeState(selectedState);
					selectedState = null;
				} else
					sysMsg("Remove transitions first");
			}
			selected = null;
		}
			// Every menu command ends a pending transition add.
			cancelAddTransition();
			repaint();
	}

	/**
	 * Adds a state with a name the table does not have yet, placed in rows of four below the
	 * start and end states.
	 */
	public void addState() {
		if(table == null) {
			sysMsg("No state diagram shown");
			return;
		}
		cancelAddTransition();
		// The search for a free name starts at num and counts up. For the place, num 1 gives
		// (100,220), and num 5 wraps to a new row at (100,320).
		int num = table.getStateCount() - 1;
		int i = num;
		while(table.repeatName("State" + i))
			i++;
		ATstate s = new ATstate(version, sys.getNextKey());
		s.setName("State" + i);
		s.setCoordinates(100+((num-1)%4)*120, 220+((num-1)/4)*100, 60, 40);
		table.addState(s);
		repaint();
	}

	public void addTransition() {
		if(table == null) {
			sysMsg("No state diagram shown");
			return;
		}
		// The next mouseDown picks the source state instead of selecting.
		linestatus = WAIT_FIRST_POINT;
		sysMsg("  Select FROM state");
	}

	public void cancelAddTransition() {
		if(linestatus != NORMAL) {
			linestatus = NORMAL;
			sysMsg(" <cancel operation>");
		}
	}

	public void clear(){}

	/**
	 * Clears every state and transition selection, so at most the one selected next is marked.
	 */
	public void deselectAll() {
		if(table == null) return;
		Enumeration states = table.returnStates();
		Enumeration trans = table.returnTrans();
		while(states.hasMoreElements())
			((ATtableElement)states.nextElement()).Selected = false;
		while(trans.hasMoreElements())
			((ATtransition)trans.nextElement()).Selected = false;
	}

	/**
	 * The state hit, else null. When several states contain the point, the last one wins.
	 */
	ATtableElement findState(int x, int y) {
		ATtableElement s, hit = null;
		Enumeration states = table.returnStates();
		while(states.hasMoreElements()) {
			s = (ATtableElement)states.nextElement();
			// checkSelected returns false when the point is on the element, so a hit is the
			// negated result.
			if(!s.checkSelected(x,y))
				hit = s;
		}
		return hit;
	}

	/**
	 * States are checked before transitions. checkSelected marks the transition hit, and clears
	 * the others.
	 */
	public boolean findSelectedObject(int x, int y) {
		ATtransition t;
		selected = null;
		if(table == null) return false;
		// Unlike mouseDown, this leaves the states' Selected flags unchanged.
		selectedState = findState(x,y);
		if(selectedState != null) {
			selected = "state";
			return true;
		}
		Enumeration trans = table.returnTrans();
		while(trans.hasMoreElements()) {
			t = (ATtransition)trans.nextElement();
			if(!t.checkSelected(x,y)) {
				selected = "trans";
				selectedTrans = t;
			}
		}
		return selected == "trans";
	}

	public Image formPrintImage() {
		// Needs c[3] and c[4] from getPages.
		Image img = createImage(c[3]+5,c[4]+5);
		Graphics stateGraphics = img.getGraphics();
		stateGraphics.setColor(Color.white);
		stateGraphics.fillRect(0,0,c[3]+5,c[4]+5);
		stateGraphics.setColor(Color.black);
		stateGraphics.drawString("State Diagram",10,10);
		if(table != null)
			table.draw(stateGraphics);
		return img;
	}

	/**
	 * Only state extents count toward the page area.
	 */
	public int[] getPages() {
		int maxX=0, maxY=0;
		ATtableElement s;
		if(table != null) {
			Enumeration states = table.returnStates();
			while(states.hasMoreElements()) {
				s = (ATtableElement)states.nextElement();
				if(s.getGrfx().x2() > maxX)
					maxX = s.getGrfx().x2();
				if(s.getGrfx().y2() > maxY)
					maxY = s.getGrfx().y2();
			}
		}
		// With no table or no states, this passes 0,0.
		return pageGrid(maxX, maxY);
	}

	public ATobject getSelectedObject() {
		if(selected == "state") return selectedState;
		else if(selected == "trans") return selectedTrans;
		else return null;
	}

	public String getSelectedObjectName() {
		if(selected == "state") return "State: "+selectedState.getName();
		else if(selected == "trans") return "Transition";
		return "";
	}

	public ATstatetable getTable() { return table; }

	public void initPanel(ATobject object) {
		if(object instanceof ATsystem)
			sys = (ATsystem)object;
	}

	// Mouse Methods

	/**
	* effects:
	* mouseDown ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseDown(int x, int y, ATsystem sys) {
		ATtableElement s;
		ATtransition t;

		// Resetting newPt makes the first drag of this gesture add a new bend point.
		newPt=0;
		x_pos = x;
		y_pos = y;
		if(table == null) return true;

		if(linestatus == NORMAL) {
			selected = null;
			s = findState(x,y);
			// findState leaves the flags alone, so clearing them after the lookup still leaves
			// only the state hit marked.
			deselectAll();
			if(s != null) {
				s.Selected = true;
				selectedState = s;
				selected = "state";
				return true;
			}
			Enumeration trans = table.returnTrans();
			while(trans.hasMoreElements()) {
				t = (ATtransition)trans.nextElement();
				// Only the first transition hit stays selected and the later ones are cleared.
				// findSelectedObject keeps the last one instead.
				if(!t.checkSelected(x,y) && selected == null) {
					selectedTrans = t;
					selected = "trans";
				} else
					t.Selected = false;
			}
			return true;
		}
		// first click of adding a transition: the state hit becomes its source
		else if(linestatus == WAIT_FIRST_POINT) {
			// On a miss the panel keeps waiting for a source state.
			first = findState(x,y);
			if(first != null) {
				linestatus = WAIT_SECOND_POINT;
				sysMsg("  Select TO state");
			}
		}
		// A miss keeps waiting for the target. The same state again makes a loop.
		else if(linestatus == WAIT_SECOND_POINT) {
			s = findState(x,y);
			if(s != null) {
				// The key comes from the sys argument, which shadows the field.
				t = new ATtransition(version, sys.getNextKey());
				t.setCoordinates(first, s);
				table.addTransition(t);
				linestatus = NORMAL;
				sysMsg("Transition added");
			}
		}
		return true;
	}

	/**
	* effects:
	* mouseDrag ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseDrag(int x, int y, ATsystem sys) {
		ATtableElement s;
		ATtransition t;

		// ignore drags outside the positive drawing area
		if(!(x > 0 && y > 0) || table == null)
			return true;
		x_pos = x;
		y_pos = y;

		Enumeration states = table.returnStates();
		while(states.hasMoreElements()) {
			s = (ATtableElement)states.nextElement();
			// All flagged states move, but after mouseDown at most one is flagged.
			if(s.Selected)
				s.move(x, y);
		}
		Enumeration trans = table.returnTrans();
		while(trans.hasMoreElements()) {
			t = (ATtransition)trans.nextElement();
			if(t.Selected) {
				// The first drag event of a gesture adds a bend point and later ones move it.
				if(newPt == 0) {
					t.addPoint(x,y);
					newPt = 1;
				}
				t.movePoint(x,y);
			}
		}
		return true;
	}

	/**
	* effects:
	* mouseUp ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseUp(int x, int y, ATsystem sys) {
		// The next drag starts a new bend point instead of moving this one.
		newPt=0;
		// only a selected transition has its points arranged
		if(selectedTrans != null && selectedTrans.Selected)
			selectedTrans.arrange_pts();
		return true;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0,0,d.width,d.height);
		g.setColor(Color.black);
		if(table != null)
			table.draw(g);
	}

	public void printPage(Graphics g, int pageIndex, Image i) {
		printSlice(g, pageIndex, i);
	}

	// The event processing method
	public synchronized void processMouseEvent(MouseEvent e) {
		// Some platforms raise the popup trigger on press and others on release; both pass through
		// here.
		if(e.isPopupTrigger()) {
			x_pos = e.getX();
			y_pos = e.getY();
			// The menu is rebuilt on every trigger for the kind of object under the pointer. The
			// start and end states have no commands, so they get no menu.
			if(findSelectedObject(x_pos,y_pos)) {
				popup.removeAll();
				if(selected.equals("trans"))
					setTransPopup();
				else if(selectedState instanceof ATstate)
					setStatePopup();
				if(popup.getItemCount() > 0)
					popup.show(this,x_pos,y_pos);
			}
		} else super.processMouseEvent(e);
	}

	public void setComponent(ATagentComponent c) {
		setTable(c.getStateTable());
	}

	public void setStatePopup() {
		addItem("Name", "stateName");
		addItem("Actions", "stateActions");
		popup.addSeparator();
		addItem("Delete", "delete");
	}

	public void setTable(ATstatetable t) {
		table = t;
		// Any pending transition add ends here without the cancel message.
		selected = null;
		linestatus = NORMAL;
		repaint();
	}

	public void setTransPopup() {
		addItem("Properties", "transProperties");
		popup.addSeparator();
		addItem("Delete", "delete");
	}

}
