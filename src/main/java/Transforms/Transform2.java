/*
 * Tags send and receive events with the protocol they carry by matching corresponding events
 * between the two tasks a protocol links. execute calls findMatch twice per protocol, first with
 * the initiator as sender and then with the responder, so messages in both directions are tagged.
 * A pair is tagged only when the send is the single sender of that event in its table (onlySend)
 * and no other protocol of the receiving task reaches a task that sends a corresponding event
 * (isUnique). Each event's protocol vector is created when absent and gains the protocol at most
 * once.
 */
package Transforms;

import java.util.Vector;

public class Transform2 extends Transform{

	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	/**
	 * The transform runs during construction when applicable accepts the system.
	 */
	public Transform2(TSystem t) {
		sys = t;
		if (applicable(sys,null))
			this.execute(null);
	}
	
	/**
	 * Needs roles, tasks and protocols to be set; agents are not checked here.
	 */
	public static boolean applicable(Object target, Object state){
		if (target instanceof TSystem) {
			TSystem currentSys = (TSystem) target;
			if (currentSys.roles == null || currentSys.tasks == null 
					|| currentSys.protocols == null)
				return false;
			return true;
		}
		return false;
	}
	
	public void execute(Object state){
		Vector protocols = sys.protocols;
		if (debug){
			System.out.println();
			System.out.println("*** Transformation 2 ***");
		}
		// For a protocol P linking tasks A and B, A's sends are matched to B's receives, then B's
		// sends to A's receives.
		for (int i = 0; i < protocols.size(); i++){
			Protocol p = (Protocol) protocols.elementAt(i);
			Task t1 = p.getInitiator();
			Task t2 = p.getResponder();
			findMatch(sys, p, t1, t2);
			t1 = p.getResponder();
			t2 = p.getInitiator();
			findMatch(sys, p, t1, t2);
		}
	}
	
	/**
	 * Both tasks need a state table with a non-null transition vector, since these are read
	 * without checks; receive events without a sender are skipped.
	 */
	public void findMatch(TSystem sys, Protocol p, Task t1, Task t2){
		StateTable st1 = t1.getStateTable();
		StateTable st2 = t2.getStateTable();
		Vector transitions = st1.getTransitions();
		Vector transitions2 = st2.getTransitions();
		for (int i = 0; i < transitions.size(); i++){
			Transition t = (Transition) transitions.elementAt(i);
			Vector sendEvents = t.getSendEvents();
			if (sendEvents != null){
				for (int j = 0; j < sendEvents.size(); j++){
					SendEvent se = (SendEvent) sendEvents.elementAt(j);
					for (int k = 0; k < transitions2.size(); k++){
						Transition t2s = (Transition) transitions2.elementAt(k);
						ReceiveEvent re = t2s.getReceiveEvent();
						if (re != null && re.getSender() != null && re.getEvent().corresponds(se.getEvent())){
							// A send that matches several receives still holds the protocol only
							// once, thanks to the contains checks.
							if (onlySend(st1, se) == true && isUnique(sys, p, t2, re) == true){
								if (se.getProtocols() == null)
									se.setProtocols(new Vector());
								if (se.getProtocols().contains(p) == false)
									se.getProtocols().add(p);
								if (re.getProtocols() == null)
									re.setProtocols(new Vector());
								if (re.getProtocols().contains(p) == false)
									re.getProtocols().add(p);
								if (debug){
									System.out.println();
									System.out.println("Assigning protocol " + p.getName() + " to:");
									System.out.println(se.toString() + " in Task: " + t1.getName());
									System.out.println(re.toString() + " in Task: " + t2.getName());
								}
							}
						}
					}
				}
			}
		}
	}
	
	// check that the protocol connecting send and receive is unique:
	// no other protocol of the receiving task connects to a task that sends
	// a message corresponding to the receive event
	public boolean isUnique(TSystem sys, Protocol p, Task t, ReceiveEvent re){
		Vector protocols = sys.protocols;
		for (int i = 0; i < protocols.size(); i++){
			Protocol pn = (Protocol) protocols.elementAt(i);
			if (pn != p){
				// Only other protocols involving t are considered, and tn is t's partner in each.
				// Example: t also speaks protocol Q with task C, and C sends an event
				// corresponding to re, so re cannot be told apart and the result is false.
				if (pn.getInitiator() == t || pn.getResponder() == t){
					Task tn = null;
					if (pn.getInitiator() == t)
						tn = pn.getResponder();
					else
						tn = pn.getInitiator();
					StateTable stn = tn.getStateTable();
					Vector transitions = stn.getTransitions();
					if (transitions != null){
						for (int j = 0; j < transitions.size(); j++){
							Transition tr = (Transition) transitions.elementAt(j);
							Vector sendEvents = tr.getSendEvents();
							if (sendEvents != null){
								for (int k = 0; k < sendEvents.size(); k++){
									SendEvent se = (SendEvent) sendEvents.elementAt(k);
									if (se.getEvent().corresponds(re.getEvent()) == true)
										return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * False when any other send event in the same table carries a corresponding event, so an event
	 * sent from two places is never tagged.
	 */
	public boolean onlySend(StateTable st1, SendEvent se){
		Vector transitions = st1.getTransitions();
		for (int i = 0; i < transitions.size(); i++){
			Transition t = (Transition) transitions.elementAt(i);
			Vector sendEvents = t.getSendEvents();
			if (sendEvents != null){
				for (int j = 0; j < sendEvents.size(); j++){
					SendEvent se2 = (SendEvent) sendEvents.elementAt(j);
					if (se2 != se){
						if (se2.getEvent().corresponds(se.getEvent()) == true)
							return false;
					}
				}
			}
		}
		return true;
	}
		
	public void replay(Object top){
		
	}
	
	public void unDo(Object t){
		currentSys = beforeSys;
	}
}
