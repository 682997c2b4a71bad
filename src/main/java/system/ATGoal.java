package system;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

//File: ATGoal.java

/**
 * This class provides easy access to the goal objects that are within the
 * system.
 *
 */
public class ATGoal extends ATobject {
	// Hierarchy variable
	private String Num = "0";
	private ATGoal goal;
	private Vector children = new Vector();
	/**
	 * Entries start as the key or number strings read by constructFromV1 and become ATGoal objects
	 * only after linkSecondaryParents. getMAML, hasSP and removeSecondaryParent assume the ATGoal
	 * form, so linking has to happen first.
	 */
	private Vector secondaryParents = new Vector();
	/**
	 * Connector i belongs to secondary parent i. Adding and removing must keep both vectors in
	 * step, because removeSecondaryParent uses one index for both.
	 */
	private Vector spGrfx = new Vector();

	// state and counting
	private ATRole role; // Pointer to record with goal when a role is
	// constructed.

	// Graphics variables
	private ATgoalGRFX grfxObj; // graphics object
	private ATGoalConnectorGRFX grfxCObj; // connecting curve object
	public boolean Selected = false; // Whether it is slected
	private boolean Partitioned = false;

	// whether parent and secondary parent references read in are keys rather
	// than goal numbers
	private boolean keybased = false;
	private static final String KEY_PREFIX = "goal@";

	/**
	 * Defines a goal as described by a document tokenizer.
	 * 
	 */
	public ATGoal(double ver, String[] document, ATsystem sys) {
		// This sets a placeholder key of KEY_PREFIX + 0, which constructFromV1 always replaces.
		this(ver, 0);
		int start = 0;
		start = ATtokenOps.findnextinstanceof("version", document, start);
		// In the token array an attribute's value sits three tokens after its name. Every "pos +
		// 3" read below uses the same layout.
		double v = Double.parseDouble(document[start + 3]);
		if (v >= 1.0) {
			constructFromV1(document, sys);
		} else {
			System.out.println("Loading a version other than 1.");
		}
	}

	public ATGoal(double v, int keynum) {
		super(v);
		setKey(KEY_PREFIX + keynum);
		MAMLheader += "<!DOCTYPE agent SYSTEM \"atagent"
				+ Double.toString(getVersion()) + ".dtd\">\n";
		grfxObj = new ATgoalGRFX(v);
		grfxCObj = new ATGoalConnectorGRFX(true);
		role = null;
		setCoordinates(50, 50, 50, 50);
	}

	/**
	 * Defines a goal according to a line from an existing file.
	 * 
	 */
	public ATGoal(double ver, String line, ATsystem sys) {
		this(ver, ATtokenOps.parseLine(line), sys);
	}

	public ATGoal(ATGoal cp) {
		super(cp);
		grfxObj = new ATgoalGRFX(cp.getVersion());
		grfxCObj = new ATGoalConnectorGRFX(true);
		role = null;
		Num = cp.Num;
		Partitioned = cp.Partitioned;
		setCoordinates(cp.grfxObj.x1() + cp.grfxObj.width / 2, cp.grfxObj.y1()
				+ cp.grfxObj.height / 2, cp.grfxObj.width, cp.grfxObj.height);
		setDescription(cp.getDescription());
	}

	/**
	 * Adds a node to the ATGoalNode below the current node.
	 * 
	 */
	public void addChild(ATGoal child) {
		children.add(child);
	}

	public void addSecondaryParent(ATGoal sp) {
		secondaryParents.add(sp);
		ATGoalConnectorGRFX spgrfx = new ATGoalConnectorGRFX(false);
		spgrfx.place(sp.getGrfx(), this.getGrfx());
		spGrfx.add(spgrfx);
	}

	/**
	 * Takes the mouse positions and compares them with the region taken up by
	 * the ATGoal node.
	 * 
	 * @param x
	 *            is the x position of the mouse click
	 * @param y
	 *            is the y position of the mouse click
	 * @return The return value is true if a region within the node has been
	 *         clicked.
	 * @exception No
	 *                exception is thrown.
	 */
	public boolean checkSelected(int x, int y) {
		if (grfxObj.dist(x, y))
			return true;
		return false;
	}

