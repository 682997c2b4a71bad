/*
 * Models a role that keeps its own task, agent and ATRole2 lists, while its goals live in the
 * goals vector of its ATroleGRFX drawing object. The token constructor first builds an empty role,
 * then constructFromV1 reads the name, key, description, goal links and view box and links
 * matching system goals back to this role. setName pushes the new name out to every registered
 * ATRole2 and agent. getMAML writes back the fields constructFromV1 reads, and writeDATA appends a
 * readable summary of attached items.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATRole extends ATobject{

	private Vector tasks;
	private Vector agents = null;	//Yes, each role maintains it's OWN agents list
	private Vector roles = null;	//List of roles for forming Role Expressions.
	private ATroleGRFX grfxObj;
	public boolean Selected = false;	
	private static final String ukh = "role@";//unique key header
	
	public ATRole(double ver, String[] tokens, ATsystem sys){
		// Runs first so the key and all three vectors exist before constructFromV1 calls setName,
		// which walks roles and agents; roles starts out null.
		this(ver,0);
		
		int loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
		// The version value sits three tokens after "version"; below 1.0 only a message is printed
		// and the role keeps the default key "role@0".
		double v = Double.parseDouble(tokens[loc+3]);
		if (v >= 1.0){
			constructFromV1(tokens,sys);
		}
		else{
			System.out.println("Loading a version other than 1.");
		}
	}
	
	public ATRole(double v, int keynum){
		super(v);
		setKey(ukh + keynum);
		MAMLheader += "<!DOCTYPE agent SYSTEM \"atagent" + Double.toString(getVersion()) + ".dtd\">\n";
		grfxObj = new ATroleGRFX();
		agents = new Vector();
		roles = new Vector();
		tasks = new Vector();
	}

	public ATRole(double ver, String x, ATsystem sys){
		this(ver,ATtokenOps.parseLine(x),sys);
	}

	public ATRole(ATRole cp){
		super(cp);
		grfxObj = new ATroleGRFX();
		agents = new Vector();
		roles = new Vector();
		tasks = new Vector();
	}

	public void addAgent(ATagent a){
		agents.add(a);
	}
	
	//Add or remove roles for expressions
	public void addRole(ATRole2 r){
		roles.add(r);
	}
	public void addTask(ATTask t){
		tasks.add(t);
	}
	
	public boolean checkSelected(int x, int y) {
		if(grfxObj.dist(x, y))
			return true;
		else
			return false;
	}
	public boolean checkSelected2(int x, int y) {
		// not used, but must be present; every click selects the whole panel
		return true;
	}
	
	public void clearGoals(){
		grfxObj.goals.removeAllElements();
	}
	
	public void constructFromV1(String[] tokens, ATsystem sys){
		boolean keybased = false;
		int loc = ATtokenOps.findnextinstanceof("name", tokens, 0);

		setName(tokens[loc+3]);
		loc = ATtokenOps.findnextinstanceof("key", tokens, loc);
		// Whether a key is present decides whether goals are later matched by key or by goal
		// number; with no key, a new one comes from sys.getNextKey().
		if (loc != -1){
			setKey(tokens[loc+3]);
			keybased = true;
		}
		else{
			setKey(ukh + sys.getNextKey());
		}
		
		int start = ATtokenOps.findnextinstanceof("description", tokens, loc+3);
		loc = ATtokenOps.findnextinstanceof("/description", tokens, start+2);
		description = ATtokenOps.extract(tokens, start+2, loc-2);
		
		
		int hold = ATtokenOps.findnextinstanceof("goals:", tokens, loc);
		if (hold >= 0){
			loc = hold;
			// The goal count is read twelve tokens after "goals:", matching the " num of goals = "
			// line getMAML writes; a count of zero links no goals.
			int j = Integer.parseInt(tokens[loc+12]);
			loc += 12;
			for (int i = 0;i < j;i++){
				// Fetched again for each goal because the previous pass used up the enumeration.
				Enumeration Goals = sys.returnGoals();
				loc = ATtokenOps.findnextinstanceof("Num", tokens, loc);
				String num = tokens[loc+3];
				loc += 3;

				while (Goals.hasMoreElements()){
					ATGoal goal = (ATGoal)Goals.nextElement();
					if (keybased){
						if (goal.getKey().equals(num)){
							grfxObj.goals.addElement(goal);
							goal.setRole(this);
							// A goal attached to a role may not stay partitioned, so the flag is
							// cleared and reported.
							if (goal.getPartition()){
								goal.setPartition(false);
								System.out.println("\nGoal " + goal.getNum() + " was an invalidly partitioned goal!  The partition status has been removed.\n");
							}
						}
					}
					else{
						if (goal.getNum().equals(num)){
							grfxObj.goals.addElement(goal);
							goal.setRole(this);
							if (goal.getPartition()){
								goal.setPartition(false);
								System.out.println("\nGoal " + goal.getNum() + " was an invalidly partitioned goal!  The partition status has been removed.\n");
							}
						}
					}
				}
			}
		}
		loc = ATtokenOps.findnextinstanceof("view", tokens, loc + 2);

		// The view section is optional; without it the box keeps whatever ATroleGRFX sets by
		// default.
		if (loc > 0){
			// The third and fourth view values go to place as width then height, the same order
			// getMAML writes c[2] and c[3], so a save and reload keep the size.
			int x = Integer.parseInt(tokens[loc + 5]);
			int y = Integer.parseInt(tokens[loc + 11]);
			int h = Integer.parseInt(tokens[loc + 17]);
			int w = Integer.parseInt(tokens[loc + 23]);
			setCoordinates(x,y,h,w);
		}
	}

	public int conversationCount(){
		return grfxObj.lineCount();
	}
	
	/**
	 * Only clears each goal's back-reference; agents, tasks and ATRole2 links are left as they
	 * are.
	 */
	public void deleteMe(){
		Enumeration g = grfxObj.goals.elements();
		while (g.hasMoreElements()){
			ATGoal goal = (ATGoal)g.nextElement();
			goal.setRole(null);
		}
	}
	
	public void deleteTask(ATTask task){
		tasks.remove(task);
	}

	public void draw(Graphics g){
		grfxObj.drawObject(g);
			
		// A role with no agents is drawn highlighted, and the selection mark is drawn after it so
		// it shows on top.
		if (agents.isEmpty()){
			grfxObj.drawHighlighted( g );
		}
		
		if (Selected == true)
			grfxObj.drawSelected( g );	
	}
	
	public Vector getGoals(){
		return grfxObj.goals;
	}

	public ATroleGRFX getGrfx(){
		return grfxObj;
	}

	public String getMAML() throws NullPointerException{
		// MAML is rebuilt from empty on each call; goals are written by key, which constructFromV1
		// matches when the file also holds a key.
		MAML = "";
		MAML += "\t<role";
		MAML += " version=\"" + Double.toString(version) + "\"";
		MAML += " name=\"" + name + "\">\n";
		MAML += " key=\"" + getKey() + "\"";
		
		MAML += "\t\t<description>\n\t\t";
		MAML += getDescription();
		MAML += "\n\t\t</description>\n";

		MAML += "\t\t<goals: \n";
		Enumeration goalz = grfxObj.goals.elements();
		MAML += "\t\t\t num of goals = \"" + grfxObj.goals.size() + "\"\n";
		while (goalz.hasMoreElements()){
			ATGoal goal = (ATGoal)goalz.nextElement();
			MAML += "\t\t\tNum=\"" + goal.getKey() + "\"\n";
		}
		int[] c = grfxObj.getCoords();
		MAML += "\t\t<view";
		MAML += " x=\"" + c[0] + "\"";
		MAML += " y=\"" + c[1] + "\"";
		MAML += " w=\"" + c[2] + "\"";
		MAML += " h=\"" + c[3] + "\"/>\n";
		MAML += "\t</role>\n";
		return MAML;
	}

	public String getName(){
		return name;
	}

	public Vector getTasks(){
		return getTasks(false);
	}
	
	public Vector getTasks(boolean reference){
		if (reference){
			return tasks;
		}
		// By default callers get a shallow copy, so adding or removing tasks in it leaves this
		// role's list unchanged; pass true for the live vector.
		return (Vector)tasks.clone();
	}

	public void move(int x,int y){
		grfxObj.move(x,y);
	}

	public boolean noSeqDiagRoles(){
		if(roles.size() > 0){
			return false;
		}
		return true;
	}
	
	public boolean nothingAttached(){
		// Gives the same answer as conversationCount() being zero.
		if(grfxObj.lineCount() == 0)
			return true;
		return false;
	}

	public void print(Graphics g){
		grfxObj.paint(g);
	}

	public void removeAgent(ATagent a){
		agents.removeElement(a);
	}
	
	public void removeRole(ATRole2 r){
		roles.remove(r);
	}

	public void resize(int x, int y){
		grfxObj.resize(x,y);
	}

	public void setCoordinates(int x,int y,int width,int height){
		grfxObj.place(x, y, width, height);
	}

	public void setGoals(Vector r){
		// Replaces the vector outright; the goals' own role links are not updated here.
		grfxObj.goals = r;
	}

	public void setName(String s){
		name = ATtokenOps.validName(s);
		grfxObj.setName(name);
		grfxObj.resetMax();
		
		//Update all roles relying on this role name
		Enumeration r = roles.elements();
		while(r.hasMoreElements()){
			ATRole2 role2 = (ATRole2)r.nextElement();
			// Each ATRole2 reads getName() back, so name must be assigned before this loop.
			role2.updateRoleName();
		}
		
		//All agents should reset their values too
		Enumeration a = agents.elements();
		while(a.hasMoreElements()){
			ATagent agent = (ATagent)a.nextElement();
			agent.resetRoleNames();
		}
	}
	/***
	 * Appends "Role DATA" to MAML - gathers description & attached elements to this object
	 */
	public void writeDATA(){
		// Appends after the base data: tasks and agents by name, goals by number.
		super.writeDATA();
		
		//Print associated Tasks
		MAML += "\n\tTasks:\n";
		Enumeration tasks = this.tasks.elements();
		while(tasks.hasMoreElements()){
			ATTask task = (ATTask) tasks.nextElement();
			MAML += "\t" + task.getName() + "\n";
		}
		
		//Print associated goals
		MAML += "\n\tGoals:\n";
		Enumeration goals = getGoals().elements();
		while(goals.hasMoreElements()){
			ATGoal goal = (ATGoal) goals.nextElement();
			MAML += "\t" + goal.getNum() + "\n";
		}
		//Print associated agents
		MAML += "\n\tAgents:\n";
		Enumeration agents = this.agents.elements();
		while(agents.hasMoreElements()){
			ATagent agent = (ATagent) agents.nextElement();
			MAML += "\t" + agent.getName() + "\n";
		}
		
		
	}

}
