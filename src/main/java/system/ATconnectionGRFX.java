package system;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The drawn polyline of a connection. x1f/y1f and x2f/y2f are the arrowhead at the last point, and
 * x3f..y4f are the one at the first point.
 */
public class ATconnectionGRFX extends Line {
  	
    String text = "";		// the label for the line	
	int	x3f, x4f;			// Arrowhead points
	int	y3f, y4f;				
    int	one    = 1;		// arrow at the start of the line
    int	two    = 2;			// arrow at the end of the line
    int	both   = 3;	// arrows at both ends
	int	Arrow = two;
    
	static final float dash1[] = {10.0f};
	static final BasicStroke dashed = new BasicStroke(3.0f,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER,
			10.0f, dash1, 0.0f);
	static final BasicStroke stroke = new BasicStroke(1.0f);  // Standard Line
	static final BasicStroke stroke2 = new BasicStroke(3.0f); // Selected Line

  // Constructors
  // Constructor
  public ATconnectionGRFX () {;}

  // Constructor
  public ATconnectionGRFX (ATconnectionGRFX cp) {
    super(cp);
  }
  
   
  // Arrow - Calculates the points to draw the arrowhead
   public void Arrow() {
     // The arrowhead is 10 pixels long. For a last segment running from (0,0) to (30,40), the
     // length is 50, so the step back is (-6,-8). The base is then (24,32), and the barbs are
     // offset by about a third of the step, one on each side.
     int a = 10;
     
     // Needs at least two points. If the last two points coincide, dist is 0 and the barb
     // coordinates come out of a NaN cast, which gives 0.
     double x = x(n()-2) - x(n()-1);
     double y = y(n()-2) - y(n()-1);
     double dist_2 = (x*x) + (y*y);
     double dist = Math.sqrt(dist_2);
     double xi_dist = (double)(a*x)/dist;
     double yi_dist = (double)(a*y)/dist;
     double xi = 0.0, yi = 0.0;
     
     xi = x(n()-1) + xi_dist;
     yi = y(n()-1) + yi_dist;

     // This compares references, so only an interned "loop" string skips the arrowhead.
     if (type() != "loop") {
       x1f = (int)(xi - (yi_dist/3));
       y1f = (int)(yi + (xi_dist/3));
       x2f = (int)(xi + (yi_dist/3));
       y2f = (int)(yi - (xi_dist/3));
       w = (int) xi;
       v = (int) yi;

       x = x(1) - x(0);
       y = y(1) - y(0);
       dist_2 = (x*x) + (y*y);
       dist = Math.sqrt(dist_2);
       xi_dist = (double)(a*x)/dist;
       yi_dist = (double)(a*y)/dist;
       xi = x(0) + xi_dist;
       yi = y(0) + yi_dist;

       x3f = (int)(xi - (yi_dist/3));
       y3f = (int)(yi + (xi_dist/3));
       x4f = (int)(xi + (yi_dist/3));
       y4f = (int)(yi - (xi_dist/3));
     }
   }
   
   public void drawError(Graphics g) {
    g.setColor(Color.yellow);
   	for (int i=0; i<n()-1; i++) {
      	// Seven offset copies, from -3 to +3, thicken the highlight diagonally.
      	for (int n=-3; n < 4; n++)
			g.drawLine(x(i)+n,y(i)+n,x(i+1)+n,y(i+1)+n);
   	}
   }
   

	// drawLine - Draws the lines in the Connection
	// Parameters:
	// 	g		- the graphics object used in painting the line
  	public void drawLine(Graphics g) {
    	Graphics2D g2 = (Graphics2D)g;
    	// second and first are the end squares inherited from Line. When both are the same, the
    	// connection is a self-loop and is drawn dashed green.
    	if (second != first) {
    		g2.setStroke(stroke);
    		g2.setColor(new Color(201,0,0));
    		for (int i=0; i<n()-1; i++)
    			g2.drawLine(x(i),y(i),x(i+1),y(i+1));
    		g2.setColor(Color.black);
    	} else {
    		g2.setStroke(dashed);
    		g2.setColor(new Color(92, 225, 102));
    		for (int i=0; i<n()-1; i++)
    			g2.drawLine(x(i),y(i),x(i+1),y(i+1));
    		g2.setColor(Color.black);
    	}
    	
    	// reset to default value
    	g2.setStroke(stroke);
    		
		if ((Arrow == two) || (Arrow == both)) {
			g2.drawLine(x(n()-1),y(n()-1),x1f,y1f);
			g2.drawLine(x(n()-1),y(n()-1),x2f,y2f);
		}
		if ((Arrow == one) || (Arrow == both)) {
  			g2.drawLine(x(0),y(0),x3f,y3f);
  			g2.drawLine(x(0),y(0),x4f,y4f);
		}
		g2.setColor(Color.black);	
		// The label is centred on the middle segment, at about 3 pixels per character. It needs at
		// least two points, or index mid-1 is out of range.
		int	mid		= n()/2;	
		int x = (x(mid-1)+x(mid))/2-text.length()*3;
		int y = (y(mid-1)+y(mid))/2-3;
		g2.drawString(text, x, y);
  	}
  

