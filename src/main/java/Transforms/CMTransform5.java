/*
 * Links the wait, moveCalled and EndState states in each component of a mobile agent that calls
 * move, working on a copy of the system. The constructor copies the system and runs execute if
 * applicable accepts it, and unDo later repoints currentSys at a saved copy. execute picks the
 * same agents and components as CMTransform4, which added the wait and moveCalled states to
 * exactly those components. It finds the three states by name and adds three transitions that join
 * them.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/*Here, the wait and moveCalled states have already been generated, so this
  transformation only creates the transitions between them. It adds three
  transitions to each component that calls move(): one from the moveCalled
  state to the wait state that sends a reqMove message, and two from the wait
  state to the EndState, either on a denied move message, which results in a
  "sorry" message, or on a terminate message, which results in a ready message.
*/
public class CMTransform5 extends Transform {
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	public CMTransform5(TSystem t){
		sys = t.copy();
		currentSys = t;
		beforeSys = t.copy();
		setRationale("");
		if(CMTransform5.applicable(sys,null)){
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
	  			// These are the components for which CMTransform4 adds wait and moveCalled, so the
	  			// states looked up below are expected to exist.
	  			if( (!(c.getName().equals("AgentComponent"))) && (isMobility_Specified_Component(c)) ) {
		  			ATstatetable atStateTable = atComponent.getStateTable();
					// The lookups use exact names: moveCalled and wait come from CMTransform4, and
					// EndState must already be in the table.
					ATtableElement atMoveCalledState = atStateTable.findStatebyname("moveCalled");
					ATtableElement atEndState = atStateTable.findStatebyname("EndState");
					ATtableElement atWaitState = atStateTable.findStatebyname("wait");
					
	                //State tables have states and transitions
					ATtransition atTransition1 = new ATtransition(sys.version, sys.atSys.getNextKey());
					// Only a transmitted message is set, so leaving moveCalled for wait sends
					// reqMove and needs no incoming message.
					atTransition1.setTransMessage("reqMove(dest,comp,stateInfo)");
					atTransition1.setCoordinates(atMoveCalledState, atWaitState);
					atStateTable.addTransition(atTransition1);
					
					ATtransition atTransition2 = new ATtransition(sys.version, sys.atSys.getNextKey());
			  		atTransition2.setRecMessage("moveDenied(reason)");
			  		atTransition2.setTransMessage("sorry(reason)");
					// This transition and the terminate one below share the same source and
					// target; only their received message tells them apart.
					atTransition2.setCoordinates(atWaitState, atEndState);
					atStateTable.addTransition(atTransition2);
					
					ATtransition atTransition3 = new ATtransition(sys.version, sys.atSys.getNextKey());
					atTransition3.setRecMessage("terminate");
					// ready carries the stateInfo and comp values that the moveCalled state
					// assigns.
					atTransition3.setTransMessage("ready(stateInfo,comp)");
					atTransition3.setCoordinates(atWaitState, atEndState);
					atStateTable.addTransition(atTransition3);
					
					// Stores the table back once all three transitions have been added.
					atComponent.setStateTable(atStateTable);
	  			}
	  		}
	  	}
  	}
    currentSys = sys;
	}
	
	/**
	 * Stops at the first move call found in any component other than AgentComponent; a null
	 * component list gives false.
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
				  						if((fc != null) && (fc.getName().equals("move"))) {
				  							found = true;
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
	 * Returns false for AgentComponent; otherwise it returns true as soon as any state has a move
	 * action.
	 */
	public boolean isMobility_Specified_Component(Component c) {
	  Vector actions = new Vector();
	  Vector states = new Vector();
	  State s = null;
	  boolean found = false; 
	  if(!(c.getName().equals("AgentComponent")) ) { 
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
		}
	  
	 return false; 	
 	}
    
    
    public void replay(Object params){
	
	}	
	
	/**
	 * Only the currentSys reference is restored; sys keeps the new transitions.
	 */
	public void unDo(Object params){
	  currentSys = beforeSys;
	}
}
