/*
 * Models one state-machine transition and converts it from an ATtransition. translateIn parses the
 * ATtransition's receive, send, guard and action strings into Event, ReceiveEvent, SendEvent and
 * Action objects, and keeps the source ATtransition in atTransition. getRecMessage,
 * getTransMessage and toString rebuild text from those parsed parts. addATActions, setStart and
 * setEnd write values back onto the linked ATtransition. copy makes a fresh ATtransition from the
 * TSystem held in sys, so sys must be set before copying.
 */
package Transforms;

import java.util.StringTokenizer;
import java.util.Vector;

import system.ATtransition;

public class Transition {
	
	/**
	 * The ATtransition this object was parsed from or paired with; addATActions, setStart, setEnd
	 * and copy all read or write it.
	 */
	private ATtransition atTransition = null;
	/**
	 * Set by translateIn when the receive text does not start with "receive", so it has no sender;
	 * receiveEvent is used when the text does start with "receive".
	 */
	private Event receive = null;
	private ReceiveEvent receiveEvent = null;
	private String guard = null;
	private Vector actions = null;
	/**
	 * Plain Events parsed from send segments that lack a "send" prefix; sendEvents holds the
	 * prefixed ones, each with a recipient.
	 */
	private Vector sends = null;
	private Vector sendEvents = null;
	/**
	 * State references; translateIn fills only fromName and toName, so these stay null until set
	 * through setFrom and setTo.
	 */
	private State from = null;
	private String fromName = null;
	private State to = null;
	private String toName = null;
	private boolean start = false;
	private boolean end = false;
	private Vector convNames = null;
	private Vector conversations = null;
	private Vector protocols = null;
	private boolean determinedProtocols = false;
	private boolean matched = false;
	/**
	 * Rebuilt on every getTransMatches call, so a value stored through setTransMatches is replaced
	 * the next time the getter runs.
	 */
	private Vector transMatches = null;
	/**
	 * Supplies the version and the next key for the fresh ATtransition that copy builds.
	 */
	private TSystem sys = null;

	/**
	Creates a Transition that maps to the given ATtransition.
	*/
	public Transition(ATtransition t, TSystem tSys) {
		atTransition = t;
		sys = tSys;
	}
	
	public Transition(TSystem tSys) {
		sys = tSys;
	}

	/**
	 * Does nothing while actions is null. When actions is set, atTransition must be non-null. The
	 * same list of strings is passed to addAction one at a time and then to setAction as a whole.
	 */
	public void addATActions() {
		if (actions != null) {
			Vector acts = getActionsAsStrings();
			for (int i = 0; i < acts.size(); i++) {
				String a = (String)acts.elementAt(i);
				atTransition.addAction(a);
			}
			atTransition.setAction(acts);
		}
	}

	public void addConversation(Conversation conv) {
		if (conversations == null) {
			conversations = new Vector();
		}
		conversations.add(conv);
	}

	/**
	Copies a Transition.
	@return Transition
	*/
	public Transition copy() {
		// receive, receiveEvent, each Action, Event and SendEvent are copied through their own
		// copy methods. The from and to States and the protocols Vector are shared with the
		// original. An empty actions, sends or sendEvents Vector stays null in the copy.
		Transition t = new Transition(sys);
		if (receive != null) {
			t.receive = receive.copy();
		}
		if (receiveEvent != null) {
			t.setReceiveEvent(receiveEvent.copy());
		}
		if (guard != null) {
			t.guard = String.valueOf(guard);
		}
		if (actions != null && actions.size() > 0) {
			Vector actions2 = new Vector();
			for (int i = 0; i < actions.size(); i++) {
				Action a = (Action)actions.elementAt(i);
				actions2.add(a.copy());
			}
			t.actions = actions2;
		}
		if (sends != null && sends.size() > 0) {
			Vector sends2 = new Vector();
			for (int i = 0; i < sends.size(); i++) {
				Event e = (Event)sends.elementAt(i);
				sends2.add(e.copy());
			}
			t.setSends(sends2);
		}
		if (sendEvents != null && sendEvents.size() > 0) {
			Vector sendEvents2 = new Vector();
			for (int i = 0; i < sendEvents.size(); i++) {
				SendEvent se = (SendEvent)sendEvents.elementAt(i);
				sendEvents2.add(se.copy());
			}
			t.setSendEvents(sendEvents2);
		}
		t.setFrom(from);
		t.setTo(to);
		t.setFromName(fromName);
		t.setToName(toName);
		t.setProtocols(protocols);
		
		// The ATtransition is never shared: the copy gets a fresh one keyed by the system's next
		// key, and the receive, guard and transition strings are carried over from the old one.
		// A null from those getters is carried over as null.
		ATtransition oldT = atTransition;
		ATtransition newT = new ATtransition(sys.version, (sys.atSys.getNextKey()));
		String rec = oldT.getRecMessage();
		newT.setRecMessage(rec);
		String gd = oldT.getGuardCondition();
		newT.setGuardCondition(gd);
		String trans = oldT.getTransMessage();
		newT.setTransMessage(trans);
		Vector oldActions = oldT.getActions();
		// Vector.clone gives the new ATtransition its own list, so later changes to one list's
		// membership do not show in the other. The elements themselves are shared.
		Vector newActions = (Vector)oldActions.clone();
		newT.setAction(newActions);
		t.setAtTransition(newT);
		return t;
	}
	
