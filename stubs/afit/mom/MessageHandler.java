// Stand-in for the messaging library afit.mom, which cannot be had here: a small working
// replacement with only the members the project's code calls.
package afit.mom;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on a port and hands each connection, with its object streams, to the agent.
 */
public class MessageHandler extends Thread
{
	private int port;
	private Agent agent;

	public MessageHandler(int port, Agent agent)
	{
		this.port = port;
		this.agent = agent;
	}

	public void run()
	{
		try (ServerSocket listener = new ServerSocket(port))
		{
			while (true)
			{
				Socket socket = listener.accept();
				try
				{
					// The output stream goes first and is flushed, because the peer builds its
					// ObjectInputStream (which reads the stream header) before it sends.
					ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
					output.flush();
					ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
					agent.receiveMessage(socket, input, output);
				}
				catch (IOException e)
				{
					socket.close();
				}
			}
		}
		catch (IOException e)
		{
			System.out.println(" ** MessageHandler cannot listen on port " + port + ": " + e.getMessage());
		}
	}
}
