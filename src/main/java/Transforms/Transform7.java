/*
 * Rebinds the protocols named on send events in every component state table. Each protocol
 * attached to a send event is looked up with findMatchingProtocol for the component that owns the
 * table. When a match is found, the match takes that protocol's place on the send event. If none
 * is found, the original stays and a diagnostic is printed.
 */
package Transforms;

import java.util.Enumeration;
import java.util.Vector;

public class Transform7 extends Transform
{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    public Transform7(TSystem t)
    {
	sys = t;
	if(applicable(sys,null))
	    execute(null);
    }

    public static boolean applicable(Object target, Object params)
    {
	if(target instanceof TSystem)
	    {
		TSystem t = (TSystem)target;
		if ((t.roles == null || t.tasks == null || t.protocols == null || t.agents == null || !t.rolesCovered() || !t.noDuplicateTasks()))
		    return false;
		else
		    return true;
	    }
	else
	    return false;
    }

    public void execute(Object params)
    {
	//need to match up protocols on sends
	Agent a;
	Component c;
	Transition t;
	SendEvent se;
	Vector transitions,components,agents;
	Protocol p,match;
	Vector prots;
	Enumeration protocols;
	StateTable st;
	int j,k;

	agents = sys.agents;
	for (int i = 0; i < agents.size(); i++)
	    {
		a = (Agent)agents.elementAt(i);
		components = a.getComponents();
		if (components != null)
		    for (j = 0; j < components.size(); j++) 
			{
			    c = (Component)components.elementAt(j);
			    st = c.getStateTable();
			    transitions = st.getTransitions();
			    if (transitions != null)
				for (k=0; k < transitions.size(); k++)
				    {
					t = (Transition)transitions.elementAt(k);
					Vector sendEvents = t.getSendEvents();
					if (sendEvents != null)
					    for (int x=0; x < sendEvents.size(); x++)
						{
						    se = (SendEvent)sendEvents.elementAt(x);
						    if (se.getProtocols() != null)
							{
							    // The loop enumerates a clone because the send event's own
							    // protocol vector gets a removal and an addition on each match.
							    prots = (Vector)se.getProtocols().clone();
							    protocols = prots.elements();
							    while(protocols.hasMoreElements())
								{
								    p = (Protocol)protocols.nextElement();
								    //find a matching protocol
								    match = findMatchingProtocol(p,c);
								    // A missing match leaves p on the send event unchanged.
								    if (match == null)
									continue;
								    se.getProtocols().remove(p);
								    // Replacements are appended, so the matched protocols end up
								    // after any that were not replaced.
								    se.getProtocols().add(match);
								}
							}
						}
				    }
			}
	    }
    }

    /**
     * Matches on a different object with an equal name, the same initiator and responder task
     * objects, and c as its initiating or responding component; the first such protocol in
     * sys.protocols is returned, otherwise null after printing p.
     */
    public Protocol findMatchingProtocol(Protocol p, Component c) 
    {
	Protocol candidate;
	Vector protocols = sys.protocols;

	 for(int a=0;a<protocols.size();a++)
	     {
		candidate = (Protocol)protocols.elementAt(a);
		if ((p != candidate) && p.getName().equals(candidate.getName()) && p.getInitiator() == candidate.getInitiator()
		    && p.getResponder() == candidate.getResponder() 
		    && (candidate.getInitComp() == c || candidate.getRespComp() == c)) 
		    return candidate;
		}
	 System.out.println();
	 System.out.println("Couldn't find matching protocol for:");
	 p.show();
	 return null;
    }

    public void replay(Object top) {
    }

    public void unDo(Object params)
    {
	currentSys = beforeSys;
    }
}
