package Verify;

/**
 * One line of the simulation trace (trace.txt), kept as read.
 */
public class TraceTable {
  private String traceMessage;

  public TraceTable(String line){
    // Kept unparsed, one object per trace line.
    traceMessage = line;
  }// end constructor

  public String getTraceMessage(){ return traceMessage; }
}//end class
