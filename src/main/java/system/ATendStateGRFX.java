package system;

import java.awt.Color;
import java.awt.Graphics;

/** Stores the graphical information about the end state */

public class ATendStateGRFX extends Circle
{
    	
	/**
	 * A new end state starts at (400,100) until a saved position replaces it.
	 */
	public ATendStateGRFX()
	{
		set(400,100);
	}

	public ATendStateGRFX(ATendStateGRFX cp)
	{
		super(cp);
	}

	/** Draws a yellow oval behind the end state to mark an error
	 * @param g Graphics object that corresponds to panel
	 */
	public void drawError(Graphics g)
	{
		g.setColor(Color.yellow);
		
		// The highlight extends 10 pixels past each side, so it is 20 pixels larger than the
		// circle and centred on it.
		g.fillOval((int)(x1-10), (int)(y1-10), (int)(height+20), (int)(width+20));
	}

	/** Draws the end state itself
	 * @param g Graphics object that corresponds to panel
	 */
	public void drawObject(Graphics g)
	{
		g.setColor(new Color(255,0,0));
		g.fillOval((int)x1,(int)y1,(int)height,(int)width);
		g.drawOval((int)(x1-5),(int)(y1-5),(int)(height+10),(int)(width+10));
	}
	
	/** Draws a highlighted colored oval around selected
	 * @param g Graphics object that corresponds to panel
	 */
	public void drawSelected(Graphics g)
	{
		g.setColor(Color.blue);
		g.drawOval((int)(x1-5),(int)(y1-5),(int)(height+10),(int)(width+10));
	}
	
	public void paint(Graphics g)
	{
		// Print output is shifted by 75 pixels on both axes, the same offset the goal uses when
		// printing.
		g.setColor(new Color(255,0,0));
		g.fillOval((int)x1+75,(int)y1+75,(int)height,(int)width);
		g.drawOval((int)(x1-5)+75,(int)(y1-5)+75,(int)(height+10),(int)(width+10));
	}
}