	/**
	Returns the actions that label this Transition.
	@return Vector
	*/
	public Vector getActions() {
		return actions;
	}
	
	/**
	Returns the actions that label this Transition, as strings.
	@return Vector
	*/
	public Vector getActionsAsStrings() {
		// Always returns a new Vector, which is empty when actions is null, so callers can loop
		// over it without a null check.
		Vector acts = new Vector();
		if (actions != null) {
			for (int i = 0; i < actions.size(); i++) {
				Action a = (Action)actions.elementAt(i);
				String s = a.toString();
				acts.add(s);
			}
			return acts;
		}
		return acts;
	}
	
	/**
	Returns the ATtransition that this Transition maps to.
	@return ATtransition
	*/
	public ATtransition getAtTransition() {
		return atTransition;
	}
	
	/**
	Returns this Transition's Conversations.
	@return Vector
	*/
	public Vector getConversations() {
		return conversations;
	}
	
	/**
	Returns this Transition's Conversation's names.
	@return Vector
	*/
	public Vector getConvNames() {
		return convNames;
	}
	
	/**
	Returns the from-State.
	@return State
	*/
	public State getFrom() {
		return from;
	}
	
	/**
	Returns the from-State's name.
	@return String
	*/
	public String getFromName() {
		return fromName;
	}
	
	/**
	Returns the guard for this Transition.
	@return String
	*/
	public String getGuard() {
		return guard;
	}

	/**
	Returns the protocols for this Transition.
	@return Vector
	*/
	public Vector getProtocols() {
		return protocols;
	}
	
	/**
	Returns this Transitions' Receive Event.
	@return Event
	*/
	public Event getReceive() {
		return receive;
	}
	
	/**
	Returns ReceiveEvent.
	@return ReceiveEvent
	*/
	public ReceiveEvent getReceiveEvent() {
		return receiveEvent;
	}
	
	/**
	A string representation of the receive message.
	@return String
	*/
	public String getRecMessage() {
		// Prefers the plain receive Event over receiveEvent when both are set. It gives an empty
		// string when neither is set.
		if (receive != null) {
			return receive.toString();
		} else if (receiveEvent != null) {
			return receiveEvent.toString();
		} else {
			return "";
		}
	}
	
	/**
	Returns this Transitions' SendEvents.
	@return Vector
	*/
	public Vector getSendEvents() {
		return sendEvents;
	}
	
	/**
	Returns the Send Events for this Transition.
	@return Vector
	*/
	public Vector getSends() {
		return sends;
	}
	
	/**
	Returns the to-State.
	@return State
	*/
	public State getTo() {
		return to;
	}
	
	/**
	Returns the to-State's name.
	@return String
	*/
	public String getToName() {
		return toName;
	}
	
	/**
	Returns the transition matches.
	@return Vector
	*/
	public Vector getTransMatches() {
		// Combines the matches of receiveEvent with those of each SendEvent, in that order. A null
		// list from any of them is skipped.
		transMatches = new Vector();
		if (receiveEvent != null && receiveEvent.getTransMatches() != null) {
			transMatches.addAll(receiveEvent.getTransMatches());
		}
		if (sendEvents != null) {
			for (int i = 0; i < sendEvents.size(); i++) {
				SendEvent se = (SendEvent)sendEvents.elementAt(i);
				if (se.getTransMatches() != null) {
					transMatches.addAll(se.getTransMatches());
				}
			}
		}
		// Returns null rather than an empty Vector when nothing matched, so callers must check for
		// null.
		if (transMatches.size() == 0) {
			return null;
		}
		return transMatches;
	}
	
