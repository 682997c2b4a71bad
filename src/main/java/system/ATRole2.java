package system;

import java.awt.Graphics;
import java.util.Enumeration;

public class ATRole2 extends ATobject {
	
	private String Sup; //Name of the referenced role
	private ATRole role; //The role instance
	private ATrole2GRFX grfxObj; //The 'image' of this role2
	int y2 = 0;
	public boolean Selected = false;// used when drawing sequence diagrams to check selection for roles
	private static final String ukh = "role2@";//unique key header
	
	public ATRole2(double ver, String[] tokens, ATsystem sys){
		this(ver,0, 1);
		
		int loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
		double v = Double.parseDouble(tokens[loc+3]);
		if (v >= 1.0){
			constructFromV1(tokens,sys);
		}
		else{
			System.out.println("Loading a version other than 1.");
		}
	}
	
	public ATRole2(double v, int keynum, int num){
		super(v);
		setKey(ukh + keynum);
		MAMLheader += "<!DOCTYPE agent SYSTEM \"atagent" + Double.toString(getVersion()) + ".dtd\">\n";
		grfxObj = new ATrole2GRFX(num);
	}

	public ATRole2(double ver, String x, ATsystem sys){
		this(ver,ATtokenOps.parseLine(x),sys);
	}

	public ATRole2(ATRole2 cp){
		super(cp);
	}

	public int base() {return grfxObj.base();}
	public boolean checkLineSelected(int x, int y) { return grfxObj.checkLineSelected(x, y);}
	
	public boolean checkSelected(int x, int y) {
		if(grfxObj.dist(x, y))
			return true;
		else
			return false;
	}
	
	public void constructFromV1(String[] tokens, ATsystem sys){
		boolean keybased = false;
		int loc = ATtokenOps.findnextinstanceof("name", tokens, 0);

		// The name is read from a fixed token slot 12 rather than from the found "name" position.
		setName(tokens[12]);
		loc = ATtokenOps.findnextinstanceof("roleName", tokens, loc + 2);
		String rName = tokens[loc+3];
		// The key search starts at the role-name slot, so a key written after roleName is found.
		loc = ATtokenOps.findnextinstanceof("key", tokens, loc);
		if(loc != -1){
			setKey(tokens[loc+3]);
			keybased = true;
		}
		else{
			setKey(ukh + sys.getNextKey());
		}
		
		
		//Find the role and link to it
		Enumeration roles = sys.returnRoles();
		// Every role is checked without stopping, so if two roles match, the last one stays
		// linked.
		while(roles.hasMoreElements()){
			ATRole role = (ATRole)roles.nextElement();
			if(keybased){
				// Files with a key refer to the role by its key; files without one refer to it by
				// name.
				if(role.getKey().equals(rName)){
					setRole(role);
				}
			}
			else if(role.getName().equals(rName)){
				setRole(role);
			}
		}
		//Update to format: <role : roleName>
		updateRoleName();
		if (this.role == null){
			System.out.println("\nWarning! The role <" + rName + "> was not found during load!  This role may have been");
			System.out.println("deleted.  All Sequence Diagrams should be updated to reflect this change.\n");
		}
		
		// When no key token was found, loc is -1 here, so the search starts at index 2.
		int start = ATtokenOps.findnextinstanceof("description", tokens, loc+3);
		loc = ATtokenOps.findnextinstanceof("/description", tokens, start+2);
		description = ATtokenOps.extract(tokens, start+2, loc-2);
		
		loc = ATtokenOps.findnextinstanceof("view", tokens, loc + 2);

		if (loc > 0){
			int x = Integer.parseInt(tokens[loc + 5]);
			// The y value is always 55 on load, whatever the file holds, so every lifeline starts
			// at the same height.
			int y = 55;
			int h = Integer.parseInt(tokens[loc + 17]);
			int w = Integer.parseInt(tokens[loc + 23]);
			grfxObj.place(x, y, h, w);
			// lineLength is optional and is read only when a view block was found.
			loc = ATtokenOps.findnextinstanceof("lineLength", tokens, loc + 23);
			if (loc > 0){
				setLength(Integer.parseInt(tokens[loc + 3]));
			}
		}
	}

