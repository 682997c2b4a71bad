package system;

import java.awt.Graphics;

/**
 * A line between two components of an architecture, with its drawing kept in grfxObj. Arrow codes
 * here are 1, 2 and 4, while ATconnectionGRFX uses 1, 2 and 3 for the same three cases.
 */
public class ATconnection extends ATobject {


	private ATagentComponent component1;
	private ATagentComponent component2;
	private ATconnectionGRFX	grfxObj;
	public boolean Selected;
	int	both   = 4;			// arrows at both ends
	int	second = 2;			// arrow at the second component
	int	first  = 1;			// arrow at the first component
	/**
	 * Written as the word from getArrow into the arrowtype attribute by getMAML, as setArrow reads
	 * it back.
	 */
	int ArrowType = second;		// default arrow flag
  private static final String ukh="conn@";
	 
  public ATconnection(double ver, String[] tokens, ATarchitecture architecture,
                      ATsystem sys) {
    

    super(ver);
    grfxObj = new ATconnectionGRFX();
    component1 = null;  // For now!!!!
    component2 = null;
      
    // Token offsets assume the attribute name is followed by two tokens and then its value, so the
    // value sits at loc+3.
    int loc = ATtokenOps.findnextinstanceof("version",tokens,0);
    double v=Double.parseDouble(tokens[loc+3]);
    
    // allow loading of older models without keys
    boolean keybased=false;
    // The search starts at the version token, so attributes must appear in the order version, key,
    // c1, c2, arrowtype, view, linetype.
    loc = ATtokenOps.findnextinstanceof("key", tokens, loc);
    if (loc != -1){
        setKey(tokens[loc+3]);
        keybased=true;
    }
    else setKey( new StringBuffer(ukh).append(sys.getNextKey()).toString() );
    
    loc = ATtokenOps.findnextinstanceof("c1", tokens, loc);
    String c1name = tokens[loc+3];
    if (keybased) setComponent1(architecture.findComponentbykey(c1name));
    else setComponent1(architecture.findComponentbyname(c1name));
    
    loc = ATtokenOps.findnextinstanceof("c2", tokens, loc);
    String c2name = tokens[loc+3];
    if (keybased) setComponent2(architecture.findComponentbykey(c2name));
    else setComponent2(architecture.findComponentbyname(c2name));
  
    // Each missing component is only reported, never thrown, so construction goes on with a null
    // end.
    if (component1 == null)
      System.out.println("Error!!!  Component " + c1name + " not found.");
    else if (component2 == null)
      System.out.println("Error!!!  Agent " + c2name + " not found.");
    else setCoordinates(component1, component2);
    
    loc = ATtokenOps.findnextinstanceof("arrowtype", tokens, loc);
    setArrow(tokens[loc+3]);

    // read the points of the line
    loc = ATtokenOps.findnextinstanceof("view",tokens,loc+2);
      
    int j=0;
    // If there is no view tag, j stays 0 and the line gets no points.
    if (loc > 0) {
      j = Integer.parseInt(tokens[loc+5]);
      loc += 5;
    }
    int[] xpos = new int[j];
    int[] ypos = new int[j];
    // Each point takes twelve tokens, an x and a y attribute of six tokens each. With loc at
    // n_pts, the first x value is at loc+6 and the first y value at loc+12.
    for (int i=0; i < j; i++) {
      loc +=12;
      xpos[i] = Integer.parseInt(tokens[loc-6]);
      ypos[i] = Integer.parseInt(tokens[loc]);
    }
    grfxObj.initializePoints(xpos,ypos);
    // The arrowhead has to be recomputed after the points change, because it is derived from the
    // end segments.
    grfxObj.Arrow();		// load the arrowhead

    loc = ATtokenOps.findnextinstanceof("linetype", tokens, loc);
    grfxObj.setType(tokens[loc+4]);
      
    // Anchor positions POS1 and POS2 exist only in versions above 1. Older models instead re-place
    // the line between the components.
    if (v>1){
      loc = ATtokenOps.findnextinstanceof("POS1", tokens, loc);
      char p1=tokens[loc+4].charAt(0);
      int n1=Integer.parseInt(tokens[loc+8]);
      
      loc = ATtokenOps.findnextinstanceof("POS2", tokens, loc);
      char p2=tokens[loc+4].charAt(0);
      int n2=Integer.parseInt(tokens[loc+8]);
      // A self-connection or a missing second end keeps the anchor that setEmptyConn chose.
      if ((component1!=component2) && (component2!=null))
        grfxObj.setPos(p1,n1,p2,n2);
      grfxObj.Arrow();
    }
    else if (component1 != null) setCoordinates(component1, component2);
      
  }
  
