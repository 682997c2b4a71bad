package CodeGen;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATagentComponentMethod;
import system.ATconversation;
import system.ATstate;
import system.ATstatetable;
import system.ATsystem;

/** Class which checks the default component of each ATagent.
 *  For every action in the agent's conversation state tables (and for
 *  main()) a method is added to the component if it is not there yet.
 */

public class CheckComp
{
  MessageGUI gui;

  /**
   * Adds a stub method for the action. Every parameter is typed Object, so vars [a, b] give
   * "Object a, Object b".
   */
  private void addMethod(Action act, ATagentComponent comp)
  { ATagentComponentMethod meth = new ATagentComponentMethod(0);

    String p;

    meth.setName(act.name);
    if (act.vars.length > 0) {
      p = "Object " + act.vars[0];
      for (int j=1; j< act.vars.length; j++) p = p + ", Object " + act.vars[j];
      meth.setParams(p);
    } else
      meth.setParams("");
    meth.setReturnType(act.ret);
    meth.setVisible(true);
    meth.setPre("");
    // A non-void stub needs a return statement, so its postamble returns null.
    if (act.ret.equals("void"))
      meth.setPost("");
    else
      meth.setPost("return null;");
    meth.setMethodView();

    comp.addMethod(meth);
  }

  /** Method which checks the default component of an agent and adds the missing methods.
    * Make sure that the internal object model is consistent before calling this.
    * @param sys ATsystem whose conversations are checked for the agent.
    */
  private void checkAgent(ATagent ag, ATsystem sys)
  { Action action;
    ATagentComponent comp;

    gui.write("Component Checking agent " + ag.getName() + ".");

    comp = ag.getArchitecture().findComponentbyname(ag.getName());
    if (comp != null)
    {
      // First check the main method - that is internal, not from the conversations
      action = this.getAction("main()");
      if (!methodExists(action,comp))
      { gui.write("\t #Method " + action.name + " NOT found in component - adding component!");
        addMethod(action,comp);
      }

      Enumeration Convs = sys.returnConvs();
      while (Convs.hasMoreElements())
      { ATconversation conv = (ATconversation) Convs.nextElement();
        // check initiator and responder sides
        if (conv.getInitiatorKey().equals(ag.getKey())) checkConversation(conv.getStateTable(ATsystem.INITIATOR),comp);
        if (conv.getResponderKey().equals(ag.getKey())) checkConversation(conv.getStateTable(ATsystem.RESPONDER),comp);
      }
    }
    else
    { gui.write("** Error - no default component for " + ag.getName() + ".");
    }
  }


  private void checkConversation(ATstatetable st, ATagentComponent comp)
  { String act;
    String[] vars;
    ATstate state; Vector v;
    Enumeration states, actions;
    Action action;

    gui.write("\tChecking conversation for " + st.getParticipantName());

    states = st.returnStates();
    while (states.hasMoreElements())
    { try {
        state = (ATstate) states.nextElement();
        gui.write("\t  State = " + state.getName());
        v = state.getActions(); // should be a vector of strings
    	  actions = v.elements();
        while (actions.hasMoreElements())
        { vars = new String[0];
          act = (String) actions.nextElement();
          // Empty action strings are skipped, so getAction never returns null here.
          if (!act.equals(""))
          { action = getAction(act);
            if (!methodExists(action,comp))
            { gui.write("\t #Method " + action.name + " NOT found in component - adding component!");
              addMethod(action,comp);
            }
          }
        }
      }
      catch (ClassCastException e) {}
    }

  }

  public void genComponents(ATsystem sys)
  { Enumeration enm;
    ATagent agent;

    // Each call opens a new message window for its output.
    gui = new MessageGUI("agentTool Component Generation ");

    enm = sys.returnAgents();
    while (enm.hasMoreElements())
    { agent = (ATagent) enm.nextElement();
      checkAgent(agent,sys);
    }

    gui.write("Component Generation Complete.");
  }


  /**
   * Parses "ret=name(a,b)". For "x=foo(a,b)", the tokens are [foo, a, b], giving name foo,
   * parameters [a, b] and return type Object; a tuple "<x,y>=foo(a)" gives x_y_Type, as AgentMom
   * declares for the same action. With no '=' (or '=' first), indexOf gives -1 or 0, and the
   * return type is "void". An empty string returns null.
   */
  private Action getAction(String s)
  { String n="";
    String [] v=new String[0];
    String r="";
    String [] nv=new String[0];


    if (!s.equals(""))
    {
      v = parseTuple(s.substring(s.indexOf('=')+1));
      n = v[0];
      if (s.indexOf('=') > 0)
      { String [] t = parseTuple(s.substring(0,s.indexOf('=')));
        r = (t.length > 1) ? String.join("_", t) + "_Type" : "Object";
      }
      else r = "void";
      if (v.length > 0)
      {  nv = new String[v.length - 1];
         System.arraycopy(v,1,nv,0,v.length - 1);
      }
      return new Action(n,nv,r);
    }
    else
      return null;
  }

  /**
   * Matches on name alone, so a method of the same name with different parameters counts as
   * present. Scanning continues after a match and writes one line per match.
   */
  private boolean methodExists(Action act, ATagentComponent comp)
  { boolean found = false;
    Vector methods; Enumeration methodEnum;
    ATagentComponentMethod meth;

    methods = comp.getMethods();
    methodEnum = methods.elements();
    while (methodEnum.hasMoreElements())
    { meth = (ATagentComponentMethod) methodEnum.nextElement();
      if (meth.getName().equals(act.name))
      { found = true;
        gui.write("\t #Method " + act.name + " found in component!");
      }
    }
    return found;
  }

  /**
   * Splits on whitespace, angle brackets, commas, parentheses and '='. "foo(a, b)" gives [foo, a,
   * b]. Input made only of separators gives an empty array.
   */
  private String[] parseTuple(String theCommand)
  { String argSep = "\n\t\r<,>()= ";
    StringTokenizer Tokens;
    String s; int i;
    String [] t;

    Tokens = new StringTokenizer(theCommand, argSep);

    if (Tokens.countTokens() > 0)
    {  t = new String[Tokens.countTokens()];
       i = 0;
       while (Tokens.hasMoreTokens())
       {
          s = Tokens.nextToken();
          t[i++] = s;
       }
       return t;
    }
    else
      return new String[0];
  }

}
