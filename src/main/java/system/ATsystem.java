package system;

import Editor.TextWindow;

import java.util.Enumeration;
import java.util.Vector;

public class ATsystem extends ATobject{
  // system components
  private Vector agents, conversations, roles, tasks, protocols, goals, useCases, agentInstances,
        agentConn, systems;
  private int goalNum = 0;
  
  //Static variables for Interaction Direction
  public static final int INITIATOR = 1;
  public static final int RESPONDER = 2;
  
  /** 
     *  keymarker is a runnning key marker used to generate final keys for 
     *  AgentComponents.
   */
  private int keymarker = 0;
  
  public TextWindow display = null;
  
  public ATsystem (double ver) {
        super(ver);
        // getMAML rebuilds MAMLheader from scratch, so this header only lasts until the first
        // getMAML call.
        MAMLheader += "<!DOCTYPE mas SYSTEM \"atsystem" + Double.toString(getVersion()) +
                        ".dtd\">\n";
        // Fixed key for the system object itself. Component keys come from getNextKey.
        setKey("system@000");
        tasks = new Vector();
        goals = new Vector();
        roles = new Vector();
        agents = new Vector();
        useCases = new Vector();
        protocols = new Vector();
        conversations = new Vector();
        agentInstances = new Vector();
        agentConn = new Vector();
        systems = new Vector();
  }

  public ATsystem(double ver, String x) {
        // reConstruct relies on the vectors that this(ver) creates.
        this(ver);
        goalNum = 0;
        reConstruct(x);
  }
 
  public ATsystem (double ver, String x, TextWindow display){
        this(ver); 
        goalNum = 0;
        // display is set before reConstruct so the loading progress lines reach the window.
        this.display = display;
        reConstruct(x);
  }

  /**
      * Adds an Agent to the System.
      * 
      * @param a  an ATagent object
   */
  public void addAgent(ATagent a) { agents.addElement(a); }
  
  /**
   * Adds an AgentComponent.
   * @param a
   * @param c 
   */
  public void addAgentComponent(ATagent a, ATagentComponent c) {
        a.addComponent(c);
  }
 
  /**
   * Adds an AgentConn to the Agent System
   * @param conv 
   */
  public void addAgentConn(ATconversation2 conv) {
        agentConn.add(conv);
  }
  
  /**
   * Adds an Agent instance to the System.
   * @param a 
   */
  public void addAgentInstance(ATagent2 a) { agentInstances.addElement(a); }
 
  /**
   * adds a conversation
   * @param c 
   */
  public void addConvs(ATconversation c) { conversations.addElement(c); }
 
  /**
   * Populate a conversation table
   * @param c
   * @param InitiatorOrResponder
   * @param s 
   */
  public void addConvsState(ATconversation c, int InitiatorOrResponder, ATstate s) { 
        // InitiatorOrResponder selects the state table and is expected to be INITIATOR or
        // RESPONDER.
        c.getStateTable(InitiatorOrResponder).addState(s); 
  }

 
  /**
   * Picks the state table by direction, INITIATOR or RESPONDER.
   */
  public void addConvsTransition(ATconversation c, int InitOrResp, ATtransition t) {
        c.getStateTable(InitOrResp).addTransition(t);
  }

  /**
   * Picks the table through the participant matching agent a instead of by direction.
   */
  public void addConvsTransition(ATconversation c, ATagent a, ATtransition t) {
        c.getParticipant(a).addTransition(t);
  }
  /**
   * Adds a Goal.
   * @param g 
   */
  public void addGoal(ATGoal g)  { goals.addElement(g); goalNum++;}
 
  /**
   * Adds a protocol to the system
   * @param p 
   */
  public void addProtocol(ATProtocol p) { protocols.addElement(p); }
  
  /**
   * Add a role                    
   * @param r ATRole object
   */
  public void addRole(ATRole r) {roles.addElement(r); }

 /**
  * Adds a system.
  * @param a 
  */
  public void addSystem(ATsys a){
    systems.addElement(a);
  }

 /**
  * Adds a task to the tasks vector
  * @param t 
  */
  public void addTask(ATTask t) {tasks.addElement(t); }
  
