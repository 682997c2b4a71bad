/*
 * For each mode 1 protocol whose initiating and responding components are both set, strips the
 * protocol wrapping from the events in both components' state tables. A receive event that names
 * the protocol becomes its plain receive. Each send event that names it moves into the plain sends
 * list. Each AT transition message is refreshed after every change. The same pass runs once for
 * the initiator component and once for the responder component.
 */
package Transforms;

import java.util.Vector;

//for mode 1 protocols with both components known, change protocol sends/receives back to plain send/receive
public class Transform8 extends Transform
{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    public Transform8(TSystem t)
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
	Vector protocols,agents;
	Protocol p;
	Component c;
	int i,j;
	StateTable st;
	Vector transitions;
	Transition t;
	ReceiveEvent re;
	Vector sendEvents,tempSends;
	SendEvent se;

	protocols = sys.protocols;
	agents = sys.agents;

	for (i=0;i<protocols.size();i++)
	    {//for each protocol
		p = (Protocol)protocols.elementAt(i);
		//if it's mode 1 and both ends are included
		if(p.getMode() == 1 && p.getInitComp() != null && p.getRespComp() != null)
		    {
			//for the initiator side, change all it's sends/receives to non-protocol
			c = p.getInitComp();
			st = c.getStateTable();
			transitions = st.getTransitions();

			if (transitions != null)
			    for (j=0;j<transitions.size();j++)
				{
				    t = (Transition)transitions.elementAt(j);
				    re = t.getReceiveEvent();
				    // Only receive events whose protocol list contains this protocol are
				    // converted; others keep their wrapping for a later protocol in the loop.
				    if (re != null && re.getProtocols() != null && re.getProtocols().contains(p))
					{
					    t.setReceiveEvent(null);
					    t.setReceive(re.getEvent());
					    t.getAtTransition().setRecMessage(t.getRecMessage());
					}
				    sendEvents = t.getSendEvents();
				    if (sendEvents != null)
					{
					    // Iterates over a clone because matching send events are removed from the
					    // transition's live vector during the loop.
					    tempSends = (Vector)sendEvents.clone();
					    for (int k=0;k<tempSends.size();k++)
						{
						    se = (SendEvent)tempSends.elementAt(k);
						    if (se != null && se.getProtocols() != null && se.getProtocols().contains(p))
							{
							    if (t.getSends() == null)
								t.setSends(new Vector());
							    t.getSendEvents().remove(se);
							    // When the last send event is removed, the vector is replaced by
							    // null rather than left empty.
							    if (t.getSendEvents().size()==0)
								t.setSendEvents(null);
							    t.getSends().add(se.getEvent());
							    
							    // The AT send message is rebuilt after each moved send, so it
							    // tracks the plain sends as they accumulate.
							    t.getAtTransition().setTransMessage(t.getTransMessage());
							}
						}
					}
				}

			//same thing for the responder side
			c = p.getRespComp();
			st = c.getStateTable();
			transitions = st.getTransitions();
			if (transitions != null)
			    for (j=0;j<transitions.size();j++)
				{
				    t = (Transition)transitions.elementAt(j);
				    re = t.getReceiveEvent();
				    if (re != null && re.getProtocols() != null && re.getProtocols().contains(p))
					{
					    t.setReceiveEvent(null);
					    t.setReceive(re.getEvent());
					    t.getAtTransition().setRecMessage(t.getRecMessage());
					}
				    sendEvents = t.getSendEvents();
				    if (sendEvents != null)
					{
					    tempSends = (Vector)sendEvents.clone();
					    for (int k=0;k<tempSends.size();k++)
						{
						    se = (SendEvent)tempSends.elementAt(k);
						    if (se != null && se.getProtocols() != null && se.getProtocols().contains(p))
							{
							    if (t.getSends() == null)
								t.setSends(new Vector());
							    t.getSendEvents().remove(se);
							    if (t.getSendEvents().size()==0)
								t.setSendEvents(null);
							    t.getSends().add(se.getEvent());
							    t.getAtTransition().setTransMessage(t.getTransMessage());
							}
						}
					}
				}
		    }
	    }
    }
    

    public void replay(Object top) {
    }

    public void unDo(Object params)
    {
	currentSys = beforeSys;
    }
}
