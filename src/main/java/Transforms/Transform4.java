/*
 * Gives each agent one component per task of each of its roles, built from a copy of the task's
 * state table. Each component is mirrored as an ATagentComponent in the agent's AT architecture
 * and laid out on a grid. The constructor runs execute only when applicable accepts the system.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;

public class Transform4 extends Transform{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;
    public Transform4(TSystem t){
	sys = t;
	if(applicable(sys, null)){
	    execute(null);
	}
    }

    public static boolean applicable(Object target, Object params){
	if (target instanceof TSystem){
	    TSystem t = (TSystem)target;
	    if (t.roles != null && t.tasks != null &&
		t.protocols != null && t.agents != null &&
		t.rolesCovered() && t.noDuplicateTasks())
		return true;
	    else
		return false;
	}
	return false;
    }

    /**
     * num is the component's 1-based position after the append, and components are spaced 75 units
     * apart. So the 1st sits at (50,50), the 7th at (500,50), and the 8th starts the next row at
     * (50,125).
     */
    public void createComponent(Agent agent, Task task){
	StateTable st = null;
	Vector components = agent.getComponents();
	if (components == null) components = new Vector();
	StateTable stateTable = task.getStateTable();
	// st stays null when the task has no state table, but setStateTable below reads st, so each
	// task needs one.
	if (stateTable != null) st = stateTable.copy();
	Component c = new Component(task.getName(), st, agent);
	components.add(c);
	int num = components.size();
	agent.setComponents(components);
	ATagent atAgent = agent.getAtAgent();
	ATarchitecture atArch = atAgent.getArchitecture();
	// A fresh key is drawn from sys.atSys on every call.
	ATagentComponent atComp = new ATagentComponent(sys.version, sys.atSys.getNextKey());
	atArch.addComponent(atComp);
	c.setAtComponent(atComp);
	atComp.setName(c.getName());
	// lay components out in rows of seven
	atComp.setCoordinates(50 + ((num - 1) % 7) * 75, 50 + ((num - 1) / 7) * 75, 50, 50);
	atComp.setStateTable(st.getAtStateTable());
    }

    /**
     * agents is used without a null check; the constructor runs applicable first, and it passes
     * only systems whose agents list is set.
     */
    public void execute(Object params){
	Vector agents = sys.agents;
	if (debug){System.out.println(); System.out.println("*** Transformation 4 ***");}
	for (int i = 0; i < agents.size(); i++){
	    Agent agent = (Agent)agents.elementAt(i);
	    Vector roles = agent.getRoles();
	    if (roles != null){
		for (int j = 0; j < roles.size(); j++){
		    Role role = (Role)roles.elementAt(j);
		    Vector tasks = role.getTasks();
		    if (tasks != null){
			for (int k = 0; k < tasks.size(); k++){
			    Task task = (Task)tasks.elementAt(k);
			    createComponent(agent, task);
			}
		    }
		}
	    }
	    if (debug){System.out.println(); agent.show();}
	}
    }

    public void replay(Object top){}

    public void unDo(Object params){this.currentSys = this.beforeSys;}
}
