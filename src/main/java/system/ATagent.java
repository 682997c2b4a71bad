package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/*class that represents an agent in the system.  Contains its architecture
and vectors for its roles and instances.*/
public class ATagent extends ATobject{
    //Properties
    ATarchitecture architecture;
    private Vector roles = null;
    private Vector cases = null;
	private ATagentGRFX grfxObj;
	public boolean Selected = false;
    
    //Constants
    private static final String AGENT_KEY_PREFIX = "agent@";

    //**** Methods/Cons
    /**
     *Constructor - given some info it initizlizes from the info.  The constructor parsing
     * the version number, and passes off into the appropriate constructor (hard coded only
     * for version 1).
     * @param sys - the system, which contains mainagents and roles, which are needed to
     * construct the agent fully.
     * @param ver - the version of MAML that is being imported into, used to create the comment
     * at the top of the MAML.
     * @param maml the MAML that is being imported.
     */
    public ATagent(double ver, String maml, ATsystem sys) {
        // Tokenizes the raw MAML and delegates to the token-array constructor, so both entry
        // points parse the same way.
        this(ver, ATtokenOps.parseLine(maml), sys);
    }
    public ATagent(double ver, String[] tokens, ATsystem sys) {
        // Starts from the simple constructor with key number 0, so the graphics object,
        // architecture and role and case vectors exist before parsing; the parsed key and name
        // then overwrite those defaults.
        this(ver,0);
        //Parse the version information from the given tokens and verify they are the
        //same as what it is initialized to.
        int loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
        // The version value is read three tokens after the "version" attribute name; the same
        // name, then three tokens on, offset is used for every attribute read in this class.
        double v = Double.parseDouble(tokens[loc + 3]);
        // Resets roles to empty before parsing, so roles found below are the only roles the agent
        // holds.
        roles = new Vector();
        if(v>=1.0)
            constructFromV1(tokens, sys, v);
        else
            System.out.println("Loading a version other than 1.");
    }
    /**
     * Simple constructor.  Just sets things up.
     */
    public ATagent(double v, int keynum) {
        super(v);
        //Edit the MAML comment with info about the DTD file.
        MAMLheader += "<!DOCTYPE agent SYSTEM \"atagent" + Double.toString(getVersion()) + ".dtd\">\n";
        // Keys built here take the form "agent@" plus the number, for example "agent@7" when
        // keynum is 7.
        setKey(AGENT_KEY_PREFIX + keynum);
        grfxObj = new ATagentGRFX();
        architecture = new ATarchitecture(v, keynum);
        roles = new Vector();
        cases = new Vector();
    }

    /**
     * Copy constructor.
     */
    public ATagent(ATagent cp){
        // The superclass state is copied; the copy shares the architecture, gets its own role
        // list and graphics object, and starts with no cases.
        super(cp);
        grfxObj = new ATagentGRFX();
        architecture = cp.getArchitecture();
        cases = new Vector();
        setName(cp.getName());
        setRoles(new Vector(cp.getRoles()));
    }

    /**
     * no validation...assumes it is called carefully by system.
     */
    public void addCase(ATagent2 agent) {
        cases.addElement(agent);
    }

    /**
     * no validation...assumes it is called carefully by system.
     */
    public void addComponent(ATagentComponent component) {
        architecture.addComponent(component);
    }

    /**
     * no validation...assumes it is called carefully by system.
     */
    public void addConnection(ATconnection connection) {
        architecture.addConnection(connection);
    }

    /**
     * no validation...assumes it is called carefully by system.
     */
    public void addRole(ATRole role) {
        roles.addElement(role);
    }

    /**
     * checks if this agent has been selected with it's GRFX object
     * 
     * @param x mouse x, y mouse y
     * @return true if click is on object
     */
    public boolean checkSelected(int x, int y)
    {
        // Hit testing is left to the graphics object; this only passes its answer through.
        if(grfxObj.dist(x,y)) return true;
        else return false;
    }

