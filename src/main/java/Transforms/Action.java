package Transforms;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents an action lhs = rhs
 * 	
 *lhs can be an LhsList of Infovars or
 * an InfoVar or It can be null
 *
 *rhs can be an RhsList of Expressions or
 *an Expression or a function call, or it can be null
 */
public class Action{
	private Vector lhs = null;
	private Vector rhs = null;
	private FunctionCall function=null;

	public Action() {
	}

	public Action(Vector newLhs, Vector newRhs) {
		lhs = newLhs;
		rhs = newRhs;
	}

	public Action(Vector newLhs, FunctionCall newFunction) {
		lhs = newLhs;
		function = newFunction;
	}
	public Action(FunctionCall newFunction) {
		
		function = newFunction;
	}

	/**
	 * An action with a left side but neither a right side nor a function, or with only a right
	 * side, copies to null.
	 */
	public Action copy()
	{
		if(lhs!=null)
		{
			if(rhs!=null)
			    return new Action((Vector)lhs.clone(), (Vector)rhs.clone());
			else if(function!=null)
				return new Action((Vector)lhs.clone(), function.copy());
			else return null;
		}
		else if(function!=null)
			return new Action(function.copy());
		else return null;
	}

	public FunctionCall getFunction() {
		return function;
	}
	public Vector getLhs() {
		return lhs;
	}

	public Vector getRhs() {
		return rhs;
	}

	public void setFunction(FunctionCall newFunction) {
		function = newFunction;
	}
	public void setLhs(Vector newLhs) {
		lhs = newLhs;
	}

	public void setRhs(Vector newRhs) {
		rhs = newRhs;
	}
	
	/* Output the content of an action in a readable way */
	public void show()
	{
		if(lhs!=null)
			{
			// A size other than one, including zero, is printed in <a, b> list form.
			if(lhs.size()!=1)
			{
			System.out.print("\t<");
			for(int i=0;i<lhs.size();i++)
			{
				String param=(String)lhs.elementAt(i);
				System.out.print(param);
				if(i+1<lhs.size())
					System.out.print(", ");
			}
			System.out.print("> = ");
			}
			else
			{
			String param=(String)lhs.elementAt(0);
			System.out.print("\t"+param+" = ");
			}
			}
		else System.out.print("\t");
		if(rhs!=null)
			{
			if(rhs.size()!=1)
			{
			System.out.print("<");
			for(int i=0;i<rhs.size();i++)
			{
				String param=(String)rhs.elementAt(i);
				System.out.print(param);
				if(i+1<rhs.size())
					System.out.print(", ");
			}
			System.out.println(">");
			}
			else
			{
				String param=(String)rhs.elementAt(0);
				System.out.println(param);
 
			}
			}
		// The function is printed after any right side; for a parsed action the two are exclusive.
		if(function!=null)
		  function.show();
	}
	
	/*
	 * Output the action as a string
	 */
	public String toString() {
		String action = "";
		if (lhs != null) {
			if (lhs.size() != 1) {
				action += "<";
				for (int i = 0; i < lhs.size(); i++) {
					String param = (String) lhs.elementAt(i);
					action += param;
					if (i + 1 < lhs.size())
						action += ", ";
				}
				action += "> = ";
			} else {
				String param = (String) lhs.elementAt(0);
				action += param + " = ";
			}
		}
		if (rhs != null) {
			if (rhs.size() != 1) {
				action += "<";
				for (int i = 0; i < rhs.size(); i++) {
					String param = (String) rhs.elementAt(i);
					action += param;
					if (i + 1 < rhs.size())
						action += ", ";
				}
				action += ">";
			} else {
				String param = (String) rhs.elementAt(0);
				action += param;

			}
		}
		if (function != null)
			action += function.toString();

		return action;
	}
	/* Gets the string representation of an action which is called atAction
	 * and translates it to an object of class Action
	 * returns the translated action
	 */
	public static Action translateIn(String atAction) {
		/* put tokens separated by = */
		StringTokenizer st = new StringTokenizer(atAction, "=");
		FunctionCall f;
		Action action = new Action();
		int tokens = st.countTokens();

		if (tokens == 0)
			return null;

		/* no lhs - what is received is a function */
		else if (tokens == 1) {
			String r = st.nextToken();
			f = FunctionCall.translateIn(r);
			action = new Action(f);
		}
		else if (tokens == 2) {
			String l = st.nextToken();
			/* The lhs may hold one or more InfoVars */
			StringTokenizer st2 = new StringTokenizer(l, "<,> ");

			Vector lhs = new Vector();
			while (st2.hasMoreTokens()) {
				lhs.add(st2.nextToken());
			}

			String r = st.nextToken();

			// An opening parenthesis on the right side, as in "setTimer(time)", gives two or more
			// tokens and marks a function call.
			st2 = new StringTokenizer(r, "(");
			tokens = st2.countTokens();
			/* there is no parenthesis */
			if (tokens == 1) {

				// Without parentheses the right side is split like the left, so "<1, 2>" becomes
				// [1, 2].
				st2 = new StringTokenizer(r, "<,> ");
				Vector rhs = new Vector();

				while (st2.hasMoreTokens())
					rhs.add(st2.nextToken());
				action = new Action(lhs, rhs);

			} else { // there is a function call at the right side of =
				f = FunctionCall.translateIn(r);
				action = new Action(lhs, f);
				return action;
			}
		}
		return action;
	}
}
