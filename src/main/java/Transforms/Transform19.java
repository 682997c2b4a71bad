/*
 * Marks transitions in every component state table as conversation starts and attaches
 * conversation names, using the protocol labels already on transitions and their send events.
 * execute walks agents, then their components, then each table's transitions. A labelled
 * transition becomes a start when its protocols do not pass cleanly from the arcs entering its
 * source state to its sibling outgoing arcs, as tested by allFoundIn, allMatchOut, foundOtherIn,
 * nullIn and nullOut. It also becomes a start when a send event's recipient is assigned on some
 * path leading to it, as found by isAssigned. An unlabelled transition with send events is always
 * a start, and its send events share names by protocol set.
 */
package Transforms;

import java.util.Vector;

public class Transform19 extends Transform{

	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	/**
	 * Runs execute right away, so building the object applies the transform; a system that
	 * applicable rejects is left untouched.
	 */
	public Transform19(TSystem t){
		sys = t;
		if (applicable(sys,null))
			this.execute(null);
	}
	
	/**
	 * True when each protocol of t appears on at least one other transition entering t's source
	 * state, and true for an empty protocol vector. t's protocols must be non-null, which execute
	 * ensures before calling. Example: t carries {P,Q} and the arcs into its source carry {P} and
	 * {Q}; both are found, so the result is true.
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
	
	/**
	 * Compares t1's protocols with those of every other transition leaving the same state. Because
	 * protocolsMatch treats null on either side as a match, unlabelled siblings never make this
	 * false.
	 */
	public boolean allMatchOut(Transition t1, StateTable st){
		Vector transitions = st.getTransitions();
		// check to make sure the protocol vectors of all transitions leaving the same state as t1 match
		Vector protocols = t1.getProtocols();
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (t2 != t1){
				if (t2.getFrom() == t1.getFrom()){
					if (protocolsMatch(protocols, t2.getProtocols()) == false)
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Accepts only a TSystem whose roles, tasks, protocols and agents are set, whose roles are
	 * covered and whose tasks have no duplicates.
	 */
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
	
	public void execute(Object params) {
		Vector agents = sys.agents;
		Vector comps = null;
		StateTable st = null;
		Vector transitions = null;
		if (agents != null){
			for (int i = 0; i < agents.size(); i++){	// i keeps track of the agents
				Agent a = (Agent) agents.elementAt(i);
				comps = a.getComponents();
				if (comps != null){
					for (int j = 0; j < comps.size(); j++){	// j keeps track of components in a particular agent
						Component comp = (Component) comps.elementAt(j);
						st = comp.getStateTable();
						if (st != null)
							transitions = st.getTransitions();
						if (transitions != null){
							for (int k = 0; k < transitions.size(); k++){
								Transition t = (Transition) transitions.elementAt(k);
								// A labelled transition becomes a start when the protocol flow
								// around its source state breaks; otherwise only an assignment to
								// a send recipient can make it one.
								if (t.getProtocols() != null){
									// mark as a start transition unless all its protocols arrive on incoming arcs,
									// all outgoing arcs match, no other protocol comes in,
									// and no incoming or outgoing arc has null protocols
									if (allFoundIn(t,st) == false ||
											allMatchOut(t,st) == false ||
											foundOtherIn(t,st) == true ||
											nullIn(t,st) == true ||
											nullOut(t,st) == true){
										// The name list is replaced rather than appended to, so it
										// holds only the name the system returns here.
										t.setStart(true);
										t.setConvNames(new Vector());
										t.getConvNames().add(sys.getConvName());
									}
									else{		
										// A transition already marked as a start is left as it is;
										// otherwise each send event whose recipient is assigned
										// earlier on the way forces a start.
										if (t.isStart() == false){
											Vector sendEvents = t.getSendEvents();
											if (sendEvents != null){
												for (int l = 0; l < sendEvents.size(); l++){
													SendEvent se = (SendEvent) sendEvents.elementAt(l);
													if (isAssigned(st, t,se,null) == true){
														t.setStart(true);
														t.setConvNames(new Vector());
														t.getConvNames().add(sys.getConvName());
													}
												}
											}
										}
									}								
								}
								else if (t.getProtocols() == null && t.getSendEvents() != null){
									// An unlabelled transition that sends is always a start,
									// whatever its neighbours carry.
									t.setStart(true);
									Vector sendEvents = t.getSendEvents();
									for (int l = 0; l < sendEvents.size(); l++){
										SendEvent se = (SendEvent) sendEvents.elementAt(l);
										// Only unnamed send events get a name. The name is also
										// copied to every other send event of t with the same
										// protocols, so those pass this check later and are not
										// added to t's list a second time.
										if (se.getConvName() == null){
											se.setConvName(sys.getConvName());
											if (t.getConvNames() == null){
												t.setConvNames(new Vector());
											}
											t.getConvNames().add(se.getConvName());
											for (int m = 0; m < sendEvents.size(); m++){
												SendEvent se2 = (SendEvent) sendEvents.elementAt(m);
												if (se2 != se){
													if (se.sameProtocols(se2) == true)
														se2.setConvName(se.getConvName());
												}
											}
										}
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
	 * True when some transition entering t's source state carries a protocol outside t's own set.
	 * Arcs with null protocols are skipped here and left to nullIn. If t loops back onto its own
	 * source it never triggers this, since its protocols are its own.
	 */
	public boolean foundOtherIn(Transition t, StateTable st){
		Vector protocols = t.getProtocols();
		Vector transitions = st.getTransitions();
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (t2.getTo() == t.getFrom()){
				Vector protocolsFrom = t2.getProtocols();
				if (protocolsFrom != null){
					for (int j = 0; j < protocolsFrom.size(); j++){
						Protocol p = (Protocol) protocolsFrom.elementAt(j);
						if (protocols.contains(p) == false)
							return true;
					}
				}
			}
		}
		return false;
	}    
	
	// checks to see if a variable or value is assigned to se.getRecipient() on the way to t
	public boolean isAssigned (StateTable st, Transition t, SendEvent se, Vector checked){
		State fromState = t.getFrom();
		Vector actions = new Vector();
		if (fromState.getActions() != null)
			actions.addAll(fromState.getActions());
		if (t.getActions() != null)
			actions.addAll(t.getActions());
		Vector transitions = st.getTransitions();
		boolean msgIn = false;
		boolean msgOut = false;
		// checked is shared across the whole recursion, so each transition is searched from at
		// most once and cycles in the table end the search.
		if (checked == null)
			checked = new Vector();
		checked.add(t);
		
		// An assignment to the recipient in the source state's actions or in t's own counts at once.
		if (actions != null){
			for (int i = 0; i < actions.size(); i++){
				Action act = (Action) actions.elementAt(i);
				Vector lhs = act.getLhs();
				if (lhs != null){
					for (int j = 0; j < lhs.size(); j++){
						String exp = (String) lhs.elementAt(j);
						// if any of the expressions match se.getRecipient() return true
						if (exp.equals(se.getRecipient()))
							return true;
					}
				}
			}
		}
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (checked.contains(t2) == false){
				if (t2 != t && t2.getTo() == t.getFrom()){
					msgIn = false;
					msgOut = false;
					// check if receiving a msg from se.getRecipient()
					ReceiveEvent re = t2.getReceiveEvent();
					// Receive events need a non-null sender and send events a non-null recipient,
					// since equals is called on them.
					if (re != null && re.getSender().equals(se.getRecipient()))
						msgIn = true;
					else{
						Vector sendEvents = t2.getSendEvents();
						if (sendEvents != null){
							for (int l = 0; l < sendEvents.size(); l++){
								SendEvent se2 = (SendEvent) sendEvents.elementAt(l);
								if (se2 != null && se2.getRecipient().equals(se.getRecipient()))
									msgOut = true;
							}
						}
					}
					// Only an arc that neither receives from nor sends to the recipient is
					// followed further back. Its actions are checked, then the recursive call
					// checks its source state's actions and its own predecessors. Example: in S0
					// -a-> S1 -t-> S2, a assigns recipient x and exchanges no message with x, so
					// the search from t reaches a and returns true.
					if (msgIn == false && msgOut == false){
						actions = t2.getActions();
						if (actions != null){
							for (int j = 0; j < actions.size(); j++){
								Action act = (Action) actions.elementAt(j);
								Vector lhs = act.getLhs();
								if (lhs != null){
									for (int k = 0; k < lhs.size(); k++){
										String exp = (String) lhs.elementAt(k);
										// if any of the expressions match se.getRecipient() return true
										if (exp.equals(se.getRecipient()))
											return true;
									}
								}
							}
						}
						if (isAssigned(st,t2,se,checked) == true)
							return true;
					}
				}
			}										
		}
		return false;
	}
	
	/**
	 * True when any transition entering t's source state is unlabelled.
	 */
	public boolean nullIn(Transition t, StateTable st){
		Vector transitions = st.getTransitions();
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (t2.getTo() == t.getFrom()){
				Vector protocolsFrom = t2.getProtocols();
				if (protocolsFrom == null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * True when any transition leaving t's source state is unlabelled. t itself is included, but
	 * it is labelled whenever execute calls this.
	 */
	public boolean nullOut(Transition t, StateTable st){
		Vector transitions = st.getTransitions();
		for (int i = 0; i < transitions.size(); i++){
			Transition t2 = (Transition) transitions.elementAt(i);
			if (t2.getFrom() == t.getFrom()){
				Vector protocolsFrom = t2.getProtocols();
				if (protocolsFrom == null)
					return true;
			}
		}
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
