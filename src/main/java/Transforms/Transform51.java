/*
 * Turns the event objects in every conversation-half state table back into plain events. A receive
 * event becomes its underlying event in the receive slot. Each send event is moved into the plain
 * sends list. After each change the AT transition's receive or send message is rebuilt so it
 * matches the model transition.
 */
package Transforms;

import java.util.Vector;

public class Transform51 extends Transform
{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    public Transform51(TSystem t)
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
	//change send and receive events in the conversation state tables back to plain sends and receives
 
	Vector agents = sys.agents;
	StateTable st;

	if(agents != null)
	    for (int i = 0; i < agents.size(); i++)
		{
		    Agent a = (Agent)agents.elementAt(i);
		    Vector components = a.getComponents();
		    if (components != null)
			for (int j = 0; j < components.size(); j++) 
			    {
				Component c = (Component)components.elementAt(j);
				Vector convs = c.getConvs();
				if (convs != null)
				    for (int k = 0; k < convs.size(); k++)
					{
					    ConversationHalf ch = (ConversationHalf)convs.elementAt(k);
					    st = ch.getStateTable();
					    Vector transitions = st.getTransitions();
					    if (transitions != null)
						for (int l=0;l<transitions.size();l++)
						    {
							Transition t = (Transition)transitions.elementAt(l);
							if (t.getReceiveEvent() != null)
							    {
								// The receive event is swapped for its plain event, and the AT
								// receive message is refreshed from the result.
								t.setReceive(t.getReceiveEvent().getEvent());
								t.setReceiveEvent(null);
								t.getAtTransition().setRecMessage(t.getRecMessage());
							    }
							if (t.getSendEvents() != null)
							    {
								// Iterates over a clone because each send event is removed from
								// the live vector inside the loop.
								Vector sendEvents = (Vector)t.getSendEvents().clone();
								for (int m=0; m < sendEvents.size(); m++)
								    {
									SendEvent se = (SendEvent)sendEvents.elementAt(m);

									if (t.getSends() == null)
									    t.setSends(new Vector());
									t.getSends().add(se.getEvent());
									t.getSendEvents().remove(se);
								    }
								// After the loop the send-event vector is empty but still
								// non-null, and the AT send message now reflects the plain sends.
								t.getAtTransition().setTransMessage(t.getTransMessage());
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
