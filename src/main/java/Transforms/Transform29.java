/*
 * Pairs a send event on a start transition in one component of a protocol with a corresponding
 * receive event on a start transition in the other component. execute runs findMatch in both
 * directions for each protocol whose two components are set. A pair is accepted only when a
 * uniqueness test passes: the event is the single such send or receive in its own table, and no
 * partner in another protocol offers a competing event. Each accepted pair gets a fresh
 * conversation name from the system, cross-links between the events and transitions, and matched
 * flags. The new name is then pushed through all transitions reachable via their transition
 * matches.
 */
package Transforms;

import java.util.Vector;

public class Transform29 extends Transform{//match send-receive tasks

	TSystem currentSys=null;
	TSystem beforeSys=null;
	TSystem sys=null;
	
	/*
	 * Matches send events of start transitions in one component of a protocol
	 * with corresponding receive events of start transitions in the other component,
	 * and gives both sides a new shared conversation name.
	 */
	public Transform29(TSystem t) {
		sys=t;
		if (applicable(sys,null)){
			execute(null);
		}
	}
	
	/**
	 * Unlike the other checks, this one does not require agents or the role and task checks;
	 * roles, tasks and protocols must be non-null.
	 */
	public static boolean applicable(Object o, Object params) {
		if(o instanceof TSystem){
			TSystem s=(TSystem)o;
			if(s.roles!=null && s.tasks!=null && s.protocols!=null){
				return true;
			}
			else
				return false;
		}
		return false;
	}
	
	/**
	 * Accepts the pair only if the events correspond, the pairwise isUnique finds no competing
	 * partner for either side, and either se is the single corresponding send in c or re is the
	 * single corresponding receive in c2.
	 */
	boolean condition1(Protocol p,Component c,Component c2,Transition trans,Transition trans2,SendEvent se,ReceiveEvent re)
	{
		StateTable st=c.getStateTable();
		StateTable st2=c2.getStateTable();		
		
		if(re!=null)
		{
			if(re.getSender()!=null)
			{
				if(re.getEvent().corresponds(se.getEvent()))//check if they correspond
				{
					if(isUnique(sys,p,c,c2,trans,trans2,se,re))
					{
						if(onlySend(st,se) || onlyReceive(st2,re))
							return true;						
					}					
				}					
			}
		}		
		return false;		
	}

	/**
	 * Sender side is unique: se is the only corresponding send in c's table, and no other partner
	 * of c2 sends a corresponding event.
	 */
	boolean condition2(Protocol p,Component c,Component c2,Transition trans,Transition trans2,SendEvent se,ReceiveEvent re)
	{		
		StateTable st=c.getStateTable();
		if(re!=null)
		{
			if(re.getSender()!=null)
			{
				if(re.getEvent().corresponds(se.getEvent()))//check if they correspond
				{
					if(onlySend(st,se))
					{
						if(isUnique(sys,p,c2,re))
							return true;		
					}					
				}					
			}
		}		
		return false;		
	}

	/**
	 * Receiver side is unique: re is the only corresponding receive in c2's table, and no other
	 * partner of c receives a corresponding event.
	 */
	boolean condition3(Protocol p,Component c,Component c2,Transition trans,Transition trans2,SendEvent se,ReceiveEvent re)
	{		
		StateTable st2=c2.getStateTable();
		if(re!=null)
		{
			if(re.getSender()!=null)
			{
				if(re.getEvent().corresponds(se.getEvent()))//check if they correspond
				{				
					if(onlyReceive(st2,re))
					{
						if(isUnique(sys,p,c,se))
							return true;		
					}					
				}					
			}
		}	
		
		return false;		
	}


	public void execute(Object params) {
		Vector protocols=sys.protocols;
		if (debug)
		{
			System.out.println();
			System.out.println("*** Transformation 29 ***");
		}
		// Each protocol is matched twice, with the components swapped, so sends from either side
		// can find receives on the other.
		for(int i=0;i<protocols.size();i++)
		{
			Protocol p=(Protocol)protocols.elementAt(i);
			Component c,c2;
			if(p.getInitComp()!=null){
				if(p.getRespComp()!=null)
				{
					c = p.getInitComp();
					c2=p.getRespComp();
					findMatch(sys,p,c,c2);
					c = p.getRespComp();
					c2=p.getInitComp();
					findMatch(sys,p,c,c2);					
				}
			}
				
		}				 
	}
	
