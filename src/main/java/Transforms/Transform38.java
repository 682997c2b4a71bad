/*
 * Renames identifiers inside state actions to "parent.<name>" in place, for every state that has
 * both conversations and actions. A left-side name, right-side name or function-call parameter is
 * renamed when it is not a number, isPrepended is false for it, and it is used elsewhere in the
 * state table outside the state's conversations. Left sides are tested with prependNeeded2, while
 * right sides and function parameters use prependNeeded; both have the same body. Right sides of
 * an action that setting recognises are left alone, and each processed state then gets one
 * addATActions call.
 */
package Transforms;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
move parameter usage
*/

public class Transform38 extends Transform{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;
    /**
     * sys is set before the check because execute reads it, and the pass runs only when applicable
     * accepts the system.
     */
    public Transform38(TSystem t){
	sys = t;
	if(applicable(sys, null)){
	    execute(null);
	}
    }

    /**
     * A system is ready to be preprocessed if 
     * The Roles, Protocols and Agents parts are filled in.
     * Every role is executed by some agent.
     */
    public static boolean applicable(Object target, Object params){
	// params is ignored, and any target that is not a TSystem gives false.
	if (target instanceof TSystem){
	    // make sure that the protocols, roles, and agents are filled in
	    TSystem t = (TSystem)target;
	    if (t.roles != null && t.tasks != null &&
		t.protocols != null && t.agents != null &&
		t.rolesCovered() && t.noDuplicateTasks())
		return true;
	    else
		return false;
	}
	return false;
    }

    /**
     * Returns at once when the system has no agents; states lacking conversations or actions are
     * not touched.
     */
    public void execute(Object params){
	Vector agents = sys.agents;
	if (agents != null){
	    for (int i = 0; i < agents.size(); i++){
		Agent a = (Agent)agents.elementAt(i);
		Vector components = a.getComponents();
		if (components != null){
		    for (int j = 0; j < components.size(); j++){
			Component c = (Component)components.elementAt(j);
			StateTable st = c.getStateTable();
			Vector states = st.getStates();
			if (states != null){
			    for (int k = 0; k < states.size(); k++){
				State s = (State)states.elementAt(k);
				if (s.getConversations() != null &&
				    s.getActions() != null){
				    Vector actions = s.getActions();
				    for (int x = 0; x < actions.size(); x++){
					Action act = (Action)actions.elementAt(x);
					Vector l = act.getLhs();
					if (l != null){
					    for (int y = 0; y < l.size(); y++){
						String pname = (String)l.elementAt(y);
						// The string is wrapped in a Parameter so that isPrepended and the shared
						// usage checks can be applied to it.
						Parameter param = new Parameter(pname);
						if (!isNumber(param.getName())
						    &&!param.isPrepended() &&
						    prependNeeded2(st, s, param)){
						    // remove(Object) drops the first equal string, and insertElementAt
						    // puts the prefixed one back at index y, keeping the size unchanged;
						    // for example, lhs ["x"] becomes ["parent.x"].
						    l.remove(pname);
						    pname = "parent." + pname;
						    l.insertElementAt(pname,y);
						}
					    }
					}

					Vector r = act.getRhs();
					if (r != null){
					    for (int y = 0; y < r.size(); y++){
						String pname = (String)r.elementAt(y);
						Parameter param = new Parameter(pname);
						if (!isNumber(param.getName()) &&
						    !param.isPrepended() &&
						    prependNeeded(st, s, param) &&
						    !setting(act)){
						    r.remove(pname);
						    pname = "parent." + pname;
						    r.insertElementAt(pname,y);
						}
					    }
					}

					FunctionCall f = act.getFunction();
					if (f != null){
					    Vector parameters = f.getParameters();
					    if (parameters != null){
						for (int y = 0; y < parameters.size(); y++){
						    Parameter param = (Parameter)parameters.elementAt(y);
						    if (!isNumber(param.getName())
							&&!param.isPrepended()&&
							prependNeeded(st, s, param)){
							// Here the Parameter object itself is renamed through setName and
							// reinserted at index y, so the function call keeps the same object.
							parameters.remove(param);
							param.setName("parent." + param.getName());
							parameters.insertElementAt(param, y);
						    }
						}
					    }
					}
				    }
				    // Runs once per state, after all of its actions have been rewritten.
				    s.addATActions();
				}
			    }
			}
		    }
		}
	    }
	}else
	    return;
    }

    /**
     * returns true if p's name matches an element in the given
     * guard string.
     */
    public static boolean inGuard(Parameter p, String guard){
	// Exact token match after splitting on space, comma, =, <, > and parentheses. In "a<=b" both a
	// and b match, but "!a" stays one token and does not match a.
	String param = p.getName();
	StringTokenizer st = new StringTokenizer(guard, " ,=<>()");
	while(st.hasMoreTokens()){
	    String token = st.nextToken();
	    if (token.equals(param))
		return true;
	}
	return false;
    }

    /**
     * True only for a single numeric token: "7" is a number, while "x" and "1 2" are not. An empty
     * name yields no token and false, and a tokenizer error is printed before the same test
     * decides.
     */
    boolean isNumber(String s){
	StringReader sr = new StringReader(s);
	StreamTokenizer st = new StreamTokenizer(sr);
	int count = 0;
	boolean number = false;
	try{
	    st.nextToken();
	    while (st.ttype != StreamTokenizer.TT_EOF){
		count++;
		if (st.ttype == StreamTokenizer.TT_NUMBER)
		    number = true;
		st.nextToken();
	    }
	}catch(Exception e){System.out.println(e);}
	if (number && count == 1) return true;
	else return false;
    }
    

    


