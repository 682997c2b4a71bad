package agentBase;

import KBFile.ATObjectFile;
import KBFile.RecordReader;
import KBFile.RecordWriter;
import KBFile.RecordsFileException;

import afit.mom.Agent;
import afit.mom.Message;
import afit.mom.MessageHandler;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Collection;
import java.util.HashSet;

/*******************************************************************
 *
 *    Class Name:   KBAdministrator
 *    Description:  This agent supports an AT configuration environment by
 *                  storing, managing and selecting persistent 
 *                  knowledge, which is represented via AT objects.
 *
 ******************************************************************/



//this is the main server class. it listens at the requested port and
//starts a conversation for each store, load or list request
public class KBAdministrator extends Agent
{
    //classes that may appear in a request message read from the network
    private static final ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config.createFilter(
            "afit.mom.*;agentBase.ATKB_Object;java.lang.*;java.util.*;!*");
    
    //java file used to hold and manage access to serialized objects
     ATObjectFile cLibrary = null;
     ATObjectFile sLibrary = null;
     ATObjectFile aLibrary = null;
     ATObjectFile rLibrary = null;
     ATObjectFile fLibrary = null;
     ATObjectFile archLibrary = null;
     ATObjectFile cmptLibrary = null;
    
     public KBAdministrator(String name, int listenPort)
     {
        super(name, listenPort);         
        
        //Begin a MessageHandler listener on specified port
        MessageHandler handler = new MessageHandler(port, this);
        handler.start();        
        
        //Open persistent storage files on local disk
        try
        {
            cLibrary = new ATObjectFile("ATConversations.library", "rw");
            sLibrary = new ATObjectFile("ATSystems.library", "rw");
            aLibrary = new ATObjectFile("ATAgents.library", "rw");
            rLibrary = new ATObjectFile("ATRoles.library", "rw");
            fLibrary = new ATObjectFile("ATFrameworks.library", "rw");            
            cmptLibrary = new ATObjectFile("ATComponents.library", "rw");
            archLibrary = new ATObjectFile("ATArchitectures.library", "rw");
         }
        catch(IOException e)
        {
            System.out.println("*** ERROR - kbserver ioexception");   
        }
        catch(RecordsFileException e)
        {
            System.out.println("*** ERROR - kbserver recordsexception");   
        }
        catch(Exception e){System.out.println("*** ERROR - KBServer");}  
     }
     
    
    //Perform a cursory check to see if an AT obj already exists at the specified key.
    public boolean keyTest(String c, String key)
    {
        System.out.println(" ** cLibrary is now: "+cLibrary);
        System.out.println(" ** THIS is : "+this);
        
        //See if the ATobject already exists in the database
        if (c.equals("system.ATconversation"))
            {return cLibrary.recordExists(key); }
        else if(c.equals("system.ATagent"))
            {return aLibrary.recordExists(key); }
        else if(c.equals("system.ATsystem"))
            {return sLibrary.recordExists(key); }
        else if(c.equals("system.ATarchitecture"))
            {return archLibrary.recordExists(key); }
        else if(c.equals("system.ATrole"))
            {return rLibrary.recordExists(key); }
        else if(c.equals("system.ATframework"))
            {return fLibrary.recordExists(key); }
        else if(c.equals("system.ATagentComponent"))
            {return cmptLibrary.recordExists(key); }
        else
        {
            //in this case, the ATobject is of an unknown type, report it as existing
            return true;
        } 
    }
   
   //Given a string specifier type, return a collection of 
   //strings representing the keys of all items (at the server)
   //in that particular type.
    public Collection list(String type)
    {
        Collection c = cLibrary.listKeys();
        System.out.println("*** Type requested is: "+type+" specifically.");
            
        //If we can load a library related to this particular type, 
        //write all of its keys into the list
        if (type.equals("system.ATconversation"))
                {c = new HashSet(cLibrary.listKeys());}
        else if(type.equals("system.ATagent"))
                {c = new HashSet(aLibrary.listKeys());}
        else if(type.equals("system.ATsystem"))
                {c = new HashSet(sLibrary.listKeys());}
        else if(type.equals("system.ATrole"))
            {c = new HashSet(rLibrary.listKeys());}
        else if(type.equals("system.ATframework"))
            {c = new HashSet(fLibrary.listKeys());}
        else if(type.equals("system.ATarchitecture"))
            {c = new HashSet(archLibrary.listKeys());}
        else if(type.equals("system.ATagentComponent"))
            {c = new HashSet(cmptLibrary.listKeys());}            
       
        
        Object[] keys = c.toArray();
        if (keys.length > 0)
            System.out.println("*** One key is: "+(String)keys[0]);
       
       return c;
    }
    
