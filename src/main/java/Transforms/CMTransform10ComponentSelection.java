/*
 * Walks the system on its own thread and, for each component that needs a place to receive move
 * requests, asks the user which states should receive them. For every agent with a state action
 * calling a function named move, each non-AgentComponent component whose AgentTool table has a
 * moveReceived state is handled in turn. A notice is shown, then a CMStateWindow built from this
 * object reads candidateStates and vecSelectedStates, and the thread polls until the window
 * reports done. The chosen states then go into a new CMTransform10, and vecSelectedStates is
 * cleared before the next component.
 */
package Transforms;

import java.util.Vector;

import javax.swing.JOptionPane;

import system.ATagent;
import system.ATagentComponent;
import system.ATstatetable;
import system.ATtableElement;

public class CMTransform10ComponentSelection extends Thread{
	
	TSystem sys = null;
	Vector candidateStates = new Vector();
	Vector vecSelectedStates = new Vector();
	
	/**
	 * Stores the given system itself, not a copy, and starts the thread at once, so run may begin
	 * before the constructor returns.
	 */
	public CMTransform10ComponentSelection(TSystem t)
	{
		sys = t;
		start();
	}

public synchronized void determineComponentsForCMT11()
{
	Vector agents = sys.agents;
	String strAgentName = null;	
	for(int i=0; i < agents.size(); i++){
		Agent ag = (Agent) agents.elementAt(i);
		strAgentName = new String(ag.getName());
		if (isMobility_Specified(ag))
		{
			ATagent atAgent = ag.getAtAgent();
			atAgent.getArchitecture();
			Vector components = ag.getComponents();

			for(int j=0; j < components.size(); j++)
			{
				Component c = (Component) components.elementAt(j);
				if(!c.getName().equals("AgentComponent"))
				{
					ATagentComponent atComponent = c.getAtComponent();
					c.getStateTable();
					ATstatetable atStateTable =atComponent.getStateTable();
					ATtableElement atMoveReceived = atStateTable.findStatebyname("moveReceived");
					// Only components that already have a moveReceived state are offered for
					// selection.
					if (atMoveReceived!=null)
					{
						//let the user choose the states of c that receive moveReq
						selectStates(c, strAgentName);
						// vecSelectedStates now holds the clone set by the window's Finish.
						// CMTransform10 clones it again and applies its changes inside its own
						// constructor.
						new CMTransform10(sys, c, vecSelectedStates);
						// Clearing it means the next component's window starts with an empty
						// selected list.
						vecSelectedStates.clear();
					}
				}
			}
		}
	}
}



	
	public boolean isMobility_Specified(Agent a){
		Vector actions = new Vector();
		Vector states= new Vector();
		
		Vector components = a.getComponents();
		if (components!=null) {
			for(int j=0;j < components.size(); j++){
				Component c = (Component)components.elementAt(j);
				if (!c.getName().equals("AgentComponent")){
					StateTable st = c.getStateTable();
					if (st!=null)	states = st.getStates();
					if (states!=null) {
						for (int k=0;k <states.size();k++){
							Transforms.State s = (Transforms.State) states.elementAt(k);
							actions = s.getActions();
							if(actions!=null)
								for(int l=0;l < actions.size();l++){
									Action act =(Action) actions.elementAt(l);
									FunctionCall fc = act.getFunction();
									
									if((fc!=null)&&(fc.getName().equals("move")))	{
										return true;
									}
								}
						}
					}
				}
			}	
			return false;
		}	
		else 
			return false;
	}	
	
	public synchronized void run()
	{
		determineComponentsForCMT11();
	}


	public synchronized void selectStates(Component comp, String strAgN)
	{	
		StateTable st = comp.getStateTable();
		Vector states = st.getStates();

		//skip restore, EndState, StartState, moveCalled, moveReceived and Null* states
		candidateStates.clear();
		// Rebuilds candidateStates from scratch for each component, keeping the state table's
		// order.
		for (int k = 0; k < states.size(); k++)
		{
			Transforms.State s = (Transforms.State) states.elementAt(k);
			String stateName = new String(s.getName());
			
			// Names are compared exactly, except that any name starting with Null is dropped. For
			// example, Null1 and Null are both excluded.
			if ( !stateName.equals("restore") && !stateName.equals("EndState") &&
					 !stateName.equals("StartState")&&!stateName.equals("moveCalled") && 
					 !stateName.equals("moveReceived") && !stateName.startsWith("Null") )
			{
				candidateStates.add(s);
			}
		}

		String msg = "Every component belonging to a Mobile Agent\n";
		msg += "must be able to receive moveReq messages.\n";
		msg += "Select the appropriate states for component:\n\n";
		msg += comp.getName()+"\n\n";
		msg += "that is part of agent:\n\n";
		msg += strAgN;
			
		Object[] options = {"OK"};
		JOptionPane.showOptionDialog(null, msg, "", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
			null, options, options[0]);
			
		//show the state selection window
		CMStateWindow cmSW = new CMStateWindow(this);
		// The dialog is modeless, so show() returns immediately, and the loop below holds this
		// thread until Finish succeeds.
		cmSW.show();
		
		//freeze until done
		while(!cmSW.isDone())
		{
			try
			{
				// Checks the flag every 100 milliseconds, and an interrupt only ends one sleep
				// before the check repeats.
				Thread.sleep(100L);
			}
			catch(Exception e)
			{
				
			}
		}

		return;
	}


}
