package Verify;

/**
 * One line of the verifier's output (newpan.txt, newpan2.txt), kept as read.
 */
public class PanTable {
  private String spinMessage;

  public PanTable(String line){
    // Kept unparsed, one object per output line.
    spinMessage = line;
  }// end constructor

  public String getSpinMessage(){ return spinMessage; }
}//end class
