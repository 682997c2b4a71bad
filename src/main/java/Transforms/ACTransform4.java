package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * Class for updating the Agent Component state table with a transition from determineRecipient to idle,
 * guarded by c==null and with action sorry(agent), for each agent without a transient component.
 * Prerequisites for this transformation:
 *   Check if the system has defined roles and tasks.
 */ 
public class ACTransform4 extends Transform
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
    public ACTransform4(TSystem t)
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
        // for each agent without a transient component, add the sorry transition from determineRecipient to idle
        Vector agents = sys.agents;
        for (int i=0;i<agents.size();i++)
        {
            // extending the statetable of the agent component
            Agent ag = (Agent)agents.elementAt(i);
			// This is the complement of ACTransform2's condition. Agents that cannot create
			// components reply sorry straight from determineRecipient.
			if (!hasTransientComponent(ag)){
			ATagent atAgent = ag.getAtAgent();
			ATarchitecture atArch = atAgent.getArchitecture();
			
			// The result is used without a null check, so "AgentComponent" with determineRecipient
			// and idle states must already exist.
			ATagentComponent atagentComponent = (ATagentComponent)atArch.findComponentbyname("AgentComponent");
            ATstatetable atStateTable = atagentComponent.getStateTable();
			
			ATtableElement atDetermineRecipient = atStateTable.findStatebyname("determineRecipient");
			ATtableElement atIdle = atStateTable.findStatebyname("idle");
			
			ATtransition atTransition = new ATtransition(sys.version,sys.atSys.getNextKey());
			atTransition.addAction("sorry(agent)");
			// This guard complements relay's c!=null guard from ACTransform1.
			atTransition.setGuardCondition("c==null");
			atTransition.setCoordinates(atDetermineRecipient,atIdle);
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
	 * start-state transition that has a received event or message.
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
