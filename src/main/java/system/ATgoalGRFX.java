package system;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** Stores the graphical information about the Goal */
class ATgoalGRFX extends Square implements Serializable
{
	private String name="";
	private int x,y, Max=60, center;
	private double version;
	private Vector strings=new Vector();

	public ATgoalGRFX(double v)
	{
		name=" ";
		version=v;
	}

	public ATgoalGRFX(ATgoalGRFX cp)
	{
		super(cp);
		name=cp.name;
		version=cp.version;
	}

	public void autosize(Graphics g)
	{
		String s=name;

		g.getFont();
		FontMetrics fm = g.getFontMetrics();

		int textWidth=fm.stringWidth(s);
		int textHeight=fm.getHeight();

		resetMax(); //reset the maximum for the string length
		strings.removeAllElements();
		String hold1 = name;
		String hold2;
		int n=2;

		
		// From version 1.8, lines wrap at about 20 characters, breaking at the last space before
		// the limit. A word with no space is cut at 19 characters plus a hyphen.
		if(version>=1.8)
		{
			int k=20;
			// Only names longer than 30 characters are split into many lines. Shorter ones split
			// once at the last space within the first two thirds, or stay on one line.
			if(hold1.length() > 1.5*k)
			{
				int index=-1;
				n=1;
				while(hold1.length()>k)
				{
					index=hold1.lastIndexOf(" ",k);
				
					if(index>=0)
					{
						strings.add(hold1.substring(0,index));
						hold1 = hold1.substring(index+1);
						n++;
					}
					else
					{
						hold2 = hold1.substring(0, k-1) +"-";
						strings.add(hold2);
						hold1 = hold1.substring(k-1);
						n++;
					}
				}
				strings.add(hold1);
				// n counts rows for the height, and at least two rows are always reserved. A
				// 50-character name wrapped into three lines gives n=4, so one blank row is added
				// to the height.
				if(n<2)	n=2;
			}
			else
			{
				k=(int)(0.66*hold1.length());
				int index=hold1.lastIndexOf(" ",k);
				if(index >= 0)
				{
					strings.add(hold1.substring(0,index));
					strings.add(hold1.substring(index+1));
				}
				else
					strings.add(hold1);
			}
		}
		else
		{
			int index=-1;
			int length=hold1.length();
	
			// Before version 1.8, n is always 2 here, so the text is cut into two lines near the
			// middle, at the next space.
			if(n>1)
			{
				int L=length/n;
	
				int current=L;
	
				for(int i=1;i<n;i++)
				{
				
					if(hold1.length()>1)
					{
						int k;
						if(L>5)
						{
							hold2 = hold1.substring(current);
							k=current;
						}
						else
						{
							hold2 = hold1.substring(current-1);
							k=current-1;
						}
					
						 index=hold2.indexOf(" ");
						 int j;
	
						 if(index>=0)
							j=index+k; //if length the folding line is adjusted
						else
							j=k+hold2.length();
	
						String newS=hold1.substring(0,j);
	
						if(index>=0) //if the is a space at the fold hold1 is changed
							hold1 = hold1.substring(j);
						strings.add(newS);
					}
					else
						index=1; //do not put in an additional entry
				}
				if(index>=0)
					strings.add(hold1);
			}
			else strings.add(name);
		}

		Enumeration rows=strings.elements();

		while(rows.hasMoreElements())
		{
			String hold=(String) rows.nextElement();

			 textWidth = fm.stringWidth(hold);

			// Width fits the widest row plus 9 pixels of padding, but never drops below the 60
			// pixels set by resetMax.
			if(textWidth+9 > Max)
				Max = textWidth+9;
		}

		width=Max;

		x2 = x1+Max;
		height=textHeight*n + 5;
		y2=y1+height;

		// This uses the width of the last row measured, not of the full name, so the centre used
		// for printing follows that row.
		center = x1+(width-textWidth)/2;

		center_x=((x1+x2)/2);
		center_y=((y1+y2)/2);

		refresh();
	}

