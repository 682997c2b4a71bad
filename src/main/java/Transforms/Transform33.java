package Transforms;

import java.util.Vector;

import system.ATendState;
import system.ATstartState;
import system.ATstate;
import system.ATtableElement;
import system.ATtransition;

/**
 * Implements transformation 3.3 which, where a conversation has more than
 * one end state, redirects its end transitions to a new "Null" state
 * (setting a BRANCH value in an action) and adds guarded transitions from
 * that state on to the original end states.
 */
public class Transform33 extends Transform {

	// system before and after the transformation, used by unDo()
	TSystem currentSys = null, beforeSys = null;

	// reference to the system being transformed
	TSystem sys = null;

	/**
	 * Constructor calls methods to perform the transformation.
	 * 
	 * @param t
	 *            - The system to which the transformation is applied
	 */
	public Transform33(TSystem t) {
		// keep a reference to the system
		sys = t;
		// check the system is suitable input for the transformation
		if (applicable(sys, null)) {
			// run the transformation
			execute(null);
		}
	} //end Transform33()

	/**
	 * Check that the supplied target system is suitable for the
	 * transformation.
	 * 
	 * @param target
	 *            - The system to check
	 */
	public static boolean applicable(Object target, Object params) {
		// input system must have at least roles, tasks, protocols and agents
		// with the mapping:
		// one component per agent
		// one task per role
		if (target instanceof TSystem) {
			// Requires the same system shape as transformations 3.1 and 3.2.
			TSystem t = (TSystem) target;
			if (t.roles != null && t.tasks != null && t.protocols != null
					&& t.agents != null && t.rolesCovered()
					&& t.noDuplicateTasks()) {
				return true;
			} else
				return false;
		} else
			return false;
	} // end applicable()


	/**
	 * Create the AdaptiveTracker state for <code>s</code>, placed halfway
	 * between the destination states of <code>t</code> and <code>t2</code>.
	 * 
	 * @param s
	 * @param t
	 * @param t2
	 */
	void createNullState(State s, Transition t, Transition t2) {
		// The new state is placed between the end states of the two transitions, not between their
		// sources.
		State from = t.getTo();
		State to = t2.getTo();
		ATtableElement fromElement = from.getElement();
		ATtableElement toElement = to.getElement();

		int[] fromCoords = new int[4];
		int[] toCoords = new int[4];

		// An element of any other type leaves zero coordinates.
		if (fromElement instanceof ATstate)
			fromCoords = ((ATstate) fromElement).getGrfx().getCoords();
		if (fromElement instanceof ATstartState)
			fromCoords = ((ATstartState) fromElement).getGrfx().getCoords();
		if (fromElement instanceof ATendState)
			fromCoords = ((ATendState) fromElement).getGrfx().getCoords();

		if (toElement instanceof ATstate)
			toCoords = ((ATstate) toElement).getGrfx().getCoords();
		if (toElement instanceof ATstartState)
			toCoords = ((ATstartState) toElement).getGrfx().getCoords();
		if (toElement instanceof ATendState)
			toCoords = ((ATendState) toElement).getGrfx().getCoords();

		// work out new co-ords halfway between two existing states
		int newX = (toCoords[0] + fromCoords[0]) / 2;
		int newY = (toCoords[1] + fromCoords[1]) / 2;

		// create the AdaptiveTracker version of the new state
		ATstate newState = new ATstate(sys.version, sys.atSys.getNextKey());
		newState.setName(s.getName());

		// The new state uses the same fixed 50 by 50 size as in transformation 3.1.
		newState.setCoordinates(newX, newY, 50, 50);

		s.setElement(newState);
	} // end createNullState()
	

	public void execute(Object params) {

		// keep reference to the list of agents
		Vector agents = sys.agents;
		Vector components, transitions;

		// check there is a valid component list
		if (agents != null) {

			// do for every agent
			for (int i = 0; i < agents.size(); i++) {
				Agent a = (Agent) agents.elementAt(i);
				components = a.getComponents();

				// check there is a valid component list
				if (components != null) {
					// do for each component
					for (int j = 0; j < components.size(); j++) {
						Component c = (Component) components.elementAt(j);
						StateTable st = c.getStateTable();

						// get a list of all transitions
						transitions = st.getTransitions();
						// check there is a valid transition list
						if (transitions != null) {

							// do for each transition
							for (int k = 0; k < transitions.size(); k++) {
								Transition t = (Transition) transitions
										.elementAt(k);

								// if the transition starts a conversation
								// and there are multiple end states
								if (t.isStart()) {
									Vector endStates = getEndStates(t, st);
									if (endStates.size() > 1)
										prepareConv(t, st);
								}

							} // end for each transition
						}
					} // end for each comp
				}
			} // end for all agents
		}

	} // end execute()

	
	/**
	 * Return a vector containing all end states for a given set of conversations
	 * @param t - Start transition
	 */
	Vector getEndStates(Transition t, StateTable st) {
		// Distinct destination states only; two end transitions reaching one state count once.
		Vector endStates = new Vector(),
				convs = t.getConversations(),
				transitions = st.getTransitions();
				
		// without conversations there is nothing to match
		if (convs == null) {
			System.out.println();
			System.out.println("Error - T33: trying to find end states, but no conversations");
			System.out.println();
			return endStates;
		}

		// there can be more than one end state per conversation
		// collect the distinct destination states of end transitions
		// carrying all of the conversations
		for (int i = 0; i < transitions.size(); i++) {
			Transition t2 = (Transition) transitions.elementAt(i);
			// Every conversation of t must be present on the end transition for it to count.
			if (t2.isEnd() && !endStates.contains(t2.getTo()))
				// if there are corresponding conversations
				// in an end transition
				if (t2.hasAllConversations(convs)) {
					endStates.add(t2.getTo());
				}
		}

		if (endStates.size() == 0) {
			System.out.println();
			System.out.println("Error - T33: found no end states with " + "all of the conversations");
			System.out.println();
		}

		return endStates;

	} // end getEndStates()
	
	
	/**
	 * Unlike getEndStates, this keeps every matching end transition, even several that reach the
	 * same state.
	 */
	Vector getEndTransitions(Transition t, StateTable st) {
		Vector endTransitions = new Vector(), 
				convs = t.getConversations(), 
				transitions = st.getTransitions();

		// without conversations there is nothing to match
		if (convs == null) {
			System.out.println();
			System.out.println("Error - T33: trying to find end transitions");
			System.out.println();
			return endTransitions;
		}

		// collect all end transitions carrying all of the conversations
		for (int i = 0; i < transitions.size(); i++) {
			Transition t2 = (Transition) transitions.elementAt(i);
			// Only transitions flagged as ends are collected.
			if (t2.isEnd())
				// if there are corresponding conversations
				// in an end transition
				if (t2.hasAllConversations(convs)) {
					endTransitions.add(t2);
				}
		}

		if (endTransitions.size() == 0) {
			System.out.println();
			System.out.println("Error - T33: found no end transitions");
			System.out.println();
		}

		return endTransitions;

	} // end getEndTransitions()
	

