package Transforms;

import java.util.StringTokenizer;
import java.util.Vector;

import system.ATtransition;

/**
* Transform: replace each protocol start transition without a receive event
* by a new transition that calls the protocol method.
*/


public class Transform44 extends Transform {
  TSystem currentSys;
  TSystem beforeSys;
  TSystem sys;

  public Transform44(TSystem t){
    currentSys = null;
    // Records no snapshot, so the later unDo restores currentSys to null and does not reverse the
    // transitions this constructor adds.
    beforeSys = null;
    sys = t;
    // The transform runs at construction time, and only when applicable accepts the system, so a
    // rejected system is left unchanged.
    if (applicable(sys,null)){
        execute(null);
    }
  }

  /**
   * Only a TSystem can qualify: roles, tasks, protocols and agents must all be set, every role
   * covered and no task duplicated; param is ignored.
   */
  public static boolean applicable(Object target, Object param){
    if (target instanceof TSystem){
      TSystem t = (TSystem)target;

      if (t.roles != null
	  && t.tasks != null
	  && t.protocols != null
	  && t.agents != null
	  && t.rolesCovered()
	  && t.noDuplicateTasks())
	return true;
      else
	return false;

    }else
      return false;
  }

  //check if the parameters vector contains
  //a parameter where the name attribute is equal
  //to the name attribute of parameter p
  boolean containsParameter(Vector parameters, Parameter p){
    if (parameters != null){
      for (int i=0; i < parameters.size(); i++){
	Parameter param = (Parameter)parameters.elementAt(i);
	if (param.getName().equals(p.getName()))
	  return true;
      }
      return false;
    }
    else
      return false;
  }

  public void execute(Object params){

    Vector agents = sys.agents;

    if (agents == null)
      return;

    //for each agent instance A
    for (int i=0; i < agents.size(); i++){
      Agent a = (Agent)agents.elementAt(i);

      //get the agent's components and state tables
      Vector components = a.getComponents();
      if (components != null){
	for (int j=0; j < components.size(); j++){
	  Component c = (Component)components.elementAt(j);
	  StateTable st = c.getStateTable();

	  //get the state table's transitions
	  Vector transitions = st.getTransitions();

	  if (transitions != null){
	    // The loop reads size() on every pass, so transitions appended below are also visited;
	    // each new one carries a send-event action rather than a start flag, so whether it is
	    // rewritten again depends on how isStart is computed.
	    for (int k=0; k < transitions.size(); k++){
	      Transition t = (Transition)transitions.elementAt(k);

	      //if t is a start node and has a protocol
	      //and there is no receive event
	      if (t.isStart() && t.getProtocols() != null && t.getReceiveEvent() == null){

		//find the end node for the protocol
		State from = t.getFrom();
		// Null when no end transition in st carries all of t's conversations; t is then left as it is.
		State to = getEndState(t, st);
		if (to == null)
			continue;

		//create a transition created by inserting
		//the protocol where the start node was
		Transition newTrans = new Transition(sys);

		//set the guard of the new transition to that
		//of the old one
		newTrans.setGuard(t.getGuard());

		//set the guard of the old one to null
		t.setGuard(null);
		// The guard is cleared both on t and on its ATtransition so the two views of t agree; the
		// guard now lives only on newTrans.
		t.getAtTransition().setGuardCondition("");

		//set the from and to states
		newTrans.setFrom(from);
		newTrans.setFromName(newTrans.getFrom().getName());
		newTrans.setTo(to);
		newTrans.setToName(newTrans.getTo().getName());

		//get the parameter needed for the new instance of the protocol
		Vector parameters = getNeededParameters(t, st);

		//CONSTRUCT THE METHOD CALL TO THE PROTOCOL METHOD

		//get the name of the protocol method
		//NOTE: go through all conversations if there is more than 1
		String convID = "conv";
		// With several conversations the name is the first conversation name, a dash, then the
		// suffixes, e.g. names "c-1" and "c-3" give first name + "-1_3".
		if (t.getConversations() != null && t.getConversations().size() > 1){
		  convID = (String)t.getConvNames().elementAt(0);
		  convID = convID + "-" + getConvNumbers(t.getConversations());
		}
		// A single conversation uses its name unchanged; with none the method name stays "conv".
		if (t.getConversations() != null && t.getConversations().size() == 1){
		  Conversation conv = (Conversation)t.getConversations().elementAt(0);
		  convID = conv.getName();
		}

		//create the method call and add it to a new action
		FunctionCall f = new FunctionCall(convID, parameters);
		Action newAction = new Action(f);

		//add the action to newTrans
		Vector newActions = new Vector();
		newActions.add(newAction);
		newTrans.setActions(newActions);

		//add the new transition to the transtion vector of st
		st.getTransitions().add(newTrans);

		//build the corresponding ATtransition
		ATtransition newATtransition = new ATtransition(sys.version, sys.atSys.getNextKey());
		newATtransition.setCurrentState(from.getElement());
		newATtransition.setNextState(to.getElement());
		newATtransition.setCoordinates(from.getElement(), to.getElement());
		newATtransition.setGuardCondition(newTrans.getGuard());
		// The receive message is copied from t even though t was selected for having no receive
		// event.
		newATtransition.setRecMessage(t.getRecMessage());

		// The AT transition is added to the AT state table and linked before addATActions, which
		// works on that link.
		st.getAtStateTable().addTransition(newATtransition);
		newTrans.setAtTransition(newATtransition);
		// Runs after setActions, so the single protocol call action is included.
		newTrans.addATActions();
	      }
	    } //end of looping through the transitions

	  } //end of non-null transitions

	} //end of looping through components

      } //end of non-null components

    } //end of looping through agents
  }

