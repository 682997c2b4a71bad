/*
 * For each mobile agent that has a component with a StartState transition needing no received
 * message, adds a StartState to startPersistentComps transition guarded by stateInfo==null. It is
 * the counterpart of ACMTransform5: the two use identical hasPersistentComponent tests with
 * opposite outcomes, so if both are run each mobile agent gets the stateInfo==null exit from
 * StartState from exactly one of them. As in the other ACM transforms, the work happens on a copy
 * inside the constructor and currentSys exposes the result.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * This class is to implement the transformation:
 * for mobile agents with persistent components, add a transition
 * from StartState to startPersistentComps, guarded by stateInfo==null,
 * to the AgentComponent state table.
 */
public class ACMTransform6 extends Transform{

	TSystem currentSys = null;
	/**
	 * Held apart from sys so unDo can return the design to its state before execute.
	 */
	TSystem beforeSys = null;
	
	TSystem sys = null; // deep copy of original design.
	
	public ACMTransform6(TSystem t) {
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
			// Short-circuit order: the transition scan runs before the mobility scan, and both
			// must pass.
			if(hasPersistentComponent(ag) && isMobility_Specified(ag)){
				//SECOND:  add the transition to the AgentComponent state table

				ATagent atAgent = ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				ATagentComponent atagentComponent = atArch.findComponentbyname("AgentComponent");
				ATstatetable atStateTable = atagentComponent.getStateTable();
				
				ATtableElement atStartState = atStateTable.findStatebyname("StartState");
				
				// startPersistentComps is not added by any of the ACM transforms; it is expected
				// in the table already.
				ATtableElement startPersistentComps = atStateTable.findStatebyname("startPersistentComps");
				
				ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
				// Same guard as in ACMTransform5; only the target state differs.
				atTransition.setGuardCondition("stateInfo==null");
				atTransition.setCoordinates(atStartState, startPersistentComps);
				atStateTable.addTransition(atTransition);

				atagentComponent.setStateTable(atStateTable);
			}
		}
		currentSys = (TSystem)sys;
	}
	
	/**
	 * A StartState transition counts only if both getReceiveEvent() and getReceive() are null;
	 * AgentComponent's own table is never scanned, and null components give false.
	 */
	public boolean hasPersistentComponent(Agent a){
		Vector transitions = new Vector();
		StateTable st;
		Transition t;
		
		Vector components = (Vector)a.getComponents();
		if (components != null){
			for (int j = 0; j < components.size(); j++){
				Component c = (Component)components.elementAt(j);
				if(!c.getName().equals("AgentComponent")){
					st = c.getStateTable();
					if (st != null) transitions = st.getTransitions();
					if (transitions != null){
						for (int k = 0; k < transitions.size(); k++){
							t = (Transition)transitions.elementAt(k);
							if(t.getFromName().equals("StartState")&&t.getReceiveEvent()==null&&t.getReceive()==null) return true;
						}
					}
				}
			}
		}else return false;
		
		return false;
	}
	
	/**
	 * True as soon as a non-AgentComponent state action calls a function named move.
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

	/**
	 * Swaps currentSys to the pre-execute backup.
	 */
	public void unDo(Object params) {
		currentSys = (TSystem)beforeSys;
		
	}
}