	/**
	 * Defines a goal by an ATtokenizer that has its first token at the start
	 * document.
	 * 
	 */
	public void constructFromV1(String[] document, ATsystem sys) {
		int start, pos;
		// A "key" attribute switches parent and secondary parent references to key matching.
		// Without one, they are matched against goal numbers.
		pos = ATtokenOps.findnextinstanceof("key", document, 0);
		if (pos != -1) {
			setKey(document[pos + 3]);
			keybased = true;
		} else {
			setKey(KEY_PREFIX + sys.getNextKey());
		}
		pos = ATtokenOps.findnextinstanceof("num", document, 0);
		String num = document[pos + 3];
		pos = ATtokenOps.findnextinstanceof("desc", document, pos + 2);
		start = ATtokenOps.findnextinstanceof("description", document, pos + 3);
		pos = ATtokenOps.findnextinstanceof("/description", document,
				start + 2);
		description = ATtokenOps.extract(document, start + 2, pos - 2);

		// The search starts past the closing description tag, so text inside the description
		// cannot match "gName".
		pos = ATtokenOps.findnextinstanceof("gName", document, pos + 2); // Get
																		// parent
																		// goal
		String gNum = document[pos + 3];
		// Only goals already in the system can be found, so a parent must be loaded before its
		// children. If nothing matches, including the written value "null", the goal keeps no
		// parent.
		Enumeration goals = sys.returnGoals();
		ATGoal goal2;
		while (goals.hasMoreElements()) {
			goal2 = (ATGoal) goals.nextElement();
			if (keybased) {
				if (goal2.getKey().equals(gNum)) {
					setGoal(goal2);
					break;
				}
			} else {
				if (goal2.getNum().equals(gNum)) {
					setGoal(goal2);
					break;
				}
			}
		}

		// This comes after setGoal because setGoal overwrites Num with a number derived from the
		// parent. The number stored in the file takes precedence.
		Num = num;
		grfxObj.setName(Num + " " + description);
		setDescription(description);

		// find out if this was a partitioned goal
		pos = ATtokenOps.findnextinstanceof("gprt", document, pos + 2);
		if (pos != -1) {
			String part = document[pos + 3];
			Partitioned = (part.equalsIgnoreCase("T")) ? true : false;
		} else {
			Partitioned = false;
		}

		// get any secondary parents
		pos = ATtokenOps.findnextinstanceof("sps", document, pos + 2);
		if (pos != -1) {
			pos = ATtokenOps.findnextinstanceof("sp", document, pos + 1);
			while (pos != -1) {
				gNum = document[pos + 3];
				// Raw strings are stored here; linkSecondaryParents resolves them later.
				secondaryParents.add(gNum);
				pos = ATtokenOps.findnextinstanceof("sp", document, pos + 1);
			}
		}

		// position the goal
		pos = ATtokenOps.findnextinstanceof("view", document, pos + 2);
		if (pos > 0) {
			// Each view attribute spans six tokens, so the values sit at offsets 5, 11, 17 and 23
			// from "view".
			int x = Integer.parseInt(document[pos + 5]);
			int y = Integer.parseInt(document[pos + 11]);
			int h = Integer.parseInt(document[pos + 17]);
			int w = Integer.parseInt(document[pos + 23]);
			setCoordinates(x, y, h, w);
		}

		// place the points for the connector line
		pos = ATtokenOps.findnextinstanceof("n_pts", document, pos + 2);
		int j = 0;
		if (pos > 0) {
			// pos moves onto the count token. Each coordinate then lies six tokens past the
			// previous one. Example: with "n_pts" at 40, the count is at 43, x0 at 49, y0 at 55,
			// and x1 at 61.
			j = Integer.parseInt(document[pos + 3]);
			pos += 3;
		}
		// A missing "n_pts" leaves j at 0, so the connector gets empty point arrays.
		int[] xpos = new int[j];
		int[] ypos = new int[j];
		for (int i = 0; i < j; i++) {
			xpos[i] = Integer.parseInt(document[pos + 6]);
			pos += 6;
			ypos[i] = Integer.parseInt(document[pos + 6]);
			pos += 6;
		}
		grfxCObj.initializePoints(xpos, ypos);
		grfxCObj.Arrow();
	}

