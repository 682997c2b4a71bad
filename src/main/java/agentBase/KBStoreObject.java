/*
 * Handles one store request on its own thread, replying with the request message itself after
 * rewriting it. run first marks the message as a store error and asks the parent whether the key
 * is taken. Only a free key leads to the parent's store call, and a failed write falls back to the
 * error performative. After the single reply is sent, the streams and socket are closed.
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

/**
* Class implementing the ability to store an object.
 */
public class KBStoreObject extends Conversation {

    protected KBAdministrator parent = null;
    
    public KBStoreObject(Socket server, ObjectInputStream sInput, ObjectOutputStream sOutput, Agent parent, Message m) {

        super(parent);
        // The parent is kept as a KBAdministrator because run calls its keyTest and store.
        this.parent = (KBAdministrator) parent;
        connection = server;
        input = sInput;
        output = sOutput;
        this.m = m;
	}
        
	public void run() {

		int state = 0;
		boolean notDone = true;
		String key, c;
		ATKB_Object kbObj = null;

		System.out.println(" ** Receiving message content.");
		kbObj = (ATKB_Object) m.content;

		// tentatively alter message to indicate error.  Error changed only when the store is accepted.
		m.setPerformative("storeerror");

		c = kbObj.getotype();
		key = kbObj.getkey();

		try {
			// the loop implements the conversation policy
			while (notDone) { 
				switch(state) {
					case 0:
							System.out.println(" ** Searching for key "+key);
							// keyTest also answers true for an unrecognized type, so such an
							// object gets the key-in-use text and never reaches store.
							if (parent.keyTest(c, key)) {
								System.out.println(" ** Key in use **");
								m.setContent("Key chosen identifies an existing agentTool component. Please choose anotehr and STORE again.");
							}
							else m.setPerformative("acknowledgestore");

							state = 1; 
							break;
					case 1: 
							System.out.println(" ** Building response message.");
							// A failed write turns an acknowledged reply back into storeerror.
							if (m.getPerformative()== "acknowledgestore" && !parent.store(kbObj)) m.setPerformative("storeerror");

							System.out.println(" ** Replying to Store request.");
							sendMessage(m,output);

						notDone =false;
						break;
					default:
				} // end switch
			} // end while not done
				input.close();
				output.close();
				connection.close();
			} catch (UnknownHostException uhe) {
				System.out.println(" ** Unknown Host exception.");
			} catch (EOFException eofe) {
				System.out.println(" ** Server terminated connection.");
			} catch (IOException ioe) {
				System.out.println(" ** IO Exception.");
                                ioe.printStackTrace();
                        }
	}
}
