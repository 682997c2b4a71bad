package Transforms;

import java.util.StringTokenizer;
import java.util.Vector;

import system.ATtransition;

// Requires: a system satisfying applicable() to be input in its constructor
// Ensures: for every start transition with protocols and a receive event,
// a message handler transition calling the conversation function is added
// Modifies: this
public class Transform46 extends Transform 
{
	// the current and one-before-current versions of the system
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	// Requires: t is a valid system
	// Modifies: this
	// Ensures: Sets sys to t and runs the transform if it is applicable
	public Transform46(TSystem t)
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


	// ensures you returned whether a parameter with the name of p is already in the parameter list or not
	boolean containsParameter(Vector parameters, Parameter p)
	{
		if (parameters != null)
		{
			for (int i=0; i<parameters.size(); i++)
			{
				Parameter param = (Parameter) parameters.elementAt(i); 
				if (param.getName().equals(p.getName()))
					{
					return true;
			}
			}
			return false;
		}
		else return false;
	}
	
	// Modifies: this
	// Ensures: Handles the forwarding or message handler transitions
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
								if (t.isStart() && t.getProtocols() != null && t.getReceiveEvent() != null) // handles forwarding and/or message handlers
								{
									State from = t.getFrom();
									// Null when no end transition shares all of t's
									// conversations; t is then left as it is.
									State to = getEndState(t, st);
									if (to == null)
										continue;
									Transition newTrans = new Transition(sys);
									// The guard moves from the start transition to the new handler
									// transition, so the start transition and its AT transition
									// are left unguarded.
									String guard = t.getGuard();
									newTrans.setGuard(guard);
									t.setGuard(null);
									t.getAtTransition().setGuardCondition("");
									newTrans.setFrom(from);
									newTrans.setFromName(newTrans.getFrom().getName());
									newTrans.setTo(to);
									newTrans.setToName(newTrans.getTo().getName());
									newTrans.setReceiveEvent(t.getReceiveEvent());
									Vector parameters = getNeededParameters(t, st);
									
									// The function name comes from the conversations: one
									// conversation gives its name; several give the first conv
									// name plus their numbers, e.g. "buy-1" and "buy-2" give
									// "buy-1-1_2"; with none it stays "conv".
									String convID = "conv";
									if (t.getConversations() != null && t.getConversations().size() == 1)
									{
										Conversation conv = (Conversation) (t.getConversations().elementAt(0));
										convID = conv.getName();
									}
									if (t.getConversations() != null && t.getConversations().size() > 1)
									{
										convID = (String) t.getConvNames().elementAt(0);
										convID += ("-" + getConvNumbers(t.getConversations()));
									}
									
									FunctionCall f = new FunctionCall(convID, parameters);
									
									Action newAction = new Action(f);
									Vector newActions = new Vector();
									newActions.add(newAction);
									newTrans.setActions(newActions);
									// Adding to the list being iterated is safe for the index
									// loop, but the size is re-read, so new transitions are
									// visited too; they are not start transitions, so they are
									// skipped.
									st.getTransitions().add(newTrans);
									
									// The AT transition mirrors the new transition so the two
									// views stay in step; it must take the guard already moved to
									// newTrans.
									ATtransition newATtransition = new ATtransition(sys.version, sys.atSys.getNextKey());
									newATtransition.setCurrentState(from.getElement());
									newATtransition.setNextState(to.getElement());
									newATtransition.setCoordinates(from.getElement(), to.getElement());
									newATtransition.setGuardCondition(newTrans.getGuard());
									newATtransition.setRecMessage(t.getRecMessage());
									st.getAtStateTable().addTransition(newATtransition);			// add transition to the statetable
									newTrans.setAtTransition(newATtransition);		// keep a pointer to the AT transition in the regular transition
									
									// Runs after setAtTransition so the actions are attached to
									// the AT transition just linked.
									newTrans.addATActions();
								}
							}
					}
			}
	}

	// takes a vector of conversations and returns the number after the last "-" of each conversation name. 
	// The delimiter would be an _ if needed to display more than one converation number
	String getConvNumbers(Vector conversations)
	{
		String numbers = "";
		if (conversations != null)
			for (int i=0; i<conversations.size(); i++)
			{
				Conversation c = (Conversation) conversations.elementAt(i);
				String name = c.getName();
				// Names without a "-" add nothing, yet a "_" is still only skipped for the last
				// element, so separators can be uneven, e.g. "a-1","b","c-3" gives "1_3".
				int index = name.lastIndexOf("-");
				if (index != -1)
				{
					index++;
					String num = name.substring(index);
					numbers += num;
					if (i < conversations.size()-1)
						numbers += "_";
				}
			}
		return numbers;
	}
	
	// gets the end state of a group by looking for the next state with the same conversations
	// requires: t is the transition whose begin state is given and whose conversation list is the one to be checked
	// ensures: the end state of the transition having all the right conversations and being an end transition
	State getEndState (Transition t, StateTable st)
	{
		Vector transitions = st.getTransitions();
		Vector convs = t.getConversations();	// need to make sure converstions are the same
		
		if (transitions != null)
		{
			for (int i=0; i<transitions.size(); i++)
			{	
				Transition t2 = (Transition) (transitions.elementAt(i));
				// Returns the first end transition in table order; a later match is never seen.
				if (t2.isEnd() && t2.hasAllConversations(convs))	// check for same conversations
				{
					State endState = t2.getTo();
					return endState;
				}
			}
			return null;
		}
		else return null;
	}
	
	// gets an ordered list of the parameters needed for the message handler function
	Vector getNeededParameters(Transition t, StateTable st)
	{
		Vector transitions = st.getTransitions();
		Vector states = st.getStates();
		Vector parameters = new Vector();
		Vector actions = null;
		ReceiveEvent re=null;
		Parameter p=null;
	
		re = t.getReceiveEvent();
		// The sender is always first, so the handler's parameter list starts with it even when
		// nothing else is needed.
		parameters.add(new Parameter(re.getSender()));	// always add the sender as a parameter
		
			if (transitions != null)
			{
				for (int i=0; i<transitions.size(); i++)
				{
					Transition t2 = (Transition) transitions.elementAt(i);
					if (t2.hasAllConversations(t.getConversations()) && t2.getSendEvents() != null) // add the parameters needed to send
					{
						Vector sendEvents = t2.getSendEvents();
						for (int j=0; j<sendEvents.size(); j++)
						{
							SendEvent se2 = (SendEvent) sendEvents.elementAt(j);
							Event e = se2.getEvent();
							Vector params = e.getParameters();
							if (params != null)
							{
								for (int k=0; k<params.size(); k++)
								{
									p = (Parameter) params.elementAt(k);
									// A parameter is passed in only when it is not prepended, not
									// already set earlier in the conversation, and not already
									// listed, so the order follows first use.
									if (!p.isPrepended() && !isAssigned(p, t2, st, t2.getConversations(), null) && !containsParameter(parameters, p))
										parameters.add(p);
								}
							}
						}
						
						// look in conversation rule actions for parameters to send along to the message handler!
						actions = t2.getActions();
						if (actions != null)
							for (int j=0; j<actions.size(); j++)
							{
								Action a = (Action) actions.elementAt(j);
								Vector rhs = a.getRhs();
								FunctionCall f = a.getFunction();
								if (rhs != null)
									for (int k=0; k<rhs.size(); k++)
									{
										String r = (String) rhs.elementAt(k);
										p = new Parameter(r);
										// Right-hand-side strings are wrapped as Parameters so the
										// same duplicate and assignment checks apply.
										if (!p.isPrepended() && !isAssigned(p, a, t2, st, t2.getConversations(), null) && !containsParameter(parameters, p))
											parameters.add(p);
									}
								if (f != null)
								{
									Vector params = f.getParameters();
									if (params != null)
										for (int k=0; k<params.size(); k++)
										{
											p = (Parameter) params.elementAt(k);
											if (!p.isPrepended() && !isAssigned(p, a, t2, st, t2.getConversations(), null) && !containsParameter(parameters, p))
												parameters.add(p);
										}
								}
							}
					}
				}
			}
		
		// look in the state actions of the same conversations as well
		if (states != null)
		{
			for (int i=0; i<states.size(); i++)
			{	
				State s = (State) (states.elementAt(i));
				if (s.hasAllConversations(t.getConversations()) && s.getActions() != null)	// check for same conversations
				{
					actions = s.getActions();
					if (actions != null)
						for (int j=0; j<actions.size(); j++)
						{
							Action a = (Action) actions.elementAt(j);
							Vector rhs = a.getRhs();
							FunctionCall f = a.getFunction();
							if (rhs != null)
								for (int k=0; k<rhs.size(); k++)
								{
									String r = (String) rhs.elementAt(k);
									p = new Parameter(r);		
									if (!p.isPrepended() && !isAssigned(p, a, s, st, s.getConversations()) && !containsParameter(parameters, p))
										parameters.add(p);	
								}
							if (f != null)
								{
								Vector params = f.getParameters();
								if (params != null)
									for (int k=0; k<params.size(); k++)
									{
										p = (Parameter) params.elementAt(k);
										if (!p.isPrepended() && !isAssigned(p, a, s, st, s.getConversations()) && !containsParameter(parameters, p))
											parameters.add(p);
									}
								}
						}
				}
			}
		}
		return parameters;
	}


	// checks if parameter p is contained in string guard
	public static boolean inGuard (Parameter p, String guard)
	{
		String param = p.getName();
		// Splitting on spaces, commas, = < > and parentheses means "x" matches "(x>1)" but not
		// "x1" or "x+1".
		StringTokenizer st = new StringTokenizer(guard, " ,=<>()");
		String token;
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			if (token.equals(param))
				return true;
		}
		return false;
	}
	
	// checks whether the parameter is already assigned before an action in this statetable
	boolean isAssigned(Parameter param, Action act, State s, StateTable st, Vector convs)
	{
		String pname = param.getName();
		Vector transitions = st.getTransitions();
		Vector actions = s.getActions();
		int index;
		Transition t2;
		
		if (actions != null)	// also want to check in the state itself!
		{
			// Only actions before act in the state are checked; if act is absent the index is -1
			// and no state action is checked.
			index = actions.indexOf(act);
			if (index == -1) System.out.println("Error in isAssigned: action not found");
			for (int i=0; i<index; i++)
			{
				Action a = (Action) actions.elementAt(i);
				Vector lhs = a.getLhs();
				if (lhs != null)
					for (int j=0; j<lhs.size(); j++)
					{
						String p = (String) lhs.elementAt(j);
						if (p.equals(pname))
							return true;
					}
			}
		}
		
		for (int i=0; i<transitions.size(); i++)
		{
			t2 = (Transition) (transitions.elementAt(i));
			if (t2.hasAllConversations(convs))	// check for conversations
			{	
				// A state's value can also come from any same-conversation transition entering it;
				// this call has no checked set of its own.
				if (t2.getTo() == s && isAssigned(param, t2, st, convs, null))
						return true;
			}
		}
		return false;
	}
	
	// checks whether the parameter is assigned in a conversation/agent transition before the given action
	boolean isAssigned(Parameter param, Action act, Transition t, StateTable st, Vector convs, Vector checked)
	{
		String pname = param.getName();
		State s = t.getFrom();
		Vector transitions = st.getTransitions();
		Vector actions;
		Transition t2;
		ReceiveEvent re = t.getReceiveEvent();
		
		// A value received with the transition's event counts as assigned.
		if (re != null && re.getEvent().hasParameter(param))
			return true;
		
		actions = t.getActions();
		if (actions != null)	
		{
			int index = actions.indexOf(act);
			if (index == -1) System.out.println("Error in isAssigned: action not found");
			for (int i=0; i<index; i++)
			{
				Action a = (Action) actions.elementAt(i);
				Vector lhs = a.getLhs();
				if (lhs != null)
					for (int j=0; j<lhs.size(); j++)
					{
						String p = (String) lhs.elementAt(j);
						if (p.equals(pname))
							return true;
					}
			}
		}
		
		actions = s.getActions();
		if (s.hasAllConversations(convs) && actions != null)	// also want to check in the state itself!
		{
			for (int i=0; i<actions.size(); i++)
			{
				Action a = (Action) actions.elementAt(i);
				Vector lhs = a.getLhs();
				if (lhs != null)
					for (int j=0; j<lhs.size(); j++)
					{
						String p = (String) lhs.elementAt(j);
						if (p.equals(pname))
							return true;
					}
			}
		}
		
		// The checked list stops revisiting transitions, so cycles of states end the search.
		if (checked == null) checked = new Vector();
		checked.add(t);
		for (int i=0; i<transitions.size(); i++)
		{
			t2 = (Transition) (transitions.elementAt(i));
			if (!checked.contains(t2) && t2.hasAllConversations(convs))	// check for conversations, skipping already visited transitions
			{	
				// Walks backwards through transitions that lead into t's from-state.
				if (t2.getTo() == t.getFrom() && isAssigned(param, t2, st, convs, checked))
						return true;
			}
		}
		return false;
	}
	
	// checks whether the parameter is assigned in a conversation/agent transition 
	boolean isAssigned(Parameter param, Transition t, StateTable st, Vector convs, Vector checked)
	{
		String pname = param.getName();
		State s = t.getFrom();
		Vector transitions = st.getTransitions();
		Vector actions;
		Transition t2;
		ReceiveEvent re = t.getReceiveEvent();
		
		if (re != null && re.getEvent().hasParameter(param))
			return true;
		
		actions = t.getActions();
		if (actions != null)	
			for (int i=0; i<actions.size(); i++)
			{
				Action a = (Action) actions.elementAt(i);
				Vector lhs = a.getLhs();
				if (lhs != null)
					for (int j=0; j<lhs.size(); j++)
					{
						String p = (String) lhs.elementAt(j);
						if (p.equals(pname))
							return true;
					}
			}
		
		actions = s.getActions();
		if (s.hasAllConversations(convs) && actions != null)	// also want to check in the state itself!
		{
			for (int i=0; i<actions.size(); i++)
			{
				Action a = (Action) actions.elementAt(i);
				Vector lhs = a.getLhs();
				if (lhs != null)
					for (int j=0; j<lhs.size(); j++)
					{
						String p = (String) lhs.elementAt(j);
						if (p.equals(pname))
							return true;
					}
			}
		}
		
		if (checked == null) checked = new Vector();
		checked.add(t);
		for (int i=0; i<transitions.size(); i++)
		{
			t2 = (Transition) (transitions.elementAt(i));
			if (!checked.contains(t2) && t2.hasAllConversations(convs))	// check for conversations, skipping already visited transitions
			{	
				if (t2.getTo() == t.getFrom() && isAssigned(param, t2, st, convs, checked))
						return true;
			}
		}
		return false;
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

	// returns whether the action uses the given parameter
	boolean usedInAction(Parameter p, Action a)
	{
		Vector lhs = a.getLhs();
		Vector rhs = a.getRhs();
		FunctionCall f = a.getFunction();
		
		if (lhs != null)
			for (int i=0; i<lhs.size(); i++)
			{
				String s = (String) lhs.elementAt(i);
				// Names match with or without a "parent." prefix on either side.
				if (s.equals(p.getName()) || s.equals("parent." + p.getName()) || ("parent." + s).equals(p.getName()))
					return true;
			}
		if (rhs != null)
			for (int i=0; i<rhs.size(); i++)
			{
				String s = (String) rhs.elementAt(i);
				if (s.equals(p.getName()) || s.equals("parent." + p.getName()) || ("parent." + s).equals(p.getName()))
						return true;
			}
		if (f != null)
		{
			Vector parameters = f.getParameters();
			if (parameters != null)
			{
				for (int i=0; i<parameters.size(); i++)
				{
					Parameter p2 = (Parameter) (parameters.elementAt(i));
					if (p2.getName().equals(p.getName()) || p2.getName().equals("parent." + p.getName()) || ("parent." + p2.getName()).equals(p.getName()))
						return true;
				}
				return false;
			}
			else return false;
		}
		else return false;
	}
	
	// returns whether this parameter is used in this transition
	boolean usedInTransition(Parameter p, Transition t)
	{
		// Checks the receive, the guard, both send lists and each action; the first use found ends
		// the search.
		Event receive = t.getReceive();
		if (receive != null && receive.hasParameter(p))
			return true;
		if (t.getReceiveEvent() != null)
		{
			ReceiveEvent re = t.getReceiveEvent();
			Event e = re.getEvent();
			if (e.hasParameter(p))
				return true;
		}
		if (t.getGuard() != null && inGuard(p, t.getGuard()))
			return true;
		Vector sends = t.getSends();
		if (sends != null)
			for (int x=0; x<sends.size(); x++)
			{
				Event e = (Event) sends.elementAt(x);
				if (e.hasParameter(p))
					return true;
			}
		Vector sendEvents = t.getSendEvents();
		if (sendEvents != null)
			for (int x=0; x<sendEvents.size(); x++)
			{
				SendEvent se = (SendEvent) sendEvents.elementAt(x);
				Event e = se.getEvent();
				if (e.hasParameter(p))
					return true;
			}
		Vector actions = t.getActions();
		if (actions != null)
		{
			for (int i=0; i<actions.size(); i++)
			{
				Action a = (Action) (actions.elementAt(i));
				if (usedInAction(p,a))
					return true;
			}
			return false;
		}
		else return false;
	}
}
