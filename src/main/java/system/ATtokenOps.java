package system;

import Editor.TextWindow;

import java.util.StringTokenizer;

//Static class used to manipulate the tokens which are created from the parsing  

public class ATtokenOps{

  /**
   * Joins tokens start..end inclusive with no separator. Negative bounds are raised to 0, and an
   * end past the array throws.
   */
  public static String extract(String[] tokens, int start, int end){
    
    if(start < 0) start = 0;
    if(end < 0) end = 0;
    String extraction = "";

    for(int i = start; i<=end; i++)
      extraction += tokens[i];

    return extraction;
  
  }

 /**
  * Scans backwards from end down to start+1 and returns the first index whose token equals x, or
  * -1 if none does.
  */
 public static int findlastinstanceof(String x, String[] tokens, int start, int end){

   if(start <0) start = 0;
   if(end < 0) end = 0;
   
   for(int i = end; i>start; i--)
     if(tokens[i].equals(x))
       return i;
 
   return -1;

 }

 /**
  * Finds the closing "/x" that pairs with the opening at start, skipping nested x ... /x pairs.
  * Example: [x, x, /x, /x] from 0 returns 3.
  */
 public static int findmatch(String x, String[] tokens, int start){
   
   String y = "/" + x;
   int j = 0;

   if(start < 0) start = 0;

   for(int i = start+1; i<tokens.length; i++){
     
     if(tokens[i].equals(x)) j++;
     // This is checked before the decrement, so only a close at depth zero matches.
     if(tokens[i].equals(y) & j==0) return i;
     if(tokens[i].equals(y)) j--;

   }

   return -1;

 }

  /**
   * Start is inclusive here. Returns -1 when x is absent.
   */
  public static int findnextinstanceof(String x, String[] tokens, int start){

    if(start < 0) start = 0;

    for(int i = start; i<tokens.length; i++){

      if(tokens[i].equals(x))
	return i;
    
    }
    
    return -1;    

  }


  /*
    This parser needs to make note of the following special chars:
   
     \" - special quotemarks to note start and end of string fields
     =
     <> - used to note beginning of attribute fields and end of attribute fields

     The tokens returned from this class will always include 
     =, ", <, and > as separate tokens. 
     In this way, we can do interesting things when we are searching for certain fields.

     \t, \r and \n are kicked out during parsing. 

     Example for each field, you can search through tokens for the special tag,
     this will denote which field is coming up.  These special tags are just the
     attributes themselves, without the quotations.
 
 
  */

    public static String[] parseLine(String s){

      int len = s.length();
      int ct = 0;
      char[] val = s.toCharArray();
      char[] buf = new char[len];
      char c;

      for(int i=0; i<len; i++){
	
	c = val[i];
	// Line breaks and tabs are dropped rather than split on, so text on either side of them joins
	// into one token.
	if(c != '\n' && c != '\r' && c != '\t'){
	  buf[ct] = c;
	  ct++;
	}
      }	

      String r = new String(buf, 0, ct);
      String delimiters = "=<>\" ";
      // Delimiters come back as tokens, so key="v" yields key, =, ", v, ".
      StringTokenizer tokens = new StringTokenizer(r, delimiters, true);
      
      int n = tokens.countTokens();
      
      if(n > 0){

	boolean qflag = false;
	// n is an upper bound because merging only shrinks the count. The result is trimmed to i.
	String[] x = new String[n];
	int i = 0;
	String t = null;
	String qb = "";

	while(tokens.hasMoreTokens()){
	  
	  t = tokens.nextToken();
	  
	  // Between quotes, every token (spaces and = included) is merged into qb and emitted as one
	  // token at the closing quote. An empty value emits nothing, leaving the two quote tokens
	  // adjacent. Text after an unclosed quote is dropped.
	  if(t.equals("\"")){
	    if(qflag && !qb.equals("")) x[i++] = qb;
	    qb = "";
	    x[i++] = t;
	    qflag = !qflag;
	  }
	  	
	  else{
	    if(qflag) qb += t;
	    else x[i++] = t;  
	  }
	}

	String y[] = new String[i];
      
	for(int j = 0; j<i; j++)
	  y[j] = x[j];
                 
	return y;
	
      }
      else{
	
	return new String[0];
      }

    }

    /**
     * Tokenizes the same way as parseLine(String), with progress lines written to display.
     */
    public static String[] parseLine(String s, TextWindow display){

      if (display != null)
        display.append("        - removing returns and tabs, tokenizing\n");

      int len = s.length();
      int ct = 0;
      char[] val = s.toCharArray();
      char[] buf = new char[len];
      char c;

      for(int i=0; i<len; i++){
	
	c = val[i];
	if(c != '\n' && c != '\r' && c != '\t'){
	  buf[ct] = c;
	  ct++;
	}
      }	

      String r = new String(buf, 0, ct);
      String delimiters = "=<>\" ";
      StringTokenizer tokens = new StringTokenizer(r, delimiters, true);
      
      int n = tokens.countTokens();
      
      if (display != null)
        display.append("        - merging quoted content\n");
      
      if(n > 0){

	boolean qflag = false;
	String[] x = new String[n];
	int i = 0;
	String t = null;
	String qb = "";

	while(tokens.hasMoreTokens()){
	  
	  t = tokens.nextToken();
	  
	  if(t.equals("\"")){
	    if(qflag && !qb.equals("")) x[i++] = qb;
	    qb = "";
	    x[i++] = t;
	    qflag = !qflag;
	  }
	  	
	  else{
	    if(qflag) qb += t;
	    else x[i++] = t;  
	  }
	}

	String y[] = new String[i];
      
	for(int j = 0; j<i; j++)
	  y[j] = x[j];
                 
	return y;
	
      }
      else{
	
	return new String[0];
      }

    }

    /**
     * Copies tokens start..end-1. Returns null when start is not above 0 or the range is empty.
     */
    public static String[] subTokens(String[] tokens, int start, int end){
      
      int len = end - start;
      if(start>0 && len>0){
	String[] subtokens = new String[len];
	for(int i=0; i<len; i++){
	  subtokens[i] = tokens[start+i];
	}

	return subtokens;
      }
      else return null;
    }

    /**
     * A lone quote token becomes "". Any other double quotes turn into single quotes, because
     * getMAML writes values inside double quotes.
     */
    public static String validName(String n){

      if(n == null) return null;
      
      if(n.equals("\"")) n = "";

      String n1 = n.replace('"', '\'');

      return n1;

    }

  }
