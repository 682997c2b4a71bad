/*
 * Models a directed link between two ATagent2 objects and keeps its drawn line in an ATconv2GRFX
 * object, to which the drawing, hit-test and point-editing calls forward. It is built either
 * directly from two agents or from a tokenized MAML record. For a record, constructFromV1 resolves
 * the agent references against the system's agent instances and restores the stored line points.
 * getMAML writes the agents back by key, so saved records reload through the key-matching path.
 * The Selected flag, set by checkSelected, decides whether draw adds the selection highlight.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATconversation2 extends ATobject
{
	private ATagent2 agent1;
	private ATagent2 agent2;

	private ATconv2GRFX grfxObj;

	public boolean Selected;

	/**
	 * Keys built here take the form conv2@ followed by a number, e.g. conv2@7.
	 */
	private final static String KEY_PREFIX = "conv2@";

	/**
	 * Chains to the keyed constructor with key number 0 as the first key. When the record's
	 * version is at least 1.0, constructFromV1 then replaces that key and fills in the agents and
	 * points; a lower version leaves the object with only those defaults.
	 */
	public ATconversation2(double ver, String source[], ATsystem sys)
	{
		this(ver, 0);

		int loc=ATtokenOps.findnextinstanceof("version", source, 0);
		// The version value sits three tokens after the attribute name, the same offset used below
		// for the name, key and agent attributes.
		double v=Double.parseDouble(source[loc+3]);

		if(v>=1.0)
		{
			constructFromV1(source, sys);
		}
		else
		{
			System.out.println("Loading a version other than 1");
		}
	}

	public ATconversation2(double v, int keynum)
	{
		super(v);

		setKey(KEY_PREFIX + keynum);
		// Appends a DOCTYPE line to the inherited header that names a DTD file carrying this
		// object's version number.
		MAMLheader += "<!DOCTYPE conversation SYSTEM \"atconversation" + Double.toString(getVersion()) +".dtd\">\n";
		grfxObj = new ATconv2GRFX();
		Selected = false;
	}

	public ATconversation2(double ver, String cleaned, ATsystem sys)
	{
		this(ver, ATtokenOps.parseLine(cleaned), sys);
	}

	public ATconversation2(ATagent2 first, ATagent2 second, double v, int keynum)
	{
		this(v, keynum);

		agent1=first;
		agent2=second;
		setCoordinates(first, second);
	}

	/**
	 * Shares cp's agent references but gets a new ATconv2GRFX instead of cp's, so the line points
	 * and placement must be set again, e.g. through setCoordinates.
	 */
	public ATconversation2(ATconversation2 cp)
	{
		super(cp);
		grfxObj = new ATconv2GRFX();
		agent1 = cp.agent1;
		agent2 = cp.agent2;
		Selected = cp.Selected;
	}

	/** see method in ATconv2GRFX */
	public void addPoint(int x, int y)
	{
		grfxObj.addPoint(x,y);
	}

	/** see method in ATconv2GRFX */
	public void arrange_pts()
	{
		grfxObj.arrange_pts();
	}

	public Vector buildVerificationTable()
	{
		return null;
	}

	/** see method in ATconv2GRFX */
	public boolean checkAgent(ATagent agent)
	{
		boolean match=grfxObj.checkMatch(agent.getGrfx());
		return match;
	}

	/**
	 * Selected records whether grfxObj.dist reports a hit at (x,y); the returned value is the
	 * opposite of that hit result.
	 */
	public boolean checkSelected(int x, int y)
	{
		if(grfxObj.dist(x,y))
		{
			Selected=true;
			return false;
		}
		else
		{
			Selected=false;
			return true;
		}
	}

	public void constructFromV1(String source[], ATsystem sys)
	{
		int loc=ATtokenOps.findnextinstanceof("version",source,0);
		double v=Double.parseDouble(source[loc+3]);

		ATagent2 agent1=null, agent2=null;
		String a1name, a2name;

		// An unnamed connection is written as "null"; it keeps no label.
		loc=ATtokenOps.findnextinstanceof("name", source, loc);
		if(!source[loc+3].equals("null"))
			setName(source[loc+3]);

		// Decides how the Agent1/Agent2 values are matched: against agent keys when the record has
		// a key attribute, otherwise against agent fnames.
		boolean keybased=false;

		loc=ATtokenOps.findnextinstanceof("key", source, 0);

		if(loc!=-1)
		{
			setKey(source[loc+3]);
			keybased=true;
		}
		else
		{
			// A record without a key gets a fresh one from the system's counter.
			setKey(KEY_PREFIX + sys.getNextKey());
		}

		int start = ATtokenOps.findnextinstanceof("description",source,15);
		int end   = ATtokenOps.findnextinstanceof("/description",source,start+2);

		loc=ATtokenOps.findnextinstanceof("Agent1",source,end+2);
		a1name=source[loc+3];

		loc=ATtokenOps.findnextinstanceof("Agent2",source,loc+2);
		a2name=source[loc+3];

		Enumeration agents=sys.returnAgentInstances();

		// Each agent is tested against both names, so one agent can fill both ends; with duplicate
		// matches the last one enumerated wins.
		while(agents.hasMoreElements())
		{
			ATagent2 agent=(ATagent2) agents.nextElement();

			if(keybased)
			{
				if(agent.getKey().equals(a1name))
					agent1=agent;
				if(agent.getKey().equals(a2name))
					agent2=agent;
			}
			else
			{
				if(agent.getFname().equals(a1name))
					agent1=agent;
				if(agent.getFname().equals(a2name))
					agent2=agent;
			}
		}

		// If either agent is not found, setCoordinates is skipped, so the agent fields and the
		// line placement are not set by this call.
		if(agent1 == null)
			System.out.println("Error!!!  Agent "+a1name+" not found.");
		else if(agent2 == null)
			System.out.println("Error!!!  Agent "+a2name+" not found.");
		else
			setCoordinates(agent1,agent2);

		loc=ATtokenOps.findnextinstanceof("view",source,loc+2);

		int j=0;

		// With no view element found, j stays 0 and no point values are read.
		if(loc>0)
		{
			j=Integer.parseInt(source[loc+5]);
			loc+=5;
		}

		// Stored points are restored only for versions above 1; at exactly 1.0 the line keeps the
		// placement made by setCoordinates.
		if(v>1)
		{
			int xpos[]=new int[j];
			int ypos[]=new int[j];

			// Each coordinate value lies six tokens past the previous one, so x and then y are
			// read for each point and loc advances by 12 per point; for j=2, four values are read.
			for(int i=0; i<j; i++)
			{
				xpos[i]=Integer.parseInt(source[loc+6]);
				loc+=6;
				ypos[i]=Integer.parseInt(source[loc+6]);
				loc+=6;
			}
			grfxObj.initializePoints(xpos,ypos);
			grfxObj.Arrow();
		}
	}

	public void deleteMe()
	{
		grfxObj.deleteMe();
	}

	public void draw(Graphics g)
	{
		if(grfxObj!=null)
		{
			grfxObj.drawLine(g);
			if(Selected)
				grfxObj.drawSelected(g);
		}
	}

	/** the initiator is the first point in the line */
	public ATagent2 getInitiator()
	{
		return agent1;
	}

	/**
	 * Both agents must be set, since agent1.getKey() and agent2.getKey() are called. Agents are
	 * written by key, which matches the key-based lookup in constructFromV1.
	 */
	public String getMAML() throws NullPointerException
	{
		MAML="";

		MAML+="\n\t<conversation2";
		MAML+=" version=\""+ Double.toString(version) +"\"";
		MAML+=" name=\""+ name +"\">\n";
		MAML+=" key=\"" + getKey() + "\"";

		MAML+="\t\t<description>\n\t\t";
		MAML+=getDescription();
		MAML+="\n\t\t</description>\n";

		MAML+="Agent1=\""+agent1.getKey()+"\"";
		MAML+="Agent2=\""+agent2.getKey()+"\"\n";

		MAML+="\n\t\t<view";

		// Writes the point count, then the pairs x0,y0, x1,y1 and so on, followed by the line type
		// and the two end positions.
		MAML+=" n_pts=\""+grfxObj.n()+"\"";
		for(int j=0; j<grfxObj.n(); j++)
		{
			MAML+=" x"+j+"=\""+grfxObj.x(j)+"\"";
			MAML+=" y"+j+"=\""+grfxObj.y(j)+"\"";
		}
		MAML+=" linetype =\""+grfxObj.type()+"\"";
		MAML+=" POS1 =\""+grfxObj.pos1+"\" \""+grfxObj.num1+"\"";
		MAML+=" POS2 =\""+grfxObj.pos2+"\" \""+grfxObj.num2+"\"/>\n";

		MAML+="\t\t</participant>\n";
		MAML+="\t</conversation2>\n";

		return MAML;
	}

	public String getName()
	{
		return name;
	}

	/** the responder is the last point in the line */
	public ATagent2 getResponder()
	{
		return agent2;
	}

	public void integrateKBInfo(String line, ATsystem sys)
	{
		String source[]=ATtokenOps.parseLine(line);

		// Expects the version value at token index 6 of the parsed line, and rebuilds only when it
		// equals this object's version exactly.
		double v=Double.parseDouble(source[6]);

		if(v==version)
		{
			constructFromV1(source, sys);
		}
		else
		{
			System.out.println("Loading a version other than 1");
		}
	}

	/** see method in ATconv2GRFX */
	public void movePoint(int x, int y)
	{
		grfxObj.movePoint(x,y);
	}

	//Printing
	public Graphics print(Graphics g)
	{
		grfxObj.paint(g);
		return g;
	}

	/** see resize in ATconv2GRFX */
	public void resize(ATagent agent)
	{
		grfxObj.resize(agent.getGrfx());
	}

	public void resize(ATagent2 ag)
	{
		grfxObj.resize(ag.getGrfx());
	}

	/** Reverses the agents in the conversation2 */
	public void reverse()
	{
		// Swapping the agents and reversing the graphics together keeps the initiator as the first
		// point of the line.
		ATagent2 hold = agent1;
		agent1 = agent2;
		agent2 = hold;
		grfxObj.reverse();
	}

	public void setCoordinates(ATagent2 first, ATagent2 second)
	{
		// The line is placed between the two agents' shapes, and then both agent fields are
		// updated.
		grfxObj.place(first.getGrfx(), second.getGrfx());
		agent1=first;
		agent2=second;
	}

	public void setName(String s)
	{
		// The stored name goes through ATtokenOps.validName, while the graphics label receives the
		// raw string.
		name = ATtokenOps.validName(s);
		grfxObj.setName(s);
	}

	/** writing intermediate data results */
	public void writeDATA()
	{
		super.writeDATA();
		// Appends the two agent fnames after the superclass output, so both agents must be set.
		MAML+="\tAgent1 = "+getInitiator().getFname()+"\n";
		MAML+="\tAgent2 = "+getResponder().getFname() +"\n";
	}
}
