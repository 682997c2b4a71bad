/*
 * Adds a restore state, entered from the StartState, to each component of a mobile agent that
 * calls move, editing a copy of the system. It has the same structure as CMTransform2: the
 * constructor copies the system and runs execute if applicable accepts it, and unDo repoints
 * currentSys. It differs in choosing the components for which isMobility_Specified_Component is
 * true, and in giving the restore state two actions instead of one. It therefore changes exactly
 * the components that CMTransform2 skips, AgentComponent aside.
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

/* Like transformation 2, but for the components that call move() themselves.
   The new "restore" state first checks the current location and then restarts
   the component from the saved state information and that location. It is
   reached from the StartState on a start(stateInfo) message.
*/

public class CMTransform3 extends Transform {
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	public CMTransform3(TSystem t){
		sys = t.copy();
		currentSys = t;
		beforeSys = t.copy();
		setRationale("");
		if(CMTransform3.applicable(sys,null)){
			execute(null);
		}
	}
		
	/**
	 * True only for a TSystem with non-null roles and tasks; params is not used.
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
	  			// A component with one state calling move(dest) qualifies, while one with no move
	  			// action is left unchanged.
	  			if( (!(c.getName().equals("AgentComponent"))) && (isMobility_Specified_Component(c)) ) {
		  			ATstatetable atStateTable = atComponent.getStateTable();
					// The new transition starts from this state, so the table is expected to hold
					// a state named StartState.
					ATtableElement atStartState = atStateTable.findStatebyname("StartState");
					
	                //State tables have states and transitions
					ATstate atRestoreState = new ATstate(sys.version, sys.atSys.getNextKey());
					atRestoreState.setName("restore");
					atRestoreState.setAction("");
					atRestoreState.setAction("currentLocation=checkLocation()");
					// This action reads currentLocation, which the action above assigns, so the
					// two are added in that order.
					atRestoreState.setAction("<state,reason>=restart(stateInfo,currentLocation)");
					atRestoreState.setCoordinates(600,550,10,10);
					atStateTable.addState(atRestoreState);
					ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
					// Set as a received message only; this transition sends nothing.
					atTransition.setRecMessage("start(stateInfo)");
					atTransition.setCoordinates(atStartState, atRestoreState);
					atStateTable.addTransition(atTransition);
					// Stores the edited table back on the component.
					atComponent.setStateTable(atStateTable);
	  			}
	  		}
	  	}
  	}
    currentSys = sys;
	}
	
	/**
	 * Stops at the first move call in any component other than AgentComponent; a null component
	 * list gives false.
	 */
	public boolean isMobility_Specified(Agent a) {
	  Vector actions = new Vector();
	  Vector states = new Vector();
	  Vector components = a.getComponents();
	  boolean found = false; 
	  if(components != null) { 											 		
		 for(int j = 0; j < components.size(); j++) {
	  		Component c = (Component)components.elementAt(j);
	  		if(!(c.getName().equals("AgentComponent")) ) {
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
	 * Returns false for AgentComponent and true at the first move call in the component's states.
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
	 * Repoints currentSys to the saved copy; the edits stay in sys.
	 */
	public void unDo(Object params){
	  currentSys = beforeSys;
	}
}
