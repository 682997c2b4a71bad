package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/*Basic object for agent instances.  Pretty much just a name and a refernce
 * to it's true agent.*/
public class ATagent2 extends ATobject {
	private ATagent agent;
	private ATagent2GRFX grfxObj;
	public boolean Selected = false;
	/**
	 * Case keys take the form "agent2@" plus a number, keeping them apart from agent keys.
	 */
	private static final String AGENT2_KEY_PREFIX = "agent2@";

    //**** Constructor - given initializing information from database, initialize here.
	public ATagent2(double ver, String maml, ATsystem sys){
		this(ver, ATtokenOps.parseLine(maml), sys);
	}

	public ATagent2(double ver, String[] tokens, ATsystem sys) {
		// Calls the default/simple construtor with junk
		this(ver, 0, 0);
        //Parse the version information from the given tokens and verify they are the
        //same as what it is initialized to.
        int loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
        double v = Double.parseDouble(tokens[loc + 3]);
        if (v >= 1.0) {
            constructFromV1(tokens, sys, v);
        } else {
            System.out.println("Loading a version other than 1.");
        }
    }

	/* Sets up the case with its key, a default name and a position based on n */
	public ATagent2(double v, int keynum, int n) {
		super(v);
		// Edit the MAML comment with info about the DTD file.
		MAMLheader += "<!DOCTYPE agent SYSTEM \"atagent"
				+ Double.toString(getVersion()) + ".dtd\">\n";
		/*
		 * for example... <!DOCTYPE agent SYSTEM "atagent1.0.dtd">
		 */
		setKey(AGENT2_KEY_PREFIX + keynum);
        grfxObj = new ATagent2GRFX();
        // A null name goes through setName, which falls back to the unnamed placeholder when
        // validName gives null or an empty string.
        setName(null);
		// Lays new cases out five to a row, 150 apart across and 75 apart down; for n = 7 the box
		// is placed at (350, 125) with size 100 by 50.
		setCoordinates(50+((n%5)*150),50+((n/5)*75),100,50);
    }
    
    /**
     * Copy constructor.
     */
	public ATagent2(ATagent2 cp){
        super(cp);
        agent = cp.agent;
        grfxObj = new ATagent2GRFX();
        setName(cp.getName());
        int[] coords = cp.grfxObj.getCoords();
        setCoordinates(coords[0], coords[1], coords[2], coords[3]);
        if (agent != null)
            grfxObj.setAName(agent.getName());
    }
    
    /**
     * Checks if the objects grfx is bounded by the containers grfx
	 */
	public boolean checkContained(ATsys container) {
        Square box = container.getGrfx();
        if (box.x1() <= grfxObj.x1() && box.x2() >= grfxObj.x2()) {
            if (box.y1() <= grfxObj.y1() && box.y2() >= grfxObj.y2()) {
                return true;
            }
        }
        return false;
	}

	/**
     * checks if this instance has been clicked
     */
	public boolean checkSelected(int x, int y)
    {
		if(grfxObj.dist(x, y)) return true;
        else return false;
	}
    
    public void constructFromV1(String[] tokens, ATsystem sys, double v){
        int loc;
        //Get the agent name from the tokens.
        loc = ATtokenOps.findnextinstanceof("name", tokens, 0);
        setName(tokens[loc+3]);
        // The owning agent's reference is taken from the "aName" attribute.
        loc = ATtokenOps.findnextinstanceof("aName", tokens, 0);
        String agentN = tokens[loc+3];
		boolean keybased = false;
        //Get the agent key from the tokens
        loc = ATtokenOps.findnextinstanceof("key", tokens, loc);
        if (loc != -1) {
            setKey(tokens[loc + 3]);
            keybased = true;
        } else {
            // With no key found, a fresh key comes from the system, so sys must not be null.
            setKey(AGENT2_KEY_PREFIX + sys.getNextKey());
        }
        Enumeration agents = sys.returnAgents();
        ATagent match = null;
        while(agents.hasMoreElements()){
            ATagent candidate = (ATagent)agents.nextElement();
            // With a key present, aName is matched against agent keys, otherwise against agent
            // names; if several agents match, the last one wins.
            if(keybased){
				if (candidate.getKey().equals(agentN))
                    match = candidate;
            }
            else{
				if (candidate.getName().equals(agentN))
                    match = candidate;
            }
        }
        if(match==null){
            // An unmatched agent leaves the agent field null, so later calls such as deleteMe,
            // renameAgent, getMAML or writeDATA fail on it.
            System.out.println("Error!!!  Agent "+agentN+" not found.");
        }else{
            setAgent(match);
        }
        //Retrieve the agent description from the tokens.
        int start = ATtokenOps.findnextinstanceof("description", tokens, loc + 3);
        loc = ATtokenOps.findnextinstanceof("/description", tokens, start +2);
        description = ATtokenOps.extract(tokens,start+2,loc-2);
        //Retrieve the GUI location from the tokens.
        loc = ATtokenOps.findnextinstanceof("view", tokens, loc + 2);
        if(loc>0){
            // Same layout as agents: x, y, h and w sit 5, 11, 17 and 23 tokens after "view".
            int x = Integer.parseInt(tokens[loc + 5]);
            int y = Integer.parseInt(tokens[loc + 11]);
            int h = Integer.parseInt(tokens[loc + 17]);
            int w = Integer.parseInt(tokens[loc + 23]);
            loc += 25;
            //Set agent location info
            setCoordinates(x, y, h, w);
        }

    }
    
