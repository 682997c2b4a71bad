/*
 * Models an architecture as a list of agent components plus a list of connections, built empty
 * with a key or from MAML tokens, and serialized back to MAML. Parsing reads the name, key and
 * description, then gives each component element's token span to ATagentComponent. Connection
 * spans are parsed only after all components, and each ATconnection is given this architecture.
 * addComponent keeps component names unique and leaves the newly added component as the only
 * selected one. The counts also include subcomponents and their connections.
 */
package system;

import java.util.Enumeration;
import java.util.Vector;

public class ATarchitecture extends ATobject {

    private Vector components;
    private Vector connections;

    static final private String KEY_PREFIX = "arch@";

    // construct an architecture from a string
    public ATarchitecture(double ver, String maml, ATsystem sys) {
        this(ver, ATtokenOps.parseLine(maml), sys);
    }

    // construct an architecture from parsed maml tokens
    public ATarchitecture(double ver, String[] tokens, ATsystem sys) {
        this(ver, 0);

        // get version
        int loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
        // Versions of 1.0 and above use the V1 layout. Any lower version only prints a message,
        // which leaves the key "arch@0" and empty lists.
        double v = Double.parseDouble(tokens[loc+3]);
        if (v>=1.0)  {
            constructFromV1(tokens, sys);
        } else {
            System.out.println("Loading a version other than 1.");
        }
    }

    // constructor giving MAML version and architecture key.
    public ATarchitecture(double v, int keynum) {
        super(v); // global version#
        // Example: version 1.0 gives a DOCTYPE naming "atarch1.0.dtd".
        MAMLheader += "<!DOCTYPE architecture SYSTEM \"atarch"
            + Double.toString(getVersion()) + ".dtd\">\n" ;
        setKey(KEY_PREFIX + keynum);
        components = new Vector();
        connections = new Vector();
    }

    // create with copy constructor
    public ATarchitecture(ATarchitecture cp) {
        // Only the ATobject part is copied; the copy starts with no components or connections.
        super(cp);
        components = new Vector();
        connections = new Vector();
    }

    // adds a component
    public void addComponent(ATagentComponent c) {
        // Clears the selection on every existing component before the new one is marked selected.
        ATagentComponent j;
        Enumeration ComponentsEnum = components.elements();
        while( ComponentsEnum.hasMoreElements() ) {
            j = (ATagentComponent)ComponentsEnum.nextElement();
            j.Selected=false;
        }

        // Example: if "Agent" is already taken, "Agent2", then "Agent3" and so on are tried until
        // no existing component reports the name as a repeat.
        int i = 2;
        String baseName = c.getName();
        String name = baseName;
        while (repeatName(name)) {
            name = baseName + Integer.toString(i);
            i += 1;
        }
        c.setName(name);

        components.addElement(c);
        c.Selected=true;
    }

    public void addConnection(ATconnection c) {
        connections.addElement(c);
    }

    // removes  all components and connections from an architecture
    public void clear() {
        connections.removeAllElements();
        components.removeAllElements();
    }

    public void constructFromV1(String[] tokens, ATsystem sys) {

        // extract name
        int loc = ATtokenOps.findnextinstanceof("name", tokens, 0);
        setName(tokens[loc+3]);

        // The key search starts from the name's position rather than from the first token.
        loc = ATtokenOps.findnextinstanceof("key", tokens, loc);
        if (loc != -1) {
            setKey(tokens[loc+3]);
        } else {
            setKey(KEY_PREFIX + sys.getNextKey());
        }

        // extract description
        int start = 0;
        // The description text is the tokens between the opening tag and the closing
        // "/description" tag, skipping two tokens at each end.
        start = ATtokenOps.findnextinstanceof("description", tokens, loc+3);
        loc   = ATtokenOps.findnextinstanceof("/description", tokens, start+2);
        description = ATtokenOps.extract(tokens, start+2, loc-2);
        // Each top-level component spans from the token before "component" to just past its
        // matching close. Jumping i to that close keeps nested components from being added again
        // at the top level.
        for (int i=loc;i<tokens.length;i++) {
            if (tokens[i].equals("component")) {
                loc = ATtokenOps.findmatch("component",tokens,i);
                ATagentComponent c = new ATagentComponent(version, ATtokenOps.extract(tokens,i-1,loc+1), sys);
                addComponent(c);
                i = loc;
            }
        }
        // Connections are searched only after the last component's close, or after the description
        // when there are none. Each connection ends at the next "/" token.
        for (int i=loc+2; i<tokens.length; i++) {
            if (tokens[i].equals("connection")) {
                loc = ATtokenOps.findnextinstanceof("/", tokens, i);
                ATconnection c = new ATconnection(version, ATtokenOps.extract(tokens,i-1,loc+1), this, sys);
                addConnection(c);
            }
        }
    }

