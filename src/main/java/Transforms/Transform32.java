package Transforms;

import java.util.Vector;

/**
 * Implements transformation 3.2 which propagates conversations from
 * start transitions to the state they lead to and to that state's
 * outgoing transitions.
 */
public class Transform32 extends Transform {
	
	// system before and after the transformation, used by unDo()
	TSystem currentSys = null,
			beforeSys = null;
	
	// reference to the system being transformed
	TSystem sys = null;
	
	/**
	 * Constructor calls methods to perform the transformation.
	 * @param t - The system to which the transformation is applied
	 */
	public Transform32(TSystem t) {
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
		// 	one component per agent
		//	one task per role
		if (target instanceof TSystem) {
			// Requires the same system shape as transformation 3.1.
			TSystem t = (TSystem)target;
			if (t.roles != null && t.tasks != null && t.protocols != null 
					&& t.agents != null && t.rolesCovered() && t.noDuplicateTasks()) {
				return true;
			}
			else
				return false;
		}
		else
			return false;
	} // end applicable()
	

	/**
	 * Propagate conversations from every start transition that is not
	 * also an end transition.
	 */	
	public void execute(Object params) {
		// keep reference to the list of agents
		Vector agents = sys.agents;
		// Assumes every component has a state table; a missing one throws, as the comment below
		// admits.
		Vector components, transitions;
		
		// check there is a valid component list
		if (agents != null) {
		
			// do for every agent
			for (int i=0; i<agents.size(); i++) {
				Agent a = (Agent)agents.elementAt(i);
				components = a.getComponents();
				
				// check there is a valid component list
				if (components != null) {
					// do for each component
					for (int j=0; j<components.size(); j++) {
						Component c = (Component)components.elementAt(j);
						
						// find out if there is a state machine
						// associated with the component
						// if there isn't, something strange is going on!
						// so the exception would be thrown
						StateTable st = c.getStateTable();
						// get a list of all transitions
						transitions = st.getTransitions();
						// check there is a valid transition list
						if (transitions != null) {
							
							// do for each transition
							for (int k=0; k<transitions.size(); k++) {
								Transition t = (Transition)transitions.elementAt(k);
								
								// if the transition starts but does not end a conversation
								if (t.isStart() && !t.isEnd()) {
									// Propagation goes only one step: the destination state and
									// the transitions leaving it. Transitions added to that state
									// later are not reached, and the result depends on the order
									// of the list.
									propagate(t, st);
								}
								
							} // end for each transition
						}
					} // end for each comp 
				}
			} // end for all agents
		}
	} // end execute()
	
	/**
	 * Perform the actual propagation starting from the given transition.
	 * Copy the conversations to the destination state and to all transitions
	 * leaving that state.
	 * @param t - The transition on which the conversations are found
	 * @param st - The statetable to which the transition belongs
	 */
	void propagate(Transition t, StateTable st) {
		// A null conversation list on t makes this a no-op.
		Vector conversations = t.getConversations(),
				transitions = st.getTransitions();
		State s = t.getTo();
		
		// if there is a conversation associated with the transition
		if (conversations != null) {

			// if the state has no conversations, initialise its vector
			if (s.getConversations() == null) {
				s.setConversations(new Vector());
			}
			
			// copy each conversation to the state
			for(int i=0; i<conversations.size(); i++) {
				Conversation conv = (Conversation)conversations.elementAt(i);
				// if conversation isn't already on the state, add it
				if (!s.getConversations().contains(conv)) {
					s.getConversations().add(conv);
				}
			}
			
			
			// copy the conversations to all outward transitions
			for (int i=0; i<transitions.size(); i++) {
				Transition t2 = (Transition)transitions.elementAt(i);
				// if an outward transition is found
				if (t2.getFrom() == t.getTo()) {
					// if the new transition's conversations vector
					// isn't instantiated, declare it
					if (t2.getConversations() == null) {
						t2.setConversations(new Vector());
					}
					
					// copy each conversation to the transition
					for(int j=0; j<conversations.size(); j++) {
						Conversation conv = (Conversation)conversations.elementAt(j);
						// if conversation isn't already on the transition, add it
						if (!t2.getConversations().contains(conv)) {
							t2.getConversations().add(conv);
						}
					}

				} // end if t2 leaves the state t goes to
			} // end for all transitions
			
		} // end if conversations not null
		
	} // end propagate()
	

	
	public void replay(Object top) {
		
	}

	/**
	 * Only resets a field; the system is not restored.
	 */
	public void unDo(Object params) {
		currentSys = beforeSys;
	}

}
