/*
 * Makes sure that, in each agent with a component state whose action calls a function named move,
 * every component other than the one named AgentComponent has an EndState state in its AgentTool
 * state table. The constructor runs execute only when applicable passes. execute works on a copy
 * of the given system and then publishes that copy as currentSys, while unDo switches back to a
 * second copy taken before any change.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATendState;
import system.ATstatetable;
import system.ATtableElement;

public class CMTransform1 extends Transform{
	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
	/**
	 * sys is the working copy that execute edits, and beforeSys is a separate snapshot kept for
	 * unDo.
	 */
	public CMTransform1 (TSystem t){
		sys = t.copy();
		currentSys = t;
		beforeSys = t.copy();
		setRationale("");
		if (applicable(sys,null)){
			execute(null);
		}
	}
	
	public static boolean applicable (Object target, Object params){
		if(target instanceof TSystem){
			TSystem t = (TSystem)target;
			// Only checks that roles and tasks are present, and params is ignored.
			if (t.roles!=null && t.tasks!=null) return true;
			return false;
		}else{
			return false;
		}
	}
	
	public void execute(Object params){
	
		Vector agents = sys.agents;
		for(int i=0;i < agents.size();i++){
			Agent ag =(Agent)  agents.elementAt(i);
			if (isMobility_Specified(ag)){
				ATagent atAgent =ag.getAtAgent();
				ATarchitecture atArch = atAgent.getArchitecture();
				Vector components=ag.getComponents();
				for(int j=0; j < components.size(); j++){
					Component c = (Component) components.elementAt(j);
					// The model component and its AgentTool counterpart are matched by name.
					ATagentComponent atComponent = atArch.findComponentbyname(c.getName());
					if(!atComponent.getName().equals("AgentComponent")) {
						ATstatetable atStateTable = atComponent.getStateTable();
						ATtableElement atEndState = atStateTable.findStatebyname("EndState");
						// A state is created only when none named EndState exists, so running the
						// transform twice adds no duplicate.
						if (atEndState==null) {  
							ATendState newAtEndState = new ATendState(sys.version,sys.atSys.getNextKey());
							atStateTable.addState(newAtEndState);
							newAtEndState.move(100,100);
							atComponent.setStateTable(atStateTable);
						}
					}
				}
			}
		}
		
		currentSys = sys;
	}
	
	/**
	 * Returns true on the first action found whose function is named move, in any state of any
	 * component other than AgentComponent.
	 */
	public boolean isMobility_Specified(Agent a){
		Vector actions = new Vector();
		Vector states= new Vector();
		
		Vector components = a.getComponents();
		if (components!=null) {
			for(int j=0;j < components.size(); j++){
				Component c = (Component)components.elementAt(j);
				if (!c.getName().equals("AgentComponent")){
					StateTable st = c.getStateTable();
					if (st!=null)	states = st.getStates();
					if (states!=null) {
						for (int k=0;k <states.size();k++){
							State s = (State) states.elementAt(k);
							actions = s.getActions();
							if(actions!=null)
								for(int l=0;l < actions.size();l++){
									Action act =(Action) actions.elementAt(l);
									FunctionCall fc = act.getFunction();
									if((fc!=null)&&(fc.getName().equals("move")))	
										return true;
								}
						}
					}
				}
			}	
			return false;
		}	
		else return false;
	}	
	
	public void replay(Object top) 
	{/*not implemented*/}
	
	public void unDo(Object params)
	{
		currentSys = beforeSys;
	}
	
	
	
}
