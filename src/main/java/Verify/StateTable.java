/*
 * Splits one semicolon-separated transition line into seven string fields by position, and gives
 * each field its own getter and setter, so later steps can read or replace a single field after
 * the line has been parsed.
 */
package Verify;

import java.util.Arrays;

/**
 * One transition of a conversation participant, read from a line
 * "conversation;participant;current;received;guard;transmitted;next".
 * Missing fields stay null until set.
 */
public class StateTable {
  private String convName;
  private String partName;
  private String currentState;
  private String recMessage;
  private String guardCondition;
  private String transMessage;
  private String nextState;

  /**
   * Fields are taken by position only: a line with more than seven fields drops the rest, a line
   * such as "c;p;s0" sets just the first three and leaves the other four null, and a null line
   * throws NullPointerException from split.
   */
  public StateTable(String line){
    // Keeps empty fields, so "a;;b" gives three fields.
    String[] fields = Arrays.copyOf(line.split(";", -1), 7);
    convName = fields[0];
    partName = fields[1];
    currentState = fields[2];
    recMessage = fields[3];
    guardCondition = fields[4];
    transMessage = fields[5];
    nextState = fields[6];
  }// end constructor

  public String getConvName(){ return convName; }
  public String getPartName(){ return partName; }
  public String getCurrentState(){ return currentState; }
  public String getRecMessage(){ return recMessage; }
  public String getGuardCondition(){ return guardCondition; }
  public String getTransMessage(){ return transMessage; }
  public String getNextState(){ return nextState; }

  public void setConvName(String s){ convName = s; }
  public void setPartName(String s){ partName = s; }
  public void setCurrentState(String s){ currentState = s; }
  public void setRecMessage(String s){ recMessage = s; }
  public void setGuardCondition(String s){ guardCondition = s; }
  public void setTransMessage(String s){ transMessage = s; }
  public void setNextState(String s){ nextState = s; }
}//end class
