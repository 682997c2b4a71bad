package agentBase;

import KBFile.ATObjectFile;
import KBFile.RecordReader;
import KBFile.RecordWriter;
import KBFile.RecordsFileException;

import afit.mom.Agent;
import afit.mom.Message;
import afit.mom.MessageHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Collection;
import java.util.HashSet;

/** Agent serving the agentTool knowledge base libraries.  This is a subclass of the generic agent class.
 * The libraries are opened at instantiation time and available to all users.
  ***/

public class KBServer extends Agent {
	
        ATObjectFile cLibrary=null; // AT Conversation Library
        ATObjectFile sLibrary=null; // AT System Library
        ATObjectFile aLibrary=null; // AT Agent Library
        ATObjectFile rLibrary=null; // AT Role Library
        ATObjectFile fLibrary=null; // AT Framework Library
        ATObjectFile archLibrary=null; // AT Architecture Library
        ATObjectFile cmptLibrary=null; // AT Component Library

    /**
     * Creates new instance of KBServer and starts the message handling thread.
     * Finally, it opens the library files.
	 * @param name String name of this agent
     * @param portNumber int for the well-known port number this agent uses
	 * 
     */
    public KBServer(String name, int portNumber) {
        super(name, portNumber);
        MessageHandler handler = new MessageHandler(port, this);
        handler.start();

        // open the library files
        try{
            cLibrary = new ATObjectFile("ATConversations.library","rw");
            sLibrary = new ATObjectFile("ATSystems.library","rw");
            aLibrary = new ATObjectFile("ATAgents.library","rw");
            rLibrary = new ATObjectFile("ATRoles.library","rw");
            fLibrary = new ATObjectFile("ATFrameworks.library","rw");
            cmptLibrary = new ATObjectFile("ATComponents.library","rw");
            archLibrary = new ATObjectFile("ATArchitectures.library","rw");

        } catch (IOException e) {
                    System.out.println("*** ERROR - kbserver ioexception");
        } catch (RecordsFileException e) {
                    System.out.println("*** ERROR - kbserver recordsexception");
        } catch (Exception e) {
                    System.out.println("*** ERROR - KBServer");
        }
    }

	/**
	 * Searches for key in the library of the given type, returns true if found.
	 * @param type the type of object
	 * @param key
	 * @return boolean indicating if key exists
	**/
	public boolean keyTest(String type, String key) {
                System.out.println(" ** cLibrary is now: "+cLibrary);
                System.out.println(" ** THIS is : "+this);

		if (type.equals("system.ATconversation")) {
			return cLibrary.recordExists(key);
		}
		else if (type.equals("system.ATagent")) {
			return aLibrary.recordExists(key);
		}
		else if (type.equals("system.ATsystem")) {
			return sLibrary.recordExists(key);
		}
		else if (type.equals("system.ATarchitecture")) {
			return archLibrary.recordExists(key);
		}
		else if (type.equals("system.ATrole")) {
			return rLibrary.recordExists(key);
		}
		else if (type.equals("system.ATframework")) {
			return fLibrary.recordExists(key);
		}
		else if (type.equals("system.ATagentComponent")) {
			return cmptLibrary.recordExists(key);
		}
		else return true;  // default requirement is to ensure we don't overwrite anything
	}

/**
 * Returns a collection of AT KB Objects keys from the requested library
 * @param type the type of object list is to return
 * @return all keys in the library as a Java Collection.
 */
	public Collection list(String type) { 
		Collection col = cLibrary.listKeys();
		System.out.println("*** Type requested is: "+type+" specifically.");
		if (type.equals("system.ATconversation")) {
			col = new HashSet(cLibrary.listKeys());
		}
		else if (type.equals("system.ATagent")) {
			col = new HashSet(aLibrary.listKeys());
		}
		else if (type.equals("system.ATsystem")) {
			col = new HashSet(sLibrary.listKeys());
		}
		else if (type.equals("system.ATrole")) {
			col = new HashSet(rLibrary.listKeys());
		}
		else if (type.equals("system.ATframework")) {
			col = new HashSet(fLibrary.listKeys());
		}
		else if (type.equals("system.ATarchitecture")) {
			col = new HashSet(archLibrary.listKeys());
		}
		else if (type.equals("system.ATagentComponent")) {
			col = new HashSet(cmptLibrary.listKeys());
		}
		Object[] obj = col.toArray();
		if (obj.length > 0) {
			System.out.println("*** One key is: "+(String) obj[0]);
		}
		return col;
	}
/**
 * Load the corresponding AT KB_Object according the request object
 * @param req Object reference to the request object.
 * @return a new object holding the stored representation, or a null representation if it could not be read.
 */
	public ATKB_Object load (ATKB_Object req) { 
		String key = req.getkey();
		String type = req.getotype();
		RecordReader rr = null; 
		String xml = null;
				
                // load our xml string representation
                try {
                    if (type.equals("system.ATconversation")) {
                            rr = cLibrary.readRecord(key);
                    }
                    else if (type.equals("system.ATagent")) {
                            rr = aLibrary.readRecord(key);
                    }
                    else if (type.equals("system.ATsystem")) {
                            rr = sLibrary.readRecord(key);
                    }
                    else if (type.equals("system.ATrole")) {
                            rr = rLibrary.readRecord(key);
                    }
                    else if (type.equals("system.ATarchitecture")) {
                            rr = archLibrary.readRecord(key);
                    }
                    else if (type.equals("system.ATframework")) {
                            rr = fLibrary.readRecord(key);
                    }
                    else if (type.equals("system.ATagentComponent")) {
                            rr = cmptLibrary.readRecord(key);
                    }
                    else {
                        System.out.println("*** ERROR - Unknown AT object type encountered in store routine");
                    }
                    if (rr != null) {
                        xml = (String) rr.readObject();
                    }
                } catch (IOException e) {
                    System.out.println("*** ERROR - IO exception in preparing RecordReader:");
                } catch (RecordsFileException e) {
                    System.out.println("*** ERROR - RecordFile Error in writing RecordWriter to persistent storage");
                } catch (ClassNotFoundException e) {
                    System.out.println("*** ERROR - RecordFile Error in writing RecordWriter to persistent storage");
                }
                return (new ATKB_Object(key, type, xml));	
	}
        
