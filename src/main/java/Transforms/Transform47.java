package Transforms;

import java.util.Vector;

// Requires: a system satisfying applicable() to be input in its constructor
// Ensures: for every conversation of a start transition, a conversation half
// is created and set as the initiator or responder of that conversation
// Modifies: this
public class Transform47 extends Transform 
{
	// the current and one-before-current versions of the system
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	// Requires: t is a valid system
	// Modifies: this
	// Ensures: Sets sys to t and runs the transform if it is applicable
	public Transform47(TSystem t)
	{
		sys = t;
		if (applicable(sys, null))
			execute(null);
	}
	
	// Requires: a valid system to be input in the parameters
	// Ensures: true if the system is valid
	public static boolean applicable (Object target, Object params)
	{
		if (target instanceof TSystem)
		{
			TSystem t = (TSystem)target;
			if ((t.roles != null) && (t.tasks != null) && (t.protocols != null) && (t.agents != null) && (t.rolesCovered()) && (t.noDuplicateTasks()))
				return true;
			else return false;
		}
		else 
			return false;
	}

	// Modifies: this
	// Ensures: Adds conversation halves to the components and links them to their conversations
	public void execute(Object params)
	{
		Vector agents = sys.agents;
		if (agents != null)
			for (int i=0; i<agents.size(); i++)
			{
				Agent a = (Agent) agents.elementAt(i);
				Vector components = a.getComponents();
				if (components != null)
					for (int j=0; j<components.size(); j++)
					{
						Component c = (Component) components.elementAt(j);
						StateTable st = c.getStateTable();
						Vector transitions = st.getTransitions();
						if (transitions != null)
							for (int k=0; k<transitions.size(); k++)
							{
								Transition t = (Transition) transitions.elementAt(k);
								Vector conversations = t.getConversations();
								if (t.isStart() && conversations != null)
									for (int l=0; l<conversations.size(); l++)
									{
										Conversation conv = (Conversation) conversations.elementAt(l);
										String cname = conv.getName();
										ConversationHalf ch = new ConversationHalf(cname, sys);
										// A null list is replaced and stored back so later calls
										// see the same list.
										Vector convs = c.getConvs();    // one-sided conversations
										if (convs == null)
											convs = new Vector();
										// A fresh half is stored only when the component has none
										// of that name; otherwise the stored one is used.
										if (!(c.hasConv(cname)))
											convs.add(ch);
										else
											for (int m=0; m<convs.size(); m++)
												if (((ConversationHalf) convs.elementAt(m)).getConvID().equals(cname))
													ch = (ConversationHalf) convs.elementAt(m);
										c.setConvs(convs);
										// A receive event makes this component the responder;
										// without one the component starts the conversation and is
										// the initiator.
										if (t.getReceiveEvent() != null)
											conv.setResponder(ch);
										else // if no receive event, then this is an agent-originated conversation-initiation transition
											conv.setInitiator(ch);
									}
							}
					}	
			}
	}
	
	// Does nothing
	public void replay(Object top)
	{

	}

	// Modifies: this
	// Ensures: sets the current system back to the before system
	public void unDo(Object params)
	{
		currentSys = beforeSys;
	}
}