 /**
  * Adds a useCase.
  * @param uC 
  */
  public void addUseCase(ATuseCase uC){
    useCases.addElement(uC);
  }
 
  public void constructFromV1(String[] tokens) {
        System.out.println("Loading from version 1 ASML/System model");
        if (display != null)
            display.append("  * Loading from version 1 ASML/System model\n");
        int loc = ATtokenOps.findnextinstanceof("mas", tokens, 0);
        loc = ATtokenOps.findnextinstanceof("name", tokens, loc);
        // For name="value", tokens[loc + 3] is the value after name, "=" and the opening quote. An
        // empty value leaves the closing quote there, and it is read back as "null", the same text
        // getMAML writes for a null name.
        name = tokens[loc +3];
        if (name.equals("\""))
            name = "null";
        int start = ATtokenOps.findnextinstanceof("description", tokens, (loc + 4));
        loc = ATtokenOps.findnextinstanceof("/description", tokens, (start + 3));
        // Tokens start+1 and loc-1 are the ">" and "<" around the text, so only the body between
        // the description tags is kept.
        description = ATtokenOps.extract(tokens, (start + 2), (loc - 2));
        loc = ATtokenOps.findnextinstanceof("framework", tokens, loc);
        String s = tokens[loc + 5];
        // The keymarker is restored so that getNextKey continues above the keys already in the
        // file. The search starts at the framework element, so keymarker must come after it.
        int loc2 = ATtokenOps.findnextinstanceof("keymarker", tokens, loc);
        // A result of 0 or less is taken as not found, and the marker keeps its current value.
        if (loc2 > 0) {
            try {
                // tokens[loc2 + 3] is the value after keymarker, "=" and the opening quote. A
                // value that is not a number is ignored, and the marker is left unchanged.
                keymarker = Integer.parseInt(tokens[loc2 + 3]);
            } catch (NumberFormatException e) {}
        }
        String[] submaml;
        int i;
        // ** Load Goals
        ATGoal goal;
        if (display != null)
            display.append("        - loading goals\n");
        // Goal scanning starts five tokens after "framework", so goals must follow the framework
        // and keymarker elements. Each later section starts two tokens past the last closing tag
        // found, so sections are read only in the order getMAML writes them. An element placed
        // before the previous section's last element is not read.
        for (i = loc + 5; i < tokens.length; i++) {
            // Requiring "<" just before the name matches only opening tags, never the "/goal"
            // closing tag.
            if (tokens[i].equals("goal") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/goal", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                goal = new ATGoal(version, submaml, this);
                addGoal(goal);
                // Jumping to the closing tag keeps the element's inner tokens from being scanned
                // again. The loop increment then steps past it.
                i = loc;
            }
        }
        if (display != null)
            display.append("        - linking secondary parents\n");
        // Secondary parents are linked only after every goal is loaded, so each goal can link
        // against the whole goal list.
        for (i = 0; i < goals.size(); i++) {
            goal = (ATGoal) goals.elementAt(i);
            goal.linkSecondaryParents(this);
        }
        // ** Load Roles
        ATRole role;
        if (display != null)
            display.append("        - loading roles\n");
        // Starts after the last goal's closing tag. If no goal was found, loc still points at the
        // framework element.
        for (i = (loc + 2); i < tokens.length; i++) {
            if (tokens[i].equals("role") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/role", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                role = new ATRole(version, submaml, this);
                addRole(role);
                i = loc;
            }
        }
        ATuseCase useCase;
        if (display != null)
            display.append("        - loading use cases\n");
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("useCase") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/useCase", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                useCase = new ATuseCase(submaml, this, version);
                addUseCase(useCase);
                i = loc;
            }
        }
        // ** Load Tasks
        ATTask task;
        if (display != null)
            display.append("        - loading tasks\n");
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("task") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/task", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                task = new ATTask(version, submaml, this);
                addTask(task);
                i = loc;
            }
        }
        // ** Load Protocols
        ATProtocol prot;
        if (display != null)
            display.append("        - loading protocols\n");
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("protocol") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/protocol", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                prot = new ATProtocol(version, submaml, this);
                addProtocol(prot);
                i = loc;
            }
        }
	
        // ** Load Agents
        ATagent agent;
        if (display != null)
            display.append("        - loading agents\n");
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("agent") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/agent", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                agent = new ATagent(version, submaml, this);
                addAgent(agent);
                i = loc;
            }
        }
        // ** Load Conversations
        ATconversation conv;
        if (display != null)
            display.append("        - loading conversations\n");
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("conversation") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/conversation", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                conv = new ATconversation(version, submaml, this);
                addConvs(conv);
                i = loc;
            }
        }
        if (display != null)
            display.append("        - loading secondary agents\n");

        ATagent2 agent2;
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("agent2") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/agent2", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                agent2 = new ATagent2(version, submaml, this);
                addAgentInstance(agent2);
                i = loc;
            }
        }
        // ** Load deployment Conversations
        ATconversation2 conv2;
        if (display != null)
            display.append("        - loading secondary conversations\n");
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("conversation2") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/conversation2", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                conv2 = new ATconversation2(version, submaml, this);
                addAgentConn(conv2);
                i = loc;
            }
        }
        // ** Load deployment systems
        ATsys sys;
        if (display != null)
            display.append("        - loading deployment systems\n");
        for (i = loc + 2; i < tokens.length; i++) {
            if (tokens[i].equals("sys") && tokens[i - 1].equals("<")) {
                loc = ATtokenOps.findnextinstanceof("/sys", tokens, i);
                submaml = ATtokenOps.subTokens(tokens, (i - 1), (loc + 1));
                sys = new ATsys(version, submaml, this);
                addSystem(sys);
                i = loc;
            }
        }
        // ** For each conversation, check its initiator and responder keys
        // against the keys of the agents
        String iname, rname;
        Enumeration convs = returnConvs();
        if (display != null)
            display.append("        - linking statetables\n");
        while (convs.hasMoreElements()) {
            conv = (ATconversation) convs.nextElement();
            iname = conv.getInitiatorKey();
            rname = conv.getResponderKey();
            Enumeration agnts = returnAgents();
            ATagent temp;
            while (agnts.hasMoreElements()) {
                temp = (ATagent) agnts.nextElement();
                if (temp.getKey().equals(iname)) {
                }
                ;
                if (temp.getKey().equals(rname)) {
                }
                ;
            }
        }
        // Reports the position four tokens past the last element read, for checking how much of
        // the input was consumed.
        System.out.println("End of System parsing at token #" + (loc + 4) + " of " + tokens.length);
        System.out.println("Last 4 tokens were: " + ATtokenOps.extract(tokens, loc + 1, loc + 4));
  }
  
  public void deleteAgent(ATagent a) {agents.removeElement(a); }
  
  /**
   * deletes this AgentConn from the Vector
   * @param c 
   */
  public void deleteAgentConn(ATconversation2 c) {
    agentConn.removeElement(c);
    // The connection is removed from the system before deleteMe is called on it.
    c.deleteMe();
  }
 
  /**
   * deletes this AgentInstance from Vector
   * @param a 
   */
  public void deleteAgentInstance(ATagent2 a){
    agentInstances.removeElement(a);
    a.deleteMe();
  }
 
  /**
   * deletes a Conversation
   * @param c 
   */
  public void deleteConvs(ATconversation c) { conversations.removeElement(c); c.deleteMe();}
  
  /**
   * Deletes a Goal.
   * @param g ATGoal object to be deleted
   */
  public void deleteGoal(ATGoal g) { 
        // The goal is removed before renumbering, so the remaining tree is numbered without it.
        goals.removeElement(g);
        g.deleteMe();
        // goalNum is kept in step by hand with addGoal, deleteGoal and removeAllGoals. It is not
        // read from goals.size().
        goalNum--;
        if (!goals.isEmpty())
            renumberGoals();
  }

  public void deleteProt(ATProtocol p) {
        protocols.removeElement(p);
        p.deleteMe();
  }
  
