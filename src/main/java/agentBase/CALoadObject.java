/*
 * Asks the knowledge base for one stored object, named by key and type, and passes the reply to a
 * LoadGUI. run opens a socket to the host and port held by the Conversation superclass. In state 0
 * it sends a "load" message carrying the ATKB_Object, and in state 1 it reads one reply. If that
 * reply is not "loaderror", its content goes to the GUI through receiveLoad, and the streams and
 * socket are then closed.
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
 *    Class Name:   CALoadObject
 *    Description:  This conversation allows a loadGUI to open
 *                  a connection to the knowledge base requesting to load a 
 *                  particular object.  The CALoadObject is initialized
 *                  with an ATKB_Object holding the key and object type.
 ******************************************************************/
public class CALoadObject extends Conversation
{
    protected ConnectionAgent parent;
    public JFrame CG;
    /**
     * Holds the key and object type of the wanted record; KBLoadObject reads only getkey and
     * getotype from it, so its MAML may be null.
     */
    private ATKB_Object k = null;
    LoadGUI gui = null;
    
    public CALoadObject(ConnectionAgent agent, String destinationName, int destinationPort, ATKB_Object item, JFrame graphical)
    {
        super(agent, destinationName, destinationPort);
        parent = agent;
        k = item;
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
            // Flushing writes this stream's header at once, which the peer's ObjectInputStream
            // constructor is waiting to read before the request can flow.
            output = new ObjectOutputStream(connection.getOutputStream()); 
            output.flush();
            
            input = new ObjectInputStream(connection.getInputStream());          
            
            while (notDone)
            {
                switch (state)
                {
                    //Send a load request to the knowledge base
                    case 0:
                        System.out.println(" ** Buiding load message.");
                        m.setContent(k);
                        m.setPerformative("load");                        
                        System.out.println(" ** Sending load message.");
                        
                        sendMessage(m, output);
                        state=1;
                        break;
                    //Receive its reply
                    case 1:                                         
                        System.out.println(" ** Waiting for load response message.");
                        m = readMessage(input);
                        System.out.println(" ** Received response message.");
                        // KBLoadObject answers "loaderror" when the type is not one of its seven
                        // known names or the key is absent from that type's library, for example
                        // key "x" of type "system.ATagent" when aLibrary holds no record "x"; the
                        // GUI then receives nothing.
                        if(m.performative.equals("loaderror"))
                        {notDone = false;}
                        else
                        {                               
                            // On "objectretrieved" the content is the ATKB_Object built by
                            // KBAdministrator.load, carrying the key, the type and the stored MAML
                            // text.
                            gui.receiveLoad((ATKB_Object)(m.getContent()));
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
