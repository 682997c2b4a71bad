package Transforms;

import java.util.Vector;

import system.ATendState;
import system.ATstartState;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/*******************************
STATE SPLIT UP
*******************
If combinatorial, transition t has:
-Send events
-A receive or sends

result will be:

Null1 ->  receive t => split 
...send message(s)-> nextState

1.  Determine if transition is combinatorial.
2.  Create a new state, insert it in the transition and add the state to the state table.
3.  Create two new transitions.  Put in receiving the message, guard, actions and sends.
Put in sending the send events.
4.  Delete old transition, add new ones.

NOTE: User can re-word the names when finished.
*/

	public class Transform11 extends Transform {
	
		TSystem currentSys = null;
		TSystem beforeSys = null;
		TSystem sys = null;
		
	    public Transform11 (TSystem t) { 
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
						if (st!=null) {
							transitions = st.getTransitions();
						}
						if (transitions!= null) { 
							for (int k=0;k<transitions.size();k++) {
								Transition t = (Transition)(transitions.elementAt(k));

								// Only transitions with send events and also a receive or sends
								// are split; the others are skipped.
								if (((t.getReceive()==null)&&(t.getSends()==null))||(t.getSendEvents()==null)) {continue; }
								splitUp(st,t);
								// The old transition is removed and both halves are appended, so
								// k-- rechecks index k. The second half has no receive or sends
								// and is skipped, and the first has no send events, so the loop
								// ends.
								k--;
								}
							}
						}
					}
				} 
			} //  else:  error!  only process components if there are agents...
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
			// Midpoint of the two states, e.g. (0,0) and (80,60) give (40,30).
			int newX = (toCoords[0] + fromCoords[0]) / 2;
			int newY = (toCoords[1] + fromCoords[1]) / 2;
			ATstate newState = new ATstate(sys.version, sys.atSys.getNextKey()); 
			newState.setName(s.getName());
			newState.setCoordinates(newX,newY,50,50);
			s.setElement(newState);
		}
		
	
		public void replay(Object top) {
			
		}
	
	
		public void splitUp(StateTable st, Transition t)   {   
		/*
		Splits t in two:
			-new transition with receive, guard, actions and sends -> to the new state
			-new transition with the send events -> from the new state to the original next state
		*/
	
			ATstatetable atStateTable = st.getAtStateTable();
			t.getReceiveEvent();
			Vector states = st.getStates();         //get original states
			Vector transitions = st.getTransitions();   //get original transitions
			boolean added = false;  //unique state not found
			int n = 0;
	
			// Picks the first free name from Null0 upward so the new state does not clash with an
			// existing one.
			while ((!added))  {   // search until unique state is found 
				String stateName = "Null"+String.valueOf(n);  //name variable
				if (!st.hasState(stateName)) {
					added = true;     // new state found
					// make new state
					State s = new State(stateName, sys);
					placeBetween(s,t);
					states.add(s);
					atStateTable.addState(s.getElement());  
				
					Transition t1 = new Transition(sys);
					Transition t2 = new Transition(sys);
					t1.setReceive(t.getReceive());
					t1.setGuard(t.getGuard());
					t1.setActions(t.getActions());
					t1.setSends(t.getSends());
					t1.setFrom(t.getFrom());   //start transition 1 from same state as earlier
					t1.setFromName(t1.getFrom().getName());
					t1.setTo(s);               //end transition 1 at the new state
					t1.setToName(t1.getTo().getName());
					// The second half shares the same send-event Vector object as the original
					// transition.
					t2.setSendEvents(t.getSendEvents());  //send all the send events in second transition
					t2.setFrom(s);                  //start the transition at the created state
					t2.setFromName(t2.getFrom().getName());
					t2.setTo(t.getTo());       //end the second transition at the same place as previous
					t2.setToName(t2.getTo().getName());
					
					// add message and coordinates to transition
					ATtransition atT1 = new ATtransition(sys.version, sys.atSys.getNextKey()); 
					ATtransition atT2 = new ATtransition(sys.version, sys.atSys.getNextKey());
					t1.setAtTransition(atT1);  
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
