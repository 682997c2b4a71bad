package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATendState;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * Class for adding an Agent Component to each agent, with a state table that includes the following states:
 *    - idle
 *    - determineRecipient
 * And the following transitions:
 *    - from idle to determineRecipient: extReceive(message,agent)
 *    - from determineRecipient to idle: relay(message,c)
 *    - from idle to endState: extReceive(terminate,agent)
 * Prerequisites for this transformation:
 *   Check if the system has defined roles and tasks.
 */ 
public class ACTransform1 extends Transform
{
	/** The current system. */
	TSystem currentSys=null;
	
	/** The system before this transformation is run. */
	TSystem beforeSys=null;

	/** The system that is being transformed. */
	TSystem sys=null;
	

    /**
     * Keeps the caller's system as currentSys and works on a copy, so changes only show once
     * execute finishes. A second copy is kept for unDo. execute runs only when applicable returns
     * true.
     */
    public ACTransform1(TSystem t)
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
     * Only a TSystem whose roles and tasks are both non-null qualifies. Empty but non-null
     * collections still pass.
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
        // add an agent component to each agent in the system
        Vector agents = sys.agents;
        for (int i=0;i<agents.size();i++)
        {
            Agent ag = (Agent)agents.elementAt(i);
            ATagent atAgent = ag.getAtAgent();
            ATarchitecture atArch = atAgent.getArchitecture();
            // add agent component using available key
            ATagentComponent atagentComponent=new ATagentComponent(sys.version,sys.atSys.getNextKey());
            atArch.addComponent(atagentComponent);
            // name component and give coordinates
            int num=atAgent.getComponentCount();
            // Later transforms find this component by the fixed name "AgentComponent", and their
            // component checks skip it by that name.
            atagentComponent.setName("AgentComponent");
            // The layout puts components in rows of seven, 75 apart. With num=1 the component sits
            // at (50,50), and with num=8 a second row starts at (50,125).
            atagentComponent.setCoordinates(50+((num-1)%7)*75,50+((num-1)/7)*75,50,50);
                        

            
            // add statetable to agentComponent using available key
            ATstatetable atStateTable = new ATstatetable(atAgent,sys.version,sys.atSys.getNextKey());
            // grab the starting and end states
            ATtableElement atStartState = atStateTable.findStatebyname("StartState");
            // The cast assumes the state table built its end state as an ATendState.
            ATendState atEndState = (ATendState)atStateTable.findStatebyname("EndState");
            // position the start and end states
            atStartState.move(400,0);
            atEndState.setPos(100,100);

   
            // add states using keys
            ATstate atState1=new ATstate(sys.version,sys.atSys.getNextKey());
            atState1.setName("idle");
            atState1.setCoordinates(200,200,10,10);
            atStateTable.addState(atState1);
            ATstate atState2=new ATstate(sys.version,sys.atSys.getNextKey());
            atState2.setName("determineRecipient");
            atState2.setAction("");
			atState2.setAction("c=getComponent(message)");
            atState2.setCoordinates(400,250,10,10);
            atStateTable.addState(atState2);
            // add transitions using keys
			ATtransition atTransition1=new ATtransition(sys.version,sys.atSys.getNextKey());
			atTransition1.setRecMessage("extReceive(message,agent)");
			atTransition1.setCoordinates(atState1,atState2);
            atStateTable.addTransition(atTransition1);
            ATtransition atTransition2=new ATtransition(sys.version,sys.atSys.getNextKey());
			atTransition2.addAction("relay(message,c)");
			// This guard pairs with the c==null transitions that ACTransform2 and ACTransform4 add
			// from determineRecipient.
			atTransition2.setGuardCondition("c!=null");
            atTransition2.setCoordinates(atState2,atState1);
            atStateTable.addTransition(atTransition2);
            ATtransition atTransition3=new ATtransition(sys.version,sys.atSys.getNextKey());
			atTransition3.setRecMessage("extReceive(terminate,agent)");
			atTransition3.setCoordinates(atState1,atEndState);
            atStateTable.addTransition(atTransition3);
 
            // add state table to component            
            atagentComponent.setStateTable(atStateTable);
        }
	// update the current system
	currentSys=sys;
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