/**
 * Deletes a Role                      
 * @param r ATrole object
 */
  public void deleteRole(ATRole r) {
        roles.removeElement(r);
        r.deleteMe();
  }
  
  /**
   * deletes a System.
   * @param s 
   */
  public void deleteSystem(ATsys s){
    systems.removeElement(s);
  }

  public void deleteTask(ATTask t) { 
        tasks.removeElement(t); 
        t.deleteMe();
  }
  
  /**
   * Deletes a useCase.
   * @param uC 
   */
  public void deleteUseCase(ATuseCase uC){
    useCases.removeElement(uC);
  }
  
  /**
   * Writes a data dictionary of the system into MAML.
   */
  
  public void encodeDataDict(){
      
      
    //********** Declare several enumerators   
    Enumeration useCases = returnUseCases(),
                goals = returnGoals(),
                roles = returnRoles(),
                tasks = returnTasks(),
                protocols = returnProtocols(),
                agents = returnAgents(),
                convs = returnConvs(),
                agentInstances = returnAgentInstances(),
                agentConn = returnAgentConns(),
                seqDiags = null,
                systems = returnSystems();
    
    // Collects the diagrams of every use case in use case order, for the section that follows.
    Vector sD = new Vector();
    
   //***** Now, we write the output
    
    MAML = "Data Dictionary" + "\n\n\n";
    
    //***** Goals *****
    MAML += "GOALS" + "\n";
    while(goals.hasMoreElements()){
        ATGoal goal = (ATGoal) goals.nextElement();
        
        MAML += "Goal " + goal.getNum() + "\n";
        
        // writeDATA fills the text that getDATA returns, so it must run first. The same holds for
        // every section below.
        goal.writeDATA();
        MAML += goal.getDATA();
        
        MAML += "\n";
    }
    
    //***** Use Cases ******
    MAML += "\nUSE CASES" + "\n";
    while(useCases.hasMoreElements()){
        ATuseCase useCase = (ATuseCase) useCases.nextElement();
        
        //this takes all the sequence diagrams of each use case
        seqDiags = useCase.getSeqDiags().elements();
           while(seqDiags.hasMoreElements()){
                ATseqDiag SD = (ATseqDiag) seqDiags.nextElement();
                //and places each one in this vector
                sD.add(SD);
           }
        
        MAML += "Use Case: " + useCase.getName() + "\n";
        
        useCase.writeDATA();
        MAML += useCase.getDATA();
        
        MAML += "\n"; 
    }
    
    //***** Sequence Diagrams ******
    MAML += "\nSEQUENCE DIAGRAMS" + "\n";
    
    //since there can be more than one sequence diagram per use case were are cycling throug a vector
    seqDiags = sD.elements();
    while(seqDiags.hasMoreElements()){
        ATseqDiag SD = (ATseqDiag) seqDiags.nextElement();
        
        SD.writeDATA();
        MAML += "Sequence Diagram: " + SD.getName() +  "\n";
 
        MAML += SD.getDATA();
        
        MAML += "\n";
    }
    
    //***** Roles *****
    MAML += "\nROLES" + "\n";
    while(roles.hasMoreElements()){
        ATRole role = (ATRole) roles.nextElement();
           
        role.writeDATA();
        MAML += "Role: " + role.getName() + "\n";
 
        MAML += role.getDATA();
        
        MAML += "\n";      
    }
    
    //***** Tasks ***** 
    MAML += "\nTASKS" + "\n";
    while(tasks.hasMoreElements()){
        ATTask task = (ATTask) tasks.nextElement();

        // this.protocols is the Vector field. Inside this method the plain name protocols means a
        // local Enumeration that is already being consumed.
        task.writeDATA(this.protocols); //pass the protocols vector
        MAML += "Task: " + task.getName() + "\n";
        
        MAML += task.getDATA();
        
        MAML += "\n";
    }
    
    //***** Protocols ***** 
    MAML += "\nPROTOCOLS" + "\n";
    while(protocols.hasMoreElements()){
        ATProtocol protocol = (ATProtocol) protocols.nextElement();
 
        protocol.writeDATA();
        MAML += "Protocol: " + protocol.getName() + "\n";
        
        MAML += protocol.getDATA();
        
        MAML += "\n";
    }
    
    //***** Agents ***** 
    MAML += "\nAGENTS" + "\n";
    while(agents.hasMoreElements()){
        ATagent agent = (ATagent) agents.nextElement();

        // conversations here is the Vector field, because the local conversation enumeration is
        // named convs.
        agent.writeDATA(conversations);
        MAML += "Agent: " + agent.getName() + "\n";
        
        MAML += agent.getDATA();
        
        MAML += "\n";
    }
    
    //***** Conversations ***** 
    MAML += "\nCONVERSATIONS" + "\n";
    while(convs.hasMoreElements()){
        ATconversation conv = (ATconversation) convs.nextElement();        

        conv.writeDATA();
        MAML += "Conversation: " + conv.getName() + "\n";
        
        MAML += conv.getDATA();
        
        MAML += "\n";
    }
    
    //***** Agent Instances ***** 
    MAML += "\nAGENT INSTANCES" + "\n";
    while(agentInstances.hasMoreElements()){
        ATagent2 agent2 = (ATagent2) agentInstances.nextElement();        

        // this.agentConn is the Vector field, which the local Enumeration agentConn shadows.
        agent2.writeDATA(this.agentConn);
        MAML += "AgentInstance: " + agent2.getName() + "\n";
              
        MAML += agent2.getDATA();
        
        MAML += "\n";
    }

    
    //***** Systems ***** 
    MAML += "\nSYSTEMS" + "\n";
    while(systems.hasMoreElements()){
        ATsys system = (ATsys) systems.nextElement();
        
        system.writeDATA();
        MAML += "System: " + system.getName() + "\n";
        
        MAML += system.getDATA();
        
        MAML += "\n";
    }

    
    //***** the end ********
    
    MAML += "The End";
  }
  
  /**
   * get total number of agents in system
   * @return 
   */
  public int getAgentCount() {return agents.size();}
  
  /**
   * total number of agentInstances in system
   * @return 
   */
  public int getAgentInstanceCount() {return agentInstances.size();}
  
  /**
   * total number of conversations in system
   * @return 
   */
  public int getConvCount() {return conversations.size();}
  
  public int getGoalNum() {return goalNum;}
  
  /**
   * get MAML
   * @return
   * @throws java.lang.Exception 
   */
  
  public String getMAML() throws Exception {
        // Each enumeration is taken from the current vectors and walked once, below.
        Enumeration useCases = returnUseCases(),
                    goals = returnGoals(), 
                    roles = returnRoles(), 	
                    tasks = returnTasks(), 
                    protocols = returnProtocols(),
                    agents = returnAgents(),
                    convs = returnConvs(),
                    agentInstances = returnAgentInstances(),
                    agentConn = returnAgentConns(),
                    systems = returnSystems();
        
        //header
        MAMLheader = "<?xml version=\"" + Double.toString(version) + "\"?>\n";
        MAMLheader += "<!DOCTYPE mas SYSTEM \"atsystem" + Double.toString(version) +".dtd\">\n\n";

        //system
        MAML = MAMLheader;
        MAML += "<mas";
        MAML += " version=\"" + Double.toString(version) + "\"";
        // A null name is written as "null", which loading reads back as the literal name "null".
        MAML += " name=\"" + (name==null ? "null" : name)  + "\">\n";

        MAML += "<description>\n";
        MAML += getDescription(); 
        MAML += "\n</description>\n";
        MAML += "<framework name=\"agentMOM\"/>\n";
        // The key counter is written out so that a reload restores it and new keys do not collide
        // with existing ones.
        MAML += "<keymarker=\"" + keymarker + "\"/>\n";
        

        // Element order must match the scan order in constructFromV1: goals, roles, use cases,
        // tasks, protocols, agents, conversations, agent instances, agent connections, systems.
        while(goals.hasMoreElements()){
        	ATGoal goal = (ATGoal) goals.nextElement();
                MAML += goal.getMAML();
        }
        
        while(roles.hasMoreElements()){
            ATRole role = (ATRole) roles.nextElement();
            MAML += role.getMAML();
        }
        
        while(useCases.hasMoreElements()){
            ATuseCase useCase = (ATuseCase) useCases.nextElement();
            MAML += useCase.getMAML();
        }
        
       while(tasks.hasMoreElements()){
            ATTask task = (ATTask) tasks.nextElement();           
            MAML += task.getMAML();
        }
      
       while(protocols.hasMoreElements()){
            ATProtocol protocol = (ATProtocol) protocols.nextElement();
            MAML += protocol.getMAML();
        }
       
       while(agents.hasMoreElements()){
            ATagent agent = (ATagent) agents.nextElement();
            String agentmaml =  agent.getMAML();
            MAML += agentmaml;
        }

       while(convs.hasMoreElements()){
        	ATconversation conv = (ATconversation) convs.nextElement();
        	MAML += conv.getMAML();
       }
       
       while(agentInstances.hasMoreElements()){
        	ATagent2 agent2 = (ATagent2) agentInstances.nextElement();
                MAML += agent2.getMAML();
       }

       while(agentConn.hasMoreElements()){
        	ATconversation2 aConn = (ATconversation2) agentConn.nextElement();        	
                MAML += aConn.getMAML();
       }       
       
       while(systems.hasMoreElements()){
        	ATsys system = (ATsys) systems.nextElement();
        	MAML += system.getMAML();
       }       
       
       MAML += "</mas>";
       return MAML;
  }
  
  /**
   * get name
   * @return 
   */
  public String getName() { return name;}
  
  /**
   * return next key. keys are used for creating unique ids for AgentComponent
   * objects such as agents, role, goals, etc.
   *
   *
   * @return the current key marker; the marker is then incremented.
   */

  public int getNextKey() {return keymarker++;}

  /**
   * get total number of protocols in system
   * @return 
   */
  public int getProtocolCount() {return protocols.size();}
  
  /**
   * get total number of roles in system
   * @return 
   */
  public int getRoleCount() {return roles.size();}
  
  /**
   * get total systems in mas
   * @return 
   */
  public int getSystemCount() {return systems.size();}  
  
  /**
   * get total number of tasks in system
   * @return 
   */
  public int getTaskCount() { return tasks.size();}
  
  /**
   * count total number of use cases in system
   * @return 
   */
  public int getUseCaseCount(){
      return useCases.size();
  }
  
  /**
   * Returns the live vector, not a copy. Changes made through it alter the system without going
   * through addUseCase or deleteUseCase.
   */
  public Vector getUseCasesVector(){
      return useCases;
  }
  
  
       
 /**
  * Each transition becomes one line
  * "conversation;participant;current;received;guard;transmitted;next", with null or empty messages
  * and guards written as "null". For example: "Order;Initiator;start;null;null;request;wait". For
  * each conversation, all initiator rows come before its responder rows.
  */
 public Vector getVerifyVector(){
      Vector tVec=new Vector();
      String tTransString="";
      
      Enumeration E=conversations.elements();
      ATconversation tConv=null;
      String tConvName="",tParticipantName="";
      String tCurrentState="", tRecMsg="", tGuardCondition="", tTransmitMsg="", tNextState="";
      
      while (E.hasMoreElements()) {
        tConv = (ATconversation) E.nextElement();
        //get name of conversation
        tConvName=tConv.getName();
    	//get transitions and then there's the initiator
        tParticipantName="Initiator";	
        Enumeration E1=tConv.getStateTable(INITIATOR).returnTrans();
		while (E1.hasMoreElements()){
			ATtransition tTrans = (ATtransition) E1.nextElement();
			tCurrentState=tTrans.getCurrentState().getName();
			
			tRecMsg=tTrans.getRecMessage();
			if (tRecMsg==null || tRecMsg.equals(""))
				tRecMsg="null";
			
			tGuardCondition=tTrans.getGuardCondition();
			if (tGuardCondition==null || tGuardCondition.equals(""))
				tGuardCondition="null";
			
			tTransmitMsg=tTrans.getTransMessage();
			if (tTransmitMsg==null || tTransmitMsg.equals(""))
				tTransmitMsg="null";
			
			tNextState=tTrans.getNextState().getName();
			
			tTransString=tConvName + ";"+tParticipantName + ";" + tCurrentState + ";"+tRecMsg + ";" + tGuardCondition + ";" + tTransmitMsg + ";" + tNextState;
			tVec.addElement(tTransString);
		}//while hasMoreElements
		
		//then there's the responder
        tParticipantName="Responder";	
        Enumeration E2=tConv.getStateTable(RESPONDER).returnTrans();
		while (E2.hasMoreElements()){
			ATtransition tTrans = (ATtransition) E2.nextElement();
			tCurrentState=tTrans.getCurrentState().getName();
			
			tRecMsg=tTrans.getRecMessage();
			if (tRecMsg==null || tRecMsg.equals(""))
				tRecMsg="null";
			
			tGuardCondition=tTrans.getGuardCondition();
			if (tGuardCondition==null || tGuardCondition.equals(""))
				tGuardCondition="null";
			
			tTransmitMsg=tTrans.getTransMessage();
			if (tTransmitMsg==null || tTransmitMsg.equals(""))
				tTransmitMsg="null";
			
			tNextState=tTrans.getNextState().getName();
		    tTransString=tConvName + ";"+tParticipantName + ";" + tCurrentState + ";"+tRecMsg + ";" + tGuardCondition + ";" + tTransmitMsg + ";" + tNextState;
			
		    tVec.addElement(tTransString);
		}//while hasMoreElements
      }//while hasMoreElements
      return tVec;
    }
  
    /*
     * (Re)-builds the model from a MAML string.
     */  
  public void reConstruct(String maml){
        // Every component vector is emptied here, because constructFromV1 appends to the vectors
        // as they stand. Agents and conversations get new vectors; the rest are emptied in place,
        // as the editor's views hold them.
        agents = new Vector();
        conversations = new Vector();
        goals.removeAllElements();
        goalNum = 0;
        roles.removeAllElements();
        tasks.removeAllElements();
        protocols.removeAllElements();
        useCases.removeAllElements();
        agentInstances.removeAllElements();
        agentConn.removeAllElements();
        systems.removeAllElements();
                 
        MAML = maml;
        System.out.println("Tokenizing system MAML");
        if (display != null)
            display.append("  * Tokenizing system MAML\n");
        String[] tokens = ATtokenOps.parseLine(MAML, display);
        int loc = ATtokenOps.findnextinstanceof("mas", tokens, 0);
        loc = ATtokenOps.findnextinstanceof("version", tokens, loc);
        if (loc != -1) {
            // For version="value", tokens[loc + 3] is the value. A value that is not a number
            // throws NumberFormatException, which is not caught here. Any version of 1.0 or higher
            // goes to the version 1 loader.
            double v = Double.parseDouble(tokens[loc + 3]);
            if (v >= 1.0) {
                constructFromV1(tokens);
            } else
                System.out.println("Loading a version other than 1");
        } else
            System.out.println("This file is not a valid MAML file");
  }
  
  /**
   * Remove all goals
   */ 
  public void removeAllGoals(){
    goalNum=0;
    goals.removeAllElements();
  }

  /**
   * Remove all Protocols.
   */
  public void removeAllProts() {
        protocols.removeAllElements();
  }
  