	/** Draws a highlighted colored rectangle around selected
	 * @param g Graphics object that corresponds to panel
	 */
	public void drawHighlighted(Graphics g)
	{
		g.setColor(Color.yellow);

		g.drawLine(x1-2,y1-2,x2+2,y1-2);
		g.drawLine(x2+2,y1-2,x2+2,y2+2);
		g.drawLine(x2+2,y2+2,x1-2,y2+2);
		g.drawLine(x1-2,y2+2,x1-2,y1-2);
		
		g.drawLine(x1+2,y1+2,x2-2,y1+2);
		g.drawLine(x2-2,y1+2,x2-2,y2-2);
		g.drawLine(x2-2,y2-2,x1+2,y2-2);
		g.drawLine(x1+2,y2-2,x1+2,y1+2);

		g.drawLine(x1-1,y1-1,x2+1,y1-1);
		g.drawLine(x2+1,y1-1,x2+1,y2+1);
		g.drawLine(x2+1,y2+1,x1-1,y2+1);
		g.drawLine(x1-1,y2+1,x1-1,y1-1);
		
		g.drawLine(x1+1,y1+1,x2-1,y1+1);
		g.drawLine(x2-1,y1+1,x2-1,y2-1);
		g.drawLine(x2-1,y2-1,x1+1,y2-1);
		g.drawLine(x1+1,y2-1,x1+1,y1+1);
	}

	public void drawObject(Graphics g)
	{
		drawObject(g,false);
	}

	/** Draws the goal itself
	 * @param greyed whether the goal is missing an agent
	 * @param g Graphics object that corresponds to panel
	 */
	public void drawObject(Graphics g, boolean greyed)
	{
		String s=name;

		g.getFont();
		FontMetrics fm = g.getFontMetrics();

		fm.stringWidth(s);
		int textHeight=fm.getHeight();
		
		// Resizing runs on every draw, so the box always matches the current name and font.
		autosize(g); // this resizes the goal to match the text

		Color c;
		if(greyed) c=new Color(192,192,192);
		else c=new Color(210,232,255);
		g.setColor(c);

		g.fillRect(x1,y1,width,height);

		g.setColor(new Color(0,0,130));
		g.drawLine(x1,y1,x2,y1);
		g.drawLine(x2,y1,x2,y2);
		g.drawLine(x2,y2,x1,y2);
		g.drawLine(x1,y2,x1,y1);

		// draw text
		g.setColor(Color.black);
		
		Enumeration rows = strings.elements();
		int j=0;

		while(rows.hasMoreElements())
		{
			String hold=(String) rows.nextElement();
			
			g.drawString(hold,(int)(x1+5),(int)(y1+13+j*textHeight));
			j++;
		}
	}

	/** Draws a highlighted colored rectangle around selected
	 * @param g Graphics object that corresponds to panel
	 */
	public void drawSelected(Graphics g)
	{
		Color t=new Color(255,170,71); //Colour of the selection rectangle
		g.setColor(t);

		g.drawLine(x1-1,y1-1,x2+1,y1-1);
		g.drawLine(x2+1,y1-1,x2+1,y2+1);
		g.drawLine(x2+1,y2+1,x1-1,y2+1);
		g.drawLine(x1-1,y2+1,x1-1,y1-1);
		
		g.drawLine(x1+1,y1+1,x2-1,y1+1);
		g.drawLine(x2-1,y1+1,x2-1,y2-1);
		g.drawLine(x2-1,y2-1,x1+1,y2-1);
		g.drawLine(x1+1,y2-1,x1+1,y1+1);
	}

	public String getName()
	{
		return name;
	}
	
	public void paint(Graphics g)
	{
		//Draw default goal rectangle for printing
		g.drawRect((int)x1+75,(int)y1+75,(int)width,(int)height);
		// This compares references, so only the literal empty string is skipped; the constructor
		// sets name to " ".
		if(name!="")
			g.drawString(name,center+75,(int)y1+13+75);
	}

	public void resetMax()
	{
		Max=60;
	}

	public void setName(String s)
	{
		name=s;
	}

	public void setVersion(double v)
	{
		version=v;
	}
}
