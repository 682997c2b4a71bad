/*
 * Works only on mobile agents none of whose components has a StartState transition with no receive
 * event and no receive. hasPersistentComponent and isMobility_Specified both scan the agent's
 * components other than AgentComponent, one looking at transitions, the other at state actions.
 * The added transition complements ACMTransform4's stateInfo!=null branch, and ACMTransform6
 * handles the agents this transform skips.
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
 * for mobile agents without persistent components, add a transition
 * from StartState to idle, guarded by stateInfo==null,
 * to the AgentComponent state table.
 */
public class ACMTransform5 extends Transform{

	/**
	 * Result for callers; becomes the working copy after execute and the backup after unDo.
	 */
	TSystem currentSys = null;
	TSystem beforeSys = null;
	
	TSystem sys = null; // deep copy of original design.
	
	public ACMTransform5(TSystem t) {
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
			// hasPersistentComponent is tested first; the move check runs only for agents without
			// such a transition.
			if(!hasPersistentComponent(ag) && isMobility_Specified(ag)){
				//SECOND:  add the transition to the AgentComponent state table

				ATagent atAgent = ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				ATagentComponent atagentComponent = atArch.findComponentbyname("AgentComponent");
				ATstatetable atStateTable = atagentComponent.getStateTable();
				
				// Both ends are looked up by name; neither state is created by this transform.
				ATtableElement atStartState = atStateTable.findStatebyname("StartState");
				
				ATtableElement atIdle = atStateTable.findStatebyname("idle");
				
				ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
				atTransition.setGuardCondition("stateInfo==null");
				atTransition.setCoordinates(atStartState, atIdle);
				atStateTable.addTransition(atTransition);

				atagentComponent.setStateTable(atStateTable);
			}
		}
		currentSys = (TSystem)sys;
	}
	
	/**
	 * Returns true at the first transition, in a component other than AgentComponent, that starts
	 * at StartState with both getReceiveEvent() and getReceive() null; a StartState transition
	 * that receives a message does not count, and null components or no match give false.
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
	 * Mobility test of the same form as in the other ACM transforms: a move function call in a
	 * non-AgentComponent state action.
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
	 * Restores only currentSys; sys keeps the edits.
	 */
	public void unDo(Object params) {
		currentSys = (TSystem)beforeSys;
		
	}
}
