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

import system.ATagent2;
import system.ATconversation;
import system.ATconversation2;
import system.ATobject;
import system.ATsys;
import system.ATsystem;

//*************************************************************************** 
//* class DeploymentPanel 
//***************************************************************************
// this class defines the panel that is used to draw and edit the deployment
// diagram
public class DeploymentPanel
             extends ATpanel

{
    // private variables
    private MenuItem agentName;         // menu item to change the name of
                                        // something on the diagram
    private MenuItem sysName;
    private MenuItem delete;            // menu item to delete something on the
                                        // diagram
    private MenuItem description;       // menu item to change the description

    
    ATagent2 selectedAgent = null;      // variable to hold the selected agent
    ATconversation2 selectedConv = null;// variable to hold the selected conversation
    ATsys selectedSys = null;           // variable to hold the selected system

    /**
     * Line-status codes used by this panel: 0 means idle selection, 1 waits for the first agent of
     * a conversation, 2 waits for the second, and 4 means a system is being placed. The value 3 is
     * held here but no branch in this class tests for it.
     */
    int AddingAgent = 3;                // holds the id for adding an agent
    int AddingSystem = 4;               // holds the id for adding a system

    /**
     * Set while linestatus is 1 and read by addConv once the second agent is picked. It is reset
     * to null each time linestatus 1 handles a click.
     */
    ATagent2 first;                     // holds the first agent selected for a
                                        // conversation
    ATsys newSystem = null;             // holds the new system being added
    /**
     * Anchor corner of the system being placed. Drag and release size the system relative to this
     * point, so it must stay fixed until mouseUp.
     */
    int hold_x;                         // holds the location of the system when
    int hold_y;                         // it is added

//***************************************************************************
// constructor
//***************************************************************************
public DeploymentPanel( double v )
    {
    // call the superclass
    super(v);

    // enable events on this object
    enableEvents( AWTEvent.MOUSE_EVENT_MASK );
    // Motion events must be enabled as well as button events, or mouseDrag never fires and nothing
    // on the diagram can be moved.
    enableEvents( AWTEvent.MOUSE_MOTION_EVENT_MASK );

    // create a new popup menu and add it to this object
    popup = new PopupMenu();
    // The popup has to be added to this component before it can be shown over it in
    // processMouseEvent.
    add(popup);
    }

//***************************************************************************
// actionPerformed
//***************************************************************************
// method to deal with action events
public void actionPerformed( ActionEvent event )
    {
    // get the action commmand
    String command = event.getActionCommand();

    // if the action command is name, the name has been selected
    if(command.equals("name"))
        {
        // if an agent is selected, get the agent's name
        if( selected.equals("agent") )
            {
            // set the selected agent to objN
            ObjName objN = new ObjName( selectedAgent );
            objN.show();
            
            // Renaming an agent can change its drawn size, so every conversation attached to it is
            // resized against the agent's new bounds.
            Enumeration convs = sys.returnAgentConns();
            
            // loop through the conversations on the system
            while( convs.hasMoreElements() )
                {
                // This loop reuses selectedConv, so after a rename it holds the last conversation
                // enumerated rather than one picked by the user.
                selectedConv = (ATconversation2) convs.nextElement();
                
                // if the conversation goes toward or away from the selected agent
                // then resize the conversation
                if( (selectedConv.getInitiator() == selectedAgent) || 
                    (selectedConv.getResponder() == selectedAgent) )
                    {
                    // Either end of a conversation may be the renamed agent, so both the initiator
                    // and the responder are tested.
                    selectedConv.resize( selectedAgent );
                    }
                } 
            }
        
        // otherwise get the system's name
        else
            {
            ObjName objN = new ObjName( selectedSys );
            objN.show();
            }
        }

    // if the action command is delete, then the delete option was selected
    else if(command.equals("delete"))
        {
        // if the selected object is an agent, delete the agent instance
        if(selected.equals("agent"))
            {
            // An agent that still takes part in conversations is not deleted, so no conversation
            // is left pointing at a removed agent. The user is told to delete those conversations
            // first.
            if( selectedAgent.conversationCount() == 0)
                sys.deleteAgentInstance(selectedAgent);
            else
                sysMsg("must remove conv first");
            }
        
        // if the selected object is a conversation, delete the conversation
        else if(selected.equals("conv"))
            {
            // A conversation has no dependants here, so it is removed without any check.
            sys.deleteAgentConn(selectedConv);
            }
        
        // otherwise the object is a system and should be deleted
        else
            {
            // Every selection that is neither "agent" nor "conv" reaches this branch.
            sys.deleteSystem(selectedSys);
            }
        
        }

    // if the action comand is description, then the description option was
    // selected
    else if(command.equals("description"))
        {
        // if the selected object is an agent, display the agent's description
        if(selected.equals("agent"))
            {
            // A conversation has no description dialog. The popup built for it offers only Delete.
            ObjectProperties oP = new ObjectProperties( selectedAgent );
            oP.show();
            }
        
        // if the selected object is a system, display the system's description
        else if(selected.equals("system"))
            {
            ObjectProperties oP = new ObjectProperties( selectedSys );
            oP.show();
            }
        }
        
    // redraw the panel
    repaint();
    }

//***************************************************************************
// addConv
//***************************************************************************
// method to add a conversation to the deployment diagram
public void addConv()
    {
    // declare a new conversation c and initialize it to null
    ATconversation c = null;

    // if the the first selected agent is connected to the second, then create
    // a new conversation and add it to the deployment diagram
    if(first.getAgent().isConnectedTo(selectedAgent.getAgent(),c))
        {
        // The new conversation takes its key from the system so that it does not collide with
        // existing keys. The first agent is the initiator and the second is the responder.
        ATconversation2 conv = new ATconversation2( first, selectedAgent, version, sys.getNextKey() );

        // A conversation is only added when the two underlying agents are already connected in the
        // model. The deployment diagram only places existing links and never creates new ones.
        sys.addAgentConn(conv);

        // set the linestatus to 0
        linestatus = 0;
        // Every outcome, success or failure, returns the panel to idle mode (linestatus 0).
        sysMsg("Conversation Added");
        }

    // otherwise output an error message
    else
        {
        // Failure leaves the diagram unchanged. The user must restart the two-click sequence with
        // beginAddConv.
        sysMsg("must have existing conversation to connect agents");
        }

    // set the linestatus to 0
    linestatus = 0;
    }

//***************************************************************************
// addSystem
//***************************************************************************
// method that adds a system to the deployment diagram
public void addSystem(ATsys system)
    {
    // set the linestatus to AddingSystem and set the newSystem to the system
    // passed to the method
    linestatus = AddingSystem;
    // The system is not added to the model yet. That happens on the next mouseDown, which places
    // it at the click point.
    newSystem = system;
    }

//***************************************************************************
// beginAddConv
//***************************************************************************
// method to begin adding a conversation to the diagram
public void beginAddConv()
    {
    // set the linestatus to 1
    linestatus = 1;
    // Starts the two-click sequence. mouseDown moves the status from 1 to 2 on the first agent
    // clicked, then calls addConv on the second.
    sysMsg("  Select first agent");
    }

//***************************************************************************
// clear
//***************************************************************************
// method to clear the deployment diagram
public void clear()
    {
    }

//***************************************************************************
// findSelectedObject
//***************************************************************************
// method to find the object selected by the mouse cursor
public boolean findSelectedObject( int x, int y )
    {
    // declare objects for an agent instance, a conversation, and a system
    Enumeration agents = sys.returnAgentInstances();
    // All three enumerations are taken up front. Priority is agents, then conversations, then
    // systems. The first category with a hit wins and later categories are not tested.
    Enumeration conns = sys.returnAgentConns();
    Enumeration systems = sys.returnSystems();
    ATagent2 holder;
    ATconversation2 conv;
    ATsys system;
    
    // set the selected equal to an empty string
    selected = "";
    
    // loop through the agents that are part of the deployment diagram
    while(agents.hasMoreElements())
        {
        // get the agent and check its position
        holder = (ATagent2) agents.nextElement();
        // Within a category, every element is tested. If several overlap the point, the last one
        // enumerated is kept as the selection.
        holder.checkSelected(x,y);
        
        // if an agent has been selected, set selected to agent and store
        // the agent in selectedAgent
        if(holder.Selected == true)
            {
            selected = "agent";
            selectedAgent = holder;
            }
        }
    
    // This compares references. It matches because selected was assigned this same string literal
    // just above.
    if(selected == "agent")
        return(true);
        
    // loop through the conversations of the deployment diagram
    while(conns.hasMoreElements())
        {
        // get the conversation and check its position
        conv = (ATconversation2) conns.nextElement();
        // Conversations are only tested when no agent is under the point. An agent drawn over a
        // line therefore takes the click.
        conv.checkSelected(x,y);
    
        // if the conversation has been selected, set selected to conv and store
        // the conversation in selectedConv
        if(conv.Selected == true)
            {
            selected = "conv";
            selectedConv = conv;
            }
        }
    
    if(selected == "conv")
        return(true);
    
    // loop through the systems of the deployment diagram
    while(systems.hasMoreElements())
        {
        // get the system and check its position
        system = (ATsys) systems.nextElement();
        // Systems are tested last because they are drawn as containers behind the agents and
        // lines.
        system.checkSelected(x,y);
        
        // if the system has been selected, set selected to system and store
        // the system in selectedSys
        if(system.Selected == true)
            {
            selected = "system";
            selectedSys = system;
            }
        }
    
    if(selected == "system")
        {
        return(true);
        }
    
    // return false if nothing was selected
    return(false);
    }

//***************************************************************************
// formPrintImage
//***************************************************************************
// this method is used to create an image that can be used when printing. It
// returns the image with the agents, conversations, and systems that are part
// of the deployment diagram
public Image formPrintImage()
    {
    // declare variables for the agents, systems, and conversations
    Enumeration agents = sys.returnAgentInstances();
    // Every element is drawn into an off-screen image sized to the whole diagram, so printPage can
    // cut it into pages.
    Enumeration systems = sys.returnSystems();
    Enumeration convs = sys.returnAgentConns();
    
    // create a new image the same size as the diagram
    Image image = createImage(c[3] + 5, c[4] + 5);

    // get the graphics from the image and set the color and background of the
    // image
    Graphics agentGraphics = image.getGraphics();
    // The background is filled white before drawing, because a fresh off-screen image does not
    // start out white.
    agentGraphics.setColor(Color.white);
    agentGraphics.fillRect(0, 0, c[3] + 5, c[4] + 5);
    agentGraphics.setColor(Color.black);
    
    // add a title to the image
    agentGraphics.drawString("Deployment Diagram",10,10);

    // declare objects for an agent, conversation, and system
    ATagent2 agent;
    // Printing draws agents, then conversations, then systems on top. paint uses a different
    // order, with systems drawn first as background.
    ATconversation2 conv;
    ATsys s;
    
    // loop through all the agents that are part of the deployment diagram,
    // calling the draw method to draw them onto the image
    while(agents.hasMoreElements())
        {
        agent = (ATagent2) agents.nextElement();
        agent.draw(agentGraphics);
        }
    
    // loop through all the conversations that are part of the deployment diagram
    // calling the draw method for each to draw them onto the image
    while(convs.hasMoreElements())
        {
        conv = (ATconversation2) convs.nextElement();
        conv.draw(agentGraphics);
        }
    
    // loop through all the systems that are part of the deployment diagram,
    // calling the draw method for each to draw them onto the image
    while(systems.hasMoreElements())
        {
        s = (ATsys) systems.nextElement();
        s.draw(agentGraphics);
        }
    
    // return the image
    return( image );
    }

//***************************************************************************
// getPages
//***************************************************************************
// method to find the number of pages needed for the deployment diagram
public int[] getPages()
    {
    // declare objects for the agent and system
    ATagent2 agent;
    // This local sys shadows the panel field. The field is reached below as this.sys.
    ATsys sys;
    
    // set maxX and maxY to 0
    int maxX = 0;
    // Starting from 0 means an empty diagram still needs one page of each dimension.
    int maxY = 0;

    // get all the agents and systems in the current system
    Enumeration agents = this.sys.returnAgentInstances();
    Enumeration systems = this.sys.returnSystems();
    
    // loop through the agents
    while( agents.hasMoreElements() )
        {
        // get the agents
        agent = (ATagent2) agents.nextElement();
    
        // if the agent's maxX is bigger than maxX then set maxX to the agent's
        // maxX
        if( agent.getGrfx().x2() > maxX )
            maxX = agent.getGrfx().x2();
        
        // if the agent's maxY is bigger than maxY, then set maxY to the agent's
        // maxY
        if( agent.getGrfx().y2() > maxY )
            maxY = agent.getGrfx().y2();
        }
    
    // loop through the systems
    while (systems.hasMoreElements())
        {
        // get the system
        sys = (ATsys) systems.nextElement();
        
        // if the system's maxX is bigger than maxX, then set maxX to the
        // system's maxX
        if( sys.getGrfx().x2() > maxX )
            maxX = sys.getGrfx().x2();
        
        // if maxY is less than the system's maxY, set maxY to the system's maxY
        if( sys.getGrfx().y2() > maxY )
            maxY = sys.getGrfx().y2();
        }
    
    // find out how many pages are needed
    c[0] = (maxX / PAGEWIDTH) + 1;
    // The result fills the shared c array: c[0] columns, c[1] rows, c[2] total pages, c[3] and
    // c[4] image width and height. Example: with maxX 1000 and a PAGEWIDTH of 468, c[0] is
    // 1000/468+1 = 3.
    c[1] = (maxY / PAGEHEIGHT) + 1;
    // The page count is the product of columns and rows, because every cell of the page grid is
    // printed, even an empty one.
    c[2] = c[0] * c[1];
    // A 10-pixel margin keeps the right and bottom edges of the outermost elements inside the
    // print image.
    c[3] = maxX + 10;
    c[4] = maxY + 10;
    
    // return the array of information
    return( c );
    }

//***************************************************************************
// getSelectedObject
//***************************************************************************
// method that returns the selected object
public ATobject getSelectedObject()
    {
    // if selected is an agent, return selectedAgent
    if (selected == "agent")
        {
        // These branches compare selected by reference with literals, so they only match values
        // assigned from literals in this class.
        return selectedAgent;
        }
    
    // if selected is a conversation, return selectedConv
    else if (selected == "conv")
        {
        return selectedConv;
        }
    
    // if selected is a system, return selectedSys
    else if (selected == "system")
        {
        return selectedSys;
        }
    
    // otherwise return null
    return null;
    }

//***************************************************************************
// getSelectedObjectName
//***************************************************************************
// method that returns the name of the selected object
public String getSelectedObjectName()
    {
    // if selected is an agent, return the name of selected agent
    if (selected == "agent")
        {
        return selectedAgent.getName();
        }

    // if selected is a conversation, return the name of the selected
    // conversation
    else if (selected == "conv")
        {
        return selectedConv.getName();
        }
    
    // if the selected is a system, return the name of the system selected
    else if (selected == "system")
        {
        return selectedSys.getName();
        }
    
    // otherwise return null
    return null;
    }

//***************************************************************************
// initPanel
//***************************************************************************
// method to initialize the values of the panel
public void initPanel( ATobject object )
    {
    // if obj is an ATsystem, set sys to the object
    if( object instanceof ATsystem)
        sys = (ATsystem) object;
    }

//***************************************************************************
// mouseDown
//***************************************************************************
//this method is called when the mouse button is pressed on the panel. It 
//receives the x and y coordinates of the mouse position, and the current 
//object containing the application elements.Based on the linestatus and the
//position of the mouse, this method can select elements of the application,
//or perform specific actions with the application elements.
public synchronized boolean mouseDown(int x, int y,ATsystem sys)
    {
    // The system passed with each event replaces the panel's own reference, so later popup actions
    // work on the same model.
    this.sys = sys;

    // save the x and y values in x_pos and y_pos
    x_pos = x;
    y_pos = y;

    // declare objects for agents, conversations, and systems
    Enumeration agents = sys.returnAgentInstances();
    // Each enumeration is single-pass. Later loops that need the list again fetch a fresh one from
    // sys.
    Enumeration convs = sys.returnAgentConns();
    Enumeration systems = sys.returnSystems();
    boolean newConv;
    // The holder built next only keeps the variable non-null. It is replaced before it is used.
    selected = "";

    // create a new agent holder
    ATagent2 holder = new ATagent2( version, 0, 0 );
    
    // if the line status is 0, nothing is being added, so the elements under
    // the mouse are selected
    if(linestatus == 0)
        {
        // set selected to an empty string and set the newAgent and newConv
        // variable to be false
        selected = "";
        boolean newAgent = false;
        newConv = false;

        // loop through the conversations in the diagram
        while(convs.hasMoreElements())
            {
            // get the next conversation in the list
            ATconversation2 lSens = (ATconversation2) convs.nextElement();
            
            // check to see which conversation has been selected
            lSens.checkSelected(x,y);

            // if a conversation has been selected, set newConv to true, and
            // set selected to conv, and selectedConv to the selected
            // conversation
            if(lSens.Selected == true)
                {
                newConv = true;
                selected = "conv";
                // When several conversations overlap the point, the last one enumerated is kept.
                selectedConv = lSens;
                }
            }

        // loop through the agents in the deployment diagram
        while(agents.hasMoreElements())
            {
            // get the agent
            holder = (ATagent2) agents.nextElement();

            // if a agent is selected, perform the following
            if((newConv==false) && (holder.checkSelected(x,y)==true))
                {
                // if the shift key was pressed, toggle the selected status of
                // the agent
                if(shift == true)
                    holder.Selected = !holder.Selected;
                
                // otherwise set the agent's selected status to true
                else holder.Selected = true;
                
                // set newAgent to true, set selected to agent, and set
                // selectedAgent to the agent selected
                newAgent = true;
                selected = "agent";
                selectedAgent = holder;
                }
            
            // otherwise
            else
                {
                // if the shift key is not down, set the agent selected to be
                // false
                if(shift == false)
                    {
                    holder.Selected = false;
                    }
                }
            }
        
        // declare a new object system
        ATsys system;
        
        // loop through the systems in the deployment diagram
        while(systems.hasMoreElements())
            {
            // get the system
            system = (ATsys) systems.nextElement();
            
            // if an agent has not been selected and the conversation has not been
            // selected and the system has been selected
            if((newAgent == false) && (newConv == false) && (system.checkSelected(x,y)==true))
                {
                // if the shift key is pressed, toggle the system's selected status
                if( shift == true)
                    system.Selected = !system.Selected;
                
                // otherwise set the system's selected status to true
                else
                    system.Selected = true;

                // set selectedSys to the selected system and set selected to "system"
                selectedSys = system;
                selected="system";
                
                // if the selectedSys's selected status is true, do the following
                if( selectedSys.Selected == true )
                    {
                    // loop through the systems
                    Enumeration systems2 = sys.returnSystems();
                    // Nested selected systems are reduced to the outer one. This stops a drag from
                    // moving the inner system twice, once on its own and once through its
                    // container.
                    while( systems2.hasMoreElements() )
                        {
                        // get the system
                        ATsys subSys = (ATsys) systems2.nextElement();
    
                        // if the subSys's selected status is true then do the following
                        if( subSys.Selected == true )
                            {
                            // if the subSys contains the selected system, set the
                            // selected system's selected status to false
                            if( subSys.checkContained( selectedSys ) )
                                selectedSys.Selected = false;
                            
                            // if the selected system contains the subSys, set the
                            // subSys's selected status to false
                            else if( selectedSys.checkContained( subSys ) )
                                subSys.Selected = false;
                            }
                        }
                    }
                }
            
            // otherwise
            else
                {
                // if the shift key is not down, set the system's selected
                // status to false
                if(shift == false)
                    {
                    // Without shift, every system not hit loses its selection, so a plain click
                    // leaves at most one system selected.
                    system.Selected = false;
                    }
                }
            }
        
        // get the systems in the system
        systems = sys.returnSystems();
        
        // loop through the systems in the system
        while( systems.hasMoreElements() )
            {
            // get the next system from the list
            system = (ATsys) systems.nextElement();

            // if the system is selected, perform the following
            if( system.Selected == true )
                {
                // get the agents from the system
                Enumeration agents2 = sys.returnAgentInstances();
                
                // loop through the agents
                while( agents2.hasMoreElements() )
                    {
                    // get the next agent
                    ATagent2 agent = (ATagent2) agents2.nextElement();
                    
                    // if the system contains the agent then set the agent's
                    // selected status to true
                    if( agent.checkContained( system ) )
                        agent.Selected = true;
                    
                    // otherwise, without shift, set the agent's selected status to false
                    else if( shift == false )
                        agent.Selected = false;
                    }
                }
            }
        
        // get all the systems in the system
        systems = sys.returnSystems();
        
        // loop through all the systems in the system
        while( systems.hasMoreElements() )
            {
            // get the system
            ATsys sys2 = (ATsys) systems.nextElement();

            // if the system is selected, perform the following, if a system A is
            // selected and system X is contained in system A, system X will be
            // selected
            if( sys2.Selected == true )
                {
                // The check is run against every system, including sys2 itself.
                Enumeration systems2 = sys.returnSystems();
                
                // loop through the systems in the system
                while( systems2.hasMoreElements() )
                    {
                    // get the system
                    ATsys subSys = (ATsys) systems2.nextElement();
                    
                    // select the subsystems contained in sys2
                    if( subSys.checkContained( sys2 ) )
                        subSys.Selected = true;
                    }
                }
            }
        } 

    // if line status is 1, then a select agent should be the first agent of a conversation

    if(linestatus == 1)
        {
        // set selected to an empty string
        selected = "";
        
        // loop through the agents
        first = null;
        // Clicking empty space leaves first null and the status at 1, so the user can click again.
        while(agents.hasMoreElements())
            {
            // get the agent
            holder = (ATagent2) agents.nextElement();

            // if the agent is selected, perform the following
            if(holder.checkSelected(x,y)==true)
                {
                // set first to the agent selected
                first = holder;
                
                // set linestatus to 2 and output co sys message
                linestatus = 2;
                // The loop stops at the first hit. When agents overlap, the earliest one
                // enumerated becomes the initiator.
                sysMsg("  Select second agent");
                break;
                }
            }
        }
    
    // otherwise if linestatus is 2, then a second agent should be selected
    else if(linestatus == 2)
        {
        // get all the agents in the system
        agents = sys.returnAgentInstances();

        // loop through the agents in the system
        while(agents.hasMoreElements())
            {
            // set holder to the next agent
            holder = (ATagent2) agents.nextElement();

            // if the agent is selected, perform the following
            if(holder.checkSelected(x,y)==true)
                {
                // set selectedAgent to the holder
                selectedAgent = holder;

                // set line status to 0
                linestatus = 0;

                // add a conversation to the deployment diagram
                addConv();
                }
            }
        }
    
    // otherwise if linestatus is AddingSystem, then a system has been added to
    // the deployment diagram
    else if( linestatus == AddingSystem )
        {
        // get all the agents in the system
        agents = sys.returnAgentInstances();

        // loop through the agents in the system
        while(agents.hasMoreElements())
            {
            // set holder to the next agent
            holder = (ATagent2) agents.nextElement();
        
            // set holder's selected status to false
            holder.Selected = false;
            }
        
        // set the newSystem's coordinates
        newSystem.setCoordinates( x, y, 2, 2 );

        // add the new system to the deployment diagram
        sys.addSystem( newSystem );
        
        // save the x and y coordinates in hold_x and hold_y
        hold_x = x;
        hold_y = y;
        }
    
    // return true
    return(true);
    }

//***************************************************************************
// mouseDrag
//***************************************************************************
// this method is called when the mouse is dragged in the application panel. It
// performs the necessary moving operations on the application elements in
// the drawing panel
public synchronized boolean mouseDrag(int x, int y,ATsystem sys)
    {
    Enumeration agents = null;
    Enumeration sys_conns = null;
    Enumeration systems = null;
    
    // if the coordinates are greater than 0 then perform the following
    if((x > 0) && (y > 0))
        {
        // if linestatus is AddingSystem, set the newSystem coordinates
        if( linestatus == AddingSystem )
            {
            // While placing a system, the size is the offset from the anchor. Example: anchor
            // (100,50) dragged to (160,90) gives a width of 60 and a height of 40. Dragging up or
            // left gives a negative size.
            newSystem.setCoordinates( hold_x, hold_y, x-hold_x, y-hold_y );
            }

        // declare objects for agent, system, and conversation
        agents = sys.returnAgentInstances();
        systems = sys.returnSystems();
        sys_conns = sys.returnAgentConns();
        ATsys selSys = null;
        ATagent2 selAgent = null;
        ATconversation2 selConv = null;
        int dX, dY;

        // get the change of x and y
        dX = x - x_pos;
        // The movement is relative to the previous drag event, not to the press point. Each event
        // moves elements by only the step since the last one.
        dY = y - y_pos;

        // set x_pos and y_pos to x and y
        x_pos = x;
        // The reference point is updated before moving, so the next event's delta starts from
        // here.
        y_pos = y;

        // loop through the systems in the system
        while( systems.hasMoreElements() )
            {
            // get the system
            selSys = (ATsys) systems.nextElement();
            
            // if the system is selected, move the system using the move method
            if( selSys.Selected == true )
                selSys.move( dX, dY, 3);
            
            // otherwise if a corner is selected, move the selSys using 
            // moveCorner
            else if ( selSys.cornerSelected == true )
                selSys.moveCorner( x, y );
            
            // otherwise if an edge is selected, move the edge using moveEdge
            else if ( selSys.edgeSelected == true )
                selSys.moveEdge( x, y );
            }

        // loop through the agents in the system
        while (agents.hasMoreElements())
            {
            // get the agent from the list
            selAgent = (ATagent2) agents.nextElement();

            // if the agent is selected, move the agent using the move method
            if (selAgent.Selected == true) 
                {
                // The agents a selected system contains were already marked selected in mouseDown,
                // so they follow the system here.
                selAgent.move(dX, dY, 3);
                }
            }

        // loop through the conversations in the system
        while (sys_conns.hasMoreElements()) 
            {
            // get the conversation from the list
            selConv = (ATconversation2) sys_conns.nextElement();

            // if the conversation is selected, perform the necessary moves
            if (selConv.Selected == true) 
                {
                // if new point is equal to 0 then we have a new point
                if (newPt == 0) 
                    {
                    // add the point to the conversation
                    selConv.addPoint(x, y);
                    newPt = 1;
                    }

                // move the point
                selConv.movePoint(x, y);
                }
            }
        }

    // return true
    return(true);
    }

//***************************************************************************
// mouseUp
//***************************************************************************
// this method is called when the mouse button is released on the application
// panel. It transfers the selection elements on the drawing panel when
// necessary
public synchronized boolean mouseUp( int x, int y, ATsystem sys )
    {
    // set new point equal to 0
    newPt = 0;

    // correct placement of selected conversation
    if (selectedConv != null) 
        {
        // selectedConv can survive from an earlier click, so its current Selected flag is checked
        // before its points are rearranged.
        if (selectedConv.Selected == true) 
            {
            selectedConv.arrange_pts();
            }
        }

    // if the line status is AddingSystem, perform the following
    if( linestatus == AddingSystem )
        {
        // set the newSystem coordinates
        newSystem.setCoordinates( hold_x, hold_y, x-hold_x, y-hold_y );
        // The panel returns to idle, so the next click selects rather than placing another system.
        linestatus = 0;

        // find any agent contained in newSystem
        newSystem.findAgents( sys.returnAgentInstances() );
        }

    // if a system was selected or a corner was selected, find the agents
    // contained in the system
    if( ( selectedSys != null ) &&
        ( ( selectedSys.Selected == true ) || 
          ( selectedSys.cornerSelected == true )
        ) 
      )
        {
        // find any agent contained in selectedSys
        selectedSys.findAgents( sys.returnAgentInstances() );
        }
    
    // return true
    return(true);
    }

//***************************************************************************
// paint
//***************************************************************************
//paint of panel
public void paint(Graphics g)
    {
    // get the demension of the graphics
    Dimension d = getSize();
    
    // set the color and background of the graphics
    g.setColor(Color.white);
    // The whole panel is cleared first, because the custom update does not rely on the default
    // clear.
    g.fillRect(0, 0, d.width, d.height);
    g.setColor(Color.black);

    // if sys is not null, perform the following
    if(sys != null)
        {
        // get all the agents contained in the system and the conversations
        // and the systems

        Enumeration agents = sys.returnAgentInstances();
        Enumeration conns = sys.returnAgentConns();
        Enumeration systems = sys.returnSystems();

        ATagent2 holder;
        ATconversation2 conn;
        ATsys system;

        // loop through all the systems on the system, and redraw the systems
        // one at a time, drawn first so that they are in the background
        while( systems.hasMoreElements() )
            {
            // set system to the next system in the list
            system = (ATsys) systems.nextElement();
            // Systems are drawn first so they sit behind agents and conversations.
            system.draw( g );
            }

        // loop through all the agents on the system, then redraw each agent
        // one at a time on the system
        while(agents.hasMoreElements())
            {
            // get the next agent and redraw the agent
            holder = (ATagent2) agents.nextElement();
            holder.draw(g);
            }
        
        // loop through all the conversations on the system, then redraw the
        // line one at a time
        while(conns.hasMoreElements())
            {
            // get the conversation from the list and redraw the conversation
            conn = (ATconversation2) conns.nextElement();
            // Conversations are drawn last, so their lines stay visible over the agents they
            // connect.
            conn.draw(g);
            }
        }
    }

//***************************************************************************
// printPage
//***************************************************************************
// method that is responsible for printing the page
public void printPage( Graphics g, int pageIndex, Image image )
    {
    // try to do the following
    try
        {
        // find the x and y page index, and then print the image either in full
        // size or not depending on the fullsize settings and the size of the 
        // image
        int xpage = pageIndex % c[0];
        // Pages run row by row. Example: with c[0] = 3 columns, page 4 is column 1 of row 1.
        int ypage = (pageIndex / c[0]) % c[1];
        if( fullsize ) 
            {
            // In full-size mode each page copies one PAGEWIDTH by PAGEHEIGHT tile of the image.
            // The destination corners are (72,72) to (540,720).
            g.drawImage(image,72,72,540,720,xpage * PAGEWIDTH, ypage * PAGEHEIGHT, 
                                xpage * PAGEWIDTH + PAGEWIDTH, ypage * PAGEHEIGHT + PAGEHEIGHT, null );
            }
        else 
            {
            // Otherwise the whole image is scaled into 468 units of width, and the height keeps
            // the aspect ratio. Example: a 936 by 600 image gets 600*468/936 = 300, so it ends at
            // 372. A c[3] of 0, when getPages has not run, throws here and is caught below.
            g.drawImage(image,72,72,540,72 + ((c[4] * 468) / c[3]), 0,0, c[3],c[4], null );
            }
        }
    
    // catch any exceptions
    catch (Exception e)
        {
        // Printing failures are only logged to standard output. No page-level error reaches the
        // caller.
        System.out.println(e);
        }
    }

//***************************************************************************
// processMouseEvent
//***************************************************************************
// the method that deals with mouse events
public synchronized void processMouseEvent( MouseEvent e )
    {
    // if the event was a popup trigger, then perform the following
    if( e.isPopupTrigger() )
        {
        // get the location of the popup trigger
        x_pos = e.getX();
        // The popup position becomes x_pos and y_pos, which changes the reference point for the
        // next drag delta.
        y_pos = e.getY();

        // if the object at x_pos and y_pos has been selected and selected is not equal to null, perform the following
        if( ( findSelectedObject( x_pos, y_pos ) == true ) && ( selected != null ) ) 
            {
            // remove all the items from the popup menu
            popup.removeAll();
            
            // if the selected object is a agent, set the agent popup
            if( selected.equals( "agent" ) )
                {
                // The menu is rebuilt on every trigger, so its items always match the kind of
                // object under the pointer.
                setAgentPopup();
                }
        
            // else if the selected object is a conversation, then set the conversation
            // popup
            else if( selected.equals( "conv" ) )
                {
                setConvPopup();
                }
        
            // else if the selected object is a system, set the system popup menu
            else if( selected.equals( "system" ) )
                {
                setSysPopup();
                }
            
            // show the popup menu
            popup.show( this, e.getX(), e.getY() );
            }
        }

    // otherwise
    else
        super.processMouseEvent(e);
    }

//***************************************************************************
// setAgentPopup
//***************************************************************************
// method to set the popup menu items for an agent instance
public void setAgentPopup()
    {
    // create a new menu item for the agent's name
    agentName = new MenuItem("Name");
    // The action command, not the label, is what actionPerformed dispatches on. Labels can change
    // freely, but commands must stay "name", "description" and "delete".
    agentName.setActionCommand("name");
    agentName.addActionListener(this);
    popup.add(agentName);

    // add the menu item for the agent's description
    description = new MenuItem("Description");
    description.setActionCommand("description");
    description.addActionListener(this);
    popup.add(description);

    // create a separator
    popup.addSeparator();
    
    // add a delete option
    delete = new MenuItem("Delete");
    delete.setActionCommand("delete");
    delete.addActionListener(this);
    popup.add(delete);
    }

//***************************************************************************
// setConvPopup
//***************************************************************************
// method to set the popup menu item for the selected conversation
public void setConvPopup()
    {
    //add a delete option
    delete = new MenuItem("Delete");
    // Conversations get only Delete. actionPerformed has no name or description handling for
    // "conv".
    delete.setActionCommand("delete");
    delete.addActionListener(this);
    popup.add(delete);
    }

//***************************************************************************
// setSys
//***************************************************************************
// this method sets the system for the panel, and tells the system that the
// panel needs to be repainted
public void setSys( ATsystem system )
    {
    // set the sys to system
    sys = system;
    // Swapping the model takes effect on screen only through this repaint.
    repaint();
    }

//***************************************************************************
// setSysPopup
//***************************************************************************
// method to set the popup menu item for the selected system
public void setSysPopup()
    {
    // add a name option
    agentName = new MenuItem("Name");
    // The system menu reuses the agent fields and the same commands. actionPerformed tells the two
    // apart by the selected string.
    agentName.setActionCommand("name");
    agentName.addActionListener(this);
    popup.add(agentName);

    // add a description option
    description = new MenuItem("Description");
    description.setActionCommand("description");
    description.addActionListener(this);
    popup.add(description);

    // add a separator
    popup.addSeparator();
    
    // add a delete option
    delete = new MenuItem("Delete");
    delete.setActionCommand("delete");
    delete.addActionListener(this);
    popup.add(delete);
    }

//***************************************************************************
// update
//***************************************************************************
public void update( )
    {
    }

}

//***************************************************************************
// end of class
//***************************************************************************