	/**
	 * Only start transitions take part on both sides. Every send event of a start transition in c
	 * is tried against the receive event of every start transition in c2, so one send can match
	 * several receives.
	 */
	public void findMatch(TSystem sys,Protocol p,Component c,Component c2)
	{
		StateTable st=c.getStateTable();
		StateTable st2=c2.getStateTable();
		Vector transitions=st.getTransitions();
		Vector transitions2=st2.getTransitions();
		if (transitions!=null)
		{
			for(int j=0;j<transitions.size();j++)//go through transitions of c
			{
				Transition trans=(Transition)transitions.elementAt(j);
				if(trans.isStart())
				{
					Vector sendEvents=trans.getSendEvents();
					if(sendEvents!=null)
					{
						for(int k=0;k<sendEvents.size();k++)
						{ 																		   												   
							SendEvent se=(SendEvent)sendEvents.elementAt(k);
							if(transitions2!=null)
							{									 
								for(int l=0;l<transitions2.size();l++){														
									Transition trans2=(Transition)transitions2.elementAt(l);
									if(trans2.isStart())
									{
										ReceiveEvent re=(ReceiveEvent)trans2.getReceiveEvent();
										// condition2 and condition3 both return false when re is
										// null, so re is non-null inside this block.
										if (condition2(p,c,c2,trans,trans2,se,re) ||
											condition3(p,c,c2,trans,trans2,se,re))
										{	
											//new convName
											String newConvName = sys.getConvName();
											if (se.getEventMatches()==null)
												se.setEventMatches(new Vector());
											if (re.getEventMatches()==null)
												re.setEventMatches(new Vector());
											if (se.getTransMatches()==null)
												se.setTransMatches(new Vector());
											if (re.getTransMatches()==null)
												re.setTransMatches(new Vector());
											
											// The links cross over: the receive records the
											// sending transition and the send records the
											// receiving transition.
											se.getEventMatches().add(re);
											re.getEventMatches().add(se);											
											re.getTransMatches().add(trans);
											se.getTransMatches().add(trans2);
											
											//update convName
											String cname = se.getConvName();
											// If se has no conversation name yet, the old name is
											// taken from trans. That is its first conversation
											// name when it has no receive event; otherwise the new
											// name is added to trans and used as the old name.
											if (cname==null)
											{ 
								                if (trans.getReceiveEvent()==null)
								                  cname = (String)trans.getConvNames().elementAt(0);
								                else 
								                { 
								                	cname = newConvName;
								                	if (trans.getConvNames()==null)
								                	  trans.setConvNames(new Vector());
								                	trans.getConvNames().add(newConvName);
								                }
											}
											// The old name on the receiving side is always the
											// first entry of trans2's conversation names.
											String cname2 = (String)trans2.getConvNames().elementAt(0);
											// Seeding this list with both transitions stops
											// updateMatches from recursing back into them.
											Vector updated = new Vector();
											updated.add(trans);
											updated.add(trans2);
											se.setConvName(newConvName);
											re.setConvName(newConvName);
										    // Worked example: trans holds A, trans2 holds B, and
										    // the new name is N. Afterwards A becomes N on trans
										    // and B becomes N on trans2, and the same happens on
										    // every transition reachable through their matches.
										    trans.updateConvName(cname,newConvName);
										    updateMatches(trans,cname,newConvName,updated);
										    trans2.updateConvName(cname2,newConvName);
										    updateMatches(trans2,cname2,newConvName,updated);
										    //matched
											trans.setMatched(true);
										    trans2.setMatched(true);	
										    if (debug)
											{
											  System.out.println("matching transitions with new convName: "+newConvName);
											  System.out.println(trans);
											  System.out.println(trans2);
											}

										}
									}
								}
							}
						}
					}
				}
			}
		}
	}		
	
