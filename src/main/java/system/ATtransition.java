/*
 * Models one transition of a state table: the message it receives, its guard, the message it
 * sends, an ordered list of actions, and the states it leaves and enters. It is paired with an
 * ATtransitionGRFX that holds the drawn line. The token constructor reads these fields from a MAML
 * tag split by ATtokenOps.parseLine, resolves the states through the ATstatetable, and then
 * restores the line geometry. getMAML writes the same tag, and the constructor's fixed token
 * offsets depend on its exact spacing and quoting. Each setter that changes a label field calls
 * updateText so the drawn label stays current.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATtransition extends ATobject{

  /**
   * These are the source and target states; either is null when a lookup fails, and getMAML then
   * writes "none" in its place.
   */
  private ATtableElement currentState, nextState;
  private String recMessage, guardCondition, transMessage;
  /**
   * Holds the actions in tag order; setAction replaces this vector with the caller's own, so later
   * changes the caller makes to it show up here.
   */
  private Vector actions = new Vector();
  private ATtransitionGRFX grfxObj;
  /**
   * Set by checkSelected and read by draw to decide whether to add the selection highlight.
   */
  public boolean Selected;
  /**
   * When true, draw paints the thick yellow error outline first, beneath the normal line.
   */
  public boolean errorSelected = false;
  /**
   * Default keys are this prefix plus a number, taken either from sys.getNextKey or from the int
   * constructor.
   */
  private static final String KEY_PREFIX = "trans@";
  
  public ATtransition(String maml, double v, ATstatetable s, ATsystem sys){
    this(ATtokenOps.parseLine(maml), v, s, sys);
  }

  public ATtransition(String[] tokens, double v, ATstatetable s, ATsystem sys){

    this(v, 0);
    
    String currenttoken = null;
    boolean keybased = false;

    // Each attribute value sits three tokens past its name, because the name is followed by "=",
    // an opening quote and then the merged quoted text; key="t1" yields key, =, ", t1, ". When a
    // key attribute is present, states are also looked up by key below rather than by name.
    int loc = ATtokenOps.findnextinstanceof("key", tokens, 0);
    
    if(loc != -1){
      setKey(tokens[loc+3]);
      keybased = true;
    }else
      setKey(KEY_PREFIX + sys.getNextKey());

    // Below version 1.0 only the key is read, and every other field keeps the defaults set by the
    // base constructor.
    if(v>=1.0){

      // An empty value leaves no text token between the quotes, so that slot holds the closing
      // quote and is mapped to "". Each search starts from the previous hit, so attributes must
      // appear in the order getMAML writes them; a missing key leaves loc at -1, which the search
      // clamps to 0.
      loc = ATtokenOps.findnextinstanceof("rMessage", tokens, loc) + 3;
      recMessage = tokens[loc].equals("\"") ? "" : tokens[loc];

      loc = ATtokenOps.findnextinstanceof("tMessage", tokens, loc) + 3;
      transMessage = tokens[loc].equals("\"") ? "" : tokens[loc];

      loc = ATtokenOps.findnextinstanceof("guard", tokens, loc) + 3;
      guardCondition = tokens[loc].equals("\"") ? "" : tokens[loc];

      loc = ATtokenOps.findnextinstanceof("cstate", tokens, loc) + 3;
      String csname = tokens[loc].equals("\"") ? "" : tokens[loc];

      loc = ATtokenOps.findnextinstanceof("nstate", tokens, loc) + 3;
      String nsname = tokens[loc].equals("\"") ? "" : tokens[loc];

      // Actions use a separate cursor so that loc stays at nstate for the later view search; each
      // further "action" attribute adds one entry.
      int loc2 = ATtokenOps.findnextinstanceof("action", tokens, loc);

      while(loc2 != -1){
	loc2 += 3; 
	currenttoken = tokens[loc2].equals("\"") ? "" : tokens[loc2];
	addAction(currenttoken);
	loc2 = ATtokenOps.findnextinstanceof("action", tokens, loc2);
      }
      
      if(keybased){
	currentState = s.findStatebykey(csname);
	nextState = s.findStatebykey(nsname);
      }else{
	currentState = s.findStatebyname(csname);
	nextState = s.findStatebyname(nsname);
      }

      // A missing state is only reported on standard output; the transition is still built, but
      // setCoordinates is not called.
      if(currentState == null)
	System.out.println("Error!!!  State " + csname + " not found.");
      else if(nextState == null)
	System.out.println("Error!!!  State " + nsname + " not found.");
      else
	setCoordinates(currentState, nextState);

      // Line geometry is stored only in versions above 1.0.
      if(v>1.0){
      
	loc = ATtokenOps.findnextinstanceof("view", tokens, loc);
      
	int j = 0;
	if (loc>0){
	  // The n_pts value is five tokens past "view": a space, n_pts, =, a quote, then the value.
	  int temp = Integer.parseInt(tokens[loc+5]);
	  j = temp;  		  //counting views/points
	  loc+=5;
	}
      
	int[] xpos = new int[j];
	int[] ypos = new int[j];
	  
	for(int i =0; i<j; i++){
	  loc+=12;  //each point spans 12 tokens, x value sits 6 tokens before y
	  xpos[i] = Integer.parseInt(tokens[loc-6]);
	  ypos[i] = Integer.parseInt(tokens[loc]);
	}
	grfxObj.initializePoints(xpos,ypos);
	  
	grfxObj.Arrow();
	  
	int n1, n2;
	char p1,p2;
	// These offsets follow the tail of getMAML. The line type lies seven tokens after the last y
	// value: quote, space, linetype, space, =, quote. POS1 and POS2 each give a char, then a
	// number four tokens later across the quote, space, quote gap.
	loc+=7;
	grfxObj.setType(tokens[loc]);
	loc+=7;
	p1 = tokens[loc].charAt(0);
	loc+=4;
	n1 = Integer.parseInt(tokens[loc]);
	loc+=7;
	p2 = tokens[loc].charAt(0);
	n2 = Integer.parseInt(tokens[loc+4]);
	grfxObj.setPos(p1,n1,p2,n2);	  
      }

      // Starting three tokens back from loc stays before "se" in both version branches. Its two
      // flags sit four and eight tokens past it, so se ="t" "f" puts t at +4 and f at +8.
      loc = ATtokenOps.findnextinstanceof("se", tokens, loc-3);
      
      if(loc >= 0){
	grfxObj.start = tokens[loc+4].equalsIgnoreCase("t") ? true : false;
	grfxObj.end = tokens[loc+8].equalsIgnoreCase("t") ? true : false;
      }

      grfxObj.Arrow();
      updateText();
    }
  }
  
  /**
   * Base constructor that the token constructor also calls: it sets empty labels, no states and a
   * fresh graphics object, keyed by keynum. The token constructor passes 0 and then overwrites the
   * key.
   */
  public ATtransition(double v, int keynum){
    super(v);
    setKey(KEY_PREFIX + keynum);
    grfxObj = new ATtransitionGRFX();
    currentState = null;
    nextState = null;
    recMessage = "";
    guardCondition = "";
    transMessage = "";
  }
  
  /**
   * Shares the state references and copies the action vector; the new graphics object gets only
   * the start and end flags from the source.
   */
  public ATtransition(ATtransition cp) {
    super(cp);
    grfxObj = new ATtransitionGRFX();
    recMessage = cp.recMessage;
    guardCondition = cp.guardCondition;
    transMessage = cp.transMessage;
    actions = new Vector(cp.actions);
    currentState = cp.currentState;
    nextState = cp.nextState;
    grfxObj.start = cp.grfxObj.start;
    grfxObj.end = cp.grfxObj.end;
    updateText();
  }
  
  public void addAction(String a){
    actions.addElement(a);
  }
  
  public void addPoint(int x, int y) {
    grfxObj.addPoint(x,y);	
    grfxObj.Arrow();
  }
  
  public void arrange_pts() {
    grfxObj.arrange_pts();  
    grfxObj.Arrow();
  }
  
  /**
   * Returns false when (x, y) lies on the line and true otherwise, recording the hit in Selected.
   */
  public boolean checkSelected(int x, int y) {
    if(grfxObj.dist(x,y)){
      Selected=true;
      return false;
    }
    Selected=false;
    return true;
  }
  
  public boolean checkState(ATtableElement state){
    boolean match = grfxObj.checkMatch(state.getGrfx());
    return match;
  }
  
  public void deleteMe(){
    grfxObj.deleteMe();
  }
  
  public void draw(Graphics g) {
    if(errorSelected)
      grfxObj.drawError(g);

    grfxObj.drawLine(g);	
    if(Selected) 
      grfxObj.drawSelected(g);
  }
  
  public Vector getActions(){
    return actions;
  }
  
  public ATtableElement getCurrentState() {
    return currentState;
  }
  
  public boolean getEnd() {
    return grfxObj.end;
  }
  
  public String getGuardCondition(){
    return guardCondition;
  }
  
    /**
     * The output layout must stay in step with the token constructor's fixed offsets. States are
     * written by key, and each view point is written as an xN and yN pair.
     */
    public String getMAML() throws NullPointerException {
      Enumeration actions = returnActions();
      MAML="";
      String hold=null;
      MAML+="\t\t\t\t<transition";
      MAML+=" key=\"" + getKey() + "\"";
      MAML+=" rMessage=\""+recMessage+"\"";
      MAML+=" tMessage=\""+transMessage+"\"";
      MAML+=" guard=\""+guardCondition+"\"";
      MAML+=" cstate=\""+(currentState == null ? "none" : currentState.getKey()) +"\"";
      MAML+=" nstate=\""+(nextState == null ? "none" : nextState.getKey())+"\"";
      while(actions.hasMoreElements()){
	hold=(String)actions.nextElement();
	MAML+=" action=\""+hold+"\"";
      }
      MAML+="\n\t\t\t\t<view";   //view sub tag to the transition
      MAML+=" n_pts=\""+grfxObj.n()+"\"";
      for(int j =0; j<grfxObj.n();j++){
	MAML+=" x"+j+"=\""+grfxObj.x(j)+"\"";
	MAML+=" y"+j+"=\""+grfxObj.y(j)+"\"";
      }
      MAML+=" linetype =\""+grfxObj.type()+"\"";
      MAML+=" POS1 =\""+grfxObj.pos1+"\" \""+grfxObj.num1+"\"";
      MAML+=" POS2 =\""+grfxObj.pos2+"\" \""+grfxObj.num2+"\"";
      MAML+=" se =\""+(grfxObj.start ? "t":"f")+"\" \""+(grfxObj.end ? "t":"f")+"\"/>\n";
      
      return MAML;
  }
  
  public ATtableElement getNextState() {
    return nextState;
  }
  
  public String getRecMessage(){
    return recMessage;
  }
  
  public boolean getStart() {
    return grfxObj.start;
  }
  
  public String getTransMessage(){
    return transMessage;
  }
  
  public void movePoint(int x, int y) {
    grfxObj.movePoint(x,y);
    grfxObj.Arrow();
  }
  
  public void oldATtransition(ATstate scurrentState, String srecMessage, 
			      String sguardCondition, String stransMessage, ATstate snextState){
    currentState = scurrentState;
    recMessage = srecMessage;
    guardCondition = sguardCondition;
    transMessage = stransMessage;
    nextState = snextState;
  }
  
  public Graphics print(Graphics g) {
    grfxObj.paint(g);
    return g;
  }
  
  public void resize(ATstate state) {		
    grfxObj.resize(state.getGrfx());
  }
  
  public Enumeration returnActions(){
    return actions.elements();
  }
  
  /**
   * Swaps the source and target states and reverses the graphics object to match.
   */
  public void reverse(){
    ATtableElement hold = currentState;
    currentState = nextState;
    nextState = hold;
    grfxObj.reverse();
  }
  
  public void setAction(Vector s){
    actions = s;
    updateText();
  }
  
  /**
   * A transition from a state to itself becomes a loop attached to that state; otherwise the line
   * is placed between the two state graphics and its ends and arrow are set.
   */
  public void setCoordinates(ATtableElement first, ATtableElement second) {
    setCurrentState(first);
    setNextState(second);
    if(first == second) {
      grfxObj.setType("loop");
      grfxObj.placeLoop((ATstateGRFX)first.getGrfx());
    }else{
      grfxObj.place(first.getGrfx(), second.getGrfx());	
      grfxObj.checkEnds();
      grfxObj.Arrow();
    }
  }
  
  public void setCurrentState(ATstate s){
    currentState = s;
  }
  
  public void setCurrentState(ATtableElement s){
    currentState = s;
  }
  
  public void setEnd(boolean v) {
    grfxObj.end = v;
  }
  
  public void setGuardCondition(String s){
    guardCondition = s;
    updateText();
  }
  
  public void setNextState(ATstate s){
    nextState = s;
  }
  
  public void setNextState(ATtableElement s){
    nextState = s;
  }
  
  public void setRecMessage(String s){
    recMessage = s;
    updateText();
  }
  
  public void setStart(boolean v) {
    grfxObj.start = v;
  }
  
  public void setTransMessage(String s){
    transMessage = s;
    updateText();
  }
  
  /**
   * Builds the label as rec[guard]/actions^trans, leaving out each part that is empty and joining
   * actions with ";". For example, rec "go", guard "x>0", actions a and b, and trans "done" give
   * go[x>0]/a;b^done.
   */
  public void updateText(){
    String t = "";
    if(getRecMessage() != null && !getRecMessage().equals(""))
      t += getRecMessage();
    if(getGuardCondition() != null && !getGuardCondition().equals(""))
      t += "[" + getGuardCondition() + "]";
    if(getActions() != null){
      Enumeration actions = returnActions();
      String s = "";
      while(actions.hasMoreElements()){
	String s1 = (String) actions.nextElement();
	if(s != ""){
	  s += ";";
	  s += s1;
	}else{
	  s = s1;
	}
      }
      if(s != "") t += "/" + s;
    }
    if(getTransMessage() != null && !getTransMessage().equals(""))
      t += "^" + getTransMessage();
    grfxObj.setText(t);
  }
  
}