	/**
	A string representation of the transition message.
	@return String
	*/
	public String getTransMessage() {
		// Joins plain sends first, then sendEvents, with "; " between all items. For example,
		// sends [a] and sendEvents [b, c] give "a; b; c". The separator between the two groups is
		// added only when sends is non-empty.
		String t = "";
		if (sends != null && sends.size() > 0) {
			for (int i = 0; i < sends.size(); i++) {
				Event e = (Event)sends.elementAt(i);
				t += e.toString();
				if (i+1 < sends.size()) {
					t += "; ";
				}
			}
		}
		if (sendEvents != null && sendEvents.size() > 0) {
			if (sends != null && sends.size() > 0) {
				t += "; ";
			}
			for (int i = 0; i < sendEvents.size(); i++) {
				SendEvent s = (SendEvent)sendEvents.elementAt(i);
				t += s.toString();
				if (i+1 < sendEvents.size()) {
					t += "; ";
				}
			}
			return t;
		}
		return t;
	}

	public boolean hasAllConversations(Vector convs) {
		// A null request is treated as asking for nothing and returns true. A non-null request,
		// even an empty one, returns false when this transition has no conversations.
		if (convs == null) {
			return true;
		} else if (conversations == null) {
			return false;
		} else {
			for (int i = 0; i < convs.size(); i++) {
				Conversation conv = (Conversation)convs.elementAt(i);
				// Vector.contains compares with equals, so membership depends on Conversation's
				// equals.
				if (!(conversations.contains(conv))) {
					return false;
				}
			}
			return true;
		}
	}
	