  //return the conversations of all the protocols connected
  //with t as a string separated by an "_"
  String getConvNumbers(Vector conversations){

    // Conversation names without a dash add nothing and also add no separator, so the result can
    // have a doubled or trailing "_".
    String numbers = "";
    if (conversations != null){
      for (int i=0; i < conversations.size(); i++){
	Conversation c = (Conversation)conversations.elementAt(i);
	String name = c.getName();
	int index = name.lastIndexOf("-");
	if (index != -1){
	  String num = name.substring(index+1);
	  numbers = numbers + num;
	  if (i < conversations.size()-1){
	    numbers = numbers + "_";
	  }
	}
      } //end conversation loop
      return numbers;
    } //end if non-null conversations
    else
      return numbers;
  }

  //find the end state of the protocol
  //launched at this transition
  State getEndState(Transition t, StateTable st){
    //for all the transitions in st
    Vector transitions = st.getTransitions();

    //get the set of conversations of
    //t
    Vector convs = t.getConversations();

    // The first end transition in table order wins when several match.
    if (transitions != null){
      for (int i=0; i < transitions.size(); i++){
	//get the transition
	Transition t2 = (Transition)transitions.elementAt(i);

	//if it's an end node and has all conversations
	//return its to state
	if (t2.isEnd() && t2.hasAllConversations(convs)){
	  State endState = t2.getTo();
	  return endState;
	}
      }
      return null;
    }
    else
      return null;
  }

