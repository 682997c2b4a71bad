/*
 * Links an ATeditor to the knowledge base. load and store each open a GUI window for an ATobject,
 * and load also keeps the editor in parent. The constructor starts a MessageHandler on the agent's
 * listen port. receiveMessage reads one Message from an incoming connection through a class
 * whitelist.
 */
package agentBase;

import Editor.ATeditor;

import afit.mom.Agent;
import afit.mom.Message;
import afit.mom.MessageHandler;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JFrame;

import system.ATobject;

/*******************************************************************
 *
 *    Class Name:   ConnectionAgent
 *    Description:  This class is the link between an ATeditor and the
 *                  knowledge base.  It opens the load and store GUIs
 *                  used to communicate with the KBAdministrator.
 *
 ******************************************************************/
public class ConnectionAgent extends Agent
{
	/**
	 * Only classes in the afit.mom, java.lang and java.util packages plus ATKB_Object may be
	 * deserialized; the trailing "!*" rejects every other class.
	 */
	private static final ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config.createFilter(
                "afit.mom.*;agentBase.ATKB_Object;java.lang.*;java.util.*;!*");
	JFrame CG = null;
        String serverHost = null;
        /**
         * Same value as the port KBAdministrator.main listens on.
         */
        int serverPort = 5000;
        ATeditor parent = null;
        
     public ConnectionAgent(String name, int listenPort)
     {
         super(name, listenPort); 
         
         MessageHandler h = new MessageHandler(port, this);
         h.start();
     }
        
     public void load(ATobject obj, ATeditor editor)
     { 
         CG = new LoadGUI(this, obj);
         parent = editor;
     }  
     
     public static void main(String[] args)
     {
        // args[0], trimmed, is this agent's listen port; a missing or non-numeric argument throws
        // before anything starts.
        int p = Integer.parseInt(args[0].trim());    
        
        try
        {
            InetAddress.getLocalHost().getHostName();
            ConnectionAgent s = new ConnectionAgent("connectionAgent", p);
            s.run();  
        }
        catch (UnknownHostException e)
        {
            System.out.println(" ** Unknown Host Exception when starting ClientAgent");
        }
     }
     
     public void receiveMessage(Socket sc, ObjectInputStream input, ObjectOutputStream output)
     {
         try{
        System.out.println("ConnectionAgent received message");
        // The filter has to be set before the first readObject; ObjectInputStream refuses to
        // change it once reading has begun.
        input.setObjectInputFilter(MESSAGE_FILTER);
        Message message = (Message)input.readObject();
        
        } catch(ClassNotFoundException |IOException e){}
     }
     
     public void run() 
     { 
        
        System.out.println(" ** Agent is alive!");
     }     
     
	public void store(ATobject obj)
     { 
         // Replaces CG, so CG refers to the most recently opened load or store window.
         CG = new StoreGUI(this, obj); 
     }     

}//end of ConnectionAgent class
