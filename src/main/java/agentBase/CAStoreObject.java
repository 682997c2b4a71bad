/*
 * Sends one object to the knowledge base for storage and reports the outcome in a StoreGUI. run
 * clears the GUI feedback first and then opens a socket to the host and port kept by the
 * Conversation superclass. State 0 sends a "store" message whose content is the whole ATKB_Object.
 * State 1 reads one reply, picks a feedback text from its performative, shows that text and ends
 * the loop. On an error reply it also calls toggleButtons(true) on the GUI.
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

import javax.swing.JFrame;

/*******************************************************************
 *
 *    Class Name:   CAStoreObject
 *    Description:  This conversation allows a StoreGUI to open
 *                  a connection to the knowledge base requesting to store
 *                  a particular object in persistent storage. The  
 *                  CAStoreObject MUST be constructed with an object.
 *                  Its key, object type, and MAML are sent to the
 *                  knowledge base for persistent storage.
 *
 ******************************************************************/
public class CAStoreObject extends Conversation
{
    protected ConnectionAgent parent;
    public JFrame CG;
    
    /**
     * Sent whole as the message content; KBAdministrator.store writes only its MAML text under its
     * key, in the library chosen by its type.
     */
    private ATKB_Object object = null;
    StoreGUI gui = null;
    
    public CAStoreObject(ConnectionAgent agent, String destinationName, int destinationPort, 
                        ATKB_Object obj, JFrame graphical)
    {
        super(agent, destinationName, destinationPort);
        parent = agent;
        object = obj;
        // The frame must be a StoreGUI; any other JFrame makes this cast throw ClassCastException.
        gui = (StoreGUI) graphical;
    }
    
    public void run()
    {
        int state = 0;
        boolean notDone = true;
        Message m = new Message();
        // Clears feedback left by an earlier attempt before connecting, so a stale result is not
        // shown while this request is pending.
        gui.setFeedback("");
        
        try
        {  
            System.out.println(" ** Creating Socket.");
            connection = new Socket(connectionHost, connectionPort);
            
            System.out.println(" ** Establishing output stream.");
            output = new ObjectOutputStream(connection.getOutputStream()); 
            // Sends the stream header now, because the peer's ObjectInputStream constructor blocks
            // until it arrives.
            output.flush();
            
            input = new ObjectInputStream(connection.getInputStream()); 
            // Feedback text chosen by the reply in state 1 and shown once, after whichever branch
            // ran.
            String s = null;            
            
            while (notDone)
            {
                switch (state)
                {
                    //Send a store request to the knowledge base
                    case 0:
                        System.out.println(" ** Building message.");
                        m.setContent(object);
                        m.setPerformative("store");
                        System.out.println(" ** Sending message.");                        
                        sendMessage(m, output);
                        state=1;
                        break;
                    //Receive its reply
                    case 1:
                       
                        System.out.println(" ** Waiting for response message.");
                        m = readMessage(input);
                        // Only the exact performative "storeerror" counts as failure; any other
                        // reply is reported as a successful store.
                        if(m.performative.equals("storeerror"))
                        {
                            System.out.println(" ** Received error response message.");
                            s = "This key is in use, choose another.  If you have updated a file and are trying to overwrite the old version, you can click the update button and the file will be stored with a new version number in the key.";
                            // Called only on the error path; the success path leaves the buttons
                            // as they are.
                            gui.toggleButtons(true);
                        }
                        else
                        {                               
                            System.out.println(" ** Received success response message.");
                            s="ATobject spec successfully stored.  You may close this window.";
                        }
                        gui.setFeedback(s);
                        notDone = false;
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
