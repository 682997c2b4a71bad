package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

//adds a transition from each move state to the moveCalled state for relevant components

public class CMTransform8 extends Transform
{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    public CMTransform8(TSystem t)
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
        for(int i = 0; i < agents.size(); i++)
        {
            Agent ag = (Agent)agents.elementAt(i);
            if(isMobility_Specified(ag))
            {
                ATagent atAgent = ag.getAtAgent();
                ATarchitecture atArch = atAgent.getArchitecture();
                Vector components = ag.getComponents();
                for(int j = 0; j < components.size(); j++)
                    {
                        Component c = (Component)components.elementAt(j);
                        // Looked up for every component, including AgentComponent, before the
                        // filter below; a null result is only used inside the branch.
                        ATagentComponent atComponent = atArch.findComponentbyname(c.getName());
                        if(!c.getName().equals("AgentComponent") && isMobility_Specified_Component(c))
                        {
                            // Get at version of agent and agent component
                            //from st update details for state preparing to move and also update transitions
                            StateTable st = c.getStateTable();
                            Vector states = st.getStates();
                            for(int k=0; k<states.size(); k++)
                            {
                                State s = (State)states.elementAt(k);
                                if(isMobility_Specified_State(s))
                                {
                                    ATstatetable atStateTable = atComponent.getStateTable();
                                    // Assumes "moveCalled" already exists in the table; if not,
                                    // the new transition ends at null.
                                    ATtableElement atMoveCalledState = atStateTable.findStatebyname("moveCalled");
                                    // The start point is the AT element behind the Transform
                                    // state, so the state must already be bound to one.
                                    ATtableElement atMoveActionState = s.getElement();
                                    // A new key is used for each move state, so a component with
                                    // two move states gets two separate transitions.
                                    ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
                                    //set from and to positions to match joining states
                                    atTransition.setCoordinates(atMoveActionState, atMoveCalledState);
                                    // The new transition has no guard or message set, so it is
                                    // only a direct link from the move state to moveCalled.
                                    atStateTable.addTransition(atTransition);
                                    atComponent.setStateTable(atStateTable);
                                }   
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
     public void replay(Object top){}

     public void unDo(Object params)
    {
        currentSys = beforeSys;
    }

}