	// Create a default connection
  public ATconnection(double v, int keynum){
    // Neither component is set here. setCoordinates has to be called before drawing, or the line
    // has no endpoints.
    super(v);
    setKey(new StringBuffer(ukh).append(keynum).toString());
    
    grfxObj = new ATconnectionGRFX();
    component1 = null;  // Must be set in a state with
    component2 = null;  // component coordinates!!!!
    
  }
  
  // MAML Decoding Operator
  public ATconnection (double v, String ln, ATarchitecture a, ATsystem sys) {
    // Splits the MAML line into tokens and hands them to the token constructor.
    this(v,ATtokenOps.parseLine(ln),a,sys);
  }
  

  // Copy Constructor
  public ATconnection (ATconnection cp) {
    // Copies only the ATobject part. The components, the drawing and the arrow type are not
    // copied.
    super(cp);
    grfxObj = new ATconnectionGRFX();
  }
  
  
  // addPoint - Addes a point in the connection list.  This method
  //	is called if a connection between two agents in the state
  //	is created.
  public void addPoint (int x, int y) {
    grfxObj.addPoint(x,y);
    grfxObj.Arrow();
  }
  
  
  // arrange_pts - This method is called whenever a connection
  //	between two agents in the  state is created.  If the
  //	line collides inside another agent it will "arrange"
  //	the line so that it reroutes itself.  Within some
  //	heuristics anyway...
  public void arrange_pts () {
    grfxObj.arrange_pts();
    grfxObj.Arrow();		// reload the arrowhead
  }
  
  // Determines if pointer is near the line if it is
  //	set the Selected flag to reflect its position  
  // Parameters:
  //	x    - the x coordinate of the pointer
  //	y    - the y coordinate of the pointer
  // Returns:
  //	True if the pointer is far from the line
  public boolean checkSelected (int x, int y) {
    // dist answers true when the pointer is near the line, so the return value is the opposite of
    // Selected.
    if (grfxObj.dist(x,y) == true) {
      Selected = true;
      return false;
    } else {
      Selected = false;
      return true;
    }
    
  }

public boolean checkState(ATagentComponent state) {
    boolean	match;		// does the line match this component
    match = grfxObj.checkMatch(state.getGrfx());    
    return match;
}
  
  
  // deleteMe - Deletes the graphics of this connection
  public void deleteMe () {
    grfxObj.deleteMe();
  }
  
  // draw - Draw the selected agent.  The entire agent with
  //	all points in the list are drawn on the screen.
  // Parameters:
  //	g		- the graphics object used in painting the agent
  public void draw(Graphics g) {
    grfxObj.drawLine(g);
    if (Selected == true)
      grfxObj.drawSelected(g);
  }

 
  
  //==============================================================
  // Get Methods
  //==============================================================

  public String getArrow() {
    // Any value other than 1 or 2 reads back as "both", which covers 4.
    if ( ArrowType == 1) return "first";
    if ( ArrowType == 2) return "second";
    return "both";
  }
  
  // Returns the first component this line is connected to.
  public ATagentComponent getComponent1 () {
    return component1;
  }
  
  public String getComponent1Name () {

    // Throws when the component is null, which happens after a failed load.
    return component1.getName();
  }

  
  // Returns the second component this line is connected to.
  public ATagentComponent getComponent2 () {
    return component2;
  }
  
  public String getComponent2Name () {

    return component2.getName();
  }

