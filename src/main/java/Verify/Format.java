package Verify;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * C-style helpers used when writing the Promela file and reading Spin's output.
 */
public class Format {

  /** Writes arg formatted by format (as "%s") to output. */
  public static void print(DataOutputStream output, String format, String arg){
    try{
      // format must take exactly one argument, as "%s\n". writeBytes keeps only the low byte of
      // each char.
      output.writeBytes(String.format(format, arg));
    }catch(IOException e){
      System.out.println("OUTPUT WRITE ERROR");
    }//end try-catch
  }// end print

  /** As C's atoi: the leading digits of s after blanks and a sign, or 0 when there are none. */
  public static int atoi(String s){
    // Examples: "  -42x" gives -42, "+7" gives 7, and "abc" and "" give 0.
    int i = 0;
    int value = 0;
    boolean negative = false;
    while(i < s.length() && Character.isWhitespace(s.charAt(i))){i++;}
    if(i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')){
      negative = s.charAt(i) == '-';
      i++;
    }//end if
    while(i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'){
      value = value * 10 + (s.charAt(i) - '0');
      i++;
    }//end while
    return negative ? -value : value;
  }// end atoi
}//end class
