package Transforms;

import java.util.Vector;

/**
 * Implements transformation 3 to determine whether protocols can be
 * attached to sending and receiving events as hidden protocol tags.
 */
public class Transform3 extends Transform {
	
	// system before and after the transformation, used by unDo()
	TSystem currentSys = null,
			beforeSys = null;
	
	// reference to the system being transformed
	TSystem sys = null;
	
	
	/**
	 * Constructor calls methods to perform the transformation.
	 * @param t - The system to which the transformation is applied
	 */
	public Transform3(TSystem t) {
		// keep a reference to the system
		sys = t;
		// check the system is suitable input for the transformation
		if (applicable(sys, null)) {
			// run the transformation
			execute(null);
		}
	}

	
	/**
	 * Checks only that roles, tasks and protocols are present; params is ignored, and any target
	 * that is not a TSystem is rejected.
	 */
	public static boolean applicable(Object target, Object params) {
		// input system must have at least roles, tasks and protocols
		if (target instanceof TSystem) {
			TSystem t = (TSystem)target;
			if (t.roles != null && t.tasks != null && t.protocols != null) {
				return true;
			}
			else
				return false;
		}
		else
			return false;
	} // end applicable()
	
	
	/**
	 * Runs findMatch twice per protocol, once in each direction, so that messages flowing either
	 * way between initiator and responder can be tagged with the protocol.
	 */
	public void execute(Object params) {
		
		// iterate through all protocols
		Vector protocols = sys.protocols;
		if (debug) {
			System.out.println();
			System.out.println("*** Transformation 3 ***");
		}
		for (int i=0; i<protocols.size(); i++) {
			Protocol p = (Protocol)protocols.elementAt(i);
			Task t, t2;
			
			
			// find connections between initiator task and the responder task
			t = p.getInitiator();
			t2 = p.getResponder();
			// Initiator is treated as the sender here; the reversed call below covers the
			// responder as sender.
			findMatch(sys, p, t, t2);
			
			// find connections between responder task and the initiator task
			t = p.getResponder();
			t2 = p.getInitiator();
			findMatch(sys, p, t, t2);

			
		} // end for each protocol
	} // end execute()
	
	
	/**
	 * Find matches between the sending (from t) and receiving (in t2)
	 * send/receive events. Conditions are that the event parameters match
	 * (receiving event corresponds to sending event)
	 * and that the sent event is not received in any other protocols
	 * attached to the sending task.
	 * @param sys - Reference to the system
	 * @param p - Protocol being considered
	 * @param t - Sending task
	 * @param t2 - Receiving task
	 */
	public void findMatch(TSystem sys, Protocol p, Task t, Task t2) {
		// get the local state machines for both tasks
		StateTable st = t.getStateTable(),
					st2 = t2.getStateTable();

		// get the local transitions for both state machines
		Vector	transitions = st.getTransitions(),
				transitions2 = st2.getTransitions();
		
		// for each transition in t
		for (int j=0; j<transitions.size(); j++) {
			// The state table of t is assumed to hold a non-null transition list; unlike isUnique,
			// there is no null check here.
			Transition trans = (Transition)transitions.elementAt(j);
			Vector sendEvents = trans.getSendEvents();

			
			// if there are send events on the transition
			if (sendEvents != null) {
				
				// examine each send event on the transition
				for (int k=0; k<sendEvents.size(); k++) {
					SendEvent se = (SendEvent)sendEvents.elementAt(k);
					
					// compare send events with all receive events in task 2
					for (int l=0; l<transitions2.size(); l++) {
						Transition trans2 = (Transition)transitions2.elementAt(l);
						ReceiveEvent re = trans2.getReceiveEvent();
						
						/*
						 * 1. Check that there is a receive event
						 * 2. Check that the send event and receive event correspond
						 * 3. Check that the receive event only receives that event
						 * 4. Check that the parent tasks do not feature in any other protocols
						 */
						
						// 1. if there is a receiving event on the transition
						if (re != null && re.getSender() != null) {
							
							// Correspondence is tested from the receive side against the send
							// event, while isUnique tests it the other way round; both orders are
							// relied upon.
							if (re.getEvent().corresponds(se.getEvent())) {
								
								
								// 3. check that only corresponding send event matches this event
								if (onlyReceive(st2, re)) {
									
									// 4. check parent tasks only feature in one protocol
									if (isUnique(sys, p, t, se)) {
										
										// 2. match is found
										// if the protocols vector is not instantiated, initialise it
										if (se.getProtocols() == null)
											se.setProtocols(new Vector());
										// ...and attach the protocol to the send event
										if (!se.getProtocols().contains(p))
											se.getProtocols().add(p);
										
										// if the protocols vector is not instantiated, initialise it
										if (re.getProtocols() == null)
											re.setProtocols(new Vector());
										// attach the protocol to the receive event
										if (!re.getProtocols().contains(p))
											re.getProtocols().add(p);
										
										if (debug) {
											System.out.println();
											System.out.println("Assigning protocol "+p.getName()+" to:");
											System.out.println(se.toString()+" in Task: "+t.getName());
											System.out.println(re.toString()+" in Task: "+t2.getName());
										}
									} // end if unique

								} // end if only receive
								
							} // end if corresponds
							

							
						} // end if receive event present
						
					} // end for each event in t2

				} // end for all send events on that transition
				
			} // end if sendEvents != null
			
		} // end for each transition in t
		
	} // end findMatch()
	
