package Transforms;

import java.util.Vector;

/*
 * 
 * Part of a set of classes that hold algorithm output.
 * Each triple in the output results in a ReceiveEvent and corresponding SendEvent.
 * For e.g.,  send(s1,r1), receive(s1,s2) or receive(s2,r1), and send(s2,r1)
 *
 */
public class SendEvent {
	/**
	 * Holds the send side of an output triple: the event and its recipient.
	 */
	private Event event = null;

	private String recipient = null;

	private Vector protocols = null;

	private String convName = null;
	
	private Vector conversations = null;
	
	private Vector eventMatches = null;
		
	private Vector transMatches = null;

	public SendEvent(Event e, String r) {
		event = e;
		recipient = r;
	}

	/**
	 * Returns a copy of the send event.
	 */
	public SendEvent copy() {
		// Protocols and conversations are shallow-cloned. ConvName, eventMatches and transMatches
		// are not copied.
		SendEvent se = new SendEvent(event.copy(), String.valueOf(recipient));
		
		if(protocols != null)
			se.setProtocols((Vector)protocols.clone());
		
		if(conversations != null)
			se.setConversations((Vector)conversations.clone());
	
		return se;
	}

	/**
	 * This overloads equals and does not override equals(Object), so collections ignore it. Only
	 * the event and recipient are compared.
	 */
	public boolean equals(SendEvent se) {
		if (!event.equals(se.event))
			return false;

		if (!recipient.equals(se.recipient))
			return false;

		return true;
	}

	/**
	 * @return Returns the conversations.
	 */
	public Vector getConversations() {
		return conversations;
	}

	/**
	 * @return Returns the convName.
	 */
	public String getConvName() {
		return convName;
	}

	/**
	 * @return Returns the event.
	 */
	public Event getEvent() {
		return event;
	}

	/**
	 * @return Returns the eventMatches.
	 */
	public Vector getEventMatches() {
		return eventMatches;
	}

	/**
	 * @return Returns the protocols.
	 */
	public Vector getProtocols() {
		return protocols;
	}

	/**
	 * @return Returns the recipient.
	 */
	public String getRecipient() {
		return recipient;
	}
	
	/**
	 * @return Returns the transMatches.
	 */
	public Vector getTransMatches() {
		return transMatches;
	}


	/*
	 * checks if this send event has conversation 'cname'
	 */
	public boolean hasConvName(String cname) {
		// A null conversations Vector means no match. A Conversation with a null name throws
		// NullPointerException.
		if(conversations != null) {
			for(int i = 0; i < conversations.size(); i++) {
				Conversation c = (Conversation)conversations.elementAt(i);
				String cname2 = c.getName();
		
				if(cname2.equals(cname))
					return true;
			}
		
			return false;
		}
		else
			return false;
	}

	/*
	 * checks if this send event has identical protocols as passed in send event
	 */
	public boolean sameProtocols(SendEvent se) {
		// The check is order-independent and compares only sizes plus containment. For example,
		// [A,A,B] and [A,B,B] count as the same.
		Vector protocols2 = se.getProtocols();
		
		// both have protocols, might be the same, but first do some check to see if they 
		// are both set or not set. 
		if(protocols != null && protocols2 != null) {
			// sizes have to be the same
			if(protocols.size() != protocols2.size())
				return false;
			
			// every protocol of this send event has to be in the protocols2 list.
			for(int j=0; j < protocols.size(); j++) {
				Protocol p = (Protocol)protocols.elementAt(j);
				// Contains uses Protocol.equals(Object).
				if(!protocols2.contains(p))
					return false;
			}
			return true;
		}
		else if(protocols != null && protocols2 == null)
			return false;
		// one is set, one is not, can't be the same
		else if(protocols == null && protocols2 != null)
			return false;
			
		// none set so they are the same!
		return true;
	}
		
	/**
	 * @param newConversations
	 *            The conversations to set.
	 */
	public void setConversations(Vector newConversations) {
		conversations = newConversations;
	}

	/**
	 * @param newConvName
	 *            The convName to set.
	 */
	public void setConvName(String newConvName) {
		convName = newConvName;
	}

	/**
	 * @param newEvent
	 *            The event to set.
	 */
	public void setEvent(Event newEvent) {
		event = newEvent;
	}

	/**
	 * @param newEventMatches
	 *            The eventMatches to set.
	 */
	public void setEventMatches(Vector newEventMatches) {
		eventMatches = newEventMatches;
	}

	/**
	 * @param newProtocols
	 *            The protocols to set.
	 */
	public void setProtocols(Vector newProtocols) {
		protocols = newProtocols;
	}

	/**
	 * @param newRecipient
	 *            The recipient to set.
	 */
	public void setRecipient(String newRecipient) {
		recipient = newRecipient;
	}
	
	/**
	 * @param newTransMatches
	 *            The transMatches to set.
	 */
	public void setTransMatches(Vector newTransMatches) {
		transMatches = newTransMatches;
	}

	public void show() {
		System.out.print("send(");
		event.show();
		System.out.print(", " + recipient + ")");
		if (protocols != null) {
			System.out.print("\t(Protocols: ");
			for (int i = 0; i < protocols.size(); i++) {
				Protocol p = (Protocol) protocols.elementAt(i);
				System.out.print(p.getName());
				if (p.getInitComp() != null)
					System.out.print("[" + p.getInitComp().getName() + ", "
							+ p.getRespComp().getName() + "]");
				if ((i + 1) < protocols.size())
					System.out.print(" , ");
			}
			System.out.print(")");
		}
		if(conversations != null) {
			System.out.print("\t(Conversations: ");
			for (int i = 0; i < conversations.size(); i++) {
				Conversation conv = (Conversation) conversations.elementAt(i);
				String cname = conv.getName();
				System.out.print(cname);
				if ((i + 1) < conversations.size())
					System.out.print(" , ");
			}
			System.out.print(")");	
		}
		System.out.println();
	}
	
	public String toString() {
		return "send(" + event.toString() + ", " + recipient + ")";
	}
}
