/*
 * Holds the geometry of one message arrow: a horizontal line at height y from x1 (start role
 * center) to x2 (end role center), with its head at x2. refresh copies the centers from two role
 * graphics, and the role graphics later write x1 or x2 directly when they move. draw uses the
 * cached arrowhead points, so arrow() must be re-run after any change to x1, x2 or y.
 */
package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ATmessageGRFX
{
	ATrole2GRFX start, end;
	int x1, x2, y;
	String name;
	int x1f,y1f,y2f;
	
	public ATmessageGRFX()
	{
		
	}
	
	public ATmessageGRFX(ATmessageGRFX cp)
	{
		
	}	
	
	public void arrow()
	{
		// The head points sit 10 px back from x2 toward x1, 5 px above and below; x1=45, x2=145,
		// y=109 gives (135,104) and (135,114).
		if(x2>x1)
		x1f = x2 - 10;
		else
		x1f = x2 + 10;
		
		y1f = y - 5;
		y2f = y + 5;
	}
	
	public boolean checkSelected(int x, int y)
	{
		int diff = 50;
		// Strict bounds: a click exactly on an end, or on a zero-length arrow, never selects.
		// Vertically it must be within 7 px.
		if( (x<x2&&x>x1) || (x>x2&&x<x1) ) // Is within x bounds.
		{ 	
			diff = y - this.y;
			if((diff<8)&&(diff>-8) )return true;
		}
		return false;
	}
	
	public void deleteMe()
	{ 
		start.deleteMessage(this);
		end.deleteMessage(this);
	}
	
	public void draw(Graphics g)
	{
		g.getFont();
		FontMetrics fm = g.getFontMetrics();
		int textWidth = fm.stringWidth(name);
		
		// Draw a line.
		g.setColor(Color.red);
		g.drawLine(x1,y,x2,y);
		g.setColor(Color.black);
		
		// Draw some arrow heads.
		g.drawLine(x2,y,x1f,y1f);
		g.drawLine(x2,y,x1f,y2f);		
		g.drawString(name,(x1+x2)/2-textWidth/2,y-5);
	}
	
	public void drawSelected(Graphics g)
	{
		g.setColor(Color.yellow);
		g.drawLine(x1,y-1,x2,y-1);	
		g.drawLine(x1,y+1,x2,y+1);	
	}
	
	public void move(int dy)
	{ 
		// dy is an absolute height, clamped between the start role's base() and tip().
		y = dy;
		if(y < start.base()) y = start.base();
		if(y > start.tip())	 y = start.tip();
		arrow(); 
	}
	
	public void refresh(ATrole2GRFX startR, ATrole2GRFX endR)
	{
		start = startR;
		end = endR;
		x1 = start.center_x;
		x2 = end.center_x;
		// Default height is 30 px below the start role's box bottom.
		y = startR.y2+30;	
		arrow();
	}
	
	
	public void refresh(ATrole2GRFX startR, ATrole2GRFX endR, int n)
	{
		start = startR;
		end = endR;
		x1 = start.center_x;
		x2 = end.center_x;
		y = startR.y2+30 +(n-1)*15;	
		arrow();
	}	
	public void setHeight(int h)
	{ y = h; arrow();}
	public void setName(String n)
	{ name = n; }
}