	/**
	 * Is the supplied send event only present in the one protocol supplied
	 * at the task at the other end of the protocol?
	 * @param sys - Reference to the system
	 * @param p - Protocol attached to the task
	 * @param t2 - Task under consideration
	 * @param se - The send event
	 */
	public boolean isUnique(TSystem sys, Protocol p, Task t2, SendEvent se) {
		// check all protocols for duplicates at task t2
		Vector protocols = sys.protocols;
		
		// for each protocol
		for (int i=0; i<protocols.size(); i++) {
			// Only protocols other than p that involve t2 are examined; p itself is skipped so the
			// intended partner cannot count as a duplicate.
			Protocol p2 = (Protocol)protocols.elementAt(i);
			
			// if it isn't the same as the one supplied 
			//  and the task is present
			if (p2 != p
				&& (p2.getInitiator() == t2 || p2.getResponder() == t2)) {
				// check the other task
				Task t3 = null;
				// If t2 is both initiator and responder of p2, t3 becomes t2 itself, and t2's own
				// receive events are checked.
				if (p2.getInitiator() == t2)
					t3 = p2.getResponder();
				else
					t3 = p2.getInitiator();
				
				// if there are receive events in the other task
				// corresponding to the send event, then protocols are not unique
				StateTable st3 = t3.getStateTable();
				// A null transition list at the other task counts as having no competing
				// receivers.
				Vector transitions = st3.getTransitions();
				if (transitions != null) {
					for (int j=0; j<transitions.size(); j++) {
						Transition trans3 = 
							(Transition)transitions.elementAt(j);
						ReceiveEvent re = trans3.getReceiveEvent();
						if (re != null) {
							// Any single corresponding receive event under another protocol makes
							// the send event ambiguous, and the search stops at once.
							if (se.getEvent().corresponds(re.getEvent())) {
								// if a match is found, protocols are not unique
								return false;
							}
						}	// end if rec event present
					} // end for all transitions
				} // end if transitions != null
			} // end if not the supplied p
		} // end for all protocols
		// there were no duplicate protocols, return true
		return true;
	}  // end isUnique()
	
	
	/**
	 * The supplied receiving event must be the only one in the state table
	 * receiving a corresponding event.
	 * @param st - The local state table
	 * @param re - The receive event
	 * @return true if no other receive event corresponds to re
	 */
	public boolean onlyReceive(StateTable st, ReceiveEvent re) {
		// Assumes a non-null transition list.
		Vector transitions = st.getTransitions();
		// examine all transitions in the local statetable
		for (int i=0; i<transitions.size(); i++) {
			// Events are compared by identity, so re itself is skipped but an equal copy elsewhere
			// would still count as a rival.
			Transition t = (Transition)transitions.elementAt(i);
			ReceiveEvent re2 = t.getReceiveEvent();
			// if the transition contains a receive event
			if (re2 != null) {
				// as long as its different from the supplied event
				if (re2 != re) {
					// if the new event corresponds to the supplied event,
					//  can't have a one-one match, return false
					if(re2.getEvent().corresponds(re.getEvent())) {
						// A second corresponding receiver in the same table means there is no
						// one-to-one match.
						return false;
					}
				}
			}
		}
		// only receive check successful, return true
		return true;
	}	// end onlyReceive()
	
	
	/**
	 * Replay the transformation onto a subsequent system; does nothing.
	 * @param top - The subsequent system
	 */
	public void replay(Object top) {
		
	}


	/**
	 * Only resets a field; the transformed system is not restored.
	 */
	public void unDo(Object params) {
		currentSys = beforeSys;
	}
	
} // end Transform3
