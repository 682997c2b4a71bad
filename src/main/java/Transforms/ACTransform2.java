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
 * Class for updating the Agent Component state table of each agent with a transient component to include a creation state (startComp)
 * and a state to update the component list with the created component (updateComponentList).
 * Transitions added:
 *    - from determineRecipient to startComp, guarded by c==null
 *    - from startComp to idle, guarded by c==null, with action sorry(agent)
 *    - from startComp to updateComponentList, guarded by c!=null
 *    - from updateComponentList to idle
 * Prerequisites for this transformation:
 *   Check if the system has defined roles and tasks.
 */ 
public class ACTransform2 extends Transform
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
    public ACTransform2(TSystem t)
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
        // for each agent with a transient component, add the creation and component list update states to its agent component
        Vector agents = sys.agents;
        for (int i=0;i<agents.size();i++)
        {
            // extending the statetable of the agent component
            Agent ag = (Agent)agents.elementAt(i);
			// Agents without a transient component get the plain sorry transition from
			// ACTransform4 instead. Each agent ends up with exactly one c==null path out of
			// determineRecipient.
			if (hasTransientComponent(ag))
			{
			ATagent atAgent = ag.getAtAgent();
			ATarchitecture atArch = atAgent.getArchitecture();
				
			// The result is used without a null check, so the agent must already hold
			// "AgentComponent" with idle and determineRecipient states.
			ATagentComponent atagentComponent = (ATagentComponent)atArch.findComponentbyname("AgentComponent");
            ATstatetable atStateTable = atagentComponent.getStateTable();
			
			ATtableElement atDetermineRecipient = atStateTable.findStatebyname("determineRecipient");
			ATtableElement atIdle = atStateTable.findStatebyname("idle");
			
			// add the creation and component list update states
			ATstate atState1 = new ATstate(sys.version,sys.atSys.getNextKey());
			atState1.setName("startComp");
			atState1.setAction("");
			atState1.setAction("c=createComp(message)");
			atState1.setCoordinates(400,325,10,10);
			atStateTable.addState(atState1);

			ATstate atState2 = new ATstate(sys.version,sys.atSys.getNextKey());
			atState2.setName("updateComponentList");
			atState2.setAction("");
			atState2.setAction("addCompList(c)");
			atState2.setCoordinates(400,400,10,10);
			atStateTable.addState(atState2);
			
			ATtransition atTransition1 = new ATtransition(sys.version,sys.atSys.getNextKey());
			// This guard complements c!=null on relay, so an unknown recipient goes to component
			// creation.
			atTransition1.setGuardCondition("c==null");
			atTransition1.setCoordinates(atDetermineRecipient,atState1);
			atStateTable.addTransition(atTransition1);
		
			ATtransition atTransition2 = new ATtransition(sys.version,sys.atSys.getNextKey());
			atTransition2.addAction("sorry(agent)");
			// c==null and c!=null split startComp into two exits: failed creation replies sorry,
			// and success updates the component list.
			atTransition2.setGuardCondition("c==null");
			atTransition2.setCoordinates(atState1,atIdle);
			atStateTable.addTransition(atTransition2);
			
			ATtransition atTransition3 = new ATtransition(sys.version,sys.atSys.getNextKey());
			atTransition3.setGuardCondition("c!=null");
			atTransition3.setCoordinates(atState1,atState2);
			atStateTable.addTransition(atTransition3);
							
			ATtransition atTransition4 = new ATtransition(sys.version,sys.atSys.getNextKey());
			atTransition4.setCoordinates(atState2,atIdle);
			atStateTable.addTransition(atTransition4);
			
			// add state table to component            
			atagentComponent.setStateTable(atStateTable);
			}
            
        }
	// update the current system
	currentSys=sys;
    }
    
	/**
	 * Components named "AgentComponent" are skipped. The method returns true on the first matching
	 * transition, and false when components is null or nothing matches.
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
