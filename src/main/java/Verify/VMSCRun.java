/*
 * Turns a table of per-process state transitions and a message sequence table into a Promela
 * model, runs Spin on it through batch scripts in the working directory, and shows the verdict and
 * trace in a TextMessages window. All state is static: setProperties fills the file paths every
 * other method uses, so it must run first. writeOutput then builds the Goverify model and raises
 * readyToRunSpin once the file is closed. That model holds message types, one channel per
 * conversation, a proctype per process, an init block and a never claim that follows the sequence.
 * runSpin, which must come after writeOutput, clears old outputs, runs the scripts in turn, and
 * reads the error, pan and trace text files back, parsing each nonblank line into one row object.
 * main reads both tables from files, while verify takes them from a caller and sorts the state
 * rows first.
 */
package Verify;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class VMSCRun
{

	/**
	 * Tables of parsed rows kept in static fields, so they outlive one run; runSpin fills
	 * errorTable and traceTable, and main fills stateTable and messageTable.
	 */
	public static Vector stateTable = null;
    public static Vector messageTable = null;
	public static Vector panTable = null;
	public static Vector traceTable = null;
	public static Vector errorTable = null;
	/**
	 * Set by setProperties to user.dir plus the platform separator, so data file and script names
	 * can be appended directly; empty until then.
	 */
	public static String workingDirectory = "";
	public static File tableFile;
	public static File MSCFile;
	public static File panTextFile;
	public static File panTextFile2;
	public static File traceTextFile;
	public static File panFile; 
	public static File verifyFile;
	public static File panCFile;
	public static File panTraceFile;
	public static File errorFile;
	/**
	 * Raised by writeOutput only after Goverify has been flushed and closed; runSpin busy-waits on
	 * it before starting Spin.
	 */
	public static boolean readyToRunSpin = false;
    public static TextMessages spinFrame = new TextMessages();
	/**
	 * Set by readErrorFile when the error file has at least one line; runSpin clears it before
	 * each run and uses it to skip the compile, analysis and trace scripts.
	 */
	public static boolean foundError = false;
	public final static String Tab="	";

	/**
	 * Command-line entry: reads statetbl.txt and msctable.txt as they are, without sortVector, so
	 * the state file must already list each process's rows grouped the way writeOutput expects.
	 */
	public static void main(String[] args) 
	{
		// Must come before the reads, which open the File fields it assigns.
		setProperties();
		spinFrame.show();
		spinFrame.ta.append("PLEASE STAND BY... TESTING MESSAGE SEQUENCE...\n");
		System.out.println("Reading State Table...\n");
		stateTable = readStateFile();
		messageTable = readMSCFile();
		System.out.println("Creating Promela Source Code...\n");
		writeOutput(stateTable, messageTable);
		runSpin();
		spinFrame.ta.append("\n");
		spinFrame.ta.append("********** TESTING COMPLETED **********\n\n");
	}

/**********************************************************
	                   readErrorFile()
**********************************************************/

	public static Vector readErrorFile()
	{
		// Any first line, even a blank one, marks the run as failed through foundError, while only
		// nonblank lines become ErrorTable rows; so a file holding only blank lines gives
		// foundError true with an empty table. A missing or unreadable file prints the exception
		// and returns whatever rows were read.
		String line = null;
		Vector errorTable = new Vector();
		ErrorTable errortbl = null;

		try
		{
			BufferedReader inStream = new BufferedReader(new FileReader(errorFile));

			line = inStream.readLine();

			if(line != null)
			{
				foundError = true;
			}

			while (line != null)
			{
				if(line.trim().length() > 0)
				{
					errortbl = new ErrorTable(line);
					errorTable.addElement(errortbl);
				}

				line = inStream.readLine();
			}

			inStream.close();
			return(errorTable);
		}

		catch (IOException e)
		{
			System.out.print("Error " + e);
		}

	return(errorTable);
	}
/**********************************************************
	                   readMSCFile()
**********************************************************/

    public static Vector readMSCFile()
	{
		// Each nonblank line of msctable.txt becomes one MSCTable row, in file order; that order
		// defines the states of the never claim writeOutput builds. On IOException, including a
		// missing file, it prints the error and returns the rows gathered so far, possibly none.
		String line = null;
		Vector mscTable = new Vector();
		MSCTable msctbl = null;

		try
		{
			BufferedReader inStream = new BufferedReader(new FileReader(MSCFile));
			line = inStream.readLine();

			while (line != null)
			{
				if(line.trim().length() > 0)
				{
					msctbl = new MSCTable(line);
					mscTable.addElement(msctbl);
				}

				line = inStream.readLine();
			}

			inStream.close();

			return(mscTable);
		}

		catch (IOException e)
		{
			System.out.print("Error " + e);
		}

	return(mscTable);
	}

/**********************************************************
	                   readPan2File()
**********************************************************/

	public static Vector readPan2File()
	{
		// Same pattern as readPanFile but on newpan2.txt: blank lines are skipped and each other
		// line becomes a PanTable row.
		String line = null;
		Vector panTable = new Vector();
		PanTable panTbl = null;

		try
		{
			BufferedReader inStream = new BufferedReader(new FileReader(panTextFile2));

			line = inStream.readLine();

			while (line != null)
			{
				if(line.trim().length() > 0)
				{
					panTbl = new PanTable(line);
					panTable.addElement(panTbl);
				}

				line = inStream.readLine();
			}

			inStream.close();

			return(panTable);
		}

		catch (IOException e)
		{
			System.out.print("Error " + e);
		}

	return(panTable);
	}

/**********************************************************
	                   readPanFile()
**********************************************************/

	public static Vector readPanFile()
	{

		// Reads newpan.txt, which runSpin scans for the claim-violation text; blank lines are
		// skipped, and a failure returns a partial or empty table after printing the error.
		String line = null;
		Vector panTable = new Vector();
		PanTable panTbl = null;

		try
		{
			BufferedReader inStream = new BufferedReader(new FileReader(panTextFile));

			line = inStream.readLine();

			while (line != null)
			{
				if(line.trim().length() > 0)
				{
					panTbl = new PanTable(line);
					panTable.addElement(panTbl);
				}

				line = inStream.readLine();
			}

			inStream.close();

			return(panTable);
		}

		catch (IOException e)
		{
			System.out.print("Error " + e);
		}

	return(panTable);
	}

/**********************************************************
	                    readStateFile()
**********************************************************/

	public static Vector readStateFile()
	{
		// Parses statetbl.txt into one StateTable per nonblank line, keeping file order, which
		// writeOutput depends on because it treats consecutive rows with the same process name as
		// one proctype.
		Vector stateTable = new Vector();
		StateTable statetbl = null;

		try
		{
		    BufferedReader inStream = new BufferedReader(new FileReader(tableFile));
		    String line = inStream.readLine();

			while (line != null)
			{
				if(line.trim().length() > 0)
				{
					statetbl = new StateTable(line);
					stateTable.addElement(statetbl);
				}

				line = inStream.readLine();
			}

			inStream.close();

			return(stateTable);
		}

		catch (IOException e)
		{
		    System.out.print("Error " + e);
		}

	return(stateTable);
	}

/**********************************************************
                        readStateTable()
**********************************************************/

    public static Vector readStateTable(Vector v)
    {
    	// Builds StateTable rows from strings already in memory; unlike the file readers it does
    	// not skip blank entries, and every element of v must be a String or the cast throws.
    	String line = null;
    	Vector stateTable = new Vector();
    	StateTable statetbl = null;

		for(int k = 0;k < v.size(); k++)
		{
			line = (String)v.elementAt(k);
			statetbl = new StateTable(line);
			stateTable.addElement(statetbl);
		}

		return(stateTable);
	}

/**********************************************************
	                   readTraceFile()
**********************************************************/

	public static Vector readTraceFile()
	{
		// Reads trace.txt into TraceTable rows for display after the trace script has run; blank
		// lines are dropped.
		String line = null;
		Vector traceTable = new Vector();
		TraceTable traceTbl = null;

		try
		{
			BufferedReader inStream = new BufferedReader(new FileReader(traceTextFile));
			line = inStream.readLine();

			while (line != null)
			{
				if(line.trim().length() > 0)
				{
					traceTbl = new TraceTable(line);
					traceTable.addElement(traceTbl);
				}

				line = inStream.readLine();
			}

			inStream.close();
			return(traceTable);
		}

		catch (IOException e)
		{
			System.out.print("Error " + e);
		}

	return(traceTable);
	}

/**********************************************************
		                runSpin()
**********************************************************/

	public static void runSpin()
	{
		 // Runs gospin.bat first; only while foundError is false does it go on to gogcc3.bat and
		 // pantext3.bat, and trace.bat runs only if the trail file also exists. Each script is
		 // waited for before the next starts, and results come back through files, so the
		 // deletions below make every exists() test reflect this run alone. Resetting the colour
		 // undoes red left by an earlier failed run.
		 spinFrame.ta.setForeground(Color.black);

		if(panFile.exists()) panFile.delete();
		if(panTextFile.exists()) panTextFile.delete();
		if(panTextFile2.exists()) panTextFile2.delete();
		if(traceTextFile.exists()) traceTextFile.delete();
		if(panCFile.exists()) panCFile.delete();
		if(panTraceFile.exists()) panTraceFile.delete();
		if(errorFile.exists())  errorFile.delete();
		// Cleared here because it is static and would otherwise carry a previous run's failure
		// into this one.
		foundError = false;

		// wait until writeOutput() has finished the Promela source
		while(!readyToRunSpin)
			;

		// Reached only once readyToRunSpin is true; in main and verify, writeOutput has already
		// run on this thread, so the wait ends at once if it closed the file.
		try
		{
			System.out.println("Running Spin...");
			// The script path is absolute under workingDirectory; waitFor blocks this thread until
			// the script exits, and only the files the script leaves behind are read afterwards,
			// not its console output.
			Process process = Runtime.getRuntime().exec(new String[] {workingDirectory + "gospin.bat"});
			process.waitFor();
			System.runFinalization();
		}
        catch (IOException | InterruptedException e) {
			System.out.println("Error running Spin");
		}

		spinFrame.ta.append("\n");
		spinFrame.ta.append("	!!!!!!!!!! OUTPUT OF SPIN ANALYSIS !!!!!!!!!!\n\n");

		String errorMessage;

		// The error file was deleted above, so its presence now means gospin.bat produced it in
		// this run.
		if(errorFile.exists())
		{
			errorTable = readErrorFile();
		}

		// Only readErrorFile sets foundError after the reset, so when it is true errorTable has
		// just been filled; each row's message is shown in red.
		if(foundError)
		{
			for(int k = 0;k < errorTable.size(); k++)
			{
				ErrorTable errorTemp = (ErrorTable)errorTable.elementAt(k);
				errorMessage = errorTemp.getErrorMessage();
				spinFrame.ta.setForeground(Color.red);
				spinFrame.ta.append(errorMessage + "\n");
			}
		}

		else
		{
			spinFrame.ta.append("	Analysis Completed... Evaluating Analysis...\n");
	    }


		// Neither this step nor the next changes foundError, so once the error file had content
		// the compile, analysis and trace steps are all skipped together.
		if(!foundError)
		{
			try
			{
			  System.out.println("Running GCC...");
			  Process process = Runtime.getRuntime().exec(new String[] {workingDirectory + "gogcc3.bat"});
			  process.waitFor();
			  System.runFinalization();
			}

	        catch (IOException | InterruptedException e)
			{
			  System.out.println("Error running GCC");
			}
		}

		if(!foundError)
		{
	        try
			{
			  System.out.println("Getting Output of Analysis...");
			  Process process = Runtime.getRuntime().exec(new String[] {workingDirectory + "pantext3.bat"});
			  process.waitFor();
			  System.runFinalization();
			}

	        catch (IOException | InterruptedException e)
			{
			   System.out.println("Error Getting Output of Analysis");
			}
		}

		// The trace step also needs the trail file, whose extension setProperties chose from the
		// operating system name.
		if(!foundError && panTraceFile.exists())
		{
			try
			{
				System.out.println("Getting Simulation Trace...");
				Process process = Runtime.getRuntime().exec(new String[] {workingDirectory + "trace.bat"});
				process.waitFor();
				System.runFinalization();
		    }

	        catch (IOException | InterruptedException e)
			{
				System.out.println("Error Getting Simulation Trace");
		    }
	    }

	String panMessage = null;
	Vector panTable;
	boolean validMSC = false;

	spinFrame.ta.append("\n");
	spinFrame.ta.append("	********** OUTPUT FROM MESSAGE SEQUENCE CHECK **********\n\n");

	// newpan.txt decides the verdict: the sequence counts as valid if any line begins with the 20
	// characters pan: claim violated!, since the never claim is built to match the message
	// sequence.
	if(panTextFile.exists())
	{
		System.out.println("Reading newpan.txt");
		panTable = readPanFile();

			for(int k = 0;k < panTable.size(); k++)
			{
				PanTable panTemp = (PanTable)panTable.elementAt(k);
				String spinMessage = panTemp.getSpinMessage();

				// Only lines of at least 20 characters update panMessage; a shorter line leaves
				// the previous prefix in place, so it is compared again. Example: a 30-character
				// line starting with the claim text sets panMessage to exactly that text and
				// validMSC to true.
				if(spinMessage.length() > 19)
				{
					panMessage = spinMessage.substring(0,20);
				}

				if("pan: claim violated!".equals(panMessage))
				{
					validMSC = true;
				}
			}

			if(validMSC)
				spinFrame.ta.append("\t\tMESSAGE SEQUENCE IS VALID!!!\n");
			else
			{
				spinFrame.ta.setForeground(Color.red);
				spinFrame.ta.append("\t\tMESSAGE SEQUENCE IS INVALID!!!\n");
			}
		}

		else
		{
			spinFrame.ta.append("	Error executing Message Sequence Check\n\n");
		}

		spinFrame.ta.append("\n");
		spinFrame.ta.append("	********** SEQUENCE TRACE IS AS FOLLOWS **********\n\n");

		// The trace is shown only when Spin left a trail file; without one the sequence is
		// reported as having no trace, and with a trail but no trace.txt the simulation step is
		// reported as failed.
		if(panTraceFile.exists())
		{
		if(traceTextFile.exists())
		{
			System.out.println("Reading trace.txt");

			traceTable = readTraceFile();

			for(int k = 0;k < traceTable.size(); k++)
				{
					TraceTable traceTemp = (TraceTable)traceTable.elementAt(k);
					String traceMessage = traceTemp.getTraceMessage();
					spinFrame.ta.append("	" + traceMessage + "\n");
				}
			}

			else
			{
			spinFrame.ta.append("	Error executing Simulation Run\n\n");
		}
		}

		else
		{
			spinFrame.ta.append("	Message Sequence Invalid... - No trace available\n");
		}

	}

/**********************************************************
	                setProperties()
**********************************************************/

	public static void setProperties()
	{
		 // Derives every path from the JVM's current directory, so the program must be started in
		 // the folder holding the scripts and data files.
		 String userDir = System.getProperty("user.dir");
		 String osName = System.getProperty("os.name");
		 String slash = File.separator;

		 workingDirectory = userDir + slash;

		 tableFile = new File(workingDirectory + "statetbl.txt");
		 panTextFile = new File(workingDirectory + "newpan.txt");
		 panTextFile2 = new File(workingDirectory + "newpan2.txt");
		 traceTextFile = new File(workingDirectory + "trace.txt");
		 panFile = new File(workingDirectory + "pan.exe");
		 verifyFile = new File(workingDirectory + "Goverify");
		 panCFile = new File(workingDirectory + "pan.c");
		 errorFile = new File(workingDirectory + "error");
		 MSCFile = new File(workingDirectory + "msctable.txt");

		 System.out.println("OS Name = " + osName);

		 // Only an os.name of exactly Windows NT selects the .tra extension; every other value,
		 // including other Windows names, gets .trail.
		 if(osName.equals("Windows NT"))
		 {
			 panTraceFile = new File(workingDirectory + "Goverify.tra");
		 }
		 else
		 {
			 panTraceFile = new File(workingDirectory + "Goverify.trail");
		 }
	 }

/**********************************************************
		             sortVector()
**********************************************************/

    public static Vector sortVector(Vector v)
    {
        // Regroups raw state lines by process (ConvName plus PartName), in order of each process's
        // first appearance, and removes them from v as it goes, leaving the caller's vector empty.
        // Within a process, StartState rows come first, then the other rows grouped by current
        // state in the order each state first appears, then a synthetic EndState row. Example:
        // states S1, StartState, S2, S1 for one process give StartState, S1, S1, S2, EndState.
        String line = null;
        String tempLine = null;
        Vector stateTable = new Vector();
        Vector tempTable;
        StateTable statetbl = null;

        while(v.size() > 0)
        {
        	tempTable = new Vector();

        	//	Take the first process in the original list

        	line = (String)v.elementAt(0);
			statetbl = new StateTable(line);
			// Kept so the synthetic EndState row can carry the same process name.
			String tempConvName = statetbl.getConvName();
			String tempPartName = statetbl.getPartName();
			String tempProcessName = statetbl.getConvName() + statetbl.getPartName();

			for(int j = 0;j < v.size();j++)
			{

				//	Retrive the item at this position

				tempLine = (String)v.elementAt(j);
				statetbl = new StateTable(tempLine);

				String tmpProcessName = statetbl.getConvName()+
									    statetbl.getPartName();

								// and see if it equals

				if(tempProcessName.equals(tmpProcessName))
				{

					// add the entry to a temporary vector

					tempTable.addElement(statetbl);
				}
			}

			// This pass removes every row of the current process from v, which is what lets the
			// outer loop end once all processes are handled.
			int l = 0;

			while(l < v.size())
			{
				//	Retrive the item at this position

				line = (String)v.elementAt(l);
				statetbl = new StateTable(line);

				String tmpProcessName = statetbl.getConvName()+
										statetbl.getPartName();

				// and see if it equals

				if(tempProcessName.equals(tmpProcessName))
				{
					v.removeElementAt(l);
					l = l - 1;	// move 'l' back to the value when the size
								// of the vector was being calculated or you
								// will have off-by-one errors
				}

				l = l + 1;
			}

			//	Move the start state entries to the front

			int m = 0;

			while(m < tempTable.size())
			{
				statetbl = (StateTable)tempTable.elementAt(m);
			    String tmpCurrentState = statetbl.getCurrentState();

				if(tmpCurrentState.equals("StartState"))
				{
					stateTable.addElement(statetbl);
					tempTable.removeElementAt(m);
					m = m - 1; // move back one position (see above)
				}

			    m = m + 1;
			    }

			// Each pass takes the first remaining row and pulls every later row with the same
			// current state right after it, so writeOutput sees each state's transitions together
			// and opens one do block per state.
			while(tempTable.size() > 0)
			{
				statetbl = (StateTable)tempTable.elementAt(0);
				String tempState = statetbl.getCurrentState();
				stateTable.addElement(statetbl);
				tempTable.removeElementAt(0);

				int o = 0;

				while(o < tempTable.size())
				{
       		  	statetbl = (StateTable)tempTable.elementAt(o);
				String tempState2 = statetbl.getCurrentState();

				 if(tempState2.equals(tempState))
					{
                    	stateTable.addElement(statetbl);
						tempTable.removeElementAt(o);
						o = o - 1; 	// move back one position (see above)
			 	    }

		  			o = o + 1;
				}

			}

            // Every other field of the EndState row is null, so writeOutput emits only a break
            // option for it, giving each proctype a way out of its last loop.
            statetbl = new StateTable("");
            statetbl.setConvName(tempConvName);
            statetbl.setPartName(tempPartName);
			statetbl.setCurrentState("EndState");
			statetbl.setGuardCondition("null");
			statetbl.setNextState("null");
			statetbl.setRecMessage("null");
			statetbl.setTransMessage("null");

			stateTable.addElement(statetbl);
	 	}

	return(stateTable);
	}
/**********************************************************
			        verify()
**********************************************************/

    public static void verify(Vector v, Vector mscv)
	{
        // Entry point for callers holding the tables in memory: v holds raw state lines and is
        // sorted, and emptied, by sortVector, while the MSC rows are used in the order given. The
        // window is cleared so only this run's output shows.
        setProperties();

        Vector sortedVector = sortVector(v);
        Vector sortedMSCVector = mscv;
        spinFrame.show();
        spinFrame.ta.setText("");
        spinFrame.ta.append("PLEASE STAND BY... TESTING MESSAGE SEQUENCE...\n");
        System.out.println("Reading Message Sequence Table...\n");
        writeOutput(sortedVector, sortedMSCVector);
        System.out.println("Running Spin...\n");
        runSpin();
        spinFrame.ta.append("\n");
        spinFrame.ta.append("********** TESTING COMPLETED **********\n\n");
     }

/**********************************************************
        	                writeOutput()
**********************************************************/

	public static void writeOutput(Vector stateTble, Vector mscTble)
	{
		// Writes Goverify in two passes over the state rows. The first collects distinct message
		// and guard names for the mtype list and one channel name per pair of consecutive
		// processes; the second prints the proctypes. Rows must be grouped by process and, within
		// a process, by current state, as sortVector arranges, and processes must come in pairs
		// sharing a conversation for the channel pairing to line up.
		String tempProcessName = null;
		String tempCurrentState = null;
		StateTable stateTemp = null;
		Vector mtypeVector = new Vector();
		Vector channelVector = new Vector();
		String channelName = "bus";
		int channelIndex = 0;
		boolean timeToWrite = true;
		boolean makingDo = false;
		boolean foundRecMessage = false;
		boolean foundGuardCondition = false;
	    boolean foundTransMessage = false;
		boolean wroteTransmit = false;

		// The old model is removed first; the stream below recreates the file at the same path.
		if(verifyFile.exists())  verifyFile.delete();

		DataOutputStream output = null;
        String outputFile = workingDirectory + "Goverify";

		try
		{
				output = new DataOutputStream
						(new FileOutputStream(outputFile));
		}

		      catch (IOException e)
		 	  {
				System.err.println("File error.\n" + e.toString());
		 	  }

		for(int k = 0;k < stateTble.size(); k++)
		{
			foundRecMessage = false;
		    foundGuardCondition = false;
		    foundTransMessage = false;

		    stateTemp = (StateTable)stateTble.elementAt(k);

			String processName = stateTemp.getConvName()+stateTemp.getPartName();
			String recMessage = stateTemp.getRecMessage();
			String guardCondition = stateTemp.getGuardCondition();
            String transMessage = stateTemp.getTransMessage();

            // Each change of process name toggles timeToWrite, so a channel is recorded for the
            // 1st, 3rd, 5th process and so on, named after that process's ConvName. Example:
            // processes C1A, C1B, C2A, C2B yield channels C1 and C2.
            if(!processName.equals(tempProcessName))
            {
				if(timeToWrite)
				{
					channelName = stateTemp.getConvName();
					channelVector.addElement(channelName);
					timeToWrite = false;

				}
				else
				{
					timeToWrite = true;
				}
			}

			tempProcessName = processName;

			// The linear search keeps mtypeVector free of duplicates, and the literal null marks
			// an empty field that is never added. Guard conditions are collected too, so each
			// guard is declared as an mtype name.
			for(int l = 0;l < mtypeVector.size(); l++)
		   	{
				String tempMType = (String)mtypeVector.elementAt(l);
				if(recMessage.equals(tempMType)) foundRecMessage = true;
				if(guardCondition.equals(tempMType)) foundGuardCondition = true;
				if(transMessage.equals(tempMType)) foundTransMessage = true;
			}

			if(!foundRecMessage && !recMessage.equals("null"))
			{
				mtypeVector.addElement(recMessage);
			}

			if(!foundGuardCondition && !guardCondition.equals("null"))
			{
				mtypeVector.addElement(guardCondition);
			}

			if(!foundTransMessage && !transMessage.equals("null"))
			{
				mtypeVector.addElement(transMessage);
			}

			try
			{
			output.flush();
			}
			catch (IOException e)
			{
			System.out.println("OUTPUT FLUSH ERROR");
			}

		}

		tempProcessName = null;


//	write the mtype vector to the Promela source file

		Format.print(output,"%s","mtype = { ");

		// Names are joined by a comma and space with none after the last; an empty list gives
		// mtype = {  };.
		for(int k = 0;k < mtypeVector.size(); k++)
		{
			String tempMType = (String)mtypeVector.elementAt(k);
			Format.print(output,"%s",tempMType);

			if(k < mtypeVector.size() - 1)
			{
				Format.print(output,"%s",", ");
			}

			try
			{
			output.flush();
			}

			catch (IOException e)
			{
			System.out.println("OUTPUT FLUSH ERROR");
			}
		}

		Format.print(output,"%s"," };\n\n");

		// One single-slot channel per conversation, each message carrying one mtype value.
		for(int m = 0;m < channelVector.size(); m++)
		{
			Format.print(output,"%s","chan ");
			Format.print(output,"%s",(String)channelVector.elementAt(m));
			Format.print(output,"%s"," = [1] of {mtype};\n");
		}

	Format.print(output,"%s","\n");
	// The same toggling is replayed so each process gets the channel recorded for it in the first
	// pass: the first process of a pair advances channelIndex and the second reuses that channel.
	timeToWrite = true;
	channelIndex = 0;

		for(int k = 0;k < stateTble.size(); k++)
		{

		    stateTemp = (StateTable)stateTble.elementAt(k);
			String processName = stateTemp.getConvName() +
								stateTemp.getPartName();
		    String currentState = stateTemp.getCurrentState();
		    String recMessage = stateTemp.getRecMessage();
			String guardCondition = stateTemp.getGuardCondition();
			String transMessage = stateTemp.getTransMessage();
			String nextState = stateTemp.getNextState();

            // A change of current state closes the open do loop, and a change of process then
            // closes the proctype, so od; is written before the closing brace.
            if(!currentState.equals(tempCurrentState) && makingDo)
			{
				Format.print(output,"%s","		");
				Format.print(output,"%s","od;\n");
				makingDo = false;
			}

			if(!processName.equals(tempProcessName) && tempProcessName != null)
			{
                Format.print(output,"%s","}\n\n");
            }

            if(!processName.equals(tempProcessName))
			{
				Format.print(output,"%s","proctype ");
				Format.print(output,"%s",processName);
				Format.print(output,"%s","()\n");
				Format.print(output,"%s","{\n");

                if (timeToWrite)
				{
					channelName = (String)channelVector.elementAt(channelIndex);
					channelIndex = channelIndex + 1; // to move to next position
					timeToWrite = false;
				}
				else
				{
					timeToWrite = true;
				}
			}

			// Each new state opens a label progress plus the state name with its own do loop;
			// labels starting with progress are Spin progress labels, and every goto written below
			// targets one of them.
			if(!currentState.equals(tempCurrentState) && !makingDo)
			{
				Format.print(output,"%s","	");
				Format.print(output,"%s","progress" + currentState);
				Format.print(output,"%s",":\n");
				Format.print(output,"%s","		");
				Format.print(output,"%s","do\n");
				makingDo = true;
			}

			// Options are built from which fields are not null. With a received message the option
			// is an optional guard, a receive, then either a send and goto or a plain goto.
			// Example: guard g, receive m1, send m2, next S2 on channel C1 gives :: g -> C1?m1 ->
			// C1!m2; goto progressS2.
			if(!recMessage.equals("null"))
			{
				if(!guardCondition.equals("null"))
				{
					Format.print(output,"%s","		");
					Format.print(output,"%s",":: " + guardCondition + " -> ");
				}

				if(guardCondition.equals("null"))
				{
				    Format.print(output,"%s","		");
					Format.print(output,"%s",":: ");
				}

				Format.print(output,"%s",channelName + "?");
				Format.print(output,"%s",recMessage);

				if(!transMessage.equals("null"))
				{
				    Format.print(output,"%s"," -> " + channelName + "!");
					Format.print(output,"%s",transMessage);
					Format.print(output,"%s","; goto ");
					Format.print(output,"%s","progress" + nextState);
					Format.print(output,"%s","\n");
					wroteTransmit = true;
				}

				else
				{
					Format.print(output,"%s"," -> goto ");
					Format.print(output,"%s","progress" + nextState);
					Format.print(output,"%s","\n");
			    }
			}

            // A guard with no receive becomes the option's first statement, followed by an
            // optional send and the goto.
            if(!guardCondition.equals("null") && recMessage.equals("null"))
			{
				Format.print(output,"%s","		");
				Format.print(output,"%s",":: ");
				Format.print(output,"%s",guardCondition);

				if(!transMessage.equals("null"))
				{
				    Format.print(output,"%s"," -> " + channelName + "!");
					Format.print(output,"%s",transMessage);
					Format.print(output,"%s","; goto ");
					Format.print(output,"%s","progress" + nextState);
					Format.print(output,"%s","\n");
			    }

				else
				{
					Format.print(output,"%s"," -> goto ");
					Format.print(output,"%s","progress" + nextState);
					Format.print(output,"%s","\n");
			    }
			}

			// Given the cases above, this send-first option is written only when both receive and
			// guard are null; wroteTransmit blocks a second send after a receive that already
			// sent.
			if(!transMessage.equals("null"))
			{
				if(guardCondition.equals("null") && !wroteTransmit)
				{
				    Format.print(output,"%s","		");
					Format.print(output,"%s",":: " + channelName + "!");
					Format.print(output,"%s",transMessage);
					Format.print(output,"%s"," -> goto ");
					Format.print(output,"%s","progress" + nextState);
					Format.print(output,"%s","\n");
				}
			}

		    // A row with nothing to receive, test or send but with a next state becomes an
		    // unconditional jump.
		    if(guardCondition.equals("null") &&
				transMessage.equals("null") &&
				    recMessage.equals("null") && !nextState.equals("null"))
			{

				Format.print(output,"%s","		");
				Format.print(output,"%s",":: goto ");
				Format.print(output,"%s","progress" + nextState);
				Format.print(output,"%s","\n");
			}

			// EndState gets a break option so its do loop can end and the process can terminate.
			if(currentState.equals("EndState"))
			{

			    Format.print(output,"%s","		");
                Format.print(output,"%s",":: break");
				Format.print(output,"%s","\n");

			}

			// The final row closes the last do loop and proctype, because no later row reaches the
			// closing code at the top of the loop.
			if(k == stateTble.size() - 1)
			{
				Format.print(output,"%s","		");
				Format.print(output,"%s","od;\n");
				Format.print(output,"%s","}\n\n");
			}

			tempProcessName = processName;
			tempCurrentState = currentState;

			// Reset per row so a send written for one row cannot suppress the send-first option of
			// the next.
			wroteTransmit = false;
			try
			{
			output.flush();
			}
			catch (IOException e)
			{
			System.out.println("OUTPUT FLUSH ERROR");
	 		}
         }

//	write out the initialization part of the code

		Format.print(output,"%s","init\n");
		Format.print(output,"%s","{\n");
		Format.print(output,"%s","	");
		Format.print(output,"%s","atomic\n");
		Format.print(output,"%s","	");
		Format.print(output,"%s","{\n");

		// init starts processes inside atomic, so all of them are created before any takes a step.
		// Each distinct conversation in the MSC table adds run statements for its two processes,
		// with a semicolon written before every conversation except the first.
		String tempConvName = "null";
		Vector startedConvs = new Vector();
		String convName = null;
		String convInit = null;
		String convResp = null;
		String message = null;

		for(int k = 0;k < mscTble.size(); k++)
		{
            MSCTable mscTemp = (MSCTable)mscTble.elementAt(k);
            convName = mscTemp.getConvName();
			convInit = mscTemp.getConvInit();
			convResp = mscTemp.getConvResp();

			// Later rows of a conversation already started are skipped, so each pair of processes
			// is run once.
			if(startedConvs.contains(convName))
				continue;
			startedConvs.addElement(convName);

			if(!tempConvName.equals("null"))
			{
                Format.print(output,"%s",";\n");
 		   }

            Format.print(output,"%s","	");
			Format.print(output,"%s","	");
			// The first MSC row of each conversation starts its initiator and responder processes,
			// named ConvName+ConvInit and ConvName+ConvResp.
			Format.print(output,"%s","run ");
            Format.print(output,"%s",convName + convInit);
            Format.print(output,"%s","();\n");
            Format.print(output,"%s","	");
			Format.print(output,"%s","	");
			Format.print(output,"%s","run ");
			Format.print(output,"%s",convName + convResp);
			Format.print(output,"%s","()");

			tempConvName = convName;

		}

		Format.print(output,"%s","\n");
        Format.print(output,"%s","	");
        Format.print(output,"%s","}\n");
        Format.print(output,"%s","}\n\n");

        Format.print(output,"%s","never\n");
		Format.print(output,"%s","{\n");

		// The never claim gets one state per MSC row, in order. Each state polls the
		// conversation's channel with ?[message], which tests the head without removing it, and
		// moves on when it matches, while skip lets the claim wait; after the last row it jumps to
		// accept. Example: rows (C1, m1), (C1, m2) give State0 polling C1?[m1], State1 polling
		// C1?[m2], then accept.
		for(int k = 0;k < mscTble.size(); k++)
		{
			MSCTable mscTemp = (MSCTable)mscTble.elementAt(k);
			convName = mscTemp.getConvName();
			message = mscTemp.getMessage();

			Format.print(output,"%s","	");
 		    Format.print(output,"%s","State" + k + ":\n");
		    Format.print(output,"%s","	");
		    Format.print(output,"%s","	");
			Format.print(output,"%s","do\n");
			Format.print(output,"%s","	");
		    Format.print(output,"%s","	");

			if(k == mscTble.size() - 1)
			{
			  Format.print(output,"%s",":: " + convName + "?[" + message + "]" + " -> goto accept\n");
		   }

			else
			{
			  Format.print(output,"%s",":: " + convName + "?[" + message + "]" + " -> goto State" + (k + 1) + "\n");
			}

		    Format.print(output,"%s","	");
			Format.print(output,"%s","	");
	 		Format.print(output,"%s",":: skip\n");
	 		Format.print(output,"%s","	");
		    Format.print(output,"%s","	");
	 		Format.print(output,"%s","od;\n");
		}

	 	Format.print(output,"%s","	");
        Format.print(output,"%s","accept:\n");
	    Format.print(output,"%s","	");
		Format.print(output,"%s","	");
		Format.print(output,"%s","skip\n");
		Format.print(output,"%s","}\n");

		try
		{
		output.flush();
		}
		catch (IOException e)
		{
		System.out.println("OUTPUT FLUSH ERROR");
		}

		// readyToRunSpin is raised only after a successful close, so runSpin does not start Spin
		// on a partly written model; a failed close ends the JVM with status 0.
		try
		 {
		output.flush();
		output.close();

        readyToRunSpin = true;

		}

		catch (IOException io)
		{
		 System.err.println("File not closed properly\n" + io.toString());
         System.exit(0);
		}

	}

}
