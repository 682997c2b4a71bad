package system;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/** class ATProtocolGRFX
*  This class defines the graphical and functional elements/methods for the protocol link.
*/

public class ATProtocolGRFX extends Line {
   
   /**  The text is the Protocol name which is displayed and can be edited. */
   String text="";
   
   /**  Line drawing objects */
   final static BasicStroke stroke1 = new BasicStroke(1);
   final static BasicStroke stroke2 = new BasicStroke(3);
   final static BasicStroke stroke3 = new BasicStroke(5);
   // These lines define a dashed line stroke.
   final static float dash1[] = { 8.0f };
   /**
    * This stroke is a 1-pixel line with 8-pixel dashes and 8-pixel gaps. It is used for internal
    * links.
    */
   final static BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5.0f, dash1, 0.0f);
   // Specifies whether the protocol link is external (true) or internal (false)
   private boolean external=true;
   //------------------------------------------------------	
   /**  Simple constructor does nothing, used to create default object.*/
   public ATProtocolGRFX() {
   }
   //------------------------------------------------------	
   /**  This is the copy constructor.*/
   public ATProtocolGRFX(ATProtocolGRFX cp) {
      super(cp);
      this.text = cp.text;
      this.external = cp.external;
   }
   //------------------------------------------------------	
   /** This function takes the initial and final line values and forces them
   * to be at the edge of the Task.
   */
   public void defineEndPt(int ptA, int ptB) {
      int dx,dy,ax,ay;
      // The far end is moved onto an ellipse two pixels larger than the second task's circle. This
      // lets the arrowhead rest just outside the task.
      ax=((Circle)second).width/2+2;
      ay=((Circle)second).height/2+2;
      dx=this.x(this.n()-2)-((Circle)second).center_x;
      dy=this.y(this.n()-2)-((Circle)second).center_y;
      
      // This scales the ray from the circle's center toward the second-to-last point so that it
      // meets the ellipse with half-axes ax and ay. For example, with ax = ay = 12, dx = 30 and dy
      // = 40, the result is (7.2, 9.6), which is 12 pixels along the ray.
      double ptx=ax*dx*ay/Math.sqrt(dx*dx*(ay*ay)+dy*dy*(ax*ax));
      double pty=ax*ay*dy/Math.sqrt(dx*dx*(ay*ay)+dy*dy*(ax*ax));
       
       // The start point is pinned to the first task's center. Only the end point is pulled to the
       // edge.
       this.setPoint(0,((Circle)(this.first)).center_x, ((Circle)(this.first)).center_y);
       this.setPoint(this.n()-1, (int)(((Circle)(this.second)).center_x + ptx),
                                 (int)(((Circle)(this.second)).center_y + pty));
   }
   //------------------------------------------------------	
   public void drawError(Graphics drawObj) {
     // Error highlighting uses a 5-pixel yellow stroke, either under the line segments or over the
     // loop arc.
     Graphics2D g = (Graphics2D)drawObj;
      g.setColor(Color.yellow);
      g.setStroke(stroke3);
      if (this.type() != "loop") {
         for (int i=0; i < this.n() -1; i++) {
            g.drawLine(this.x(i), this.y(i), 
                       	   this.x(i+1), this.y(i+1));
         }
      } else
        	  g.drawArc(this.x(0)+8,this.y(0)-25,30,50,0,180);
      g.setStroke(stroke1);
   }
   //------------------------------------------------------------------
   /**  Draws protocol link between two tasks. The color of the line depends on whether the Protocol is external or internal. */
   public void drawLine(Graphics drawObj) {
      Graphics2D g = (Graphics2D)drawObj;
      // The following is for "regular" lines.   
      if (first != second) {
         // Red solid lines mark external links, and blue dashed lines mark internal ones.
         if(this.external) {
            g.setColor(Color.red);
            g.setStroke(this.stroke1);
         } else {
            g.setColor(Color.blue);
            g.setStroke(this.dashed);
         }
         
         for (int i=0; i < this.n() -1; i++) {
            g.drawLine(this.x(i), this.y(i), 
                       	   this.x(i+1), this.y(i+1));
         }
         
         // Draw arrow
         g.setColor(Color.black);
         g.setStroke(stroke1);
            // The two arrowhead strokes run from the last point to the x1f/y1f and x2f/y2f tips,
            // so Arrow must have run since the points last changed.
            g.drawLine(this.x(this.n()-1), this.y(this.n()-1), this.x1f,this.y1f);
            g.drawLine(this.x(this.n()-1),this.y(this.n()-1), this.x2f,this.y2f);
   
         // print text label in middle of line 
          g.setColor(Color.black);
          // The label goes at the middle of segment n/2 - 1 to n/2, so at least two points are
          // needed. For example, with n = 3 it uses segment 0 to 1. The offset of three pixels per
          // character roughly centers the text.
          int midpt = this.n()/2;
          int x =(this.x(midpt-1) + this.x(midpt))/2 - text.length()*3;
          int y =(this.y(midpt-1) + this.y(midpt))/2 -3;
          
          g.drawString(text,x,y);
      }
   }
   //------------------------------------------------------	
   /**  Draws protocol selected . The furst line draws the protocol orange.  The second segment draws the protocol line. */
   public void drawSelected(Graphics drawObj) {
      Graphics2D g = (Graphics2D)drawObj;
      g.setColor(Color.orange);
      // The thick orange pass is drawn first so that the normal line on top leaves an orange halo.
      g.setStroke(stroke2);
 
      if (this.type() != "loop") {
         for (int i=0; i < this.n() -1; i++) {
            g.drawLine(this.x(i), this.y(i), 
                          this.x(i+1), this.y(i+1));
         }
          if(this.external) {
            g.setColor(Color.red);
            g.setStroke(this.stroke1);
          } else {
   	       g.setColor(Color.blue);
            g.setStroke(this.dashed);
          }
          for (int i=0; i < this.n() -1; i++) {
             g.drawLine(this.x(i), this.y(i), 
                          this.x(i+1), this.y(i+1));
          }
         g.setStroke(stroke1);
         g.setColor(Color.blue);
           
         // Handles are drawn only on interior bend points, never on the end points.
         for (int i=1; i < this.n() -1; i++)
           g.drawOval(this.x(i)-4, this.y(i)-4,8,8);
   
      } else {
   	   // For loops, the same arc is drawn orange and then red at width 1.
   	   g.drawArc(this.x(0)+8,this.y(0)-25,30,50,0,180);
         g.setColor(Color.red);
         g.setStroke(stroke1);
   	   g.drawArc(this.x(0)+8,this.y(0)-25,30,50,0,180);
      }
   }
   //------------------------------------------------------	
   /**  This accesses the value of external (should the line be eternal or not). */
   public boolean external() {
   		return this.external;
   }
   
   public void getGraphics() {
   }
   //------------------------------------------------------	
   /**  This is an access method to return the text of the Protocol .  */
   public String getText() { return this.text; }
   //------------------------------------------------------	
   /**  Paints Protocol in a scaleable objects. */
   public void paint(Graphics g) {
      // The following is for standard lines
      g.setColor(Color.red);
      // Everything here is shifted by 75 pixels in each direction, the print offset used
      // throughout this method.
      if (this.type() != "loop") {
         for (int i=0; i < this.n() -1; i++) {
            g.drawLine(this.x(i)+75 , this.y(i)+75, 
                       	   this.x(i+1)+75, this.y(i+1)+75);
         }
          g.setColor(Color.black);
   
      // Centers label .
      int x,y,midpt = this.n()/2;
      x =(this.x(midpt-1) + this.x(midpt))/2 - text.length()*3;
      y =(this.y(midpt-1) + this.y(midpt))/2 -3;
      if (text != "")
         g.drawString(text,x+75,y+75);
          
      // Draw arrow
          g.drawLine(this.x(this.n()-1)+75, this.y(this.n()-1)+75, this.x1f+75,this.y1f+75);
          g.drawLine(this.x(this.n()-1)+75,this.y(this.n()-1)+75, this.x2f+75,this.y2f+75);
   
      // The following is for a loop
      } else {
         int x,y;
   // Draw the loop itself
         if (this.pos1 == 'y') {
           if (this.num1 == 1) {
              g.drawArc(this.x(0)+8+75,this.y(0)-25+75,30,50,0,180);
      	      g.setColor(Color.black);
               x = this.x(0)-text.length();
               y = this.y(0)-height/3;
      		} else {
              g.drawArc(this.x(0)+8+75,this.y(0)-25+75,30,50,180,180);
      	      g.setColor(Color.black);
               x = this.x(0)-text.length();
               y = this.y(0)+height/2-2;
      		}
      	} else {
           if (this.num1 == 1) {
      		  g.drawArc(this.x(0)-25+75,this.y(0)-8+75,50,30,90,180);
      	      g.setColor(Color.black);
      	      x = this.x(0)-text.length()*10;
      	      y = this.y(0)+5;
   		} else {
      		  g.drawArc(this.x(0)-25+75,this.y(0)-8+75,50,30,270,180);
      	      g.setColor(Color.black);
      	      x = this.x(0)+10;
      	      y = this.y(0)+5;
      	   }
      	}
         // The following draws the text of the loop.
         
          if (text != "")
             g.drawString(text,x+75,y+75);
   			
     // Now draw the arrow for the loop .
      g.setColor(Color.black);
      // The loop arrowhead is drawn as a closed triangle, shifted 23 pixels right to sit on the
      // arc.
      g.drawLine(this.x(1)+23 + 75, this.y(1)+75, this.x1f+23+75,this.y1f+75);
      g.drawLine(this.x1f+23 + 75, this.y1f+75, this.x2f+23+75,this.y2f+75);
      g.drawLine(this.x2f+23 + 75, this.y2f+75, this.x(1)+23+75,this.y(1)+75);
   
   		}
   }
   //------------------------------------------------------	
   /**  Placement relative to a single state; does nothing for protocols.  */
   public void place(ATstate stat) {
   }
   //------------------------------------------------------	
   public void placeLoop(Square ATstate) {
     	   // A new loop always starts on the 'y' side in slot 1. Because both ends are the same
     	   // task, drawLine skips it.
     	   this.pos1 = 'y';
     	   this.num1 = 1;
   		ATstate.addLoop(this,1);
         this.first = ATstate;
     		this.second = ATstate;
         this.Loop();
   }
   //------------------------------------------------------	
   /**  This method specifies whether the Protocol should be external. */
   public void setExternal(boolean ex) {
   		this.external = ex;
   }
   
   //---------------------------------------------
   /** This function sets the text (name) for the protocol. */
   public void setText(String s) { this.text = s; }
}
