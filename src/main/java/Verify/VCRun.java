/*
 * Turns state-table entries into a Promela model, runs a chain of batch files on it, and reads
 * their text outputs back to report deadlocks, unentered states and a simulated trace in
 * spinFrame. Lines become StateTable entries, either read from statetbl.txt by main or grouped by
 * sortVector inside verify; writeOutput then writes them to Goverify. runSpin waits for
 * readyToRunSpin, runs the scripts, and maps line numbers found in their outputs back into
 * Goverify to recover conversation, participant and state. The findings are stored as ATerror
 * records in errorVector, which verify returns. setProperties must run before any reader,
 * writeOutput or runSpin, because every file field is null until it does.
 */
package Verify;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import system.ATerror;

public class VCRun {
    /**
     * Shared TextMessages window that main, verify and runSpin append their progress and results
     * to; verify clears it first, main does not.
     */
    public static TextMessages spinFrame = new TextMessages();
    public static Vector stateTable = null;
    public static Vector panTable = null;
    public static Vector traceTable = null;
    public static Vector errorTable = null;
    public static Vector verifyTable = null;
    /**
     * Holds one ATerror per distinct unentered state (type 1) and one per deadlock trace line
     * (type 0); main and verify replace it with a new Vector before each runSpin.
     */
    public static Vector errorVector = null;
    /**
     * Set by setProperties to the user.dir property plus the file separator; every data file and
     * batch file name is appended to it, so the trailing separator is required.
     */
    public static String workingDirectory = "";
    /**
     * These File fields stay null until setProperties assigns them, so it must be called before
     * any method below that opens, deletes or tests them.
     */
    public static File tableFile;
    public static File panTextFile;
    public static File panTextFile2;
    public static File traceTextFile;
    public static File panFile;
    public static File verifyFile;
    public static File panCFile;
    public static File panTraceFile;
    public static File errorFile;
    /**
     * Becomes true only after writeOutput has closed Goverify; runSpin loops until it is true
     * before it starts the first batch file.
     */
    public static boolean readyToRunSpin = false;
    /**
     * Cleared at the start of runSpin and set by readErrorFile when the error file has at least
     * one line; while it is set, runSpin skips every batch file after the first.
     */
    public static boolean foundError = false;
    public static final String LF = "\n";
    public static final String formFeed = "\f";
    public static final String Tab = "\t";

//******************* MAIN METHOD ******************************************************
    //------------------------------------------------------------------------------------------------------------------------
  public static void main(String[] args){
       // Must come first, because the reads and writes below rely on the file fields it fills.
       setProperties();
       spinFrame.show();                                                   //make text area visible
       spinFrame.ta.append("PLEASE STAND BY... TESTING CONVERSATIONS..." + LF);
       System.out.println("Reading State Table..." + LF);
	     // main feeds the file's entries to writeOutput in file order; unlike verify, it does not
	     // regroup them with sortVector.
	     stateTable = readStateFile();
       System.out.println("Creating Promela Source Code..." + LF);
       // The second argument becomes the capacity of every chan declaration, e.g. "[5] of
       // {mtype}".
       writeOutput(stateTable,5);
       // runSpin appends to errorVector without creating it, so it has to exist beforehand.
       errorVector = new Vector();
       runSpin();
       spinFrame.ta.append(LF);
       spinFrame.ta.append("********** TESTING COMPLETED **********" + LF + LF);
  }// end main method
  //-------------------------------------------------------------------------

//********************* METHOD TO READ PAN FILE ERROR ***************************************************************
  //-------------------------------------------------------------------------
  public static Vector readErrorFile(){
    String line = null;
    // This local shadows the static errorTable; runSpin stores the returned vector in the field
    // itself.
    Vector errorTable = new Vector();
    ErrorTable errorEntry = null;
    try {
         BufferedReader inStream = new BufferedReader (new FileReader(errorFile));
         line = inStream.readLine();
         // The flag depends only on the first line being present, so a file that holds only blank
         // lines still sets foundError but yields an empty table.
         if(line!=null){
           foundError = true;
         }
         while (line != null) {                           //reads text file until file empty
            // Lines that are blank or only whitespace are skipped; every other line is parsed
            // whole by the ErrorTable constructor.
            if(line.trim().length() > 0){
              errorEntry = new ErrorTable(line);
              errorTable.addElement(errorEntry);
            } //end if
           line = inStream.readLine();
         } // end while
         inStream.close();
         // On an IOException the catch prints it and the method returns whatever entries were
         // parsed before the failure.
         return errorTable;
    }catch(IOException e) {  System.out.print("Error " + e);
    }//end try-catch
    return errorTable;
  }// end method readErrorFile

  //********************* METHOD TO READ PAN FILE2 ***************************************************************
  //-------------------------------------------------------------------------
  public static Vector readPan2File(){
    String line = null;
    // Reads newpan2.txt, the output checked for unentered states, and builds one PanTable per
    // non-blank line.
    Vector panTable = new Vector();
    PanTable panEntry = null;
    try {
         BufferedReader inStream = new BufferedReader (new FileReader(panTextFile2));
         line = inStream.readLine();
         while (line != null) {                           //reads text file until file empty
           // Whitespace-only lines are dropped, so the vector index does not match the line
           // position in the file.
           if(line.trim().length() > 0){
             panEntry = new PanTable(line);
             panTable.addElement(panEntry);
           } //end if
           line = inStream.readLine();
         } // end while
         inStream.close();
         return panTable;
    }catch(IOException e) {  System.out.print("Error " + e);
    }//end try-catch
    return panTable;
  }// end method readPan2File

//********************* METHOD TO READ PAN FILE ***************************************************************
  //-------------------------------------------------------------------------
  public static Vector readPanFile(){
    String line = null;
    // Reads newpan.txt, the output checked for deadlocks, in the same way that readPan2File reads
    // newpan2.txt.
    Vector panTable = new Vector();
    PanTable panEntry = null;
    try {
         BufferedReader inStream = new BufferedReader (new FileReader(panTextFile));
         line = inStream.readLine();
         while (line != null) {                           //reads text file until file empty
           if(line.trim().length() > 0){
             panEntry = new PanTable(line);
             panTable.addElement(panEntry);
           } //end if
           line = inStream.readLine();
         } // end while
         inStream.close();
         return panTable;
    }catch(IOException e) {  System.out.print("Error " + e);
    }//end try-catch
    return panTable;
  }// end method readPanFile

