/*
 * Prefixes variable names in transition actions with parent. when the same name also appears in a
 * state or transition outside that transition's conversations. The constructor runs execute on the
 * given system as soon as applicable accepts it. execute walks agents, components and their state
 * tables, and asks prependNeeded about each name. prependNeeded searches state actions through
 * usedInAction and other transitions through usedInTransition. After a transition's actions are
 * processed, addATActions is called on that transition.
 */
package Transforms;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class Transform40 extends Transform
{

	/**
	 * sys is the system the constructor receives and execute edits; currentSys and beforeSys start
	 * null and only unDo assigns currentSys.
	 */
	TSystem currentSys, beforeSys, sys;

	public Transform40(TSystem t){
		currentSys = null;
		beforeSys = null;
		sys = t;
		if (applicable(sys, null)) {
			execute(null);
		}
	}

	/**
	 * Requires a TSystem whose roles, tasks, protocols and agents are non-null, whose roles are
	 * covered and whose tasks have no duplicates; params is ignored.
	 */
	public static boolean applicable(Object target, Object params) {
		if(target instanceof TSystem){
			TSystem t = (TSystem)target;
			if( (t.roles != null) && (t.tasks != null) && (t.protocols != null) &&
					(t.agents != null) && (t.rolesCovered()) && (t.noDuplicateTasks()) ){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void execute(Object params) {
		Vector agents = sys.agents;
		if (agents == null) return;
		Agent a;
		for (int i = 0; i<agents.size(); i++) {
			a = (Agent)agents.elementAt(i);
			Vector components = a.getComponents();
			if (components == null) continue;
			Component c;
			for (int j = 0; j<components.size(); j++) {
				c = (Component)components.elementAt(j);
				StateTable st = c.getStateTable();
				Vector transitions = st.getTransitions();
				if (transitions == null) continue;
				Transition t;
				for (int k = 0; k<transitions.size(); k++) {
					t = (Transition)transitions.elementAt(k);
					// Only transitions that have both conversations and actions are rewritten,
					// because prependNeeded compares other states and transitions against these
					// conversations.
					if ((t.getConversations() == null) ||
					(t.getActions() == null)) continue;
					Vector actions = t.getActions();
					Action act;
					for (int x = 0; x < actions.size(); x++) {
						act = (Action)actions.elementAt(x);
						Vector l = act.getLhs();
						if (l != null) {
							Parameter param;
							for (int y = 0; y < l.size(); y++) {
								String pname = (String)l.elementAt(y);
								param = new Parameter(pname);
								// Numeric literals and names for which isPrepended is true are
								// left unchanged.
								if (isNumber(param.getName()) ||
								param.isPrepended()) continue;
								if (prependNeeded(st, t, param)) {
									// Removing the name and inserting the prefixed form at index y
									// keeps the list's order: lhs [x, 1] with x shared becomes
									// [parent.x, 1].
									l.remove(pname);
									pname = "parent." + pname;
									l.insertElementAt(pname, y);
								}
							}
						}
						Vector r = act.getRhs();
						if (r != null) {
							Parameter param;
							for (int y = 0; y < r.size(); y++) {
								String pname = (String)r.elementAt(y);
								param = new Parameter(pname);
								if (isNumber(param.getName()) ||
								param.isPrepended()) continue;
								// The right side stays plain when setting finds a single copy
								// parent.v = v; because the left side was rewritten first, an
								// action count = count with count shared ends as parent.count =
								// count.
								if (prependNeeded(st, t, param) &&
								(!setting(act))) {
									r.remove(pname);
									pname = "parent." + pname;
									r.insertElementAt(pname, y);
								}
							}
						}
						FunctionCall f = act.getFunction();
						if (f != null) {
							Vector parameters = f.getParameters();
							if (parameters != null) {
								Parameter param;
								for (int y = 0; y<parameters.size(); y++) {
									param = (Parameter)parameters.elementAt(y);
									if (isNumber(param.getName()) ||
									param.isPrepended()) continue;
									if (prependNeeded(st, t, param)) {
										parameters.remove(param);
										param.setName("parent." + param.getName());
										parameters.insertElementAt(param, y);
									}
								}
							}
						}
					}
					t.addATActions();
				}
			}
		}
	}

	/**
	 * Splits the guard on spaces, commas, =, <, > and parentheses and needs an exact token match:
	 * guard (x>=3) yields x and 3, so x matches but xy would not.
	 */
	public static boolean inGuard(Parameter p, String guard) {
		String param = p.getName();
		StringTokenizer st = new StringTokenizer(guard, " ,=<>()");
		String token;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (token.equals(param)) return true;
		}
		return false;
	}

	/**
	 * Relies on StreamTokenizer's default number parsing and returns true only when there is
	 * exactly one token and it is numeric, so 42 gives true while x1, 3 4 and an empty string give
	 * false.
	 */
	boolean isNumber(String s)   //Is the entire value a number?
	{
		StringReader sr = new StringReader(s);
		StreamTokenizer st = new StreamTokenizer(sr);
		int count = 0;
		boolean number = false;
		try {
			st.nextToken();
			while (st.ttype != StreamTokenizer.TT_EOF) {
				count++;
				if (st.ttype == st.TT_NUMBER) number = true;
				st.nextToken();
			}
		} catch (Exception e) {System.out.println(e);}
		if (number && count == 1) return true;
		else return false;
	}


	/**
	 * A name needs the prefix when it is used in an action of a state, or anywhere in a
	 * transition, that does not carry all of t's conversations; states and transitions that share
	 * all of them are skipped.
	 */
	boolean prependNeeded(StateTable st, Transition t,
	Parameter p) {
		Vector states = st.getStates();
		Vector transitions = st.getTransitions();
		Vector convs = t.getConversations();
		if (states != null) {
			State s;
			Action a;
			for (int i = 0; i<states.size(); i++) {
				s = (State)states.elementAt(i);
				Vector actions = s.getActions();
				if (s.hasAllConversations(convs) ||
				actions == null) continue;   //no param to worry
				for (int j = 0; j<actions.size(); j++) {
					a = (Action)actions.elementAt(j);
					if (usedInAction(p, a)) return true;
				}
			}
		}
		if (transitions != null) {
			Transition t2;
			for (int i = 0; i<transitions.size(); i++) {
				t2 = (Transition)transitions.elementAt(i);
				if (t2.hasAllConversations(convs)) continue;
				if (usedInTransition(p, t2)) return true;
			}
			return false;
		} else return false;
	}




	public void replay(Object top) { }

	/**
	 * True only when each side holds exactly one name and the left equals parent. plus the right,
	 * e.g. lhs [parent.n] and rhs [n].
	 */
	boolean setting(Action a){
		Vector lhs = a.getLhs();
		Vector rhs = a.getRhs();
		if ((lhs != null) && (lhs.size() == 1) && (rhs != null) &&
		(rhs.size() == 1)) {
			String r = (String)rhs.elementAt(0);
			String l = (String)lhs.elementAt(0);
			if (l.equals("parent." + r)) return true;
		}
		return false;
	}

	public void unDo(Object params) {
		currentSys = beforeSys;
	}

	/**
	 * Matches p's name, plain or prefixed, across the left side, the right side and the
	 * function-call parameters.
	 */
	boolean usedInAction(Parameter p, Action a) {
		Vector lhs = a.getLhs();
		Vector rhs = a.getRhs();
		FunctionCall f = a.getFunction();
		if (lhs != null) {
			String s;
			for (int i = 0; i<lhs.size(); i++) {
				s = (String)lhs.elementAt(i);
				if (s.equals(p.getName()) ||
				s.equals("parent." +
				p.getName())) return true;
			}
		}
		if (rhs != null) {
			String s;
			for (int i = 0; i<rhs.size(); i++) {
				s = (String)rhs.elementAt(i);
				if (s.equals(p.getName()) ||
				s.equals("parent." +
				p.getName())) return true;
			}
		}
		if (f != null) {
			Vector parameters = f.getParameters();
			if (parameters != null) {
				Parameter p2;
				for (int i = 0; i<parameters.size(); i++) {
					p2 =
					(Parameter)parameters.elementAt(i);
					if (p2.getName().equals(p.getName()) ||
					p2.getName().equals("parent." +
					p.getName())) return true;
				}
			} else return false;
		} else return false;
		return false;  //not used
	}

	/**
	 * Stops at the first use among receive, receive event, guard, sends, send events and actions;
	 * the receive event, send events and actions also match the prefixed name, while the plain
	 * receive, guard and sends match only the name as given.
	 */
	boolean usedInTransition(Parameter p, Transition t) {
		Parameter prepended=
			               new Parameter("parent." + p.getName());
		Event receive = t.getReceive();
		if (receive != null) {
			if (receive.hasParameter(p)) return true;
		}
		if (t.getReceiveEvent() != null) {
			ReceiveEvent re = t.getReceiveEvent();
			Event e = re.getEvent();
			if (e.hasParameter(p) ||
			e.hasParameter(prepended)) return true;
		}
		if (t.getGuard() != null) {
			if (inGuard(p, t.getGuard())) return true;
		}
		Vector sends = t.getSends();
		if (sends != null) {
			Event e;
			for (int x = 0; x<sends.size(); x++) {
				e = (Event)sends.elementAt(x);
				if (e.hasParameter(p)) return true;
			}
		}
		Vector sendEvents = t.getSendEvents();
		if (sendEvents != null) {
			SendEvent se;
			Event e;
			for (int x = 0; x<sendEvents.size(); x++) {
				se = (SendEvent)sendEvents.elementAt(x);
				e = se.getEvent();
				if (e.hasParameter(p) ||
				e.hasParameter(prepended)) return true;
			}
		}
		Vector actions = t.getActions();
		if (actions != null) {
			Action a;
			for (int i = 0; i<actions.size(); i++) {
				a = (Action)actions.elementAt(i);
				if (usedInAction(p, a) ||
				usedInAction(prepended, a)) return true;
			}
			return false;
		} else return false;
	}
}
