/*
 * Adds component-bound copies of every protocol in the system. For each protocol, every component
 * whose name equals the initiator task's name is paired with every component, in any agent, whose
 * name equals the responder task's name. Each pair gets a new protocol that carries the original's
 * name, mode and tasks. The originals stay in sys.protocols beside the copies.
 */
package Transforms;

import java.util.Vector;

public class Transform5 extends Transform
{
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    public Transform5(TSystem t)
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

    /**
     * Carries over only the name and mode of p; the tasks and the two components come from the
     * arguments.
     */
    public Protocol createProtocol(Protocol p, Task initiator, Task responder, Component initComp, Component respComp)
    {
	Protocol newProtocol = new Protocol(initiator,responder);
	newProtocol.setName(p.getName());
	newProtocol.setMode(p.getMode());
	newProtocol.setInitComp(initComp);
	newProtocol.setRespComp(respComp);
	return newProtocol;
    }

    public void execute(Object params)
    {
	//make a new protocol for each duplicate component
	int i;
	Protocol p,newProtocol;
	Vector protocols,roles,agents,components,tasks,otherComponents;
	Role r;
	Agent a;
	Component c,otherComp;
	protocols = sys.protocols;
	roles = sys.roles;
	agents = sys.agents;

	if(protocols != null)
	    {
		// The count is taken before the loop, so the protocols appended inside it are not expanded
		// again. Example: with 3 protocols, only indices 0 to 2 are processed, however many copies
		// are added.
		int numProtocols = protocols.size();
		Task initiator,responder;
		for (i=0; i < numProtocols; i++)
		    {
			p = (Protocol)protocols.elementAt(i);
			initiator = p.getInitiator();
			responder = p.getResponder();
			for (int j = 0; j < roles.size(); j++)
			    {
				r = (Role)roles.elementAt(j);
				tasks = r.getTasks();
				if (tasks != null && tasks.contains(initiator));
				if (tasks != null && tasks.contains(responder));
			    }
			//find the initiating components
			for (int k = 0; k < agents.size(); k++)
			    {
				a = (Agent)agents.elementAt(k);
				components = a.getComponents();
				for (int l = 0; l < components.size(); l++)
				    {
					c = (Component)components.elementAt(l);
					// Components are matched to tasks by name. Example: 2 components named after
					// the initiator and 3 named after the responder give 6 new protocols for that
					// one protocol.
					if (c.getName().equals(initiator.getName()))
					    for (int m = 0; m < agents.size(); m++)
						{
						    Agent otherAgent = (Agent)agents.elementAt(m);
						    otherComponents = otherAgent.getComponents();
						    for (int n = 0; n < otherComponents.size(); n++)
							{
							    otherComp = (Component)otherComponents.elementAt(n);
							    if (otherComp.getName().equals(responder.getName()))
								{
								    newProtocol = createProtocol(p,initiator,responder,c,otherComp);
								    sys.protocols.add(newProtocol);
								}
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
