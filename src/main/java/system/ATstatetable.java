/*
 * Holds one agent's state machine as a vector of states and a vector of transitions, built either
 * empty or from a MAML token array. The empty form always places the start and end states at
 * indices 0 and 1, and clear relies on that order. The token constructor first builds that empty
 * table, then sets its key from a key attribute or from the system's next key. It then links the
 * owning agent by key or by name, decodes the state elements, and only after all states are added
 * builds the transitions, each given this table and the system. getMAML writes states and then
 * transitions back out.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATstatetable extends ATobject
{
/**
 * Owning agent. It stays null when no agent in the system matches ownername.
 */
private ATagent agent;
protected Vector transitionTable;
protected Vector stateTable;
protected ATstartState start;
protected ATendState end;
/**
 * Key or name of the owner. getParticipantKey and getParticipantName prefer the linked agent over
 * this value.
 */
public String ownername;
public String agentname;
private static final String STATETABLE_KEY_PREFIX = "statetable@";


   public ATstatetable(double v, String[] tokens, ATsystem sys)
   // Constructs an ATstatetable from MAML tokens
   {
   // Delegating to the empty constructor creates start, end and the vectors, and sets the key to
   // the prefix plus 0 until it is replaced below.
   this(v,0);
   // A knowledge-base load reads a table without a system; it then gets an empty one.
   if (sys == null)
      sys = new ATsystem(v);
   int location = 0;
   // agent is still null at this point, so tokens[6] is always taken as the owner's key or name.
   if (agent == null)
      ownername = tokens[6];
   boolean keybased = false;
   int loc = ATtokenOps.findnextinstanceof("key",tokens,6);
   if (loc != -1)
      {
      // The value sits three tokens after the attribute name. For example, "statetable@12" gives
      // pos at the '@' and keynum 12 for both start and end. A suffix that is not a number leaves
      // keynum at 0.
      String key = tokens[loc+3];
      setKey(key);
      int pos = key.indexOf('@');
      int keynum = 0;
      try
         {
         keynum = Integer.parseInt(key.substring(pos+1,key.length()));
         }
      catch (NumberFormatException e)
         {}
      start.setKey(keynum);
      end.setKey(keynum);
      // A key attribute means the owner and the states are identified by keys rather than names.
      keybased = true;
      }
   else
      {
      int keynum = sys.getNextKey();
      setKey(STATETABLE_KEY_PREFIX + keynum);
      start.setKey(keynum);
      end.setKey(keynum);
      }
   // Every agent is checked, so if several match, the last one becomes the owner; if none match,
   // agent stays null.
   Enumeration agents = sys.returnAgents();
   while (agents.hasMoreElements())
      {
      ATagent a1 = (ATagent)agents.nextElement();
      if (keybased)
         {
         if (a1.getKey().equals(ownername))
            setAgent(a1);
         }
      else if (a1.getName().equals(ownername))
         setAgent(a1);
      }
   // Add every state mentioned in the MAML; start and end states already exist
   for (int i = 9; i <tokens.length; i++)
       {
       if (tokens[i].equals("state"))
          {
          location = ATtokenOps.findnextinstanceof("/state",tokens,i);
          String[] submaml = ATtokenOps.subTokens(tokens,i-1,location+1);
          if (!tokens[i+5].equals("StartState") && !tokens[i+5].equals("EndState"))
             addState(new ATstate(submaml, v, sys));
          else if (tokens[i+5].equals("StartState"))
             {
             if (v > 1.0)
                {
                location = ATtokenOps.findnextinstanceof("/state",tokens,i);
                submaml = ATtokenOps.subTokens(tokens,i-1,location+1);
                start.decodeMAML(submaml);
                }
             }
          else if (tokens[i+5].equals("EndState"))
             {
             if (v > 1.0)
                {
                location = ATtokenOps.findnextinstanceof("/state",tokens,i);
                submaml = ATtokenOps.subTokens(tokens,i-1,location+1);
                end.decodeMAML(submaml);
                }
             }
          }
       }
   for(int i = 9; i < tokens.length; i++)
      {
      if (tokens[i].equals("transition"))
         {
         // A transition's tokens run up to the next "/" token.
         location = ATtokenOps.findnextinstanceof("/",tokens,i);
         String[] submaml = ATtokenOps.subTokens(tokens,i-1,location+1);
         ATtransition trans = new ATtransition(submaml, v, this, sys);
         addTransition(trans);
         }
      }
   }

/**
 * Start is added first and end second, which gives clear its fixed indices 0 and 1.
 */
public ATstatetable(double v, int keynum)
// Construct an empty statetable holding only the start and end states
{
super(v);
setKey(STATETABLE_KEY_PREFIX + keynum);
transitionTable = new Vector();
stateTable = new Vector();
start = new ATstartState(v,keynum);
end = new ATendState(v,keynum);
addState(start);
addState(end);
}

   public ATstatetable(double v, String line, ATsystem sys)
   // Constructs an ATstatetable from a line of MAML
      {
      this(v,ATtokenOps.parseLine(line), sys);
      }

public ATstatetable(ATagent a, double v, int keynum)
{
   this(v, keynum);
   agent = a;
   ownername = agent.getKey();
}

