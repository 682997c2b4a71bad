/*
 * Draws a role box for a goal listing: a name header, then one row per goal number from the goals
 * vector. The corner and size fields it uses come from Square. drawObject stores the font metrics
 * and then calls bounds, so bounds does nothing until the first draw.
 */
package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATroleGRFX extends Square
{
	String name = "";
	/**
	 * x doubles as the goal row index in drawObject.
	 */
	int  x, y, Max = 60, MaxH = 60, center;
	Vector goals = null;
	FontMetrics fm;
	
	public ATroleGRFX ()
	{ goals = new Vector(); }	
	
	/**
	 * The goals vector is copied, so the copy can add or remove goals independently. fm is not
	 * copied, so bounds is a no-op until the copy is drawn.
	 */
	public ATroleGRFX (ATroleGRFX cp)
	{ super(cp); name = cp.name; Max = cp.Max; MaxH = cp.MaxH; center = cp.center; goals = new Vector(cp.goals); }	
	
	public void bounds()
	{
		// Width calculations.
		if(fm!= null)
		{
			// Width starts at 60 and height limit at 50 on each pass, although MaxH initially is
			// 60.
			resetMax();
			int textWidth = fm.stringWidth(name);
			int textHeight= fm.getHeight();
					
			
			width = Max;
			x2 = x1+Max;
			if (textWidth > Max)
			{
				Max = textWidth+5;
				width = Max;
				x2 = x1+Max;
			}
		
			// The widest goal number can widen the box further, to its text width + 5.
			Enumeration r = goals.elements();
			while(r.hasMoreElements())
			{
				ATGoal goal = (ATGoal) r.nextElement();
				String gname = goal.getNum();
				textWidth = fm.stringWidth(gname);
				if(textWidth > Max)
				{
					Max = textWidth+5;
					width = Max;
					x2 = x1+Max;
				}
			}
		
			// Height calculations.
			int num = goals.size();
			// One row for the name and one per goal, plus 3 px; 3 goals at text height 15 give 63.
			// Height changes only when this exceeds MaxH, otherwise it keeps its old value.
			int h = (num+1)*textHeight+3;
			if(h>MaxH)
			{
				MaxH = h;
				height = h;
			}
			y2 = y1+height;
			
			// Text offset.
			textWidth = fm.stringWidth(name);
			center = x1+(width-textWidth)/2;
		}
	}
	
	public void drawHighlighted(Graphics g)
	{
		// Two yellow frames, 2 px outside and 2 px inside the box, drawn over the 1 px pair below.
		g.setColor(Color.yellow);
		g.drawLine(x1-2, y1-2, x2+2, y1-2);
		g.drawLine(x2+2, y1-2, x2+2, y2+2);		
		g.drawLine(x2+2, y2+2, x1-2, y2+2);		
		g.drawLine(x1-2, y2+2, x1-2, y1-2);	
		g.drawLine(x1+2, y1+2, x2-2, y1+2);
		g.drawLine(x2-2, y1+2, x2-2, y2-2);		
		g.drawLine(x2-2, y2-2, x1+2, y2-2);		
		g.drawLine(x1+2, y2-2, x1+2, y1+2);	
		
		g.drawLine(x1-1, y1-1, x2+1, y1-1);
		g.drawLine(x2+1, y1-1, x2+1, y2+1);		
		g.drawLine(x2+1, y2+1, x1-1, y2+1);		
		g.drawLine(x1-1, y2+1, x1-1, y1-1);	
		g.drawLine(x1+1, y1+1, x2-1, y1+1);
		g.drawLine(x2-1, y1+1, x2-1, y2-1);		
		g.drawLine(x2-1, y2-1, x1+1, y2-1);		
		g.drawLine(x1+1, y2-1, x1+1, y1+1);	
	}
	
	public void drawObject (Graphics g)
	{
		g.getFont();
		fm = g.getFontMetrics();
		int textWidth = fm.stringWidth(name);
		int textHeight= fm.getHeight();

		// Bounds
		bounds();
		
		// Box body and border.
		g.setColor(new Color(250,250,230));
		g.fillRect(x1, y1, width, height);
		g.setColor(new Color(0,0,130));
	
		g.drawLine(x1, y1, x2, y1);
		g.drawLine(x2, y1, x2, y2);	
		g.drawLine(x2, y2, x1, y2);	
		g.drawLine(x1, y2, x1, y1);				
		
		// Line below the name area.
			g.drawLine(x1, y1+textHeight+3, x2, y1+textHeight+3);

		// Rect body.
		int i = height/3;
		g.setColor(Color.black);

		g.drawString(name, center, y1+13);				

		x=0;
		while(x<goals.size())
		{
			ATGoal goal = (ATGoal) goals.elementAt(x);
			String gName = goal.getNum();
			// Goal k sits at y1 + (2+k)*textHeight, so the first goal is on the second text row,
			// under the header line.
			g.drawString(gName, x1+2, y1+(2+x)*textHeight );
			x++;
		}
	}	

	public void drawSelected(Graphics g)
	{
		g.setColor(new Color(255, 170, 71));
		g.drawLine(x1-1, y1-1, x2+1, y1-1);
		g.drawLine(x2+1, y1-1, x2+1, y2+1);		
		g.drawLine(x2+1, y2+1, x1-1, y2+1);		
		g.drawLine(x1-1, y2+1, x1-1, y1-1);	
		g.drawLine(x1+1, y1+1, x2-1, y1+1);
		g.drawLine(x2-1, y1+1, x2-1, y2-1);		
		g.drawLine(x2-1, y2-1, x1+1, y2-1);		
		g.drawLine(x1+1, y2-1, x1+1, y1+1);	
	}	
	
	public String getName()
	{ return name; }
	
	public void paint(Graphics g)
	{
		// Draws an outline copy shifted 75 px right and down.
		g.drawRect(x1+75,y1+75,width,height);
		if (name != "") g.drawString(name, center+75,y1+13+75);
	}
	public void resetMax()
	{ Max=60; MaxH = 50;}
	public void setName(String s)
	{name = s;}
}