  //********************* METHOD TO READ STATE FILE ***************************************************************
  //-------------------------------------------------------------------------
  public static Vector readStateFile(){
    // Parses statetbl.txt into StateTable entries in file order and skips blank lines; if reading
    // fails, the entries parsed so far are returned.
    Vector stateTable = new Vector();
    StateTable stateEntry = null;
    try {
         BufferedReader inStream = new BufferedReader (new FileReader(tableFile));
         String line = inStream.readLine();
         while (line != null) {                           //reads text file until file empty
            if(line.trim().length() > 0){
              stateEntry = new StateTable(line);
              stateTable.addElement(stateEntry);
            } //end if
            line = inStream.readLine();
         } // end while
         inStream.close();
         return stateTable;
    }catch(IOException e) {  System.out.print("Error " + e);
    }//end try-catch
    return stateTable;
  }// end method readStateFile

  //*********************** METHOD TO READ A STATE TABLE ******************************************************
  //--------------------------------------------------------------------------
  public static Vector readStateTable(Vector lines){

   String line = null;
   // Unlike the file readers, this one skips no blank entries: each element of lines must be a
   // String and becomes exactly one StateTable, in order.
   Vector stateTable = new Vector();
   StateTable stateEntry = null;
   for(int i=0; i < lines.size(); i++){
       line = (String)lines.elementAt(i);
        stateEntry = new StateTable(line);
        stateTable.addElement(stateEntry);
   }// end for
       return stateTable;
 }// end method readStateTable

 //********************* METHOD TO READ TRACE FILE ***************************************************************
 //-------------------------------------------------------------------------
 public static Vector readTraceFile(){
   String line = null;
   // Parses trace.txt into TraceTable entries, skipping blank lines; runSpin later uses the last
   // character of each message.
   Vector traceTable = new Vector();
   TraceTable traceEntry = null;
   try {
        BufferedReader inStream = new BufferedReader (new FileReader(traceTextFile));
        line = inStream.readLine();
        while (line != null) {                           //reads text file until file empty
          if(line.trim().length() > 0){
            traceEntry = new TraceTable(line);
            traceTable.addElement(traceEntry);
          } //end if
          line = inStream.readLine();
        } // end while
        inStream.close();
        return traceTable;
   }catch(IOException e) {  System.out.print("Error " + e);
   }//end try-catch
   return traceTable;
 }// end method readTraceFile

//********************* METHOD TO READ VERIFY FILE ***************************************************************
  //-------------------------------------------------------------------------
  public static Vector readVerifyFile(){
    String line = null;
    // Keeps every line of Goverify, blank ones included, so element 0 is the first written line
    // and an index always points at the same place in the file.
    Vector verifyTable = new Vector();
    try {
        BufferedReader inStream = new BufferedReader (new FileReader(verifyFile));
        line = inStream.readLine();
        while (line != null) {                           //reads text file until file empty
         verifyTable.addElement(line);
         line = inStream.readLine();
        } // end while
        inStream.close();
        return verifyTable;
   }catch(IOException e) {  System.out.print("Error " + e);
   }//end try-catch
   return verifyTable;
  }// end method readVerifyFile

