/*
 * Models one agent component: its name and flags, description, attribute and method lists, a state
 * table, a nested sub-architecture, and an ATagentComponentGRFX box that draws it. It is built
 * either empty with a generated key or from the tokens of its markup. constructFromV1 reads tag
 * values at fixed offsets and hands the statetable, attribute, method and architecture sections to
 * their own constructors. getMAML writes the same sections back in the order constructFromV1 reads
 * them. Attribute and method changes reset the graphics box's width so it is re-measured on the
 * next draw.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATagentComponent extends ATobject{

    private Vector attributes = new Vector();
    private Vector methods = new Vector();
    /**
     * basic is written to markup as isstatic, sub as ischild and hasSub as isparent, and
     * constructFromV1 reads them back in that order.
     */
    private boolean basic;
    private boolean hasSub = false;
    private boolean sub;
    private ATstatetable stateDiag;
    private ATarchitecture architecture;
    private ATagentComponentGRFX grfxObj;
    public boolean Selected;

    private static final String KEY_PREFIX = "comp@";

    /**
     * The version value sits three tokens after the word version. Only files at 1.0 or above are
     * parsed; anything older prints a message and keeps the defaults from the keynum-0
     * constructor, including the key comp@0.
     */
    public ATagentComponent(double ver, String[] tokens, ATsystem sys) {
        this(ver, 0);
        int loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
        double fileVersion = Double.parseDouble(tokens[loc+3]);
        // create agent based on version.
        if (fileVersion >= 1.0)  constructFromV1(tokens, sys);
        else  System.out.println("Loading a version other than 1.");

    }

    /**
     * Builds the key comp@N plus an empty architecture and state table with the same key number.
     * The token constructor passes 0 here and relies on constructFromV1 to replace the key.
     */
    public ATagentComponent(double ver, int keynum) {
        super(ver);
        setKey(KEY_PREFIX + keynum);
        grfxObj = new ATagentComponentGRFX();
        architecture = new ATarchitecture(ver, keynum);
        stateDiag = new ATstatetable(ver, keynum);
    }

    public ATagentComponent(double ver, String maml, ATsystem sys) {
        this(ver, ATtokenOps.parseLine(maml), sys);
    }

    /**
     * The copy shares the source's architecture and state table objects rather than copying them,
     * so changes made through either component show in both. The attribute and method lists start
     * empty, the graphics box is new, and basic, sub and hasSub are not copied.
     */
    public ATagentComponent(ATagentComponent cp) {
        super(cp);
        grfxObj = new ATagentComponentGRFX();
        architecture = cp.getArchitecture();
        stateDiag = cp.getStateTable();
    }

    public void addAttribute (ATagentComponentAttribute anAttr) {
        attributes.addElement(anAttr);
        // Hands the graphics object this same Vector, so later removals are seen when drawing.
        // resetMax drops the box width back to 60 so drawObject re-measures it against the longest
        // entry; drawObject only ever widens it.
        grfxObj.setAttr(attributes);
        grfxObj.resetMax();
    }

    public void addMethod (ATagentComponentMethod aMethod) {
        methods.addElement(aMethod);
        grfxObj.setMethods(methods);
        grfxObj.resetMax();
    }

    public void addState (ATstate aState) {
        stateDiag.addState(aState);
    }

    public void addTran (ATtransition aTran) {
        stateDiag.addTransition(aTran);
    }

    public boolean checkSelected (int x, int y) {
        if (grfxObj.dist (x, y)) return (true);
        else return (false);
    }

    public int connectionCount () {
        return (grfxObj.lineCount());
    }

    /**
     * Token offsets step by six from the name value: isstatic at +9, ischild at +15 and isparent
     * at +21. Sections are then read in the order getMAML writes them: key, description, view,
     * statetable, attributes, methods, architecture.
     */
    public void constructFromV1(String[] tokens, ATsystem sys) {
        int end = 0;
        int loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
        double fileVersion = Double.parseDouble(tokens[loc+3]);

        loc = ATtokenOps.findnextinstanceof("name", tokens, 0);
        setName(tokens[loc + 3]);

        if (tokens[loc+9].equals("true")) setBasic(true);
        else setBasic(false);

        if (tokens[loc+15].equals("true")) setIsSub(true);
        else setIsSub(false);

        if (tokens[loc+21].equals("true")) setHasSub(true);
        else setHasSub(false);

        // If no key token follows, a fresh key is drawn from the system counter. loc is then -1,
        // so the description search below starts at index 2.
        loc = ATtokenOps.findnextinstanceof("key", tokens, loc);
        if (loc != -1) setKey(tokens[loc + 3]);
        else {
            // Generate a new a key.
            setKey(KEY_PREFIX + sys.getNextKey());
        }

        // The description text runs from two tokens after the opening tag to two tokens before the
        // closing one.
        int start = ATtokenOps.findnextinstanceof("description", tokens, loc + 3);
        loc = ATtokenOps.findnextinstanceof("/description", tokens, start + 2);
        description = ATtokenOps.extract(tokens, start + 2, loc - 2);

        loc = ATtokenOps.findnextinstanceof("view", tokens, loc + 2);

        if (loc > 0) {
            // The third and fourth values are passed as width then height, matching the w then h
            // order that getMAML writes.
            int viewX = Integer.parseInt(tokens[loc + 5]);
            int viewY = Integer.parseInt(tokens[loc + 11]);
            int viewH = Integer.parseInt(tokens[loc + 17]);
            int viewW = Integer.parseInt(tokens[loc + 23]);
            loc = loc+23; //reassigning location inorder to prevent from rereading view location.
            setCoordinates(viewX, viewY, viewH, viewW);
        }//end if
        //reads in the statetable if there is one defined here.
        start = ATtokenOps.findnextinstanceof("statetable", tokens, loc);
        end = ATtokenOps.findnextinstanceof("/statetable", tokens, loc);
        // When neither tag is present both searches return -1, so the default empty state table is
        // kept. Otherwise the slice takes one extra token on each side of the tags.
        if (start != end) {
            String[] submaml = ATtokenOps.subTokens(tokens, start - 1, end + 1);
            stateDiag = (new ATstatetable(fileVersion, submaml, sys));
        }

        // Both the attribute and method scans stop at the architecture section, so attributes and
        // methods inside nested components are not taken as this component's own.
        int limit = ATtokenOps.findnextinstanceof("architecture", tokens, loc+2);
        if (limit == -1) limit = tokens.length;
        //gets attributes
        for(int i = loc+2; i < limit; i++) {

            if ((tokens[i]).equals("attribute")){
                //gets location if a attribute tag
                loc = ATtokenOps.findnextinstanceof("/", tokens, i);
                // Each attribute runs from the token before the attribute word to one past the
                // next / token. loc is moved to that slash, so after the loop it marks the end of
                // the last attribute read.
                ATagentComponentAttribute attribute = new ATagentComponentAttribute(ATtokenOps.extract(tokens,i-1, loc+1), sys); // if there is one create a new attribute
                addAttribute(attribute);// add the sttribute ot the list vector for the agentComponent. 
            }
        }


        //get methods
        for (int i=loc+2; i<limit; i++) {

            // The method scan starts two tokens after the last attribute read, so methods are
            // expected after all attributes. With no attributes it starts where the attribute scan
            // did.
            if ((tokens[i]).equals("method")) {
                loc = ATtokenOps.findnextinstanceof("/", tokens, i);
                // for each method locate create a method and add the location.
                ATagentComponentMethod method = new ATagentComponentMethod(ATtokenOps.extract(tokens, i-1, loc+1), sys);
                addMethod(method);
            }
        }

        //reads in the architecture if there is one defined here

        start = ATtokenOps.findnextinstanceof("architecture", tokens, end);
        // The search starts at the /statetable position, or at -1 when there was none. The
        // sub-architecture is built with this component's own version field, not the file's
        // version.
        if (start != -1) {
            end = ATtokenOps.findmatch("architecture", tokens, start);
            if (start != end) {
                String[] submaml = ATtokenOps.subTokens(tokens, start - 1, end + 1);
                ATarchitecture arch = new ATarchitecture(version, submaml, sys);
                setArchitecture(arch);
            }
        }
    }


    // deletes all sub architecture information removing all data from the object.
    public void deleteSubArchs () {
        gethasSub();
        architecture.removeAllConnections();
        architecture.removeAllComponents();
    }

    
    //draws the object using the graphics tag.
    public void draw ( Graphics g) {
        grfxObj.drawObject(g);
        if (Selected) grfxObj.drawSelected(g);
    }

    // draws the state diagram of this component.
    public void drawDiag(Graphics g){
        stateDiag.draw(g);

    }

    // prints the name of this component and the names within its sub-architecture.
    public void getAllNames() {
        System.out.println(name);
        architecture.getAllNames();
    }

    public ATarchitecture getArchitecture () {
        return (architecture);
    }

    public Vector getAttributes () {
   
        return (attributes);
    }

    public boolean getBasic () {
        return (basic);
    }

    public ATagentComponentGRFX getGrfx() {
        return (grfxObj);
    }

    //get hasSub
    public boolean gethasSub() {
        return hasSub;
    }

    public boolean getisSub(){
        return sub;
    }

    public String getMAML () throws Exception{

        // The text is rebuilt from scratch into the inherited MAML field on each call. The state
        // table, each attribute, each method and the architecture append their own markup, the
        // lists in their stored order.
        MAML = "";
        int[] coords;
        Enumeration attributeEnum;
        Enumeration methodEnum;
        MAML += "\t\t\t";
        MAML += "<component";
        MAML += " version=\"" + Double.toString(version) + "\"";
        MAML += " name=\"" + name + "\"";
        MAML += " isstatic=\"" + basic + "\"";
        MAML += " ischild=\"" + sub + "\"";
        MAML += " isparent=\"" + hasSub + "\"";
        MAML += " key=\"" + getKey() + "\"\n";
        MAML += "\t\t\t\t<description>" + "\n";
        MAML += "\t\t\t\t";
        MAML += getDescription();
        MAML += "\n";
        MAML += "\t\t\t\t</description>" + "\n";

        //Save bounding rectangle
        coords = grfxObj.getCoords();
        MAML += "\t\t\t\t";
        MAML += "<view";
        // The view tag writes x, y, w and h, which constructFromV1 reads at offsets 5, 11, 17 and
        // 23 from the view token.
        MAML += " x=\"" + coords[0] + "\"";
        MAML += " y=\"" + coords[1] + "\"";
        MAML += " w=\"" + coords[2] + "\"";
        MAML += " h=\"" + coords[3] + "\"";
        MAML += "/>" + "\n";

        MAML += stateDiag.getMAML();

        attributeEnum = returnAttributes();
        while(attributeEnum.hasMoreElements())
            MAML += ((ATagentComponentAttribute)attributeEnum.nextElement()).getMAML();


        methodEnum = returnMethods();
        while(methodEnum.hasMoreElements())
            MAML = MAML + ((ATagentComponentMethod)methodEnum.nextElement()).getMAML();

        MAML += architecture.getMAML();
        MAML += "\t\t\t";
        MAML += "</component>" + "\n";
        return(MAML);

    }

    public Vector getMethods () {
        return (methods);
    }

    public String getName () {
        return (name);
    }

    public ATstatetable getStateTable () {
        return (stateDiag);
    }

    public int getSubComponentCount () {
        return (architecture.getComponentCount());
    }

    public int getSubConnectionCount () {
        return (architecture.getConnectionCount());
    }

    /** Gets KB Information for this Component
     */

    public void integrateKBInfo(String maml, ATsystem sys) {
        String[] Tokens;
        double kbVersion;

        // The version is taken from the fixed token index 6 rather than searched for, and only an
        // exact match with this component's version is loaded. On a mismatch the attribute and
        // method lists have already been emptied.
        Tokens = ATtokenOps.parseLine(maml);
        // The record replaces this component's attributes and methods rather than adding to them.
        attributes.removeAllElements();
        methods.removeAllElements();
        //checks kb agent version against current agent version
        kbVersion = Double.parseDouble(Tokens[6]);
        if (kbVersion == version) {
            constructFromV1(Tokens, sys);
        } else {
            System.out.println("Loading from KB a version other than 1");

        }
        
    }
    /// moves the object relative to the object positioning.
    public void move ( int x, int y) {
        grfxObj.move(x, y);
    }

    public void print ( Graphics g) {
        grfxObj.paint(g);
    }
    
    //removes from the attribute vector any attirbute that sis the same object.
    public void removeAttribute ( ATagentComponentAttribute anAttr) {
        attributes.removeElement(anAttr);
        grfxObj.resetMax();
    }
    

    public void removeMethod ( ATagentComponentMethod aMethod) {
        methods.removeElement(aMethod);
        grfxObj.resetMax();
    }

    public boolean repeatName(String aName) {
        // The comparison ignores case, so for example Pump and pump count as a repeat. A miss here
        // is passed to the sub-architecture, so nested component names are checked too.
        if (name.equalsIgnoreCase(aName)) return(true);
        else return(architecture.repeatName(aName));
    }

    public void resize (int x, int y) {
        grfxObj.resize (x, y);
    }

    /** Return a enumeration on the attributes vector of attributes.
     * 
     */
    public Enumeration returnAttributes () {
        Enumeration attributesEnum;

        if (attributes == null) return (null);
        attributesEnum = attributes.elements();
        return (attributesEnum);
    }

    public Enumeration returnMethods () {
        Enumeration MethodsEnum;

        if (methods == null) return (null);
        MethodsEnum = methods.elements();
        return (MethodsEnum);
    }

    public void setArchitecture (ATarchitecture arch) {
        architecture = arch;
    }

    public void setAttributes (Vector attributeList) {
        attributes = attributeList;
        grfxObj.resetMax();
    }

    public void setBasic ( boolean value) {
        basic = value;
    }

    // sets the new coord for the object.
    public void setCoordinates (int x, int y, int width, int height) {
        grfxObj.place(x, y, width, height);
    }

    public void setHasSub ( boolean value) {
        /** If the value is false verify that the sub-architecture has no
         *  components or connections before removing the value.
         */
        if ((hasSub) && (!value)) {
            // Clearing is refused while the sub-architecture still holds components or
            // connections; the flag stays true and only a console message is printed. Setting
            // true, or setting false when the flag is already false, is applied directly.
            if ((architecture.getComponentCount() > 0) || (architecture.getConnectionCount() >0))
            System.out.println("\nComponent has defined subcomponents!  Cannot remove subArchitecture.");
            else hasSub = false;
        }
        else hasSub = value;
    }

    public void setIsSub ( boolean value) {
        sub = value;
    }
/// resets the vectors to the newest vector of value.
    public void setMethods (Vector methodList) {
        methods = methodList;
        grfxObj.resetMax();
    }

    //sets the name of the object.
    public void setName ( String value) {     
        // The name is passed through validName before it is stored, and the stored form is what
        // the box shows. The width is reset so a shorter name can shrink the box on the next draw.
        name = ATtokenOps.validName(value);
        grfxObj.setName(name);
        grfxObj.resetMax();
    }

    public void setStateTable (ATstatetable table) {
        stateDiag = table;
    }
}// end class
