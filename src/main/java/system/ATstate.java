package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATstate
extends ATtableElement
{
  /////////////////////////////////////////////////////////////////////////
  // data members
  private String action;
  /** Vector that contains actions associated with the node */
  private Vector actions = new Vector();

  private ATstateGRFX grfxObj;
  private static final String keyPrefix = "state@";

  /////////////////////////////////////////////////////////////////////////
  // the constructor function

  public ATstate( String[] tokens, double v, ATsystem sys ) {
    super( v );
    grfxObj = new ATstateGRFX();
    String currenttoken = null;

    if( v >= 1 ) {
      int loc = ATtokenOps.findnextinstanceof( "name", tokens, 0 );
      // The name is set first because setName also creates the graphics and resets its width.
      setName( tokens[ loc + 3 ] );

      loc = ATtokenOps.findnextinstanceof( "key", tokens, loc );			// Check if token is "key".
      if ( loc != -1 ) {
        setKey( tokens[ loc + 3 ] );
      }
      else {
        setKey( new StringBuffer( keyPrefix ).append( sys.getNextKey() ).toString() );
      }

      // Check for Actions and run through them
      // Save all Action to grafx action list
      int loc2 = ATtokenOps.findnextinstanceof( "action", tokens, loc );

      while ( loc2 != -1 ) {
        // The value is three tokens past "action"; a bare quote token there means an empty action.
        loc2 += 3;
        currenttoken =  ( tokens[loc2].equals("\"") ? "" : tokens[loc2] );
        addAction( currenttoken );
        loc2 = ATtokenOps.findnextinstanceof( "action", tokens, loc2 );
      }
      // The graphics share this actions vector, so later additions show without another call.
      grfxObj.setAction( actions );

      // Set the coordinates of the state view
      loc = ATtokenOps.findnextinstanceof( "view", tokens, loc );
      // View values sit 5, 11, 17 and 23 tokens past "view", six tokens apart per attribute, in
      // the order x, y, w, h.
      int x = Integer.parseInt( tokens[ loc+5 ] );
      int y = Integer.parseInt( tokens[ loc+11 ] );
      int h = Integer.parseInt( tokens[ loc+17 ] );
      int w = Integer.parseInt( tokens[ loc+23 ] );

      // The fourth token is w but is passed into setCoordinates' height slot, and h into width.
      setCoordinates( x, y, h, w );
    }
    else
      return;
   }

  /**
   * Constructor
   */
  public ATstate( double v, int keynum ) {
    super( v );
    setKey( new StringBuffer( keyPrefix ).append( keynum ).toString() );
    grfxObj = new ATstateGRFX();

  }

  public ATstate( String maml, double v, ATsystem sys ) {
    this( ATtokenOps.parseLine( maml ), v, sys );
  }

  /**
   * The copy gets its own graphics object.
   */
  public ATstate( ATstate cp ) { super( cp ); grfxObj = new ATstateGRFX(); }


  /////////////////////////////////////////////////////////////////////////
  // methods

  public void addAction( String a ) { actions.addElement( a ); return; }


  public boolean checkSelected( int x, int y ) {
    // Clicking clears the corner flag, which otherwise keeps the selection outline drawn.
    corner = false;

    if ( grfxObj.dist( x, y ) )
      return false;
    else
      return true;
  }


  /**
   * Draws the object
   */
  public void draw( Graphics g ) {
    if ( errorSelected )
      grfxObj.drawError( g );

    grfxObj.drawObject( g );

    if ( Selected || corner )
      grfxObj.drawSelected( g );
  }


  public Vector getActions() { return actions; }


  public Square getGrfx() { return grfxObj; }

  /**
   * used to retrun the objects MAML
   */
  public String getMAML() throws NullPointerException {
    String hold = "";
    Enumeration actions = returnActions();
    MAML = "";
    MAML += "\t\t\t\t<state" ;
    MAML += " name=\""+ name +"\"" ;
    MAML += " key=\"" + getKey() + "\"";

    while( actions.hasMoreElements() ) {
      hold = (String)actions.nextElement();
      MAML += " action=\"" + hold + "\"";
    }

    // The state tag is self-closed here yet a closing tag follows below.
    MAML += "/>\n";

    int[] c = grfxObj.getCoords();

    MAML += "\t\t\t\t\t<view" ;
    MAML += " x=\"" + c[0] + "\"" ;
    MAML += " y=\"" + c[1] + "\"" ;
    MAML += " w=\"" + c[2] + "\"";
    // c[2] is written as w and c[3] as h, the opposite of the read order.
    MAML += " h=\"" + c[3] + "\"/>\n";

    MAML += "\t\t\t\t</state>\n";

    return MAML;

  }

  /**
   * used to return the name of the state
   */
  public String getName() { return name; }


  /**
   * used to move the object
   */
  public void  move( int x, int y ) { grfxObj.move( x, y ); return; }


  public void  print( Graphics g )  { grfxObj.paint( g ); return; }

  /**
   * used to resize the object
   */
  public void resize( int x, int y ) { grfxObj.resize( x, y);
                                      // Resizing is followed by resetting the loop state to 0.
                                      grfxObj.resizeLoop( 0 );
                                      return; }

  /**
   *Returns all actions associated with this node
   */
  public Enumeration returnActions() {
    return actions.elements();
  }


  public void setAction( String s ) {
    if ( grfxObj == null )
      grfxObj = new ATstateGRFX();

    actions.add( s );
    grfxObj.setAction( actions );


    return;
  }


  /**
   * The list is shared with the caller and the graphics, not copied.
   */
  public void setActions( Vector list )   { actions = list; grfxObj.setAction( actions ); return; }


  /**
   * sets the coordinates for the state object
   */
  public void setCoordinates( int x, int y, int width, int height ) {
    if ( grfxObj == null )
      grfxObj = new ATstateGRFX();

    grfxObj.place( x, y, width, height );

    return;
  }

  /**
   * used to set the name for the object
   */
  public void setName( String s ) {
    if ( grfxObj == null )
      grfxObj = new ATstateGRFX();

    name = ATtokenOps.validName( s );
    grfxObj.setName( name );
    // Resetting Max lets a shorter name shrink the box; drawObject grows it again if needed.
    grfxObj.resetMax(); //hack required to adjust the width of the node.
    return;
  }

  /**
   * Used to find out how many transitions are coming out of the object
   */
  public int transitionCount()   { return grfxObj.lineCount(); }

  /**
   * keeps the name and actions of the graphics object up to date
   */
  public void updateText() {
    grfxObj.setName( getName() );
    grfxObj.setAction( getActions() );
    return;
  }


}