 //************************ METHOD TO RUN SPIN *****************************************************
 //------------------------------------------------------------------------------------------------
 public static void runSpin(){
  // Resets the colour, because earlier error output in this window may have set it to red.
  spinFrame.ta.setForeground(Color.black);
  // Outputs from an earlier run are deleted so that the exists() checks below only see files
  // produced by this run.
  if(panFile.exists()){panFile.delete();}
  if(panTextFile.exists()){panTextFile.delete();}
  if(panTextFile2.exists()){panTextFile2.delete();}
  if(traceTextFile.exists()){traceTextFile.delete();}
  if(panCFile.exists()){panCFile.delete();}
  if(panTraceFile.exists()){panTraceFile.delete();}
  if(errorFile.exists()){errorFile.delete();}
  // Cleared here so that only this run's error file can stop the later stages.
  foundError = false;

  //if promela file written and ready then execute Spin
  while(!readyToRunSpin){}                       //make sure promela file ready before running spin
   // Reached only after writeOutput has set readyToRunSpin; each batch file stage waits for its
   // process to end, does not inspect the exit code, and on an exception prints a line and goes
   // on.
   try
    {
       System.out.println("Running Spin...");
       Process process = Runtime.getRuntime().exec(new String[]{workingDirectory + "gospin.bat"}); //calls spin for windows
       process.waitFor();
       System.runFinalization();
    }
    catch(IOException | InterruptedException e)
    {
       System.out.println("Error running Spin");
    }//end try-catch

    spinFrame.ta.append(LF);
    spinFrame.ta.append("\t!!!!!!!!!! OUTPUT OF SPIN ANALYSIS !!!!!!!!!!" + LF + LF);

    // errorTable is only refreshed when the error file exists; readErrorFile is also what sets
    // foundError.
    if(errorFile.exists()){
      errorTable = readErrorFile();
    }
    // When an error was found, each parsed message is printed, followed by every Goverify line
    // numbered from 1 (k+1) so the message can be matched to the source.
    if(foundError){
      for(int i = 0; i < errorTable.size(); i++){
        ErrorTable errorTemp = (ErrorTable)errorTable.elementAt(i);
        String errorMessage = errorTemp.getErrorMessage();
        spinFrame.ta.setForeground(Color.red);
        spinFrame.ta.append(errorMessage + LF);
      }//end for
      verifyTable = readVerifyFile();
      spinFrame.ta.append(LF);
      for(int k = 0; k < verifyTable.size(); k++){
        String verifyTemp = (String)verifyTable.elementAt(k);
        spinFrame.ta.append((k+1) + " " + verifyTemp + LF);
      }
    } else {
      spinFrame.ta.append("\tAnalysis Completed... Evaluating Analysis..." + LF);
    }//end if

    // This stage and the following ones run only when the first stage left no error output.
    if(foundError == false){
      try
      {
        System.out.println("Running GCC...");
        Process process = Runtime.getRuntime().exec(new String[]{workingDirectory + "gogcc.bat"}); //calls gcc for windows
        process.waitFor();
        System.runFinalization();
      }
      catch(IOException | InterruptedException eio)
      {
         System.out.println("Error running GCC");
      }//end try-catch
    }//end gcc if

    if(foundError == false){
      try
      {
         System.out.println("Getting Output of Analysis...");
         Process process = Runtime.getRuntime().exec(new String[]{workingDirectory + "pantext.bat"}); //calls pantext for windows
         process.waitFor();
         System.runFinalization();
      }
      catch(IOException | InterruptedException eio3)
      {
         System.out.println("Error Getting Output of Analysis");
      }//end try-catch
    }
    spinFrame.ta.append(LF);
    spinFrame.ta.append("\t********** OUTPUT FROM DEADLOCK CHECK **********" + LF + LF);
    // The deadlock verdict rests only on newpan.txt; if the file is missing the check is reported
    // as failed rather than passed.
    if(panTextFile.exists()){
      System.out.println("Reading newpan.txt");
      Vector panTable = readPanFile();
      boolean conversationError = false;
      String panMessage = null;
      for(int i = 0; i < panTable.size(); i++){
        PanTable panTemp = (PanTable)panTable.elementAt(i);
        String spinMessage = panTemp.getSpinMessage();
        // "pan: invalid endstate" is exactly 21 characters, so substring(0,21) captures that whole
        // phrase; a message of 20 characters or fewer leaves panMessage holding the previous
        // message's prefix.
        if(spinMessage.length() > 20){
          panMessage = spinMessage.substring(0,21);
        }//end if
        if(panMessage.equals("pan: invalid endstate")){conversationError = true;}
      }//end for
      // A single matching message anywhere in the file is enough to report the conversation as
      // deadlocked.
      if(conversationError){
        spinFrame.ta.setForeground(Color.red);
        spinFrame.ta.append("\t\tCONVERSATION IS DEADLOCKED!!!" + LF);
      }else{
       spinFrame.ta.append("\t\tCONVERSATION IS NOT DEADLOCKED!!!" + LF);
      }//end if

    }else{
       spinFrame.ta.append("\tError executing Deadlock Check" + LF + LF);
    }//end if

    //check progress states
    if(foundError == false){
      // Same two-step pattern as the deadlock check (gogcc2.bat, then pantext2.bat), producing
      // newpan2.txt for the progress check below.
      try
      {
        System.out.println("Running GCC2...");
        Process process = Runtime.getRuntime().exec(new String[]{workingDirectory + "gogcc2.bat"}); //calls gcc2 for windows
        process.waitFor();
        System.runFinalization();
      }
      catch(IOException | InterruptedException eio)
      {
         System.out.println("Error running GCC2");
      }//end try-catch
    }//end gcc2 if

    if(foundError == false){
      try
      {
         System.out.println("Getting Output of Analysis2...");
         Process process = Runtime.getRuntime().exec(new String[]{workingDirectory + "pantext2.bat"}); //calls pantext2 for windows
         process.waitFor();
         System.runFinalization();
      }
      catch(IOException | InterruptedException eio3)
      {
         System.out.println("Error Getting Output of Analysis2");
      }//end try-catch
    }
    spinFrame.ta.append(LF);
    spinFrame.ta.append("\t********** OUTPUT FROM PROGRESS CHECK **********" + LF + LF);
    // tempTable remembers each conversation, participant and state already reported so that
    // repeated messages for the same state are listed once; messageWritten makes the heading
    // appear only once.
    Vector tempTable = new Vector();
    StateTable unusedState = null;
    boolean messageWritten = false;
    // As with the deadlock check, a missing newpan2.txt is reported as an execution error.
    if(panTextFile2.exists()){
      System.out.println("Reading newpan2.txt");
      Vector panTable2 = readPan2File();
      for(int i = 0; i < panTable2.size(); i++){
        boolean progressError = false;
        PanTable panTemp = (PanTable)panTable2.elementAt(i);
        String spinMessage = panTemp.getSpinMessage();
        String panMessage = null;
        String progressMessage = null;
        // Only messages longer than seven characters set a prefix. A shorter message leaves
        // panMessage null and is not matched.
        if(spinMessage.length() > 7){
          panMessage = spinMessage.substring(0,5);
        }//end if
        // The five-character prefix is compared with a tab followed by "line", so only messages
        // that start that way are treated as pointing at an unentered state.
        if("\tline".equals(panMessage)){progressError = true;progressMessage = spinMessage;}
        if(progressError == true){  //find line number
          if(messageWritten == false){
            spinFrame.ta.setForeground(Color.red);
            spinFrame.ta.append("\t\tCONVERSATION HAS AN UNUSED STATE!!!" + LF);
            messageWritten = true;
          }//end if
          // The message is split on spaces: the first token ("\tline") is discarded and the second
          // is parsed as the Goverify line number, e.g. "\tline 42 ..." gives lineNum 42.
          StringTokenizer tok = new StringTokenizer(progressMessage," ");
          tok.nextToken(); //throw away token
          String lineNumText = tok.nextToken();
          int lineNum = Format.atoi(lineNumText);

          // Goverify is re-read for each matching message, and lineNum is used directly as the
          // vector index.
          verifyTable = readVerifyFile();
          String s1 = (String)verifyTable.elementAt(lineNum);
          String state = null;
          boolean convFound = false;
          boolean participantFound = false;
          int j = 1;
          //walk back to the "do" line; the state label sits on the line before it
          while(convFound==false){
            // Scanning backwards from lineNum-1, the first token of each line is compared with
            // "\t\tdo"; the tokenizer splits only on spaces, so the two leading tabs that
            // writeOutput puts before "do" are kept in the token.
            String candidate = (String)verifyTable.elementAt(lineNum-j);
            StringTokenizer lineTokens = new StringTokenizer(candidate," ");
            String keyword = lineTokens.nextToken();
            if(keyword.equals("\t\tdo")){
              String stateLine = (String)verifyTable.elementAt(lineNum-j-1);
              convFound = true;
              // The label line is written as a tab, "progress", the state and a colon, so index 9
              // (1 + 8 characters) is where the state starts and length-1 drops the colon;
              // "\tprogressIdle:" gives "Idle".
              state = stateLine.substring(9,stateLine.length()-1);
            }// end if
            j = j+1;
          }// end while
          j = 1;
          // A second backward scan from lineNum-1 looks for the enclosing "proctype" header line
          // to learn which process the state belongs to.
          while(participantFound == false){
            String candidate = (String)verifyTable.elementAt(lineNum-j);
            String keyword = null;
            StringTokenizer lineTokens = new StringTokenizer(candidate," ");
            // Blank lines, such as the ones writeOutput leaves between processes, have no tokens
            // and are stepped over.
            if(lineTokens.hasMoreTokens()){
              keyword = lineTokens.nextToken();
              if(keyword.equals("proctype")){
                String procText = lineTokens.nextToken();
                // The name token still ends in "()", which is removed here, e.g.
                // "OrderInitiator()" becomes "OrderInitiator".
                String trimmed = procText.substring(0,procText.length()-2);
                // The last nine characters are taken as the participant, which fits a nine-letter
                // name such as Initiator: "OrderInitiator" splits into participant "Initiator" and
                // conversation "Order".
                String participant = trimmed.substring(trimmed.length()-9,trimmed.length());
                String conversation = trimmed.substring(0,trimmed.length()-9);
                participantFound = true;
                // Type 1 is used for these records, with the transition given as the text "null";
                // the deadlock records below use type 0 and carry a real transition.
                ATerror errorMsg = new ATerror(1,conversation,participant,state,"null");
                // Built in the same seven-field, semicolon-separated form as the placeholder entry
                // in sortVector, so the StateTable getters can be used in the duplicate check.
                unusedState = new StateTable(conversation+";"+participant+";"+state+";"+"null;null;null;null");
                //check to see if the entry is already in the error entry list
                boolean foundEntry = false;
                // An entry counts as a duplicate when conversation, participant and state all
                // match; only a new entry is added, to tempTable and errorVector together, so the
                // two stay in step.
                for(int k = 0; k < tempTable.size(); k++){
                  StateTable workTable = (StateTable)tempTable.elementAt(k);
                  if(workTable.getConvName().equals(conversation) && workTable.getPartName().equals(participant) && workTable.getCurrentState().equals(state)){
                     foundEntry = true;

                  }//end if
                }//end for
                //if an entry is not already added to the list then add it
                if(!foundEntry){tempTable.addElement(unusedState); errorVector.addElement(errorMsg);}
              }//end if
            }//end if
            j = j+1;
          }//end while loop
        }//end if
      }//end for
      // Every distinct unentered state is printed; when none matched, the conversation is reported
      // as having no unused states.
      if(tempTable.size() > 0){
        for(int i = 0; i < tempTable.size(); i++){
          StateTable entry = (StateTable)tempTable.elementAt(i);
          spinFrame.ta.append(LF + "\t\tTHE FOLLOWING CONVERSATION STATE IS NOT ENTERED INTO: " + LF);
          spinFrame.ta.append("\t\tConversation Name = " + entry.getConvName() + LF);
          spinFrame.ta.append("\t\tParticipant Name = " + entry.getPartName() + LF);
          spinFrame.ta.append("\t\tState = " + entry.getCurrentState() + LF);
        }//end for
      }//end if
      else {
        spinFrame.ta.append("\t\tCONVERSATION DOES NOT HAVE UNUSED STATES!!!" + LF);
      }//end if

    }else{
       spinFrame.ta.append("\tError executing Progress State Check" + LF + LF);
    }//end if

    // The trace stage runs only when there was no error and the trail file was produced during
    // this run, since earlier copies were deleted at the start.
    if(foundError == false && panTraceFile.exists()){
      try
      {
         System.out.println("Getting Simulation Trace...");
         Process process = Runtime.getRuntime().exec(new String[]{workingDirectory + "trace.bat"}); //calls trace for windows
         process.waitFor();
         System.runFinalization();
      }
      catch(IOException | InterruptedException eio4)
      {
         System.out.println("Error Getting Simulation Trace");
      }//end try-catch
    }
    spinFrame.ta.append(LF);
    spinFrame.ta.append("\t********** OUTPUT FROM SIMULATED RUN **********" + LF + LF);

    String traceMessage = null;
    String detector = null;
    String conversationMessage = null;
    Vector conversationErrors = new Vector();
    // What is reported depends on the trail file; when it exists but trace.txt does not, the trace
    // is reported as failed and the detail section stays empty.
    if(panTraceFile.exists()){
      if(traceTextFile.exists()){
        System.out.println("Reading trace.txt");
        traceTable = readTraceFile();
        for(int i = 0; i < traceTable.size(); i++){
          TraceTable traceTemp = (TraceTable)traceTable.elementAt(i);
          traceMessage = traceTemp.getTraceMessage();
          // Every trace line is echoed, and those whose last character is ")" are kept for the
          // detailed deadlock section.
          detector = traceMessage.substring(traceMessage.length()-1,traceMessage.length());
          if(detector.equals(")")){
            conversationMessage = traceMessage;
            conversationErrors.addElement(conversationMessage);
          }//end if
          spinFrame.ta.append("\t" + traceMessage + LF);
        }// end for
      }else{
        spinFrame.ta.append("\tError executing Simulation Run" + LF + LF);
      }//end if traceTextFile.exists
      spinFrame.ta.append(LF + "\t********** DETAILED DEADLOCK INFORMATION **********" + LF);
      for(int i = 0; i < conversationErrors.size(); i++){
        String line = (String)conversationErrors.elementAt(i);
        // On the space-split line, four tokens are discarded and the fifth is read as a Goverify
        // line number; for a line "a b c d 40 ..." lineNum is 40.
        StringTokenizer tok = new StringTokenizer(line," ");
          tok.nextToken(); //throw away token
          tok.nextToken(); //throw away token
          tok.nextToken(); //throw away token
          tok.nextToken(); //throw away token
          String lineNumText =  tok.nextToken();
          int lineNum = Format.atoi(lineNumText);
          verifyTable = readVerifyFile();
          // The stored line is split at "?" to find the received message that writeOutput placed
          // after "channel?".
          String code = (String)verifyTable.elementAt(lineNum);
          StringTokenizer codeTokens = new StringTokenizer(code,"?");
          String trash1 = codeTokens.nextToken();
          String transition = "null";
          // trash1 is shorter than the whole line only when the line contains a "?"; for "\t\t::
          // Order1?ack -> goto progressDone" the remainder is "ack -> goto progressDone" and the
          // transition is "ack". Without a "?" it stays "null".
          if(trash1.length() < code.length()){
            String trash2 = code.substring(trash1.length()+1,code.length());
            StringTokenizer transitionTokens = new StringTokenizer(trash2," ");
            transition = transitionTokens.nextToken();
          }//end if
          String state = null;
          boolean convFound = false;
          boolean participantFound = false;
          int j = 1;
          //walk back to the "do" line; the state label sits on the line before it
          while(convFound==false){
            // Same backward walk as in the progress check: find the "\t\tdo" line, then read the
            // state from the "progress" label just above it.
            String candidate = (String)verifyTable.elementAt(lineNum-j);
            StringTokenizer lineTokens = new StringTokenizer(candidate," ");
            String keyword = lineTokens.nextToken();
            if(keyword.equals("\t\tdo")){
              String stateLine = (String)verifyTable.elementAt(lineNum-j-1);
              convFound = true;
              state = stateLine.substring(9,stateLine.length()-1);
            }// end if
            j = j+1;
          }// end while
          j = 1;
          // This walk finds the proctype header, but here the name token keeps its "()" and is
          // split by arithmetic instead of trimming first.
          while(participantFound == false){
            String candidate = (String)verifyTable.elementAt(lineNum-j);
            String keyword = null;
            StringTokenizer lineTokens = new StringTokenizer(candidate," ");
            if(lineTokens.hasMoreTokens()){
              keyword = lineTokens.nextToken();
              if(keyword.equals("proctype")){
                String procName = lineTokens.nextToken();
                participantFound = true;
                // Dropping eleven characters removes a nine-letter participant plus "()": for
                // "OrderInitiator()" (16 characters) the conversation is "Order" and the
                // participant is characters 5 to 13, "Initiator".
                String conversation = procName.substring(0,procName.length()-11);
                String participant = procName.substring(conversation.length(),procName.length()-2);
                // No duplicate check is made here, so each collected trace line adds its own type
                // 0 record, even for the same state.
                ATerror errorMsg = new ATerror(0,conversation,participant,state,transition);
                errorVector.addElement(errorMsg);
                spinFrame.ta.setForeground(Color.red);
                spinFrame.ta.append(LF + "\t\tDEADLOCK CONDITION EXISTS IN THE FOLLOWING CONVERSATION: " + LF);
                spinFrame.ta.append("\t\tConversation Name = " + conversation + LF);
                spinFrame.ta.append("\t\tParticipant Name = " + participant + LF);
                spinFrame.ta.append("\t\tCurrent State = " + state + LF);
                spinFrame.ta.append("\t\tState Transition = " + transition + LF);
              }//end if
            }//end if
            j = j+1;
          }//end while loop
      }//end for loop
    }else{
      spinFrame.ta.append("\tNo trace available" + LF);
    }//end if

 }//end method run Spin
 //-------------------------------------------------------------------------------------------------------------------------

