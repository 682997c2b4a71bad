/*
 * Models a message arrow between two roles of a sequence diagram, loaded from tokenized markup and
 * written back by getMAML. Position, drawing and hit testing are delegated to an ATmessageGRFX,
 * which is registered with each linked role's graphics so that moving a role moves the arrow ends.
 * The token constructors first run the (version, key number) constructor, then constructFromV1
 * fills in the name, key, roles and height.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;

public class ATmessage extends ATobject 	
{			
	private ATRole2 first, second;
	public boolean Selected = false;
	private ATmessageGRFX grfxObj;	
	
	/**
	 * Prefix for default keys; the (version, key number) constructor with keynum 7 sets the key
	 * "mess@7".
	 */
	final private static String ukh = "mess@";
	
	/**
	 * Starts from the key "mess@0" and fresh graphics via this(ver,0), then reads the value three
	 * tokens past "version"; only 1.0 or later is loaded, any lower version just prints a notice.
	 */
	public ATmessage(double ver, String [] tokens, ATseqDiag seqD, ATsystem sys)
	{
		this(ver,0);
		
		// Find the version and use the appropriate constructor
		// from there.
		int loc = ATtokenOps.findnextinstanceof("version", tokens,0);
		double v =Double.parseDouble(tokens[loc+3]);
		
		if(v>=1.0)  { constructFromV1(tokens, seqD, sys); }
		else {	System.out.println("Loading a version other than 1.");}
	}

	public ATmessage(double v, int keynum)
	{
		super(v);
		setKey(ukh + keynum);
		grfxObj = new ATmessageGRFX();	
	}
	
	public ATmessage(double ver, String x, ATseqDiag seqD, ATsystem sys)
	{
		this(ver,ATtokenOps.parseLine(x),seqD, sys);
	}
	
	/**
	 * The ATobject copy constructor copies nothing, so the copy has no roles and new, unlinked
	 * graphics.
	 */
	public ATmessage(ATmessage cp) 
	{
		super(cp);
		grfxObj = new ATmessageGRFX();
	}

	public boolean checkSelected(int x, int y)
	{
		return grfxObj.checkSelected(x,y);
	}	
	
	// Constructor from a certain version.  Used in conjunction 
	// with the generic constructor.
	public void constructFromV1(String [] tokens, ATseqDiag seqD, ATsystem sys)
	{
		// Each value sits three tokens after its keyword. An explicit key means the roles are
		// matched by key; without one, a new key comes from sys.getNextKey and the roles are
		// matched by full name.
		String fName = null, sName = null;
			
		// Get the message's name.
		int loc = ATtokenOps.findnextinstanceof("name", tokens, 0);		
		setName(tokens[loc+3]);
	
		// If we have a key set it now.
		boolean keybased = false;
		loc = ATtokenOps.findnextinstanceof("key", tokens, 0);		
		if(loc != -1)
		{	
			setKey(tokens[loc+3]);
			keybased = true;
		}
		else setKey("mess@" + sys.getNextKey());					
		
		// Find the first role's name.
		int hold = ATtokenOps.findnextinstanceof("first",tokens,12);
		// The "first" search begins at token 12 and the "second" search begins where "first" was
		// found, so "second" must come after "first".
		fName = tokens[hold+3];
		
		hold = ATtokenOps.findnextinstanceof("second",tokens,hold);
		sName = tokens[hold+3];
		
		// Now find those roles and set accordingly.
		if(seqD != null)
		{
			Enumeration roles = seqD.returnRoles();
			while (roles.hasMoreElements()) 
			{
				// Fields are assigned directly here; if several roles match, the last one wins.
				ATRole2 temp = (ATRole2) roles.nextElement();
				if(keybased)
				{
					if (temp.getKey().equals(fName))
					{ first = temp; }
					if (temp.getKey().equals(sName))
					{ second = temp; }
				}
				else
				{
					if (temp.getFullName() != null &&
						temp.getFullName().equals(fName))
					{ first = temp; }
					if (temp.getFullName() != null &&
						temp.getFullName().equals(sName))
					{ second = temp; }
				}
			}
		
			// If either role is missing, an error is printed and the message is not registered
			// with any role graphics.
			if(first == null)
			 { System.out.println("Error!!!  Role "+fName +" not found."); }
			else if(second == null)
			{ System.out.println("Error!!!  Role "+sName +" not found."); }
			else
			{
				// These calls register grfxObj with each role's graphics, which the direct field
				// assignment above did not do.
				setFirst(first);
				setSecond(second);
				// Finally set the graphics.
				grfxObj.refresh(first.getGrfx(), second.getGrfx());
			}
		}// end if seqD != null
		
		// Load the height.
		hold = ATtokenOps.findnextinstanceof("view", tokens, hold);
		// Runs even when seqD is null or a role was missing. It overrides the default y set by
		// refresh, so arrow() must follow to recompute the arrowhead.
		grfxObj.y = Integer.parseInt(tokens[hold+6]);
		grfxObj.arrow();
	}
		
	public void deleteMe()
	{ 
		grfxObj.deleteMe(); 
	}
	public void draw(Graphics g)
	{
		grfxObj.draw(g);
		if(Selected){ grfxObj.drawSelected(g); }
	}
	
	public ATRole2 getFirstRole()
	{ return first; }
	public int getHeight()
	{ return grfxObj.y; }
	/**
	 * Rebuilds the cached MAML on every call. A null role throws NullPointerException.
	 */
	public String getMAML() throws java.lang.NullPointerException
	{
		MAML = "";
		MAML+="\t\t\t<message";
		MAML+=" version=\"" + Double.toString(version) + "\"";
		MAML+=" name=\"" + name + "\"";
		MAML+=" key=\"" + getKey() +"\"";
		MAML+=" first=\"" + first.getKey() + "\"";
		MAML+=" second=\"" + second.getKey() + "\"";	
		MAML+="\n\t\t\t<view";
		MAML+=" y =\"" + grfxObj.y + "\"";
		MAML+= "</message>";
		return MAML;
	}
	public String getName()
	{ return name; }
	public ATRole2 getSecondRole()
	{ return second; }
	public void move(int dy)
	{ grfxObj.move(dy); }
	/**
	 * Puts the message in slot n under the first role: y = box bottom + 30 + (n-1)*15.
	 */
	public void refresh(int n)
	{ grfxObj.refresh(getFirstRole().getGrfx(), getSecondRole().getGrfx(), n); }	
	public void setFirst(ATRole2 f)
	{
		// Rejects null and the current second role, so both ends never share one role. The
		// graphics move from the old role's list to the new one's.
		if((f!=null)&&(f!=second))
		{
			// Disconnect the old.	
			if(first != null)
			{ first.getGrfx().deleteMessage(grfxObj); }
			
			first = f;
			first.getGrfx().addMessage(grfxObj);	
			
			// Finally set the graphics.
			if(second != null)
			{ grfxObj.refresh(first.getGrfx(), second.getGrfx()); }
		}
	}
	public void setHeight(int h)
	{ grfxObj.setHeight(h); }
	public void setName(String n)
	{ name = ATtokenOps.validName(n); grfxObj.setName(name); }
	public boolean setSecond(ATRole2 r)
	{
		// Returns false for null or the current first role. The first role must already be set,
		// because the refresh reads first.getGrfx().
		if((r!=null)&&(r!=first))
		{
			// Disconnect the old.	
			if(second != null)
			{ second.getGrfx().deleteMessage(grfxObj); }
			
			second = r;
			second.getGrfx().addMessage(grfxObj);	
			
			// Finally set the graphics.
		grfxObj.refresh(first.getGrfx(), second.getGrfx());
		return true;
		}
		
		return false;
	}
	
	
}
