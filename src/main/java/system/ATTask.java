/*
 * Models one task of a role in an agent model: it loads from MAML tokens, draws as a labelled oval
 * joined to its role by a connector, and writes itself back to MAML. Each task holds a role, a
 * state table, an oval graphic and a connector graphic. Token loading first runs the numeric
 * constructor for defaults (key task@0, fresh graphics, empty table). constructFromV1 then
 * replaces the name, key, description, role, position, connector points and table. setRole runs
 * before the view coordinates are read, so saved coordinates replace the default spot it picks.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATTask extends ATobject {
	private ATRole role;
    private ATstatetable table;
    private ATTaskGRFX grfxObj;
    private ATTaskConnectorGRFX grfxCObj;
    /**
     * Set by checkSelected and read by draw to add the highlight outline.
     */
    public boolean Selected = false;
    private static final String KEY_PREFIX = "task@";

	// constructor
    public ATTask(double ver, String[] maml, ATsystem sys) {
        // Builds the graphics and an empty state table first, so parsing below only has to
        // overwrite them.
        this(ver, 0);
        int loc = ATtokenOps.findnextinstanceof("version", maml, 0);
        // The value sits three tokens after the "version" tag; below 1 the task keeps the defaults
        // from the numeric constructor.
        double v = Double.parseDouble(maml[loc + 3]);
        if (v >= 1) {
            constructFromV1(maml, sys);
        }
        else {
            System.out.println("Loading a version other than 1.");
        }
    }
    public ATTask(double ver, int keynum) {
    	// Create an ATTask -- will have to set task and defaults later
        super(ver);
        // For example keynum 7 gives the key "task@7".
        setKey(KEY_PREFIX + keynum);
        // With version 1.0 this names the DTD "atagent1.0.dtd".
        MAMLheader += "<!DOCTYPE agent SYSTEM \"atagent" + 
        	Double.toString(getVersion()) + ".dtd\">\n";
        grfxObj = new ATTaskGRFX();
        grfxCObj = new ATTaskConnectorGRFX();
        table = new ATstatetable(ver,keynum);
    }
    public ATTask(double ver, String line, ATsystem sys) {
        this(ver, ATtokenOps.parseLine(line), sys);
    }
    /**
     * The role and state table are shared with cp, not copied, while the oval and connector are
     * new objects; the copy is not registered with the role.
     */
    public ATTask(ATTask cp) {
    	super(cp);
    	role = cp.role;
    	table = cp.table;
    	grfxObj = new ATTaskGRFX();
    	grfxObj.name = cp.grfxObj.name;
    	int[] c = cp.grfxObj.getCoords();
    	setCoordinates(c[0], c[1], c[2], c[3]);
    	grfxCObj = new ATTaskConnectorGRFX();
    	
    }
    
    public boolean checkSelected(int x, int y){
        // The hit test also overwrites Selected, so a click outside clears an earlier selection.
        if (grfxObj.dist(x,y)){
        	Selected = true;
            return true;
        }else{
            Selected = false;
            return false;
        }
    }
    
    /**
     * Each search starts after the previous match, so the tags must appear in this order.
     */
    public void constructFromV1(String[] maml, ATsystem sys) {
    	int end = 0;
        int loc = ATtokenOps.findnextinstanceof("version", maml, 0);
        double v = Double.parseDouble(maml[loc + 3]);
        loc = ATtokenOps.findnextinstanceof("name", maml, 0);
        setName(maml[loc + 3]);
        // Decides whether rName below is matched against role keys or role names.
        boolean keybased = false;
        // With no key tag, loc is -1, the task takes the next key from sys, and the description
        // search starts at index 2.
        loc = ATtokenOps.findnextinstanceof("key", maml, loc);
        if (loc != -1) {
            setKey(maml[loc + 3]);
            keybased = true;
        }
        else {
            setKey(KEY_PREFIX + sys.getNextKey());
        }
        int start = ATtokenOps.findnextinstanceof("description", maml, loc + 3);
        loc = ATtokenOps.findnextinstanceof("/description", maml, start + 2);
        // Only the tokens between the description tags are kept, two in from each side.
        description = ATtokenOps.extract(maml, start + 2, loc - 2);
        // rName holds the role key, or the role name when no task key was given
        loc = ATtokenOps.findnextinstanceof("rName", maml, loc + 2);
        String rName = maml[loc + 3];
        Enumeration e = sys.returnRoles();
        // Every matching role is passed to setRole, so with several matches the last one wins;
        // with none, role stays null.
        while (e.hasMoreElements()) {
            ATRole role = (ATRole) e.nextElement();
            if (keybased) {
                if (role.getKey().equals(rName)) {
                    setRole(role);
                }
            }
            else {
                if (role.getName().equals(rName)) {
                    setRole(role);
                }
            }
        }
        loc = ATtokenOps.findnextinstanceof("view", maml, loc + 2);

        if (loc > 0) {
            // Attributes are six tokens apart, so x, y and the two sizes sit at offsets 5, 11, 17
            // and 23.
            int x = Integer.parseInt(maml[loc + 5]);
            int y = Integer.parseInt(maml[loc + 11]);
            int h = Integer.parseInt(maml[loc + 17]);
            int w = Integer.parseInt(maml[loc + 23]);
            setCoordinates(x,y,h,w);
        }
        // connector points: n_pts followed by x0/y0, x1/y1, ...
        loc = ATtokenOps.findnextinstanceof("n_pts", maml, loc + 2);
        int j = 0;
        // Without n_pts, j stays 0 and the connector gets empty point arrays.
        if (loc > 0) {
            j = Integer.parseInt(maml[loc + 3]);
            loc += 3;
        }
        int[] xpos = new int[j];
        int[] ypos = new int[j];
        for (int i = 0; i < j; i++) {
            // Each x and y value lies six tokens after the previous one.
            xpos[i] = Integer.parseInt(maml[loc + 6]);
            loc += 6;
            ypos[i] = Integer.parseInt(maml[loc + 6]);
            loc += 6;
        }
        grfxCObj.initializePoints(xpos, ypos);
        // Loading state table information
        //<statetable </statetable>
        start = ATtokenOps.findnextinstanceof("statetable", maml, end);
        end = ATtokenOps.findnextinstanceof("/statetable", maml, start);
        // The slice is widened by one token on each side of the two tag matches.
        String[] subMaml = ATtokenOps.subTokens(maml, start - 1, end + 1);
        table = new ATstatetable(v, subMaml, sys);

    }
    public int conversationCount() {
        return grfxObj.lineCount();
    }
    /**
     * Requires a role; removes the task from it before the connector removes itself.
     */
    public void deleteMe() {
    	role.deleteTask(this);
        grfxCObj.deleteMe();
    }
    public void draw(Graphics g) {
        // The connector is drawn first so the oval covers its end, and the selection outline comes
        // last.
        grfxCObj.drawLine(g);
        grfxObj.drawObject(g);
        if (Selected){
            grfxObj.drawSelected(g);
        }
    }
    public void drawDiag(Graphics g) {
    	table.draw(g);
    }
	
    public ATTaskGRFX getGrfx() {
    	return grfxObj;
    }

	/**
	 * Rebuilds the inherited MAML field on every call and needs a role. The role is written by key
	 * and a key attribute is always written, so reloading takes the key-based lookup.
	 */
	public String getMAML() throws Exception {
		MAML = "";
		MAML += "\t<task";
        MAML += " version=\"" + Double.toString(version) + "\"";
		MAML += " name=\"" + name + "\"";
		MAML += " key=\"" + getKey() + "\"";
		MAML += "\t\t<description>\n\t\t";
		MAML += getDescription();
		MAML += "\n\t\t</description>\n";
		MAML += "\t\t<rName=\"" + role.getKey() + "\"\n";
		int[] c = grfxObj.getCoords();
		MAML += "\t\t<view";
		MAML += " x=\"" + c[0] + "\"";
		MAML += " y=\"" + c[1] + "\"";
		MAML += " w=\"" + c[2] + "\"";
		MAML += " h=\"" + c[3] + "\"/>\n";
		MAML += " n_pts=\"" + grfxCObj.n() + "\"";
		for (int j=0; j < grfxCObj.n(); j++) {
			MAML += " x" + j + "=\"" + grfxCObj.x(j) + "\"";
			MAML += " y" + j + "=\"" + grfxCObj.y(j) + "\"";
		}
		MAML += table.getMAML();
		MAML += "\t\t\t</task>\n";
		return MAML;
	}
    public String getName() {
    	return name;
    }   
    public ATRole getRole() {
    	return role;
    }
    public ATstatetable getStateTable() {
    	return table;
    }
    public void move(int x , int y){
        grfxObj.move(x, y);
    }
    public boolean nothingAttached() {
        // True only when the oval's LinesX1 list holds exactly one entry.
        if (grfxObj.LinesX1.size() == 1) {
            return true;
        }else{
            return false;
        }
    }
    public void print(Graphics g) {
        grfxObj.paint(g);
    }
    public void resize(int x, int y){
        grfxObj.resize(x, y);
    }
    public void resizeLine( ATRole role) {
    	grfxCObj.resize(role.getGrfx());
    }
    public void setCoordinates(int x, int y, int width, int height){
        grfxObj.place(x, y, width, height);
    }
    public void setName(String s){
    	// strip out all nasty characters
    	name = ATtokenOps.validName(s);
        // The name is cleaned by validName before it is shown; resetMax returns the width to 50 so
        // the next draw resizes the oval for the new name.
        grfxObj.name = name;
        grfxObj.resetMax();
    }
    public void setRole(ATRole r) {
    	role = r;
        r.addTask(this);
        // Places the oval 75 pixels below the role's centre at 50 by 30, then joins the connector
        // from the role graphic to it.
        setCoordinates(r.getGrfx().center_x, r.getGrfx().center_y + 75, 50, 30);
        grfxCObj.place(r.getGrfx(), grfxObj);
    }
    /**
     * Requires a role. Protocols are matched by reference, and each one in which this task is
     * initiator or responder adds the task at its other end.
     */
    public void writeDATA(Vector protocols) {
    	super.writeDATA();
        MAML += "\n\tRole = " + getRole().getName();
        MAML += "\n\tConnected to:\n";
        Enumeration e = protocols.elements();
        while (e.hasMoreElements()) {
            ATProtocol prot = (ATProtocol) e.nextElement();
            if (prot.getInitiator() == this) {
                MAML += "\t" + prot.getResponder().getName() + "\tvia " + prot.getName() + "\n";
            }else
            if (prot.getResponder() == this) {
                MAML += "\t" + prot.getInitiator().getName() + "\tvia " + prot.getName() + "\n";
            }
        }
    }
}
