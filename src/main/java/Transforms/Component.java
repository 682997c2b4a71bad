/*
 * A component in the model keeps its name, its owning agent, its behaviour StateTable, an optional
 * link to its AT counterpart and a list of ConversationHalf objects. hasConv and show treat a
 * missing list as empty, and show prints the state table only when there is one.
 */
package Transforms;

import java.util.Vector;

import system.ATagentComponent;

public class Component {
	/**
	 * This stays null until setAtComponent is called, because the constructor does not set it.
	 */
	private ATagentComponent atComponent = null;

	private Agent parent = null;
	private String name = null;
	private StateTable stateTable = null;
	/**
	 * This holds ConversationHalf elements and stays null until setConvs is called.
	 */
	private Vector convs = null;

	public Component ( String n, StateTable st, Agent a )
	{
		name = n;
		stateTable = st;
		parent = a;
	}
	
	public ATagentComponent getAtComponent ()
	{
		return atComponent;
	}
	
	public Vector getConvs ()
	{
		return convs;
	}
	
	public String getName ()
	{
		return name;
	}

	public Agent getParent ()
	{
		return parent;
	}

	public StateTable getStateTable ()
	{
		return stateTable;
	}
	
	/**
	 * This is a linear scan that returns true at the first half whose ID equals cid, and false
	 * when convs is null or nothing matches.
	 */
	public boolean hasConv ( String cid )
	{
		if (convs != null)
		{
			for ( int i = 0 ; i < convs.size() ; i++ )
			{
				ConversationHalf ch = (ConversationHalf)convs.elementAt(i);
				if (ch.getConvID().equals(cid))
					return true;
			}
			return false;
		}
		else
			return false;
	}

	public void setAtComponent ( ATagentComponent newAtComponent )
	{
		atComponent = newAtComponent;
	}

	public void setConvs ( Vector newConvs )
	{
		convs = newConvs;
	}

	public void setName ( String newName )
	{
		name = newName;
	}

	public void setParent ( Agent newParent )
	{
		parent = newParent;
	}

	public void setStateTable ( StateTable newStateTable )
	{
		stateTable = newStateTable;
	}

	public void show ()
	{
		System.out.println ( "Component: " + name );
		if ( convs != null )
		{
			System.out.print ( "\tConversationHalfs: " );
			for ( int i = 0 ; i < convs.size() ; i++ )
			{
				ConversationHalf ch = (ConversationHalf)convs.elementAt(i);
				System.out.print(ch.getConvID());
				// A separator goes only between IDs, so three halves print as "a, b, c".
				if (i+1 < convs.size())
					System.out.print(", ");
			}
			System.out.println();
		}
		// A null state table is skipped, so only the name and the conversations are printed.
		if (stateTable != null)
			stateTable.show();
	}
}
