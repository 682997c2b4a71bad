/*
 * Rewrites start transitions in every component state table of a TSystem into direct transitions
 * that jump from the start transition's source state to its matching end state. The constructor
 * stores the system, checks applicable and runs execute. execute walks agents, components and
 * transitions, uses getEndState to find each target, and builds one function-call action per send
 * event, with parameters taken from getNeededParameters. getNeededParameters keeps only the
 * parameters that isNeeded finds used, through usedInAction and usedInTransition, in states or
 * transitions lacking some of the start transition's conversations. Each new transition also gets
 * an ATtransition added to the component's AT state table.
 */
package Transforms;

import java.util.StringTokenizer;
import java.util.Vector;

import system.ATtransition;

public class Transform45 extends Transform
{
   /**
    * In this class currentSys and beforeSys are read or written only by unDo; execute changes sys
    * directly.
    */
   TSystem currentSys = null;
   TSystem beforeSys = null;
   TSystem sys = null;

   /** Constructs the transformation and calls applicable() to determine
       if the transformation can be applied, if so it calls execute()
       to apply the transformation. */

   public Transform45(TSystem t)
   {
      // sys must be set first because execute takes the system from this field rather than from
      // its argument, which is passed as null.
      sys = t;
      if (applicable(sys,null))
         execute(null);
   }

   /**
    * Static so it can be checked without building the transform; params is ignored. It returns
    * false for any non-TSystem target, when roles, tasks, protocols or agents is null, or when
    * rolesCovered or noDuplicateTasks returns false.
    */
   public static boolean applicable(Object target, Object params)
   {
      if (target instanceof TSystem)
      {
         TSystem t = (TSystem)target;
         if (t.roles == null || t.tasks == null || t.protocols == null || t.agents == null)
            return false;
         if (!t.rolesCovered())
            return false;
         if (!t.noDuplicateTasks())
            return false;
         return true;
      }
      return false;
   }

   /**
    * Matches by name only, so two distinct Parameter objects with the same name count as the same
    * one; a null vector yields false.
    */
   boolean containsParameter(Vector parameters, Parameter p)
   {
      if (parameters != null)
      {
         for (int i=0;i<parameters.size();i++)
         {
            Parameter param = (Parameter)parameters.elementAt(i);
            if (param.getName().equals(p.getName()))
               return true;
         }
         return false;
      }
      return false;
   }

   /** Executes the transformation. */