	/**
	 * This function returns the number of conversations declared on the link
	 * connecting the goal to its parent.
	 * 
	 */
	public int conversationCount() {
		return grfxObj.lineCount();
	}

	/**
	 * Moves this goal one position earlier among its parent's children.
	 * 
	 */
	public void decGoal() {
		// This requires a parent goal. The first child is left where it is.
		int i = goal.children.indexOf(this);
		if (i > 0) {
			goal.children.removeElementAt(i);
			goal.children.insertElementAt(this, i - 1);
		}
	}

	/**
	 * Deletes the goal from the system. This method should always be called
	 * instead of trying to delete the goal from the list directly.
	 * 
	 */
	public void deleteMe() {
		// A root goal has no parent link, so nothing is detached and its connector is kept.
		if (goal != null) {
			goal.removechild(this);
			grfxCObj.deleteMe();
		}
	}

	/**
	 * Draws the graphics for the node on the screen graphics(java.awt.Graphics)
	 * It draws the goal as shown:
	 * 
	 *      _________      -      _______      -     __________      - 
	 * ____|_________|___________|_______|____________|__________|__      
	 *        (a)                   (b)                  (c)         
	 * ()
	 * 
	 * ()For (a) a goal that is fully functional.
	 * 
	 * ()For (b) a goal that has been created but not filled yet.
	 * 
	 * ()For (c) a goal that has been partitioned.
	 * 
	 */
	public void draw(Graphics g) {
		grfxCObj.drawLine(g);
		grfxObj.drawObject(g, Partitioned);
		for (int i = 0; i < spGrfx.size(); i++) {
			ATGoalConnectorGRFX spgrfx = (ATGoalConnectorGRFX) spGrfx.elementAt(i);
			spgrfx.drawLine(g);
		}

		// If the goal has not had a role selected and hasn't been partitioned
		if (role == null && !Partitioned) {
			grfxObj.drawHighlighted(g);
		}
		// if the goal is selected highlight it
		if (Selected) {
			grfxObj.drawSelected(g);
		}
	}

	/**
	 * Gets the list of goals hierarchically below the current node.
	 * 
	 * @return java.util.Enumeration is the list of children.
	 */
	public Enumeration getChildren() {
		return children.elements();
	}

	/**
	 * Returns the parent goal of the current node
	 * 
	 * @return the parent goal, or null if there is none
	 */
	public ATGoal getGoal() {
		return (goal);
	}

	/**
	 * This function gets the goal graphics oject that is held internally.
	 * 
	 */
	public ATgoalGRFX getGrfx() {
		return (grfxObj);
	}

	/**
	 * Gets the goal info into the MAML Format.
	 * 
	 */
	public String getMAML() throws NullPointerException {
		// The inherited MAML field is rebuilt from scratch on every call.
		MAML = "";
		MAML += "\t<goal";
		MAML += " version=\"" + Double.toString(version) + "\"";
		// A key is always written, so a reload of this output takes the key-based path in
		// constructFromV1.
		MAML += " key=\"" + getKey() + "\"";
		MAML += " num=\"" + Num + "\"";
		MAML += "\t\t<description>\n\t\t";
		MAML += getDescription();
		MAML += "\n\t\t</description>\n";
		if (goal != null) {
			MAML += "\t\t<gName=\"" + goal.getKey() + "\"\n";
		} else {
			MAML += "\t\t<gName=\"null\"\n";
		}
		// The written "T" or "F" matches the case-insensitive "T" test used when loading.
		MAML += "\t\t<gprt=\"" + (Partitioned ? "T" : "F") + "\"\n";
		// Now add secondary parents
		MAML += "\t\t<sps=";
		for (int k = 0; k < secondaryParents.size(); k++) {
			ATGoal sp = (ATGoal) secondaryParents.elementAt(k);
			MAML += "\tsp=\"" + sp.getKey() + "\"";
		}
		MAML += "\n";
		// now store the positioning information for the goal.
		int c[] = grfxObj.getCoords();
		MAML += "\t\t<view";
		MAML += " x=\"" + c[0] + "\"";
		MAML += " y=\"" + c[1] + "\"";
		MAML += " w=\"" + c[2] + "\"";
		MAML += " h=\"" + c[3] + "\"/>\n";
		MAML += " n_pts=\"" + grfxCObj.n() + "\"";
		for (int j = 0; j < grfxCObj.n(); j++) {
			MAML += " x" + j + "=\"" + grfxCObj.x(j) + "\"";
			MAML += " y" + j + "=\"" + grfxCObj.y(j) + "\"";
		}
		MAML += "\t\t\t</goal>\n";
		return (MAML);
	}