    public ATKB_Object load(ATKB_Object req)
    {
        String key = req.getkey();
        String type = req.getotype();
        RecordReader rr = null;
        String maml = null;
        
        try
        {
            if (type.equals("system.ATconversation"))
                {rr = cLibrary.readRecord(key); }
            else if(type.equals("system.ATagent"))
                {rr = aLibrary.readRecord(key); }
            else if(type.equals("system.ATsystem"))
                {rr = sLibrary.readRecord(key); }
            else if(type.equals("system.ATrole"))
                {rr = rLibrary.readRecord(key);}
            else if(type.equals("system.ATarchitecture"))
                {rr = archLibrary.readRecord(key);}
            else if(type.equals("system.ATframework"))
                {rr = fLibrary.readRecord(key);}
            else if(type.equals("system.ATagentComponent"))
                {rr = cmptLibrary.readRecord(key);}
            else
            {
                System.out.println("*** ERROR - Unknown AT object type encountered in store routine");
            }
            
            maml = (String)rr.readObject();
            
        }
        //These exceptions are raised when there is a problem accessing a record,
        //i.e., the header is invalid.
        catch(IOException e)
        {System.out.println("*** ERROR - IO exception in preparing RecordReader:");}
        catch(RecordsFileException | ClassNotFoundException e)     
        {System.out.println("*** ERROR - RecordFile Error in writing RecordWriter to persistent storage");}
        
        return new ATKB_Object(key, type, maml);
    }

    
    //Main is called from the command line
     public static void main(String[] args)
     {     
        KBAdministrator KBS = new KBAdministrator("KBAdministrator", 5000);
        KBS.run();
     }


    //Receive a message from the message handler, and 
    //parse out the message performative which will inform
    //the KBS about the request to be initiated,
    //and start a conversation with a message state
    public void receiveMessage(Socket server, ObjectInputStream input, ObjectOutputStream output)
    {
        try
         {
            input.setObjectInputFilter(MESSAGE_FILTER);
            Message m = (Message)input.readObject();                     
            
            if(m.performative.equals("store"))
            {               
                Thread t = new Thread(new KBStoreObject(server, input, output, this, m));
                t.start();
            }
            else if(m.performative.equals("load"))
            {
                Thread t = new Thread(new KBLoadObject(server, input, output, this, m));
                t.start();
            }
            else if(m.performative.equals("list"))
            {
                Thread t = new Thread(new KBList(server, input, output, this, m));
                t.start();
            }
            else {System.out.println("Unknown performative type");}            
        }
        catch(ClassNotFoundException | IOException e) {} 
    }
    
    public void run() {}
     
    //Store the object's MAML notation (plain text) in the library for its type;
    //false when it could not be written.
    public boolean store(ATKB_Object kbobj)
    {
         ATObjectFile workLibrary = null;
         
         //Parse out the important parts from the kbobject specifier 
         //class and initialize a recordWriter for persistent storage
         String key = kbobj.getkey();
         String type = kbobj.getotype();
         String maml = kbobj.getMAML();         
         RecordWriter rw = new RecordWriter(key);            
         
         try
         {
             if (type.equals("system.ATconversation"))
                 {workLibrary = cLibrary; rw.writeObject(maml);}
             else if(type.equals("system.ATagent"))
                 {workLibrary = aLibrary; rw.writeObject(maml);}
             else if(type.equals("system.ATsystem"))
                 {workLibrary = sLibrary; rw.writeObject(maml);}
             else if(type.equals("system.ATagentComponent"))
                 {workLibrary = cmptLibrary; rw.writeObject(maml);}
             else if(type.equals("system.ATrole"))
                 {workLibrary = rLibrary; rw.writeObject(maml);}
             else if(type.equals("system.ATarchitecture"))
                 {workLibrary = archLibrary; rw.writeObject(maml);}                         
             else if(type.equals("system.ATframework"))
                 {workLibrary = fLibrary; rw.writeObject(maml);}             
             else
             {
                 System.out.println("*** ERROR - Unknown AT object type encountered in store routine");
             } 
             
             workLibrary.insertRecord(rw);
         }         
         //These exceptions are raised when there is a problem accessing a record,
         //i.e., the header is invalid.
         catch(IOException e)  
         {System.out.println("*** ERROR - IO exception in preparing RecordWriter:"); return false;}         
         catch(RecordsFileException e)     
         {System.out.println("*** ERROR - RecordFile Error in writing RecordWriter to persistent storage"); return false;}     
         return true;
    }

}