     /** 
     * main driver for Java program.
     * Starts the server on port 5000: the KBAdministrator, whose conversations serve store,
     * load and list.
     *    
     * @param args Command Line arguments.
          **/
   public static void main(String args[]) {
      KBAdministrator KBS = new KBAdministrator("KBServer", 5000); 
      KBS.run();
   }  
        
   /**
    * Message handler implementing accept and Reply clause.
    * Each request is handed to its own conversation thread.
    * @param server a socket serving as the communications link
    * @param sInput Object_Input_Sream associated with the connection
    * @param sOutput Object_Output_Stream associated with the connection
    */
   public void receiveMessage(Socket server, ObjectInputStream sInput, ObjectOutputStream sOutput) {

	   Message m;
	   Thread t;
	   
           try {
		   m = (Message) sInput.readObject();

		   // each request is handled in a separate concurrent thread
		   if (m.performative.equals("store")) {
				t = new Thread (new KBStoreObject(server, sInput, sOutput, this, m));
                                 t.start();
		   }
		   else if (m.performative.equals("load")) {
				t = new Thread (new KBLoadObject(server, sInput, sOutput, this, m));
                                 t.start();
		   }
		   else if (m.performative.equals("list")) {
				t = new Thread (new KBList(server, sInput, sOutput, this, m));
                                t.start();
			}
		   else System.out.println("Unknown performative type");
	  } catch (ClassNotFoundException cnfe) {
	  } catch (IOException ioe) {
	  }
   }

    public void run() { }
    
    /**
	 * stores the corresponding AT KB_Object into the appropriate library.
     * @param kbobj Object to be added to the library.
     * @return false when the object could not be written
     */
 
    public boolean store (ATKB_Object kbobj) {
       ATObjectFile workLibrary = null;
               String key = kbobj.getkey();
               String type = kbobj.getotype();
               String maml = kbobj.getMAML();
       RecordWriter rw = new RecordWriter(key);
       type = kbobj.getotype();
            try {
                if (type.equals("system.ATconversation")) {
                            workLibrary = cLibrary;
                            rw.writeObject(maml);
                } else if (type.equals("system.ATagent")) {
                            workLibrary = aLibrary;
                            rw.writeObject(maml);
                } else if (type.equals("system.ATsystem")) {
                            workLibrary = sLibrary;
                            rw.writeObject(maml);
                } else if (type.equals("system.ATagentComponent")) {
                            workLibrary = cmptLibrary;
                            rw.writeObject(maml);
                } else if (type.equals("system.ATrole")) {
                            workLibrary = rLibrary;
                            rw.writeObject(maml);
                } else if (type.equals("system.ATarchitecture")) {
                            workLibrary = archLibrary;
                            rw.writeObject(maml);
                } else if (type.equals("system.ATframework")) {
                            workLibrary = fLibrary;
                            rw.writeObject(maml);
                } else {
                    System.out.println("*** ERROR - Unknown AT object type encountered in store routine");
                }

                // save our xml string representation
                if (workLibrary != null) {
                    workLibrary.insertRecord(rw);
                }

            } catch (IOException e) {
                System.out.println("*** ERROR - IO exception in preparing RecordWriter:");
                return false;
            } catch (RecordsFileException e) {
                System.out.println("*** ERROR - RecordFile Error in writing RecordWriter to persistent storage");
                return false;
            } 
            return true;
       	}

}