		/**
		 * Returns false when another protocol links c to a third component that has a receive
		 * corresponding to re, or links c2 to a third component that has a send corresponding to
		 * se. Either case means the event could pair with more than one partner.
		 */
		public boolean isUnique(TSystem sys,Protocol p,Component c,Component c2,Transition trans,Transition trans2,SendEvent se,ReceiveEvent re)
		{  
			Component c3=null;
			Vector protocols=sys.protocols;
			for(int i=0;i<protocols.size();i++)
			{
				Protocol p2=(Protocol)protocols.elementAt(i);			
				if(p2!=p) //if protocols different
				{
					boolean checkFirst,checkSecond;
					checkFirst=false;
					checkSecond=false;
					// When c plays both roles in p2, the later responder test overwrites c3.
					if(p2.getInitComp()==c) // if use same component as c
					{
						if(p2.getRespComp()!=c2)
						{
							c3=p2.getRespComp();
							checkFirst=true;
						}
					}
					if(p2.getRespComp()==c) // if use same component as c
					{
						if(p2.getInitComp()!=c2)
						{
							c3=p2.getInitComp();
							checkFirst=true;
						}
					}	
					// The first check compares receive events with re, not with se.
					if(checkFirst)//if c3 <> c2
					{
						StateTable st3=c3.getStateTable();
						Vector transitions3=st3.getTransitions();
						if(transitions3!=null)
						{
							for(int j=0;j<transitions3.size();j++) // check if there is a receive that matches re with c3
							{
								Transition trans3=(Transition)transitions3.elementAt(j);
								ReceiveEvent re2=(ReceiveEvent)trans3.getReceiveEvent();
								if(re2!=null)
								{
									if(re2.getEvent().corresponds(re.getEvent()))
									{
										if (debug)
										{
										   System.out.println();
										   System.out.println("The send event "+ se +" in component "+ c.getName()+ " cannot be matched");		
										   System.out.println("There is a matching receive event in both "+c2.getName()+" and "+ c3.getName());										   
										}
										return false;
									}
								}
							}	
						}
						
					}

					// The second check uses flags of its own, so it runs even when the first found
					// nothing. It reuses c3.
					if(p2.getInitComp()==c2) // if use same component as c2
					{
						if(p2.getRespComp()!=c)
						{
							c3=p2.getRespComp();
							checkSecond=true;
						}
					}
					if(p2.getRespComp()==c2) // if use same component as c2
					{
						if(p2.getInitComp()!=c)
						{
							c3=p2.getInitComp();
							checkSecond=true;
						}
					}	
					if(checkSecond)//if c3 <> c
					{
						StateTable st3=c3.getStateTable();
						Vector transitions3=st3.getTransitions();
						if(transitions3!=null)
						  {
							for(int j=0;j<transitions3.size();j++) // check if there is a send that matches se
							{
								Transition trans3=(Transition)transitions3.elementAt(j);
								Vector sendEvents3=trans3.getSendEvents();
								if(sendEvents3!=null)
								{									
								  for(int k=0;k<sendEvents3.size();k++) // check if there is a send that matches se with c3
								   {
									SendEvent se2=(SendEvent)sendEvents3.elementAt(k);
									if(se2.getEvent().corresponds(se.getEvent()))
									  {
										if (debug)
										{
										  System.out.println();
										  System.out.println("The receive event "+ re +" in component "+ c2.getName() + " cannot be matched");										   
										  System.out.println("There is a matching send event in both "+ c.getName()+ " and "+c3.getName());
										}
										return false;
									  }
								   }
								}
							}	
						}
					}
				}
 			}	    
			return true;
		}	   
		
		/**
		 * Returns false if any component sharing another protocol with c2 has a send corresponding
		 * to re, so another sender could feed this receive.
		 */
		public boolean isUnique(TSystem sys,Protocol p,Component c2,ReceiveEvent re)
		{  
			Component c3;
			
			Vector protocols=sys.protocols;
			for(int i=0;i<protocols.size();i++)
			{
				Protocol p2=(Protocol)protocols.elementAt(i);			
				if(p2!=p && (p2.getInitComp()==c2 || p2.getRespComp()==c2)) //if protocols different and c2 takes part
				{
					if(p2.getInitComp()==c2)
						c3=p2.getRespComp();
					else
						c3=p2.getInitComp();
					// check in c3 for matching SEND event
					StateTable st3=c3.getStateTable();
					Vector transitions=st3.getTransitions();
					if(transitions!=null)
					{
						for(int j=0;j<transitions.size();j++) // check if there is a send that matches re with c3
						{
							Transition trans3=(Transition)transitions.elementAt(j);
							Vector sendEvents=trans3.getSendEvents();
							if(sendEvents!=null)
							{
								for(int k=0;k<sendEvents.size();k++) // check all send events          
								{ 																		   												   
									SendEvent se=(SendEvent)sendEvents.elementAt(k);
									if(se.getEvent().corresponds(re.getEvent())) // check they correspond
									{
										// had found a matching send
										return false;
									}										
								}
							}
						}
					}
				}
			}	    
			return true;
		}	  
		
