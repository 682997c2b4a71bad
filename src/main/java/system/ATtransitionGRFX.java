/*
 * Draws a transition on AWT graphics, either as a polyline or as a self-loop arc. It uses the
 * points, line type, positions and arrow ends kept by its Line superclass, and adds a text label
 * plus start and end marker flags. drawLine is the normal rendering, drawError and drawSelected
 * paint highlights along the same path, and paint repeats the normal rendering shifted 75 pixels
 * on each axis. ATtransition owns an instance, sets its label through setText, and reads or writes
 * start and end directly.
 */
package system;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

//graphical representation of a transition line
public class ATtransitionGRFX extends Line implements Serializable{

  String text = "";
	/**
	 * When start or end is set, drawLine writes an S near the first point or an E near the last
	 * one.
	 */
	boolean start = false;
	boolean end = false;
 
  /**
   * Strokes of 1, 3 and 5 pixels, used for the normal line, the selection highlight and the error
   * highlight.
   */
  static final BasicStroke stroke1 = new BasicStroke(1.0f);  
  static final BasicStroke stroke2 = new BasicStroke(3.0f);
  static final BasicStroke stroke3 = new BasicStroke(5.0f);

	public ATtransitionGRFX(){}

	public ATtransitionGRFX(ATtransitionGRFX cp) {super(cp);}

	public void drawError(Graphics g1){
    //the error transitions are drawn as thick yellow lines
	 Graphics2D g = (Graphics2D) g1;
		g.setColor(Color.yellow);
    g.setStroke(stroke3);
		  
		if(type()!="loop") {
	    for(int i=0; i < n()-1; i++)
	      g.drawLine(x(i), y(i), x(i+1), y(i+1));
   }else{
	    // For a loop, the error outline is always the upper-half arc above the first point.
	    g.drawArc(x(0)+8, y(0)-25,30,50,0,180);
   }
    // Resets to the thin stroke so that later drawing on the same context is not thick.
    g.setStroke(stroke1);
	}
	
	public void drawLine(Graphics g){
		g.setColor(new Color(201,0,0));
		if(type()!="loop") {
	    for(int i=0; i < n()-1; i++)
	      g.drawLine(x(i), y(i), x(i+1), y(i+1));
			
			g.setColor(Color.black);

			// Two strokes from the last point to the stored arrow ends form the arrowhead.
			g.drawLine(x(n()-1), y(n()-1), x1f, y1f);	//Draw Arrows
	    g.drawLine(x(n()-1), y(n()-1), x2f, y2f);
     
			g.setColor(Color.black);
	    // The label is centred on the middle segment and moved left 3 pixels per character. With
	    // two points, mid is 1, so the label sits at the midpoint of the only segment, and "go"
	    // moves 6 pixels left.
	    int mid = n()/2;
	    int x = (x(mid-1)+x(mid))/2 - ((text.length()) * 3) ;
	    int y = (y(mid-1)+y(mid))/2 - 3;
	    g.drawString(text, x, y);

	    g.setColor(Color.darkGray);
			
			// d is the length of the first segment and places the S 10 pixels along it from point
			// 0; the E uses the last segment's length to sit 20 pixels back from the end, toward
			// the previous point.
			double d = Math.sqrt(((x(1) - x(0)) * (x(1) - x(0))) + ((y(1) - y(0)) * (y(1) - y(0))));
			if(start){  //writes a start selection marker
	    	x = x(0) + (int)(10 * (x(1) - x(0)) / d);
	    	y = y(0) + 4 + (int)(10 * (y(1) - y(0)) / d);
	    	g.drawString("S",x,y);
			}
	    
      d = Math.sqrt(((x(n()-2) - x(n()-1)) * (x(n()-2) - x(n()-1))) + ((y(n()-2) - y(n()-1)) * (y(n()-2) - y(n()-1))));

			if(end){  //writes an end selection marker
	    	x = x(n()-1) + (int)(20 * (x(n()-2) - x(n()-1)) / d);
	    	y = y(n()-1) + 4 + (int)(20 * (y(n()-2) - y(n()-1)) / d);
	    	g.drawString("E",x,y);
			}
    }else{//transition looping back to its own state
      ((ATstateGRFX) first).resizeLoop(1);
      int x;
			int y;

			// pos1 and num1 choose which half of an ellipse to draw. With pos1 'y', num1 1 gives
			// the upper half (0 to 180 degrees) and any other num1 the lower half. Otherwise, num1
			// 1 gives the left half (90 to 270) and any other value the right half.
			if(pos1 == 'y') {
	    	if(num1 == 1){
		  		g.drawArc(x(0)+8, y(0)-25,30,50,0,180);
		  		g.setColor(Color.black);
		  		x = x(0)- text.length();
		  		y = y(0)- height/3;
	    	}else{
		  		g.drawArc(x(0)+8, y(0)-25,30,50,180,180);
		  		g.setColor(Color.black);
		  		x = x(0)- text.length();
		  		y = y(0)+height/2-2;
				}
			}else{
	    	if(num1 == 1){
		   		g.drawArc(x(0)-25, y(0)-8, 50,30,90,180);//The offset will change with location
		   		g.setColor(Color.black);
		   		x = x(0)-text.length()*10; 
		   		y = y(0) + 5;		  
				}else{
		   		g.drawArc(x(0)-25, y(0)-8, 50,30,270,180);
		   		g.setColor(Color.black);
		   		x = x(0)+10;
		   		y = y(0)+5;
				}
			}
			g.drawString(text, x, y);
			
			g.setColor(Color.black);
			// The arrowhead is a closed triangle through point 1 and both arrow ends, shifted 23
			// pixels right.
			g.drawLine(x(1)+23, y(1), x1f + 23, y1f);//arrowhead
			g.drawLine(x1f + 23, y1f, x2f + 23, y2f);
			g.drawLine(x2f + 23, y2f, x(1)+23, y(1));
		}
	}

