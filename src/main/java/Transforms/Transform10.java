package Transforms;

import java.util.Vector;

import system.ATendState;
import system.ATstartState;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/************************
STATE SPLIT UP
*******************
If special, transition t has:
-Send macro, or
-List of roles as recipients, or
-Send events whose protocols differ from those of the receive event

1.  Determine if transition is special.
2.  Create a new state, insert it in the transition and add the state to the state table.
3.  Create two new transitions.  Put in receiving the message and protocol.
Put in sending the non-special messages.
4.  Delete old transition, add new ones.

NOTE: User can re-word the names when finished.
*/


public class Transform10 extends Transform {

	TSystem currentSys = null;
	TSystem beforeSys = null;
	TSystem sys = null;
	
    public Transform10 (TSystem t) { 
		sys = t;
		if (applicable(sys,null)) { 	
			execute(null);
		}
    }


	public static boolean applicable(Object target, Object params) {
		if (target instanceof TSystem) {
			TSystem t = (TSystem) target;
			if ((t.roles != null) && (t.tasks != null) && (t.protocols != null) && (t.agents != null) && (t.rolesCovered()) && (t.noDuplicateTasks())) 
			{ return true; } 
			else { return false; }
		}
		else {return false;  }
	}


// Checks to see if a transition is special, true if it is not.
// Returns true if the recipients on a send match 
// recipients of the receive, and a protocol in one is in the other (quantal message).

	public boolean corresponds(ReceiveEvent re, Vector sends, Vector sendEvents) {
		Vector reProtocols = re.getProtocols();
		if (reProtocols == null) {
				System.out.println();
				System.out.println("Error in Transform 10");
			    System.out.println("ReceiveEvent: " + re + " does not have any protocols");
			// A missing protocol list is reported but treated as not special, so the transition is
			// left unsplit.
			return true;
		}  //it can be left null				
		// A send macro always makes the transition special, whatever its protocols.
		if (sends!=null) { return false; }  //send macro			
		if (sendEvents!=null) {           
			for (int i=0;i<sendEvents.size();i++) {  
				SendEvent se = (SendEvent)sendEvents.elementAt(i);
				if (isList(se.getRecipient())) { return false; }  //recipient is a list {<>}
				Vector seProtocols = se.getProtocols();
				if (seProtocols == null) {
						System.out.println();
						System.out.println("Error in Transform 10");
						System.out.println("SendEvent: " + se + " does not have any protocols");
					return true;   //it can be left null
				}
				// Equal sizes plus every receive protocol present in the send list means the two
				// lists hold the same protocols, assuming neither has duplicates.
				if (reProtocols.size() != seProtocols.size()) { return false; } //if protocols are to different sets of recipients
				for (int j=0;j<reProtocols.size();j++) {
					Protocol p = (Protocol)(reProtocols.elementAt(j));
					if (!seProtocols.contains(p)) { return false; }
				}
			} 			
			return true;  //all passed the above tests
		} 
		else {
			return true;  //no send events
		}
    }
    
        
	public void execute(Object params) {
		
		Vector agents = sys.agents;
		Vector components = null;
		Vector transitions = null;
		if (agents != null) {	
			for (int i=0;i< agents.size();i++) {
				Agent a = (Agent)agents.elementAt(i);
				components = a.getComponents();
				if (components != null) {
				for (int j=0;j < components.size();j++) {
					Component c = (Component)components.elementAt(j);
					StateTable st = c.getStateTable();
					// transitions keeps its value from the previous component when st is null, so
					// that component's transitions would be processed again.
					if (st!=null) {
						transitions = st.getTransitions();
					}
					if (transitions!= null) { 
						for (int k=0;k<transitions.size();k++) {
							Transition t = (Transition)(transitions.elementAt(k));
							// After splitUp the old transition is removed and two new ones are
							// appended at the end, so k-- revisits the element now at index k. The
							// appended halves are examined again later and split further if still
							// special.
							if ((t.getReceiveEvent()!=null)&&(!corresponds(t.getReceiveEvent(),t.getSends(),t.getSendEvents()))) {
								splitUp(st,t);
								k--;
							}
						}
					}
				}
				}
			}  
		}  //  else:  error!  only process components if there are agents...
    }
    


	public boolean isList(String s) {
		// Throws on an empty string; the recipient is assumed to have at least one character.
		char first = s.charAt(0);
		char last = s.charAt(s.length()-1);
		if ((first=='<')&&(last=='>')) { return true; }
		else { return false; }
	}
    
    
	void placeBetween(State s, Transition t) {
		//places the new state halfway between the two states of the transition
		State from = t.getFrom();
		State to = t.getTo();
		ATtableElement fromElement = from.getElement();
		ATtableElement toElement = to.getElement();
		int[] fromCoords = new int[4];
    	int[] toCoords = new int[4];
		if (fromElement instanceof ATstate) { fromCoords = ((ATstate)fromElement).getGrfx().getCoords(); }
		if (fromElement instanceof ATstartState) { fromCoords = ((ATstartState)fromElement).getGrfx().getCoords(); }
		if (fromElement instanceof ATendState) { fromCoords = ((ATendState)fromElement).getGrfx().getCoords(); }
		if (toElement instanceof ATstate) { toCoords = ((ATstate)toElement).getGrfx().getCoords(); }
		if (toElement instanceof ATstartState) { toCoords = ((ATstartState)toElement).getGrfx().getCoords(); }
		if (toElement instanceof ATendState) { toCoords = ((ATendState)toElement).getGrfx().getCoords(); }
		// Midpoint of the two states' first two coordinates, e.g. from (100,40) and to (300,120)
		// gives (200,80). A state of another element type counts as (0,0).
		int newX = (toCoords[0] + fromCoords[0]) / 2;
		int newY = (toCoords[1] + fromCoords[1]) / 2;
		ATstate newState = new ATstate(fromElement.getVersion(),sys.atSys.getNextKey()); 
		newState.setName(s.getName());
		newState.setCoordinates(newX,newY,50,50);
		s.setElement(newState);
	}
	
	
	public boolean protocolsMatch(Vector seProtocols, Vector reProtocols) {
		// Missing lists count as a match, so such send events stay on the first transition.
		if ((seProtocols==null)||(reProtocols==null)) { return true; } // one or both protocols lists are missing (they probably should not be)
		if (seProtocols.size() != reProtocols.size()) { return false; } //if protocols are to different sets of recipients
		for (int i=0;i<seProtocols.size();i++) {
			Protocol p = (Protocol)(seProtocols.elementAt(i));
			if (!reProtocols.contains(p)) { return false; } 
		} 	
		return true;	
	}

