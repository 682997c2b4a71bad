package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/** 
 * 
 *Transformation 9: 
 *Connects the StartState of the AgentComponent with the startPersistentComps
 *for agents that have a persistent component and no move action specified
 */
public class ACTransform9 extends Transform {
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	

	public ACTransform9(TSystem t) {

		// The copy is what gets modified; beforeSys is an independent snapshot for unDo.
		sys = t.copy();
		currentSys = t;
		beforeSys = t.copy();
		setRationale("");
		if (applicable(sys, null))
			execute(null);
		
	}

	/**
	 * Returns true if the target is a TSystem with roles and tasks.
	 * Otherwise, return false
	 */
	public static boolean applicable(Object target, Object params) {
		if (target instanceof TSystem) {
			TSystem t = (TSystem) target;
			if (t.roles != null && t.tasks != null) {
				return true;
			}
			return false;
		} else
			return false;
	}

	/*
	 * for every agent that has a persistent component and no mobility
	 * specified connect StartState with startPersistentComps
	 */
	public void execute(Object params) {

		Vector agents = sys.agents;
		// make the modification in the AgentComponent
		for (int i = 0; i < agents.size(); i++) {
			Agent ag = (Agent) agents.elementAt(i);
          //if agent has any persistent components and no move action
			if (hasPersistentComponent(ag) && !isMobility_Specified(ag)) {

				ATagent atAgent = ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				// get the AgentComponent of agent ag
				ATagentComponent atagentComponent = atArch.findComponentbyname("AgentComponent");
				ATstatetable atStateTable = atagentComponent.getStateTable();
				// get the StartState and StartPersistentComps states
				ATtableElement atStartState = atStateTable.findStatebyname("StartState");
				ATtableElement atStartPersistentComps = atStateTable.findStatebyname("startPersistentComps");

				// the transition from StartState to StartPersistentComps
				ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
				atTransition.setCoordinates(atStartState, atStartPersistentComps);
				atStateTable.addTransition(atTransition);
				atagentComponent.setStateTable(atStateTable);

			}
		}
		currentSys = sys;

	}

	/*
	 * Checks if the agent has a persistent component
	 */
	public boolean hasPersistentComponent(Agent a) {
		Vector transitions = new Vector();
		Vector components = a.getComponents();

		if (components != null) {
			for (int j = 0; j < components.size(); j++) {
				Component c = (Component) components.elementAt(j);
				if (!c.getName().equals("AgentComponent")) {

					StateTable st = c.getStateTable();
					if (st != null) {
						// If st is null, the states of the previous component are reused.
						transitions = st.getTransitions();

					}
					// check if there is any transitions from Start State
					if (transitions != null) {

						for (int k = 0; k < transitions.size(); k++) {
							Transition t = (Transition) transitions.elementAt(k);
							if (t.getFromName().equals("StartState")
									&& t.getReceiveEvent() == null
									&& t.getReceive() == null) {
								return true;
							}
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}
	/*
	 * Checks if the agent has the move action specified
	 */
	 public boolean isMobility_Specified(Agent a)
	 {
		 Vector actions= new Vector();
		 Vector states= new Vector();
		 Vector components = a.getComponents();

			if (components != null) {
				for (int j = 0; j < components.size(); j++) {
					Component c = (Component) components.elementAt(j);
					if (!c.getName().equals("AgentComponent")) {

						StateTable st = c.getStateTable();
						if (st != null) {
							// Only actions in states are searched; transition actions are not
							// checked for move.
							states = st.getStates();

						}
						if (states != null) {

							for (int k = 0; k < states.size(); k++) {
								State s= (State)states.elementAt(k);
								 actions = s.getActions();
								 
								 if(actions!=null){
									
									 for(int l=0;l<actions.size();l++){
										 Action act =(Action)actions.elementAt(l);
										FunctionCall fc = act.getFunction();
										 // Any action calling a function named move counts,
										 // whatever its left side.
										 if(fc!=null && fc.getName().equals("move")){
											
											 return true;
										 }
										 
									 }
								 }
							}
						}
					}
				}
				return false;
			} else {
				return false;
			}
	 }

	// Doesn't change anything

	public void replay(Object top) {
	}

	public void unDo(Object params)
	{
		currentSys = beforeSys;

	}

  
   
}