  //the parameters used in the send event of t
  //plus the parameters used in the actions
  //following t and before send events/receive events
  //in t or the receiving agents
  Vector getNeededParameters(Transition t, StateTable st){
    //get the transitions of the current state table
    Vector transitions = st.getTransitions();

    //get the states of the current state table
    Vector states = st.getStates();

    //add the parameter needed in the send event
    Vector parameters = new Vector();

    Vector actions = null;

    //get the send event
    SendEvent se = (SendEvent)t.getSendEvents().elementAt(0);
    // The recipient comes first, so later names equal to it are skipped by containsParameter.
    parameters.add(new Parameter(se.getRecipient()));

    //for all transitions where all the
    //set of conversations of t exist
    //and for that state table
    //if there's a send event, or action following
    //t, t.to or list all the parameters used in the actions and send events
    //
    //the parameters should be assigned by the event in the
    //receive event, or actions of t, or actions of t.to or
    //there could be possible a already assigned by
    //other actions prior to the current action
    if (transitions != null){
      for (int i=0; i < transitions.size(); i++){
	Transition t2 = (Transition)transitions.elementAt(i);
	//if t2 has all the conversations of t
	if (t2.hasAllConversations(t.getConversations()) && t2.getSendEvents() != null){
	    //look at all the parameters of each of its sends
	    //immediately following
	    Vector sendEvents = t2.getSendEvents();
	    for (int j=0; j < sendEvents.size(); j++){
	      SendEvent se2 = (SendEvent)sendEvents.elementAt(j);
	      Event e = se2.getEvent();
	      Vector params = e.getParameters();
	      if (params != null){
		for (int k=0; k < params.size(); k++){
		  Parameter p2 = (Parameter)params.elementAt(k);
		  // A parameter is kept only if it is not prepended, not assigned earlier along this
		  // conversation and not already listed by name.
		  if (!p2.isPrepended() && !isAssigned(p2, t2, st, t2.getConversations(), null) && !containsParameter(parameters, p2))
		    parameters.add(p2);
		}
	      }
	    }
	    //look at all the parameters in the actions immediately following
	    actions = t2.getActions();
	    if (actions != null){
	      for (int j=0; j < actions.size(); j++){
		Action a = (Action)actions.elementAt(j);
		Vector rhs = a.getRhs();
		FunctionCall f = a.getFunction();
		if (rhs != null){
		  for (int k=0; k < rhs.size(); k++){
		    String r = (String)rhs.elementAt(k);
		    Parameter p2 = new Parameter(r);
		    // Right-hand names are wrapped as fresh Parameters, so duplicates are caught by name,
		    // not by identity.
		    if (!p2.isPrepended() && !isAssigned(p2, a, t2, st, t2.getConversations(), null) && !containsParameter(parameters, p2))
		      parameters.add(p2);
		  }
		}
		if (f != null){
		  Vector params = f.getParameters();
		  if (params != null){
		    for (int k=0; k < params.size(); k++){
		      Parameter p2 = (Parameter)params.elementAt(k);
		      if (!p2.isPrepended() && !isAssigned(p2, a, t2, st, t2.getConversations(), null) && !containsParameter(parameters, p2))
			parameters.add(p2);
		    }
		  }
		}
	      }
	    }
	}
      }
    } //end if non-null transitions

    //for each state s where s has all the conversations of t
    //if there is an action following current state, then look
    //at the parameters used in the actions statement and add
    //to the final vector if they are not assigned and not in the
    //set already
    if (states != null){
      for (int i=0; i < states.size(); i++){
	State s = (State)states.elementAt(i);
	// States contribute only their actions; the actions != null test below repeats the guard
	// already applied here.
	if (s.hasAllConversations(t.getConversations()) && s.getActions() != null){
	  actions = s.getActions();
	  if (actions != null){
	    for (int j=0; j < actions.size(); j++){
	      Action a = (Action)actions.elementAt(j);
	      Vector rhs = a.getRhs();
	      FunctionCall f = a.getFunction();
	      if (rhs != null){
		for (int k=0; k < rhs.size(); k++){
		  String r = (String)rhs.elementAt(k);
		  Parameter p = new Parameter(r);
		  // This overload checks the state's earlier actions, then incoming transitions, with no
		  // visited set of its own.
		  if (!p.isPrepended() && !isAssigned(p, a, s, st, s.getConversations()) && !containsParameter(parameters, p))
		    parameters.add(p);
		}
	      }
	      if (f != null){
		Vector params = f.getParameters();
		if (params != null){
		  for (int k=0; k < params.size(); k++){
		    Parameter p = (Parameter)params.elementAt(k);
		    if (!p.isPrepended() && !isAssigned(p, a, s, st, s.getConversations()) && !containsParameter(parameters, p))
		      parameters.add(p);
		  }
		}
	      }
	    }
	  }
	}
      }
      return parameters;
    } //end if non null states
    else
      return parameters;
  }

  //returns true if a parameter could be used in a guard
  public static boolean inGuard(Parameter p, String guard){

    String param = p.getName();
    // Splitting on spaces, commas, = < > and parentheses leaves whole identifiers, so "x" matches
    // in "(x>=3)" but not in "xx" or "x+1".
    StringTokenizer st = new StringTokenizer(guard, " ,=<>()");
    String token;

    while (st.hasMoreTokens()){
      token = st.nextToken();
      if (token.equals(param))
	return true;
    }
    return false;
  }

