/*
 * For every agent that has a "move" action, this re-routes the transitions that leave each move
 * state so that they start from the component's "restore" state instead. The constructor sets sys
 * and beforeSys from t.copy() and points currentSys at t. It runs execute only when applicable
 * accepts sys. execute edits sys through the AT elements that the model objects point to, then
 * makes sys current. unDo points currentSys back at beforeSys.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

//redirects the transitions leaving a move state so that they start from the restore state

public class CMTransform6 extends Transform
{
    /**
     * The system that callers treat as the result: t until execute finishes, sys afterwards, and
     * beforeSys after unDo.
     */
    TSystem currentSys = null;
    /**
     * The snapshot that unDo restores; nothing in this class edits it.
     */
    TSystem beforeSys = null;
    /**
     * The working system that execute walks and edits.
     */
    TSystem sys = null;

    public CMTransform6(TSystem t)
    {
        sys = t.copy();
        currentSys = t;
        beforeSys = t.copy();
        this.setRationale("");
        // params is null here because neither applicable nor execute reads it.
        if(applicable(sys, null))
            execute(null);
    }

    /**
     * This is true only for a TSystem whose roles and tasks are both non-null; any other target,
     * including null, gives false, and params is ignored.
     */
    public static boolean applicable(Object target, Object params)
    {
        if (target instanceof TSystem)
        {
           TSystem t = (TSystem)target;
           if(t.roles != null && t.tasks != null)
               return true;
           else
               return false;
        }
        return false;
    }

    public void execute(Object params)
    {
        // The scan narrows in three steps: agents with a move action anywhere, then components of
        // those agents with a move action, then the states holding that action.
        Vector agents = sys.agents;
        for(int i = 0; i < agents.size(); i++)
        {
            Agent ag = (Agent)agents.elementAt(i);
            if(isMobility_Specified(ag))
            {
                Vector components = ag.getComponents();
                for(int j = 0; j < components.size(); j++)
                {
                    Component c = (Component)components.elementAt(j);
                    // The component named "AgentComponent" is always skipped, even if it holds a
                    // move action.
                    if(!c.getName().equals("AgentComponent") && isMobility_Specified_Component(c))
                    {
                        StateTable st = c.getStateTable();
                        Vector VecStates = st.getStates();
                        for(int k=0; k<VecStates.size(); k++)
                        {
                            State s = (State)VecStates.elementAt(k);
                            // A component can hold several move states, and each one gets its own
                            // pass over the transitions.
                            if(isMobility_Specified_State(s))
                            {
                                // Get at version of agent and agent component
                                //from st update details for state preparing to move and also update transitions

                                ATagent atAgent = ag.getAtAgent();
                                ATarchitecture atArch = atAgent.getArchitecture();
                                // The AT component is found by the model component's name, so the
                                // two names must match.
                                ATagentComponent atComponent = atArch.findComponentbyname(c.getName());
                                ATstatetable atStateTable = atComponent.getStateTable();
                                // The target state is looked up by the literal name "restore" and
                                // is shared by every transition redirected in this component.
                                ATtableElement atRestoreState = atStateTable.findStatebyname("restore");
                                // The transitions are read from the model state table and matched
                                // to the state by source name, while the edits go to each one's AT
                                // transition.
                                Vector transitions = st.getTransitions();
                                for(int l = 0; l < transitions.size(); l++)
                                {
                                    Transition t = (Transition)transitions.elementAt(l);
                                    //only transitions leaving the move state
                                    if(t.getFromName().equals(s.getName()))
                                    {
                                        // Only the AT transition is changed, so the model
                                        // Transition keeps its original from name.
                                        ATtransition atTrans = t.getAtTransition();
                                        ATtableElement atNextState = atTrans.getNextState();
                                        // The guard names the old target; for example, a next
                                        // state named "waiting" gives "state==waiting", so that
                                        // leaving restore picks the branch that the move state
                                        // used to take.
                                        atTrans.setGuardCondition("state=="+atNextState.getName());
                                        // The first argument becomes the new source and the second
                                        // keeps the old target, so only the start point moves.
                                        atTrans.setCoordinates(atRestoreState, atNextState);
                                        // The state table is set back after each edit, so the
                                        // component holds the updated table even if the loop ends
                                        // early.
                                        atComponent.setStateTable(atStateTable);
                                    }
                                }
                            }
                        }
                    }
                }
            }
         }
        // The result becomes visible only here, after every agent has been handled.
        currentSys = sys;

     }

     /* Check if mobility is specified for an agent*/
     public boolean isMobility_Specified(Agent a)
     {
        // These starting values are replaced before they are read, because states comes from the
        // table and actions from each state.
        Vector actions = new Vector();
        Vector states = new Vector();
        Vector components = a.getComponents(); //Get all the components
        if(components != null)
        {
            for(int j=0; j<components.size(); j++) //For every component do
            {
                Component c = (Component)components.elementAt(j);
                // Actions in "AgentComponent" do not count as mobility for the agent.
                if(!c.getName().equals("AgentComponent"))
                {
                    StateTable st = c.getStateTable();
                    if(st != null)
                    {
                        states = st.getStates(); //Get all the state tables
                    }
                    if(states != null)
                    {
                        for(int k=0; k<states.size(); k++)
                        {
                            State s = (State)states.elementAt(k);
                            actions = s.getActions(); //Get all the actions for every state
                            if(actions != null)
                            {
                                for(int l=0; l<actions.size(); l++)
                                {
                                    Action act = (Action)actions.elementAt(l); //Get every action for every state
                                    //Check for the function call of action
                                    FunctionCall fc = act.getFunction();
                                    // Actions without a function call are passed over; only a call
                                    // named exactly "move" counts, and the match is
                                    // case-sensitive.
                                    if(fc != null)
                                    {
                                        //If function of the action is same as "move" return true.
                                        if(fc.getName().equals("move"))
                                        {
                                            //... agent uses mobility
                                            return true;
                                        }
                                     }
                                }
                            }
                        }
                    }
                }
            }
            // This is reached when no non-"AgentComponent" component has a move call, including
            // when the list is empty.
            return false;
        }
        else
        return false;
     }

     /**
      * This applies the agent check to one component's state table and returns true at the first
      * "move" call; a null table or null states gives false.
      */
     public boolean isMobility_Specified_Component(Component c)
     {
        Vector actions = new Vector();
        State s = null;
        Vector states = new Vector();
        //Check State Table corresponding to each component
        StateTable st = c.getStateTable();
        if(st != null)
        {
            states = st.getStates(); //Get all the states
        }
        if(states != null)
        {
            for(int k=0; k<states.size(); k++)
            {
                s = (State)states.elementAt(k);
                actions = s.getActions(); //Get all the actions for every state
                if(actions != null)
                {
                    for(int l=0; l<actions.size(); l++)
                    {
                        Action act = (Action)actions.elementAt(l); //Get every action for every state
                        //Check for the function call of action
                        FunctionCall fc = act.getFunction();
                        if(fc != null)
                        {
                            //If function is same as "move" return true.
                            if(fc.getName().equals("move"))
                            {
                                //... agent uses mobility
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        else
        return false;
     }

     /**
      * This is true when any action of the state calls "move"; null actions give false.
      */
     public boolean isMobility_Specified_State(State s)
     {
        Vector vecActions = s.getActions();
        if(vecActions != null)
       {
           for(int i=0; i<vecActions.size(); i++)
           {
               Action act = (Action)vecActions.elementAt(i);
               FunctionCall fc = act.getFunction();
               if(fc != null)
               {
                   if((fc.getName()).equals("move"))
                        return true;
               }
           }
       }
       return false;
     }
     /**
      * Replay does nothing for this transform.
      */
     public void replay(Object top){}

     /**
      * This only swaps the current reference; sys keeps its edits.
      */
     public void unDo(Object params)
    {
        currentSys = beforeSys;
    }

}