   //********************** METHOD TO SET APPROPRIATE DYNAMIC SETTINGS *******************************************
  //-------------------------------------------------------------------------------------------------------------------------
  public static void setProperties() {
        // Builds workingDirectory from the process's current directory, then derives every file
        // name from it.
        String userDir = System.getProperty("user.dir");
        String osName = System.getProperty("os.name");
        workingDirectory = userDir;
        String slash = File.separator;
        workingDirectory = workingDirectory + slash;
        // Only the trail file name depends on the OS name.
        tableFile = new File(workingDirectory + "statetbl.txt");
        panTextFile = new File(workingDirectory + "newpan.txt");
        panTextFile2 = new File(workingDirectory + "newpan2.txt");
        traceTextFile = new File(workingDirectory + "trace.txt");
        panFile = new File(workingDirectory + "pan.exe");
        verifyFile = new File(workingDirectory + "Goverify");
        panCFile = new File(workingDirectory + "pan.c");
        errorFile = new File(workingDirectory + "error");
        System.out.println("OS Name = " + osName);
        // Only the exact os.name "Windows NT" selects the ".tra" trail name; any other value,
        // including other Windows names, selects ".trail".
        if(osName.equals("Windows NT")){
          panTraceFile = new File(workingDirectory + "Goverify.tra");
        }else {
          panTraceFile = new File(workingDirectory + "Goverify.trail");
        }//end if
  }//end setProperties method

