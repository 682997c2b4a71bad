/*
 * A plain holder for one conversation: its name, the initiating and responding agents, the
 * ConversationHalf for each side and an optional AT conversation link, all set through setters.
 */
package Transforms;

import system.ATconversation;

public class Conversation {
	private ATconversation atConversation = null;

	private String name = null;
	private Agent init = null;
	private Agent resp = null;
	private ConversationHalf initiator = null;
	private ConversationHalf responder = null;
	
	/**
	 * Only the name is set; the agents, the halves and the AT link stay null until their setters
	 * are called.
	 */
	public Conversation ( String n )
	{
		name = n;
	}
	
	public ATconversation getAtConversation ()
	{
		return atConversation;
	}
	
	public Agent getInit ()
	{
		return init;
	}
	
	public ConversationHalf getInitiator ()
	{
		return initiator;
	}

	public String getName ()
	{
		return name;
	}

	public Agent getResp ()
	{
		return resp;
	}

	public ConversationHalf getResponder ()
	{
		return responder;
	}

	public void setAtConversation ( ATconversation newAtConversation )
	{
		atConversation = newAtConversation;
	}
	
	public void setInit ( Agent newInit )
	{
		init = newInit;
	}

	public void setInitiator ( ConversationHalf newInitiator )
	{
		initiator = newInitiator;
	}

	public void setName ( String newName )
	{
		name = newName;
	}

	public void setResp ( Agent newResp )
	{
		resp = newResp;
	}

	public void setResponder ( ConversationHalf newResponder )
	{
		responder = newResponder;
	}
}
