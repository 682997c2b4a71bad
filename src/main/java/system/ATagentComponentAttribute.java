/*
 * Holds one attribute of an agent component: a name, a type, an initial value, runtime-defined and
 * user-defined flags, and a collection kind of set, bag or sequence. It is read from an attribute
 * tag's tokens at fixed offsets and written back by getMAML in the same field order. It also keeps
 * a one-line label, attrView, that the component's graphics box draws. setAttrView computes that
 * label from the other fields, so it must be called again after any of them change.
 */
package system;

public class ATagentComponentAttribute extends ATobject {

    private String type = " ";
    private String attrView;
    private String initialValue;
    private boolean userDefined;
    private boolean runTimeDefined;
    private boolean set;
    private boolean sequence;
    private boolean bag;

    private static final String KEY_PREFIX = "compatt@";

    /**
     * Values sit at offsets stepping by six from the name: type at +9, runtimedefined at +15,
     * userdefined at +21 and collectiontype at +27, the same order getMAML writes.
     */
    public ATagentComponentAttribute(String[] tokens, ATsystem sys) {
        this(0);
        int loc = ATtokenOps.findnextinstanceof("name", tokens, 0);
        setName(tokens[loc+3]);
        setType(tokens[loc+9]);

        setIsRunTimeDefined(tokens[loc+15].equals("true"));
        setIsUserDefined(tokens[loc+21].equals("true"));

        // set the isSat, isbag, and is sequence so that only one will have valid options.
        setIsSet(tokens[loc+27].equals("set"));
        // A collectiontype of none matches none of the three, which leaves all three flags false.
        setIsBag(tokens[loc+27].equals("bag"));
        setIsSequence(tokens[loc+27].equals("sequence"));

        // The key and initial value are searched for from fixed index 30, past the leading fields.
        // A missing key gets a fresh compatt@ key from the system counter.
        loc = ATtokenOps.findnextinstanceof("key", tokens, 30);

        if (loc != -1) setKey(tokens[loc + 3]);
        else {
            setKey(KEY_PREFIX + sys.getNextKey());
        }//end if

        // The value sits three tokens after the tag name. A lone quote token there means the value
        // was empty, and it is stored as an empty string.
        loc = ATtokenOps.findnextinstanceof("initialvalue", tokens, 30)+3;

        // determines if there is something for the rest of the values
        initialValue = (tokens[loc].equals("\"") ? "" : tokens[loc]);

        // This is called last because the label is built from the name, type and all the flags set
        // above.
        setAttrView();//sets the attribute view for the localized name
    }

    /**
     * The version is always 1.0. The token constructor passes 0 here and then replaces the key
     * compatt@0 with the key from the markup or a fresh one.
     */
    public ATagentComponentAttribute(int keynum) {
        super(1.0);

        setKey(KEY_PREFIX + keynum);
    }

    public ATagentComponentAttribute(String maml, ATsystem sys) {
        this(ATtokenOps.parseLine(maml), sys);
    }

    public ATagentComponentAttribute(ATagentComponentAttribute cp) {
        super(cp);
        type = cp.type;
        initialValue = cp.initialValue;
        userDefined = cp.userDefined;
        runTimeDefined = cp.runTimeDefined;
        set = cp.set;
        sequence = cp.sequence;
        bag = cp.bag;
        attrView = cp.attrView;
    }

    public String getAttrView() {
        return (attrView);
    }

    /**
     * Checks sequence first, then bag, then set. When more than one flag is true, the first of
     * these wins, and that is the value written as collectiontype.
     */
    public String getCType() {
        if (sequence) return ("sequence");
        else if (bag) return ("bag");
        else if (set) return ("set");
        else return ("none");
    }

    public String getInitialValue() {
        return (initialValue);
    }

    public boolean getIsBag() {
        return (bag);
    }

    public boolean getIsRunTimeDefined() {
        return (runTimeDefined);
    }

    public boolean getIsSequence() {
        return (sequence);
    }

    public boolean getIsSet() {
        return (set);
    }

    public boolean getIsUserDefined() {
        return (userDefined);
    }

    public String getMAML() throws Exception {

        MAML = "";
        MAML += "\t\t\t\t";
        MAML += "<attribute";
        MAML += " name=\"" + name + "\"";
        MAML += " type=\"" + type + "\"";
        MAML += " runtimedefined=\"" + runTimeDefined + "\"";
        MAML += " userdefined=\"" + userDefined + "\"";
        MAML += " collectiontype=\"" + getCType() + "\"";
        MAML += " key=\"" + getKey() + "\"";
        MAML += " initialvalue=\"" + initialValue + "\"/>" + "\n";
        return (MAML);
    }

    public String getName() {
        return (name);
    }

    public String getType() {
        return (type);
    }

    
    /* Sets this attributes view for graphics placement. this will lay out all
    of the prefix for the getattrView method.
     */
    public void setAttrView() {
        // Example: name count, type int, set true, userDefined true and runTimeDefined false give
        // +count:Set(int). Runtime only gives the prefix -, both flags give ±, and neither gives
        // two spaces. Set is checked before sequence and bag here. The setters do not call this
        // method, so attrView keeps its old value until it is called again.
        boolean setBagSeq = (set || sequence || bag);// resets the prefix for the boolean scheme
        if (!setBagSeq) attrView = name + ":" + type;
        else {
            if (set) {  //constructs prefix acording to the boolean scheme.
                attrView = name + ":" + "Set" + "(" + type + ")";
            }
            else if (sequence) {
                attrView = name + ":" + "Sequence" + "(" + type + ")";
            }
            else if (bag) {
                attrView = name + ":" + "Bag" + "(" + type + ")";
            }
        }//end if
        if ((runTimeDefined) && (!userDefined)) {  // creates prefix according to ctype
            attrView = "-" + attrView;
        }
        else if ((!runTimeDefined) && (userDefined)) {
            attrView = "+" + attrView;
        }
        else if ((runTimeDefined) && (userDefined)) {
            attrView = "\u00b1" + attrView;
        }
        else if ((!runTimeDefined) && (!userDefined)) {
            attrView = "  " + attrView;
        }
    }//end method
    
    //sets according to the value.
    public void setInitialValue(String value) {
        initialValue = value;
    }

    public void setIsBag(boolean value) {
        bag = value;
    }

    public void setIsRunTimeDefined(boolean value) {
        runTimeDefined = value;
    }

    public void setIsSequence(boolean value) {
        sequence = value;
    }

    public void setIsSet(boolean value) {
        set = value;
    }

    public void setIsUserDefined(boolean value) {
        userDefined = value;
    }

    public void setName(String value) {
        name = ATtokenOps.validName(value);
    }

    public void setType(String value) {
        // An empty value or a lone quote token becomes a single space, the same as the field's
        // default, so getMAML then writes type=" ".
        if (value.equals("") || value.equals("\"")) type = " ";
        else type = value;
    }
}// end class
