/*
 * Asks the knowledge base for the keys stored under one object type and hands them to a LoadGUI.
 * The constructor records the type and the GUI. run opens a socket to the host and port given to
 * the Conversation superclass and then steps through a two-state loop: state 0 sends one "list"
 * message whose content is the type string, and state 1 reads the single reply and ends the loop.
 * Unless that reply is "listerror", its content goes to the GUI as a Set.
 */
package agentBase;

import afit.mom.Conversation;
import afit.mom.Message;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Set;

import javax.swing.JFrame;

/*******************************************************************
 *
 *    Class Name:   CAList
 *    Description:  This conversation allows a loadGUI to open
 *                  a connection to the knowledge base requesting a list
 *                  of available objects of a particular type.  The
 *                  knowledge base should respond with that list.
 *
 ******************************************************************/
public class CAList extends Conversation
{
    protected ConnectionAgent parent;
    public JFrame CG;
    /**
     * Fully qualified class name sent as the request content, for example "system.ATrole";
     * KBAdministrator.list compares it against such names to pick a library.
     */
    private String objecttype = null;
    LoadGUI gui = null;
    
    public CAList(ConnectionAgent agent, String destinationName, int destinationPort, String objectType, JFrame graphical)
    {
        super(agent, destinationName, destinationPort);
        parent = agent;
        objecttype = objectType;
        // The frame passed in must be a LoadGUI, otherwise this cast throws ClassCastException
        // while the conversation is being built.
        gui = (LoadGUI) graphical;
    }
    
    public void run()
    {
        int state = 0;
        boolean notDone = true;
        Message m = new Message();
        
        try
        {  
            System.out.println(" ** Creating Socket.");
            connection = new Socket(connectionHost, connectionPort);
            
            System.out.println(" ** Establishing output stream.");
            // The output stream is created and flushed before the input stream because the
            // ObjectInputStream constructor blocks until it reads the peer's stream header;
            // flushing ours first keeps both ends from waiting on each other.
            output = new ObjectOutputStream(connection.getOutputStream()); 
            output.flush();
            
            input = new ObjectInputStream(connection.getInputStream());          
            
            while (notDone)
            {
                switch (state)
                {
                    //Send a list request to the knowledge base
                    case 0:
                        System.out.println(" ** Building message.");
                        m.setContent(objecttype);
                        m.setPerformative("list");
                        System.out.println(" ** Sending message.");                        
                        sendMessage(m, output);
                        state=1;
                        break;
                    //Receive its reply
                    case 1:                                         
                        System.out.println(" ** Waiting for response message.");
                        // The request message is replaced by the reply; on the server, KBList
                        // answers with "listretrieved" and the key collection as content.
                        m = readMessage(input);
                        System.out.println(" ** Received response message.");
                        
                        //If the list message was not correctly received, close the conversation.
                        //Otherwise, parse the list and send it to the graphics
                        if(m.performative.equals("listerror"))
                        {notDone = false;}
                        else
                        {                               
                            // The reply content must implement Set, or this cast throws
                            // ClassCastException.
                            Set items = (Set)(m.getContent());
                            gui.setList(items);
                            notDone = false;
                        }
                        
                        break;
                }
                
            }
            
            input.close();
            output.close();
            connection.close();                    
        }
                
        catch(UnknownHostException e)
        {System.out.println(" ** Unknown Host exception.");}
        catch(EOFException e)
        {System.out.println(" ** Server terminated connection.");}
        catch(IOException e)
        {
            System.out.println(" ** IO Exception.");
            e.printStackTrace();
        }
    }
    
    
}
