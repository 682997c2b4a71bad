/*
 * Represents an end state as a table element, drawn by an ATendStateGRFX circle and keyed as
 * endstate@ plus a number. decodeMAML restores the key and position from a tokenized record, and
 * getMAML writes the name, key and circle center back out. draw layers the error marker, the
 * circle and the selection ring in that order.
 */
package system;

import java.awt.Graphics;
import java.util.Vector;

/**
 * This class stores end states for the agents.
 */
public class ATendState extends ATtableElement
{

	private ATendStateGRFX grfxObj = null;
	private final static String KEY_PREFIX = "endstate@";
	
	public ATendState(double v, int keynum)
	{
		super(v);
		
		setKey(KEY_PREFIX + keynum);
		grfxObj = new ATendStateGRFX();
	}

	public ATendState(ATendState cp)
 	{
 		super(cp);
 		grfxObj = new ATendStateGRFX();
 	}

	/**
	 * Returns the inverse of grfxObj.dist for (x,y) and, unlike the conversation class, changes no
	 * selection flag.
	 */
	public boolean checkSelected(int x, int y)
	{
		if(grfxObj.dist(x,y))
			return false;
		else
			return true;
	}

	public void decodeMAML(String source[])
	{
		int loc = ATtokenOps.findnextinstanceof("key",source,0);

		if(loc!=-1)
			setKey(source[loc+3]);
			
		loc = ATtokenOps.findnextinstanceof("pos", source, 0);
		
		// The pos attribute carries two values, read three and seven tokens after the attribute
		// name.
		if(loc != -1)
			setPos(Integer.parseInt(source[loc + 3]), Integer.parseInt(source[loc + 7]));
	}

	public void decodeMAML(String MAML)
	{
		decodeMAML(ATtokenOps.parseLine(MAML));
	}

	public void draw(Graphics g)
	{
		if(errorSelected)
			grfxObj.drawError(g);
	
		grfxObj.drawObject(g);
		
		if(Selected)
			grfxObj.drawSelected(g);
	}

	public Vector getActions()
	{
		return null;
	}

	public Square getGrfx()
	{
		return grfxObj;
	}

	public String getMAML() throws NullPointerException 
	{
		MAML ="";
		MAML+="\t\t\t\t<state";
		MAML+=" name=\""+ getName()+"\">\n";
		MAML+=" key=\"" + getKey() + "\"";

		MAML+=" \t\t\t\t <pos=\""+grfxObj.center_x+"\",\""+grfxObj.center_y+"\">\n";
		MAML+="\t\t\t\t</state>\n";

		return MAML;
	}

	public String getName()
	{
		return "EndState";
	}

	public void move(int x, int y)
	{
		grfxObj.move(x,y);
	}

	public void print(Graphics g)
	{
		grfxObj.paint(g);
	}

	public void resize(int x, int y)
	{
	
	}
	
	public void setKey(int keynum)
 	{
 		setKey(KEY_PREFIX + keynum);
 	}
 	
	public void setPos(int x, int y)
	{
		// Coordinates of zero or below are ignored, leaving the circle where it was.
		if(x>0 && y>0)
			grfxObj.set(x,y);
	}
}
