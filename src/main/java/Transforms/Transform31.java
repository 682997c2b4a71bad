package Transforms;

import java.util.Vector;

import system.ATendState;
import system.ATstartState;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * Implements transformation 3.1 which splits conversations where necessary
 * to avoid having additional parameters (conversation names)
 * in the send and receive events for a given state.
 * 
 * The conditions which determine whether this split is necessary relate
 * to the receive event of a transition. It is only broken up if 
 * the transition starts a conversation, has a receive event and
 * has more than one conversation name.
 */
public class Transform31 extends Transform {

	// system before and after the transformation, used by unDo()
	TSystem currentSys = null,
			beforeSys = null;

	// reference to the system being transformed
	TSystem sys = null;

	/**
	 * Constructor calls methods to perform the transformation.
	 * 
	 * @param t
	 *            - The system to which the transformation is applied
	 */
	public Transform31(TSystem t) {
		// keep a reference to the system
		sys = t;
		// check the system is suitable input for the transformation
		if (applicable(sys, null)) {
			// run the transformation
			execute(null);
		}
	}

	/**
	 * Check that the supplied target system is suitable for the transformation.
	 */
	public static boolean applicable(Object target, Object params) {
		// input system must have at least roles, tasks, protocols and agents
		// with the mapping:
		// one component per agent
		// one task per role
		if (target instanceof TSystem) {
			// Besides the required lists, the system must satisfy rolesCovered and
			// noDuplicateTasks, which are the mapping conditions noted above.
			TSystem t = (TSystem) target;
			if (t.roles != null && t.tasks != null && t.protocols != null
					&& t.agents != null && t.rolesCovered()
					&& t.noDuplicateTasks()) {
				return true;
			} else
				return false;
		} else
			return false;
	}

