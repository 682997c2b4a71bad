package system;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/*************************************************************************/
/**
	Sequence Diagram object class
 */

public class ATseqDiag
extends ATobject {

  private Vector roles; // ROLE2
  private Vector messages;
  private static final String keyPrefix = "seqdiag@";

  /**
   * The default constructor
   */
  public ATseqDiag( double ver, int keynum ) {
    super( ver );
    setKey( new StringBuffer( keyPrefix ).append( keynum ).toString() );
    roles =  new Vector(); // ROLE2
    messages = new Vector();
	}


  /**
   * The constructor for MAML files that are being loaded into CASE from XML format
   */
  public ATseqDiag ( double ver, String x, ATsystem sys  ) {
    this( ver, ATtokenOps.parseLine( x ), sys );
  }

  /**
   * The constructor for MAML files that are being loaded into CASE from XML format tokens
   */
  public ATseqDiag ( double ver, String[] tokens, ATsystem sys ) {
    this( ver, 0 );
    int loc = ATtokenOps.findnextinstanceof( "version", tokens, 0 );
    // The version value sits three tokens after "version", i.e. past the '=' and opening quote
    // tokens; a missing version tag gives loc -1 and reads tokens[2].
    double v = Double.parseDouble( tokens[ loc+3 ] );

    // Below 1 nothing is parsed: the object keeps the "seqdiag@0" key from the chained constructor
    // and has no name, roles or messages.
    if( v >= 1 )
      constructFromV1( tokens, sys );
    else
      System.out.println( "Loading a version other than 1." );
	}

  /**
   * Constructs an ATseqDiag object using version 1 sytnax.
   */
  public void constructFromV1( String[] tokens, ATsystem sys  ) {
    int loc = ATtokenOps.findnextinstanceof( "name", tokens, 0 );
    name = tokens[ loc+3 ];

    // The key is searched from the name's position, so a key appearing before the name is not
    // found and a fresh key is taken from the system.
    loc = ATtokenOps.findnextinstanceof( "key", tokens, loc );
    if ( loc != -1 ) {
		setKey( tokens[loc+3] );
    }
    else {
		setKey( new StringBuffer( keyPrefix ).append( sys.getNextKey() ).toString() );
    }

    // Scanning starts two past the key's position; when no key was found loc is -1, so the scan
    // starts at index 1.
    for( int i = loc + 2; i < tokens.length; ++i ) {
      if( tokens[i].equals("Role2") ) {			// Check if token is "Role2".
        // The sub-token range starts one before the "Role2" token so it includes the opening '<',
        // and ends one past the closing tag.
        loc = ATtokenOps.findnextinstanceof( "/Role2", tokens, i );
        String[] submaml = ATtokenOps.subTokens( tokens, i-1, loc+1 );
        ATRole2 role = new ATRole2( version, submaml, sys );
        addRole( role );

        // Jumping to the closing tag skips tokens inside this role so nested tokens are not
        // rescanned.
        i = loc;
      }
    }

    // Messages are searched after the last role's closing tag, so any message placed before a role
    // is missed; each message takes this diagram as its owner.
    for( int i = loc + 2; i < tokens.length; ++i ) {
      if( tokens[i].equals("message") ) {	// Check if token is "message"
        loc = ATtokenOps.findnextinstanceof( "/message", tokens, i );
        String[] submaml = ATtokenOps.subTokens( tokens, i-1, loc+1 );
        ATmessage message = new ATmessage( version, submaml, this, sys );
        addMessage( message );
      }
    }
  }

  /**
	Draws the Sequence Diagram
   */
  public void draw( Graphics g ) {
    // Roles are drawn before messages so the message arrows paint on top of the role lines.
    Enumeration r = roles.elements();
    Enumeration m = messages.elements();
	while ( r.hasMoreElements() ) {
	  ATRole2 role = (ATRole2)r.nextElement();
	  role.draw( g );
	}

	while ( m.hasMoreElements() ) {
	 ATmessage message = (ATmessage)m.nextElement();
	 message.draw( g );
    }
  }

  /**
	For grouping the messages from the sequence diagram by height,
	lowest to highest.
   */
  public void arrangeMessages(int size) {
    // The old list is detached first because orderMessages appends into the messages field and
    // removes from the list it is given.
    Vector hold = messages;
    // Messages at or above the given height are not carried over and are dropped from the diagram.
    messages = new Vector();
    orderMessages( hold, size );
  }

  /**
   * Returns the MAML textual representation of a sequence diagrams data file
   */
  public String getMAML() throws Exception {

    Enumeration roles = returnRoles();
    Enumeration messages = returnMessages();
    // The result is cached in the inherited MAML field as well as being returned.
    MAML = "";

    MAML += "<seqDiag";
    MAML += " version=\"" + Double.toString(version) + "\"";
    MAML += " name=\"" + name + "\">\n";
    // The key attribute is written after the closing '>' of the tag, which the loader accepts
    // because it searches tokens by name.
    MAML += " key=\"" + getKey() + "\"";

    while ( roles.hasMoreElements() ) {
      ATRole2 role = ((ATRole2)roles.nextElement());
      MAML += role.getMAML();
    }

    while ( messages.hasMoreElements() ) {
      ATmessage message = ((ATmessage)messages.nextElement());
      MAML += message.getMAML();
    }
    
    MAML += "</seqDiag>";

    return MAML;
   }

  /**
   * Returns the name of this sequence diagram
   */
  public String getName() { return name; }

  /**
   * Returns the number of "role2's" in this sequence diagram
  */
  public int getRole2Count() { return roles.size(); }

  /**
	Returns the number of message objects
   */
  public int messageCount() { return messages.size(); }

  /**
	For ordering messages by height, lowest first.
	Only messages lower than the given height are taken.
   */
  public void orderMessages(Vector m, int height ) {
    Enumeration mess = m.elements();
    ATmessage message;
    // Only messages strictly lower than this bound are picked; ties at the bound are excluded.
    int Min = height;  // height of tran.
    ATmessage MinMess = null;

    //Find Minimum length object in taget vector and remove
    //it from the target vector.  This is recursed until
    //no lower object is left.  This method also makes
    //sure the transitions are added to the lists lowest to highest.

    while(mess.hasMoreElements()) {
      message = (ATmessage)mess.nextElement();
      // Strict less-than keeps the first of equal-height messages, so equal heights keep their
      // original order across passes.
      if(message.getHeight() < Min) {
		Min = message.getHeight();
		MinMess = message;
      }

    }

	// Each pass moves one message, so sorting n messages takes n recursive calls and n full scans,
	// quadratic in count and stack depth.
	if(MinMess != null) {
	  //Append this object to the ordered messages.
	  messages.add(MinMess);

	  //remove from the targeted vector.
	  m.remove(MinMess);

	  //recurse until no lower object is left
	  orderMessages(m, height);
	}


 }

  /**
	Removes all message from the sequence diagram.
   */
  public void removeAllMessages() {
	messages.removeAllElements();
  }

  /**
   * Removes all roles from the sequence diagram.
   */
  public void removeAllRoles() {
	roles.removeAllElements();
  }

  /**
	Removes a message object from the messages vector.
	Also tells the message to perform all necessary housekeeping.
   */
  public void deleteMessage(ATmessage m)  {
	// Removal comes before deleteMe so the message is already out of the diagram during its own
	// cleanup.
	messages.removeElement(m);
	m.deleteMe();
  }

  /**
	Removes a role from the list of roles.
   */
  public void deleteRole( ATRole2 r ) {
	roles.removeElement( r );
	r.deleteMe();
  }

  /**
	Checks if the role name already exits in this sequence diagram.
   */
  public boolean repeatName(String s) {
    ATRole2 newRole;
    Enumeration role = roles.elements();

    while(role.hasMoreElements()) {
      newRole = (ATRole2)role.nextElement();
      // Comparison is exact and case-sensitive; s must not be null.
      if(s.equals( newRole.getName() )) {
          return true;
      }
    }
    return false;
 }


  /**
	Returns an enumeration of the messages in this sequence diagram.
   */
  public Enumeration returnMessages()   { Enumeration m = messages.elements();  return m; }

  /**
	Returns an enumeration of the roles in this sequence diagram.
   */
  public Enumeration returnRoles()   { Enumeration r = roles.elements();  return r; }

  /**
	Returns the vector of roles in this sequence diagram
   */
  public Vector returnRoleVector() { return roles; }

  /**
	Sets the name of this ATseqDiag object.
   */
  public void setName(String n) { name = ATtokenOps.validName( n ); }

  /**
	Adds a role to the vector of ROLE2s.
   */
  public void addRole(ATRole2 r) { roles.add(r); }

  /**
	Adds a message to the vector of messages.
   */
  public void addMessage(ATmessage m) { messages.add(m); }
}
