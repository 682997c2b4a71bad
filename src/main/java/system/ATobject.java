/*
 * Abstract base that holds a model element's name, description, version, key and cached markup
 * text. Subclasses build the markup in getMAML, and getFullMAML prepends the XML header.
 */
package system;

public abstract class ATobject 
{
	// data
	protected String description = "none";
	protected String name="null";
	
	protected double version = 0.0;
	
	protected String MAML = "null";
	protected String MAMLheader = "<?xml version=\"1.1\"?>\n";
	
	/**
	 * Stays "abstract" until setKey is called.
	 */
	private String ukey = "abstract";

	public ATobject (double i) 
	{ version = i; }

	public ATobject (String mamlbuild, double v) 
	{ 
		MAML = mamlbuild; 
		version = v; 
	}

	/**
	 * Copies no fields; clone(blueprint) copies everything except the key.
	 */
	public ATobject (ATobject cp)
	{ }
	
	public void clone(ATobject blueprint)
	{
		this.description = blueprint.description;
		this.name = blueprint.name;
		this.version = blueprint.version;
		this.MAML = blueprint.MAML;
		this.MAMLheader = blueprint.MAMLheader;
	}

	public String getDATA ()
	{ return MAML; }
		
	public String getDescription ()
	{ return description; }
		
	public String getFullMAML ()
	{ return MAMLheader+MAML; }	
	
	public String getKey()
	{ return ukey; }
	
	public abstract String getMAML ()
		throws java.lang.Exception;
			
	public String getName()
	{ return name; }

	public double getVersion()
	{ return version; }

	public void setDescription(String n)
	{ description = n; }
		
	public void setKey(String keyval)
	{ ukey = keyval; }

	public void setName(String n)
	{ name=ATtokenOps.validName(n);}
	
	public void setVersion(double v)
	{ version = v; }
	
	/**
	 * Replaces the cached markup with the description text.
	 */
	public void writeDATA ()
	{ MAML = new StringBuffer("Description:\n" + description + "\n").toString(); }

}
