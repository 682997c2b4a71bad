package system;

import java.awt.Graphics;
import java.util.Enumeration;

/** class ATProtocol  Creates the links which connect the tasks.
*
*  The class keeps two representations of the component;  one representing
*  the interaction between the two components assigned to the Protocol link,
*  and the other representing the interaction between the two roles
*  assigned to the Protocol link.
*/

public class ATProtocol extends ATobject {

   //---------------------------------------------

   private ATTask currentState;          // the state this component links from
   private ATTask nextState;  			// the state this component links to
   private ATProtocolGRFX grfxObj;       // this contains the graphical rep.
   private ATProtocolGRFX grfxObj2;       // this contains the graphical rep.
   public boolean Selected;              // this keeps the component selection state
   public boolean taskShown;             // this switches the display of Tasks and Roles
   private static final String PROTOCOL_KEY_PREFIX = "prot@";

   //--------------------------------------------
   /**  Constructor which creates a new protocol object from
    *  a MAML protocol description.
    */
   public ATProtocol(double ver, String[] tokens, ATsystem sys){
      // Every value sits three tokens after its attribute name. The `ver` argument is overwritten
      // by the "version" attribute, but only after super has already received the argument.
      super(ver);
      this.grfxObj = new ATProtocolGRFX();
      this.grfxObj2 = new ATProtocolGRFX();;
      this.taskShown = true;     // start with tasks showing
      this.currentState = null;
      this.nextState = null;
      // loc keeps moving forward, so each attribute search starts where the previous one stopped.
      // The attributes must therefore appear in the order they are read.
      int n_pts, loc=6,loc2;           // loc is location in MAML of interest
      loc = ATtokenOps.findnextinstanceof("version", tokens, 0);
      ver = Double.parseDouble(tokens[loc+3]);

      // get component name
      loc     = ATtokenOps.findnextinstanceof("name", tokens, loc);
      if (loc > 0)  {
         setName(tokens[loc + 3]);
      }

      // This decides whether c1 and c2 hold task keys or task names. Older descriptions without a
      // "key" attribute refer to tasks by name.
      boolean keybased = false;

      // find the two attached states
      loc     = ATtokenOps.findnextinstanceof("key", tokens, loc);
      if (loc != -1)  {
         this.setKey(tokens[loc+3]);
         keybased = true;
      } else {
         // With no stored key, a new key is drawn from the system counter, so every protocol still
         // gets a key with the "prot@" prefix.
         this.setKey(PROTOCOL_KEY_PREFIX + sys.getNextKey());
      }

      loc = ATtokenOps.findnextinstanceof("c1",tokens,loc);
      // c2 is searched from c1's position, so it must come after c1.
      loc2 = ATtokenOps.findnextinstanceof("c2",tokens,loc);

      Enumeration tasks = sys.returnTasks();
      ATTask t1;

      // Every task is compared with both ends, so a loop whose c1 and c2 are equal gets the same
      // task at both ends. If several tasks match, the last one wins.
      while (tasks.hasMoreElements()) {
         t1 = (ATTask)tasks.nextElement();
         if(keybased) {
            if (t1.getKey().equals(tokens[loc+3])) {
               this.currentState = t1;
            }
            if (t1.getKey().equals(tokens[loc2+3])) {
               this.nextState = t1;
            }
         } else {
            if (t1.getName().equals(tokens[loc+3])) {
               this.currentState = t1;
            }
            if (t1.getName().equals(tokens[loc2+3])) {
               this.nextState = t1;
            }
         }
      }

      // Get View 1 GRFX points
      n_pts  = 0;
      // The search starts at loc + 2, which skips past the c1 token.
      loc    = ATtokenOps.findnextinstanceof("view", tokens, loc + 2);
      if (loc > 0) {
         // The point count sits five tokens after "view". loc is moved onto that count so the
         // point loop can step from there.
         n_pts = Integer.parseInt(tokens[loc + 5]);
         loc = loc + 5;
      }
      // Coordinates are set only when both ends were resolved. Otherwise an error is printed and
      // neither end is placed.
      if (currentState == null) {
         System.out.println("Error!!!  Protocol start task not found.");
      } else if (nextState == null) {
         System.out.println("Error!!!  Protocol end task not found.");
      } else {
      this.setCoordinates(this.currentState, this.nextState);
      }
      // set up and get graphic data points
      int x[] = new int[n_pts];
      int y[] = new int[n_pts];
      // Each point takes twelve tokens. The x value sits six tokens ahead and the y value twelve
      // tokens ahead. For example, with the count at token 40, x0 is read from token 46 and y0
      // from token 52.
      for (int jj = 0; jj < n_pts; jj++) {
         loc = loc + 12;
         x[jj] = Integer.parseInt(tokens[loc -6 ]);
         y[jj] = Integer.parseInt(tokens[loc]);
      }

      this.grfxObj.initializePoints(x, y);

      // find linetype and incrementally move to next value
      loc    = ATtokenOps.findnextinstanceof("linetype", tokens,
                                             loc);
      // The line type value sits four tokens after "linetype". This search assumes the attribute
      // is present.
      this.grfxObj.setType(tokens[loc+4]);

      // "ext" is optional and keeps the default when absent. Only "t", in any case, marks the link
      // as external.
      loc = ATtokenOps.findnextinstanceof("ext", tokens, loc+4);
 		if (loc != -1)
   		this.grfxObj.setExternal(tokens[loc+4].equalsIgnoreCase("t"));

      this.grfxObj.Arrow();  // Correct arrows for this task

      // check for View 2 information
      n_pts = 0;
      // The second view is optional. With no "n_pts2", both arrays are empty and the role view
      // gets no stored points.
      loc = ATtokenOps.findnextinstanceof("n_pts2", tokens, loc+4);
      if (loc > 0)  {
         // Role points use the same twelve-token stride as the task view, counted from the n_pts2
         // count.
         n_pts = Integer.parseInt(tokens[loc + 3]);
         loc = loc + 3;
      }
      x = new int[n_pts];
      y = new int[n_pts];

      // set up and get graphic data points
      for (int jj = 0; jj < n_pts; jj++) {
         loc = loc + 12;
         x[jj] = Integer.parseInt(tokens[loc - 6]);
         y[jj] = Integer.parseInt(tokens[loc]);
      }

      this.grfxObj2.initializePoints(x, y);

      this.grfxObj2.Arrow();  // Correct arrows for this role

   }
   //---------------------------------------------
   /** Constructor simply sets the version, the key and the two
    *  graphical representations.
    */
   public ATProtocol(double v, int keynum) {
      super(v);
      // Keys built here carry the same prefix as those made while parsing, so both kinds look
      // alike in MAML.
      this.setKey(PROTOCOL_KEY_PREFIX + keynum);
      this.grfxObj = new ATProtocolGRFX();
      this.grfxObj2 = new ATProtocolGRFX();;
      this.taskShown = true;     // start with tasks showing
   }
   //---------------------------------------------
   /** Constructor simply creates a new protocol object from
    *  a string containing a MAML description.
    */
   public ATProtocol(double ver, String maml, ATsystem sys) {
      this(ver, ATtokenOps.parseLine(maml), sys);
   }
   //--------------------------------------------
   /** Constructor simply creates a new protocol object from
    *  an existing protocol object.
    */
   public ATProtocol(ATProtocol cp) {
      super(cp);
      this.grfxObj = new ATProtocolGRFX();
      this.grfxObj2 = new ATProtocolGRFX();
   }
   //--------------------------------------------------------
   /** This method adds/moves points (points representing graphical "bends")
    * to the cnnection between the tasks (or roles).  it does this to the
    * currently selected (described) view.
    */
   public void addPoint(int x, int y) {
      // Only the view currently on display is edited, and its arrow is recomputed after the bend
      // changes.
      if(this.taskShown){
         grfxObj.addPoint(x,y);
         this.grfxObj.Arrow();
      }
      else{
         grfxObj2.addPoint(x,y);
         this.grfxObj2.Arrow();}
   }
   //--------------------------------------------------------
   public void arrange_pts() {
      // Both views are rearranged, each followed by an arrow refresh, whichever view is shown.
      grfxObj.arrange_pts();
      grfxObj.Arrow();
      grfxObj2.arrange_pts();
      grfxObj2.Arrow();
   }
   //--------------------------------------------------------
   /**  This method checks to see if the component is selected.  */
   public boolean checkSelected(int x, int y) {
      // Hit testing uses only the visible view's geometry.
      if(this.taskShown)
         return grfxObj.dist(x, y);
      else
         return grfxObj2.dist(x, y);
   }
   //--------------------------------------------------------
   public void deleteMe() {
      grfxObj.deleteMe();
      grfxObj2.deleteMe();
   }
   //---------------------------------------------------------------
   /**  Draw Protocol line that connects tasks.   */
   public void draw(Graphics g) {
      // The selection highlight is drawn after the base line, so it paints over it.
      if(taskShown){
         this.grfxObj.drawLine(g);
            if (this.Selected)
               this.grfxObj.drawSelected(g);
      }
      else {
         this.grfxObj2.drawLine(g);
            if (this.Selected)
               this.grfxObj2.drawSelected(g);
      }
   }
   //---------------------------------------------
   /**  This method gets and passes on the internal/external state of the component.  */
   public boolean external(){
      // Only the task view's flag is reported. setExternal keeps both views equal.
      return grfxObj.external();
   }
   //---------------------------------------------------------------
   /** This returns a pointer to the task from which the protocol initiates.*/
   public ATTask getInitiator() {
      return currentState;
   }
   //---------------------------------------------------------------
   /**  Access method getMAML returns possibly updated MAML string.  */
   public String getMAML() throws NullPointerException {

      this.MAML = "";
		this.MAML += "\t\t<protocol";
		this.MAML += " version=\"" + Double.toString(this.version) + "\"\n";
		this.MAML += " name=\"" + name + "\"\n";
		this.MAML += " key=\"" + getKey() + "\"";
      // A missing end is written as "resource", not a key. A later load then looks for a task with
      // that key.
      this.MAML += " c1=\"" + ((currentState==null) ? "resource" : currentState.getKey()) + "\"\n";
      this.MAML += " c2=\"" + ((nextState==null) ? "resource" : nextState.getKey()) + "\"";

      this.MAML += "\n\t\t<view";
      this.MAML += " n_pts=\"" + grfxObj.n() + "\"";
       for (int j=0; j < grfxObj.n(); j++) {
          this.MAML += " x" + j + "=\"" + grfxObj.x(j) + "\"";
          this.MAML += " y" + j + "=\"" + grfxObj.y(j) + "\"";
       }
       this.MAML += " linetype =\"" + grfxObj.type() + "\"";
       this.MAML += " ext =\"" + ((grfxObj.external()) ? "t" : "f") + "\"";

       // Each view's end positions and counts are saved as POS1 and POS2 pairs.
       this.MAML += " POS1 =\"" + grfxObj.pos1 + "\" \"" + grfxObj.num1 + "\"";
       this.MAML += " POS2 =\"" + grfxObj.pos2 + "\" \"" + grfxObj.num2 + "\"/>\n";

      // The role view starts with n_pts2 so the parser can find it after the task view.
      this.MAML += " n_pts2=\"" + grfxObj2.n() + "\"";
       for (int j=0; j < grfxObj2.n(); j++) {
          this.MAML += " x" + j + "=\"" + grfxObj2.x(j) + "\"";
          this.MAML += " y" + j + "=\"" + grfxObj2.y(j) + "\"";
       }
       this.MAML += " linetype2 =\"" + grfxObj2.type() + "\"";
       this.MAML += " POS1 =\"" + grfxObj2.pos1 + "\" \"" + grfxObj2.num1 + "\"";
       this.MAML += " POS2 =\"" + grfxObj2.pos2 + "\" \"" + grfxObj2.num2 + "\"/>\n";

      this.MAML += "\t\t</protocol>\n";
      return this.MAML;
   }
   //---------------------------------------------
   /**  This is a simple Access method to the component name.  */
   public String getName() {
      return name;
   }
   //---------------------------------------------------------------
   /** This returns a pointer to the task to which the protocol links. */
   public ATTask getResponder() {
      return this.nextState;
   }
   //--------------------------------------------------------
   public void movePoint(int x,int y) {
      if (this.taskShown) {
         grfxObj.movePoint(x,y);
         this.grfxObj.Arrow();
      }
      else {
         grfxObj2.movePoint(x,y);
         this.grfxObj2.Arrow();
      }
   }
   //--------------------------------------------------------
   /**  This method returns a Graphics object representing the component. */
   public Graphics print(Graphics g){
      if(taskShown)
         grfxObj.paint(g);
      else
         grfxObj2.paint(g);
      return g;
   }
   //--------------------------------------------------------
   /**  This method resizes the currently shown view to the given task, or to its role in the role view. */
   public void resize(ATTask task){
      if(taskShown)
         grfxObj.resize(task.getGrfx());
      else
         grfxObj2.resize(task.getRole().getGrfx());
   }
   //--------------------------------------------------------
   /**  This method reverses the direction of the Protocol arrow. */
   public void reverse(){
      // The ends are swapped, and both views reverse their geometry so the arrow direction stays
      // in step with them.
      ATTask hold=currentState;
      currentState=nextState;
      nextState=hold;
      grfxObj.reverse();
      grfxObj2.reverse();
   }
   //--------------------------------------------------------
   /**  This method sets the first task assigned to the Protocol link.  */
   public void setComponent1(ATTask t){
      this.currentState=t;
   }
   //---------------------------------------------------------
   /**  This method sets the second task assigned to the Protocol link.  */
   public void setComponent2(ATTask t){
      this.nextState=t;
   }
   //---------------------------------------------
   /** This method sets the coordinates of the endpoints for the component,
    *  based on the coordinates of the assigned states.   */
   public void setCoordinates() {
      // Both ends must be set and each must have a role, because the role view is placed between
      // the tasks' roles.
      grfxObj.place(currentState.getGrfx(),nextState.getGrfx());
      grfxObj.checkEnds();
      grfxObj.Arrow();
      grfxObj2.place(currentState.getRole().getGrfx(),nextState.getRole().getGrfx());
      grfxObj2.checkEnds();
      grfxObj2.Arrow();
   }
   //---------------------------------------------------------
   /** This method sets the coordinates of the endpoints for the component,
    *  based on the coordinates of the assigned states.   */
   public void setCoordinates(ATTask t1, ATTask t2) {
      // The ends are stored first, because the role-view placement below reads them from the
      // fields.
      this.setCurrentState(t1);
      this.setNextState(t2);
      grfxObj.place(t1.getGrfx(),t2.getGrfx());
      grfxObj.checkEnds();
      grfxObj.Arrow();
      grfxObj2.place(currentState.getRole().getGrfx(),nextState.getRole().getGrfx());
      grfxObj2.checkEnds();
      grfxObj2.Arrow();
   }
   //--------------------------------------------------------
   /** This method sets the component assigned to represent the first
    *  state in the connection.  */
   public void setCurrentState(ATTask s) {
      this.currentState = s;
   }
   //--------------------------------------------------------
   /**  This sets the graphic indication of the interior/exterior nature of the Protocol   */
   public void setExternal(boolean ext){
   	this.grfxObj.setExternal(ext);
   	this.grfxObj2.setExternal(ext);
   }
   //---------------------------------------------------------
   /**  This method sets the name of the Protocol.  */
   public void setName(String s) {
      // The name passes through validName before being shown as the label on both views.
      this.name = ATtokenOps.validName(s);
      this.grfxObj.setText(this.name);
      this.grfxObj2.setText(this.name);
   }
   //--------------------------------------------------------
   /** This method sets the component assigned to represent the second
    *  state in the connection.  */
   public void setNextState(ATTask s) {
      this.nextState = s;
   }
   //--------------------------------------------------------
	/**  This method when called writes appropriate MAML code to MAML
	 * 	object to represent the state.  */
	public void writeDATA() {
		super.writeDATA();
      // Both ends must be non-null here, or this throws.
      this.MAML += "\tTask1 = " + currentState.getName() + "\n";
      this.MAML += "\tTask2 = " + nextState.getName() + "\n";
	}
}
