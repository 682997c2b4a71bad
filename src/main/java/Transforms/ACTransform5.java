package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * Class for updating the Agent Component state table to include a startPersistentComps state,
 * for each agent that has both persistent and transient components.
 * A transition guarded by NOT started leads from startPersistentComps to the end state.
 * Prerequisites for this transformation:
 *   Check if the system has defined roles and tasks.
 */ 
public class ACTransform5 extends Transform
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
    public ACTransform5(TSystem t)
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
        // for each agent with both persistent and transient components, add a startPersistentComps state to its agent component
        Vector agents = sys.agents;
        for (int i=0;i<agents.size();i++)
        {
            // extending the statetable of the agent component
            Agent ag = (Agent)agents.elementAt(i);
			// Both kinds of component are required. Agents without a transient component are
			// handled by ACTransform6 instead.
			if (hasPersistentComponent(ag) && hasTransientComponent(ag)){
			ATagent atAgent = ag.getAtAgent();
			ATarchitecture atArch = atAgent.getArchitecture();
			
			// The result is used without a null check, so "AgentComponent" and its EndState must
			// already exist.
			ATagentComponent atagentComponent = (ATagentComponent)atArch.findComponentbyname("AgentComponent");
            ATstatetable atStateTable = atagentComponent.getStateTable();
			
			ATtableElement atEndState = atStateTable.findStatebyname("EndState");
			
			ATstate atStartPersistentCompsState = new ATstate(sys.version,sys.atSys.getNextKey());
			atStartPersistentCompsState.setName("startPersistentComps");
			atStartPersistentCompsState.setAction("");
			atStartPersistentCompsState.setAction("started=startComps()");
			// Placed at (200,100), between the start state and idle at (200,200) in ACTransform1's
			// layout.
			atStartPersistentCompsState.setCoordinates(200,100,10,10);
			atStateTable.addState(atStartPersistentCompsState);
			
			ATtransition atTransition = new ATtransition(sys.version,sys.atSys.getNextKey());
			// If startComps does not report success, the agent component goes straight to the end
			// state.
			atTransition.setGuardCondition("NOT started");
			atTransition.setCoordinates(atStartPersistentCompsState,atEndState);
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
	 * The method returns true on the first start-state transition that has a received event or
	 * message. It returns false when components is null.
	 */
	public boolean hasTransientComponent(Agent a)
	{
		// a component is transient if a transition leaves its start state on a received message or event
		Vector components = a.getComponents();
		Transition t;
		Vector vecTransitions = new Vector();
		
		if(components != null)
		for(int i = 0; i < components.size(); i++){
			Component c = (Component)components.elementAt(i);
			if (c.getName().equals("AgentComponent")){}
			else{
				StateTable st = c.getStateTable();
				if(st != null)
					vecTransitions = st.getTransitions();
	
				if(vecTransitions != null)
				for(int k = 0; k < vecTransitions.size(); k++)
				{
					t = (Transition)vecTransitions.elementAt(k);
					if(t.getFromName().equals("StartState") && (t.getReceiveEvent() != null || t.getReceive() != null))
						return true;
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
