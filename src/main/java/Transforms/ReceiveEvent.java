package Transforms;

import java.util.Vector;

/*
 * 
 * Part of a set of classes that hold algorithm output.
 * Each triple in the output results in a ReceiveEvent and corresponding SendEvent.
 * For e.g.,  send(s1,r1), receive(s1,s2) or receive(s2,r1), and send(s2,r1)
 *
 */
public class ReceiveEvent {
	/**
	 * Holds one receive side of an output triple: the event and who sent it.
	 */
	private Event event = null;

	private String sender = null;

	private Vector protocols = null;

	private String convName = null;
	
	private Vector eventMatches = null;
		
	private Vector transMatches = null;

	public ReceiveEvent(Event e, String s) {
		event = e;
		sender = s;
	}

	/**
	 * Returns a copy of the receive event.
	 */
	public ReceiveEvent copy() {
		// The copy leaves out convName, eventMatches and transMatches. Protocols are a shallow
		// clone, so the Protocol objects are shared.
		ReceiveEvent re = new ReceiveEvent(event.copy(), String.valueOf(sender));
		if(protocols != null)
			re.protocols = (Vector)protocols.clone();
		
		return re;
	}

	/**
	 * This overloads equals and does not override equals(Object). Vector.contains and other
	 * collections will not use it. Only the event and sender are compared, not the protocols.
	 */
	public boolean equals(ReceiveEvent re) {
		if (!event.equals(re.event))
			return false;

		if (!sender.equals(re.sender))
			return false;

		return true;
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
	 * @return Returns the sender.
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * @return Returns the transMatches.
	 */
	public Vector getTransMatches() {
		return transMatches;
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
	 * @param newSender
	 *            The sender to set.
	 */
	public void setSender(String newSender) {
		sender = newSender;
	}

	/**
	 * @param newTransMatches
	 *            The transMatches to set.
	 */
	public void setTransMatches(Vector newTransMatches) {
		transMatches = newTransMatches;
	}

	public void show() {
		System.out.print("receive(");
		event.show();
		System.out.print(", " + sender + ")");
		if (protocols != null) {
			System.out.print("\t(Protocols: ");
			for (int i = 0; i < protocols.size(); i++) {
				Protocol p = (Protocol) protocols.elementAt(i);
				System.out.print(p.getName());
				// Only the initiator component is null-checked here, so a Protocol with an
				// initiator but no responder throws.
				if (p.getInitComp() != null)
					System.out.print("[" + p.getInitComp().getName() + ", "
							+ p.getRespComp().getName() + "]");
				if ((i + 1) < protocols.size())
					System.out.print(" , ");
			}
			System.out.print(")");
		}
	}
	
	public String toString() {
		return "receive(" + event.toString() + ", " + sender + ")";
	}
}