  //********** METHOD TO SORT THE VECTOR FOR PROPER PROMELA FILE WRITE FOR SPIN ANALYSIS *********************
  //----------------------------------------------------------------------------------------------------------------------
  public static Vector sortVector(Vector lines){
   // Empties the caller's vector while it builds the result. Entries are grouped by process
   // (conversation plus participant) in order of first appearance; inside each group StartState
   // entries come first, then the other entries in runs of equal current state, and an EndState
   // entry closes the group.
   String line = null;
   String tempLine = null;
   Vector stateTable = new Vector();
   StateTable stateEntry = null;

   // Example: lines for Order/Initiator with states S1, StartState, S1 and Pay/Responder with
   // StartState give Order StartState, S1, S1, EndState, then Pay StartState, EndState.
   while(lines.size() > 0){
     Vector tempTable = new Vector();
      line = (String)lines.elementAt(0);
      stateEntry = new StateTable(line);
      String tempConvName = stateEntry.getConvName();
      String tempPartName = stateEntry.getPartName();
      String tempProcessName = stateEntry.getConvName() + stateEntry.getPartName();
      // Each line is parsed again here, so every element of lines must be a String in the format
      // StateTable accepts.
      for(int j = 0; j < lines.size(); j++){
        tempLine = (String)lines.elementAt(j);
        stateEntry = new StateTable(tempLine);
        String tmpProcessName = stateEntry.getConvName() + stateEntry.getPartName();
        if(tempProcessName.equals(tmpProcessName)){
          tempTable.addElement(stateEntry);                            //collect every entry belonging to this process
        }//end if
      }//end for
      // Removing an element shifts the rest left, so l is decremented to check the element that
      // moved into position l.
      for(int l = 0; l < lines.size(); l++){
        line = (String)lines.elementAt(l);
        stateEntry = new StateTable(line);
        String tmpProcessName = stateEntry.getConvName() + stateEntry.getPartName();
        if(tempProcessName.equals(tmpProcessName)){
          lines.removeElementAt(l);   //remove element from lines array l
          l--;
        }//end if
      }//end for
      // StartState entries are moved first so that each proctype written by writeOutput opens with
      // its start state; m-- keeps the index valid after the removal.
      for(int m = 0; m < tempTable.size(); m++){
        stateEntry = (StateTable)tempTable.elementAt(m);
        String tmpCurrentState = stateEntry.getCurrentState();
        if(tmpCurrentState.equals("StartState")){
          stateTable.addElement(stateEntry);
          //delete this element from the tempTable
          tempTable.removeElementAt(m);
          m--;
        }//end if
      }//end for
      //while there are still elements in the tempTable do the insertion of elements having same states
      while(tempTable.size() > 0){
        stateEntry = (StateTable)tempTable.elementAt(0);
        String tempState = stateEntry.getCurrentState();
        stateTable.addElement(stateEntry);
        //delete first element of array
        tempTable.removeElementAt(0);
        for(int o = 0; o < tempTable.size(); o++){
           stateEntry = (StateTable)tempTable.elementAt(o);
           String tempState2 = stateEntry.getCurrentState();
           if(tempState2.equals(tempState)){
              stateTable.addElement(stateEntry);
              //delete this element from the tempTable
              tempTable.removeElementAt(o);
              o--;
           }// end if
        }//end for
      }//end inner while
      //add a empty state transition to the array
      stateEntry = new StateTable("null;null;null;null;null;null;null");
      stateEntry.setConvName(tempConvName);
      stateEntry.setPartName(tempPartName);
      stateEntry.setCurrentState("EndState");
      stateEntry.setGuardCondition("null");
      stateEntry.setNextState("null");
      stateEntry.setRecMessage("null");
      stateEntry.setTransMessage("null");
      stateTable.addElement(stateEntry);
   }//end outer while
       return stateTable;
  }//end sort method