	public void replay(Object top) {
		
	}


	public void splitUp(StateTable st, Transition t)   {   
	/*
	1. Create a new state, insert it in the transition and add the state to the state table.
	2. Create two new transitions.  Put in receiving the message and protocol.
	Put in sending the non-matching messages.
	3. Delete old transition, add new ones. */

		ATstatetable atStateTable = st.getAtStateTable();
		ReceiveEvent re = t.getReceiveEvent();
		Vector states = st.getStates();         //get original states
		Vector transitions = st.getTransitions();   //get original transitions
		boolean added = false;  //unique state not found
		int n = 0;

		// Tries Null0, Null1, ... until a name unused in this table is found; the loop always ends
		// because n grows without limit.
		while ((!added))  {   // search until unique state is found 
			String stateName = "Null"+String.valueOf(n);  //name variable
			if (!st.hasState(stateName)) {
				added = true;     // new state found
				// make new state
				State s = new State(stateName,sys);
				placeBetween(s,t);
				states.add(s);
				atStateTable.addState(s.getElement());  
				// make new transitions
				Transition t1 = new Transition(sys);
				Transition t2 = new Transition(sys);
				t1.setReceiveEvent(t.getReceiveEvent());
				t1.setGuard(t.getGuard());
				t1.setActions(t.getActions());
				t1.setFrom(t.getFrom());   //first transition receives and goes to new state
				t1.setFromName(t1.getFrom().getName());
				t1.setTo(s);
				t1.setToName(t1.getTo().getName());
				t2.setSends(t.getSends());   
				t2.setFrom(s);                  //second transition from new state goes to original destination
				t2.setFromName(t2.getFrom().getName());
				t2.setTo(t.getTo());
				t2.setToName(t2.getTo().getName());
				Vector reProtocols = re.getProtocols();
				
				Vector sendEvents = t.getSendEvents();
				//go through all send events, see if they match protocol in re
				//if they don't, send for second transition
				if (sendEvents!=null) {
					for (int i=0;i<sendEvents.size();i++) {
						SendEvent se = (SendEvent)sendEvents.elementAt(i);
						Vector seProtocols = se.getProtocols();
						// Sends sharing the receive event's protocols and addressed to a single
						// recipient stay with the receive; the rest move to the second transition.
						if (protocolsMatch(seProtocols,reProtocols)&&(!isList(se.getRecipient()))) {
							if (t1.getSendEvents()==null) {	t1.setSendEvents(new Vector());	}   // send to first transition
							t1.getSendEvents().add(se);
						}
						else {
							if (t2.getSendEvents()==null) {	t2.setSendEvents(new Vector());	}   // send to second transition
							t2.getSendEvents().add(se);
						}
					}
				}
				// add message and coordinates to transition
				ATtransition atT1 = new ATtransition(sys.version,sys.atSys.getNextKey());
				ATtransition atT2 = new ATtransition(sys.version,sys.atSys.getNextKey());
				t1.setAtTransition(atT1);  //adds pointer in t1 to new atT1
				t2.setAtTransition(atT2);
				ATtableElement s1 = ((ATtableElement)(t1.getFrom().getElement()));
				ATtableElement s2 = ((ATtableElement)(t1.getTo().getElement()));
				ATtableElement s3 = ((ATtableElement)(t2.getTo().getElement()));
	
				atT1.setRecMessage(t1.getRecMessage());
				atT1.setGuardCondition(t1.getGuard());
				atT1.setTransMessage(t1.getTransMessage());
				atT1.setCurrentState(s1);   //set transition element
				atT1.setNextState(s2);
				atT1.setCoordinates(s1,s2); //set coordinates
				
				atT2.setRecMessage(t2.getRecMessage());
				atT2.setGuardCondition(t2.getGuard());
				atT2.setTransMessage(t2.getTransMessage());
				atT2.setCurrentState(s2);   // transition element
				atT2.setNextState(s3);
				atT2.setCoordinates(s2, s3); //set coordinates

				// remove old transition, add new ones 
				transitions.remove(t); 
				transitions.add(t1);
				transitions.add(t2);
			
				// The graphical table is updated in step with the model so both stay consistent.
				atStateTable.removeTransition(t.getAtTransition());
				atStateTable.addTransition(t1.getAtTransition());
				atStateTable.addTransition(t2.getAtTransition());
				
            }
            n++;
        }
    }


	public void unDo(Object params) {
		currentSys = beforeSys;
	}

}