   public void execute(Object params)
   {
      // params is ignored; every component's state table is changed in place.
      Vector agents = sys.agents;
      Agent a;
      if (agents != null)
      {
         for (int i=0;i<agents.size();i++)
         {
            a = (Agent)agents.elementAt(i);
            Vector components = a.getComponents();
            Component c;
            if (components != null)
            {
               for (int j=0;j<components.size();j++)
               {
                  c = (Component)components.elementAt(j);
                  StateTable st = c.getStateTable();
                  Transition t;
                  // Because the loop bound is re-read on each pass, transitions appended to this
                  // vector at the end of the body are also visited later by the same loop.
                  Vector transitions = st.getTransitions();
                  if (transitions != null)
                  {
                     for (int k=0;k<transitions.size();k++)
                     {
                        t = (Transition)transitions.elementAt(k);
                        // Only start transitions with no protocols and no receive event are
                        // rewritten; all others are left as they are.
                        if (t.isStart() && t.getProtocols() == null && t.getReceiveEvent() == null)
                        {
                           State from = t.getFrom();
                           //end state is the next state that has the same conversation
                           //numbers connected to it as the start transition
                           State to = getEndState(t,st);
                           // Without an end transition carrying all of t's conversations there is
                           // no target, so t is left untouched and no new transition is made.
                           if (to == null)
                              continue;
                           Transition newTrans = new Transition(sys);
                           newTrans.setGuard(t.getGuard());
                           // The guard moves rather than being copied: the new transition takes
                           // it, while t and its AT mirror lose it, so the condition now sits only
                           // on the new transition.
                           t.setGuard(null);
                           t.getAtTransition().setGuardCondition("");
                           newTrans.setFrom(from);
                           newTrans.setFromName(newTrans.getFrom().getName());
                           newTrans.setTo(to);
                           newTrans.setToName(newTrans.getTo().getName());
                           // t's existing actions head the new transition's action list and t
                           // keeps none; the function-call actions built below are appended after
                           // them.
                           Vector newActions = t.getActions();
                           if (newActions == null)
                              newActions = new Vector();
                           t.setActions(null);
                           //copy over actions. these will be function calls not update statements
                           //function names will be names of the conversations
                           //first check if there is more than one conversation

                           Vector sendEvents = t.getSendEvents();
                           if (sendEvents != null)
                           {
                              for (int l=0;l<sendEvents.size();l++)
                              {
                                 SendEvent se = (SendEvent)sendEvents.elementAt(l);
                                 // The function and the parameters' conversation stay "conv" when
                                 // the send event has no conversations.
                                 String convName = "conv";
                                 // Worked example for the naming below: two conversations "buy-1"
                                 // and "buy-2", where getConvName returns "buy", give action name
                                 // "buy-1_2" and convName "buy-1"; a single conversation "buy-1"
                                 // gives "buy-1" for both.
                                 String actName = convName;
                                 if ((se.getConversations() != null) && 
                                     (se.getConversations().size() > 1))
                                 {
                                    //function name would be convName-convNumber1_convNumber2......
                                    actName = se.getConvName();
                                    actName = actName + '-' + getConvNumbers(se.getConversations());
                                    Conversation conv = (Conversation)se.getConversations().elementAt(0);
                                    convName = conv.getName();
                                 }
                                 if ((se.getConversations() != null) && 
                                     (se.getConversations().size() == 1))
                                 {
                                    //if just one conversation then use the conversation name as the
                                    //action name
                                    Conversation conv = (Conversation)se.getConversations().elementAt(0);
                                    convName = conv.getName();
                                    actName = convName;
                                 }
                                 //parameters are the needed parameters sent by the send events
                                 //that use the same conversation
                                 Vector parameters = getNeededParameters(convName,t,st);
                                 FunctionCall f = new FunctionCall(actName,parameters);
                                 Action newAction = new Action(f);
                                 newActions.add(newAction);
                               }
                           }
                           newTrans.setActions(newActions);
                           // The new transition joins the same table as t, and t itself stays in
                           // the table.
                           st.getTransitions().add(newTrans);
                           //add relation for start transition
                           ATtransition newATtransition = new ATtransition(sys.version,sys.atSys.getNextKey());
                           newATtransition.setCurrentState(from.getElement());
                           newATtransition.setNextState(to.getElement());
                           newATtransition.setCoordinates(from.getElement(),to.getElement());
                           newATtransition.setGuardCondition(newTrans.getGuard());
                           newATtransition.setRecMessage(t.getRecMessage());
                           st.getAtStateTable().addTransition(newATtransition);
                           newTrans.setAtTransition(newATtransition);
                           newTrans.addATActions();
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Joins the text after the last hyphen of each conversation name with underscores, so "x-3" and
    * "x-7" give "3_7"; names without a hyphen add nothing, and a null vector gives an empty
    * result.
    */
   String getConvNumbers(Vector conversations)
   {
      String numbers = "";
      if (conversations != null)
      {
         for (int i=0;i<conversations.size();i++)
         {
            Conversation c = (Conversation)conversations.elementAt(i);
            String name = c.getName();
            int index = name.lastIndexOf("-");
            if (index != -1)
            {
               index++;
               String num = name.substring(index);
               numbers = numbers + num;
               if (i < conversations.size()-1)
                  numbers = numbers + "_";
            }
         }
         return numbers;
      }
      return numbers;
   }

   /**
    * Scans in table order and returns the target state of the first end transition whose
    * conversations include all of t's; it returns null if none matches or the table has no
    * transitions.
    */
   State getEndState(Transition t, StateTable st)
   {
      Vector transitions = st.getTransitions();
      Vector convs = t.getConversations();
      if (transitions != null)
      {
         for (int i=0;i<transitions.size();i++)
         {
            Transition t2 = (Transition)transitions.elementAt(i);
            if (t2.isEnd() && t2.hasAllConversations(convs))
            {
               State endState = t2.getTo();
               return endState;
            }
         }
         return null;
      }
      return null;

   }

   //only include needed parameters that are not prepended
   Vector getNeededParameters(String convName, Transition t, StateTable st)
   {
     // The first send event of t that uses convName supplies its recipient as the leading
     // parameter. After that, each matching send event adds its non-prepended parameters that
     // isNeeded reports, skipping names already listed, so the recipient's name also keeps out a
     // same-named event parameter. The result is an empty vector, not null, when nothing matches.
     Vector transitions = st.getTransitions();
     Vector parameters = new Vector();
     //add p1
     String p1 = null;
     Vector sendEvents = t.getSendEvents();
     if (sendEvents != null)
     {
       for (int i=0;i<sendEvents.size();i++)
       {
         SendEvent se = (SendEvent)sendEvents.elementAt(i);
         if ((se.getConversations() != null) && se.hasConvName(convName))
         { 
           if (p1 == null)
           {
             p1 = se.getRecipient();
             parameters.add(new Parameter(p1));
           }
           Vector params = se.getEvent().getParameters();
           if (params != null)
           {
             for (int j=0;j<params.size();j++)
             {
               Parameter p = (Parameter)params.elementAt(j);
               if (!p.isPrepended())
               {
                 // Need is judged against all of t's conversations rather than against convName
                 // alone.
                 if (isNeeded(p,t.getConversations(),st))
                 {
                   if (!containsParameter(parameters,p))
                     parameters.add(p);
                 }
               }
             }
           }
         }
       }
       return parameters;
    }
    return parameters;
  }

  /**
   * Splits the guard on spaces, commas, '=', '<', '>' and parentheses and looks for a token equal
   * to the name, so "(total >= limit)" yields the tokens "total" and "limit"; a name inside a
   * longer token such as "total.x" is not found.
   */
  public static boolean inGuard(Parameter p, String guard)
  {
    String param = p.getName();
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

  //determines if a parameter is needed
  //the parameter is needed if it is used in the actions of states or in
  //transitions that do not have all the conversations of
  //the starting transition
  boolean isNeeded(Parameter p, Vector convs, StateTable st)
  {
    // A use counts only in a state or transition that lacks at least one of convs; states are
    // checked before transitions, and the first use found returns true.
    Vector transitions = st.getTransitions();
    Vector states = st.getStates();
    if (states != null)
    {
      for (int k=0;k<states.size();k++)
      {
        State s = (State)states.elementAt(k);
        Vector actions = s.getActions();
        if (!s.hasAllConversations(convs) && (actions != null))
        {
          for (int l=0;l<actions.size();l++)
          {
            Action a = (Action)actions.elementAt(l);
            if (usedInAction(p,a))
              return true;
          }
        }
      }
    }
    //now check transitions
    for (int k=0;k<transitions.size();k++)
    {
      Transition t2 = (Transition)transitions.elementAt(k);
      if (!t2.hasAllConversations(convs))
      {
        if (usedInTransition(p,t2))
          return true;
      }
    }
    return false;
  }
   
  /**
   * Does nothing.
   */
  public void replay(Object top)
  {
  }

  public void unDo(Object params)
  {
     // Only reassigns currentSys and leaves sys as execute left it.
     currentSys = beforeSys;
  }

  /**
   * Compares left-hand names, right-hand names and function-call parameters with p's name,
   * allowing a "parent." prefix on either side: for p named "qty", both "qty" and "parent.qty"
   * match, and for p named "parent.qty", "qty" matches.
   */
  boolean usedInAction(Parameter p, Action a)
  {
     Vector lhs = a.getLhs();
     Vector rhs = a.getRhs();
     FunctionCall f = a.getFunction();
     if (lhs != null)
     {
        for (int i=0;i<lhs.size();i++)
        {
           String s = (String)lhs.elementAt(i);
           if (s.equals(p.getName()) || (s.equals("parent." + p.getName())) ||
               ("parent." + s).equals(p.getName()))
              return true;
        }
     }
     if (rhs != null)
     {
        for (int i=0;i<rhs.size();i++)
        {
           String s = (String)rhs.elementAt(i);
           if (s.equals(p.getName()) || (s.equals("parent." + p.getName())) ||
               ("parent." + s).equals(p.getName()))
              return true;
        }
     }
     if (f != null)
     {
        Vector parameters = f.getParameters();
        if (parameters != null)
        {
           for (int i=0;i<parameters.size();i++)
           {
              Parameter p2 = (Parameter)parameters.elementAt(i);
              if ((p2.getName().equals(p.getName())) || 
                 (p2.getName().equals("parent." + p.getName())) ||
                 ("parent." + p2.getName()).equals(p.getName()))
                 return true;
           }
           return false;
        }
     }
     return false;
  }

  boolean usedInTransition(Parameter p, Transition t)
  {
     //check receives, guards, sends, actions for its use of p
     Event receive = t.getReceive();
     // Checks, in order, the receive event, the wrapped receive event, the guard through inGuard,
     // the plain sends, the send events' events and finally the actions through usedInAction,
     // returning true at the first use found.
     if ((receive != null) && receive.hasParameter(p))
       return true;
     if (t.getReceiveEvent() != null)
     {
        ReceiveEvent re = t.getReceiveEvent();
        Event e = re.getEvent();
        if (e.hasParameter(p))
           return true;
     }
     if ((t.getGuard() != null) && Transform45.inGuard(p,t.getGuard()))
       return true;
     Vector sends = t.getSends();
     if (sends != null)
     {
        for (int x=0;x<sends.size();x++)
        {
           Event e = (Event)sends.elementAt(x);
           if (e.hasParameter(p))
              return true;
        }
     }
     Vector sendEvents = t.getSendEvents();
     if (sendEvents != null)
     {
        for (int x=0;x<sendEvents.size();x++)
        {
           SendEvent se = (SendEvent)sendEvents.elementAt(x);
           Event e = se.getEvent();
           if (e.hasParameter(p))
              return true;
        }
     }
     Vector actions = t.getActions();
     if (actions != null)
     {
        Action a;
        for (int i=0;i<actions.size();i++)
        {
           a = (Action)actions.elementAt(i);
           if (usedInAction(p,a))
              return true;
        }
        return false;
     }
     return false;
  }
}