    /**
     * Uses the given state's conversations. p counts as needed when its bare or "parent." name is
     * used by an action of any state, or by any transition, for which hasAllConversations(convs)
     * is false. It is false otherwise, including when there are no transitions.
     */
    boolean prependNeeded(StateTable st, State state, Parameter p){
	Vector states = st.getStates();
	Vector transitions = st.getTransitions();
	Vector convs = state.getConversations();

	if (states != null){
	    for (int i = 0; i < states.size(); i++){
		State s = (State)states.elementAt(i);
		Vector actions = s.getActions();
		if (actions != null){
		    if (!s.hasAllConversations(convs)){
			for (int j = 0; j < actions.size(); j++){
			    Action a = (Action)actions.elementAt(j);
			    if (usedInAction(p, a))
				return true;
			}
		    }
		}
	    }
	}

	if (transitions != null){
	    for (int i = 0; i < transitions.size(); i++){
		Transition t2 = (Transition)transitions.elementAt(i);
		if (!t2.hasAllConversations(convs) && usedInTransition(p,t2))
		    return true;
	    }
	}else
	    return false;

	return false;
    }

    /**
     * Same test as prependNeeded, step for step; only the left sides in execute go through this
     * one.
     */
    boolean prependNeeded2(StateTable st, State state, Parameter p){
	Vector states = st.getStates();
	Vector transitions = st.getTransitions();
	Vector convs = state.getConversations();

	if (states != null){
	    for (int i = 0; i < states.size(); i++){
		State s = (State)states.elementAt(i);
		Vector actions = s.getActions();
		if (actions != null){
		    if (!s.hasAllConversations(convs)){
			for (int j = 0; j < actions.size(); j++){
			    Action a = (Action)actions.elementAt(j);
			    if (usedInAction(p, a))
				return true;
			}
		    }
		}
	    }
	}

	if (transitions != null){
	    for (int i = 0; i < transitions.size(); i++){
		Transition t2 = (Transition)transitions.elementAt(i);
		if (!t2.hasAllConversations(convs) && usedInTransition(p,t2))
		    return true;
	    }
	}else
	    return false;

	return false;
    }

    public void replay(Object top){}

    /**
     * True only for exactly one left and one right entry where the left equals "parent." plus the
     * right. ["parent.x"] with ["x"] gives true, while ["parent.x"] with ["y"], or two entries on
     * either side, gives false.
     */
    boolean setting(Action a){
	Vector lhs = a.getLhs();
	Vector rhs = a.getRhs();
	if (lhs != null && lhs.size() == 1 &&
	    rhs != null && rhs.size() == 1){
	    String r = (String)rhs.elementAt(0);
	    String l = (String)lhs.elementAt(0);
	    if (l.equals("parent." + r))
		return true;
	}
	return false;
    }

    /**
     * Only reassigns currentSys; names renamed by execute stay renamed.
     */
    public void unDo(Object params){this.currentSys = this.beforeSys;}

    /**
     * Checks the left side, the right side and then the function-call parameters, accepting the
     * bare name or "parent." plus it.
     */
    boolean usedInAction(Parameter p, Action a){
	Vector lhs = a.getLhs();
	Vector rhs = a.getRhs();
	FunctionCall f = a.getFunction();

	if (lhs != null){
	    for (int i = 0; i < lhs.size(); i++){
		String s = (String)lhs.elementAt(i);
		if (s.equals(p.getName()) ||
		    s.equals("parent." + p.getName()))
		    return true;
	    }
	}

	if (rhs != null){
	    for (int i = 0; i < rhs.size(); i++){
		String s = (String)rhs.elementAt(i);
		if (s.equals(p.getName()) ||
		    s.equals("parent." + p.getName()))
		    return true;
	    }
	}

	if (f != null){
	    Vector parameters = f.getParameters();
	    if (parameters != null){
		for (int i = 0; i < parameters.size(); i++){
		    Parameter p2 = (Parameter)parameters.elementAt(i);
		    if (p2.getName().equals(p.getName()) ||
			p2.getName().equals("parent." + p.getName()))
			return true;
		}
	    }else return false;
	}else return  false;

	return false;
    }

    /**
     * The plain receive event, the guard and the plain sends are checked for the bare name only.
     * The receive event, the send events and the actions also accept "parent.<name>".
     */
    boolean usedInTransition(Parameter p, Transition t){
	Parameter prepended = new Parameter("parent." + p.getName());

	Event receive = t.getReceive();
	if (receive != null &&
	    receive.hasParameter(p)){
	    return true;
	}

	if (t.getReceiveEvent() != null){
	    ReceiveEvent re = t.getReceiveEvent();
	    Event e = re.getEvent();
	    if (e.hasParameter(p) || e.hasParameter(prepended))
		return true;
	}

	if (t.getGuard() != null &&
	    inGuard(p, t.getGuard())){
	    return true;
	}
	
	Vector sends = t.getSends();
	if (sends != null){
	    for (int x = 0; x < sends.size(); x++){
		Event e = (Event)sends.elementAt(x);
		if (e.hasParameter(p))
		    return true;
	    }
	}

	Vector sendEvents = t.getSendEvents();
	if (sendEvents != null){
	    for (int x = 0; x < sendEvents.size(); x++){
		SendEvent se = (SendEvent)sendEvents.elementAt(x);
		Event e = se.getEvent();
		if (e.hasParameter(p) || e.hasParameter(prepended))
		    return true;
	    }
	}

	Vector actions = t.getActions();
	if (actions != null){
	    for (int i = 0; i < actions.size(); i++){
		Action a = (Action)actions.elementAt(i);
		if (usedInAction(p, a) ||
		    usedInAction(prepended,a))
		    return true;
	    }
	}else{
	    return false;
	}

	return false;
    }
}
