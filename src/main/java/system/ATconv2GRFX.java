package system;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A conversation line between an initiator and a responder. A "loop" type is drawn as a
 * half-ellipse arc whose side is chosen by pos1 and num1.
 */
class ATconv2GRFX extends Line {
  String Name = "";		// the label for the line
  String one = "";		// the name of the initiator
  String two = "";		// the name of the responder

  static final BasicStroke stroke1 = new BasicStroke(1.0f);  // Standard Line
  static final BasicStroke stroke2 = new BasicStroke(3.0f); // Selected Line


  // Constructors
  // Constructor
  public ATconv2GRFX () {;}

  // Constructor
  public ATconv2GRFX (ATconv2GRFX cp) {
    super(cp);
  }
  

  // drawLine - Draws the lines in the Connection
  // Parameters:
  //   g		- the graphics object used in painting the line
  public void drawLine(Graphics g) {
    g.setColor(new Color(201,0,0));
    for (int i=0; i<n()-1; i++)
      g.drawLine(x(i),y(i),x(i+1),y(i+1));
    g.setColor(Color.black);	
    int	mid		= n()/2;	
    int x = (x(mid-1)+x(mid))/2-Name.length()*3;
    int y = (y(mid-1)+y(mid))/2-3;
    g.drawString(Name, x, y);
    
    // position for the name of the first agent attached
    if (y(0) < y(1)) {y = y(0)+13;}
    else {y=y(0)-3;}
    if (x(0)<x(1)) {x=x(0)+5;
    }
    else  {x=x(0)-(one.length()*6)-2;
    }
    
    
  }


  // DrawSelected - Draws the line selected
  // Parameters:
  //   g	- the graphics object to paint the line with
  public void drawSelected(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;

    g2.setColor(Color.orange);
    // A reference comparison with "loop", as in ATconnectionGRFX.
    if ( type() != "loop"){
      g2.setStroke(stroke2);
      for (int i=0; i<n()-1; i++)
        g2.drawLine(x(i),y(i),x(i+1),y(i+1));

      g2.setStroke(stroke1);
      g2.setColor(Color.red);
      for (int i=0; i<n()-1; i++)
        g2.drawLine(x(i),y(i),x(i+1),y(i+1));
      
      g2.setColor(Color.blue);
      for (int i=1; i<n()-1; i++) 
        g2.drawOval(x(i)- 4, y(i)-4,8,8);

      
    }
    
    else{
      g2.setStroke(stroke2);
      
    // An anchor of 'y' draws the arc to the right of the point, taking the top half when num1 is 1
    // and the bottom half otherwise. Any other anchor draws it to the left, taking the left or
    // right half.
    if (pos1=='y'){		if (num1==1)  g.drawArc(x(0)+8,y(0)-25,30,50,0,180);
    else   			g.drawArc(x(0)+8,y(0)-25,30,50,180,180);}		
    else {		if (num1==1)  g.drawArc(x(0)-25,y(0)-8,50,30,90,180);
    else   			g.drawArc(x(0)-25,y(0)-8,50,30,270,180);}	
    
						// The arc is drawn thick in orange first and then thin in red on top,
						// which matches the straight-line case.
						g2.setStroke(stroke1);
						g2.setColor(Color.red);
    						if (pos1=='y'){		if (num1==1)  g.drawArc(x(0)+8,y(0)-25,30,50,0,180);
    						else   			g.drawArc(x(0)+8,y(0)-25,30,50,180,180);}		
    						else {		if (num1==1)  g.drawArc(x(0)-25,y(0)-8,50,30,90,180);
    						else   			g.drawArc(x(0)-25,y(0)-8,50,30,270,180);}			
    
    }
  }

  public String getName() {
    return Name;
  }


  // Draws the connection to the print context
  // Parameters:
  //   g		- the graphics object to paint the line with
  public void paint (Graphics g) {
    g.setColor(Color.red);
    // x1f..y2f are inherited from Line. This class never computes them itself.
    if ( type() != "loop"){
      for (int i=0; i<n()-1; i++)
      g.drawLine(x(i)+75,y(i)+75,x(i+1)+75,y(i+1)+75);
      g.setColor(Color.black);
      int	mid		= n()/2;	
      int x = (x(mid-1)+x(mid))/2-Name.length()*3;
      int y = (y(mid-1)+y(mid))/2-3;
      if (Name != "")
      g.drawString(Name, x+75, y+75);
      g.drawLine(x(n()-1)+75,y(n()-1)+75,x1f+75,y1f+75);
      g.drawLine(x(n()-1)+75,y(n()-1)+75,x2f+75,y2f+75);
      // position for the name of the first agent attached
    if (y(0) < y(1)) {y = y(0)+13;}
    else {y=y(0)-3;}
    if (x(0)<x(1)) {x=x(0)+5;
    }
    else  {x=x(0)-(one.length()*6)-2;
    }
    }
    else{
      int x;
      int y;
      // These label offsets are not shifted by 75 yet. The drawString call below adds the print
      // margin once.
      if (pos1=='y'){		if (num1==1)  { g.drawArc(x(0)+8+75,y(0)-25+75,30,50,0,180);  g.setColor(Color.black);   x=x(0)-Name.length();  y=y(0)-height/3; }
                                    else     {g.drawArc(x(0)+8+75,y(0)-25+75,30,50,180,180);  g.setColor(Color.black);   x=x(0)-Name.length();  y=y(0)+height/2-2; }}		
       else {		if (num1==1)  {g.drawArc(x(0)-25+75,y(0)-8+75,50,30,90,180); g.setColor(Color.black);   x=x(0)-Name.length()*10;y=y(0)+5;}
                                    else    {  g.drawArc(x(0)-25+75,y(0)-8+75,50,30,270,180); g.setColor(Color.black);   x=x(0)+10;y=y(0)+5;}}	
      if (Name != "")
        g.drawString(Name, x+75, y+75);
           						g.setColor(Color.black);
											// The small triangle is drawn from point 1 and the two
											// arrow points, moved 23 pixels to the right.
											g.drawLine(x(1)+23+75,y(1)+75,x1f+23+75,y1f+75);
											g.drawLine(x1f+23+75,y1f+75,x2f+23+75,y2f+75);
											g.drawLine(x2f+23+75,y2f+75,x(1)+23+75,y(1)+75);

    }		
  }

  // setInitiator - Sets the name of the first participant
  // Parameters:
  //   s   - the string label of the first participant
  public void setInitiator (String s) {
    one = s;
  }


  // setName - Sets the label for this line
  public void setName (String s) {
    Name = s;
  }

  // setResponder - Sets the name of the second participant
  // Parameters:
  //   s   - the string label of the second participant
  public void setResponder (String s) {
    two = s;
  }
}