		/**
		 * Returns false if any component sharing another protocol with c2 has a receive
		 * corresponding to se, so another receiver could take this send.
		 */
		public boolean isUnique(TSystem sys,Protocol p,Component c2,SendEvent se)
		{  
			Component c3;
			
			Vector protocols=sys.protocols;
			for(int i=0;i<protocols.size();i++)
			{
				Protocol p2=(Protocol)protocols.elementAt(i);			
				if(p2!=p && (p2.getInitComp()==c2 || p2.getRespComp()==c2)) //if protocols different and c2 takes part
				{
					if(p2.getInitComp()==c2)
						c3=p2.getRespComp();
					else
						c3=p2.getInitComp();
					// check in c3 for matching RECEIVE event
					StateTable st3=c3.getStateTable();
					Vector transitions=st3.getTransitions();
					if(transitions!=null)
					{
						for(int j=0;j<transitions.size();j++) // check if there is a receive that matches se with c3
						{
							Transition trans3=(Transition)transitions.elementAt(j);
							ReceiveEvent re=(ReceiveEvent)trans3.getReceiveEvent();
							if(re!=null)
								if(se.getEvent().corresponds(re.getEvent())) // check they correspond
								{
									// had found a matching receive
									return false;
								}										
							
						}
					}
				}
			}	    
			return true;
		}			
		
		/**
		 * re itself is skipped by reference, so the result is true only when no other receive in
		 * the table corresponds to it.
		 */
		public boolean onlyReceive(StateTable st,ReceiveEvent re)
		{
	
			Vector transitions=st.getTransitions();
			for(int i=0;i<transitions.size();i++)
			{
				Transition t=(Transition)transitions.elementAt(i);
				ReceiveEvent re2=(ReceiveEvent)t.getReceiveEvent();
				if((re2!=null)&&(re2!=re))			
					if(re2.getEvent().corresponds(re.getEvent()))
						return false;			
			}
			return true;
		}

		/**
		 * se itself is skipped by reference, so the result is true only when no other send in the
		 * table corresponds to it.
		 */
		public boolean onlySend(StateTable st,SendEvent se)
		{
			Vector transitions=st.getTransitions();
			for(int i=0;i<transitions.size();i++)
			{
				Transition t=(Transition)transitions.elementAt(i);
				Vector sendEvents=t.getSendEvents();
				if(sendEvents!=null){
					for(int j=0;j<sendEvents.size();j++)
					{
						SendEvent se2=(SendEvent)sendEvents.elementAt(j);
						if((se2!=se)){			
							if(se2.getEvent().corresponds(se.getEvent()))
								return false;
						}
					}
				}
			}
			return true;
		}		
	
		
		public void replay(Object top) {
			
		}

		public void unDo(Object params) {
			currentSys=beforeSys;
		}

		
		/**
		 * Depth-first walk over transition matches. On each matched transition, oldName is renamed
		 * to newName on the transition itself, its receive event and its send events, and events
		 * holding any other name are left unchanged.
		 */
		void updateMatches(Transition t, String oldName, String newName, Vector updated)
		{	
		    Vector matches = (Vector) t.getTransMatches();
		    if (matches!=null)
		    for (int i=0; i<matches.size(); i++)
		    {
		      Transition t1 = (Transition) matches.elementAt(i);
		      t1.updateConvName(oldName,newName);
		      ReceiveEvent r1 = (ReceiveEvent) t1.getReceiveEvent();
		      if (r1!=null)
		      {
			    String rname = (String) r1.getConvName();
			    if (rname!=null && rname.equals(oldName))
			       r1.setConvName(newName);
		      }
		      Vector sEvents = t1.getSendEvents();
		      if (sEvents!=null)
		      for (int j=0; j<sEvents.size();j++)
		      {
			    SendEvent sEvent = (SendEvent) sEvents.elementAt(j);
			    String sname = (String) sEvent.getConvName();
			    if (sname!=null && sname.equals(oldName))
			    	sEvent.setConvName(newName);
		      }
		      // The renaming above is applied even to transitions already visited. Only the
		      // recursion is guarded, which ends the walk on cyclic matches.
		      if (!updated.contains(t1))
		      {
		    	updated.add(t1);
		        updateMatches(t1,oldName,newName,updated);
		      }
		    }
		}	
	
	}//end of class
