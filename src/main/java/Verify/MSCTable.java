package Verify;

import java.util.Arrays;

/**
 * One message of a message sequence, read from a line
 * "conversation;initiator;responder;message" of msctable.txt.
 */
public class MSCTable {
  private String convName;
  private String convInit;
  private String convResp;
  private String message;

  public MSCTable(String line){
    // A limit of -1 keeps trailing empty fields. copyOf pads a short line with null, so "a;b"
    // leaves the responder and the message null.
    String[] fields = Arrays.copyOf(line.split(";", -1), 4);
    convName = fields[0];
    convInit = fields[1];
    convResp = fields[2];
    message = fields[3];
  }// end constructor

  public String getConvName(){ return convName; }
  public String getConvInit(){ return convInit; }
  public String getConvResp(){ return convResp; }
  public String getMessage(){ return message; }
}//end class
