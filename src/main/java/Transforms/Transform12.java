package Transforms;

import java.util.Vector;

/**
 * Labels each transition of every component state table with the protocols it belongs to, or with
 * null where no single consistent set applies.
 */
public class Transform12 extends Transform{

	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	/**
	 * The transformation runs at construction time, and only when applicable accepts the system.
	 */
	public Transform12(TSystem t){
		sys = t;
		if (applicable(sys,null))
			this.execute(null);
	}
	
	public boolean allDeterminedIn(Transition t, StateTable st){
		Vector transitions = st.getTransitions();
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (t2.getTo() == t.getFrom()){
				if (t2.isDeterminedProtocols() == false)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * True when every transition leaving t's target state, except t1, is determined.
	 */
	public boolean allDeterminedOut(Transition t1, Transition t, StateTable st){
		Vector transitions = st.getTransitions();
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (t2 != t1){
				if (t2.getFrom() == t.getTo()){
					if (t2.isDeterminedProtocols() == false)
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * True when every protocol of t arrives on some other transition ending at t's source; a t
	 * with no protocols gives true.
	 */
	public boolean allFoundIn(Transition t, StateTable st){
		Vector transitions = st.getTransitions();
		Vector protocols = t.getProtocols();
		for (int i = 0; i < protocols.size(); i++){
			Protocol p = (Protocol) protocols.elementAt(i);
			boolean found = false;
			for (int j = 0; j < transitions.size(); j++){
				Transition t2 = (Transition) transitions.elementAt(j);
				if (t2 != t){
					if (t2.getTo() == t.getFrom()){
						Vector protocolsIn = t2.getProtocols();
						if (protocolsIn != null && protocolsIn.contains(p))
							found = true;
					}
				}
			}
			if (found == false)
				return false;
		}
		return true;
	}
	
	public boolean allLabeled(Vector transitions){
		for (int i = 0; i < transitions.size(); i++){
			Transition t = (Transition) transitions.elementAt(i); 
			if (t.isDeterminedProtocols() == false)
				return false;
		}
		return true;
	}
	
	public boolean allMatchOut(Transition t1, Transition t, StateTable st){
		Vector transitions = st.getTransitions();
		// check that every protocol of t is found on each labelled transition
		// leaving the target state of t (other than t1 and t)
		Vector protocols = t.getProtocols();
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (t2 != t1 && t2 != t){
				if (t2.getFrom() == t.getTo()){
					Vector protocolsOut = t2.getProtocols();
					// Outgoing transitions with null protocols are skipped, so they never cause a
					// mismatch.
					if (protocolsOut != null){
						for (int j = 0; j < protocols.size(); j++){
							Protocol p = (Protocol) protocols.elementAt(j);
							if (protocolsOut.contains(p) == false)
								return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	public static boolean applicable(Object target, Object state) {
		if (target instanceof TSystem) {
			TSystem currentSys = (TSystem) target;
			if (currentSys.roles == null || currentSys.tasks == null 
					|| currentSys.protocols == null || currentSys.agents == null 
					|| !currentSys.rolesCovered() || !currentSys.noDuplicateTasks())
				return false;
			return true;
		}
		return false;
	}
	
	/**
	 * A transition is automatic when it has no receive or send of any kind.
	 */
	public boolean automatic(Transition t){
		if (t.getReceive() == null &&
				t.getReceiveEvent() == null &&
				t.getSends() == null &&
				t.getSendEvents() == null)
			return true;
		return false;
	}
	
	/**
	 * Leaves t undetermined when a neighbour it depends on is not yet determined, so a later pass
	 * of execute retries it.
	 */
	public void determine(Transition t, StateTable st){
		Vector transitions = st.getTransitions();
		Vector prots = new Vector();
		boolean determined = true;
		boolean allSame = true;
		
		// check for initial transition without protocol
		State i = t.getFrom();
		// A transition leaving the state named StartState always gets null protocols.
		if (i.getName().equals("StartState")){
			allSame = false;
			t.setProtocols(null);
			t.setDeterminedProtocols(true);
		}
		else{
			// collect the protocols of the "in" transitions; any mismatch between
			// "in" and "out" protocols labels t with null once its neighbours are determined
			for (int j = 0; j < transitions.size(); j++){
				Transition t2 = (Transition) transitions.elementAt(j);
				if (t2 != t){
					if (t2.getTo() == t.getFrom()){
						// An incoming transition with null protocols forces t to null once that
						// incoming transition is determined.
						if (t2.getProtocols() == null){
							if (t2.isDeterminedProtocols() == false)	// null->null is legal
								determined = false;
							else{
								allSame = false;
								t.setProtocols(null);
								t.setDeterminedProtocols(true);
							}
						}
						else{
							// Incoming protocols are kept only when every other labelled
							// transition leaving t's source carries all of them.
							if (allMatchOut(t,t2,st) == true){
								Vector protocols = t2.getProtocols();
								for (int k = 0; k < protocols.size(); k++){
									Protocol p = (Protocol) protocols.elementAt(k);
									if (prots.contains(p) == false)
										prots.add(p);
								}
							}
							else{
								// A mismatch is final only once every outgoing neighbour is
								// determined; otherwise the decision waits for a later pass.
								if (allDeterminedOut(t,t2,st) == true){
									allSame = false;
									t.setProtocols(null);
									t.setDeterminedProtocols(true);
								}
								else
									determined = false;
							}
						}
					}
					else if (t2.getFrom() == t.getFrom()){
						if (t2.getProtocols() == null){
							// Sibling transitions without any receive or send events are ignored.
							if (automatic(t2)){
								// automatic transitions don't affect the labelling
							}
							else if (t2.isDeterminedProtocols() == false)
								determined = false;
							else{
								allSame = false;
								t.setProtocols(null);
								t.setDeterminedProtocols(true);
							}
						}
						else{
							// A sibling whose protocols do not all arrive on incoming transitions
							// forces null, but only once those incoming transitions are
							// determined.
							if (allFoundIn(t2,st) == false){
								if (allDeterminedIn(t2,st) == false)
									determined = false;
								else{
									allSame = false;
									t.setProtocols(null);
									t.setDeterminedProtocols(true);
								}
								
							}
						}
					}
				}
			}
		}
		// all neighbours determined and consistent: label with the collected protocols
		if (determined == true && allSame == true){
			t.setProtocols(prots);
			t.setDeterminedProtocols(true);
		}
	}
	
	public void execute(Object params) {
		Vector agents = sys.agents;
		Vector comps = null;
		StateTable st = null;
		Vector transitions = null;
		if (agents != null){
			for (int i = 0; i < agents.size(); i++){	// i keeps track of the agents
				Agent agent = (Agent) agents.elementAt(i);
				comps = agent.getComponents();
				if (comps != null){
					for (int j = 0; j < comps.size(); j++){	// j keeps track of components in a particular agent
						Component comp = (Component) comps.elementAt(j);
						st = comp.getStateTable();
						// When st is null, transitions keeps the value from the previous
						// component, so that table is processed again.
						if (st != null)
							transitions = st.getTransitions();
						if (transitions != null){
							// Keep looping until all transitions determined, or until a pass
							// determines no more (a cycle of event-less transitions), which
							// leaves the rest with null protocols
							int left = -1;
							while (allLabeled(transitions) == false){
								int now = 0;
								for (int k = 0; k < transitions.size(); k++)
									if (((Transition) transitions.elementAt(k)).isDeterminedProtocols() == false)
										now++;
								if (now == left)
									break;
								left = now;
								for (int k = 0; k < transitions.size(); k++){	// k keeps track of transitions in a particular statetable
									Transition t = (Transition) transitions.elementAt(k);
									// A transition with a receive or sends is taken as already
									// decomposed and labelled null at once.
									if (t.getReceive() != null || t.getSends() != null){
										// transition already decomposed
										t.setProtocols(null);
										t.setDeterminedProtocols(true);
									}
									// check if receiving an event (not a super-state)
									else if (t.getReceiveEvent() != null){
										ReceiveEvent inEvent = t.getReceiveEvent();
										Vector protocols = inEvent.getProtocols();
										
										boolean doNext = true;
										if (t.getSendEvents() != null){
												Vector sendEvents = t.getSendEvents();
												for (int m = 0; m < sendEvents.size(); m++){
													SendEvent out = (SendEvent) sendEvents.elementAt(m);
													// A recipient written as a list marks the transition
													// as not split up correctly.
													if (isList(out.getRecipient()))
														doNext = false;
													Vector protocolsOut = out.getProtocols();
													// check whether or not the protocols on T match
													if (protocolsMatch(protocols,protocolsOut) == false){
														doNext = false;
													}
												}
										}
										
										if (doNext == false){
											System.out.println("ERROR: transition was not split up correctly");
											System.out.println(t);
											t.setProtocols(null);
											t.setDeterminedProtocols(true);
										}
										else{										
											t.setProtocols(protocols);
											t.setDeterminedProtocols(true);
										}
									}
									// check if sending an event (not a super-state)
									else if (t.getSendEvents() != null){
										boolean doNext = true;
										SendEvent outEvent = null;
										Vector protocols = null;
										Vector sendEvents = t.getSendEvents();
										for (int m = 0; m < sendEvents.size(); m++){
											outEvent = (SendEvent) sendEvents.elementAt(m);
											if (isList(outEvent.getRecipient()))
												doNext = false;
											Vector protocolsOut = outEvent.getProtocols();
											// Every send event must carry the protocols of the
											// first one, which are copied.
											if (protocols == null)
												protocols = (protocolsOut == null) ? null : new Vector(protocolsOut);
											// check whether or not the protocols on T match
											if (protocolsMatch(protocols,outEvent.getProtocols()) == false ||
													isList(outEvent.getRecipient()))
												doNext = false;
										}
										
										
										// A list recipient or a mismatched send labels the
										// transition null, but it is still counted as determined.
										if (doNext == false){	// one or more outgoing protocols don't match so null
											t.setProtocols(null);
											t.setDeterminedProtocols(true);
										}
										else{
											t.setProtocols(protocols);
											t.setDeterminedProtocols(true);
										}
									}									
									else{
										// Transitions with no events are labelled from their
										// neighbouring transitions.
										determine(t,st);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Recipients of the form <...> count as a list; an empty recipient throws
	 * StringIndexOutOfBoundsException.
	 */
	public boolean isList(String recipient) {
		char first = recipient.charAt(0);
		char last = recipient.charAt(recipient.length()-1);
		if (first == '<' && last == '>')
			return true;
		return false;
	}
	
	public boolean protocolsMatch(Vector todo, Vector outProtocols) {
		if (todo == null || outProtocols == null)
			return true;
		if (todo.size() != outProtocols.size())
			return false;
		for (int i = 0; i < todo.size(); i++) {
			Protocol p1 = (Protocol) todo.elementAt(i);
			if (outProtocols.contains(p1) == false)
				return false;
		}
		return true;
	}
	
	
	public void replay(Object top){
		
	}
	
	public void unDo(Object t) {
		currentSys = beforeSys;
	}
	
}