	public boolean hasConversation(Conversation conv) {
		if (conversations != null && conversations.contains(conv)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean hasConvName(String cname) {
		if (convNames != null) {
			for (int i = 0; i < convNames.size(); i++) {
				String cname2 = (String)convNames.elementAt(i);
				// Compares with equals on the stored name, so a null cname never matches.
				if (cname2.equals(cname)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	public boolean isDeterminedProtocols() {
		return determinedProtocols;
	}
	
	public boolean isEnd() {
		return end;
	}
	
	public boolean isMatched() {
		return matched;
	}
	
	public boolean isStart() {
		return start;
	}
	
	public void setActions(Vector newActions) {
		actions = newActions;
	}
	
	public void setAtTransition(ATtransition newAtTransition) {
		atTransition = newAtTransition;
	}
	
	public void setConversations(Vector newConversations) {
		conversations = newConversations;
	}
	
	public void setConvNames(Vector newConvNames) {
		convNames = newConvNames;
	}
	
	public void setDeterminedProtocols(boolean newDeterminedProtocols) {
		determinedProtocols = newDeterminedProtocols;
	}
	
	/**
	 * Also updates the linked ATtransition when one is present. The same holds for setStart; the
	 * other setters change only this object.
	 */
	public void setEnd(boolean newEnd) {
		end = newEnd;
		if (atTransition != null) {
			atTransition.setEnd(newEnd);
		}
	}
	
	public void setFrom(State newFrom) {
		from = newFrom;
	}
	
	public void setFromName(String newFromName) {
		fromName = newFromName;
	}

	public void setGuard(String newGuard) {
		guard = newGuard;
	}
	
	public void setMatched(boolean newMatched) {
		matched = newMatched;
	}
	
	public void setProtocols(Vector newProtocols) {
		protocols = newProtocols;
	}
	
	public void setReceive(Event newReceive) {
		receive = newReceive;
	}
	
	public void setReceiveEvent(ReceiveEvent newReceiveEvent) {
		receiveEvent = newReceiveEvent;
	}

	public void setSendEvents(Vector newSendEvents) {
		sendEvents = newSendEvents;
	}
	
	public void setSends(Vector newSends) {
		sends = newSends;
	}
	
	public void setStart(boolean newStart) {
		start = newStart;
		if (atTransition != null) {
			atTransition.setStart(newStart);
		}
	}
	
	public void setTo(State newTo) {
		to = newTo;
	}
	
	public void setToName(String newToName) {
		toName = newToName;
	}
	
	public void setTransMatches(Vector newTransMatches) {
		transMatches = newTransMatches;
	}
	
	/**
	Shows the transition.
	*/
	public void show() {
		System.out.println("Transition: " + toString());
		if (receive != null) {
			System.out.print("receive: ");
			receive.show();
			System.out.println();
		}
		if (receiveEvent != null) {
			System.out.print("receiveEvent: ");
			if (receiveEvent != null) {
				receiveEvent.show();
			}
			System.out.println();
		}
		// Guard text is printed only when it is non-empty. Sends, sendEvents, convNames and
		// conversations print whenever their Vector is non-null, even if it is empty.
		if (guard != null && !guard.equals("")) {
			System.out.println("guard: " + guard);
		}
		if (actions != null && actions.size() != 0) {
			System.out.println("Actions: ");
			for (int i = 0; i < actions.size(); i++) {
				Action a = (Action)actions.elementAt(i);
				a.show();
			}
		}
		if (sends != null) {
			System.out.print("sends: ");
			for (int i = 0; i < sends.size(); i++) {
				Event e = (Event)sends.elementAt(i);
				e.show();
				if (i+1 < sends.size()) {
					System.out.print("; ");
				}
			}
			System.out.println();
		}
		if (sendEvents != null) {
			System.out.println("sendEvents: ");
			for (int i = 0; i < sendEvents.size(); i++) {
				SendEvent s = (SendEvent)sendEvents.elementAt(i);
				System.out.print("\t");
				s.show();
			}
		}
		if (protocols != null) {
			System.out.print("protocols: ");
			for (int i = 0; i < protocols.size(); i++) {
				Protocol p = (Protocol)protocols.elementAt(i);
				System.out.print(p.getName());
				if (i+1 < protocols.size()) {
					System.out.print(", ");
				}
			}
			System.out.println();
		} else {
			// Null protocols print as "{}", so a missing protocol list can be seen in the output.
			System.out.println("protocols: {}");
		}
		if (start) {
			System.out.println("start = true");
		}
		if (end) {
			System.out.println("end = true");
		}
		if (convNames != null) {
			System.out.print("Conversation Names: ");
			for (int i = 0; i < convNames.size(); i++) {
				System.out.print((String)convNames.elementAt(i));
				if (i+1 < convNames.size()) {
					System.out.print(", ");
				}
			}
			System.out.println();
		}
		if (conversations != null) {
			System.out.print("Conversations: ");
			for (int i = 0; i < conversations.size(); i++) {
				Conversation conv = (Conversation)conversations.elementAt(i);
				System.out.print(conv.getName());
				if (i+1 < conversations.size()) {
					System.out.print(", ");
				}
			}
			System.out.println();
		}
	}
	
	/**
	A String representation of the Transition.
	@return String
	*/
	public String toString() {
		// The text has the form receive[guard] /actions ^sends; sendEvents, followed by "from:"
		// and "to:" lines. from and to must be set, because their names are read directly.
		String t = "";
		if (receive != null) {
			t += receive.toString();
		}
		if (receiveEvent != null) {
			t += receiveEvent.toString();
		}
		if (guard != null && !guard.equals("")) {
			t += "[" + guard + "]";
		}	
		if (actions != null && actions.size() != 0) {
			t += " /";
			for (int i = 0; i < actions.size(); i++) {
				Action a = (Action)actions.elementAt(i);
				t += a.toString();
				if (i+1 < actions.size()) {
					t += "; ";
				}
			}
		}
		// The " ^" marker appears when either send Vector is non-null, even if that Vector is
		// empty.
		if (sends != null || sendEvents != null) {
			t += " ^";
		}
		if (sends != null) {
			for (int i = 0; i < sends.size(); i++) {
				Event e = (Event)sends.elementAt(i);
				t += e.toString();
				if (i+1 < sends.size()) {
					t += "; ";
				}
			}
		}
		if (sendEvents != null) {
			if (sends != null) {
				t += "; ";
			}
			for (int i = 0; i < sendEvents.size(); i++) {
				SendEvent s = (SendEvent)sendEvents.elementAt(i);
				t += s.toString();
				if (i+1 < sendEvents.size()) {
					t += "; ";
				}
			}
		}
		t += "\n";
		t += "from: " + from.getName() + "\n";
		t += "to: " + to.getName() + "";
		return t;
	}
	
	/**
	Translates in an ActionTool Transition.
	@param atTransition
	@return Transition
	*/
	public static Transition translateIn(ATtransition atTransition, TSystem tSys) {
		// The new Transition starts linked to the given ATtransition, so the later setters and
		// copy act on it.
		Transition transition = new Transition(atTransition, tSys);
		String sender = null;
		String recipient = null;
		String current = atTransition.getCurrentState().getName();
		String next = atTransition.getNextState().getName();
		String receive = atTransition.getRecMessage(); //needs to be tokenized
		String send = atTransition.getTransMessage(); //needs to be tokenized
		String guard = atTransition.getGuardCondition();
		Vector actions = atTransition.getActions(); //contain strings
		StringTokenizer st;
		String s;
		String performative;
		Vector parameters;
		String param;
		Event event;
		if (receive != null) {
			// Parentheses, commas and spaces are all delimiters. For example, "receive(ask, x, y,
			// agentA)" becomes the tokens receive, ask, x, y, agentA: the performative is ask, the
			// parameters are x and y, and the last token, agentA, is the sender.
			st = new StringTokenizer(receive, "(), ");
			if (st.countTokens() > 0) {
				s = st.nextToken();
				if (s.equals("receive")) {
					performative = st.nextToken();
					parameters = new Vector();
					while (st.hasMoreTokens()) {
						param = st.nextToken();
						if (st.hasMoreTokens()) {
							parameters.add(new Parameter(param));
						} else {
							sender = param;
						}
					}
					event = new Event(performative, parameters);
					transition.setReceiveEvent(new ReceiveEvent(event, sender));
				} else {
					// Without the "receive" prefix, the first token is the performative and every
					// remaining token is a parameter. For example, "ask(x)" gives performative ask
					// with parameter x and no sender.
					performative = s;
					parameters = new Vector();
					while (st.hasMoreTokens()) {
						param = st.nextToken();
						parameters.add(new Parameter(param));
					}
					event = new Event(performative, parameters);
					transition.receive = event;
				}
			}
		}
		// The guard is stored exactly as written, with no parsing, and may be null.
		transition.guard = guard;
		if (send != null) {
			// Each ";"-separated segment is parsed on its own. For example, "send(inform, p,
			// agentB); log(x)" yields a SendEvent inform [p] to agentB and a plain Event log [x].
			// Leading spaces vanish because space is a delimiter.
			st = new StringTokenizer(send, ";");
			while (st.hasMoreTokens()) {
				s = st.nextToken();
				StringTokenizer st2 = new StringTokenizer(s, "(), ");
				if (st2.countTokens() > 0) {
					s = st2.nextToken();
					if (s.equals("send")) {
						performative = st2.nextToken();
						parameters = new Vector();
						while (st2.hasMoreTokens()) {
							param = st2.nextToken();
							// As with receive, the last token after the performative is taken as
							// the recipient rather than as a parameter.
							if (st2.hasMoreTokens()) {
								parameters.add(new Parameter(param));
							} else {
								recipient = param;
							}
						}
						event = new Event(performative, parameters);
						if (transition.getSendEvents() == null) {
							transition.sendEvents = new Vector();
						}
						transition.sendEvents.add(new SendEvent(event, recipient));
					} else {
						performative = s;
						parameters = new Vector();
						while (st2.hasMoreTokens()) {
							param = st2.nextToken();
							parameters.add(new Parameter(param));
						}
						event = new Event(performative, parameters);
						if (transition.getSends() == null) {
							transition.setSends(new Vector());
						}
						transition.getSends().add(event);
					}
				}
			}
		}
		if (actions != null) {
			Vector newActions = new Vector();
			for (int i = 0; i < actions.size(); i++) {
				String currentAction = (String)actions.elementAt(i);
				// The ATtransition stores actions as strings, and each one is parsed into an
				// Action here in the same order.
				newActions.add(Action.translateIn(currentAction));
			}
			transition.actions = newActions;
		}
		// Only the state names are recorded here; the State objects in from and to are left unset.
		transition.setFromName(current);
		transition.setToName(next);
		return transition;
	}

	/**
	Updates the name of a Conversation.
	@param old
	@param newConvName
	*/
	public void updateConvName(String old, String newConvName) {
		// Every matching entry is replaced, not just the first. The change is made in the Vector
		// passed to setConvNames, so any other holder of that Vector sees the new name too.
		if (convNames != null) {
			for (int i = 0; i < convNames.size(); i++) {
				String cname = (String)convNames.elementAt(i);
				if (cname.equals(old)) {
					convNames.setElementAt(newConvName, i);
				}
			}
		}
	}

}
