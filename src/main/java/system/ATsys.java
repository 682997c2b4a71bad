/*
 * Represents a group drawn as a rectangle on the canvas, backed by an ATsysGRFX, with a list of
 * ATagent2 members and flags showing whether its body, a corner or an edge is selected. It is
 * built empty with a default box, or from MAML through constructFromV1. That method reads the
 * name, key, description, member list and view box, which are the same items getMAML writes back.
 * Members come from MAML, from geometry through findAgents, or from setAgents and addAgent.
 * checkSelected must run before moveCorner or moveEdge because it stores the corner or edge that
 * was hit.
 */
package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class ATsys extends ATobject
{
   private Vector agents = null;
   private ATsysGRFX grfxObj;

   public boolean Selected = false;
   public boolean cornerSelected = false;
   public boolean edgeSelected = false;
   private int selCorner = -1;
   private int selEdge = -1;
   private static final String SYS_KEY_PREFIX = "sys@";

   public ATsys(double ver, String[] tokens, ATsystem sys)
      {
      this(ver,0);
      int loc = ATtokenOps.findnextinstanceof("version",tokens,0);
      // The version is three tokens after "version". Below 1.0 only a message is printed, and the
      // group stays empty with key sys@0.
      double v = Double.parseDouble(tokens[loc+3]);
      if (v >= 1.0)
         constructFromV1(tokens, sys, v);
      else
         System.out.println("Loading a version other than 1.");
      }

   public ATsys(double v, int keynum)
      {
      super(v);
      setKey(SYS_KEY_PREFIX + keynum);
      // Appends a DOCTYPE naming a DTD whose file name includes this object's version.
      MAMLheader += "<!DOCTYPE agent SYSTEM \"atagent" + Double.toString(getVersion()) + ".dtd\">\n";
      grfxObj = new ATsysGRFX();
      // The default box has its corner at 50,50 and is 50 wide by 50 high.
      setCoordinates(50,50,50,50);
      agents = new Vector();
      }

      public ATsys(double ver, String line, ATsystem sys)
      {
      this(ver,ATtokenOps.parseLine(line), sys);
      }

   public ATsys(ATsys cp)
      {
      super(cp);
      grfxObj = new ATsysGRFX();
      int[] c = cp.getGrfx().getCoords();
      // Reads the same coordinate indices that getMAML writes as x, y, w and h.
      setCoordinates(c[4],c[5],c[2],c[3]);
      // The new Vector holds the same agent objects as the source group.
      agents = new Vector(cp.getAgents());
      }


   public void addAgent(ATagent2 a)
      {
      agents.add(a);
      }
   
   public boolean checkContained(ATsys container)
   /* We can't put a group in a group...return true if this group is
      contained entirely within the container, but not the same
      as the container */
   {
   // A group never counts as contained in itself. Otherwise every side must lie inside or on the
   // container's border.
   if (this != container)
      {
      Square box = container.getGrfx();
      if (box.x1() <= grfxObj.x1() && box.x2() >= grfxObj.x2() &&
          box.y1() <= grfxObj.y1() && box.y2() >= grfxObj.y2())
         return true;
      else
         return false;
      }
   else
      return false;
   }

   public boolean checkSelected(int x, int y)
      {
      // Hits are checked in the order corner, edge, body. Only a body hit returns true, and the
      // stored indices feed moveCorner and moveEdge.
      selCorner = grfxObj.checkCorners(x,y);
      selEdge = grfxObj.checkEdges(x,y);
      if (selCorner != -1)
         {
         Selected = false;
         cornerSelected = true;
         edgeSelected = false;
         return false;
         }
      else if (selEdge != -1)
         {
         Selected = false;
         cornerSelected = false;
         edgeSelected = true;
         return false;
         }
      else if (grfxObj.dist(x,y))
         {
         Selected = true;
         cornerSelected = false;
         edgeSelected = false;
         return true;
         }
       else
         {
         Selected = false;
         cornerSelected = false;
         edgeSelected = false;
         return false;
         }
      }

   public void constructFromV1(String[] tokens, ATsystem sys, double v)
      {
      int loc = ATtokenOps.findnextinstanceof("name",tokens,0);
      setName(tokens[loc+3]);
      boolean keybased = false;
      // Without a key attribute, loc becomes -1, so the description search starts at token 2, and
      // members are matched by fname instead of by key.
      loc = ATtokenOps.findnextinstanceof("key",tokens,loc);
      if (loc != -1)
         {
         setKey(tokens[loc+3]);
         keybased = true;
         }
     else
        setKey(SYS_KEY_PREFIX + sys.getNextKey());

      int start = ATtokenOps.findnextinstanceof("description", tokens, loc+3);
      loc       = ATtokenOps.findnextinstanceof("/description", tokens, start+2);
      // Description text lies between two tokens past "description" and two tokens before
      // "/description".
      description = ATtokenOps.extract(tokens, start + 2, loc - 2);

      // Add each listed agent that is found in the system
      loc = ATtokenOps.findnextinstanceof("size", tokens, loc);
      // The member count is four tokens after "size". Each name follows two tokens after the
      // previous one, so the first name is at the size position plus 6. Each name is compared
      // against every agent instance, so a name adds every match, or nothing if none match.
      int agentNum = Integer.parseInt(tokens[loc + 4]);
      loc += 4;
      for (int i = 0; i < agentNum; i++)
         {
         String agentName = tokens[loc + 2];
         loc += 2;
         Enumeration agents = sys.returnAgentInstances();
         while (agents.hasMoreElements())
            {
            ATagent2 a = (ATagent2)agents.nextElement();
            if (keybased)
               {
               if (a.getKey().equals(agentName))   
                  addAgent(a);
               }
            else
               {
               if (a.getFname().equals(agentName))
                  addAgent(a);
               }
            }
         }
      loc = ATtokenOps.findnextinstanceof("view",tokens,loc+2);
 
      // The view element is optional. Its four numbers are spaced six tokens apart, and the third
      // and fourth become width and height, matching getMAML's w-then-h order.
      if (loc > 0)
      {
      int x = Integer.parseInt(tokens[loc+5]);
      int y = Integer.parseInt(tokens[loc+11]);
      int h = Integer.parseInt(tokens[loc+17]);
      int w = Integer.parseInt(tokens[loc+23]);
      loc += 25;
      setCoordinates(x,y,h,w);
      }
    }

   public int conversationCount()
      {
      return grfxObj.lineCount();
      }

   public void draw(Graphics g)
      {
      grfxObj.drawObject(g);
      if (Selected || cornerSelected || edgeSelected) grfxObj.drawSelected(g);
      }

   /**
    * Membership is decided by whether each agent's center point falls inside the box.
    */
   public void findAgents(Enumeration agents)
   // Looks through a rather long Enumeration of agents to find
   // out which ones have a center point within this group.
   {
   // Replaces the member list rather than adding to it.
   this.agents = new Vector();
   while (agents.hasMoreElements())
      {
      ATagent2 agent = (ATagent2)agents.nextElement();
      if (grfxObj.dist(agent.getCenterX(),agent.getCenterY()))
         addAgent(agent);
      }
   // After regrouping, the group is marked as selected.
   Selected = true;
   }

   public Vector getAgents()
      {return agents;}

   public ATsysGRFX getGrfx()
      {return grfxObj;}

   public String getMAML() throws NullPointerException
      {
      MAML = "";
      MAML += "\t<sys";
      MAML += " version=\"" + Double.toString(version) + "\"";
      MAML += " name=\"" + name + "\">\n";
      MAML += " key=\"" + getKey() + "\"";

      MAML += "\t\t<description>\n\t\t";
      MAML += getDescription();
      MAML += "\n\t\t</description>\n";

      // Members are written as a count followed by their keys.
      MAML += "agents : size = " + agents.size() + "\n";

      Enumeration a = agents.elements();
      while (a.hasMoreElements())
         {
         ATagent2 agent = (ATagent2) a.nextElement();
         MAML += " " + agent.getKey();
         }
      int[] c = grfxObj.getCoords();
      MAML += "\t\t<view";
      MAML += " x=\"" + c[4] + "\"";
      MAML += " y=\"" + c[5] + "\"";
      MAML += " w=\"" + c[2] + "\"";
      MAML += " h=\"" + c[3] + "\"/>\n";
      MAML += "\t</sys>\n";
      return MAML;
      }

   public String getName()
      {return name;}

   public void integrateKBInfo(String maml, ATsystem sys)
      {
      String[] tokens = ATtokenOps.parseLine(maml);
      // tokens[6] is read as the version, and the group is rebuilt only when it equals this
      // object's own version.
      double v = Double.parseDouble(tokens[6]);
      if (v == version)
         constructFromV1(tokens, sys, v);
      else
         System.out.println("Loading from KB a version other than 1");
      }

   public boolean isConnectedTo(ATagent2 agent)
      {
      Line l = null;
      // A null Line is passed to connectedTo.
      if (grfxObj.connectedTo(agent.getGrfx(), l))
         return true;
      else
         return false;
      }

   public void move(int x, int y, int mode)
      {
      grfxObj.move(x,y,mode);
      }

   public void moveCorner(int x, int y)
      {
      grfxObj.moveCorner(selCorner,x,y);
      }

   public void moveEdge(int x,int y)
      {
      grfxObj.moveEdge(selEdge,x,y);
      }

   public void print(Graphics g)
      {
      grfxObj.paint(g);
      }

   public void setAgents(Vector r)
      {agents = r;}

   public void setCoordinates(int x, int y, int width, int height)
      {
      // Negative sizes are flipped, so place always receives a non-negative width and height. For
      // example, -30 becomes 30.
      if (width < 0)
         width =  0 - width;
      if (height < 0)
         height = 0 - height;
      grfxObj.place(x,y,width,height);
      }

   public void setName(String newName)
      {
      // The cleaned name is also copied to the graphics object so it appears as the drawn label.
      name = ATtokenOps.validName(newName);
      grfxObj.setName(name);
      }
   /**
    * Adds each member's fname after the base object's data text.
    */
   public void writeDATA()
      {
      super.writeDATA();
      MAML += "\n\tAgents:\n";
      Enumeration agents = getAgents().elements();
      while (agents.hasMoreElements())
         {
         ATagent2 agent = (ATagent2)agents.nextElement();
         MAML += "\t" + agent.getFname() + "\n";
         }
      }
   } // end class ATsys
