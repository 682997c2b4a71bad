/*
 * Pairs an ATstatetable with wrapper States and Transitions that point at its elements. The
 * wrappers are either built from the table or handed in ready-made. copy builds a parallel AT
 * table with new wrappers, and findState maps an AT element back to its State by identity. show
 * prints the names for tracing.
 */
package Transforms;

import java.util.Enumeration;
import java.util.Vector;

import system.ATendState;
import system.ATstartState;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * A state table: wraps an ATstatetable with its States and Transitions.
 */
public class StateTable {

	private ATstatetable atStateTable = null;
	private Vector states = null;
	private Vector transitions = null;
	private TSystem sys = null;

	/**
	 * Keeps the given Vectors as they are, without copying. copy relies on this and fills
	 * newStates and newTransitions after constructing the copy.
	 */
	public StateTable(ATstatetable st, Vector newStates, Vector newTransitions, TSystem tSys) {
		atStateTable = st;
		states = newStates;
		transitions = newTransitions;
		sys = tSys;
	}

	/**
	 * Builds a StateTable from an ATstatetable: a State per element and a Transition per
	 * ATtransition with its from and to States set.
	 */
	public StateTable(ATstatetable st, TSystem tSys) {
		atStateTable = st;
		sys = tSys;
		states = new Vector();
		transitions = new Vector();
		Enumeration e = st.returnStates();
		while (e.hasMoreElements()) {
			// Every state is wrapped, with no conversations, before any transition is read, so
			// that findState can resolve both ends of each transition.
			states.add(new State((ATtableElement)e.nextElement(), null, tSys));
		}
		e = st.returnTrans();
		while (e.hasMoreElements()) {
			ATtransition atTransition = (ATtransition)e.nextElement();
			Transition t = Transition.translateIn(atTransition, tSys);
			// findState gives null when the element is not among this table's states.
			t.setFrom(findState(atTransition.getCurrentState()));
			t.setTo(findState(atTransition.getNextState()));
			transitions.add(t);
		}
	}

	/**
	 * Copies a StateTable: a new ATstatetable whose states and transitions are new AT objects too.
	 * @return StateTable
	 */
	public StateTable copy() {
		ATstatetable newSt = new ATstatetable(sys.version, sys.atSys.getNextKey());
		Vector newStates = new Vector();
		Vector newTransitions = new Vector();
		StateTable copy = new StateTable(newSt, newStates, newTransitions, sys);
		for (int i = 0; i < states.size(); i++) {
			State s = (State)states.elementAt(i);
			ATtableElement e = s.getElement();
			State s2;
			// the new table has its own start and end states
			if (e instanceof ATstartState || e instanceof ATendState) {
				// Start and end states are not copied. The States for them wrap the elements of
				// the same name in newSt, so the copy shares no start or end element with the
				// original.
				s2 = new State(newSt.findStatebyname(e.getName()), s.getConversations(), sys);
			} else {
				s2 = s.copy();
				newSt.addState(s2.getElement());
			}
			// newStates keeps the order of states, so an index into states finds the matching
			// copy. The transition loop depends on this.
			newStates.add(s2);
		}
		for (int i = 0; i < transitions.size(); i++) {
			Transition t = (Transition)transitions.elementAt(i);
			Transition t2 = t.copy();
			// Example: a transition from states[2] to states[0] gets newStates[2] as its source
			// and newStates[0] as its target.
			State from = (State)newStates.elementAt(states.indexOf(t.getFrom()));
			State to = (State)newStates.elementAt(states.indexOf(t.getTo()));
			t2.setFrom(from);
			t2.setTo(to);
			// Coordinates are taken again from the copied elements, so the new AT transition joins
			// the new states rather than the old ones.
			t2.getAtTransition().setCoordinates(from.getElement(), to.getElement());
			newSt.addTransition(t2.getAtTransition());
			newTransitions.add(t2);
		}
		return copy;
	}

	// the State wrapping the given element
	State findState(ATtableElement e) {
		for (int i = 0; i < states.size(); i++) {
			State s = (State)states.elementAt(i);
			// Matches by identity, so two elements with the same name are told apart.
			if (s.getElement() == e) {
				return s;
			}
		}
		return null;
	}

	public ATstatetable getAtStateTable() {
		return atStateTable;
	}

	public Vector getStates() {
		return states;
	}

	public Vector getTransitions() {
		return transitions;
	}

	public boolean hasState(String name) {
		if (states != null) {
			for (int i = 0; i < states.size(); i++) {
				State s = (State)states.elementAt(i);
				if (s.getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setTransitions(Vector newTransitions) {
		transitions = newTransitions;
	}

	/**
	 * Shows the states and transitions.
	 */
	public void show() {
		System.out.print("States: ");
		if (states != null) {
			for (int i = 0; i < states.size(); i++) {
				State s = (State)states.elementAt(i);
				System.out.print(s.getName());
				// A comma goes only between names, never after the last one.
				if (i+1 < states.size()) {
					System.out.print(", ");
				}
			}
		}
		System.out.println();
		if (transitions != null) {
			for (int i = 0; i < transitions.size(); i++) {
				Transition t = (Transition)transitions.elementAt(i);
				t.show();
			}
		}
	}
}