  //************************ METHOD TO VERIFY A CONVERSATION **********************************************************
  //
  //--------------------------------------------------------------------------------------------------------------------------------------------------------

  public static Vector verify(Vector lines, int buffer){
    // Unlike main, verify works from the lines it is given rather than statetbl.txt, but it still
    // needs the file fields for writing and running.
    setProperties();
    // sortVector removes every element from lines, so the caller's vector is empty after this
    // call.
    Vector sortedVector = sortVector(lines);
    spinFrame.show();
    // The window is cleared so repeated calls do not pile up output from earlier runs.
    spinFrame.ta.setText("");
    spinFrame.ta.append("PLEASE STAND BY... TESTING CONVERSATIONS..." + LF);
    System.out.println("Reading State Table..." + LF);
    writeOutput(sortedVector,buffer);
    System.out.println("Running Spin..." + LF);
    errorVector = new Vector();
    runSpin();
    spinFrame.ta.append(LF);
    spinFrame.ta.append("********** TESTING COMPLETED **********" + LF + LF);
    //**************DEBUGGING ERROR VECTOR OUTPUT******************************************
    for(int i = 0; i < errorVector.size(); i++){
     // Each record is printed to the console; the same vector is returned, and it is empty when
     // nothing was found.
     ATerror error = (ATerror)errorVector.elementAt(i);
     System.out.println("ATError # " + i);
     System.out.println(error.getConvName() +" " +error.getParticipantName()+" "+error.getType()+" "+error.getCurrentState()+" "+error.getStateTransition());
     System.out.println(" ");
    }
    return errorVector;
 }//end verify method
  //---------------------------------------------------------------------------------------------------------------------------