    /**
     * This is a standard form constructor, takes tokens set up
     */
    public void constructFromV1(String[] tokens, ATsystem sys, double v)
    {
        int end=0;
        // Records whether the MAML carried a key, which decides below whether role names are
        // matched against role keys or role names.
        boolean keybased = false;
        //Get the agent name from the tokens.
        int loc = ATtokenOps.findnextinstanceof("name", tokens, end);
        // The name is set before the key and description are read, and setName also renames every
        // case already attached to this agent.
        setName(tokens[loc + 3]);
        //Get the agent key from the tokens
        loc = ATtokenOps.findnextinstanceof("key", tokens, loc);
        // With no key attribute, a fresh key is drawn from the system, so sys must not be null on
        // that path.
        if (loc != -1) {
            setKey(tokens[loc + 3]);
            keybased = true;
        } else {
            setKey(AGENT_KEY_PREFIX + sys.getNextKey());
        }
        //Retrieve the agent description from the tokens.
        int start = ATtokenOps.findnextinstanceof("description", tokens, loc + 3);
        loc = ATtokenOps.findnextinstanceof("/description", tokens, start + 2);
        // Takes the tokens between the description tags, leaving out two tokens at each end.
        description = ATtokenOps.extract(tokens, start + 2, loc - 2);
        //Retrieve the GUI location from the tokens.
        loc = ATtokenOps.findnextinstanceof("view", tokens, loc + 2);
        // When the view element is missing the coordinates stay as set before.
        if(loc>0){
            // The x, y, h and w values sit 5, 11, 17 and 23 tokens after "view", six tokens apart
            // per attribute; they go to setCoordinates in the order x, y, h, w.
            int x = Integer.parseInt(tokens[loc + 5]);
            int y = Integer.parseInt(tokens[loc + 11]);
            int h = Integer.parseInt(tokens[loc + 17]);
            int w = Integer.parseInt(tokens[loc + 23]);
            loc += 25;
            //Set agent location info
            setCoordinates(x, y, h, w);
        }
        //Build the architecture from the tokens.
        start = ATtokenOps.findnextinstanceof("architecture", tokens, end);
        // The architecture closing tag is searched for only up to the agent's closing tag, so a
        // nested architecture in a later agent is not taken.
        end = ATtokenOps.findnextinstanceof("/agent", tokens, start);
        end = ATtokenOps.findlastinstanceof("/architecture", tokens, start, end);
        // The sub-token range widens by one on each side so the architecture parser sees its
        // opening and closing tags.
        String[] submaml = ATtokenOps.subTokens(tokens,(start-1),(end+1));
        ATarchitecture arch = new ATarchitecture(version, submaml, sys);
        setArchitecture(arch);
        //If a system is given, get the roles from it.
        if (sys != null) {
            //Retrieve agent roles from the tokens
            loc = ATtokenOps.findnextinstanceof("Roles", tokens, end);
            if (loc != -1) {
                // The role count sits eight tokens after "Roles", and the first role token sits
                // ten tokens after it; each role then takes three tokens.
                int rCount = Integer.parseInt(tokens[loc + 8]);
                loc += 10;
                for(int i=0;i<rCount;i++){
                    String rName = tokens[loc]; loc+=3;
                    Enumeration mainRo = sys.returnRoles();
                    // Every system role is scanned for each name, so a role matching several
                    // entries is added once per match, and a name with no match adds nothing.
                    while(mainRo.hasMoreElements()){
                        ATRole role = (ATRole)mainRo.nextElement();
                        if(keybased){
                            if(role.getKey().equals(rName)){
                                addRole(role);
                                // The link goes both ways: the agent lists the role and the role
                                // lists this agent.
                                role.addAgent(this);
                            }
                        }
                        else{
                            if(role.getName().equals(rName)){
                                addRole(role);
                                role.addAgent(this);
                            }
                        }
                    }
                }
            }
            // Resetting the same vector refreshes the role names held by the graphics object after
            // loading.
            setRoles(roles);
        }
    }

    /**
     * Gets a count of the agent's conversations from its GRFX object.
     */
    public int conversationCount(){ return grfxObj.lineCount(); }

    /**
     * @param agent reference to instance to remove from case base
     */
    public void deleteInstance(ATagent2 agent) {
        // Only the reference is dropped; the case's own agent field still points here.
        cases.remove(agent);
    }

