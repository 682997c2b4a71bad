package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

//adds a moveReceived state with a transition to the end state for relevant components

public class CMTransform7 extends Transform
{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    public CMTransform7(TSystem t)
    {
        sys = t.copy();
        currentSys = t;
        beforeSys = t.copy();
        this.setRationale("");
        if(applicable(sys, null))
            execute(null);
    }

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
        Vector agents = sys.agents;
        // Each agent is judged on its own components: the count and the transient flag are set
        // anew for each agent.
        boolean isMobileComponent = false;
        int intMobileComponentCount = 0;
        for(int i = 0; i < agents.size(); i++)
        {
            Agent ag = (Agent)agents.elementAt(i);
            if(isMobility_Specified(ag))
            {
                // The count of components with their own "move" decides which components get the
                // new state in the check below.
                intMobileComponentCount = mobileComponentCount(ag);
               //**Agent uses mobility***
                //check for mobile component
                ATagent atAgent = ag.getAtAgent();
                atAgent.getArchitecture();
                Vector components = ag.getComponents();
                boolean hasTransientMobileComponent = false;
                for(int j = 0; j < components.size(); j++)
                    {
                        Component c = (Component)components.elementAt(j);
                        if(!c.getName().equals("AgentComponent") && isTransientComponent(c))
                        {
                            // Set when any transient component has its own move action.
                            hasTransientMobileComponent = hasTransientMobileComponent || isMobility_Specified_Component(c);
                        }
                    }
                for(int k = 0; k < components.size(); k++)
                    {
                    Component c = (Component)components.elementAt(k);
                    if(!c.getName().equals("AgentComponent"))
                    {
                        //For each of the agent's components(assumes all types of components will handle mobile component change)
                        isMobileComponent = isMobility_Specified_Component(c);
                        // A component gets the state when two or more components move, when a
                        // transient component moves, or when exactly one component moves and it is
                        // not this one.
                        if(intMobileComponentCount > 1 || hasTransientMobileComponent || ((intMobileComponentCount == 1) && !isMobileComponent))//mobility not implemented in current component but agent/host platform can move 
                        {
                            // Get at version of agent component
                            //from st update details for state preparing to move and also add moveReceived state
                            ATagentComponent atComponent = c.getAtComponent();
                            ATstatetable atStateTable = atComponent.getStateTable();
                            // Assumes a state named "EndState" exists; a missing one leaves
                            // atEndState null for the transition below.
                            ATtableElement atEndState = atStateTable.findStatebyname("EndState");
                            atStateTable.findStatebyname("restore");
                            //add state move received
                            ATstate atMoveReceivedState = new ATstate(sys.version, sys.atSys.getNextKey());
                            atMoveReceivedState.setName("moveReceived");
                            atMoveReceivedState.setAction("");
                            atMoveReceivedState.setAction("stateInfo=saveCompState()");
                            atMoveReceivedState.setAction("comp=getCompName()");
                            // Fixed position, so every component gets its moveReceived state drawn
                            // at the same place.
                            atMoveReceivedState.setCoordinates(600,550,10,10);
                            atStateTable.addState(atMoveReceivedState);
                            //add transition to endstate with ready(stateInfo,comp)
                            ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
                            // The transition sends ready(stateInfo,comp), whose arguments are
                            // the values stored by the state's actions above.
                            atTransition.setTransMessage("ready(stateInfo,comp)");
                            atTransition.setCoordinates(atMoveReceivedState, atEndState);
                            atStateTable.addTransition(atTransition);
                            atComponent.setStateTable(atStateTable);
                            //MoveReceived state has been added
                        }
                    }
                }
            }
         }
        currentSys = sys;

     }

     /* Check if mobility is specified for an agent*/
     public boolean isMobility_Specified(Agent a)
     {
        Vector actions = new Vector();
        Vector states = new Vector();
        Vector components = a.getComponents(); //Get all the components
        if(components != null)
        {
            for(int j=0; j<components.size(); j++) //For every component do
            {
                Component c = (Component)components.elementAt(j);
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
            return false;
        }
        else
        return false;
     }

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
     * A component counts as transient when a transition out of "StartState" waits on a receive
     * event or a received message.
     */
    public boolean isTransientComponent(Component c)
     {
        Vector transitions = new Vector();
        //Check State Table corresponding to each component
        if(!c.getName().equals("AgentComponent"))
        {
            StateTable st = c.getStateTable();
            if(st != null)
            {
                transitions = st.getTransitions(); //Get all the transitions
            }
            if(transitions != null)
            {
                for(int k=0; k<transitions.size(); k++)
                {
                    Transition t = (Transition)transitions.elementAt(k);
                    //transient if the start transition waits for a received event or message
                    if(t.getFromName().equals("StartState") && 
                            (t.getReceiveEvent() != null || t.getReceive()!= null))
                    {
                       return true;
                    }
                }
                // Reached when a state table exists but no start transition waits on a receive; a
                // null transition list also gives false.
                return false;
            }
        }
        return false;
     }

    /**
     * Counts non-AgentComponent components whose state table contains a "move" action; gives 0
     * when there are none.
     */
    public int mobileComponentCount(Agent a)
     {
        int intMCCount = 0;
        ATagent atAgent = a.getAtAgent();
        // The architecture result is not used; the call only requires a non-null AT agent.
        atAgent.getArchitecture();
        Vector components = a.getComponents(); //Get all the components

        for(int j = 0; j < components.size(); j++)
            {
                Component c = (Component)components.elementAt(j);
                if(!c.getName().equals("AgentComponent") && isMobility_Specified_Component(c))
                {
                    intMCCount++;
                }
            }
        return intMCCount;
     }


     public void replay(Object top){}

     public void unDo(Object params)
    {
        currentSys = beforeSys;
    }

}
