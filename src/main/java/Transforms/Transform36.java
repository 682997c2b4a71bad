/*
 * Adds copy-up actions to transitions. For each transition that has conversations and a receive
 * event, a received parameter gets an action with left side "parent.<name>" and right side
 * "<name>" when two things hold: the parameter is not a plain number, and it is used elsewhere in
 * the same state table outside that transition's conversations. The constructor runs execute at
 * once when applicable accepts the system. execute walks agents, components and transitions, and
 * actionNeeded decides with help from usedInAction, usedInTransition and inGuard.
 */
package Transforms;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 parameters need to be passed upwards
 */

public class Transform36 extends Transform{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;
    /**
     * sys is set before the check because execute reads it, and nothing changes unless applicable
     * returns true.
     */
    public Transform36(TSystem t){
	sys = t;
	if(applicable(sys, null)){
	    execute(null);
	}
    }

    /**
     * True when p, bare or with the "parent." prefix, is used by an action of a state or by a
     * transition for which hasAllConversations(convs) is false, with convs taken from t. It is
     * false when no such use exists, including when the table has no transitions.
     */
    boolean actionNeeded(StateTable st, Transition t, Parameter p){
	
	Vector states = st.getStates();
	Vector transitions = st.getTransitions();
	Vector convs = t.getConversations();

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
			// Each component is expected to carry a state table, which is used here without a null
			// check.
			Vector transitions = st.getTransitions();
			if (transitions != null){
			    for (int k = 0; k < transitions.size(); k++){
				Transition t = (Transition)transitions.elementAt(k);
				if (t.getConversations() != null &&
				    t.getReceiveEvent() != null){
				    ReceiveEvent re = t.getReceiveEvent();
				    Event e = re.getEvent();
				    Vector parameters = e.getParameters();
				    if (parameters != null){
					for (int l = 0; l < parameters.size(); l++){
					    Parameter p = (Parameter)parameters.elementAt(l);
					    // Numeric literals are skipped: a parameter named "3" makes isNumber true
					    // and gets no action.
					    if (!isNumber(p.getName()) &&
						actionNeeded(st, t, p)){
						Vector lhs = new Vector();
						Vector rhs = new Vector();
						// Example: a received parameter x yields lhs ["parent.x"] and rhs ["x"].
						lhs.add(new String("parent." + p.getName()));
						rhs.add(p.getName());
						Action act = new Action(lhs, rhs);
						if (t.getActions() == null)
						    t.setActions(new Vector());
						t.getActions().add(act);
						// Called after each single append, so it runs once per added action.
						t.addATActions();
					    }
					}
				    }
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
     * True only when the string holds exactly one token and it parsed as a number: "42" gives
     * true, "x" and "3 4" give false, and an empty string gives no token and false. A tokenizer
     * error is printed, and the same count test then decides.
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

    public void replay(Object top){}
    /**
     * Only reassigns currentSys; the actions added by execute stay in sys.
     */
    public void unDo(Object params){this.currentSys = this.beforeSys;}

    /**
     * Matches the bare name or "parent." plus it, in the left side, then the right side, then the
     * function-call parameters; for p named x, both "x" and "parent.x" count.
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
     * The plain receive event, the guard and the plain sends are checked for the bare name only,
     * while the receive event, the send events and the actions also accept "parent.<name>". Any
     * hit returns true at once.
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
