package Verify;

/**
 * One line of Spin's error file, kept as read.
 */
public class ErrorTable {
  private String errorMessage;

  public ErrorTable(String line){
    // Kept unparsed, one object per line of the error file.
    errorMessage = line;
  }// end constructor

  public String getErrorMessage(){ return errorMessage; }
}//end class