  //returns true if a parameter is assigned by another transition
  boolean isAssigned(Parameter param, Action act, State s, StateTable st, Vector convs){

    String pname = param.getName();

    //get the transitions that lead up to this
    //state
    Vector transitions = st.getTransitions();

    //look at the previous actions to see if
    //it has been assigned
    Vector actions = s.getActions();
    if (actions != null){
      // If act is not in the list, index is -1 and the loop below does not run, so only incoming
      // transitions can prove an assignment.
      int index = actions.indexOf(act);
      if (index == -1){
	System.out.println("Error in isAssigned: action not found");
      }
      for (int i=0; i < index; i++){
	Action a = (Action)actions.elementAt(i);
	Vector lhs = a.getLhs();
	if (lhs != null){
	  for (int j=0; j < lhs.size(); j++){
	    String p = (String)lhs.elementAt(j);
	    if (p.equals(pname))
	      return true;
	  }
	}
      }
    }

    // Unlike the list above, transitions is not null-checked here and must be non-null.
    for (int i=0; i < transitions.size(); i++){
      Transition t2 = (Transition)transitions.elementAt(i);
      if (t2.hasAllConversations(convs) && t2.getTo() == s && isAssigned(param, t2, st, convs, null))
	return true;
    }
    return false;
  }

  //returns true if a parameter is assigned by another transition
  boolean isAssigned(Parameter param, Action act, Transition t, StateTable st, Vector convs, Vector checked){

    String pname = param.getName();

    //get the from state of the transition
    State s = t.getFrom();

    //get the transitions that lead up to this
    //state
    Vector transitions = st.getTransitions();

    //look at the receive event
    ReceiveEvent re = t.getReceiveEvent();
    if (re != null){
      Event e  = re.getEvent();
      // A value carried by the receive event counts as assigned before any action runs.
      if (e.hasParameter(param))
	return true;
    }

    //look at the previous actions to see if
    //it has been assigned
    Vector actions = t.getActions();
    if (actions != null){
      int index = actions.indexOf(act);
      if (index == -1){
	System.out.println("Error in isAssigned: action not found");
      }
      // Only actions before act count; act itself or later actions assigning the name do not.
      for (int i=0; i < index; i++){
	Action a = (Action)actions.elementAt(i);
	Vector lhs = a.getLhs();
	if (lhs != null){
	  for (int j=0; j < lhs.size(); j++){
	    String p = (String)lhs.elementAt(j);
	    if (p.equals(pname))
	      return true;
	  }
	}
      }
    }

    //look at the actions in the from state
    actions = s.getActions();
    // State actions count only when the from state belongs to all the conversations being traced.
    if (s.hasAllConversations(convs) && actions != null){

      for (int i=0; i < actions.size(); i++){
	Action a = (Action)actions.elementAt(i);
	Vector lhs = a.getLhs();
	if (lhs != null){
	  for (int j=0; j < lhs.size(); j++){
	    String p = (String)lhs.elementAt(j);
	    if (p.equals(pname))
	      return true;
	  }
	}
      }
    }

    //check the transition incoming to current transition
    if (checked == null)
      checked = new Vector();
    // t is recorded before recursing so cycles in the state graph end rather than recurse forever.
    checked.add(t);
    for (int i=0; i < transitions.size(); i++){

      Transition t2 = (Transition)transitions.elementAt(i);
      // Walks backward through transitions that enter t's from state and share the conversations;
      // any path that assigns the name is enough.
      if (!checked.contains(t2) && t2.hasAllConversations(convs) && t2.getTo() == t.getFrom() && isAssigned(param, t2, st, convs, checked))
	return true;
    }
    return false;
  }

