package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * Class for updating the Agent Component state table with a transition from the start state to idle,
 * for each agent that has neither a persistent component nor a component calling move.
 * Prerequisites for this transformation:
 *   Check if the system has defined roles and tasks.
 */ 
public class ACTransform3 extends Transform
{
	/** The current system. */
	TSystem currentSys=null;
	
	/** The system before this transformation is run. */
	TSystem beforeSys=null;

	/** The system that is being transformed. */
	TSystem sys=null;
	

    /**
     * Keeps the caller's system as currentSys and works on a copy, with a second copy kept for
     * unDo. execute runs only when applicable returns true.
     */
    public ACTransform3(TSystem t)
    {
        // clone sys
        sys=(TSystem)t.copy();
	currentSys=t;
	beforeSys=(TSystem)t.copy();
        setRationale("");
        
        // check to see if this transformation is applicable
        if (applicable(sys,null)) execute(null);
    }
    
    
    /**
     * Only a TSystem whose roles and tasks are both non-null qualifies.
     */
    public static boolean applicable(Object target, Object params)
    {        
        // check prerequisites  
        if (target instanceof TSystem)
        {
            TSystem t=(TSystem) target;
            // roles not empty, tasks not empty?
            if (t.roles==null || t.tasks==null){return false;}
        }
        else	return false;           
        
        // all is okay
        return true;
    }
    
    public void execute(Object params)
    {
        // for each agent without persistent components and without mobility, add a transition from the start state to idle
        Vector agents = sys.agents;
        for (int i=0;i<agents.size();i++)
        {
            // extending the statetable of the agent component
            Agent ag = (Agent)agents.elementAt(i);
			// Only agents with no persistent component and no move call get a direct start-to-idle
			// transition.
			if (!hasPersistentComponent(ag) && !isMobility_Specified(ag))
			{
				ATagent atAgent = ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				
				// The result is used without a null check, so "AgentComponent" and its idle state
				// must already exist.
				ATagentComponent atagentComponent = (ATagentComponent)atArch.findComponentbyname("AgentComponent");
	            ATstatetable atStateTable = atagentComponent.getStateTable();
				
				ATtableElement atStartState = atStateTable.findStatebyname("StartState");
				ATtableElement atIdle = atStateTable.findStatebyname("idle");
				
				// The transition has no guard and no received message, so it fires as soon as the
				// start state is left.
				ATtransition atTransition = new ATtransition(sys.version,sys.atSys.getNextKey());
				atTransition.setCoordinates(atStartState,atIdle);
				atStateTable.addTransition(atTransition);
			
			
				// add state table to component            
				atagentComponent.setStateTable(atStateTable);
			}
        }
	// update the current system
	currentSys=sys;
    }
    
	/**
	 * Components named "AgentComponent" are skipped. The method returns true on the first
	 * start-state transition that has neither a received event nor a received message.
	 */
	public boolean hasPersistentComponent(Agent a)
	{
		// a component is persistent if a transition leaves its start state without a received message or event
		Vector vecTransitions = new Vector();
		Vector components = a.getComponents();
		if(components != null)
		for(int j = 0; j < components.size(); j++)
		{
			Component c = (Component)components.elementAt(j);
			if (c.getName().equals("AgentComponent")){}
			else{
				StateTable st = c.getStateTable();
				if(st != null)
						vecTransitions = st.getTransitions();
	
	
				if(vecTransitions != null)
				for(int k = 0; k < vecTransitions.size(); k++)
				{
					Transition t = (Transition)vecTransitions.elementAt(k);
					if(t.getFromName().equals("StartState") && t.getReceiveEvent() == null && t.getReceive() == null)
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Only state actions whose function is named exactly "move" count. Actions without a function
	 * call are ignored.
	 */
	public boolean isMobility_Specified(Agent a)
	{
		// mobility is specified if any state action of a component calls move
		Vector actions = new Vector();
		Vector states = new Vector();
		Vector components = a.getComponents();
		if(components != null)
		for(int j = 0; j < components.size(); j++)
		{
			Component c = (Component)components.elementAt(j);
			if (c.getName().equals("AgentComponent")){}
			else{
				StateTable st = c.getStateTable();
				if(st != null)
						states = st.getStates();
	
	
				if(states != null)
				for(int k = 0; k < states.size(); k++)
				{
					State s = (State)states.elementAt(k);
					actions = s.getActions();
					if(actions != null)
					for(int l = 0; l < actions.size(); l++)
					{
						Action act = (Action)actions.elementAt(l);
						FunctionCall fc = act.getFunction();
						if(fc != null)
						{
							if(fc.getName().equals("move"))
								return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
    public void replay(Object top)
    {

    }

    public void unDo(Object params)
    {
	// Restores the copy taken before execute ran.
	currentSys=beforeSys;
    }
}