  //*********************************** METHOD TO WRITE VERIFY TEXT FILE ******************************************
  //--------------------------------------------------------------------------------------------------------------------------
  public static void writeOutput(Vector states, int buffer){
    String tempProcessName = null;
    String tempCurrentState = null;
    StateTable stateTemp = null;
    Vector mtypeVector = new Vector();
    Vector channelVector = new Vector();
    // Starts as "bus" but is replaced by a conversation name before any channel is written.
    String channelName = "bus";
    int channelIndex = 0;
    boolean timeToWrite = true;
    boolean makingDo = false;
    boolean foundRecMessage = false;
    boolean foundGuardCondition = false;
    boolean foundTransMessage = false;
    boolean wroteTransmit = false;
    //determine if participant is the initiator or responder
    boolean first = true;

    // Any previous Goverify is removed, and the model is written fresh to the same path that
    // verifyFile points to.
    if(verifyFile.exists()){verifyFile.delete();}
    DataOutputStream output = null;
    String outputFile = workingDirectory + "Goverify";
    try{
      // If the stream cannot be opened, the error is printed and execution continues with output
      // still null.
      output = new DataOutputStream (new FileOutputStream(outputFile));
      }catch(IOException e){
      System.err.println("File error.\n" + e.toString());
      System.out.println("OutputFile = " + outputFile);
    }//end try-catch

    //collect channel names and message types
    for(int k = 0; k < states.size(); k++){
      foundRecMessage = false;
      foundGuardCondition = false;
      foundTransMessage = false;
      stateTemp = (StateTable)states.elementAt(k);
      String processName = stateTemp.getConvName() + stateTemp.getPartName();
      String recMessage = stateTemp.getRecMessage();
      String guardCondition = stateTemp.getGuardCondition();
      String transMessage = stateTemp.getTransMessage();
      // timeToWrite flips on each change of process, so a conversation name is recorded for the
      // 1st, 3rd, 5th... process; processes OrderInitiator, OrderResponder, PayInitiator,
      // PayResponder give channels [Order, Pay].
      if(!processName.equals(tempProcessName)){
        if(timeToWrite){
          channelName = stateTemp.getConvName();
          channelVector.addElement(channelName);
          timeToWrite = false;
        }else{
          timeToWrite = true;
        }//end if
      }//end if
      tempProcessName = processName;
      // Received messages, guard conditions and transmitted messages all go into one list of names
      // without repeats; the text "null" marks an empty field and is never added.
      for(int l = 0; l < mtypeVector.size(); l++){
         String tempMType = (String)mtypeVector.elementAt(l);
         if(recMessage.equals(tempMType)){
           foundRecMessage = true;
         }//end if
         if(guardCondition.equals(tempMType)){
           foundGuardCondition = true;
         }//end if
         if(transMessage.equals(tempMType)){
           foundTransMessage = true;
         }//end if
      }//end for
      if(foundRecMessage == false && recMessage.equals("null") == false){
        mtypeVector.addElement(recMessage);
      }//end if
      if(foundGuardCondition == false && guardCondition.equals("null") == false){
        mtypeVector.addElement(guardCondition);
      }//end if
      if(foundTransMessage == false && transMessage.equals("null") == false){
        mtypeVector.addElement(transMessage);
      }//end if
      try{
         output.flush();
      }catch(IOException e){
         System.out.println("OUTPUT FLUSH ERROR");
      }//end try-catch
    }//end for
    //****************WRITING MTYPE***********************************************************************
    tempProcessName = null;
    // Writes "mtype = { a, b, c };" with a comma only between names; an empty list gives "mtype =
    // {  };".
    Format.print(output,"%s","mtype = { ");
    for(int k = 0; k < mtypeVector.size(); k++){
      String tempMType = (String)mtypeVector.elementAt(k);
      Format.print(output,"%s",tempMType);
      if(k < (mtypeVector.size()-1)){
        Format.print(output,"%s",", ");
      }
      try{
        output.flush();
      }catch(IOException e){
        System.out.println("OUTPUT FLUSH ERROR");
      }//end try-catch
    }//end for
    Format.print(output,"%s"," };" + LF + LF);
    //*********************WRITING CHAN NAME***********************************************************
    for(int k = 0; k < channelVector.size(); k++){
       Format.print(output,"%s","chan "+ (String)channelVector.elementAt(k) + "1 = [" + buffer + "] of {mtype};" + LF);
       Format.print(output,"%s","chan "+ (String)channelVector.elementAt(k) + "2 = [" + buffer + "] of {mtype};" + LF);
    }//end for
    Format.print(output,"%s",LF);

    //********************WRITING STATE INFORMATION**********************************************************************
      timeToWrite = true;
      channelIndex = 0;
    for(int k = 0; k < states.size(); k++){
        stateTemp = (StateTable)states.elementAt(k);
        String processName = stateTemp.getConvName() + stateTemp.getPartName();
        // A participant named Initiator receives on channel 1 and sends on channel 2; any other
        // participant does the reverse, so the two processes of a pair talk in opposite
        // directions.
        if((stateTemp.getPartName()).equals("Initiator")){
          first = true;
        }else{
          first = false;
        }//end if
        String currentState = stateTemp.getCurrentState();
        String recMessage = stateTemp.getRecMessage();
        String guardCondition = stateTemp.getGuardCondition();
        String transMessage = stateTemp.getTransMessage();
        String nextState = stateTemp.getNextState();
        // A change of current state closes the open do loop with "od;" before a new state label is
        // written.
        if((currentState.equals(tempCurrentState)) == false){
          if(makingDo){
            Format.print(output,"%s","\t\t");
            Format.print(output,"%s","od;" + LF);
            makingDo = false;
          }//end if
        }//end if
        // When the process changes, the previous proctype body is closed; tempProcessName is null
        // only before the first entry, so nothing is closed then.
        if((processName.equals(tempProcessName)) == false && tempProcessName != null){
          Format.print(output,"%s","}" + LF + LF);
        }//end if
        if((processName.equals(tempProcessName)) == false){
          Format.print(output,"%s","proctype ");
          Format.print(output,"%s",processName);
          Format.print(output,"%s","()" + LF);
          Format.print(output,"%s","{" + LF);
          // channelIndex advances only on every other process, so both processes of a pair use the
          // same conversation channels.
          if(timeToWrite){
            channelName = (String)channelVector.elementAt(channelIndex);
            channelIndex = channelIndex+1;
            timeToWrite = false;
          }else{
            timeToWrite = true;
          }//end if
        }//end if
        //*********STATE********************************************************************************************
        if(!(currentState.equals(tempCurrentState))){
          if(makingDo == false){
            Format.print(output,"%s",Tab);
            Format.print(output,"%s","progress"+currentState);
            Format.print(output,"%s",":" + LF);
            Format.print(output,"%s",Tab+Tab);
            Format.print(output,"%s","do" + LF);
            makingDo = true;
          }//end if
        }//end if
        //************RECEIVED MESSAGE**************************************************************************************
        if(recMessage.equals("null") == false){
          if(guardCondition.equals("null") == false){
            Format.print(output,"%s",Tab+Tab);
            Format.print(output,"%s",":: "+guardCondition+" -> ");
          }//end if
          if(guardCondition.equals("null")){
            Format.print(output,"%s",Tab+Tab);
            Format.print(output,"%s",":: ");
          }//end if
          if(first){
           Format.print(output,"%s",channelName+"1?");
          }else{
           Format.print(output,"%s",channelName+"2?");
          }//end if
          Format.print(output,"%s",recMessage);
          //**************TRANSMIT MESSAGE****************************************************************************
          if(transMessage.equals("null") == false){
            //look to see if first
            if(first){
              Format.print(output,"%s",(" -> " + channelName+"2!"));
            }else{
              Format.print(output,"%s"," -> " + channelName+"1!");
            }//end if
            Format.print(output,"%s",transMessage);
            Format.print(output,"%s","; goto ");
            Format.print(output,"%s","progress"+nextState);
            Format.print(output,"%s",LF);
            // wroteTransmit stops the transmit-only block below from writing the same send a
            // second time for this entry.
            wroteTransmit = true;
          }else{
            Format.print(output,"%s"," -> goto ");
            Format.print(output,"%s","progress"+nextState);
            Format.print(output,"%s",LF);
          }//end if
        }//end if
        //****************GUARD CONDITION ONLY*******************************************************************************************
        if(guardCondition.equals("null") == false && recMessage.equals("null")){
          Format.print(output,"%s",Tab+Tab);
          Format.print(output,"%s",":: ");
          Format.print(output,"%s",guardCondition);
          //************TRANSMIT MESSAGE************************************************************************************
          if(transMessage.equals("null") == false){
            //look to see if first
            if(first){
              Format.print(output,"%s"," -> " + channelName+"2!");
            }else{
              Format.print(output,"%s"," -> " + channelName+"1!");
            }//end if
            Format.print(output,"%s",transMessage);
            Format.print(output,"%s","; goto ");
            Format.print(output,"%s","progress"+nextState);
            Format.print(output,"%s",LF);
          }else{
            Format.print(output,"%s"," -> goto ");
            Format.print(output,"%s","progress"+nextState);
            Format.print(output,"%s",LF);
          }//end if
       }//end if
       //****************TRANSMIT MESSAGE ONLY*******************************************************************************
       if(transMessage.equals("null") == false && guardCondition.equals("null") == true && wroteTransmit == false){
         Format.print(output,"%s",Tab+Tab);
         if(first){
          Format.print(output,"%s",":: "+ channelName+"2!");
         }else{
          Format.print(output,"%s",":: "+ channelName+"1!");
         }//end if
         Format.print(output,"%s",transMessage);
         Format.print(output,"%s"," -> goto ");
         Format.print(output,"%s","progress"+nextState);
         Format.print(output,"%s",LF);
       }//end if
       //****************NO MESSAGES ****************************************************************************************
       if(guardCondition.equals("null") == true && transMessage.equals("null") == true && recMessage.equals("null") == true){
         // An entry with no messages and no guard becomes a bare ":: goto" option, but only when
         // it names a next state; the EndState placeholder has none and writes nothing here.
         if(nextState.equals("null") == false){
           Format.print(output,"%s",Tab+Tab);
           Format.print(output,"%s",":: goto ");
           Format.print(output,"%s","progress"+nextState);
           Format.print(output,"%s",LF);
         }//end if
       }//end if
       // The EndState option ends the do loop, which lets the process reach the end of its body.
       if(currentState.equals("EndState")){
         Format.print(output,"%s",Tab+Tab);
         Format.print(output,"%s",":: break");
         Format.print(output,"%s",LF);
       }//end if
       // No later entry will trigger the usual closing, so the last entry closes both the do loop
       // and the proctype itself.
       if( k == (states.size()-1)){
         Format.print(output,"%s",Tab+Tab);
         Format.print(output,"%s","od;" + LF);
         Format.print(output,"%s","}" + LF + LF);
       }//end if
       // These remembered values drive the state- and process-change tests on the next entry;
       // wroteTransmit is reset so each entry starts without it.
       tempProcessName = processName;
       tempCurrentState = currentState;
       wroteTransmit = false;
       try{
          output.flush();
       }catch(IOException e){
          System.out.println("OUTPUT FLUSH ERROR");
       }//end try-catch
    }//end for
    //*********************************WRITING INITIAL************************************************************
    Format.print(output,"%s","init" + LF);
    Format.print(output,"%s","{" + LF);
    Format.print(output,"%s",Tab);
    Format.print(output,"%s","atomic" + LF);
    Format.print(output,"%s",Tab);
    Format.print(output,"%s","{" + LF);
    // The text "null" stands for no previous process, so no separator is written before the first
    // run; the ";" goes before each later run and not after the last.
    tempProcessName = "null";
    for(int k = 0; k < states.size(); k++){
      stateTemp = (StateTable)states.elementAt(k);
      String processName = stateTemp.getConvName() + stateTemp.getPartName();
      String currentState = stateTemp.getCurrentState();
      //****STATES*****************************************************************************************
      if(!processName.equals(tempProcessName)){
        if(!tempProcessName.equals("null")){
           Format.print(output,"%s",";" + LF);
        }//end if
      }//end if
      //**********************PROCESS NAME****************************************************************
      if(!processName.equals(tempProcessName)){
        Format.print(output,"%s",Tab);
        Format.print(output,"%s",Tab);
        Format.print(output,"%s","run ");
        Format.print(output,"%s",processName);
        Format.print(output,"%s","()");
      }//end if
      tempProcessName = processName;
    }//end for
    Format.print(output,"%s",LF);
    Format.print(output,"%s",Tab);
    Format.print(output,"%s","}" + LF);
    Format.print(output,"%s","}" + LF);
    try{
        output.flush();
    }catch(IOException e){
        System.out.println("OUTPUT FLUSH ERROR");
    }//end try-catch
    try{
        output.flush();
        output.close();
        // The flag is set only after the close succeeds; runSpin waits on it before running any
        // batch file.
        readyToRunSpin = true;
    }catch (IOException io){
        System.err.println("File not closed properly\n" + io.toString());
    }//end try-catch
  }//end method writeOutput
  //-----------------------------------------------------------------------------------------------------------------------------
}//end class
