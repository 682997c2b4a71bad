package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/*
   A class to hold all the information necessary to draw a stateview
 */

public class ATstateGRFX
extends Square
{
  // the state name

  String name = "";

  /* Minimum width of the state, grown to fit the name */
  private int Max = 60;

  /*
    This vector will hold all the actions of the state
   */

  private Vector actions = new Vector();

  boolean drawn = false;

  int textHeight;
  int center;
  int tempY;
	
  /**
   *  The default constructor
   */
  public ATstateGRFX() {}

  /**
   *  The copy constructor
   */
   public ATstateGRFX(ATstateGRFX cp){ super(cp); }

  /**
   * actions is shared with the source, not copied, so edits to one state show in the copy.
   */
  public ATstateGRFX copyATstateGRFX()
 {

	 ATstateGRFX newState = new ATstateGRFX();

	newState.x = this.x ;
        newState.y = this.y ;
        newState.center_x = this.center_x ;
        newState.center_y = this.center_y ;
        newState.width = this.width ;
        newState.height = this.height ;
        newState.LinesX1 = this.LinesX1 ;
        newState.LinesX2 = this.LinesX2 ;
        newState.LinesY1 = this.LinesY1 ;
        newState.LinesY2 = this.LinesY2 ;
        newState.name = this.name ;
        newState.actions = this.getActions() ;
        newState.drawn = this.drawn ;
        newState.textHeight = this.textHeight ;
        newState.center = this.center ;
        newState.tempY = this.tempY ;

	System.out.println("newState.x = " + newState.x + "this.x = " + this.x);
	System.out.println("newState.y = " + newState.y + "this.y = " + this.y);
        System.out.println("newState.center_x = " + newState.center_x + " this.center_x = " + this.center_x );
        System.out.println("newState.center_y= " + newState.center_y + " this.center_y = " + this.center_y);
        System.out.println("newState.width= " + newState.width + " this.width = " + this.width);
        System.out.println("newState.height= " + newState.height + " this.height = " + this.height);

        System.out.println("newState.LinesX1 = " + newState.LinesX1 + " this.LinesX1 = " + this.LinesX1);
        System.out.println("newState.LinesX2 = " + newState.LinesX2 + " this.LinesX2 = " + this.LinesX2);
        System.out.println("newState.LinesY1 = " + newState.LinesY1 + " this.LinesY1 = " + this.LinesY1);
        System.out.println("newState.LinesY2 = " + newState.LinesY2 + " this.LinesY2 = " + this.LinesY2);
        System.out.println("newState.name = " + newState.name + " this.name = " + this.name);
        System.out.println("newState.actions = " + newState.actions + " this.getActions() = " + this.getActions() );
        System.out.println("newState.drawn = " + newState.drawn + " this.drawn = " + this.drawn);
        System.out.println("newState.textHeight = " + newState.textHeight + " this.textHeight = " + this.textHeight);
        System.out.println("newState.center = " + newState.center + " this.center = " + this.center);
	System.out.println("newState.tempY = " + newState.tempY + " this.tempY = " + this.tempY);

	return newState;

 }

  ///////////////////////////////////////////////////////////////////////////
  // graphics methods

  public void drawError( Graphics g )

  {
    g.setColor( new Color(255,255,120) );
    g.fillRect( x1-3, y1-3, width+7, height+7 );
  }


  public void drawObject( Graphics g )
  {
     g.getFont();
     FontMetrics fm = g.getFontMetrics();
     String s = name;
     int size = 0;
     fm.getAscent();
     textHeight = fm.getHeight();
     int textWidth = fm.stringWidth(s);
     tempY = 0;
     String action;

     // Width restarts at Max each draw so it tracks current actions and name.
     width = Max;
     x2 = x1 + Max;
   //if there are no more than one action, reserve a single line
   if(actions.size() == 0 || actions.size() == 1 ) {
      // At least one action line is reserved; with 3 actions and text height 12 the box is 12*4+9
      // = 57 high.
      tempY = 1;

   } else {
      tempY = actions.size();
   }

   // Finds the height of the stateview
   height = textHeight * (tempY + 1) + 9;
   y2 = y1 + (textHeight * (tempY + 1) + 9);


   // Finds the width of the largest action
   for(x = 0; x < actions.size(); x++){
      action = (String)actions.elementAt(x);
      size = fm.stringWidth( action );
      // Wider actions get 5 pixels of padding; Max itself is not raised, so this width lasts only
      // until the next draw.
      if(size > width) {
	 width = size + 5;
	 x2 = x1 + width;
      }
   }

   // Widens the state if the name is wider than the minimum
   if(textWidth > Max){
      // Max grows with the name and persists until resetMax, e.g. a 70-pixel name makes every
      // later draw at least 75 wide.
      Max = textWidth + 5;
      width = Max;
      x2 = x1 + Max;
   }

   //find the center to control the name of state
   center = x1 + (width - textWidth)/2;
	
   g.setColor(new Color(255, 255, 225));
   g.fillRoundRect( x1, y1, width, height, 15, 15);

   g.setColor(new Color(0, 0, 155));
   g.drawRoundRect( x1, y1, width, height, 15, 15);
   // The separator is fixed at 30 pixels below the top, independent of font height.
   g.drawLine(x1, y1+30, x2, y1+30);

   g.setColor(Color.black);
   // This is for the name of the state
   g.drawString( name, center, y1 + 20);

   //the following is for the actions of the state
   for(x = 0; x < actions.size(); x++) {
      action = (String)actions.elementAt(x);
      // Action x is drawn at line x+2, i.e. below the name line and separator.
      g.drawString( action, x1 + 2, y1 + (2 + x)*textHeight);
   }
			
  }

  /*
  *  This is for when you click the stateview
  */

  public void drawSelected( Graphics g )
  {
    Color orange2 = new Color(255, 170, 0);
    g.setColor(orange2);



    g.drawLine( x1-1, y1-1, x2+1, y1-1);
    g.drawLine( x2+1, y1-1, x2+1, y2+1);
    g.drawLine( x2+1, y2+1, x1-1, y2+1);
    g.drawLine( x1-1, y2+1, x1-1, y1-1);

    g.drawLine( x1+1, y1+1, x2-1, y1+1);
    g.drawLine( x2-1, y1+1, x2-1, y2-1);
    g.drawLine( x2-1, y2-1, x1+1, y2-1);
    g.drawLine( x1+1, y2-1, x1+1, y1+1);

  }



  /**
   *  Returns the actions of the stateview
   */
  public Vector getActions(){

      return actions;

  }



  /**
   *  Returns the name of the stateview
   */

  public String getName(){

      return name;

  }

  /**
   *  For the image
   */

  public void paint( Graphics g )
  {
    g.setColor( Color.black );
    g.drawRoundRect( x1+75, y1+75, width, height, 15, 15);
    g.drawLine(x1+75, y1+textHeight + 3+75, x2+75, y1+textHeight + 3+75);
    // This is for the name of the state
    g.drawString( name, center+75, y1+13 + 75);

    //the following is for the actions of the state

    for(x = 0; x < actions.size(); x++) {
	String action = (String)actions.elementAt(x);
        g.drawString( action, x1 + 2 +75, y1 + (2 + x)*textHeight +75);
    }

  }



  /**
   * The hack for the resize of the grapichs
   */

  public void resetMax() {

     Max = 60;

  }


  /**
   * Sets the actions of the stateview
   */
  public void setAction(Vector acts){

      actions = acts;

  }



  /**
   * Sets the name of the stateview
   */
  public void setName( String s ){

      name = s;

  }

}