    /**
     * Only top-level components are searched; the first key match is returned, or null if none
     * matches.
     */
    public ATagentComponent findComponentbykey(String key) {
        ATagentComponent c = null;
        Enumeration comps = returnComponents();
        if (comps!=null) {
            while(comps.hasMoreElements()) {
                c = (ATagentComponent)comps.nextElement();
                if (c.getKey().equals(key)) {
                    return c;
                }
            }
        }
        return null;
    }

    public ATagentComponent findComponentbyname(String name) {
        ATagentComponent c = null;
        Enumeration comps = returnComponents();
        if (comps!=null) {
            while(comps.hasMoreElements()) {
                c = (ATagentComponent)comps.nextElement();
                if (c.getName().equals(name)) {
                    return c;
                }
            }
        }
        return null;
    }

    public void getAllNames () {
        Enumeration enumeration = components.elements();
        ATagentComponent comp;
        while (enumeration.hasMoreElements()) {
            comp = (ATagentComponent) enumeration.nextElement();
            comp.getAllNames();
        }
    }

    /**
     * Each component counts itself plus its subcomponents. Example: two components with 3 and 0
     * subcomponents give 4 + 1 = 5.
     */
    public int getComponentCount() {
        int count = 0;
        Enumeration enumeration = components.elements();
        ATagentComponent comp;
        while(enumeration.hasMoreElements()) {
            comp = (ATagentComponent) enumeration.nextElement();
            count += comp.getSubComponentCount()+1;
        }
        return count;
    }

    /**
     * Adds the nested connection counts of each component to this architecture's own connections.
     */
    public int getConnectionCount() {
        int count = 0;
        Enumeration enumeration = components.elements();
        ATagentComponent comp;
        while(enumeration.hasMoreElements()) {
            comp = (ATagentComponent) enumeration.nextElement();
            count += comp.getSubConnectionCount();
        }
        count += connections.size();
        return count;
    }

    // returns MAML representation of an architecture
    public String getMAML() throws Exception {
        String attributeStr;
        
        MAML="";
        MAML += "\t\t<architecture";
        
        attributeStr = "";
        attributeStr += "\t version=\"" + Double.toString(version) + "\"";
        MAML += attributeStr;
        
        attributeStr = "";
        attributeStr += "\t name=\"" + name + "\">\n";
        MAML += attributeStr;

        attributeStr = "";
        attributeStr += " key=\"" + getKey() + "\"";
        MAML += attributeStr;

        // description
        MAML += "\t\t\t<description>\n\t\t\t" + getDescription() +
            "\n\t\t\t</description>\n";
        
        // components
        Enumeration comps = returnComponents();
        if (components != null) {
            while (comps.hasMoreElements()) {
                MAML += ((ATagentComponent)comps.nextElement()).getMAML();
            }
        }
        
        // connections
        Enumeration conns = returnConnections();
        if (conns != null) {
            while (conns.hasMoreElements()) {
                MAML += ((ATconnection)conns.nextElement()).getMAML();
            }
        }
        MAML += "\n\t\t</architecture>\n";
        
        return MAML;
    }

    /**
     * Reads the version from the fixed token index 6 instead of searching for it, and loads only
     * on an exact match with this architecture's version.
     */
    public void integrateKBInfo(String maml, ATsystem sys) {
        String tokens[] = ATtokenOps.parseLine(maml);
        // extract version
        double v = Double.parseDouble(tokens[6]);
        if (v == version)  {
            // Existing components and connections are kept. Loaded components pass through
            // addComponent, so clashing names get numeric suffixes.
            constructFromV1(tokens, sys);
        } else {
            System.out.println("Loading from KB a version other than 1");
        }
    }

    // removes all components
    public void removeAllComponents() {
        components.removeAllElements();
    }

    public void removeAllConnections() {
        connections.removeAllElements();
    }

    public void removeComponent(ATagentComponent c) {
        components.removeElement(c);
    }

    public void removeConnection(ATconnection c) {
        connections.removeElement(c);
        // The connection is told to delete itself only after it has left the list.
        c.deleteMe();
    }

    // check to see if the candidate is a repeat name
    public boolean repeatName(String candidate) {
        Enumeration enumeration = components.elements();
        ATagentComponent comp;
        while(enumeration.hasMoreElements()) {
            comp = (ATagentComponent) enumeration.nextElement();
            if (comp.repeatName(candidate)) {
                return true;
            }
        }
        return false;
    }

    // getter

    public Enumeration returnComponents() {
        if (components == null) {
            return null;
        } else {
            Enumeration ComponentsEnum = components.elements();
            return ComponentsEnum;
        }
    }
    public Enumeration returnConnections() {
        if (connections == null) {
            return null;
        } else {
            Enumeration ConnectionsEnum = connections.elements();
            return ConnectionsEnum;
        }
    }

    // setter
    public void setName(String newName) {
        name=ATtokenOps.validName(newName);
    }

}
