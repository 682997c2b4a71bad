package Transforms;

import java.util.Vector;

import system.ATstatetable;
import system.ATtableElement;

// Requires: a system satisfying applicable() to be input in its constructor
// Ensures: every conversation state of a component is copied into the state tables
// of its conversation halves and removed from the component
// Modifies: this
public class Transform48 extends Transform 
{
	// the current and one-before-current versions of the system
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	// Requires: t is a valid system
	// Modifies: this
	// Ensures: Sets sys to t and runs the transform if it is applicable
	public Transform48(TSystem t)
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
	
	// ensures: returns the initiator or responder of the conversation that the given component has, or null if neither
	ConversationHalf determineConvHalf(Conversation conv, Component c)
	{
		// Requires getConvs() to be non-null; the initiator is preferred when the component holds
		// both halves.
		if (c.getConvs().contains(conv.getInitiator()))
			return conv.getInitiator();
		else if (c.getConvs().contains(conv.getResponder()))
			return conv.getResponder();
		else System.out.println("Error in T41");
		// When neither half is held the result is null and the caller then fails on
		// getStateTable().
		return null;
	}

	// ensures: split each state that was transferred down into its component parts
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
						Vector states = st.getStates();
						if (states != null)
							for (int k=0; k<states.size(); k++)
							{
								State s = (State) states.elementAt(k);
								// Start and end states stay in the component; only inner
								// conversation states are moved.
								if (s.getConversations() != null && !(s.getName().equals("StartState")) && !(s.getName().equals("EndState")))
								{
									Vector conversations = s.getConversations();
									for (int l=0; l<conversations.size(); l++)
									{
										Conversation conv = (Conversation) conversations.elementAt(l);
										ConversationHalf ch = determineConvHalf(conv, c);
										StateTable chStateTable = ch.getStateTable();
										// Each conversation half gets its own copy, so one state
										// becomes one state per conversation.
										State s2 = s.copy();
										chStateTable.getStates().add(s2);
										ATtableElement atState = s2.getElement();
										ATstatetable atStateTable = chStateTable.getAtStateTable();
										atStateTable.addState(atState);		
									}
									ATstatetable atStateTable = st.getAtStateTable();
									ATtableElement element = s.getElement();
									atStateTable.removeState(element);
									st.getStates().remove(s);
									// The state was removed from the list being walked, so the
									// index steps back to reach the element now in its place.
									k--;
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