	/**
	 * Gets the hierarchical number of the goal (the position in the hierarchy).
	 * 
	 */
	public String getNum() {
		return Num;
	}

	/**
	 * Gets the state of the partition flag.
	 * 
	 */
	public boolean getPartition() {
		return (Partitioned);
	}

	/**
	 * Get list of secondary parents for this goal.
	 * 
	 * @return java.util.Enumeration of the secondary parents
	 */
	public Enumeration getSecondaryParents() {
		return secondaryParents.elements();
	}

	/**
	 * This function is used to determine whether a role has been associated
	 * with the currently selected goal. This function returns the result.
	 * 
	 */
	public boolean hasRole() {
		if (role == null)
			return false;
		else
			return true;
	}

	/**
	 * Determines whether the input goal is a secondary parent of this goal.
	 * 
	 * @param sp
	 *            is the candidate secondary parent
	 * @return TRUE if the input is a secondary parent.
	 */
	public boolean hasSP(ATGoal sp) {
		return secondaryParents.contains(sp);
	}

	/**
	 * Moves this goal one position later among its parent's children.
	 * 
	 */
	public void incGoal() {
		int i = goal.children.indexOf(this);
		// The last child is left where it is.
		if (i + 1 < goal.children.size()) {
			goal.children.removeElementAt(i);
			goal.children.insertElementAt(this, i + 1);
		}
	}

	/**
	 * Determines whether the passed in goal is a descentant of the current
	 * goal.
	 * 
	 * @param d
	 *            is the target descendant goal
	 * @return TRUE if it is infact a descendant
	 */
	public boolean isDescendant(ATGoal d) {
		ATGoal child;
		for (int i = 0; i < children.size(); i++) {
			child = (ATGoal) children.elementAt(i);
			// This is a depth-first search over primary children only; the goal itself and
			// secondary links are not counted.
			if (child == d || child.isDescendant(d))
				return true;
		}
		return false;
	}