	/**
	 * After this, grfxObj is null, so any later draw or lookup on this object fails.
	 */
	public void deleteMe(){
		//this role is no longer associated with any Role
		if (role != null) {
			role.removeRole(this);
		}
		grfxObj.deleteMe();
		Sup = null;
		role = null;
		grfxObj = null;
	}
	
	public void draw(Graphics g){
		grfxObj.drawObject(g);

		if (Selected == true)
			grfxObj.drawSelected( g );	
	}
	
	public String getFullName(){
		String temp;
		// Some names arrive as the literal text "null"; these are treated as missing.
		if(name == null || name.equals("null")){ //Catches a missing name
			temp = Sup + " : ";
		}else{
			temp = Sup + " : " + name;
		}
		return temp;
	}

	public ATrole2GRFX getGrfx(){
		return grfxObj;
	}

	public int getLength(){
		return grfxObj.getLength();
	}
	
	public String getMAML() throws NullPointerException{
		MAML = "";
		MAML += "\t<Role2";
		MAML += " version=\"" + Double.toString(version) + "\"";
		MAML += " name=\"" + name + "\">\n";
		// The referenced role is saved by its key, which the loader then matches when the file
		// carries a key; a role missing at load is saved as null and stays missing.
		MAML += " roleName=\"" + (role == null ? null : role.getKey()) + "\">\n";
		MAML += " key=\"" + getKey() + "\"";
		
		MAML += "\t\t<description>\n\t\t";
		MAML += getDescription();		
		MAML += "\n\t\t</description>\n";

		int[] c = grfxObj.getCoords();
		MAML += "\t\t<view";
		MAML += " x=\"" + c[0] + "\"";
		MAML += " y=\"" + c[1] + "\"";
		MAML += " w=\"" + c[2] + "\"";
		MAML += " h=\"" + c[3] + "\"/>\n";
		MAML += " lineLength \"" + getLength() + "\"/>\n";
		MAML += "\t</Role2>\n";
		return MAML;
	}

	public Enumeration getMessages(){
		return grfxObj.getMessages();
	}
	
	public String getName(){
		return name;
	}

	public ATRole getRole(){
		return role;
	}
	
	public boolean hasNoMessages(){
		return grfxObj.hasNoMessages();
	}

	public void move(int x,int y){
		grfxObj.move(x,y);
	}
	
	public boolean nothingAttached(){
		return false;	//no concept of an attachment here
	}
		
	public int returnMessageCount(){
		return grfxObj.messageCount();
	}

	public int lineEnd(){
		return grfxObj.lineEnd();
	}

	public void setCoordinates(int x,int y,int width,int height){
		grfxObj.place(x, y, width, height);
	}
	
	public void setLength(int l){
		grfxObj.setLength(l);
	}

	public void setName(String s){
		name = ATtokenOps.validName(s);
		// A missing name becomes empty, so the label shows "Sup : " and never the word null.
		if(name == null || name.equals("null")){
			name = "";
		}

		// Sup must be set before this call, or the label starts with "null".
		grfxObj.setName(Sup + " : " + name);
		grfxObj.resetMax();
	}
	
	/**
	 * The old role's back link is dropped first so that no role keeps a stale reference. Passing
	 * null just unlinks and leaves the label as it is.
	 */
	public void setRole(ATRole role){
		if (this.role != null) {
			this.role.removeRole(this); //Remove from old role if there is one...
		}
		this.role = role; //place in new role
		
		//Update the displayed text
		if(role != null){
			role.addRole(this);
			updateRoleName();
		}
		
	}
	
	public int tip(){
		return grfxObj.tip();
	}
	
	//Updates the value of the role name based on the value of the role referenced
	public void updateRoleName(){
		if(role != null){
			Sup = role.getName();
			// setName is called again with the current name only to rebuild the label with the new
			// Sup.
			setName(name);//Refreshes the displayed "role : name" text
			grfxObj.resetMax();
		}
	}

}