    /**
     * @param role reference to role to delete
     */
    public void deleteRole(ATRole role) {
        // Only the agent side of the link is removed; the role's own agent list is not changed
        // here.
        roles.remove(role);
    }

    /**
     * draws the agent from the grfx both normally and selected if
     * the agent is selected.
     */
    public void draw(Graphics g)
    {
        grfxObj.drawObject(g);
        // The selection outline is drawn after the body so it stays visible on top.
        if(Selected)
            grfxObj.drawSelected(g);
    }

    /**
     * Getter method for agent architecture.
     */
    public ATarchitecture getArchitecture(){return architecture;}

    /**
     * Getter method for agent's instances
     */
    public Vector getCases(){ return cases; }

    /**
     * returns the number of components in the agent.
     */
    public int getComponentCount() {
        return architecture.getComponentCount();
    }

    /**
     * returns the number of connections in the agent
     */
    public int getConnectionCount() {
        return architecture.getConnectionCount();
    }

    /**
     * get the agent's grfx object
     */
    public ATagentGRFX getGrfx() {
        return grfxObj;
    }

    /**
     * Creates the MAML for the agent type, called form the MAML for the database 
     * version.
     */
    public String getMAML() throws Exception {
        // Clears the MAML field first, because this method builds its output in that field, which
        // other methods also append to.
        MAML = "";
        //Add initial information and agent name to MAML buffer.
        MAML += "\t<agent";
        //More tag attributes: version, key and full name.
        MAML += " version=\"" + Double.toString(version) + "\"";
        MAML += " name=\"" + name + "\"";
        MAML += " key=\"" + getKey() + "\">\n";
        //Add agent description to MAML buffer.
        MAML += "\t\t<description>\n\t\t";
        MAML += getDescription();
        MAML += "\n\t\t</description>\n";
        //Add agent's GUI location info to MAML buffer
        int[] coords = grfxObj.getCoords();
        MAML += "\t\t<view";
        MAML += " x=\"" + coords[0] + "\"";
        MAML += " y=\"" + coords[1] + "\"";
        MAML += " w=\"" + coords[2] + "\"";
        // Width and height are written from coords[2] and coords[3] as w then h, while the reader
        // hands the third and fourth values to setCoordinates as height then width.
        MAML += " h=\"" + coords[3] + "\"/>\n";
        //Add architecture to MAML buffer
        MAML += architecture.getMAML();
        //Retreive roles from agent and add to MAML buffer
        Enumeration roleEnum = roles.elements();
        MAML += "\t\t\t<Roles>\n\t\t\t";
		// The role count is written straight after the Roles tag; each role key follows in quotes
		// with no separator between keys.
		MAML += "\"Num Roles\" = " + roles.size();
        //Loop through all roles adding their keys to the MAML buffer
        while(roleEnum.hasMoreElements()){
            ATRole role = (ATRole) roleEnum.nextElement();
			// Keys, not names, are written, which pairs with the key-based lookup the parser uses
			// when a key attribute is present.
			MAML += "\"" + role.getKey() + "\""; //added key to MAML
        }
        //Finish off the MAML buffer
		MAML += "\t\t\t</agent>\n";
        return MAML;
    }

    /**
     * Gets the agent's name
     */
    public String getName(){ return name;}

    /**
     * Getter method for agent's roles.
     */
    public Vector getRoles(){ return roles;}

    /**
     * Gets the current number of instances the agent has.
     */
    public int instanceCount(){ return cases.size(); }

    /**
     * Rebuilds the agent from knowledge base MAML if its version matches.
     */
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
    public boolean isConnectedTo(ATagent agent, ATconversation c)
    {
        ATconvGRFX cGRFX = null;
        // A null conversation is allowed; the graphics check then runs with a null conversation
        // graphic.
        if(c!=null)
            cGRFX = c.getGrfx();
        if(grfxObj.connectedTo(agent.getGrfx(), cGRFX))
            return true;
        else
            return false;
    }

    /**
     * move this agent by x,y
     */
    public void move(int x, int y)
    {
        grfxObj.move(x,y);
    }

    /**
     * Prints the agent GRFX.
     */
    public void print(Graphics g) {
        grfxObj.paint(g);
    }

    /**
     * @param component reference to component to remove
     */    
    public void removeComponent(ATagentComponent component) {
        architecture.removeComponent(component);
    }

