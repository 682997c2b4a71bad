/*
 * Adds the broadcast-and-wait loop to the AgentComponent state table of each mobile agent:
 * buildComponentList to wait, wait to update and back, and wait to tryMove. It relies on the
 * buildComponentList, wait, update and tryMove states that ACMTransform1 adds, looked up by name.
 * Copying, the applicability check and unDo work as in the other ACM transforms, with execute run
 * from the constructor.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

public class ACMTransform3 extends Transform{

	TSystem currentSys = null;
	TSystem beforeSys = null;
	
	TSystem sys = null; // deep copy of original design.
	
	public ACMTransform3(TSystem t) {
		sys = (TSystem)t.copy();
		currentSys = (TSystem)t;
		beforeSys = (TSystem)t.copy();

		setRationale("");
		if (applicable(sys,null)) execute(null); // found a place to apply the transform
	}

	public static boolean applicable(Object target, Object params) {
		if (target instanceof TSystem){
			TSystem t = (TSystem)target;
			//ACM must have roles and tasks
			if(t.roles!=null&&t.tasks!=null){

				return true;
			}else
				return false;
		}
		return false;
	}

	public void execute(Object params) {
		Vector agents = (Vector)sys.agents;
		// Reassigned to a new Vector per agent below, so no two transitions share an action list.
		Vector actions = new Vector();
		
		//FIRST: check every agent.
		for(int i=0; i<agents.size(); i++){
			Agent ag = (Agent)agents.elementAt(i);
			if(isMobility_Specified(ag)){
				//SECOND:  Update AgentComponent State Table

				ATagent atAgent = ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				ATagentComponent atagentComponent = atArch.findComponentbyname("AgentComponent");
				ATstatetable atStateTable = atagentComponent.getStateTable();
				//FIRST: look up the states to connect
				ATtableElement atBuildComponentList = atStateTable.findStatebyname("buildComponentList");
								
				ATtableElement atWait = atStateTable.findStatebyname("wait");
				
				ATtableElement atUpdate = atStateTable.findStatebyname("update");
				
				ATtableElement atTryMove = atStateTable.findStatebyname("tryMove");
				
				//SECOND: add transitions one by one.
				//group relationships between buildComponentList/wait/update
				ATtransition atTransition1 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// With a non-empty list, the agent broadcasts moveReq with the list and enters
				// wait.
				atTransition1.setGuardCondition("size(list)>0");
				actions = new Vector();
				actions.add("broadCast(moveReq,list)");
				atTransition1.setAction(actions);
				atTransition1.setCoordinates(atBuildComponentList, atWait);
				atStateTable.addTransition(atTransition1);
				

				// Each ready(stateInfo,comp) leads to update, whose actions in ACMTransform1 save
				// stateInfo and remove comp from list.
				ATtransition atTransition2 = new ATtransition(sys.version, sys.atSys.getNextKey());
				atTransition2.setRecMessage("ready(stateInfo,comp)");
				atTransition2.setCoordinates(atWait, atUpdate);
				atStateTable.addTransition(atTransition2);
				
				// Has no guard or message, so update returns to wait.
				ATtransition atTransition3 = new ATtransition(sys.version, sys.atSys.getNextKey());
				atTransition3.setCoordinates(atUpdate, atWait);
				atStateTable.addTransition(atTransition3);

				
				//group relationships between wait and tryMove
				ATtransition atTransition4 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// Leaves the loop once the list is empty. Example: with two components, wait and
				// update alternate twice, list shrinks from 2 to 1 to 0, and size(list)<=0 then
				// leads to tryMove.
				atTransition4.setGuardCondition("size(list)<=0");
				atTransition4.setCoordinates(atWait, atTryMove);
				atStateTable.addTransition(atTransition4);
				
				//Update the Agent Component State Table
				
				atagentComponent.setStateTable(atStateTable);
			}
		}
		// Publishes the working copy, edited or not.
		currentSys = (TSystem)sys;
	}
	
	/**
	 * Finds mobility by scanning non-AgentComponent components for a state action whose function
	 * is named move; null components or no match give false.
	 */
	public boolean isMobility_Specified(Agent a){
		Vector actions = new Vector();
		Vector states = new Vector();
		StateTable st;
		FunctionCall fc;
		
		Vector components = (Vector)a.getComponents();
		if (components != null){
			for (int j = 0; j < components.size(); j++){
				Component c = (Component)components.elementAt(j);
				if(!c.getName().equals("AgentComponent")){
					st = c.getStateTable();
					if (st != null) states = st.getStates();
					if (states != null){
						for (int k = 0; k < states.size(); k++){
							State s = (State)states.elementAt(k);
							actions = s.getActions();
							if (actions == null) continue;
							for (int l = 0; l < actions.size(); l++){
								Action act = (Action)actions.elementAt(l);
								fc = act.getFunction();
								if ((fc != null) && (fc.getName().equals("move"))) return true;
							}
						}
					}
				}
			}
		}else return false;
		
		return false;
	}




	public void replay(Object top) {
		
	}

	public void unDo(Object params) {
		currentSys = (TSystem)beforeSys;
		
	}
}
