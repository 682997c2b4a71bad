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
	protected Agent parent;
	protected Socket connection;
	protected ObjectInputStream input;
	protected ObjectOutputStream output;
	protected Message m;
	protected String connectionHost;
	protected int connectionPort;

	public Conversation(Agent agent)
	{
		parent = agent;
	}

	public Conversation(Agent agent, String host, int port)
	{
		parent = agent;
		connectionHost = host;
		connectionPort = port;
	}

	/**
	 * Server side: the socket, its streams and the first message come from the agent's
	 * receiveMessage.
	 */
	public Conversation(Socket connection, ObjectInputStream input, ObjectOutputStream output, Agent agent, Message m)
	{
		parent = agent;
		this.connection = connection;
		this.input = input;
		this.output = output;
		this.m = m;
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

	/**
	 * Returns at once: the next message when bytes of one wait on the connection, else a message
	 * whose performative is empty and so matches none the caller tests for.
	 */
	public Message nonblockedReadMessage(ObjectInputStream in) throws IOException
	{
		if (connection.getInputStream().available() > 0)
			return readMessage(in);
		Message none = new Message();
		none.performative = "";
		return none;
	}
}
