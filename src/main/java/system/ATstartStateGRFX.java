/*
 * Draws the start-state circle in four ways: a yellow error halo, the green body, a red selection
 * outline, and a copy shifted 75 pixels right and down for printing.
 */
package system;

import java.awt.Color;
import java.awt.Graphics;

public class ATstartStateGRFX
extends Circle
{
  /////////////////////////////////////////////////////////////////////////
  // constructor

  public ATstartStateGRFX( )
  {
    set( 100, 100 );
  }

  public ATstartStateGRFX( ATstartStateGRFX cp ){ super( cp ); }


  /////////////////////////////////////////////////////////////////////////
  // methods

  public void drawError( Graphics g )
  {
    g.setColor( Color.yellow );
    // The oval grows 5 pixels on each side, so the halo stays visible once ATstartState.draw
    // paints the body over it.
    g.fillOval( x1-5, y1-5, height+10, width+10 );
  }


  public void drawObject( Graphics g )
  {
    g.setColor( new Color( 0, 150, 0 ) );
    g.fillOval( x1, y1, height, width );
  }


  public void drawSelected( Graphics g )
  {
    g.setColor( Color.red );
    g.drawOval( x1-1, y1-1, height+1, width+1 );
  }


  public void paint( Graphics g )
  {
    g.setColor( new Color( 0, 150, 0 ) );
    // The 75-pixel shift matches ATstateGRFX.paint, so printed states line up with each other.
    g.fillOval( x1 + 75, y1 + 75, height, width );
  }

}
