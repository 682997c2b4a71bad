package system;

import java.awt.Graphics;
import java.util.Enumeration;

/**
 * A conversation between two agent classes: a line from the initiator's box to the responder's
 * box, and the two state tables, the initiator's (ATsystem.INITIATOR) and the responder's
 * (ATsystem.RESPONDER).
 */
public class ATconversation extends ATobject
{
	private ATagent initiator;
	private ATagent responder;

	private String initiatorKey;
	private String responderKey;

	private ATstatetable initTable;
	private ATstatetable respTable;

	private ATconvGRFX grfxObj;

	public boolean Selected;

	private final static String KEY_PREFIX = "conv@";

	/**
	 * Starts from key "conv@0" with empty graphics and tables. constructFromV1 replaces what the
	 * source provides.
	 */
	public ATconversation(double ver, String source[], ATsystem sys)
	{
		this(ver, 0);

		// The version value sits three tokens after the "version" tag (token 6).
		int loc=ATtokenOps.findnextinstanceof("version", source, 0);
		double v=Double.parseDouble(source[loc+3]);

		// Below 1.0 nothing is read, and the object keeps the defaults from this(ver, 0).
		if(v>=1.0)
		{
			constructFromV1(source, sys);
		}
		else
		{
			System.out.println("Loading a version other than 1");
		}
	}

	public ATconversation(double v, int keynum)
	{
		super(v);

		setKey(KEY_PREFIX + keynum);
		// Appends the DOCTYPE for this object's version; for 1.8 it names atconversation1.8.dtd.
		MAMLheader += "<!DOCTYPE conversation SYSTEM \"atconversation" + Double.toString(getVersion()) +".dtd\">\n";
		grfxObj = new ATconvGRFX();
		// Both tables take the conversation's keynum.
		initTable = new ATstatetable(v, keynum);
		respTable = new ATstatetable(v, keynum);
		Selected = false;
	}

	public ATconversation(double ver, String cleaned, ATsystem sys)
	{
		this(ver, ATtokenOps.parseLine(cleaned), sys);
	}

	/** see method in ATconvGRFX */
	public void addPoint(int x, int y)
	{
		grfxObj.addPoint(x,y);
	}

	/** see method in ATconvGRFX */
	public void arrange_pts()
	{
		grfxObj.arrange_pts();
	}