	/**
	 * Redirect the end transitions to a new state and insert guarded
	 * transitions from it to the original end states.
	 */
	void prepareConv(Transition t, StateTable st) {
		// At least two end transitions are assumed. More than one end state means there are at
		// least two, unless the list changed after getEndStates ran.
		Vector transOut = getEndTransitions(t, st);

		// get hold of the first two end transitions
		Transition t1 = (Transition) transOut.elementAt(0);
		Transition t2 = (Transition) transOut.elementAt(1);

		// create a new state half way between the
		// end states of the first two end transitions
		State s = null;
			
		boolean added = false;
		int n = 0;
		// set up the name and check the name is unique for the statetable
		while (!added) {
			// Null names are shared with transformation 3.1, so the uniqueness check is needed to
			// avoid clashes.
			String stateName = "Null" + String.valueOf(n);

			if (!st.hasState(stateName)) {
				// add the new state to the statetable
				added = true;

				s = new State(stateName, sys);
				createNullState(s, t1, t2);
				st.getStates().add(s);
				st.getAtStateTable().addState(s.getElement());
			}

			n++;
		}

		// amend the end transitions, so that they
		// all contain a BRANCH assignment in an action
		for (int i = 0; i < transOut.size(); i++) {
			Transition t3 = (Transition) transOut.elementAt(i);
			State to = t3.getTo();
			State from = t3.getFrom();
			// Every end transition now ends in s; the original target is kept in 'to' for the
			// guarded transition added below.
			t3.setTo(s);
			t3.setToName(t3.getTo().getName());

			Vector lhs = new Vector(), rhs = new Vector();
			lhs.add("parent.BRANCH");
			// Its index i is the branch number: the first end transition sets BRANCH to 0, the
			// second to 1, and so on.
			rhs.add(String.valueOf(i));
			Action act = new Action(lhs, rhs);
			if (t3.getActions() == null)
				t3.setActions(new Vector());

			t3.getActions().add(act);
			// The layout action text is refreshed after the new action is added, so it includes
			// the assignment.
			t3.getAtTransition().setAction(t3.getActionsAsStrings());

			ATtransition atTrans1 = t3.getAtTransition();
			atTrans1.setNextState(s.getElement());
			atTrans1.setCoordinates(from.getElement(), s.getElement());

			// insert a new transition from the new state to the
			// original end state with the guard BRANCH == i
			Transition newTrans = new Transition(sys);
			// The guard matches the value assigned above, so each branch leads back to that
			// transition's own end state. Several branches may lead to the same state.
			newTrans.setGuard("BRANCH == " + String.valueOf(i));

			newTrans.setFrom(s);
			newTrans.setFromName(newTrans.getFrom().getName());
			newTrans.setTo(to);
			newTrans.setToName(newTrans.getTo().getName());

			// set up the AT version of the new transition
			ATtransition newATtrans = new ATtransition(sys.version,
					sys.atSys.getNextKey());
			newATtrans.setGuardCondition(newTrans.getGuard());
			newATtrans.setCurrentState(s.getElement());
			newATtrans.setNextState(to.getElement());
			newATtrans.setCoordinates(s.getElement(), to.getElement());
			newTrans.setAtTransition(newATtrans);

			// Appending here grows the list that execute is iterating over. The new transitions
			// are neither start nor end, so they do not trigger another pass.
			st.getTransitions().add(newTrans);
			st.getAtStateTable().addTransition(newATtrans);

		}

	} // end prepare Conv()
	

	/**
	 * Play this transformation over a previous transformation record; does nothing.
	 */
	public void replay(Object top) {

	}

	/**
	 * Restore the system held before the transformation.
	 */
	public void unDo(Object params) {
		// Only resets a field; the transformed system is not restored.
		currentSys = beforeSys;
	}

}
