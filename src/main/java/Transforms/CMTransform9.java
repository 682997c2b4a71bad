package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

//makes each transition leaving the start state, other than the one to the restore state, leave from the restore state instead

public class CMTransform9 extends Transform
{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    public CMTransform9(TSystem t)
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
            Agent ag = (Agent)agents.elementAt(i);//for each agent
            if(isMobility_Specified(ag))
            {
                Vector components = ag.getComponents();
                for(int j = 0; j < components.size(); j++)//for each component
                {
                    Component c = (Component)components.elementAt(j);
                    // AgentComponent is skipped; every other component of a mobile agent is
                    // changed, whether or not it calls "move" itself.
                    if(!c.getName().equals("AgentComponent"))//leave alone AgentComponent
                    {
                        ATagent atAgent = ag.getAtAgent();
                        ATarchitecture atArch = atAgent.getArchitecture();
                        ATagentComponent atComponent = atArch.findComponentbyname(c.getName());
                        StateTable st = c.getStateTable();
                        ATstatetable atStateTable = atComponent.getStateTable();
                        Vector transitions = st.getTransitions();//for each transition
                        for(int k = 0; k < transitions.size(); k++)
                        {
                            Transition t = (Transition)transitions.elementAt(k);
                            //if it leaves the start state and doesn't go to restore
                            if(t.getFromName().equals("StartState") && !(t.getToName().equals("restore")))
                            {
                                atStateTable.findStatebyname("StartState");//get start state
                                // Assumes a state named "restore"; without it the start end of the
                                // transition is set to null.
                                ATtableElement atRestoreState = atStateTable.findStatebyname("restore");//get restore state
                                ATtransition atTrans = t.getAtTransition();
                                //move the start of the transition to the restore state
                                ATtableElement atNextState = atTrans.getNextState();
                                atTrans.setCoordinates(atRestoreState, atNextState);
                                // Guard uses the target's name, e.g. a transition to "work" gets
                                // "state==work", so restore picks the branch from saved state.
                                atTrans.setGuardCondition("state=="+t.getToName());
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

     public void replay(Object top){}

     public void unDo(Object params)
    {
        currentSys = beforeSys;
    }

}