	/**
	 * This method determines whether the goal is a secondary parent of any
	 * goal in the system.
	 * 
	 * @return java.lang.boolean of whether it is a secondary parent
	 */
	public boolean isSP(ATsystem sys) {
		Enumeration goals = sys.returnGoals();
		ATGoal gtemp;
		while (goals.hasMoreElements()) {
			gtemp = (ATGoal) goals.nextElement();
			if (gtemp.hasSP(this)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Enables removal from the hierarchy so as to keep the rest of the system
	 * stable.
	 * 
	 */
	public void leaveParent() {
		if (goal != null)
			goal.removechild(this);
	}

	/**
	 * Responsible for updating the secondary parent list and updating the links
	 * on the graph to show the new connections.
	 * 
	 */
	public void linkSecondaryParents(ATsystem sys) {
		Enumeration enumeration = secondaryParents.elements();
		Enumeration goals;
		String gNum;
		Vector sptemp = new Vector();
		ATGoal goal2;

		while (enumeration.hasMoreElements()) {
			gNum = (String) enumeration.nextElement();
			goals = sys.returnGoals();
			while (goals.hasMoreElements()) {
				goal2 = (ATGoal) goals.nextElement();
				if (keybased) {
					if (goal2.getKey().equals(gNum)) {
						sptemp.add(goal2);
						ATGoalConnectorGRFX spgrfx = new ATGoalConnectorGRFX(
								false);
						spgrfx.place(goal2.getGrfx(), this.getGrfx());
						spGrfx.add(spgrfx);
						break;
					}
				} else {
					if (goal2.getNum().equals(gNum)) {
						sptemp.add(goal2);
						ATGoalConnectorGRFX spgrfx = new ATGoalConnectorGRFX(
								false);
						spgrfx.place(goal2.getGrfx(), this.getGrfx());
						spGrfx.add(spgrfx);
						break;
					}
				}
			}
		}
		// References that match no goal are dropped. The connectors were appended in the same
		// order as sptemp, which keeps the two vectors index-aligned.
		secondaryParents.removeAllElements();
		secondaryParents = sptemp;
	}

	/**
	 * This function enables the moving of goals withing the graph
	 * 
	 */
	public void move(int x, int y, boolean snap) {
		if (snap) {
			grfxObj.move(x, y, 1);
		} else {
			grfxObj.move(x, y, 0);
		}
	}

	/**
	 * Defines a goal by the contents of a stringtokenizer.
	 * 
	 */
	public void reconstruct(String[] document, ATsystem sys) {
		double v = Double.parseDouble(document[6]);
		setVersion(v);
		if (v >= 1.0)
			constructFromV1(document, sys);
	}

	/**
	 * Removes the specified child node from the hierarchy.
	 * 
	 */
	public void removechild(ATGoal child) {
		children.remove(child);
	}

	/**
	 * This function removes the role associated with the graphical line between
	 * the parent and the child.
	 * 
	 */
	public void removeRole() {
		role = null;
	}

	/**
	 * This function removes a given secondary parent from the goal.
	 * 
	 */
	public void removeSecondaryParent(ATGoal sp) {
		int index = secondaryParents.indexOf(sp);
		// sp must currently be a secondary parent. indexOf returns -1 otherwise, and
		// removeElementAt rejects that index.
		secondaryParents.removeElementAt(index);
		ATGoalConnectorGRFX spgrfx = (ATGoalConnectorGRFX) spGrfx
				.elementAt(index);
		spgrfx.deleteMe();
		spGrfx.removeElementAt(index);
	}

	/**
	 * Allows resizing of the goal object in the graph.
	 * 
	 */
	public void resize(int x, int y) {
		grfxObj.resize(x, y);
	}

	/**
	 * Makes a request to determine the top of the heirarchy tree.
	 * 
	 */
	public ATGoal root() {
		if (goal == null)
			return this;
		else
			return (goal.root());
	}

	/**
	 * Sets the coordinates of the goal. The method is passed in the x and y
	 * positions as well as the width and height of the goal. It should be noted
	 * that this command should be called for the resizing of a goal object.
	 * That is since resizing requires the recalculation of most good placement
	 * vectors of the entire goal tree.
	 * 
	 */
	public void setCoordinates(int x, int y, int width, int height) {
		grfxObj.place(x, y, width, height);
	}

	/**
	 * Sets the description to the value passed in.
	 * 
	 * @param newDescription
	 *            is the new description being set.
	 */
	public void setDescription(String newDescription) {
		description = newDescription;
		if (description != null) {
			// The literal text "null", as written for an empty description, is treated as no
			// description.
			if (description.equals("null"))
				description = null;
		}
		if (description != null) {
			grfxObj.setName(Num + " " + newDescription);
		} else {
			grfxObj.setName(Num);
		}
		grfxObj.resetMax();
	}

	/**
	 * Sets the parent goal of the current goal
	 * 
	 * @param newGoal
	 *            is the new parent goal which is to be set.
	 */
	public void setGoal(ATGoal newGoal) {
		// Detaching first keeps a goal from appearing in two parents' child lists.
		leaveParent();
		goal = newGoal;
		if (newGoal != null) {
			// The goal is placed 50 pixels below the parent's bottom edge and centred under the
			// parent. Example: a parent bottom of 100 gives a top of 150.
			setVPos(newGoal.getGrfx().y2() + 50);
			setHPos(newGoal.getGrfx().center_x - grfxObj.width / 2);
			grfxCObj.place(newGoal.getGrfx(), grfxObj);
			goal.addChild(this);
			// This runs after addChild, so the count already includes this goal. Example: parent
			// "1.2" with one earlier child gives "1.2.2".
			Num = goal.Num + "." + goal.subGoals();
			grfxObj.setName(Num + " " + description);
		}
	}

	/**
	 * Sets the horizontal position of the goal without altering the vertical
	 * position. THIS SHOULD ONLY BE USED BY THE SNAP PROCEEDURE.
	 * 
	 * @param xPos
	 *            integer indicating the new position
	 */
	public void setHPos(int xPos) {
		// place is given centre coordinates, so half the width is added. Example: xPos 100 and
		// width 60 give a centre x of 130.
		grfxObj.place(xPos + grfxObj.width / 2, grfxObj.y1() + grfxObj.height
				/ 2, grfxObj.width, grfxObj.height);
	}

	/**
	 * Has no effect; the displayed name is built from the goal number and
	 * description.
	 * 
	 */
	public void setName(String name) {
	}

	/**
	 * Sets the hierarchical number of the goal and renumbers its children.
	 * 
	 * @param num
	 *            String that holds goal
	 */
	public void setNum(String num) {
		Num = num;
		grfxObj.setName(Num + " " + description);
		for (int i = 0; i < children.size(); i++) {
			ATGoal child = (ATGoal) children.elementAt(i);
			// Children are renumbered 1-based by list position, recursively, so reordering
			// followed by setNum refreshes the whole subtree.
			child.setNum(Num + "." + (i + 1));
		}
	}

	/**
	 * Sets the partition state of the goal.
	 * 
	 */
	public void setPartition(boolean partitioned) {
		Partitioned = partitioned;
	}

	/**
	 * This function is used to associate a role with its parent goal.
	 * 
	 */
	public void setRole(ATRole newRole) {
		role = newRole;
	}

	/**
	 * Sets the version number of the goal.
	 * 
	 * @param newVersion
	 *            is the new version of the goal
	 */
	public void setVersion(double newVersion) {
		version = newVersion;
		grfxObj.setVersion(newVersion);
	}

	/**
	 * Sets the vertical position of the goal without altering the horizontal
	 * position. THIS SHOULD ONLY BE USED BY THE SNAP PROCEEDURE.
	 * 
	 * @param yPos
	 *            integer indicating the new position
	 */
	public void setVPos(int yPos) {
		grfxObj.place(grfxObj.x1() + grfxObj.width / 2, yPos
				+ grfxObj.height / 2, grfxObj.width, grfxObj.height);
	}

	/**
	 * Determines the good sets of placings for the objects.
	 * 
	 */
	public Point snap(int minposx) {
		Point bound;
		ATGoal child;
		int maxposx = minposx;
		Enumeration childEnum = children.elements();
		bound = new Point(0, 0);
		while (childEnum.hasMoreElements()) {
			child = (ATGoal) childEnum.nextElement();
			// Children are laid out left to right, each starting at the right edge reached by the
			// previous subtree.
			bound = child.snap(maxposx);
			if (bound.x > maxposx)
				maxposx = bound.x;
		}
		// A leaf, or a subtree narrower than the goal, takes its own width plus a 10-pixel gap. A
		// wider subtree is centred over its children. Example: min 0, max 210 and width 60 give
		// (0+210-10-60)/2 = 70.
		if (maxposx - minposx < grfxObj.width) {
			setHPos(minposx);
			maxposx = minposx + grfxObj.width + 10;
		} else
			setHPos((minposx + maxposx - 10 - grfxObj.width) / 2);

		boolean buffered = false;
		// y is a flag, and only the last child's flag is seen. A 1 means a 20-pixel gap was
		// already added below, so it is not added again here.
		if (bound.y == 1) {
			buffered = true;
		}
		if (!buffered && !children.isEmpty()) {
			maxposx += 20;
			buffered = true;
		}
		return (new Point(maxposx, buffered ? 1 : 0));
	}

	/**
	 * Returns the number of secondary parents.
	 * 
	 */
	public int spCount() {
		return (secondaryParents.size());
	}

	/**
	 * gets the number of subgoals of the current node.
	 * 
	 */
	public int subGoals() {
		return children.size();
	}
}