/**
 * Remove all Roles.                         
 */
  public void removeAllRoles() { roles.removeAllElements();}
  
/**
 * Remove all Tasks.                         
 */
  public void removeAllTasks() { tasks.removeAllElements(); }
  
  /**
  * Renumbers the goal tree starting from its root.
  */   
  public void renumberGoals(){
    // At least one goal is required: elementAt(0) throws ArrayIndexOutOfBoundsException on an
    // empty vector, so deleteGoal skips this call after removing the last goal. Numbering restarts
    // at "1" on the root of the first goal's tree.
    ATGoal root;
    root = ((ATGoal)  //get root from first goal
            goals.elementAt(0)).root();
    root.setNum("1");
  }
  
  /**
   * Only agent instances, roles, tasks and agents are checked for a clashing name.
   */
  public boolean repeatName(String s){
    String name;
    Enumeration enumeration = agentInstances.elements(),
                enum2 = roles.elements(),
                enum3 = tasks.elements(),
                enum4 = agents.elements();
    while(enumeration.hasMoreElements()){
        ATagent2 agent2 = (ATagent2) enumeration.nextElement();
        name = agent2.getName();
        // s != name compares references, so the very String object an element holds is not counted
        // as a repeat of itself, while an equal but distinct string is. A null s throws
        // NullPointerException once any element is checked.
        if((s != name) && (s.equals(name)))
            return true; 
    }
    while(enum2.hasMoreElements()){
        ATRole role = (ATRole) enum2.nextElement();  
        name = role.getName();
        if((s != name) && (s.equals(name)))
            return true; }
    while(enum3.hasMoreElements()){
        ATTask task = (ATTask) enum3.nextElement();  
        name = task.getName();
        if((s != name) && (s.equals(name)))
            return true; }
    while(enum4.hasMoreElements()){
        ATagent agent = (ATagent) enum4.nextElement();  
        name = agent.getName();
        if((s != name) && (s.equals(name)))
            return true; }
    return false;
  }
 
  //Methods for extracting enumerations of the various Vectors......

  /**
   * returns the enumerator for all agent connections in the system
   * @return 
   */  
  public Enumeration returnAgentConns() {
        // null is returned only when the vector is null. The constructor creates every vector, so
        // the loops in this class do not check for null.
        if (agentConn == null)
            return null;
        else {
            Enumeration AgentConnsEnum = agentConn.elements();
            return AgentConnsEnum;
        }
  }
  
  /**
   * returns the enumerator for all agent instances in the system
   * @return 
   *
  */
  
    public Enumeration returnAgentInstances() {
        if (agentInstances==null)
            return null;
        else {
            Enumeration agentInstancesEnum = agentInstances.elements();
            return agentInstancesEnum;
        }
    }

  /**
   * returns the enumerator for all Agents in the system
   * @return 
   *
  */
  
    public Enumeration returnAgents() {
        if (agents==null)
            return null;
        else {
            Enumeration AgentsEnum = agents.elements();
            return AgentsEnum;
        }
    }

    /**
     * Returns the live agents vector, so changes through it skip addAgent and deleteAgent.
     */
    public Vector returnAgentsVector(){
        return agents;
    }
    
  /**
   * returns the enumerator for all Conversations in the system
   * @return 
   *
    */
    
    public Enumeration returnConvs() {
        if (conversations==null)
            return null;
        else {
            Enumeration ConvsEnum = conversations.elements();
            return ConvsEnum;
        }
    }
    
  /**
   * returns the enumerator for all Goals in the system
   * @return 
   *
    */
    
    public Enumeration returnGoals() {
        if (goals==null)
           return null;
        else {
            Enumeration GoalsEnum = goals.elements();
            return GoalsEnum;
        }
    }

    /**
     * Returns the live goals vector. Adding or removing through it leaves goalNum unchanged.
     */
    public Vector returnGoalsVector(){
        return goals;
    }

      
  /**
   * returns the enumerator for all Protocols in the system
   * @return 
   *
    */
    
    public Enumeration returnProtocols() {
        if (protocols==null)
            return null;
        else {
            Enumeration ProtocolsEnum = protocols.elements();
            return ProtocolsEnum;
        }
    }
  
  /**
   * returns the enumerator for all Roles in the system
   * @return 
   *
  */
    
   public Enumeration returnRoles() {
        if (roles==null)
            return null;
        else {
            Enumeration RolesEnum = roles.elements();
            return RolesEnum;
        }
    }
   
   /**
    * Returns the live roles vector, so changes through it skip addRole and deleteRole.
    */
   public Vector returnRolesVector(){
       return roles;
   }
    
   /**
    * returns an enumerator for all Systems defined for the mas
    * @return 
    *
    */
    
    public Enumeration returnSystems() {
        if (systems==null)
            return null;
        else {
            Enumeration SystemsEnum = systems.elements();
            return SystemsEnum;
        }
    }
   
  /**
   * returns the enumerator for all Tasks in the system
   * @return 
   *
    */
    
    public Enumeration returnTasks() {
        if (tasks==null)
            return null;
        else {
            Enumeration TasksEnum = tasks.elements();
            return TasksEnum;
        }
    }
    
  /**
   * returns an enumerator for all UseCases defined in the system
   * @return 
   *
    */
    
    public Enumeration returnUseCases() {
        if (useCases==null)
            return null;
        else {
            Enumeration useCasesEnum = useCases.elements();
            return useCasesEnum;
        }
    }    


  
  /**
   * set name
   * @param s 
   */
  public void setName (String s) { name = ATtokenOps.validName(s);}

}
