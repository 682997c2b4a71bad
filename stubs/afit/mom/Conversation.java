// Stand-in for the messaging library afit.mom, which cannot be had here: a small working
// replacement with only the members the project's code calls.
package afit.mom;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * One exchange of messages over a socket, run on its own thread. The subclasses open the socket
 * (client side) or receive it from the MessageHandler (server side) and close it.
 */
public abstract class Conversation implements Runnable
{
	protected Agent agent;
	protected Socket connection;
	protected ObjectInputStream input;
	protected ObjectOutputStream output;
	protected Message m;
	protected String connectionHost;
	protected int connectionPort;

	public Conversation(Agent agent)
	{
		this.agent = agent;
	}

	public Conversation(Agent agent, String host, int port)
	{
		this.agent = agent;
		connectionHost = host;
		connectionPort = port;
	}

	public void sendMessage(Message message, ObjectOutputStream out) throws IOException
	{
		out.writeObject(message);
		out.flush();
	}

	/**
	 * Reads the next message; an EOFException tells that the peer has closed.
	 */
	public Message readMessage(ObjectInputStream in) throws IOException
	{
		try
		{
			return (Message) in.readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException("unknown class in message", e);
		}
	}
}