/**
 * Only the base object is copied, so stateTable, transitionTable, start and end stay null. The
 * find and return methods answer null in that case.
 */
public ATstatetable(ATstatetable cp)
{
super(cp);
}

public void addState(ATtableElement s)
{
stateTable.addElement(s);
}

public void addTransition(ATtransition t)
{
transitionTable.addElement(t);
}

/**
 * Removing at index 2, size minus 2 times, drops every added state and keeps start and end. For
 * example, size 5 leads to three removals.
 */
public void clear()
{
transitionTable.removeAllElements();
int size = stateTable.size();
for (int i=2; i<size; i++) // State 0 is start, 1 is end...skip these!
   stateTable.removeElementAt(2);
}

public void draw(Graphics g)
{
Enumeration Estate = stateTable.elements();
Enumeration Etransition = transitionTable.elements();
while (Estate.hasMoreElements())
   ((ATtableElement)Estate.nextElement()).draw(g);
while (Etransition.hasMoreElements())
   ((ATtransition)Etransition.nextElement()).draw(g);
}

public ATtableElement findStatebykey(String key)
{
if (stateTable == null)
   return null;
ATtableElement state = null;
Enumeration states = stateTable.elements();
while (states.hasMoreElements())
   {
   state = (ATtableElement)states.nextElement();
   if (state.getKey().equals(key))
      return state;
   }
return null;
}

public ATtableElement findStatebyname(String name)
{
if (stateTable == null)
   return null;
ATtableElement state = null;
Enumeration states = stateTable.elements();
while (states.hasMoreElements())
   {
   state = (ATtableElement)states.nextElement();
   // States without a name are skipped instead of being compared.
   if (state.getName() != null && state.getName().equals(name))
      return state;
   }
return null;
}

/**
 * Returns this table's own end state, not a copy, so changes to it affect the table.
 */
public ATendState getEndClone()
{
ATendState endClone = this.end;
return endClone;
}

public String getMAML() throws Exception
{

Enumeration states  = returnStates();
Enumeration trans   = returnTrans();

MAML =  "";
MAML += "\t\t\t<statetable";

// ownername is refreshed from the linked agent before it is written.
ownername = getParticipantKey();
MAML += " owner=\"" + ownername + "\">\n";
MAML += " key=\"" + getKey() + "\"";

while (states.hasMoreElements())
      MAML += ((ATtableElement)states.nextElement()).getMAML();
while (trans.hasMoreElements())
      {
      ATtransition tran = (ATtransition)trans.nextElement();
      // A transition missing either endpoint is left out of the output, and a message is printed
      // instead.
      if (tran.getNextState() != null && tran.getCurrentState() != null)
         MAML += tran.getMAML();
      else
         System.out.println("Transition w/o current or next state encountered, not encoding it...");
      }

MAML += "\t\t\t</statetable>\n";
return MAML;
}

public ATagent getParticipant()
{
return agent;
}

public String getParticipantKey()
{
if (agent != null)
   return agent.getKey();
return ownername;
}

public String getParticipantName()
{
if (agent != null)
   return agent.getName();
return ownername;
}

public ATstartState getStartClone()
{
ATstartState startClone = this.start;
return startClone;
}

public int getStateCount()
{
return stateTable.size();
}

public void print(Graphics g)
{
Enumeration Estate = stateTable.elements();
Enumeration Etransition = transitionTable.elements();
while (Estate.hasMoreElements())
   ((ATtableElement)Estate.nextElement()).print(g);
while (Etransition.hasMoreElements())
   ((ATtransition)Etransition.nextElement()).print(g);
}

public void removeState(ATtableElement s)
{
stateTable.removeElement(s);
}

/**
 * Beyond removing it from the table, the transition's own deleteMe is also called.
 */
public void removeTransition(ATtransition t)
{
transitionTable.removeElement(t);
t.deleteMe();
}

public boolean repeatName(String s)
{
Enumeration enumeration = stateTable.elements();
while(enumeration.hasMoreElements())
   {
   ATtableElement state = (ATtableElement) enumeration.nextElement();
   // The very same String instance is skipped, so a state's own name passed in by reference does
   // not count as a repeat. An equal but separate string does count.
   if (s==state.getName()) continue;
   if (s.equals(state.getName()))
      return true;
   }
return false;
}

   public Enumeration returnStates()
   // Returns an Enumeration of all the states in this ATstatetable.
   // Note that a null pointer will be returned if the Vector doesn't exist.
   {
   if (stateTable == null)
      return null;
   Enumeration StatesEnum = stateTable.elements();
   return StatesEnum;
   }

   public Enumeration returnTrans()
   // Returns an Enumeration of all the ATtransitions in this ATstatetable.
   // Note that a null pointer will be returned if the Vector doesn't exist.
   {
   if (transitionTable == null)
      return null;
   Enumeration TransEnum = transitionTable.elements();
   return TransEnum;
   }

/**
 * Unlike setParticipant, this leaves ownername unchanged.
 */
public void setAgent(ATagent a)
{
agent = a;
}

public void setParticipant(ATagent a)
{
agent = a;
ownername = a.getKey();
}
} // end class ATstatetable
