// Stand-in for the messaging library afit.mom, which cannot be had here: a small working
// replacement with only the members the project's code calls.
package afit.mom;

import java.io.Serializable;

/**
 * A message: a performative naming the request or reply, and its content.
 */
public class Message implements Serializable
{
	public String performative;
	public Object content;

	public Message()
	{
	}

	public void setPerformative(String performative)
	{
		this.performative = performative;
	}

	public String getPerformative()
	{
		return performative;
	}

	public void setContent(Object content)
	{
		this.content = content;
	}

	public Object getContent()
	{
		return content;
	}
}
