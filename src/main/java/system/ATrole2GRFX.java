/*
 * Holds a sequence-diagram role's drawing: a rounded name box with a vertical lifeline of length
 * px below it, plus the message graphics attached to it. drawObject sizes the box from the name
 * text and sets y2, the box bottom. Whenever center_x changes, moveConnections pushes the new
 * center into each attached message's x1 or x2. The box top y1 is static, so every instance shares
 * it, and place() changes it for all roles.
 */
package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATrole2GRFX 
{

	int x1, x2, y2; 
	static int y1 = 50;
	int length = 300;
	int center_x, center_y;
	int width, height;
	String name = "";
	private int Max = 60;
	/**
	 * Message graphics whose ends follow this role's center.
	 */
	Vector messages = null;
	
	public ATrole2GRFX ()
	{
		x1=50;
		width=50;
		center_x = x1+width/2;
		messages = new Vector();
	}
	
	public ATrole2GRFX (int n)
	{
		// The nth role starts 50 px right of the previous one; n=3 gives x1=120 and center_x=145.
		x1=20+(n-1)*50;
		width=50;
		center_x = x1+width/2;
		messages = new Vector();
	}
	
	public ATrole2GRFX (ATrole2GRFX cp)
	{
		
	}	
	
	public void addMessage(ATmessageGRFX message)
	{ messages.add(message); }
	
	/**
	 * Highest allowed message height, 20 px under the box; tip() is 20 px above the lifeline end.
	 * With y2=74 and length 300, base is 94 and tip is 354.
	 */
	public int base()
	{ return y2+20; }
	
	public boolean checkLineSelected(int x, int y)
	{
		int dx;
		if(x>center_x) dx = x - center_x;
		else dx = center_x - x;
		
		// Hits the lifeline within 4 px horizontally, strictly between the box bottom and the line
		// end.
		if( (dx<5) && (y>y2) && (y<y2+length) ) return true;
		
		return false;
	}
	
	public void deleteMe()
	{ 
		messages.removeAllElements();
		// After this, messages is null, so any later add, remove or query throws
		// NullPointerException.
		messages = null;
	}
	public void deleteMessage(ATmessageGRFX m)
	{ messages.remove(m); }

	public boolean dist(int x, int y)
	{
		// Strict inside-box test using x2 and y2 from the last drawObject or place.
		if((x1            < x) && 
		   (y1            < y) && 
		   (x             < x2) && 
		   (y 		      < y2))	return true;
		return false;
	}		
	
	public void drawObject (Graphics g)
	{
		g.getFont();
		FontMetrics fm = g.getFontMetrics();
		int textHeight = fm.getHeight();
		int textWidth = fm.stringWidth(name);
		
		// Width resets to 60 on every draw and widens to text width + 6 for long names; an 80 px
		// name gives width 86. Height is text height + 9.
		Max=60;
		width = Max;
		x2 = x1+Max;
		height = textHeight+9;
		y2 = y1+height;
		if (textWidth > Max)
		{
			Max = textWidth+6;
			width = Max;
			x2 = x1+Max;			
		}
		
		int oldcenter = center_x;
		center_x = x1 + width/2;
		// Attached arrows are updated only when the center actually moved.
		if(oldcenter!=center_x) moveConnections();
		
		int center = x1+(width-textWidth)/2;
		
		g.setColor(new Color(255,255,225));
		g.fillRoundRect(x1, y1, width, height,15,15);
		g.setColor(new Color(0,0,155));
		g.drawRoundRect(x1, y1, width, height,15,15);

		g.setColor(Color.black);
		g.drawString(name, center, y1+18);				
		g.drawLine(center_x,y2,center_x,y2+length);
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
	
	public int [] getCoords()
	{
		int [] c = new int [4];
		c[0] = center_x;
		c[1] = center_y;
		c[2] = width;
		c[3] = height;
		
		return c;
	}
	public int getLength()
	{ return length; }	
	public Enumeration getMessages()
	{ return messages.elements(); }
	public boolean hasNoMessages()
	{ return messages.isEmpty(); }
	public int lineEnd()
	{ return y2+length; };
	public int messageCount()
	{ return messages.size(); }
	public void move(int dx, int dy)
	{ 
		// dx is the new absolute center x; dy is unused.
		center_x = dx;
		x1 = center_x - width/2;
		x2 = x1+width;
		
		moveConnections();
	}

	public void moveConnections()
	{
		Enumeration m = messages.elements();
		while(m.hasMoreElements())
		{
			ATmessageGRFX message = (ATmessageGRFX) m.nextElement();
			// A message whose start is this role gets its tail moved; any other attached message
			// gets its head moved.
			if(message.start == this)
			{
				message.x1 = center_x;
				message.arrow();
			}
			else
			{
				message.x2 = center_x;
				message.arrow();				
			}
		}
	}

	public void place (int fx1, int fy1, int fx2, int fy2)
	{ 
		// Arguments are center x, center y, width and height. Writing the static y1 moves every
		// role's box top.
		x2 = fx1+fx2/2;
		y2 = fy1+fy2/2;
		x1 = fx1-fx2/2;
		y1 = fy1-fy2/2;
		center_x = fx1;
		center_y = fy1;
		width = fx2;
		height = fy2;
	}

	public void resetMax()
	{ Max=60; }

	public void setLength(int l)
	{ length = l; }
	public void setName(String s)
	{ name = s; }
	
	public int tip()
	{ return y2+length-20; }

	public int x2()
	{ return x2; }	
}
