/*
 * Gives the components of mobile agents that do not call move a restore state that is entered from
 * their StartState, working on a copy of the system. The constructor, applicable, unDo and the
 * three fields follow the same pattern as the other CM transforms: sys is the copy being edited,
 * execute runs at most once from the constructor, and currentSys ends up pointing at the result.
 * execute picks agents with isMobility_Specified, then picks the components for which
 * isMobility_Specified_Component is false, and adds one state and one transition to each of their
 * state tables.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/* For every agent that uses mobility, this transformation modifies the components
   that do not call move() themselves. It adds a new state called "restore" that
   restarts the component from the saved state information, and a transition from
   the StartState to it on a start(stateInfo) message.
*/

public class CMTransform2 extends Transform {
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	public CMTransform2(TSystem t){
		sys = t.copy();
		currentSys = t;
		beforeSys = t.copy();
		setRationale("");
		if(CMTransform2.applicable(sys,null)){
			execute(null);
		}
	}
		
	/**
	 * True only for a TSystem with non-null roles and tasks; params is ignored.
	 */
	public static boolean applicable(Object target, Object params) {		
		if (target instanceof TSystem) {
			TSystem t = (TSystem) target;		
			if (t.roles == null || t.tasks == null)
				return false;
			return true;
		} else
			return false;
	}
	
	public void execute(Object params) {
	  Vector agents = sys.agents;
	  for(int i = 0; i < agents.size(); i++) {
	  	Agent ag = (Agent)agents.elementAt(i);
	  	if(isMobility_Specified(ag)) { 
	  		ATagent atAgent = ag.getAtAgent();
	  		ATarchitecture atArch = atAgent.getArchitecture();
	  		
	  		Vector components = ag.getComponents();
	  		for(int j = 0; j < components.size(); j++) {
	  			Component c = (Component)components.elementAt(j);
	  			ATagentComponent atComponent = atArch.findComponentbyname(c.getName());
	  			// Both tests exclude AgentComponent. For an agent with components A (calls move),
	  			// B (does not) and AgentComponent, only B gets a restore state.
	  			if( (!(c.getName().equals("AgentComponent"))) && (!(isMobility_Specified_Component(c))) ) {
		  			ATstatetable atStateTable = atComponent.getStateTable();
					// The transition added below leaves from the state with this exact name.
					ATtableElement atStartState = atStateTable.findStatebyname("StartState");
					
	                //State tables have states and transitions
					ATstate atRestoreState = new ATstate(sys.version, sys.atSys.getNextKey());
					atRestoreState.setName("restore");
					atRestoreState.setAction("");
					atRestoreState.setAction("state=restart(stateInfo)");
					atRestoreState.setCoordinates(600,550,10,10);
					atStateTable.addState(atRestoreState);
					ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
					// This is only a received message; no transmitted message is set on this
					// transition.
					atTransition.setRecMessage("start(stateInfo)");
					atTransition.setCoordinates(atStartState, atRestoreState);
					atStateTable.addTransition(atTransition);
					// Writes the edited table back onto the component after the state and
					// transition have been added.
					atComponent.setStateTable(atStateTable);
	  			}
	  		}
	  	}
  	}
    currentSys = sys;
	}
	
	/**
	 * Returns true at the first move call found in any component other than AgentComponent, and
	 * false otherwise or when the component list is null.
	 */
	public boolean isMobility_Specified(Agent a) {
	  Vector actions = new Vector();
	  Vector states = new Vector();
	  Vector components = a.getComponents();
	  boolean found = false; 
		
	  if(components != null) { 
		 for(int j = 0; j < components.size(); j++) {
	  		Component c = (Component)components.elementAt(j);
	  		if(!(c.getName().equals("AgentComponent"))) { 
		  		StateTable st = c.getStateTable();
			  			if(st != null){
			  		 		states = st.getStates();
			  			}
			  			if(states != null) {	
				  			for(int k = 0; k < states.size(); k++) { 	
				  				State s = (State)states.elementAt(k);
				  				actions = (Vector) s.getActions();
				  				if(actions != null) {
				  					for(int l = 0; l < actions.size(); l++ ) {
				  						Action act = (Action)actions.elementAt(l);
				  						FunctionCall fc = (FunctionCall)act.getFunction();
				  						if((fc != null) && (fc.getName().equals("move")))
				  							found = true;
				  					
				  						if(found) {
			  								return true;
			  							}	
				  					}
						  		}
				  			}
			  			}
	  		}
		}
	  } else
	  	 return false;
	  
	 return false; 	
	}
	
	
	/**
	 * This version returns false straight away for AgentComponent, so the name test in execute and
	 * this method agree.
	 */
	public boolean isMobility_Specified_Component(Component c) {
	  Vector actions = new Vector();
	  Vector states = new Vector();
	  State s = null;
	  boolean found = false; 
		
	  if(!(c.getName().equals("AgentComponent"))) { 
		  StateTable st = c.getStateTable();
		  	 if(st != null){
			  		states = st.getStates();
		  	 }
			  	 
			 if(states != null) {
			 	for(int k = 0; k < states.size(); k++) {	
				 	s = (State)states.elementAt(k);
					actions = (Vector) s.getActions();
					if(actions != null) {
						for(int l = 0; l < actions.size(); l++ ) {
							Action act = (Action)actions.elementAt(l);
							FunctionCall fc = (FunctionCall)act.getFunction();
							if((fc != null) && (fc.getName().equals("move"))) {
									return true;
							}
				  		}
				  	}
			  	}
		  	} else
		  		return false;
		  } else 
		     return false;
	  
	 return false; 	
 	}	
    
    public void replay(Object params){
	
	}	
	
	/**
	 * Restores only the currentSys reference; sys keeps the added states.
	 */
	public void unDo(Object params){
	  currentSys = beforeSys;
	}
}