	// DrawSelected - Draws the line selected
	// Parameters:
	// 	g	- the graphics object to paint the line with
  	public void drawSelected(Graphics g) {
    	Graphics2D g2 = (Graphics2D)g;
  		g2.setStroke(stroke2);
    	g2.setColor(Color.orange);
    	if (second != first) {
    		for (int i=0; i<n()-1; i++)
				g2.drawLine(x(i),y(i),x(i+1),y(i+1));
    		g2.setStroke(stroke);
    		g2.setColor(Color.red);
    		for (int i=0; i<n()-1; i++)
				g2.drawLine(x(i),y(i),x(i+1),y(i+1));
    		g2.setColor(Color.blue);
    		for (int i=1; i<n()-1; i++)
				g2.drawOval(x(i)- 4, y(i)-4,8,8);
    	} else {
  			for (int i=0; i<n()-1; i++)
				g2.drawLine(x(i),y(i),x(i+1),y(i+1));
  			
  			g2.setStroke(dashed);
    		g2.setColor(new Color(92, 225, 102));
    		for (int i=0; i<n()-1; i++)
    			g2.drawLine(x(i),y(i),x(i+1),y(i+1));
    		
    		g2.setStroke(stroke);
    		g2.setColor(Color.blue);
    		for (int i=1; i<n()-1; i++)
				g2.drawOval(x(i)- 4, y(i)-4,8,8);
    	}
  	}
	public void getGraphics() {
	
  	}
  
	// getText - Returns the label for this line
	// Returns:
	//	the label for this line
  	public String getText() {
		return text;
  	}
  

  	// Draws the connection to the print context
  	// Parameters:
  	//   g		- the graphics object to paint the line with
	public void paint (Graphics g) {
    	Graphics2D g2 = (Graphics2D)g;
    	
    	// Print output is shifted by 75 pixels in both directions to leave a page margin.
    	if (second != first) {
    		g2.setStroke(stroke);
    		g2.setColor(Color.red);
    		for (int i=0; i<n()-1; i++)
				g2.drawLine(x(i)+75,y(i)+75,x(i+1)+75,y(i+1)+75);
    	    g2.setColor(Color.black);
    	} else {
    		g2.setStroke(dashed);
    		g2.setColor(Color.green);
    		for (int i=0; i<n()-1; i++)
				g2.drawLine(x(i)+75,y(i)+75,x(i+1)+75,y(i+1)+75);
    		g2.setColor(Color.black);
    	}
    	
    	// reset to default value
    	g2.setStroke(stroke);
    		
		if ((Arrow == two) || (Arrow == both)) {
			g2.drawLine(x(n()-1)+75,y(n()-1)+75,x1f+75,y1f+75);
			g2.drawLine(x(n()-1)+75,y(n()-1)+75,x2f+75,y2f+75);
		}
		if ((Arrow == one) || (Arrow == both)) {
  			g2.drawLine(x(0)+75,y(0)+75,x3f+75,y3f+75);
  			g2.drawLine(x(0)+75,y(0)+75,x4f+75,y4f+75);
		}
		g2.setColor(Color.black);	
		int	mid		= n()/2;	
		int x = (x(mid-1)+x(mid))/2-text.length()*3;
		int y = (y(mid-1)+y(mid))/2-3;
		if (text != "")
			g2.drawString(text, x+75, y+75);
    }
	
	// place - Does nothing for connections
	// Parameters:
	// 	state	- the state
  	public void place( ATstate state) {
				
  	}
  
  	// setArrow - Sets which ends of the line get an arrowhead
  	// Parameters:
  	//	Ord		- "first", "second" or "both"
  	public void setArrow(String Ord) {
  	  // Uses reference comparison, unlike ATconnection.setArrow. Strings that are not interned
  	  // leave Arrow unchanged.
  	  if (Ord == "first")  Arrow = one;
  	  else if (Ord == "second") Arrow = two;
  	  else if (Ord == "both")   Arrow     = both;
    }

    // setEmptyConn - Attaches both ends of the line to the same square
    public void setEmptyConn(Square sq) {
      
      // Takes effect only while both end squares are still the same, for example both unset. The
      // line is then attached to sq at slot 0 with anchor 'x' 1.
      if (first==second) {
        second=sq;
        first=sq;
        first.add(this,0,1);
        pos1='x';
        num1=1;

      }
      
    }
  
  	
  	// setText - Sets the label for this line
  	public void setText (String s) {
		text = s;
  	}
}
