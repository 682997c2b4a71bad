/*
 * One side of a conversation is an ID plus a StateTable. The constructor builds that table from a
 * new ATstatetable keyed by the system's next key, wrapping each state the new table starts with.
 */
package Transforms;

import java.util.Enumeration;
import java.util.Vector;

import system.ATstatetable;
import system.ATtableElement;

public class ConversationHalf {
	private StateTable stateTable = null;
	private String convID = null;
	
	public ConversationHalf ( String n, TSystem tSys )
	{
		convID = n;
		// Each half takes a new key from tSys.atSys, so building one advances the system's key
		// counter.
		ATstatetable st = new ATstatetable(tSys.version, tSys.atSys.getNextKey());
		Enumeration e = st.returnStates();
		Vector states = new Vector();
		while ( e.hasMoreElements() )
		{
			ATtableElement te = (ATtableElement)e.nextElement();
			// The State is built with null for its second argument; any states later added to st
			// do not appear in this list.
			states.add(new State(te, null, tSys));
		}
		stateTable = new StateTable(st, states, null, tSys);
	}
	
	public String getConvID ()
	{
		return convID;
	}
	
	public StateTable getStateTable ()
	{
		return stateTable;
	}
	
	public void setConvID ( String newConvID )
	{
		convID = newConvID;
	}
	
	public void setStateTable ( StateTable newStateTable )
	{
		stateTable = newStateTable;
	}
}
