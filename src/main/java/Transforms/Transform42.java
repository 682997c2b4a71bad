/*
 * Prefixes parameter names in the send events of transitions with parent. when the name is also
 * used by a state or transition outside that transition's conversations. The constructor runs
 * execute on the given system once applicable accepts it. execute walks agents, components, state
 * tables and transitions. For each send-event parameter, prependNeeded decides through
 * usedInAction and usedInTransition whether the name is shared.
 */
package Transforms;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class Transform42 extends Transform
{

	/**
	 * sys is the system execute edits; currentSys and beforeSys start null and only unDo assigns
	 * currentSys.
	 */
	TSystem currentSys, beforeSys, sys;

	public Transform42(TSystem t){
		currentSys = null;
		beforeSys = null;
		sys = t;
		if (applicable(sys, null)) {
			execute(null);
		}
	}

	/**
	 * Requires a TSystem with non-null roles, tasks, protocols and agents, covered roles and no
	 * duplicate tasks.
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
					// Only transitions with both conversations and send events are rewritten; send
					// events with no event or no parameter list are skipped below.
					if ((t.getConversations() == null) ||
					(t.getSendEvents() == null)) continue;
					Vector sendEvents = t.getSendEvents();
					SendEvent se;
					for (int x = 0;
					x<sendEvents.size();
					x++) {
						se = (SendEvent)sendEvents.elementAt(x);
						Event e = se.getEvent();
						if (e == null) continue;
						Vector parameters =
						e.getParameters();
						if (parameters == null) continue;
						Parameter param;
						for (int y = 0;
						y<parameters.size();
						y++) {
							param =
							(Parameter)
							parameters.elementAt(y);
							// Numeric literals and parameters for which isPrepended is true keep
							// their names.
							if (isNumber(param.getName()) ||
							param.isPrepended()) continue;
							if (prependNeeded(st, t, param)) {
								// The same Parameter object is renamed and reinserted at index y,
								// so event parameters [n, 2] with n shared become [parent.n, 2].
								parameters.remove(param);
								param.setName("parent." + param.getName());
								parameters.insertElementAt(param, y);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks for an exact match against the tokens split on spaces, commas, =, <, > and
	 * parentheses; guard a<b yields a and b.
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
	 * True only for a single numeric token under StreamTokenizer's default parsing: 7 is a number,
	 * while 7 x and an empty string are not.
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
	 * A parameter is shared, and so needs the prefix, when a state or transition lacking some of
	 * t's conversations uses it; states and transitions holding all of those conversations are
	 * ignored.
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
	 * True when each side holds exactly one name with lhs parent.v and rhs v, e.g. [parent.n] and
	 * [n].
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
	 * Returns true when the left side, the right side or a function-call parameter equals p's name
	 * or that name with the prefix.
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
	 * Checks receive, receive event, guard, sends, send events and actions in turn; the receive
	 * event, send events and actions also accept the prefixed name, so a parameter already renamed
	 * elsewhere still counts as used.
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
