/*
 * Answers a list request for KBAdministrator on its own thread, which
 * KBAdministrator.receiveMessage starts after it has already read the request. The request Message
 * is reused as the reply. State 0 replaces its content with the keys that KBAdministrator.list
 * returns for the requested type. State 1 sends the reply back on the same socket, after which the
 * streams and socket are closed.
 */
package agentBase;

import afit.mom.Agent;
import afit.mom.Conversation;
import afit.mom.Message;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/*******************************************************************
 *
 *    Class Name:   KBList
 *    Description:  This conversation allows the KBAdministrator to 
 *                  send the keys of all holdings of a particular
 *                  type to a requesting Graphic.  If no holdings exist
 *                  of that type, an empty list is returned.
 *
 ******************************************************************/
public class KBList extends Conversation
{
    protected KBAdministrator parent;
    
    /**
     * The socket and streams arrive already open from KBAdministrator.receiveMessage; the agent
     * must be a KBAdministrator or the cast below fails.
     */
    public KBList(Socket socket, ObjectInputStream in, ObjectOutputStream out,Agent agent, Message msg)
    {
        super(agent);
        parent = (KBAdministrator) agent;
        connection = socket;
        input = in;
        output = out;
        m = msg;
               
    }

    @Override
    public void run()
    {
        int state = 0;
        boolean notDone = true;
        System.out.println(" ** Receiving message content.");
        // Preset so that the reply carries "listretrieved" only once list has returned a key
        // collection.
        m.setPerformative("listerror");
        // The request content is the type name sent by CAList; for example "system.ATframework"
        // makes list return the keys of fLibrary as a HashSet.
        String type = (String)m.getContent();
        
        try
        {                          
            while (notDone)
            {
                switch (state)
                {
                    //Attempt to fill the list
                    case 0:
                        System.out.println(" ** Building List of type "+type);
                        m.setContent(parent.list(type));
                        m.setPerformative("listretrieved");
                        
                        System.out.println(" ** Returning a "+m.getContent().getClass().getName());
                        state=1;
                        break;
                    //Send the list
                    case 1:                                                
                        // Cleared before sending so the loop stops after this single reply.
                        notDone = false;
                        System.out.println(" ** Sending list **");
                        sendMessage(m, output);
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
