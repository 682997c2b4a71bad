package system;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 *         <p>
 *         ATuseCase defines a useCase within the system
 *         <p>
 *         Subelements include - <seqDiag>
 *         <p>
 *         Attributes include: - version float! The version of the useCase
 *         verson 1 is 1.0
 *         <p>
 *         - name, a String
 *         <p>
 *         - key, a String
 */
public class ATuseCase extends ATobject {
	
	private Vector seqDiags= new Vector();	// a collection of sequence diagrams for this useCase. 
	
	private static final String ukh="usecase@";	// kh= key header. Default key= kh+nextKey.

	
	// Constructor. 
	public ATuseCase(String[] tokens, ATsystem sys, double v) {
		// Delegates to the numeric constructor, which gives a default key from the key number 0;
		// constructFromV1 below replaces it when the version token is at least 1.
		this(v, 0);	// doesn't call constructFromv1.
		// find the correct version using tokens[]. 
		int loc= ATtokenOps.findnextinstanceof("version", tokens, 0);
		// The version value sits three tokens after the word "version", so this parse assumes that
		// layout in the token array.
		double vtfile= Double.parseDouble(tokens[loc+3]);	// value of the version in the token file. 
		if (vtfile>=1) constructFromV1(tokens, sys);
		else System.out.println("Loading a version other than 1.");
	}
	
	public ATuseCase(double i, int keynum) {
		super(i);
		setKey(ukh+keynum);
	}	

	// Constructor taking a single line of MAML, which is split into tokens. 
	public ATuseCase(String x, ATsystem sys, double v) {
		this(ATtokenOps.parseLine(x), sys, v);
	}
	
	// copy constructor.
	public ATuseCase(ATuseCase cp) {
		super(cp);
	}
	
	public void addSeqDiag(ATseqDiag sD) {
		seqDiags.add(sD);
	}

	// A crash could occur if the format of the tokens is not as expected.
	public void constructFromV1(String[] tokens, ATsystem sys) {
		int loc= ATtokenOps.findnextinstanceof("name", tokens, 0);
		name= tokens[loc+3];
		// Searching from the name position means a key token is only found if it follows the name.
		loc= ATtokenOps.findnextinstanceof("key", tokens, loc);	// will be before description :)
		if (loc!=-1) setKey(tokens[loc+3]);
		else setKey(ukh+sys.getNextKey());
		// When no key was found loc is -1, so this search starts at token 3.
		int start= ATtokenOps.findnextinstanceof("description", tokens, loc+4);
		loc= ATtokenOps.findnextinstanceof("/description", tokens, start+3);
		setDescription(ATtokenOps.extract(tokens, start+2, loc-2));
		// Scans everything after the closing description tag; each "seqDiag" token begins one
		// diagram, and "/seqDiag" is skipped by the equals test.
		for (int i=loc+2; i<tokens.length; i++) {
			if (tokens[i].equals("seqDiag")) {
				loc= ATtokenOps.findnextinstanceof("/seqDiag", tokens, i);	// End of seqDiag.
				// Starts one token before "seqDiag" so the opening bracket is included, and ends
				// one past the closing tag.
				String[] submaml= ATtokenOps.subTokens(tokens, i-1, loc+1);	// incl. [<seqDiag .... /seqDiag>]
				ATseqDiag seqDiag= new ATseqDiag(version, submaml, sys);
				addSeqDiag(seqDiag);
			}
		}
	}		
	
	
	
	public void deleteSeqDiag(int index) {
		seqDiags.removeElementAt(index);
	}
	// returns the description of the useCase
	public String getDescription() {
		return description;
	}
	
	// returns this useCase's MAML code 
	public String getMAML() throws Exception {
		Enumeration seqDiagrams = seqDiags.elements();
		// MAML is a shared field that is rebuilt from empty on each call, so earlier output is
		// discarded.
		MAML= "";
		// <useCase>
		MAML=MAML+"<useCase";
		MAML=MAML+" version=\""+Double.toString(version)+"\"";
		MAML=MAML+" name=\""+name+"\">\n";	
		MAML=MAML+" key=\""+getKey()+"\"";
		// <description>
		MAML=MAML+"<description>\n";
		MAML=MAML+getDescription();
		MAML=MAML+"\n</description>\n";
		// seqDiagrams
		while (seqDiagrams.hasMoreElements ()) {
			ATseqDiag seqDiag = (ATseqDiag) seqDiagrams.nextElement ();	// get the seqDiag
			MAML=MAML+seqDiag.getMAML();
		}
		// </useCase>
		MAML=MAML+"</useCase>";
		return MAML;
	}

	// returns the name of the use case.
	public String getName() {
		return name;
	}

	// returns the number of sequence diagrams for this use case. 
	// can return 0.
	public int getSeqDiagCount() {
		return seqDiags.size();
	}
	
	// Returns the collection of ATseqDiags
	public Vector getSeqDiags() {
		return seqDiags;
	}
	
	// Sets the name of the use case. 
	public void setName(String n) {
		name= ATtokenOps.validName(n);
	}
	
	public void writeDATA() {
		super.writeDATA();
		// Appends to the MAML text that super.writeDATA() has just produced, so it must run after
		// that call.
		MAML+= "Sequence Diagrams:\n";
		// Write the sequence diagrams.
		Enumeration sD= getSeqDiags().elements();
		while (sD.hasMoreElements()) {
			ATseqDiag seqDiag= (ATseqDiag) sD.nextElement();
			MAML+= seqDiag.getName()+"\n";
		}
	}
	
}