	/**
	 * Draws a wide orange stroke with a thin red line on top; blue circles 8 pixels across mark
	 * only the interior points, not the two ends.
	 */
	public void drawSelected(Graphics g1) {

		Graphics2D g = (Graphics2D) g1;
    g.setColor(Color.orange);
		g.setStroke(stroke2);
		if(type()!="loop") {
	    for(int i=0; i < n()-1; i++)
	      g.drawLine(x(i), y(i), x(i+1), y(i+1));
	   	g.setColor(Color.red); 
			g.setStroke(stroke1);
			for(int i=0; i < n()-1; i++)
	      g.drawLine(x(i), y(i), x(i+1), y(i+1));
	    //small blue circles mark the intermediate points
	    g.setColor(Color.blue);
	    for(int i=1; i < n()-1; i++)
	      g.drawOval(x(i)-4,y(i)-4,8,8);
		}else{
	    g.drawArc(x(0)+8, y(0)-25,30,50,0,180);
	   	g.setColor(Color.red);
			g.setStroke(stroke1);
	    g.drawArc(x(0)+8, y(0)-25,30,50,0,180);
		}
	}

  public void getGraphics() {}

  public String getText(){
		return text;
	}

  /**
   * Unlike drawLine, this draws no S or E markers, makes no resizeLoop call, and skips an empty
   * label.
   */
  public void paint(Graphics g){
		//draws the transition shifted by 75 pixels
		g.setColor(Color.red);
		if(type()!="loop") {
	    for(int i=0; i < n()-1; i++)
	      g.drawLine(x(i)+75, y(i)+75, x(i+1)+75, y(i+1)+75);
	    g.setColor(Color.black);
	    int mid = n()/2;
	    int x = (x(mid-1)+x(mid))/2 - ((text.length()) * 3) ;
	    int y = (y(mid-1)+y(mid))/2 - 3 ;
	    if(text !="")
	      g.drawString(text, x+75, y+75);
	    g.drawLine(x(n()-1)+75, y(n()-1)+75, x1f+75, y1f+75);  //arrow
	    g.drawLine(x(n()-1)+75, y(n()-1)+75, x2f+75, y2f+75);
		}else{
	    int x;
			int y;
	    if(pos1 == 'y') {
	    	if(num1 == 1){
		  		g.drawArc(x(0)+8+75, y(0)-25+75, 30,50,0,180);
		  		g.setColor(Color.black);
		  		x = x(0) - text.length();
		  		y = y(0) - height/3;
	    	}else{
		  		g.drawArc(x(0)+8+75, y(0)-25+75,30,50,180,180);
		  		g.setColor(Color.black);
		  		x = x(0) - text.length();
		  		y = y(0) + height/2 - 2;
	    	}
			}else{
	    	if(num1 == 1){
		  		g.drawArc(x(0)-25+75, y(0)-8+75, 50, 30, 90,180);//The offset will change with location
		  		g.setColor(Color.black);
		  		x = x(0) - text.length() * 10; 
		  		y = y(0) + 5;  
	    	}else{
		  		g.drawArc(x(0)-25+75, y(0)-8+75, 50, 30, 270,180);
		  		g.setColor(Color.black);
		  		x = x(0)+10;
		  		y = y(0)+5;
	    	}
			}
			if(text !="")
	    	g.drawString(text, x+75, y+75);
			
			g.setColor(Color.black);
			g.drawLine(x(1)+23+75, y(1)+75, x1f + 23 +75, y1f+75);//arrowhead
			g.drawLine(x1f + 23 +75, y1f+75, x2f + 23 +75, y2f+75);
			g.drawLine(x2f + 23+75, y2f+75, x(1)+23+75, y(1)+75);
		}
	}
  
  public void place(ATstate state){}

  /**
   * Defaults the loop to the upper arc (pos1 'y', num1 1), registers it with the state as loop 1,
   * and uses that state as both ends before calling Loop.
   */
  public void placeLoop(Square state) {
    pos1 = 'y';
    num1 = 1;
    state.addLoop(this,1);
    first = state;
    second = state;
    Loop();
	}
  public void setText(String s){
    text = s;
	}
}
