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
 *    Class Name:   KBLoadObject
 *    Description:  This conversation allows the KBAdministrator to 
 *                  send the object requested via key to
 *                  a requesting Graphic.  Only checks in the
 *                  indicated library.  If the record is not found,
 *                  the original message is returned to the 
 *                  graphic with an error performative.  Expected
 *                  to be received by a loadGUI.
 *
 ******************************************************************/
public class KBLoadObject extends Conversation
{
    protected KBAdministrator parent;
    
    public KBLoadObject(Socket socket, ObjectInputStream in, ObjectOutputStream out,Agent agent, Message msg)
    {
        super(agent);
        // agent must be a KBAdministrator; the libraries and load are reached through it.
        parent = (KBAdministrator) agent;
        connection = socket;
        input = in;
        output = out;
        m = msg;
               
    }
    
     public void run() 
     {     
        int state = 0;
        boolean notDone = true;
        System.out.println(" ** Receiving message content.");
        // The request Message becomes the reply. loaderror is preset and stays when the type is
        // unrecognised or the key is missing; the content is then the original request object.
        m.setPerformative("loaderror");
        // The content must be an ATKB_Object, as CALoadObject sends; only its key and otype are
        // used.
        ATKB_Object c = (ATKB_Object)m.getContent();
        String key = c.getkey();
        String type = c.getotype();
        try
        {    
            while(notDone)
            {
                switch(state)
                {
                    // Every branch of state 0 moves to state 1, so the loop always runs twice: one
                    // lookup, then one reply.
                    case 0:
                // Each type maps to the same library as in KBAdministrator.load; the key is
                // checked there first, so a missing record keeps loaderror instead of calling
                // load.
                System.out.println(" ** Searching for key "+key);
                //determine the library to look in from the object type
                if(type.equals("system.ATconversation"))
                {
                    //then search the right file
                    if (parent.cLibrary.recordExists(key))
                    {
                        //if found, the reply content is the read object
                        m.setContent(parent.load(c));
                        // The client tests only for loaderror, so objectretrieved marks success
                        // without being checked by name.
                        m.setPerformative("objectretrieved");
                    }
                    state=1;
                }
                else if(type.equals("system.ATagent"))
                {
                    //then search the right file
                    if (parent.aLibrary.recordExists(key))
                    {
                        m.setContent(parent.load(c));
                        m.setPerformative("objectretrieved");
                    }
                    state=1;
                }
                else if(type.equals("system.ATsystem"))
                {
                    //then search the right file
                    if (parent.sLibrary.recordExists(key))
                    {
                        m.setContent(parent.load(c));
                        m.setPerformative("objectretrieved");
                    }
                    state=1;
                }
                else if(type.equals("system.ATagentComponent"))
                {
                    //then search the right file
                    if (parent.cmptLibrary.recordExists(key))
                    {
                        //if found, the reply content is the read object
                        m.setContent(parent.load(c));
                        m.setPerformative("objectretrieved");
                    }
                    state=1;
                }
                else if(type.equals("system.ATarchitecture"))
                {
                    //then search the right file
                    if (parent.archLibrary.recordExists(key))
                    {
                        m.setContent(parent.load(c));
                        m.setPerformative("objectretrieved");
                    }
                    state=1;
                }
                else if(type.equals("system.ATframework"))
                {
                    //then search the right file
                    if (parent.fLibrary.recordExists(key))
                    {
                        m.setContent(parent.load(c));
                        m.setPerformative("objectretrieved");
                    }
                    state=1;
                }
                else if(type.equals("system.ATrole"))
                {
                    //then search the right file
                    if (parent.rLibrary.recordExists(key))
                    {
                        m.setContent(parent.load(c));
                        m.setPerformative("objectretrieved");
                    }
                    state=1;
                }
                else
                {
                    // Reached only for an unrecognised type; the reply keeps loaderror and the
                    // original request.
                    System.out.println(" ** Key not found ** ");
                    state=1;
                }
                        
                break;
                    case 1:  
                        
                        notDone = false;
                        System.out.println(" ** Sending located object ** ");
                        // Exactly one reply is sent per connection, whatever the lookup found.
                        sendMessage(m, output);
                        break;
                        
                }
            
            
            }    
            
            // The handler gave this conversation the connection; it is closed here after the
            // reply.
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
