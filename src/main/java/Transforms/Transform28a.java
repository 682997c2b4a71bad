package Transforms;

import java.util.IdentityHashMap;
import java.util.Vector;

import system.ATtransition;

public class Transform28a extends Transform{

	TSystem currentSys=null;
	TSystem beforeSys=null;
	TSystem sys=null;	
	
	public Transform28a(TSystem s) {
		sys=s;
		if (applicable(sys,null))	execute(null);			
	}
	
	public static boolean applicable(Object o, Object params) {
		if(o instanceof TSystem){
			TSystem s=(TSystem)o;
			if(s.roles!=null && s.tasks!=null && s.protocols!=null && s.agents!=null && s.rolesCovered() && s.noDuplicateTasks()){
				return true;
			}
			else
				return false;
		}
		return false;
	}
	
	
	/**
	 * Assumes sys.agents and every component list, state table and state list are non-null. Unlike
	 * Transform25, there is no null guard before iterating.
	 */
	public void execute(Object params) {
		Vector agentsVec = sys.agents;
		//Getting all the agents from the TSystem class
		for(int i=0; i<agentsVec.size(); i++){
			Agent ag = (Agent)agentsVec.elementAt(i);
			//Checking if the agent specifies mobility action
			if(isMobility_Specified(ag)){
				//Getting all the components of the agent
				Vector componentsVec = ag.getComponents();
				for(int j=0; j<componentsVec.size(); j++){
					Component c = (Component)componentsVec.elementAt(j);
					//Checking if the component specifies mobility
					if(isMobility_Specified_Component(c)){
						StateTable s_t = c.getStateTable();
						Vector VecStates = s_t.getStates();
						for(int k=0; k<VecStates.size(); k++){
							State s = (State)VecStates.elementAt(k);
							//Checking if the state specifies mobility action
							if(isMobility_Specified_State(s)){
								Vector transitions = s_t.getTransitions();
								for(int l=0; l<transitions.size(); l++){
									Transition t = (Transition)transitions.elementAt(l);
									//Checking if the end(destination) of this transition matches with our migrating state
									//If yes, checking if transititon is a part of conversation and the
									//current transition t is not part of the same conversation it should be possible to migrate
									if(t.getToName()!=null && t.getToName().equals(s.getName()) && isConversation_Before(s_t, t)){
										t.setEnd(true);
										ATtransition atTrans = t.getAtTransition();
										// getAtTransition must not return null for a transition
										// that reaches a migrating state, or this line throws.
										atTrans.setEnd(true);
									}
								}
							}
						}
					}
				}
			}
		}
		currentSys=sys;
	}
	
	
	/**
	 * True when t, or a transition leading to its from-state, starts a conversation. A transition
	 * already visited is not followed again.
	 */
	public boolean isConversation_Before(StateTable s_t, Transition t){
		return isConversation_Before(s_t, t, new IdentityHashMap());
	}
	
	private boolean isConversation_Before(StateTable s_t, Transition t, IdentityHashMap visited){
		if(t.isStart() && !t.isEnd()) return true;
		else{
			if(visited.put(t, t) != null) return false;
			Vector vecTrans = s_t.getTransitions();
			for(int m=0; m<vecTrans.size(); m++){
				Transition tr = (Transition)vecTrans.elementAt(m);
				if(t.getFromName()!=null && t.getFromName().equals(tr.getToName())){
					if(isConversation_Before(s_t, tr, visited)) return true;
				}
			}
		}
		return false;		
	}
	

	//Checks if the agent specifes any mobility action in the component or its states
	public boolean isMobility_Specified(Agent a){
		Vector actions = new Vector();
		Vector states = new Vector();
		Vector components = a.getComponents();
		if(components!=null){
			for(int j=0; j<components.size(); j++){
				Component c = (Component)components.elementAt(j);
				//Checks if the agent is not just a AgentComponent which is used as an overhead for supervisor
				if(!(c.getName().equals("AgentComponent"))){
					StateTable s_t = c.getStateTable();
					if(s_t!=null){
						states = s_t.getStates();
					}
					if(states!=null){
						for(int k=0; k<states.size(); k++){
							State s = (State)states.elementAt(k);
							actions = s.getActions();
							
							if(actions!=null){
								for(int l=0; l<actions.size(); l++){
									Action a1 = (Action)actions.elementAt(l);
									FunctionCall f1 = a1.getFunction();
									//The function move shows that mobility is specified
									if (f1!= null && (f1.getName()).equals("move")){
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	//Checks if the component specifies any mobility action in the state or its actions
	public boolean isMobility_Specified_Component(Component c){
		Vector actions = new Vector();
		Vector states = new Vector();
		State s = null;
		if(!(c.getName().equals("AgentComponent"))){
			StateTable s_t = c.getStateTable();
			if(s_t!=null){
				states = s_t.getStates();
			}
			if(states!=null){
				for(int k=0; k<states.size(); k++){
					s = (State)states.elementAt(k);
					actions = s.getActions();
					
					if(actions!=null){
						for(int l=0; l<actions.size(); l++){
							Action a = (Action)actions.elementAt(l);
							FunctionCall f = a.getFunction();
							//The function move shows that mobility is specified
							if (f!= null && (f.getName()).equals("move")){
								return true;
							}
						}
					}
				}
			}
		}	
		return false;
	}	
	
	//Checks if the state specifies any mobility action
	public boolean isMobility_Specified_State(State s){
		Vector a = s.getActions();
		
		if(a!=null){
			for(int l=0; l<a.size(); l++){
				Action ac = (Action)a.elementAt(l);
				FunctionCall f = ac.getFunction();				
				//The function move shows that mobility is specified
				if (f!= null && (f.getName()).equals("move")){
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	
	public void replay(Object top) {
		
	}

	public void unDo(Object params) {
		currentSys=beforeSys;
	}

}//end of class
