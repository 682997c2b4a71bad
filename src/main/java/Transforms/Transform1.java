/*
 * Tags matching send and receive events with the protocol that links their tasks. The constructor
 * stores the system and, if it passes applicable, runs execute at once, so building the object
 * changes the system. execute runs findMatch in both directions for each protocol. findMatch pairs
 * a send in one task with a corresponding receive in the other, and isUnique rejects the pair when
 * a third task reached by another protocol could take part in the same exchange.
 */
package Transforms;

import java.util.Vector;

public class Transform1 extends Transform {

	TSystem currentSys = null;
	TSystem beforeSys = null;
	/**
	 * The system that execute, findMatch and isUnique all read.
	 */
	TSystem sys = null;

public Transform1 (TSystem t) {
	sys = t;
	if (applicable(sys,null)) { 	
	  execute(null);
	}
}

public static boolean applicable(Object target, Object params) {
	if (target instanceof TSystem) {
		TSystem t = (TSystem) target;
		// Only roles, tasks and protocols are checked, so any of them being null makes the
		// transform not applicable.
		if ((t.roles==null)||(t.tasks==null)||(t.protocols==null)) { return false; } 
		else { return true; }
	}
	else {return false; }
}

public void execute(Object params) {
	//for each protocol, calls findMatch passing in the two tasks
	Vector protocols = sys.protocols;
	if (debug) { 
		System.out.println();
		System.out.println("*** Transformation 1 ***");
	}
	// For a protocol P with initiator A and responder B, the first findMatch pairs A's sends with
	// B's receives and the second pairs B's sends with A's receives.
	for (int i=0;i<protocols.size();i++) {
		Protocol p = (Protocol)protocols.elementAt(i);
		Task t = p.getInitiator();
		Task t2 = p.getResponder();
		findMatch(sys,p,t,t2);
		t = p.getResponder();
		t2 = p.getInitiator();
		findMatch(sys,p,t,t2);
	}
}

public void findMatch(TSystem sys, Protocol p, Task t, Task t2) {	
	StateTable st = t.getStateTable();
	StateTable st2 = t2.getStateTable();
	Vector transitions = st.getTransitions();
	Vector transitions2 = st2.getTransitions();
	// With no transitions in the sending task there is nothing to tag.
	if (transitions==null) { return; }  //table is empty
	for (int j=0;j<transitions.size();j++) {
		Transition trans = (Transition)transitions.elementAt(j);
		Vector sendEvents = trans.getSendEvents();
		if (sendEvents==null) {continue;}   //only consider transitions with send events
		for (int k=0;k<sendEvents.size();k++) {
			SendEvent se = (SendEvent)sendEvents.elementAt(k);
			// If the receiving task has no transitions, this breaks before any send event in t can
			// be tagged.
			if (transitions2==null) {break;} //table is empty
			for (int l=0;l<transitions2.size();l++) {
				Transition trans2 = (Transition)transitions2.elementAt(l);
				ReceiveEvent re = trans2.getReceiveEvent();
				// Receive events that have no sender are never tagged.
				if ((re==null)||(re.getSender()==null)) { continue; } //receiver has no receive event or no sender?
				if (re.getEvent().corresponds(se.getEvent())) {
					if (isUnique(sys,p,t,t2,trans,trans2,se,re)) {
						// The protocol list is created on first use, and the contains check keeps
						// p listed once even when several transitions match the same event.
						if (se.getProtocols()==null) {se.setProtocols(new Vector());}  //TO BE NORMALIZED!!!
						if (!se.getProtocols().contains(p)) {
							se.getProtocols().add(p);
						}
						if (re.getProtocols()==null)  {re.setProtocols(new Vector());}  //TO BE NORMALIZED!!!
						if (!re.getProtocols().contains(p)) {
							re.getProtocols().add(p);
						}						
						if (debug) {
							System.out.println();
							System.out.println("Assigning protocol "+p.getName()+" to:");
							System.out.println(se.toString()+" in Task: "+t.getName());
							System.out.println(re.toString()+" in Task: "+t2.getName());
						}
					}
				}
			}
		}
	}
}

/**
 * Returns false if any other protocol joins t or t2 to a third task t3 that could take part in the
 * same exchange. For example, if protocol Q links A to C and C has a receive corresponding to re,
 * the send in A is ambiguous.
 */
public boolean isUnique(TSystem sys, Protocol p, Task t, Task t2, Transition trans, Transition trans2, SendEvent se, ReceiveEvent re) {
	//PRE:  p is a protocol, t & t2 are the two tasks, t-trans, and t2-trans2 are the two transitions
	//se is the send event in t, re is the receive event in t2
	Task t3 = null;
	boolean checkFirst = false;
	boolean checkSecond = false;
	
	Vector protocols = sys.protocols;
	for (int i=0;i<protocols.size();i++) {
		Protocol p2 = (Protocol)protocols.elementAt(i);
		// Protocols are compared by reference.
		if (p2!=p) {  //not the given protocol
			checkFirst = false;
			checkSecond = false;
			if ((p2.getInitiator()==t)&&(p2.getResponder()!=t2)) { t3 = p2.getResponder(); checkFirst = true;}
			if ((p2.getResponder()==t)&&(p2.getInitiator()!=t2)) { t3 = p2.getInitiator(); checkFirst = true;}
			if (checkFirst) {
				StateTable st = t3.getStateTable();
				Vector transitions = st.getTransitions();
				if (transitions!=null) { //skip if table is empty
					for (int j=0;j<transitions.size();j++) {
						Transition trans3 = (Transition)transitions.elementAt(j);
						ReceiveEvent re2 = trans3.getReceiveEvent();
						if (re2==null) { continue; }
						// Here the third task's receive is compared with the receive re, not with
						// the send se.
						if (re2.getEvent().corresponds(re.getEvent())) {
							if (debug) {
								System.out.println();
								System.out.println("The send event " + se + " in task " + t.getName() + " cannot be matched");
								System.out.println("There is a matching receive event in both " + t2.getName() + " and " + t3.getName());
							}
							return false;
						}
					}
				}
			}		
			if ((p2.getInitiator()==t2)&&(p2.getResponder()!=t)) { t3 = p2.getResponder(); checkSecond = true;}
			if ((p2.getResponder()==t2)&&(p2.getInitiator()!=t)) { t3 = p2.getInitiator(); checkSecond = true;}
			if (checkSecond) {
				StateTable st = t3.getStateTable();
				Vector transitions = st.getTransitions();
				// The continue ends this p2, since the second check is the last step of the
				// iteration.
				if (transitions==null) { continue; } //table is empty
				for (int j=0;j<transitions.size();j++) {
					Transition trans3 = (Transition)transitions.elementAt(j);
					Vector sendEvents = trans3.getSendEvents();
					if (sendEvents==null) { continue; }
					for (int k=0;k<sendEvents.size();k++) {
						SendEvent se2 = (SendEvent)sendEvents.elementAt(k);
						if (se2.getEvent().corresponds(se.getEvent())) {
							if (debug) {
								System.out.println();
								System.out.println("The receive event " + re + " in task " + t2.getName() + " cannot be matched");
								System.out.println("There is a matching send event in both " + t.getName() + " and " + t3.getName());
							}
							return false;
						}
					}
				}
			}	
		}	
	}
	// No other protocol gave a conflicting task.
	return true;
}

public void replay(Object top) {

}

public void unDo(Object params) {
	currentSys = beforeSys;
}

}
