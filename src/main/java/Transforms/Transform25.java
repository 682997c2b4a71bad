/*
 * Marks transitions in each agent component's state table as conversation ends. The constructor
 * runs execute only when applicable accepts the system. A transition with protocols is marked when
 * its target state is named EndState or when one of the four helpers, each scanning transitions
 * into or out of that target, finds a break. A transition with no protocols is marked when it has
 * send events.
 */
package Transforms;

import java.util.Vector;

public class Transform25 extends Transform{//conditional transition

	TSystem currentSys=null;
	TSystem beforeSys=null;
	TSystem sys=null;
	
	
	public Transform25(TSystem s) {
		sys=s;
		if (applicable(sys,null))	execute(null);		
	}
	
	/**
	 * Needs a TSystem whose roles, tasks, protocols and agents are set and whose rolesCovered and
	 * noDuplicateTasks checks pass; anything else gives false.
	 */
	public static boolean applicable(Object o, Object params) {
		if(o instanceof TSystem){
			TSystem s=(TSystem)o;
			if(s.roles!=null && s.tasks!=null && s.protocols!=null && s.agents!=null && s.rolesCovered() && s.noDuplicateTasks()){
				return true;
			}
			else
				return false;
		}
		return false;
	}
	

   // check if a start transition leaves from the state that t leads to
	public boolean beforeStart(StateTable st,Transition t){
	   	// States are compared by reference, so only a start transition leaving the very State
	   	// object that t reaches counts.
	   	Vector transitions=st.getTransitions();
		for(int i=0;i<transitions.size();i++){
			Transition t2=(Transition)transitions.elementAt(i);
			if((t2.isStart())&&(t2.getFrom()==t.getTo())){
				return true;
			}
		}
		return false;
	}		
	
	//conditional transition
	public void execute(Object params) {
		Vector agents=sys.agents;
		Vector components=null;
		Vector transitions=null;
		if (agents!=null){
			for(int i=0;i<agents.size();i++){
				Agent a =(Agent)agents.elementAt(i);
				components=a.getComponents();
				if(components!=null){
					for(int j=0;j<components.size();j++){
						Component c=(Component)components.elementAt(j);
						StateTable st =c.getStateTable(); 
						transitions=null;
						if(st!=null)
						    transitions=st.getTransitions();
						if(transitions!=null){
							for(int k=0;k<transitions.size();k++){
								Transition t=(Transition)transitions.elementAt(k);
							    if(t.getProtocols()!=null){
								   State s=t.getTo();
						         	// The name test comes first, so the helpers, each of which
						         	// scans the whole table, are skipped for transitions into
						         	// EndState.
						         	if(s.getName().equals("EndState")||foundNew(st,t)||beforeStart(st,t)||nullIn(t,st)||nullOut(t,st))
									    t.setEnd(true);
								}
								else if((t.getProtocols()==null)&&(t.getSendEvents()!=null))
								   t.setEnd(true);
							}
						}
					}
				}
			}
		}
	}	
	
	
		/**
		 * Returns true once one of t's protocols is carried by no other transition leaving t's
		 * target. For example, with protocols P1 and P2 on t and only P1 on the next transition,
		 * P2 gives true.
		 */
		public boolean foundNew(StateTable st,Transition t){
	   	Vector transitions=st.getTransitions();
	   	Vector protocols=t.getProtocols();
	   	if(protocols!=null){
	   		for(int i=0;i<protocols.size();i++){
	   			Protocol p=(Protocol)protocols.elementAt(i);
	   			boolean found=false;
	   			for(int j=0;j<transitions.size();j++){
	   				Transition t2=(Transition)transitions.elementAt(j);
	   				if(t2!=t){
	   					if(t.getTo()==t2.getFrom()){
	   						Vector prots=t2.getProtocols();
	   						if((prots!=null)&&(prots.contains(p)))
	   							found=true;
	   					}
	   				}
	   			}		
	   			if(!found)
	   				return true;
	   		}
	   		return false;
	   	}
	   	else
	   		return false;
	   	}
	   
	/**
	 * When called from execute, t has protocols, so t never counts itself here.
	 */
	public boolean nullIn(Transition t,StateTable st){
	   Vector transitions=st.getTransitions();
       for(int i=0;i<transitions.size();i++){
		 Transition t2=(Transition)transitions.elementAt(i);
		 if(t2.getTo()==t.getTo()){
			Vector protocolsIn=t2.getProtocols();
			if(protocolsIn==null)
				return true;
		 }
       }     
	 return false;						     														        
    } 	
	
	
	
	/**
	 * This is the same scan as nullIn, over transitions leaving t's target instead.
	 */
	public boolean nullOut(Transition t,StateTable st){
	   Vector transitions=st.getTransitions();
       for(int i=0;i<transitions.size();i++){
		 Transition t2=(Transition)transitions.elementAt(i);
		 if(t2.getFrom()==t.getTo()){
			Vector protocolsIn=t2.getProtocols();
			if(protocolsIn==null)
				return true;
		 }
       }     
	 return false;						     														        
    } 

	public void replay(Object top) {
		
	}

	public void unDo(Object params) {
		currentSys=beforeSys;
	}

}//end of class
