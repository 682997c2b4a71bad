package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/** 
 * Transformation 8: 
 * For agents that have both a transient and a persistent component, adds a
 * transition from startPersistentComps to idle in the AgentComponent.
 */
public class ACTransform8 extends Transform {
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	

	public ACTransform8(TSystem t) {

		// The changes go into a copy; beforeSys keeps the state that unDo restores.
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
	 * for every agent that has both a transient and a persistent component
	 * connect startPersistentComps with idle
	 */
	public void execute(Object params) {

		Vector agents = sys.agents;
		// make the modification in the AgentComponent
		for (int i = 0; i < agents.size(); i++) {
			Agent ag = (Agent) agents.elementAt(i);

			// Agents with only persistent components are left to ACTransform7, which adds the same
			// edge together with a timer action; here the edge carries no action.
			if (hasTransientComponent(ag) && hasPersistentComponent(ag)) {

				ATagent atAgent = ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				// get the AgentComponent of agent ag
				ATagentComponent atagentComponent = atArch
						.findComponentbyname("AgentComponent");
				ATstatetable atStateTable = atagentComponent.getStateTable();
				// get the idle and StartPersistentComps states
				ATtableElement atIdle = atStateTable.findStatebyname("idle");
				// These lookups assume the states exist; a null result is passed on into
				// setCoordinates.
				ATtableElement atStartPersistentComps = atStateTable
						.findStatebyname("startPersistentComps");

				// the transition from StartPersistentComps to idle
				ATtransition atTransition = new ATtransition(sys.version,
						sys.atSys.getNextKey());
				atTransition.setGuardCondition("started");
				atTransition.setCoordinates(atStartPersistentComps, atIdle);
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
						// When a component has no state table, the transitions of the previous
						// component are checked again.
						transitions = st.getTransitions();

					}
					// check if there is any transitions from Start State
					if (transitions != null) {

						for (int k = 0; k < transitions.size(); k++) {
							Transition t = (Transition) transitions.elementAt(k);
							// A persistent component starts without waiting: its StartState
							// transition has neither a receive nor a receive event.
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
	 * Check if the agent has a transient component
	 */
	public boolean hasTransientComponent(Agent a) {
		Vector components = a.getComponents();
		Vector vecTransitions = new Vector();

		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				Component c = (Component) components.elementAt(i);
				if (!c.getName().equals("AgentComponent")) {
					StateTable st = c.getStateTable();
					if (st != null) {
						vecTransitions = st.getTransitions();
					}
					if (vecTransitions != null) {
						for (int k = 0; k < vecTransitions.size(); k++) {
							Transition t = (Transition) vecTransitions.elementAt(k);
							// This is the opposite of the persistent test: any receive on a
							// StartState transition marks a transient component.
							if (t.getFromName().equals("StartState")
									&& (t.getReceiveEvent() != null || t
											.getReceive() != null)) {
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

	// Doesn't change anything

	public void replay(Object top) {
	}

	public void unDo(Object params)
	{
		// Undo only swaps the reference back to the snapshot taken in the constructor.
		currentSys = beforeSys;

	}

	
}