  //returns true if a parameter is assigned by another transition
  boolean isAssigned(Parameter param, Transition t, StateTable st, Vector convs, Vector checked){

    String pname = param.getName();

    //get the from state of the transition
    State s = t.getFrom();

    //get the transitions that lead up to this
    //state
    Vector transitions = st.getTransitions();

    //look at the receive event
    ReceiveEvent re = t.getReceiveEvent();
    if (re != null){
      Event e  = re.getEvent();
      if (e.hasParameter(param))
	return true;
    }

    //look at the actions of the transition to see if
    //it has been assigned
    Vector actions = t.getActions();
    // With no reference action, every action of t counts as an assignment.
    if (actions != null){
      for (int i=0; i < actions.size(); i++){
	Action a = (Action)actions.elementAt(i);
	Vector lhs = a.getLhs();
	if (lhs != null){
	  for (int j=0; j < lhs.size(); j++){
	    String p = (String)lhs.elementAt(j);
	    if (p.equals(pname))
	      return true;
	  }
	}
      }
    }

    //look at the actions in the from state
    actions = s.getActions();
    if (s.hasAllConversations(convs) && actions != null){

      for (int i=0; i < actions.size(); i++){
	Action a = (Action)actions.elementAt(i);
	Vector lhs = a.getLhs();
	if (lhs != null){
	  for (int j=0; j < lhs.size(); j++){
	    String p = (String)lhs.elementAt(j);
	    if (p.equals(pname))
	      return true;
	  }
	}
      }
    }

    //check the transition incoming to current transition
    if (checked == null)
      checked = new Vector();
    // The checked vector is shared along the whole search, so each transition is examined at most
    // once per query.
    checked.add(t);
    for (int i=0; i < transitions.size(); i++){

      Transition t2 = (Transition)transitions.elementAt(i);
      if (!checked.contains(t2) && t2.hasAllConversations(convs) && t2.getTo() == t.getFrom() && isAssigned(param, t2, st, convs, checked))
	return true;
    }
    return false;
  }

  public void replay(Object top){
  }

  public void unDo(Object params){
    // Restores only the field; the transitions added by execute stay in sys.
    currentSys = beforeSys;
  }


  //returns true if a parameter is used in action a
  boolean usedInAction(Parameter p, Action a){

    Vector lhs = a.getLhs();
    Vector rhs = a.getRhs();
    FunctionCall f = a.getFunction();

    if (lhs != null){
      for (int i=0; i < lhs.size(); i++){
	String s = (String)lhs.elementAt(i);
	// A name matches plainly or with a "parent." prefix on either side, e.g. "x" matches
	// "parent.x" both ways.
	if (s.equals(p.getName()) || s.equals("parent." + p.getName()) || ("parent." + s).equals(p.getName()))
	  return true;
      }
    }
    if (rhs != null){
      for (int i=0; i < rhs.size(); i++){
	String s = (String)rhs.elementAt(i);
	if (s.equals(p.getName()) || s.equals("parent." + p.getName()) || ("parent." + s).equals(p.getName()))
	  return true;
      }
    }
    if (f != null){
      Vector parameters = f.getParameters();
      if (parameters != null){
	for (int i=0; i < parameters.size(); i++){
	  Parameter p2 = (Parameter)parameters.elementAt(i);
	  if (p2.getName().equals(p.getName()) || p2.getName().equals("parent." + p.getName()) || ("parent." + p2.getName()).equals(p.getName()))
	    return true;
	}
	// When function parameters are listed, the function is the last thing checked, so no match
	// here means false.
	return false;
      }
      else
	return false;
    }
    else
      return false;
  }

  //returns true if a parameter is used in the receive, guard,
  //sends or actions of transition t
  boolean usedInTransition(Parameter p, Transition t){

    //look at the receive message
    Event receive = t.getReceive();
    // Both the receive message and the receive event are checked because a transition may carry
    // either.
    if (receive != null){
      if (receive.hasParameter(p)){
	return true;
      }
    }

    //look at the receive event
    if (t.getReceiveEvent() != null){
      ReceiveEvent re = t.getReceiveEvent();
      Event e = re.getEvent();
      if (e.hasParameter(p))
	return true;
    }

    //look at the guard condition
    if (t.getGuard() != null){
      // The guard is matched by token, so a name that appears only as part of a longer identifier
      // does not count.
      if (inGuard(p, t.getGuard()))
	return true;
    }

    //look at the send statements
    Vector sends = t.getSends();
    if (sends != null){
      for (int x=0; x < sends.size(); x++){
	Event e = (Event)sends.elementAt(x);
	if (e.hasParameter(p))
	  return true;
      }
    }

    //look at the send event
    Vector sendEvents = t.getSendEvents();
    if (sendEvents != null){
      for (int x=0; x < sendEvents.size(); x++){
	SendEvent se = (SendEvent)sendEvents.elementAt(x);
	Event e = se.getEvent();
	if (e.hasParameter(p))
	  return true;
      }
    }

    //look at the actions
    Vector actions = t.getActions();
    if (actions != null){
      for (int i=0; i < actions.size(); i++){
	Action a = (Action)actions.elementAt(i);
	if (usedInAction(p, a))
	  return true;
      }
      return false;
    }
    else
      return false;
  }
}
