package Transforms;

import java.util.Vector;

import system.ATagentComponent;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * Wires the chosen states of one component for moving. Each state gets a moveReq transition to
 * moveReceived and, if none exists yet, a guarded transition back from restore.
 */
public class CMTransform10 extends Transform{
	
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	Vector statesSelected = new Vector();
	Component c = null;
	
	public CMTransform10(TSystem t, Component comp, Vector ss)
	{
		sys = t.copy();
		currentSys = t;
		beforeSys = t.copy();
		// comp is used as passed and is not looked up in the copy sys, so edits land in that
		// component's own AgentTool table.
		c = comp;
		// Copied because the caller clears its vector right after constructing this transform.
		statesSelected = (Vector) ss.clone();
		setRationale("");
		if (applicable(sys,null)){
			execute(null);
		}
	}
	public static boolean applicable (Object target, Object params){
		if(target instanceof TSystem){
			TSystem t = (TSystem)target;
			if (t.roles!=null && t.tasks!=null) return true;
			return false;
		}else{
			return false;
		}
	}

	/**
 * @param params java.lang.Object
 */
public void execute(Object params)
{
	Vector transitions = null;
	boolean boolTransition = false;
	
	ATagentComponent atComponent = c.getAtComponent();
	StateTable st = c.getStateTable();
	ATstatetable atStateTable = atComponent.getStateTable();
	ATtableElement atRestore = atStateTable.findStatebyname("restore");
	ATtableElement atMoveReceived = atStateTable.findStatebyname("moveReceived");
	
	//for every state in statesSelected list, add a moveReq transition
	//from the state to moveReceived, then check if there is a
	//transition from restore to the state.  If there isn't,
	//add a transition from restore to state
	for (int i=0; i<statesSelected.size(); i++)
	{
		State s = (State) statesSelected.elementAt(i);
		ATtableElement atState = s.getElement();

		//add appropriate transitions to the AgentTool data structures
		ATtransition atTransition1 = new ATtransition(sys.version, sys.atSys.getNextKey());
		atTransition1.setRecMessage("moveReq");
		atTransition1.setCoordinates(atState, atMoveReceived);
		atStateTable.addTransition(atTransition1);
		
		// This check reads the Transforms-level table, which does not hold the AgentTool
		// transitions added in this loop.
		transitions = st.getTransitions();
		boolTransition = false;
		
		for (int j=0; j<transitions.size(); j++)
		{
			Transition t = (Transition) transitions.elementAt(j);
			
			if (t.getFromName().equals("restore") && t.getToName().equals(s.getName()))
			{
				boolTransition = true;
			}
		}
		
		if (!boolTransition)
		{
			//add AgentTool data structures to create a transition to move back.
			ATtransition atTransition2 = new ATtransition(sys.version, sys.atSys.getNextKey());
			// Example: for a state named Idle the guard is "state==Idle".
			atTransition2.setGuardCondition(new StringBuffer("state==")
				.append(atState.getName()).toString());
			atTransition2.setCoordinates(atRestore, atState);
			atStateTable.addTransition(atTransition2);
		}
		
		atComponent.setStateTable(atStateTable);
	}
}
	
	public void replay(Object top) 
	{/*not implemented*/}
	
	public void unDo(Object params)
	{
		currentSys = beforeSys;
	}
	
}
