package system;

import java.awt.Graphics;
import java.util.Vector;

public class ATstartState
extends ATtableElement
{
  /////////////////////////////////////////////////////////////////////////
  // data members

  private ATstartStateGRFX grfxObj = null;
  private static final String keyPrefix = "startstate@";

  /////////////////////////////////////////////////////////////////////////
  // the constructor functions

  /**
   * The constructor that allocate an object
   */
  public ATstartState( double ver, int keynum ) {
    super( ver );
    setKey( new StringBuffer( keyPrefix ).append( keynum ).toString() );
    grfxObj = new ATstartStateGRFX();
    return;
  }


  /**
   * The copy gets its own graphics object.
   */
  public ATstartState( ATstartState cp ) { super( cp ); grfxObj = new ATstartStateGRFX(); }


  /////////////////////////////////////////////////////////////////////////
  // methods

  public boolean checkSelected( int x, int y )
  {
    // dist returning true means the point is outside the circle, so the result is inverted.
    if ( grfxObj.dist( x, y ) )
      return false;
    else
      return true;
  }


  // helper methods for the file persistence functionality

  public void decodeMAML( String[] tokens )
  {
    int loc = ATtokenOps.findnextinstanceof( "key", tokens, 0 );
    // Key and pos are each searched from the start; an absent tag leaves the current value
    // unchanged.
    if ( loc != -1 )
      setKey( tokens[ loc+3 ] );

    loc = ATtokenOps.findnextinstanceof( "pos", tokens, 0 );
    if ( loc != -1 )
      setPos( Integer.parseInt( tokens[ loc+3 ] ), Integer.parseInt( tokens[ loc+7 ] ) );

    return;
  }

  public void decodeMAML( String MAML )
  {
    decodeMAML( ATtokenOps.parseLine( MAML ) );
    return;
  }


  /**
   * used to display the start state
   */
  public void draw( Graphics g )
  {
    if ( errorSelected )
      grfxObj.drawError( g );

    grfxObj.drawObject( g );

    if ( Selected )
      grfxObj.drawSelected( g );
  }


  /**
   * Start states hold no actions; callers must handle null.
   */
  public Vector getActions() { return null; } // do nothing really


  public Square getGrfx() { return grfxObj; }

  /**
   * returns the MAML for this node
   */
  public String getMAML() throws NullPointerException
  {
    MAML = "";
    MAML += "\t\t\t\t<state" ;
    MAML += " name=\""+ getName() +"\">\n";
    MAML += " key=\"" + getKey() + "\"";
    // Only the centre is written, as setPos reads it; size comes from the default graphics.
    MAML += " \t\t\t\t pos=\"" + grfxObj.center_x + "\",\"";
    MAML += grfxObj.center_y + "\">\n\t\t\t\t</state>\n";
    return MAML;
  }

  /**
   * returns the name of this state
   */
  public String getName() { return "StartState"; }


  /**
   * move it... 
   */
  public void  move( int x, int y ) { grfxObj.move( x, y ); return; }


  public void  print( Graphics g )  { grfxObj.paint( g ); return; }

  /**
   * DOES nothing
   */
  public void resize( int x, int y ) {return;}


  /**
   * set the key for this object
   */
  public void setKey( int keynum ) {
    setKey( new StringBuffer( keyPrefix ).append( keynum ).toString() );
    return;
  }

  /**
   * set's the position on the state object
   */
  public void setPos( int x, int y )
  {
    // Zero or negative coordinates are ignored, so a start state can never be placed at the canvas
    // edge.
    if ( x > 0 ) // check for bad values
    {
      if ( y > 0 )
        grfxObj.set( x, y );
    }
    return;
  }

}
