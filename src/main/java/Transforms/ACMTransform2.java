/*
 * Wires four transitions into the AgentComponent state table of each mobile agent, linking idle
 * with moveDecision and moveDecision with buildComponentList and tryMove. Those three target
 * states are the ones ACMTransform1 adds, and every state is found by name, so this transform
 * expects a system that ACMTransform1 has already changed. Construction, the applicability test,
 * agent selection and unDo follow the same copy-then-execute pattern as the other ACM transforms.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

public class ACMTransform2 extends Transform{

	TSystem currentSys = null;
	/**
	 * Untouched copy of the input, restored into currentSys by unDo.
	 */
	TSystem beforeSys = null;
	
	TSystem sys = null; // deep copy of original design.
	
	/**
	 * execute runs inside the constructor when applicable accepts the working copy, so the result
	 * is ready in currentSys as soon as the object exists.
	 */
	public ACMTransform2(TSystem t) {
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
				ATtableElement atIdle = atStateTable.findStatebyname("idle");
				
				// idle, looked up just above, is not created by any of the ACM transforms and is
				// expected in the table already; this and the next two lookups find states
				// ACMTransform1 adds.
				ATtableElement atMoveDecision = atStateTable.findStatebyname("moveDecision");
				
				ATtableElement atBuildComponentList = atStateTable.findStatebyname("buildComponentList");
				
				ATtableElement atTryMove = atStateTable.findStatebyname("tryMove");
				
				//SECOND: add transitions one by one.
				//group relationships between idle, moveDecision and buildComponentList
				ATtransition atTransition1 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// Receiving reqMove(dest,comp,stateInfo) in idle leads to moveDecision, where
				// decision() sets reason and denied.
				atTransition1.setRecMessage("reqMove(dest,comp,stateInfo)");
				atTransition1.setCoordinates(atIdle, atMoveDecision);
				atStateTable.addTransition(atTransition1);
				

				ATtransition atTransition2 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// The two exits from moveDecision carry opposite guards on denied: denied returns
				// to idle sending moveDenied(reason), NOT denied goes on to buildComponentList
				// sending terminate(comp).
				atTransition2.setGuardCondition("denied");
				atTransition2.setTransMessage("moveDenied(reason)");
				atTransition2.setCoordinates(atMoveDecision, atIdle);
				atStateTable.addTransition(atTransition2);
				
				ATtransition atTransition3 = new ATtransition(sys.version, sys.atSys.getNextKey());
				atTransition3.setGuardCondition("NOT denied");
				atTransition3.setTransMessage("terminate(comp)");
				atTransition3.setCoordinates(atMoveDecision, atBuildComponentList);
				atStateTable.addTransition(atTransition3);

				
				//group relationships between buildComponentList and tryMove
				ATtransition atTransition4 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// Covers an empty list; the size(list)>0 branch out of buildComponentList is added
				// by ACMTransform3.
				atTransition4.setGuardCondition("size(list)<=0");
				atTransition4.setCoordinates(atBuildComponentList, atTryMove);
				atStateTable.addTransition(atTransition4);
				
				atagentComponent.setStateTable(atStateTable);
			}
		}
		// Publishes the working copy whether or not any agent was changed.
		currentSys = (TSystem)sys;
	}
	
	/**
	 * Same mobility test as in ACMTransform1: any move call in a state action of a component other
	 * than AgentComponent.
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