    /**
     * count conversations this case is included in
     */    
	public int conversationCount(){
        return grfxObj.lineCount();
    }
    
    public void deleteMe(){
        // Unlinks this case from its agent only; the case keeps its own agent reference.
        agent.deleteInstance(this);
    }

	/**
     * draws the case, and its selection outline if it is selected
     */
	public void draw(Graphics g)
    {
        grfxObj.drawObject(g);
        if(Selected)
            grfxObj.drawSelected(g);
    }
	
	public ATagent getAgent(){
		return agent;
	}
	public int getCenterX(){
        return grfxObj.center_x;
    }
	public int getCenterY(){
        return grfxObj.center_y;
    }
	public String getFname(){
		return grfxObj.getFname();
	}

	public ATagent2GRFX getGrfx(){
        return grfxObj;
    }
    
    /**
     * Creates the MAML for the agent type, called form the MAML for the database 
     * version.
     */
    public String getMAML() throws Exception {
        MAML = "";
        //Add initial information and agent name to MAML buffer.
        MAML += "\t<agent2";
        //More tag attributes: version, key and full name.
        MAML += " version=\"" + Double.toString(version) + "\"";
        // The opening tag closes after the name, so aName and key are written after the ">" and
        // are not attributes of the tag.
        MAML += " name=\"" + name + "\">\n";
        MAML += " aName=\"" + agent.getKey() + "\"";
		MAML += " key=\"" + getKey() + "\"";
        //Add agent's description to MAML buffer.
        MAML += "\t\t<description>\n\t\t";
        MAML += getDescription();
        MAML += "\n\t\t</description>\n";
        //Add agent's GUI location info to MAML buffer
        int[] coords = grfxObj.getCoords();
        MAML += "\t\t<view";
        MAML += " x=\"" + coords[0] + "\"";
        MAML += " y=\"" + coords[1] + "\"";
        MAML += " w=\"" + coords[2] + "\"";
        MAML += " h=\"" + coords[3] + "\"/>\n";
        //Finish off the MAML buffer
        MAML += "\t</agent2>\n";
        return MAML;
	}
    
    /**
     * Gets the agent's name
     */
	public String getName(){
        return name;
    }
	
	public void integrateKBInfo(String maml, ATsystem sys)
	{
        String[] tokens = ATtokenOps.parseLine(maml);
        double v = Double.parseDouble(tokens[6]);
        if(v == version)
            constructFromV1(tokens,sys,v);
        else
            System.out.println("Loading from KB a version other than 1");
	}
	
    /**
     * check if passed agent is connected to this agent, for grfx purposes
     */
	public boolean isConnectedTo(ATagent2 agent){
        // The connection test always passes a null line.
        Line l = null;
		if(grfxObj.connectedTo(agent.getGrfx(), l))
			return true;
        else
            return false;
	}
	public void move(int x, int y, int mode){
        grfxObj.move(x,y, mode);
    }

	/**
     * PRINTING - draws case to where it is to print
     */
	public void print(Graphics g){
        grfxObj.paint(g);
    }
   
    /**
     * Called by the agent, which this case points to, to alert the title center
     * of its name change and resize.
     */ 
    public void renameAgent(){
		grfxObj.setAName(agent.getName());
		// Resets the width maximum so the next draw can fit the new agent name.
		grfxObj.resetMax();
	}

    /**
     * sets the case to the passed agent
     */    
	public void setAgent(ATagent a)
	{
		agent = a;
		grfxObj.setAName(a.getName());
		// Registers this case with the agent, so calling this twice puts the case in the agent's
		// case list twice.
		agent.addCase(this);
	}

	/**
     * Setter method for coordinates.  Used for GUI placement.
     */
	public void setCoordinates(int x, int y, int width, int height) {
        grfxObj.place(x,y,width,height);
    }

	/**
     * Setter method for name, when setting name the grfx object gets the same
     * name
     * @param s - string of new name.
     */   
    public void setName(String s){
		String n = ATtokenOps.validName(s);
        if ((n == null) || (n.equals(""))) 
            name = "*(Unnamed Agent )*";
        else
            name = n;
        grfxObj.setName(name);
    }

	
    /**
     * Write agent data
     */   
    public void writeDATA(Vector conversations){

        //First calls superclass's writeDATA method to
        //add info about this object to the output.
        super.writeDATA();
        MAML += "\tAgent = "+agent.getName()+"\n";
        MAML += "\n\tConnected to:\n";
        
        Enumeration convs = conversations.elements();
        while (convs.hasMoreElements()) {
            ATconversation2 conv = (ATconversation2) convs.nextElement();
            //The following two if statements just check if the conversation
            //is attached to this case, if it is the other case's full name
            //is added to the output.
            if(conv.getInitiator()==this){
                MAML += "\t"+conv.getResponder().getFname()+"\n";
            }else if(conv.getResponder()==this){
                MAML += "\t"+conv.getInitiator().getFname()+"\n";
            }   
        }
    }
}
