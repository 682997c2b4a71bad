/*
 * Edits a copy of the given system so that the components of mobile agents no longer call move.
 * The constructor copies the system twice and runs execute only if applicable accepts the copy.
 * execute then goes down from agents to components to states, and at each level one of the three
 * isMobility_Specified checks decides whether to look further. For each matching State, the
 * filtered action list is written onto the ATstate element behind it, and currentSys is switched
 * to the edited copy; unDo switches it back to the untouched copy.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstate;

/* For every agent that uses mobility, this transformation goes through the
   components that call move() and removes the move calls from the action
   lists of the states that contain them. Actions without a function call
   are dropped as well.
*/

public class CMTransform11 extends Transform {
	/**
	 * Starts as the system passed in; execute points it at the edited copy and unDo at the saved
	 * one.
	 */
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	public CMTransform11(TSystem t){
		// sys is the copy that execute edits; beforeSys is a second copy that nothing here
		// changes, kept for unDo.
		sys = t.copy();
		currentSys = t;
		beforeSys = t.copy();
		setRationale("");
		if(CMTransform11.applicable(sys,null)){
			execute(null);
		}
	}
		
	/**
	 * Accepts only a TSystem whose roles and tasks are both non-null; params is ignored and the
	 * agents are not checked.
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
	  	
	  	// An agent qualifies if any component other than AgentComponent has an action whose
	  	// function is named move.
	  	if(isMobility_Specified(ag)) {//Loop through components
	  		ATagent atAgent = ag.getAtAgent();
	  		ATarchitecture atArch = atAgent.getArchitecture();
	  		
	  		Vector components = ag.getComponents();
	  		for(int j = 0; j < components.size(); j++) {
	  			Component c = (Component)components.elementAt(j);
	  			// Looked up before the name and mobility test, so this lookup runs for every
	  			// component, AgentComponent included.
	  			ATagentComponent atComponent = atArch.findComponentbyname(c.getName());
	  			
	  			if( (!(c.getName().equals("AgentComponent"))) && (isMobility_Specified_Component(c)) ) {
		  			StateTable st = c.getStateTable();
		  			Vector states = st.getStates();
		  				
		  			for(int k = 0; k < states.size(); k++) {
		  				State s = (State)states.elementAt(k);	
		  						
		  				// Only states with at least one move action are rebuilt; the others keep
		  				// their actions as they are.
		  				if(isMobility_Specified_State(s)){
		  					atComponent.getStateTable();
		  					Vector actions = s.getActions();
		  					Vector newActions = new Vector();
		  					
		  					if(actions != null) {		  					
			  					for(int l = 0; l < actions.size(); l++ ) {
			  						Action act = (Action)actions.elementAt(l);
			  						
			  						FunctionCall fc = act.getFunction();
			  						// Example: [x=f(), move(d), an action with no call] becomes
			  						// [x=f()].
			  						if((fc != null) && (!(fc.getName().equals("move")))){
				  						newActions.add(act);
			  						}			  						
			  					}
		  					}
		  						
			  				// newActions holds the same Action objects as the old list, not
			  				// copies, and it replaces the actions on the state's ATstate element.
			  				ATstate atState = (ATstate) s.getElement();
			  				atState.setActions(newActions);			  							  			
			  			}		  					
		  			}				
				}
			}
		}
	  }
	  
	  currentSys = sys;
    
	}
	
	
	/**
	 * Scans components, then states, then actions, and returns true at the first move call; it
	 * returns false for a null component list or when no move is found.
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
		  						// found is set only here, and the check just below returns at
		  						// once, so the loops never go past the first match.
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
	 * Same search as above but for one component; it does not skip AgentComponent, so execute
	 * tests that name itself.
	 */
	public boolean isMobility_Specified_Component(Component c) {
	  Vector actions = new Vector();
	  Vector states = new Vector();
	  State s = null;
	  boolean found = false; 
		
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
					if((fc != null) && (fc.getName().equals("move")))
					found = true;
	  				
	  				if(found) {
  							return true;
					}
	  			}
	  		}
  		}
  	  } else
  		return false;
	  	 
	   return false;
    }
    
    
	/**
	 * True as soon as one action calls move; a null action list gives false.
	 */
	public boolean isMobility_Specified_State(State s) {
	  Vector actions = new Vector();
	  Vector states = new Vector();
	  boolean found = false;  	
	  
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
	  } else
	    return false;
	  
   return false;	  	
	}

	/**
	 * Does nothing.
	 */
	public void replay(Object params){
	
	}	
	
	/**
	 * Repoints currentSys only; sys still holds the edits made by execute.
	 */
	public void unDo(Object params){
	  currentSys = beforeSys;
	}
}