	/**
	 * Implements the strategy of re-implementing conversations with two states
	 * and two independent conversations.
	 * 
	 * @param params - unused
	 */
	public void execute(Object params) {

		// keep reference to the list of agents
		Vector agents = sys.agents;
		// transitions is not reset per component, so a component without a state table reuses the
		// list from the previous component.
		Vector components = null;
		Vector transitions = null;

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
						// if there is a state machine, get the transitions
						if (st != null) {
							transitions = st.getTransitions();
						}
						// check there is a valid transition list
						if (transitions != null) {

							// do for each transition
							for (int k = 0; k < transitions.size(); k++) {
								Transition t = (Transition) transitions
										.elementAt(k);

								// if the transition receives against multiple simultaneous
								//  conversations, split up the transition
								if (t.isStart()
										&& t.getReceiveEvent() != null
										&& t.getConvNames() != null
										&& t.getConvNames().size() > 1) {
									// splitUp removes t and appends two new transitions at the end
									// of the list.
									splitUp(st, t);
									// Stepping k back re-reads the slot that now holds the next
									// transition, so it is not skipped. The two appended
									// transitions have one conversation name each, so they do not
									// split again.
									k--;
								}

							} // end for each transition
						}
					} // end for each comp 
				}
			} // end for all agents
		}
	}

	/**
	 * Create the AdaptiveTracker state for <code>s</code>, placed halfway
	 * between the states of transition <code>t</code>.
	 */
	void placeBetween(State s, Transition t) {
		// Both states must already have layout elements, or getElement returns nothing usable.
		State from = t.getFrom();
		State to = t.getTo();

		ATtableElement fromElement = from.getElement();
		ATtableElement toElement = to.getElement();

		// Elements of any other type leave these zero arrays, so the new state sits halfway
		// towards the origin.
		int[] fromCoords = new int[4];
		int[] toCoords = new int[4];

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

		// The new state is drawn as a fixed 50 by 50 box.
		newState.setCoordinates(newX, newY, 50, 50);

		s.setElement(newState);

	} // end placeBetween

	/**
	 * Play this transformation onto a recipe; does nothing.
	 * 
	 * @param top
	 */
	public void replay(Object top) {

	}

	/**
	 * Actual code to perform the split-up of the conversation
	 * 
	 * @param st - State machine containing the conversation
	 * @param t - Transition requiring to be split
	 */
	public void splitUp(StateTable st, Transition t) {
		ReceiveEvent re1;
		SendEvent se1;
		ATstatetable atStateTable;
		Vector states, transitions;

		// keep reference to the adaptive tracker version of the statetable
		atStateTable = st.getAtStateTable();

		re1 = t.getReceiveEvent();
		// Assumes t has at least one send event; only the first send event supplies the
		// conversation for the second half.
		se1 = (SendEvent) t.getSendEvents().elementAt(0);

		// put a new transition to a new state at the same time
		states = st.getStates();
		transitions = st.getTransitions();

		// Tries Null0, Null1 and so on until a name unused in this table is found, so repeated
		// splits do not clash.
		boolean added = false;
		int n = 0;
		while (!added) {
			String stateName = "Null" + String.valueOf(n);

			if (!st.hasState(stateName)) {
				// insert a new transition in the statetable
				// with the receive event
				// and leaving the state only with a send
				added = true;

				State s = new State(stateName, sys);
				placeBetween(s, t);
				states.add(s);

				atStateTable.addState(s.getElement());

				Transition t1, t2;
				t1 = new Transition(sys);
				t2 = new Transition(sys);

				// insert the actions, guard and receive event onto the first
				// transition
				// in the sequence
				t1.setReceiveEvent(t.getReceiveEvent());
				t1.setGuard(t.getGuard());
				t1.setActions(t.getActions());
				// t1 keeps the original start and receive side and ends in the new intermediate
				// state s.
				t1.setFrom(t.getFrom());
				t1.setFromName(t1.getFrom().getName());
				t1.setTo(s);
				t1.setToName(t1.getTo().getName());

				t1.setProtocols(t.getProtocols());

				// each new transition has the one conversation
				// inherited from the receive event
				Vector convNames = new Vector();
				// Each half carries exactly one conversation name, which is what keeps the split
				// transitions out of the split condition in execute.
				convNames.add(re1.getConvName());
				t1.setConvNames(convNames);

				// broadcast the setting of the conversation to
				// other events involved
				t1.setMatched(true);
				// Send events that listed t as a match for this receive event now point at t1
				// instead.
				updateMatches(t1.getReceiveEvent(), t, t1);

				// insert the send event on the second transition
				t2.setSendEvents(t.getSendEvents());
				t2.setFrom(s);
				t2.setFromName(t2.getFrom().getName());
				t2.setTo(t.getTo());
				t2.setToName(t2.getTo().getName());

				t2.setProtocols(t.getProtocols());

				// the second transition takes the conversation
				// of the first send event
				convNames = new Vector();
				convNames.add(se1.getConvName());
				t2.setConvNames(convNames);

				// broadcast the setting of the conversation to
				// other events involved
				t2.setMatched(true);
				// Receivers of every send event are redirected to t2.
				for (int m = 0; m < t.getSendEvents().size(); m++)
					updateMatches((SendEvent) t.getSendEvents().elementAt(m), t, t2);

				// set up statetable entries for the transitions
				ATtransition atT1 = new ATtransition(sys.version, sys.atSys
						.getNextKey());
				ATtransition atT2 = new ATtransition(sys.version, sys.atSys
						.getNextKey());

				t1.setAtTransition(atT1);
				t2.setAtTransition(atT2);

				// when a transition is split, it has to become both start and
				// end
				// also, as in this implementation, the send event is assumed to
				// be on
				// the second transition
				t1.setStart(true);
				t1.setEnd(true);
				t2.setStart(true);
				if (t.isEnd())
					t2.setEnd(true);
				
				// set all receiving states for t1 and t2
				ATtableElement s1, s2, s3;
				s1 = t1.getFrom().getElement();
				s2 = t1.getTo().getElement();
				s3 = t2.getTo().getElement();

				// The layout transitions are built from the new logical transitions, so their
				// messages and guards must be set on t1 and t2 first.
				atT1.setRecMessage(t1.getRecMessage());
				atT1.setGuardCondition(t1.getGuard());
				atT1.setTransMessage(t1.getTransMessage());
				atT1.setCurrentState(s1);
				atT1.setNextState(s2);
				atT1.setCoordinates(s1, s2);


				atT2.setRecMessage(t2.getRecMessage());
				atT2.setGuardCondition(t2.getGuard());
				atT2.setTransMessage(t2.getTransMessage());
				atT2.setCurrentState(s2);
				atT2.setNextState(s3);
				atT2.setCoordinates(s2, s3);


				// remove the transition
				transitions.remove(t);

				// add the new transitions
				transitions.add(t1);
				transitions.add(t2);

				// remove old transition from AT state table
				atStateTable.removeTransition(t.getAtTransition());
				// and replace with the two new transitions
				atStateTable.addTransition(t1.getAtTransition());
				atStateTable.addTransition(t2.getAtTransition());
				
			} // end if stateName is unique

			// Runs once more after success, but the loop exits then because added is true.
			n++;
		}

	} // end splitUp()

	
	/**
	 * Undo the transformation
	 */
	public void unDo(Object params) {
		currentSys = beforeSys;
	}

	/**
	 * Update instances of <code>oldTrans</code> to <code>newTrans</code> in the set of
	 * matches for receive event <code>re</code>
	 * 
	 * @param re
	 * @param oldTrans
	 * @param newTrans
	 */
	void updateMatches(ReceiveEvent re, Transition oldTrans, Transition newTrans) {
		// Replaces oldTrans at its existing index, keeping the order of each match list; send
		// events without it are left untouched.
		SendEvent se;
		int index;
		Vector matches;

		matches = re.getEventMatches();

		if (matches != null) {
			for (int i = 0; i < matches.size(); i++) {
				se = (SendEvent) matches.elementAt(i);
				index = se.getTransMatches().indexOf(oldTrans);
				if (index != -1) {
					se.getTransMatches().setElementAt(newTrans, index);
				}
			}
		}
	}

	/**
	 * Update instances of <code>oldTrans</code> to <code>newTrans</code> in the set of
	 * matches for send event <code>se</code>
	 * 
	 * @param se
	 * @param oldTrans
	 * @param newTrans
	 */
	void updateMatches(SendEvent se, Transition oldTrans, Transition newTrans) {
		ReceiveEvent re;
		int index;
		Vector matches;

		// The same as above with the roles reversed.
		matches = se.getEventMatches();

		if (matches != null) {
			for (int i = 0; i < matches.size(); i++) {
				re = (ReceiveEvent) matches.elementAt(i);
				index = re.getTransMatches().indexOf(oldTrans);
				if (index != -1) {
					re.getTransMatches().setElementAt(newTrans, index);

				}

			}
		}
	}
}
