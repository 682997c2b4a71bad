/*
 * Connects the end of a move attempt in the AgentComponent state table of each mobile agent:
 * tryMove leads to EndState or reestablish, reestablish leads to EndState or idle, and StartState
 * leads to reestablish. The guards read moved, compsStarted and stateInfo, the values set by the
 * move, restore and saveState actions in ACMTransform1's states. Every state is found by name;
 * StartState, EndState and idle come from the table itself, not from the ACM transforms.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

public class ACMTransform4 extends Transform{

	TSystem currentSys = null;
	/**
	 * Copy of the design before execute, for unDo.
	 */
	TSystem beforeSys = null;
	
	TSystem sys = null; // deep copy of original design.
	
	/**
	 * If applicable rejects the working copy, nothing is executed and currentSys stays the passed
	 * system.
	 */
	public ACMTransform4(TSystem t) {
		sys = (TSystem)t.copy();
		currentSys = (TSystem)t;
		beforeSys = (TSystem)t.copy();

		setRationale("");
		if (applicable(sys,null)) execute(null); // found a place to apply the transform
	}

	/**
	 * Only the presence of roles and tasks is checked; params is unused.
	 */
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
				ATtableElement atStartState = atStateTable.findStatebyname("StartState");
				
				ATtableElement atEndState = atStateTable.findStatebyname("EndState");
				
				ATtableElement atReestablish = atStateTable.findStatebyname("reestablish");
				
				ATtableElement atIdle = atStateTable.findStatebyname("idle");
				
				ATtableElement atTryMove = atStateTable.findStatebyname("tryMove");
				
				//SECOND: add transitions one by one.
				//group relationships between tryMove and EndState
				ATtransition atTransition1 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// moved is set by move(dest) in tryMove; moved and NOT moved give the two exits.
				atTransition1.setGuardCondition("moved");
				atTransition1.setCoordinates(atTryMove, atEndState);
				atStateTable.addTransition(atTransition1);
				
				//group relationships between tryMove and reestablish
				ATtransition atTransition2 = new ATtransition(sys.version, sys.atSys.getNextKey());
				atTransition2.setGuardCondition("NOT moved");
				atTransition2.setCoordinates(atTryMove, atReestablish);
				atStateTable.addTransition(atTransition2);
				
				//group relationships between reestablish and EndState
				ATtransition atTransition3 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// compsStarted comes from restore(stateInfo,moved,reason) in reestablish. Example:
				// a failed move (moved false) goes to reestablish; if restore yields compsStarted
				// true the agent returns to idle, otherwise it goes to EndState.
				atTransition3.setGuardCondition("NOT compsStarted");
				atTransition3.setCoordinates(atReestablish, atEndState);
				atStateTable.addTransition(atTransition3);
				
				//group relationships between reestablish and idle
				ATtransition atTransition4 = new ATtransition(sys.version, sys.atSys.getNextKey());
				atTransition4.setGuardCondition("compsStarted");
				atTransition4.setCoordinates(atReestablish, atIdle);
				atStateTable.addTransition(atTransition4);

				//group relationships between StartState and reestablish
				ATtransition atTransition5 = new ATtransition(sys.version, sys.atSys.getNextKey());
				// Entering with saved stateInfo sends the agent to reestablish; the
				// stateInfo==null case from StartState is added by ACMTransform5 or ACMTransform6.
				atTransition5.setGuardCondition("stateInfo!=null");
				atTransition5.setCoordinates(atStartState, atReestablish);
				atStateTable.addTransition(atTransition5);
				
				atagentComponent.setStateTable(atStateTable);
			}
		}
		// Set even if no agent qualified.
		currentSys = (TSystem)sys;
	}
	
	/**
	 * True at the first state action, outside AgentComponent, that calls a function named move;
	 * false for null components or no match.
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
