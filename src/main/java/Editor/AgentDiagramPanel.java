/*
 * Draws a diagram of agents and the conversations that link them, and turns mouse input into edits
 * of the shared ATsystem model. Presses go through mouseDown, which runs in one of three modes:
 * plain selection, a two-click conversation add begun by startConvAdd, or an initiator or
 * responder change begun from the popup menu. Popup triggers run findSelectedObject, rebuild the
 * menu for an agent or a conversation, and send its commands to actionPerformed. For printing,
 * getPages must run first to fill c, then formPrintImage renders the diagram and printPage draws
 * one page of it.
 */
package Editor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import system.ATagent;
import system.ATagent2;
import system.ATconversation;
import system.ATobject;
import system.ATsystem;

public class AgentDiagramPanel extends ATpanel{

//system
private ATagent selectedAgent=null;
private ATconversation selectedConversation=null;
/**
 * Agent picked by the latest click, either in change mode or as the initiator of a new
 * conversation.
 */
private ATagent first;
/**
 * Scratch conversation shared by several loops; mouseDown later reads whatever value the last loop
 * left here.
 */
protected ATconversation conv=null;
/**
 * Conversation waiting to be connected; startConvAdd sets it, and it is added to the system once a
 * responder is clicked.
 */
protected ATconversation newconv=null;
private ATsystem sys=null;

//popup menu
private MenuItem agentDelete,
        agentRoles,
        agentName,
        convsPref,
        convsDelete,
        convsReverse,
        changeInit,
        changeResp,
        description;

public AgentDiagramPanel(double version){
super(version);
// Both masks are needed so processMouseEvent gets presses and the panel also gets motion events
// for dragging.
enableEvents(AWTEvent.MOUSE_EVENT_MASK);
enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

popup=new PopupMenu();
add(popup);
}

public AgentDiagramPanel(boolean isDoubleBuffered,double version){
super(isDoubleBuffered,version);
}

public void actionPerformed(ActionEvent event)
{
//popup menu
String command=event.getActionCommand();
//Agent Menu
if (command.equals("agentDelete")) deleteAgent();
else if (command.equals("agentRoles")) defineRoles();
else if (command.equals("agentName")){
// Each conversation with the renamed agent at either end gets resize called with that agent.
ObjName objN=new ObjName(selectedAgent);
objN.show();
Enumeration convs=sys.returnConvs();
while (convs.hasMoreElements()){
 conv=(ATconversation)convs.nextElement();
 if ((conv.getInitiator()==selectedAgent) || (conv.getResponder()==selectedAgent)){
  conv.resize(selectedAgent);
  }
 }
}

//Conversation Menu
else if (command.equals("convsPreferences")) changeConvPrefs();
else if (command.equals("convsDelete")) deleteConv();
else if (command.equals("convsReverse")) reverseConv();
else if (command.equals("changeInit")){
// These two branches only arm change mode; the next mouseDown picks the agent and calls changeInit
// or changeResp.
initOrResp=init;
change=yes;
sysMsg("select INITIAL State");
}
else if (command.equals("changeResp")){
initOrResp=resp;
change=yes;
sysMsg("select RESPONDING State");
}
else if (command.equals("description")){
if (selected.equals("agent")){
ObjectProperties OP=new ObjectProperties(selectedAgent);
OP.show();
}
else{
ObjectProperties OP=new ObjectProperties(selectedConversation);
OP.show();
}
}
// Any menu command cancels a conversation add that is still waiting for a click.
stopConvAdd();
repaint();
}

public void changeConvPrefs(){
ConvPropertiesDialog convDialog=new ConvPropertiesDialog(selectedConversation);
convDialog.requestFocus();
convDialog.show();
// Runs after the dialog, so a name edited there is made unique among the conversations.
uniqueConvName(selectedConversation);
repaint();
}

public void changeInit(){
// deleteMe is called while the conversation still holds its old end, before the new agent is set.
selectedConversation.deleteMe();
selectedConversation.setInitiator(first);
}

public void changeResp(){
selectedConversation.deleteMe();
selectedConversation.setResponder(first);
}

public void clear(){
}

public void defineRoles(){
RoleWindow RW=new RoleWindow(sys.returnRolesVector(),selectedAgent);
RW.show();
}

public void deleteAgent(){
// An agent with any conversation or deployed instance is kept, and each blocking case gets its own
// message.
if (selectedAgent.conversationCount()<1){
if (selectedAgent.instanceCount()<1){
sys.deleteAgent(selectedAgent);
sysMsg("Agent deleted");
}
else
sysMsg("delete Agent Instances in Deployment Panel");
}
else
sysMsg("Remove conversations first");
}

public void deleteConv(){
// Becomes true if any case of the initiator is connected to any case of the responder, testing
// every pair.
boolean casesConnected=false;
// These locals shadow the field first, so the agent picked by mouseDown is left as it was.
ATagent first=selectedConversation.getInitiator();
ATagent second=selectedConversation.getResponder();
Vector cases1=first.getCases();
Vector cases2=second.getCases();
Enumeration c1=cases1.elements();
while(c1.hasMoreElements()){
Enumeration c2=cases2.elements();
ATagent2 f=(ATagent2)c1.nextElement();
while (c2.hasMoreElements()){
ATagent2 s=(ATagent2)c2.nextElement();
if (f.isConnectedTo(s))//if a connection exists
 casesConnected=true;
 }
 }
// Deletion is refused only when case connections exist and isConnectedTo for this conversation
// returns false; otherwise the conversation is removed.
if  ((!first.isConnectedTo(second,selectedConversation)) && casesConnected){
sysMsg("must remove connections in Deployment Panel that corespond to this conversation");
}
else{
sys.deleteConvs(selectedConversation);
sysMsg("Conversation Deleted");
}
}

/**
 * Agents are checked before conversations, so a click over both picks the agent. When several
 * agents contain the point, the last one enumerated wins. Sets selected to "line" for lines.
 */
public boolean findSelectedObject(int x, int y){

Enumeration agents=sys.returnAgents();
Enumeration convs=sys.returnConvs();
selected=null;

agents=sys.returnAgents();
convs=sys.returnConvs();
while(agents.hasMoreElements()){
ATagent agent=(ATagent)agents.nextElement();
if(agent.checkSelected(x,y)){
selected="agent";
selectedAgent=agent;
}
}
if (selected=="agent")
return true;

while(convs.hasMoreElements()){
conv=(ATconversation)convs.nextElement();
// checkSelected sets the conversation's own Selected flag, which the next line reads.
conv.checkSelected(x,y);
if(conv.Selected){
selected="line";
selectedConversation=conv;
}
}
if (selected=="line")
return true;
else return false;
}

public Image formPrintImage(){
    Enumeration agents=sys.returnAgents();
    Enumeration convs=sys.returnConvs();
    Image image;
    Graphics agentGraphics;


 //c returned from getPages() MUST BE CALLED FIRST !!!!!!!!!!
    image = createImage(c[3]+5,c[4]+5);  //image 5 wider and higher than diagram
    agentGraphics = image.getGraphics();
    agentGraphics.setColor(Color.white);
    agentGraphics.fillRect(0,0,c[3]+5,c[4]+5);
    agentGraphics.setColor(Color.black);
    // Agents are drawn before conversations here, so lines print over agent shapes, the reverse of
    // paint.
    agentGraphics.drawString("Agent Template Diagram",10,10);

     while ( agents.hasMoreElements() ) {
     ATagent agent=(ATagent)agents.nextElement();
     agent.draw(agentGraphics);
     }
    while ( convs.hasMoreElements() ) {
     ATconversation conv=(ATconversation)convs.nextElement();
     conv.draw(agentGraphics);
    }
    return image;
}

public int[] getPages(){
   Enumeration agents=sys.returnAgents();
   int maxX=0, maxY=0;
   while(agents.hasMoreElements()){
    ATagent agent=(ATagent)agents.nextElement();
    // Only agents set the extent, so conversation bend points past the furthest agent do not count
    // toward the page total.
    if(agent.getGrfx().x2()>maxX) maxX=agent.getGrfx().x2();
    if(agent.getGrfx().y2()>maxY) maxY=agent.getGrfx().y2();
   }
   // Integer division plus one gives page columns and rows: a maxX of 2.5 page widths gives 3
   // columns, and an exact multiple still adds a page.
   c[0]=(maxX/PAGEWIDTH)+1;
   c[1]=(maxY/PAGEHEIGHT)+1;
   c[2]=c[0]*c[1];

   // Extent plus 10 pixels; c[2] holds the total page count.
   c[3]=maxX+10;
   c[4]=maxY+10;

   return c;
}

public String getSelected(){
return selected;
}

/**
 * Throws if selected is null.
 */
public ATobject getSelectedObject(){
if (selected.equals("agent"))
return selectedAgent;
else if (selected.equals("line"))
return (ATobject)selectedConversation;
else return null;
}

public String getSelectedObjectName(){
if (selected==null) return "";
if (selected.equals("agent"))
 return "Agent: "+selectedAgent.getName();
else if (selected.equals("line"))
 return "Conv:"+selectedConversation.getName();
return "";
}

public void initPanel(ATobject object)
{
// Objects that are not an ATsystem are ignored and the current model is kept.
if (object instanceof ATsystem)
{
sys=null;
sys=(ATsystem)object;
}
}

public synchronized boolean mouseDown(int x,int y,ATsystem sys){

this.sys=sys;
x_pos=x;
y_pos=y;
Enumeration agents=sys.returnAgents();
Enumeration convs=sys.returnConvs();
selected=null;
ATagent agent=new ATagent(version,0);


// Every conversation is deselected before hit testing, so only a line found below stays selected.
while(convs.hasMoreElements()){
conv=(ATconversation)convs.nextElement();
conv.Selected=false;
}

convs=sys.returnConvs();
// In change mode the last agent under the cursor becomes the new end; a miss leaves change mode on
// and asks again.
if (change==yes){
first=null;
selected=null;
 while(agents.hasMoreElements()){
  agent=(ATagent)agents.nextElement();
  if(agent.checkSelected(x,y)){
   agent.Selected=false;
   first=agent;
   }
  }
  if (first!=null){
   if (initOrResp==init){
   changeInit();
  }
  else changeResp();
  change=no;
  return true;
 }
 sysMsg("Select Agent");
 return true;
}
if (linestatus==0){
while(agents.hasMoreElements()){
agent=(ATagent)agents.nextElement();
if(agent.checkSelected(x,y)){
selectedAgent=agent;
selected="agent";
}
}

agents=sys.returnAgents();
// Clicking an unselected agent selects it and, without shift, deselects the others; shift-clicking
// a selected agent deselects it; a plain click on a selected agent keeps the group so it can be
// dragged.
if (selected=="agent"){
if (!selectedAgent.Selected){
selectedAgent.Selected=true;
if (!shift) {
 while(agents.hasMoreElements()){
   agent=(ATagent)agents.nextElement();
   if(agent!=selectedAgent) agent.Selected=false;
 }
}
}
else if (shift) selectedAgent.Selected=false;

return true;
}
else{
// A miss on every agent clears agent selection, then the first conversation that checkSelected
// marks as selected is chosen.
agents=sys.returnAgents();
while(agents.hasMoreElements()){     //deselect all agents
 agent=(ATagent)agents.nextElement();
 agent.Selected=false;
}
agents=sys.returnAgents();
while(convs.hasMoreElements()){
conv=(ATconversation)convs.nextElement();
conv.checkSelected(x,y);
if(conv.Selected){
selected="line";
selectedConversation=conv;
return true;
}
}
if (conv!=null && conv.Selected) return true;
}
}


// First step of an add: the clicked agent becomes the initiator and the mode moves to 2; a miss
// keeps mode 1.
if (linestatus==1){
selected=null;
first=null;
while(agents.hasMoreElements()){
 agent=(ATagent)agents.nextElement();
 if(agent.checkSelected(x,y)){
  first=agent;
  linestatus=2;
 }
}
if (first!=null){
 sysMsg("  Select RESPONDER");
 return true;
}
}


if (linestatus==2){
while(convs.hasMoreElements()){
conv=(ATconversation)convs.nextElement();
}

agents=sys.returnAgents();
boolean sel=false;
// Second step: the clicked agent becomes the responder and may be the initiator itself; a miss
// keeps mode 2 waiting.
while(agents.hasMoreElements()){
 agent=(ATagent)agents.nextElement();

 if(agent.checkSelected(x,y)){
  sel=true;
  selectedAgent=agent;
 }
}
if (sel){
newconv.setCoordinates(first,selectedAgent);
sys.addConvs(newconv);
linestatus=0;
sysMsg("Conversation Added");
return true;
}
return true;
}

return true;
}

public synchronized boolean mouseDrag(int x,int y,ATsystem sys){

Enumeration agents=null;
Enumeration convs=null;
ATagent agent;

// Drags at or past the left or top edge are ignored.
if (x>0 && y>0){
if (sys.getAgentCount()>0){
agents=sys.returnAgents();
agents=sys.returnAgents();
}
// The count check keeps nextElement below from running on an empty enumeration.
if (sys.getConvCount()>0)
convs=sys.returnConvs();

x_pos=x;
y_pos=y;
if (agents!=null){
  while(agents.hasMoreElements()){
  agent=(ATagent)agents.nextElement();
  if(agent.Selected) {
    agent.move(x,y);
  }
 }
}
if (convs!=null){
// Stops at the first selected conversation; if none is selected, conv ends on the last one and its
// false flag skips the point edit.
conv=(ATconversation)convs.nextElement();
while(convs.hasMoreElements() && (!conv.Selected)){
conv=(ATconversation)convs.nextElement();
}
if (conv.Selected){
// The first drag of a press adds a bend point and every drag moves it; mouseUp resets newPt, so
// the next press adds a new point.
if (newPt==0) {
conv.addPoint(x,y);
newPt=1;
}
conv.movePoint(x,y);
}
}
return true;
}
return true;
}

public synchronized boolean mouseUp(int x,int y,ATsystem sys){
newPt=0;
if (selectedConversation!=null && selectedConversation.Selected)
selectedConversation.arrange_pts();
return true;
}

public void paint(Graphics g){
Dimension d=getSize();
g.setColor(Color.white);
g.fillRect(0,0,d.width,d.height);
g.setColor(Color.black);

if (sys !=null){
Enumeration agents=sys.returnAgents();
Enumeration convs=sys.returnConvs();
// Conversations are painted first so agent shapes cover the line ends.
while ( convs.hasMoreElements() ) {
ATconversation conv=(ATconversation)convs.nextElement();
conv.draw(g);
}

while ( agents.hasMoreElements() ) {
ATagent agent=(ATagent)agents.nextElement();
agent.draw(g);
}
}
}

public void printPage(Graphics g,int pageIndex, Image i){
  try{
   // Pages run row by row: with c[0]=3 and c[1]=2, index 4 gives column 1 and row 1.
   int xpage=pageIndex%c[0];
   int ypage=(pageIndex/c[0])%c[1];
   // Full size copies one page-sized tile into the box from (72,72) to (540,720); otherwise the
   // whole image is scaled to 468 wide with its aspect ratio kept, so c[3]=936 and c[4]=468 put
   // the bottom edge at 72+234=306.
   if(fullsize)
    g.drawImage(i,72,72,540,720,xpage*PAGEWIDTH,ypage*PAGEHEIGHT,xpage*PAGEWIDTH+PAGEWIDTH,ypage*PAGEHEIGHT+PAGEHEIGHT,null);
      else g.drawImage(i,72,72,540,72+(c[4]*468/c[3]),0,0,c[3],c[4],null);
  }catch(Exception e){System.out.println(e);}

}

public synchronized void processMouseEvent(MouseEvent e)
{
if (e.isPopupTrigger())
 {
 x_pos=e.getX();
 y_pos=e.getY();
 // A trigger over empty space shows no menu, and the event is not passed on.
 if(findSelectedObject(x_pos,y_pos))
 if (selected!=null){
  // The menu is rebuilt on every trigger, so items left from the other object type are cleared
  // first.
  popup.removeAll();
  if (selected.equals("agent")){
   setAgentPopup();
  }
  else if (selected.equals("line")){
   setConvsPopup();
  }

  popup.show(this,e.getX(),e.getY());
  }
 }
else
	super.processMouseEvent(e);
}

public void reverseConv(){
selectedConversation.reverse();
sysMsg("Conversation Reversed");
}

public void setAgentlName(String name){
selectedAgent.setName(name+"(T)");
}

public void setAgentPopup(){
// Each call creates new items with this panel as listener; the command strings must match those
// tested in actionPerformed.
agentName=new MenuItem("Name");
agentName.setActionCommand("agentName");
agentName.addActionListener(this);
popup.add(agentName);

description=new MenuItem("Description");
description.setActionCommand("description");
description.addActionListener(this);
popup.add(description);

popup.addSeparator();

agentRoles=new MenuItem("Roles");
agentRoles.setActionCommand("agentRoles");
agentRoles.addActionListener(this);
popup.add(agentRoles);
popup.addSeparator();

agentDelete=new MenuItem("Delete");
agentDelete.setActionCommand("agentDelete");
agentDelete.addActionListener(this);
popup.add(agentDelete);
}

public void setConvsPopup(){
convsPref=new MenuItem("Preferences");
convsPref.setActionCommand("convsPreferences");
convsPref.addActionListener(this);
popup.add(convsPref);

description=new MenuItem("Description");
description.setActionCommand("description");
description.addActionListener(this);
popup.add(description);

popup.addSeparator();

convsReverse=new MenuItem("Reverse");
convsReverse.setActionCommand("convsReverse");
convsReverse.addActionListener(this);
popup.add(convsReverse);

changeInit=new MenuItem("Change Initiator");
changeInit.setActionCommand("changeInit");
changeInit.addActionListener(this);
popup.add(changeInit);

changeResp=new MenuItem("Change Responder");
changeResp.setActionCommand("changeResp");
changeResp.addActionListener(this);
popup.add(changeResp);

popup.addSeparator();

convsDelete=new MenuItem("Delete");
convsDelete.setActionCommand("convsDelete");
convsDelete.addActionListener(this);
popup.add(convsDelete);
}

public void setSelectedObject(ATobject obj){
// An object of any other type leaves the current selection unchanged.
if (obj instanceof ATagent){
selectedAgent=(ATagent)obj;
selected="agent";
}
else if (obj instanceof ATconversation){
selectedConversation=(ATconversation)obj;
selected="line";
}
}

public void startConvAdd(ATconversation conversation){
// Mode 1 makes mouseDown wait for the initiator click; mouseDown then sets mode 2 to wait for the
// responder.
linestatus=1;
newconv=conversation;
sysMsg("  Select INITIATOR");
}

public void stopConvAdd(){
if (linestatus!=0){
linestatus=0;
sysMsg(" <cancel operation>");
}
}

/**
 * Verification matches conversations by name, so a name another conversation has gets a number
 * appended, e.g. "Conv(2)".
 */
public void uniqueConvName(ATconversation c){
String cname=c.getName();
String cnameL=cname;
// Numbering starts at 2, and after each clash the scan starts over, so with "A" and "A(2)" both
// taken the name becomes "A(3)"; the conversation's own name never counts as a clash.
int i=2;
Enumeration convs=sys.returnConvs();
while(convs.hasMoreElements()){
 ATconversation other=(ATconversation)convs.nextElement();
 if (other!=c && other.getName().equals(cnameL)){
  cnameL=cname+"("+Integer.toString(i++)+")";
  convs=sys.returnConvs();
  }
 }
c.setName(cnameL);
}

public void update(){}

}
