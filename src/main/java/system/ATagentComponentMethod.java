/*
 * Holds one method of an agent component (return type, parameters, pre and post conditions,
 * visibility), reads it from a tokenized MAML line and writes it back as a <method .../> element.
 * The token constructor finds each attribute by name and takes the token three places after it as
 * the value. Each search starts from the previous hit, so the attributes must appear in the order
 * the constructor reads them. methodView is a cached display string that only setMethodView
 * rebuilds, so the setters leave it stale until that is called.
 */
package system;

public class ATagentComponentMethod extends ATobject {

    // attributes of a method
    private String returnType = "";
    private String pre;
    private String post;
    private String params = "";
    private boolean visible;
    private String methodView;

    static final private String KEY_PREFIX = "compmethod@";

    // create a minimal method with a key
    public ATagentComponentMethod(int keynum) {
        super(1.0);
        setKey(KEY_PREFIX + keynum);
    }

    // construct an ATagentComponentMethod from a maml string and the ATsystem
    public ATagentComponentMethod(String maml, ATsystem sys) {
        this(ATtokenOps.parseLine(maml), sys);
    }

    // contruct an ATagentComponentMethod from a parsed maml string
    public ATagentComponentMethod(String[] tokens, ATsystem sys) {
        this(0);
        int loc = ATtokenOps.findnextinstanceof("name", tokens, 0);
        // The value is read three tokens past the attribute name; the name search starts at token
        // 0.
        setName(tokens[loc+3]);
        loc = ATtokenOps.findnextinstanceof("key", tokens, 0);
        if (loc != -1) {
            setKey(tokens[loc+3]);
        } else {
            // With no key attribute, a fresh number from the system replaces the placeholder key
            // set by this(0).
            setKey(KEY_PREFIX + sys.getNextKey());
        }
        loc = ATtokenOps.findnextinstanceof("returntype", tokens, loc) + 3;
        // A quote token in the value position is taken as an empty value, for this and the next
        // three attributes.
        if (tokens[loc].equals("\"")) {
            returnType="";
        } else {
            returnType=tokens[loc];
        }
        loc = ATtokenOps.findnextinstanceof("parameters", tokens, loc) + 3;
        if (tokens[loc].equals("\"")) {
            params="";
        } else {
            params=tokens[loc];
        }
        loc = ATtokenOps.findnextinstanceof("pre", tokens, loc) + 3;
        if (tokens[loc].equals("\"")) {
            pre="";
        } else {
            pre=tokens[loc];
        }
        loc = ATtokenOps.findnextinstanceof("post", tokens, loc) + 3;
        if (tokens[loc].equals("\"")) {
            post="";
        } else {
            post=tokens[loc];
        }
        loc = ATtokenOps.findnextinstanceof("visible", tokens, loc) + 3;
        // Any value other than exactly "true" makes the method hidden.
        if (tokens[loc].equals("true")) {
            setVisible(true);
        } else {
            setVisible(false);
        }

        // Called last so the cached view reflects every field parsed above.
        setMethodView();
    }

    // copy constructor
    public ATagentComponentMethod(ATagentComponentMethod cp) {
        // The cached methodView is copied as-is rather than rebuilt.
        super(cp);
        returnType = cp.returnType;
        params = cp.params;
        pre = cp.pre;
        post = cp.post;
        visible = cp.visible;
        methodView = cp.methodView;
    }

    // access methods
    public String getMAML() throws Exception {
        // The inherited MAML field is reset and rebuilt on every call.
        MAML="";
        MAML += "\t\t\t\t<method";
        MAML += " name=\"" + name + "\"";
        MAML += " key=\"" + getKey() + "\"";
        MAML += " returntype=\"" + returnType + "\"";
        MAML += " parameters=\"" + params + "\"";
        MAML += " pre=\"" + pre + "\"";
        MAML += " post=\"" + post + "\"";
        MAML += " visible=\"" + (visible?"true":"false") + "\"";
        MAML += "/>\n";
        
        return MAML;
    }
    public String getMethodView() {
        return methodView;
    }
    public String getName() {
        return name;
    }
    public String getParams() {
        return params;
    }
    public String getPost() {
        return post;
    }
    public String getPre() {
        return pre;
    }
    public String getReturnType() {
        return returnType;
    }
    public boolean getVisible() {
        return visible;
    }
    /**
     * Example: name "run", params "int a", return type "int" gives " run(int a):int" when visible
     * and "#run(int a):int" when hidden. An empty return type drops the colon part.
     */
    public void setMethodView() {
        methodView = name + "(" + params + ")";
        if (!(returnType.equals(""))) {
            methodView += ":" + returnType;
        }
        if (!visible) {
            methodView = "#" + methodView;
        } else {
            methodView = " " + methodView;
        }
    }
    public void setName(String newName) {
        // The name is always passed through validName, so the stored name may differ from the
        // argument.
        this.name=ATtokenOps.validName(newName);
    }
    public void setParams(String value) {
        this.params=value;
    }
    public void setPost(String value) {
        this.post=value;
    }
    public void setPre(String value) {
        this.pre=value;
    }
    public void setReturnType(String value) {
        this.returnType=value;
    }
    public void setVisible(boolean value) {
        this.visible=value;
    }
}