  // getMAML - Encodes this connection as MAML
  public  String getMAML() throws Exception {
    MAML="";
    MAML+="\t\t\t<connection";
    MAML+=" version=\""+Double.toString(version)+"\"";
    MAML+=" key=\""+getKey()+"\"";
    MAML+=" c1=\"";
    // A null end is written as "resource". On reload that name goes through the component lookup
    // like any other key.
    MAML+=(component1 == null ? "resource" : component1.getKey())+"\"";
    MAML+=" c2=\"";
    MAML+=(component2 == null ? "resource" : component2.getKey())+"\"";
    MAML+=" arrowtype=\""+getArrow()+"\"";
    MAML+="\n\t\t\t<view";
    MAML+=" n_pts=\""+grfxObj.n()+"\"";
    for (int j=0; j<grfxObj.n(); j++) {
      MAML+=" x"+j+"=\""+grfxObj.x(j)+"\"";
      MAML+=" y"+j+"=\""+grfxObj.y(j)+"\"";
    }
    MAML+=" linetype =\""+grfxObj.type()+"\"";
    // The space before "=" and the extra quoted number give the token layout that the constructor
    // reads at loc+4 and loc+8.
    MAML+=" POS1 =\""+grfxObj.pos1+"\""+" \""+grfxObj.num1+"\"";
    MAML+=" POS2 =\""+grfxObj.pos2+"\""+" \""+grfxObj.num2+"\"/>\n";
    return MAML;
  }

  // movePoint - Move the two lines containing the pointer's
  // 	coordinates from the selected line.
  // Parameters:
  //	x		- the x coordinate of the pointer
  //	y		- the y coordinate of the pointer
  public void movePoint (int x, int y) {
    grfxObj.movePoint(x,y);
    grfxObj.Arrow();
  }
  
  // Print the components
  public void print(Graphics g) {		
    grfxObj.paint(g);
  }
  
  // On component resize move the connection along with it.
  // Parameters:
  //	comp	- the resized component
  public void resize(ATagentComponent comp) {
    grfxObj.resize(comp.getGrfx());
    grfxObj.Arrow();	// reload the arrowhead
  }
  
  // Reverse the ordering of states (make sure to fix all the
  // relevant information here... i.e. reverse the order of the first
  // and last line and put the states in the correct order)
  public void reverse() {
    // Only the component references and the point order are swapped. ArrowType keeps its value, so
    // the arrow moves with the end it was on.
    ATagentComponent hold = component1;			// switch the ordering
    component1 = component2;
    component2 = hold;
    
    grfxObj.reverse();
  }

  // setArrow - Sets the arrow type of the connection
  // Parameters:
  //	Arrow		- "first", "second" or "both"
  public void setArrow(String Arrow) {
    if (Arrow.equals("first"))  ArrowType = first;
    if (Arrow.equals("second")) ArrowType = second;
    if (Arrow.equals("both"))   ArrowType = both;
    grfxObj.setArrow(Arrow);

  }
  
  
  // setComponent1 - Sets the first component the connection is connected to
  // Parameters:
  //	component	- the component to connect this line to
  public void setComponent1(ATagentComponent component) {
    component1 = component;
  }
  
  // setComponent2 - Sets the second component the connection is connected to
  // Parameters:
  //	component	- the component to connect this line to
  public void setComponent2(ATagentComponent component) {
    component2 = component;
  }
  
  
  // setCoordinates - Sets the coordinates of the line
  // Parameters:
  //	select1		- the agent to set the first coodinates in
  //	component2	- the agent to set the last coordinates in
  public void setCoordinates(ATagentComponent select1, ATagentComponent component2) {
    // With two distinct ends the line is placed between both squares. If both ends are the same
    // component, or the second is null, it is treated as a self-loop on select1, and
    // this.component2 is left untouched.
    if ((select1 != component2) && (component2!=null)) {
    		grfxObj.place(select1.getGrfx(), component2.getGrfx());
    		component1 = select1;
    		this.component2 = component2;
    } else {
      component1 = select1;
      ATagentComponent select2 = null;
      // select1 must not be null here, or getGrfx throws.
      grfxObj.setEmptyConn(select1.getGrfx());
	
      }
  }
}