    /**
     * no validation...assumes it is called carefully by system.
     */
    public void removeConnection(ATconnection connection) {
        architecture.removeConnection(connection);
    }

    /**
     * check to see if receiving name is not unique
     */
    public boolean repeatName(String n) {
        return architecture.repeatName(n);
    }

    /**
     * passes the current role names to the GRFX object, sometimes
     * must be called externally
     */
    public void resetRoleNames() {
        
        // Names are collected fresh each call, so the graphics object gets a snapshot and not the
        // live role list.
        Vector hold = new Vector();
        Enumeration enumeration = roles.elements();
        //cycle through the roles collecting their names
        while (enumeration.hasMoreElements()) {
            ATRole role = (ATRole) enumeration.nextElement();
            hold.add(role.getName());
        }
        grfxObj.setRoles(hold);
    }

    /**
     * resizes the agent based on the components, sometimes
     * must be called externally
     */
    public void resize(int x, int y)
    {
        grfxObj.resize(x, y);
    }

    /**
     * returns enumeration of components
     */
    public Enumeration returnComponents() {
        return architecture.returnComponents();
    }

    /**
     * returns enumeration of connections
     */
    public Enumeration returnConnections() {
        return architecture.returnConnections();
    }

    /**
     * Setter method for architecture, for grfx and behavior.
     */
    public void setArchitecture(ATarchitecture a){ architecture = a;}

    /**
     * Setter method for coordinates.  Used for GUI placement.
     */   
    public void setCoordinates(int x, int y, int width, int height) {
       // Parameters are passed through as width then height; callers in this class pass the parsed
       // h and w in that order.
       grfxObj.place(x,y,width,height);
    }

    /**
     * Setter method for name, when setting name the grfx object gets the same
     * name
     * @param s - string of new name.
     */   
    public void setName(String s){
		// The name passes through validName before use, so what getName returns may differ from
		// the argument.
		name = ATtokenOps.validName(s);
        grfxObj.setName(name);
        //This guy passes it's new name down to it's children instances.
		grfxObj.resetMax();
        // Every case shows its agent's name, so each one is told to refresh its label.
        Enumeration caseEnum = cases.elements();
        while (caseEnum.hasMoreElements()) {
            ATagent2 agent = (ATagent2)caseEnum.nextElement();
            agent.renameAgent();
        }
    }

    /**
     * Passes roles to GRFX for displaying purposes.
     */
    public void setRoles(Vector r)
    {
        // The given vector is kept by reference, not copied, so later changes to it change this
        // agent's roles.
        roles = r;
        
        Vector hold = new Vector();
        Enumeration enumeration = roles.elements();
        //cycle through the roles collecting their names
        while (enumeration.hasMoreElements()) {
            ATRole role = (ATRole) enumeration.nextElement();
            hold.add(role.getName());
        }
        grfxObj.setRoles(hold);
    }

    /**
     * Write agent data
     */   
    public void writeDATA(Vector conversations){

        //First calls superclass's writeDATA method to
        //add info about this object to the output.
        super.writeDATA();
        // Appends to whatever super.writeDATA left in the MAML field, so the superclass call has
        // to come first.
        MAML += "\n\tConnected to:\n";
        
        Enumeration convs = conversations.elements();
        while(convs.hasMoreElements()){
            ATconversation conv = (ATconversation) convs.nextElement();
            //The following two if statements just check if the conversation
            //is attached to this agent, if it is the other agent's name and
            //the conversation name are added to the output.
            if(conv.getInitiator()==this){
                MAML += "\t"+conv.getResponder().getName()+"\tvia "+conv.getName()+"\n";
            }else if(conv.getResponder()==this){
                MAML += "\t"+conv.getInitiator().getName()+"\tvia "+conv.getName()+"\n";
            }   
        }
        //Finally, write role info to string buffer
        MAML += "\n\tRoles:\n";
        // This local shadows the roles field but walks the same vector through getRoles.
        Enumeration roles = getRoles().elements();
        while(roles.hasMoreElements()){
            ATRole role = (ATRole) roles.nextElement();
            MAML += "\t"+role.getName() + "\n";
        }
    }

}
