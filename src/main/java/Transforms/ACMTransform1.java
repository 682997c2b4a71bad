/*
 * Adds six mobility states to the AgentComponent state table of each agent whose other components
 * call move. The constructor takes a working copy and a backup copy of the given system, then runs
 * execute at once when applicable accepts the working copy. execute picks the mobile agents with
 * isMobility_Specified, edits their tables, and publishes the working copy through currentSys,
 * which unDo later points at the backup.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstate;
import system.ATstatetable;

public class ACMTransform1 extends Transform{

	/**
	 * Result handed out: the caller's system until execute runs, then the working copy, then the
	 * backup after unDo.
	 */
	TSystem currentSys = null;
	TSystem beforeSys = null;
	
	TSystem sys = null; // deep copy of original design.
	
	/**
	 * Both copies are made before any edit, so the backup matches the design as passed in; if
	 * applicable fails, execute is skipped and currentSys stays the caller's system.
	 */
	public ACMTransform1(TSystem t) {
		sys = (TSystem)t.copy();
		currentSys = (TSystem)t;
		beforeSys = (TSystem)t.copy();

		setRationale("");
		if (applicable(sys,null)) execute(null); // found a place to apply the transform
	}

	/**
	 * params is ignored; a null or non-TSystem target, or one lacking roles or tasks, gives false.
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
				//SECOND:  add the mobility states to the AgentComponent state table

				ATagent atAgent = ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				// The component is found by its exact name, AgentComponent, in the agent's AT
				// architecture.
				ATagentComponent atagentComponent = atArch.findComponentbyname("AgentComponent");
				ATstatetable atStateTable = atagentComponent.getStateTable();
				//1.A state for reestablish.
				ATstate atReestablishState = new ATstate(sys.version, sys.atSys.getNextKey());
				// Each state gets the system version and its own key drawn from sys.atSys.
				atReestablishState.setName("reestablish");
				atReestablishState.setAction("");
				atReestablishState.setAction("compsStarted=restore(stateInfo,moved,reason)");
				atReestablishState.setCoordinates(500, 150, 10, 10);
				atStateTable.addState(atReestablishState);
				
				//2.A state for moveDecision.
				ATstate atMoveDecisionState = new ATstate(sys.version, sys.atSys.getNextKey());
				atMoveDecisionState.setName("moveDecision");
				atMoveDecisionState.setAction("");
				atMoveDecisionState.setAction("<reason,denied>=decision()");
				atMoveDecisionState.setCoordinates(100, 300, 10, 10);
				atStateTable.addState(atMoveDecisionState);
				
				//3.A state for buildComponentList.
				ATstate atBuildComponentListState = new ATstate(sys.version, sys.atSys.getNextKey());
				atBuildComponentListState.setName("buildComponentList");
				atBuildComponentListState.setAction("");
				atBuildComponentListState.setAction("list=getCompList()");
				atBuildComponentListState.setCoordinates(100, 400, 10, 10);
				atStateTable.addState(atBuildComponentListState);
				
				//4.A state for tryMove.
				ATstate atTryMoveState = new ATstate(sys.version, sys.atSys.getNextKey());
				atTryMoveState.setName("tryMove");
				atTryMoveState.setAction("");
				atTryMoveState.setAction("stateInfo=saveState(stateInfo)");
				atTryMoveState.setAction("<reason,moved>=move(dest)");
				atTryMoveState.setCoordinates(100, 500, 10, 10);
				atStateTable.addState(atTryMoveState);
				
				//5.A state for wait.
				ATstate atWaitState = new ATstate(sys.version, sys.atSys.getNextKey());
				// wait is the one state added without any action.
				atWaitState.setName("wait");
				atWaitState.setCoordinates(300, 500, 10, 10);
				atStateTable.addState(atWaitState);
				
				//6.A state for update.
				ATstate atUpdateState = new ATstate(sys.version, sys.atSys.getNextKey());
				atUpdateState.setName("update");
				atUpdateState.setAction("");
				atUpdateState.setAction("stateInfo=saveState(stateInfo)");
				atUpdateState.setAction("list=remove(list,comp)");
				atUpdateState.setCoordinates(400, 500, 10, 10);
				atStateTable.addState(atUpdateState);
				

				atagentComponent.setStateTable(atStateTable);
			}
		}
		// Set even when no agent was mobile, so currentSys then holds an unedited copy.
		currentSys = (TSystem)sys;
	}
	
	/**
	 * Returns true at the first action, in any component except AgentComponent, whose function
	 * call is named move; an agent with a component named Worker whose state calls move gives
	 * true, while move used only inside AgentComponent gives false, as do a null component list
	 * and no match.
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
							// States with no action list are skipped.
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
