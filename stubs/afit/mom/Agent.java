// Stand-in for the messaging library afit.mom, which cannot be had here: a small working
// replacement with only the members the project's code calls.
package afit.mom;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * An agent with a name and the port its MessageHandler listens on.
 */
public abstract class Agent
{
	protected String name;
	protected int port;

	public Agent(String name, int port)
	{
		this.name = name;
		this.port = port;
	}

	/**
	 * Called by the MessageHandler for each connection, with the streams already open.
	 */
	public abstract void receiveMessage(Socket server, ObjectInputStream input, ObjectOutputStream output);

	public abstract void run();
}
