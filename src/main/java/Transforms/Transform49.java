/*
 * Moves each transition piece out of a component's state table into the state tables of the
 * conversation halves that component owns. It makes one copy for each conversation the transition
 * names. A protocol transition is copied whole. Any other copy keeps only the send events tagged
 * with that conversation. Each copy goes into both the model transition list and the AT state
 * table of the half. matchUp then rebinds its from and to states by name, and the original is
 * dropped from both component tables.
 */
package Transforms;

import java.util.Vector;

import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

//create a separate state table for conversation halves, out of the component state table
//create a single transition for each transition piece (if it involves multiple conversations)
public class Transform49 extends Transform
{
    /**
     * unDo copies beforeSys into currentSys; execute reads and changes the system only through
     * sys.
     */
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;

    /**
     * All the work happens at construction: execute runs only when applicable accepts the system,
     * and otherwise the system is left untouched.
     */
    public Transform49(TSystem t)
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
		// Accepts a TSystem only when roles, tasks, protocols and agents are all non-null and the
		// system reports covered roles and no duplicate tasks; any other object is rejected.
		if ((t.roles == null || t.tasks == null || t.protocols == null || t.agents == null || !t.rolesCovered() || !t.noDuplicateTasks()))
                    return false;
		else
                    return true;
	    }
	else
	    return false;
    }

    /**
     * Looks for the initiator half first, so a component holding both halves of one conversation
     * gets the initiator half; when it holds neither, a message is printed and null is returned.
     */
    ConversationHalf determineConvHalf(Conversation conv, Component c)
    {
	//determine which half of the conversation we're looking at, using the current component
	if (c.getConvs().contains(conv.getInitiator()))
	    return conv.getInitiator();
	else if (c.getConvs().contains(conv.getResponder()))
	    return conv.getResponder();
	else
	    System.out.println("Error in T41");
	return null;
    }

    public void execute(Object params)
    {
	//this transforms takes transition pieces out of the component state table and puts them in
	//the state table of the conversation half they were attached to.
 
	Vector agents = sys.agents;
	StateTable st,chStateTable;
	Transition t,copied;
	ATtransition atTrans;
	ATstatetable atStateTable;
	Conversation conv;
	ConversationHalf ch;
	int k,l;
	SendEvent se;

	if(agents != null)
	    for (int i = 0; i < agents.size(); i++)
		{
		    Agent a = (Agent)agents.elementAt(i);
		    Vector components = a.getComponents();
		    if (components != null)
			for (int j = 0; j < components.size(); j++) 
			    {
				Component c = (Component)components.elementAt(j);
				st = c.getStateTable();
				Vector transitions = st.getTransitions();
				if (transitions != null)
				   for (k=0; k < transitions.size(); k++)
				       {
					   t = (Transition)transitions.elementAt(k);
					   Vector conversations = t.getConversations();
					   if (conversations != null)
					       {
						   for (l=0;l<conversations.size();l++)
						       {
							   conv = (Conversation)conversations.elementAt(l);
							   ch = determineConvHalf(conv,c);
							   chStateTable = ch.getStateTable();
							   //if its' a protocol, just copy it
							   //otherwise, only copy the sends for the single conversation
							   if(t.getProtocols() != null)
							       copied = t.copy();
							   else
							       {
								   copied = t.copy();
								   //keep only the send events for this conversation
								   Vector sendEvents = copied.getSendEvents();
								   Vector newSends = new Vector();
								   if (sendEvents != null)
								       for (int m=0;m<sendEvents.size();m++)
									   {
									       se = (SendEvent)sendEvents.elementAt(m);
									       if (se.getConversations() != null && se.getConversations().contains(conv))
										   newSends.add(se);
									   }
								   copied.setSendEvents(newSends);
								   // The send list of the copy has just been replaced, so its AT
								   // transition message is rebuilt from the filtered sends.
								   copied.getAtTransition().setTransMessage(copied.getTransMessage());
							       }

							   // A half's table may have no transition vector yet, so one is
							   // created before the first copy is added.
							   if (chStateTable.getTransitions() == null)
							       chStateTable.setTransitions(new Vector());
							   chStateTable.getTransitions().add(copied);
							   atTrans = copied.getAtTransition();
							   atStateTable = chStateTable.getAtStateTable();
							   atStateTable.addTransition(atTrans);
							   // Rebinds every transition in the half's table, including copies
							   // added earlier, so repeated calls are harmless to already-matched
							   // transitions.
							   matchUp(chStateTable);
						       }
						   // The original is removed only when it has a conversations vector; k is
						   // then decremented because the next transition shifts into slot k and
						   // would otherwise be skipped.
						   atStateTable = st.getAtStateTable();
						   atTrans = t.getAtTransition();
						   atStateTable.removeTransition(atTrans);
						   st.getTransitions().remove(t);
						   k--;
					       }
				       }
			    }				
		}
    }

    void matchUp(StateTable st)
    {
	Transition t;
	ATtransition atTrans;
	Vector transitions = st.getTransitions();
	Vector states = st.getStates();
	if (transitions != null)
	   for (int i=0; i < transitions.size(); i++)
	       {
		   t = (Transition)transitions.elementAt(i);
		   atTrans = t.getAtTransition();
		   State s;
		   ATtableElement from = null;
		   ATtableElement to = null;
		   // Compares names against every state, so if several states share a name, the last one
		   // in the list wins.
		   for (int j = 0; j < states.size(); j++)
		       {
			   s = (State)states.elementAt(j);
			   if (s.getName().equals(t.getFromName())) 
			       {
				   t.setFrom(s);
				   from = s.getElement();
			       }
			   if (s.getName().equals(t.getToName())) 
			       {
				   t.setTo(s);
				   to = s.getElement();
			       }
		       }
		   // A from name with no matching state falls back to the state named StartState, and an
		   // unmatched to name falls back to EndState.
		   if (from == null)
		       for (int j = 0; j < states.size(); j++)
			   {
			       s = (State)states.elementAt(j);
			       if (s.getName().equals("StartState")) 
				   {
				       t.setFrom(s);
				       from = s.getElement();
				   }
			   }
		   if (to == null)
		       for (int j = 0; j < states.size(); j++)
			   {
			       s = (State)states.elementAt(j);
			       if (s.getName().equals("EndState")) 
				   {
				       t.setTo(s);
				       to = s.getElement();
				   }
			   }
		   if (from != null)
		       atTrans.setCurrentState(from);
		   if (to != null)
		       atTrans.setNextState(to);
		   // Coordinates need both ends, so they are set only when both states were resolved.
		   if (from != null && to != null)
		       atTrans.setCoordinates(from,to);
	       }
    }

    public void replay(Object top) {
    }

    public void unDo(Object params)
    {
	currentSys = beforeSys;
    }
}