	/**
	 * Sets Selected, which draw reads. Returns true when (x,y) misses the line.
	 */
	public boolean checkSelected(int x, int y)
	{
		// As in ATconversation2, the return value is the inverse of the selection.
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

	/**
	 * Reads name, key, description, the two agent keys, the line and the two state tables. With
	 * no system (a knowledge-base load) the agents are kept as they are.
	 */
	public void constructFromV1(String source[], ATsystem sys)
	{
		int loc=ATtokenOps.findnextinstanceof("version",source,0);
		double v=Double.parseDouble(source[loc+3]);

		loc=ATtokenOps.findnextinstanceof("name", source, loc);
		// With no name tag the current name stays.
		if(loc>0)
			setName(source[loc+3]);

		// With no key tag the system's next key is used. With neither a key nor a system, the key
		// stays "conv@0".
		loc=ATtokenOps.findnextinstanceof("key", source, loc);
		if(loc!=-1)
			setKey(source[loc+3]);
		else if(sys!=null)
			setKey(KEY_PREFIX + sys.getNextKey());

		int start = ATtokenOps.findnextinstanceof("description",source,0);
		int end   = ATtokenOps.findnextinstanceof("/description",source,start+2);
		description = ATtokenOps.extract(source, start+2, end-2);

		loc=ATtokenOps.findnextinstanceof("init",source,end+2);
		// The raw keys are kept, so getInitiatorKey and getResponderKey still answer when no agent
		// matches.
		initiatorKey=source[loc+3];
		loc=ATtokenOps.findnextinstanceof("resp",source,loc+2);
		responderKey=source[loc+3];

		if(sys!=null)
		{
			Enumeration agents=sys.returnAgents();
			// Agents are matched by key. One agent can match both ends.
			while(agents.hasMoreElements())
			{
				ATagent agent=(ATagent) agents.nextElement();
				if(agent.getKey().equals(initiatorKey))
					initiator=agent;
				if(agent.getKey().equals(responderKey))
					responder=agent;
			}
			// The line is placed only when both agents are found. Otherwise it keeps no placement
			// from here, and the unmatched table gets no participant.
			if(initiator == null)
				System.out.println("Error!!!  Agent "+initiatorKey+" not found.");
			else if(responder == null)
				System.out.println("Error!!!  Agent "+responderKey+" not found.");
			else
				grfxObj.place(initiator.getGrfx(), responder.getGrfx());
		}

		// n_pts is five tokens after the view tag, and each coordinate is six tokens after the one
		// before. For n_pts=2 the reads are at view+11, +17, +23 and +29.
		loc=ATtokenOps.findnextinstanceof("view",source,loc+2);
		int j=0;
		if(loc>0)
		{
			j=Integer.parseInt(source[loc+5]);
			loc+=5;
		}
		int xpos[]=new int[j];
		int ypos[]=new int[j];
		for(int i=0; i<j; i++)
		{
			xpos[i]=Integer.parseInt(source[loc+6]);
			loc+=6;
			ypos[i]=Integer.parseInt(source[loc+6]);
			loc+=6;
		}
		// The arrow head is recomputed from the loaded points. Without points it is left as
		// place() set it.
		if(j>0)
		{
			grfxObj.initializePoints(xpos,ypos);
			grfxObj.Arrow();
		}

		// Each table is handed its own <statetable ... /statetable> range.
		start = ATtokenOps.findnextinstanceof("statetable", source, loc);
		end = ATtokenOps.findnextinstanceof("/statetable", source, start);
		initTable = new ATstatetable(v, ATtokenOps.subTokens(source, start - 1, end + 1), sys);
		// The search restarts past the first closing tag, so the second table in the source is
		// always the responder's.
		start = ATtokenOps.findnextinstanceof("statetable", source, end + 1);
		end = ATtokenOps.findnextinstanceof("/statetable", source, start);
		respTable = new ATstatetable(v, ATtokenOps.subTokens(source, start - 1, end + 1), sys);
		if(initiator!=null)
			initTable.setParticipant(initiator);
		if(responder!=null)
			respTable.setParticipant(responder);
	}

	/** detaches the line from both agent boxes */
	public void deleteMe()
	{
		grfxObj.deleteMe();
	}

	public void draw(Graphics g)
	{
		if(grfxObj!=null)
		{
			grfxObj.drawLine(g);
			// The outline is drawn after the line, so it lies on top.
			if(Selected)
				grfxObj.drawSelected(g);
		}
	}

	public ATconvGRFX getGrfx()
	{
		return grfxObj;
	}

	/** the initiator is the first point in the line */
	public ATagent getInitiator()
	{
		return initiator;
	}

	public String getInitiatorKey()
	{
		// Falls back to the loaded key while the agent is unresolved, so getMAML still writes it.
		return (initiator!=null) ? initiator.getKey() : initiatorKey;
	}

	public String getMAML() throws Exception
	{
		// Reset first; repeated calls would otherwise accumulate output.
		MAML="";

		MAML+="\t<conversation";
		MAML+=" version=\""+ Double.toString(version) +"\"";
		MAML+=" name=\""+ name +"\"";
		MAML+=" key=\"" + getKey() + "\">\n";

		MAML+="\t\t<description>\n\t\t";
		MAML+=getDescription();
		MAML+="\n\t\t</description>\n";

		MAML+="\t\t<agents init=\""+getInitiatorKey()+"\"";
		MAML+=" resp=\""+getResponderKey()+"\"/>\n";

		MAML+="\t\t<view";
		// Writes n_pts, then x0, y0, x1, y1 and so on, the order constructFromV1 reads them in.
		MAML+=" n_pts=\""+grfxObj.n()+"\"";
		for(int j=0; j<grfxObj.n(); j++)
		{
			MAML+=" x"+j+"=\""+grfxObj.x(j)+"\"";
			MAML+=" y"+j+"=\""+grfxObj.y(j)+"\"";
		}
		MAML+=" linetype =\""+grfxObj.type()+"\"/>\n";

		// The initiator's table must come first; constructFromV1 takes the first table read as the
		// initiator's.
		MAML+=initTable.getMAML();
		MAML+=respTable.getMAML();
		MAML+="\t</conversation>\n";

		return MAML;
	}

	public String getName()
	{
		return name;
	}

	/** the table of the given agent, or null when it takes no part */
	public ATstatetable getParticipant(ATagent agent)
	{
		// Compared by identity. When one agent is at both ends, this returns the initiator's
		// table.
		if(initTable.getParticipant()==agent)
			return initTable;
		if(respTable.getParticipant()==agent)
			return respTable;
		return null;
	}

	/** the responder is the last point in the line */
	public ATagent getResponder()
	{
		return responder;
	}

	public String getResponderKey()
	{
		return (responder!=null) ? responder.getKey() : responderKey;
	}

	/** 1 (ATsystem.INITIATOR) is the initiator's table, 2 (RESPONDER) the responder's */
	public ATstatetable getStateTable(int initOrResp)
	{
		if(initOrResp==ATsystem.INITIATOR)
			return initTable;
		if(initOrResp==ATsystem.RESPONDER)
			return respTable;
		return null;
	}

	public void integrateKBInfo(String line, ATsystem sys)
	{
		String source[]=ATtokenOps.parseLine(line);

		double v=Double.parseDouble(source[6]);

		// Unlike the constructor, this needs the version, always read from token 6, to equal this
		// object's exactly.
		if(v==version)
		{
			constructFromV1(source, sys);
		}
		else
		{
			System.out.println("Loading a version other than 1");
		}
	}

	/** see method in ATconvGRFX */
	public void movePoint(int x, int y)
	{
		grfxObj.movePoint(x,y);
	}

	/** see resize in ATconvGRFX */
	public void resize(ATagent agent)
	{
		grfxObj.resize(agent.getGrfx());
	}

	/** Swaps the agents and the line; table 1 stays the initiator's */
	public void reverse()
	{
		// The table objects stay in place with their transitions; only their participants swap.
		ATagent hold = initiator;
		initiator = responder;
		responder = hold;
		grfxObj.reverse();
		initTable.setParticipant(initiator);
		respTable.setParticipant(responder);
	}

	public void setCoordinates(ATagent init, ATagent resp)
	{
		// Both agents must be non-null, because their graphics are read first.
		grfxObj.place(init.getGrfx(), resp.getGrfx());
		grfxObj.Arrow();
		initiator=init;
		responder=resp;
		initTable.setParticipant(init);
		respTable.setParticipant(resp);
	}

	public void setInitiator(ATagent init)
	{
		// Needs a responder already set, since setCoordinates reads both agents' graphics.
		setCoordinates(init, responder);
	}

	public void setName(String s)
	{
		// The line's label gets the validated name, so the drawn and stored names match.
		name = ATtokenOps.validName(s);
		grfxObj.setName(name);
	}

	public void setResponder(ATagent resp)
	{
		// Needs an initiator already set, for the same reason as setInitiator.
		setCoordinates(initiator, resp);
	}

	/** writing intermediate data results */
	public void writeDATA()
	{
		super.writeDATA();
		// Both agents must be resolved, or this throws.
		MAML+="\tInitiator = "+getInitiator().getName()+"\n";
		MAML+="\tResponder = "+getResponder().getName()+"\n";
	}
}
