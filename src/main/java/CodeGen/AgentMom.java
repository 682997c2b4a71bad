package CodeGen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import system.ATagent;
import system.ATconversation;
import system.ATendState;
import system.ATstartState;
import system.ATstate;
import system.ATstatetable;
import system.ATsystem;
import system.ATtransition;

/**
 * Generates agentMom Java source from an ATsystem: one stub class per agent, an initiator (_I) and
 * a responder (_R) class per conversation, and a data type class for each message or action
 * carrying two or more values. The Vector fields are working state for the file being written and
 * are reset per agent or per state table.
 */
public class AgentMom 
{
	String version = " - agentMom transform ver 0.4";
	/**
	 * Starting directory offered by the save dialog; the directory picked there replaces it.
	 */
	String outDirName = "C:/Windows/Desktop/Test";
	Vector combinedTypes;
	Vector initialVariables;
	Vector localVariables;
	Vector methods;
	boolean debug = false;
	MessageGUI gui;

	/* 
	* Method: addCombinedParams
	* 
	* Checks a set of action parameter tokens to see if any have multiple
	* objects that must be combined together - if so, creates a parameter 
	* object.
	*/
	private void addCombinedParams(PrintWriter out, String[] tokens)
	{
		String className = "";
		String objectName = "";
		int firstParam = 1;
		
		// look for message transformation
		for(int k=0; k<tokens.length; k++)
		{
			// firstParam ends one past the last "=" token; parseAction2 keeps "=" as a token.
			if(tokens[k].equals("="))
			{
				int i = k;
				firstParam = k+1;
			}
		}
		
		// Only two or more values need a combined object; a single value travels as itself.
		if(tokens.length > (firstParam+1) )
		{
			className = getParameterClassName(tokens);
			if (!className.equals(""))
			{
				// Drops the five characters of "_Type": "a_b_Type" gives the variable a_b.
				objectName = className.substring(0, className.length()-5);

				// check to see if it is already an initialVariable or localVariable
				if(initialVariables.indexOf(objectName) < 0  &&  localVariables.indexOf(objectName) < 0)
				{
				   // Registering the name here keeps addVariableDeclarations and later transitions
				   // from declaring it again.
				   combinedTypes.addElement(objectName);
				   localVariables.addElement(objectName);
	
					// add new object declaration
					out.println("\t"+className+" "+objectName+" = new "+ className+"();");
					
					// The file is named after className, so the declaration above refers to the
					// class written here.
					createParameterClass(tokens);
				}
			}
		}
	}//private void addCombinedParams(PrintWriter out, String[] tokens)
	

	/**
	 * Emits one int constant per distinct state name, then one <state>_out constant per distinct
	 * source state of a transition, numbered from 1 in that order; StartState is fixed at 0 to
	 * match the generated "int state = 0". Example: states A and B with a transition out of A give
	 * A = 1, B = 2, A_out = 3.
	 */
	private void addStateConstants(PrintWriter out, ATstatetable stInit)
	{
		int i = 1;
		String stateName = "";
		Vector v = new Vector(3);
		
		out.println("\n\t/* state constant definitions */");
		out.println("\tfinal int StartState = 0;");
				
		Enumeration stateEnum = stInit.returnStates();
		while(stateEnum.hasMoreElements())
		{
			// Elements that are not ATstate are skipped by the empty catch.
			try {
				stateName = ((ATstate) stateEnum.nextElement()).getName();
				// A name repeated in the table is emitted once, since a second final int of the
				// same name would not compile.
				if(v.indexOf(stateName) < 0)
				{
					v.addElement(stateName);
					out.println("\tfinal int "+stateName+" = "+ (i++) +";");
				}
			} catch (ClassCastException e)  { }
		}
		Enumeration transEnum = stInit.returnTrans();
		while(transEnum.hasMoreElements())
		{
			try {
				stateName = ((ATtransition)
					transEnum.nextElement()).getCurrentState()
						.getName()+ "_out";
				if(v.indexOf(stateName) < 0)
				{
					v.addElement(stateName);
					out.println("\tfinal int "+stateName+" = "+ (i++) +";");
				}
			} catch (ClassCastException e)  { }
		}
	}// private void addStateConstants(PrintWriter out, ATstatetable stInit)


	/**
	 * Declares each argument token as a null Object local of run(), once, skipping names already
	 * declared or already class fields (initialVariables).
	 */
	private void addVariableDeclarations(PrintWriter out, String[] tokens)
	{
		int firstParam = getFirstParamLocation(tokens);

		for(int i=firstParam; i<tokens.length; i++)
		{
			// Angle brackets are stripped so tuple tokens such as "<a" and "b>" declare a and b.
			String var = tokens[i].replace('<',' ').replace('>',' ').trim();
			if (initialVariables.indexOf(var) < 0  && localVariables.indexOf(var) < 0)
			{
			   // The token after "=" is the method name, so it is stepped over instead of
			   // declared.
			   if (!var.equals("="))
			   {
				  out.println("\tObject "+var+" = null;");
				  localVariables.addElement(var);
			   }
			   else
				i +=1;
			}
		}
	}//private void addVariableDeclarations(PrintWriter out, String[] tokens)

	/* 
	* Method: combineReceiveParameters
	* 
	* Deals with incoming message - need to unpack message to its constituant parts, following the 
	* "incoming objects" pattern.
	*   
	*/
	public void combineReceiveParameters(PrintWriter out, String[] receiveTokens, int depth)
	{
		// receiveTokens[0] is the performative; the rest name the values carried. No values emit
		// nothing, one is read straight from m.content, several are cast to the combined type and
		// unpacked. Example: "inform(a,b)" gives a_b = (a_b_Type) m.content; a = a_b.a; b =
		// a_b.b;. depth is the tab count.
		String paramName = "";
		int i;
		
		if(receiveTokens.length == 2)
			paramName = receiveTokens[1];
		else if (receiveTokens.length > 2)
		{
			for(i=1; i<receiveTokens.length-1; i++)
				paramName += receiveTokens[i]+"_";
			paramName += receiveTokens[receiveTokens.length-1];
		}
		
		if(receiveTokens.length > 1)
		{
			for(i=1; i<=depth; i++)
				out.print("\t");
			if(receiveTokens.length == 2)
				out.println(paramName + " = m.content;");
			
			if(receiveTokens.length > 2)
			{
				out.println(paramName+ " = (" + paramName+ "_Type) " +
					"m.content;");

				for(i=1; i<receiveTokens.length; i++)
				{
					for(int j=1; j<=depth; j++)
						out.print("\t");
					String current = receiveTokens[i];
					out.println(current+ " = " + paramName +"."+ 
						current +";");
				}
			}
		}
	}//public void combineReceiveParameters(PrintWriter out, String[] receiveTokens, int depth)

	
	/* 
	* Method: combineSendParameters
	* 
	* Deals with outgoing message - need to repackage message from its constituant parts, following the 
	* "broadcast objects" pattern.
	*   
	*/
	public void combineSendParameters(PrintWriter out, String[] actionTokens, int depth)
	{
		int i;

		// Several values are first copied into the combined object, which then becomes the
		// content. Example: "request(a,b)" gives a_b.a = a; a_b.b = b; m.content = a_b;. A bare
		// performative sets no content.
		if(actionTokens.length > 2)
		{
			for(i=1; i<actionTokens.length; i++)
			{
				for(int j=1; j<=depth; j++)
					out.print("\t");
				String current = actionTokens[i];
				for(int k=1; k<(actionTokens.length-1); k++)
					out.print(actionTokens[k]+ "_");
				out.print(actionTokens[actionTokens.length-1] +"." +
						current);
				out.println(" = " + current + ";");
			}
			
			for(i=1; i<=depth; i++)
				out.print("\t");
				// Only the tab print belongs to the loop above; this line runs once.
				out.print("m.content = ");
			for(i=1; i<(actionTokens.length-1); i++)
				out.print(actionTokens[i]+ "_");
			out.println(actionTokens[actionTokens.length-1] +";");
		}
		
		if(actionTokens.length == 2)
		{
			for(i=1; i<=depth; i++)
				out.print("\t");
			out.print("m.content = ");
			// With two tokens this loop never runs, leaving m.content set to the single value.
			for(i=1; i<(actionTokens.length-1); i++)
				out.print(actionTokens[i]+ "_");
			out.println(actionTokens[actionTokens.length-1] +";");
		}
	}//public void combineSendParameters(PrintWriter out, String[] actionTokens, int depth)
	
	
	/* 
	* Method: createParameterClass
	* 
	* Determines what parameters correspond to a particual action and then writes a class file
	* specifying this parameter data type.
	* 
	* @param tokens
	* @return the generated class name
	*/
	private String createParameterClass(String[] tokens)
	{
		// A null tokens[0] is ignored, so callers may pass an array whose fields start at index 1.
		// An existing file is overwritten, and the name is returned even when writing fails.
		int firstParam = getFirstParamLocation(tokens);
		String className = getParameterClassName(tokens);
		
		try
		{  
			File outFile = new File(outDirName,className+".java"); 
			FileOutputStream outFileStream = new FileOutputStream(outFile); 
			PrintWriter out = new PrintWriter(outFileStream);
			
			out.println("/*");
			out.println("*");
			out.println("* Data Type class: " + className + ".");
			out.println("*");
			out.println("* automatically generated by agentTool"+version );
			out.println("*");
			out.println("*/");

			out.println("import afit.mom.*;");
			out.println("public class "+className+" implements java.io.Serializable");
			out.println("{");
			
			// One Object field per value, named as in the action, so generated accesses such as
			// a_b.a resolve.
			for(int i=firstParam; i<tokens.length; i++)
				out.println("\tObject " + tokens[i] +";");
				
			out.println("}");
			out.close();
		} 
		catch(IOException e)
		{ gui.write(" * * Error trying to open file "+outDirName+className+".java ");  }
		return(className);
	}//private String createParameterClass(String[] tokens)
	
	
	/* 
	* Method: genAgentCode()
	* 
	* Creating the class for a particular agent - this is just a stub, which will need to be filled
	* in by the user
	*/
	private void genAgentCode(ATagent agent, ATsystem sys)
	{
		// Writes <agent>.java with constructor, run, write and receiveMessage stubs, then one stub
		// per distinct action in the states of every state table whose participant is this agent.
		String className = agent.getName();
		
		try
		{ 
			gui.write("generating code for agent "+className);

			File outFile = new File(outDirName,className+".java"); 
			FileOutputStream outFileStream = new FileOutputStream(outFile); 

			PrintWriter out = new PrintWriter(outFileStream);
			
			out.println("/*");
			out.println("*");
			out.println("* Class for agent " + className );
			out.println("*");
			out.println("* automatically generated by agentTool"+version );
			out.println("*");
			out.println("*/");
			out.println("import java.net.*;");
			out.println("import java.io.*;");
			out.println("import java.awt.*;");
			out.println("import afit.mom.*;");
			
			out.println("public class "+className+" extends Agent" );
			out.println("{");

			out.println("\n/*");
			out.println("*");
			out.println("* Constructor for agent.");
			out.println("* ");
			out.println("* automatically generated by agentTool"+version);
			out.println("* ");
			out.println("*/");
			out.println("public "+className+" (String n, int p) ");
			out.println("{ ");
			out.println("	super(n, p);");
			out.println("}");

			out.println("\n/*");
			out.println("*");
			out.println("* Run method for agent.  This must be completed by user.");
			out.println("* ");
			out.println("* automatically generated by agentTool"+version);
			out.println("* ");
			out.println("*/");
			out.println("\npublic void run() ");
			out.println("{");
			out.println("}");

			out.println("\n/*");
			out.println("*");
			out.println("* Write method - used to write conversation error messages to output.");
			out.println("* ");
			out.println("* automatically generated by agentTool"+version);
			out.println("* ");
			out.println("*/");
			out.println("\npublic void write(String s) ");
			out.println("{");
			out.println("	System.out.println(s);");
			out.println("}");

			out.println("\n/*");
			out.println("*");
			out.println("* Required method for agentMom framework - must be completed by user.");
			out.println("* ");
			out.println("* automatically generated by agentTool"+version);
			out.println("* ");
			out.println("*/ ");
			out.println("\npublic void receiveMessage(Socket server, ObjectInputStream input, ObjectOutputStream output) ");
			out.println("{");
			out.println("}");

			if(debug)
			gui.write("Looking for methods referenced in conversations.");
			// Reset per agent and seeded with the stub names already written, so actions reusing
			// them are reported instead of emitted twice.
			methods = new Vector(5);
			methods.addElement("run");
			methods.addElement("receiveMessage");
			methods.addElement("write");
			
			Enumeration convsEnum = sys.returnConvs();
			while(convsEnum.hasMoreElements())
			{
				ATconversation c = (ATconversation) convsEnum.nextElement();
				// Each conversation has two state tables: 1 for the initiator, 2 for the
				// responder.
				for(int initResp = 1; initResp <= 2; initResp++)
				{
					ATstatetable stInit = c.getStateTable(initResp);
					
					if(className.equals( stInit.getParticipant().getName() ))
					{
						Enumeration enumeration = stInit.returnStates();
						while( enumeration.hasMoreElements() )
						{
							try {
								ATstate s = (ATstate) enumeration.nextElement();
								
								Vector v = s.getActions();
								Enumeration actions = v.elements();
								while(actions.hasMoreElements())
								{
									// Generate method stub for any action in this state 
									String action = (String) actions.nextElement();
									if(!action.equals(""))
									{ 
										if(debug) gui.write("Generating method for " + action);
										// parseAction2 keeps "=" and the angle brackets, so a
										// result target can be found by position.
										String[] tokens = parseAction2(action);

										if(debug) {
											for(int j=0; j<tokens.length; j++)
												gui.write(" *** Token["+j+"] = "+tokens[j] );
										}
										
										// check to see if action is a call which returns a value
										boolean returnValue = false; // assume no return value
										int eqLoc = 0;
										
										// When several "=" appear, the last one wins.
										for(int k=0; k<tokens.length; k++)
										{
											if(tokens[k].equals("="))  {
												returnValue = true;
												eqLoc = k;
											}
										}
				
										if (returnValue)
										{
											String typeName = "Object";
											// eqLoc > 1 means a tuple such as "<a,b> = f(x)"; the
											// stub then returns a_b_Type, the same type
											// printRunOpening declares for a_b. A single target
											// keeps Object.
											if(eqLoc > 1)
											{
												 // return value is a parameterized type - create a data type
												String [] outTokens = new String[eqLoc+1];

												// slot 0 stays empty, the returned tuple elements follow
												for(int l=1; l<(eqLoc+1); l++)
												{
												   // Strips brackets: "<a" becomes "a". With slot 0
												   // null, getFirstParamLocation returns 1, so the
												   // fields are a and b.
												   outTokens[l] = tokens[l-1].replace('<',' ').replace('>',' ').trim();
												   if(debug) gui.write("outTokens["+l+"] = |"+outTokens[l]+"|");
												}
												  
												typeName = createParameterClass(outTokens);
											 }
											 
											 String methodName = tokens[eqLoc+1];
											 // Only this branch checks reserved names; a void
											 // action named run is reported by the duplicate test,
											 // since run is already in methods.
											 if(methodName.equals("run") || methodName.equals("receiveMessage") || methodName.equals("write"))
												gui.writeError("Action "+methodName+" is reserved name for agentMom agent class!" );
											else if(methods.indexOf(methodName) >= 0)
											  gui.write("* Warning * Action "+methodName+" has already been defined!");
											 else
											 {
											   methods.addElement(methodName);
											   
											   out.println("\n/*");
												out.println("*");
												out.println("* Method " + methodName + " referenced in conversation - must be completed by user.");
												out.println("* ");
												out.println("* automatically generated by agentTool"+version);
												out.println("* ");
												out.println("*/ ");

											  // write method stub with matching signature for return value

											  if (tokens.length != eqLoc+2)
												{ 
												  out.print("\npublic "+typeName+" "+methodName+" (");
												  for(int j=eqLoc+2; j<tokens.length; j++)
													{
														if(j == eqLoc+2)
														{
															out.print("Object "+tokens[j] );
															if(tokens.length == eqLoc+3)
															  out.println(")");
														}
														else if (j == (tokens.length-1))
															out.println(", Object "+tokens[j] + ") " );
														else
															out.print(", Object "+tokens[j] );
													}
												}
												else
													out.println("\npublic "+typeName+" "+methodName+" ()");
												out.println("{");
												// Stubs return null so the generated class compiles
												// until filled in.
												out.println("	return null;");
												out.println("}");
											  }// else
										 
								   } // if return value 

									if( ! returnValue)
									{
										// Without "=", token 0 is the method name and every later
										// token an argument.
										String methodName = tokens[0];
										if(methods.indexOf(methodName) >= 0)
										  gui.write("* Warning * Action "+methodName+" has already been defined!");
										else
										{
										 // write method stub with matching signature
										 methods.addElement(methodName);
										 
										 out.println("\n/*");
										 out.println("*");
										 out.println("* Method " + methodName + " referenced in conversation - must be completed by user.");
										 out.println("* ");
										 out.println("* automatically generated by agentTool"+version);
										 out.println("* ");
										 out.println("*/ ");

										 if (tokens.length != 1)
										 {
												out.print("\npublic void "+methodName+" (");
												for(int j=1; j<tokens.length; j++)
												{
													if(j == 1)
													{
														out.print("Object "+tokens[j] );
														if(tokens.length == 2)
														 out.println(")");
													}
													else if (j == (tokens.length-1))
														out.println(", Object "+tokens[j] + ") " );
													else
														out.print(", Object "+tokens[j] );
												}
										 }
										 else 
												out.println("\npublic void "+methodName+" ()");
										out.println("{");
										out.println("}"); 
									  }
									}
								if(debug) gui.write("Done generating method for " + action);
																				
								}//if(!action.equals(""))

								} // while enumeration for actions
							}//try 
							catch (ClassCastException e)  { }
						}//while states enumeration
					}// if
					if(debug) gui.write("Done with conversation "+c.getName()+ " - VALID FOR THIS AGENT!"); 
				}//for
				if(debug) gui.write("Done with conversation "+c.getName());
			}
			if(debug) gui.write("Done looking at all conversations ");
			out.println("\n}");
			out.close();
			if(debug) gui.write("Done with agent ... ");
		}
		catch(IOException e)
		{ gui.write("** Error trying to open file "+outDirName+className+".java "); }
	}//private void genAgentCode(ATagent agent, ATsystem sys)
		

	/* 
	* Method: genConversations
	* 
	* Command to start conversation code generation.
	* 
	* @param - ATsystem top level system object for all conversations.
	*/
	public void genConversations(ATsystem sys)
	{
		String outFileName = "";
		int i=0;
		String param[] = null;
		ATtransition startTrans = null;
		String convClassName = "";
		 
		// gui must exist before anything else runs, since every generating method reports through
		// it.
		gui = new MessageGUI("agentTool Code Generation ");
		gui.write("Starting code generation "+version);
		outDirName = gui.getSaveDirectory(outDirName);
		gui.write("Code generation directory is "+outDirName);
		
		Enumeration agentsEnum = sys.returnAgents();
		while (agentsEnum.hasMoreElements())
		{
		  ATagent a = (ATagent) agentsEnum.nextElement();
		  genAgentCode(a, sys);
		}
		
		Enumeration convsEnum = sys.returnConvs();
		while(convsEnum.hasMoreElements())
		{
			ATconversation c = (ATconversation) convsEnum.nextElement();
			for(int initResp = 1; initResp <= 2; initResp++)
			{
				// Reset per state table so each class declares its own fields and combined types.
				combinedTypes = new Vector(3);
			    initialVariables = new Vector(1);
				startTrans = null;
			
				ATstatetable stInit = c.getStateTable(initResp);
				try {
					String agentName = stInit.getParticipant().getName(); 
					String convName = c.getName();
					
					// The class name joins conversation, participant and role, e.g. Ask_Client_I
					// for the initiator.
					if(initResp == 1)
						convClassName = convName+"_" +agentName+ "_I";
					else
						convClassName = convName+"_" +agentName+ "_R";
					
					gui.write("generating code for conversation "+convClassName);

					File outFile = new File(outDirName, convClassName+".java" ); 
					FileOutputStream outFileStream = new FileOutputStream(outFile); 
			
					PrintWriter out = new PrintWriter(outFileStream);
			
					/* 
					* Beginning of class file definitions - class constructor(s), initial variable declarations
					*/
					out.println("/*");
					out.println("*");
					out.println("* Conversation class for " + convClassName + ".");
					out.println("*");
					out.println("* automatically generated by agentTool"+version );
					out.println("*");
					out.println("*/");
					out.println("import java.net.*;");
					out.println("import java.io.*;");
					out.println("import afit.mom.*;");
					out.println("public class "+convClassName+" extends Conversation" );
					out.println("{");
					out.println("	"+agentName+" parent; // override parent definition in Agent");
		
					// find start transition and get initial objects from it declare as intial objects
					Enumeration transEnum = stInit.returnTrans();
					while( transEnum.hasMoreElements() )
					{
						try {
							ATtransition t = (ATtransition) transEnum.nextElement();
																					
							// If several transitions leave a start state, the last one found
							// supplies the initial objects.
							if (t.getCurrentState() instanceof ATstartState)
								startTrans = t;
						} catch (ClassCastException e)  { } 
					}//while
				
					// Add initial objects from start transition to class - declare as initial objects
					param = parseInitialObjects(startTrans == null ? "" : startTrans.getTransMessage());
					for(i =0; i<param.length; i++)
					{
						  out.println("	Object "+param[i]+";");
						  initialVariables.addElement(param[i]);
					}

					if(initResp == 1)
					{
					  // DEFINE CONSTRUCTOR FOR INITIATOR 
					  out.println("\n/*");
					  out.println("*");
					  out.println("* Constructor for  " + convClassName + ".");
					  out.println("*");
					  out.println("* automatically generated by agentTool"+version );
					  out.println("*");
					  out.println("*/");

					  out.print("public "+convClassName+"("+agentName+" a, String hostName, int portNum");

					  for(i =0; i<param.length; i++)
						out.print(", Object "+param[i]+"_in");
					  out.println(")");
				
					  out.println("{");
					  out.println("	super(a, hostName, portNum);");
					  out.println("	parent = a;");
					  out.println("\n	// save input variables to class attributes");
					  for(i =0; i<param.length; i++)
					   out.println("	" + param[i]+" = " +param[i]+"_in ;");
					  
					  out.println("\n	// open a new socket connection");
					  out.println("	try {");
					  out.println("	  connection = new Socket(hostName, portNum);");
					  out.println("	  output = new ObjectOutputStream(connection.getOutputStream());");
					  // Flushing the stream header before creating the ObjectInputStream matters:
					  // that constructor blocks until it reads the peer's header, so if both ends
					  // waited on each other the connection would hang.
					  out.println("	  output.flush();");
					  out.println("	  input = new ObjectInputStream(connection.getInputStream());");
					  out.println("	} catch (IOException e)");
					  out.println("	{");
					  out.println("		parent.write(\"** IO exception in " + convClassName + ".\");");
					  out.println("	} ");
					  out.println("}");
					}// if
					else
					{
					  // DEFINE CONSTRUCTOR FOR RESPONDER
					  out.println("\n/*");
					  out.println("*");
					  out.println("* Constructor for  " + convClassName + ".");
					  out.println("*");
					  out.println("* automatically generated by agentTool"+version );
					  out.println("*");
					  out.println("*/");

					  // The responder receives its socket, streams and first Message from the
					  // caller instead of opening a connection.
					  out.print("public "+convClassName+"(Socket s, ObjectInputStream i, ObjectOutputStream o, "+agentName+" a, Message m1)" );
					  out.println("{");
					  out.println("	super(s, i, o, a, m1);");
					  out.println("	parent = a;");
					  out.println("}");
					}

					// Must be reset before printRunOpening, which uses it to declare each run()
					// local once.
					localVariables = new Vector(3);
		
					// declare variables used in run method  do this so that all variables used in the transitions are declared to the compiler
					printRunOpening(out, stInit, initResp);

					// print respective state transition code
					printConvBody(out, stInit, initResp);
		
					// print code to close run method and close an socket connections
					printRunClosing(out, convClassName);

					out.println("} /* end class */");
					out.close();
				} catch (IOException e ) { 
					gui.write("*** ERROR - cannot save to file:"+outDirName+outFileName);
					e.printStackTrace(System.out);
					// Returning here abandons every remaining table and conversation.
					return; 
				}
			} // for initiator/responder
		} // while   for other conversations belonging to this class
		gui.write("Complete code generation." );
	} // public void genConversations(ATsystem sys)

	
	/* 
	* Method: genConvState
	* 
	* Writes the code for leaving a new state - includes code for sent/received messages
	* and actions performed.
	* 
	*/
	private void genConvState(PrintWriter out, ATstate state, ATstatetable stInit, int initResp)
	{
		// Each state becomes two cases: the state's own case runs its actions and moves to
		// <state>_out, whose case tests the transitions leaving the state.
		out.println("				case "+state.getName()+" :");
							
		Vector v = state.getActions();
		Enumeration actions = v.elements();
		while(actions.hasMoreElements())
		{
			// Reset per action so the unpacking below applies only to this action's tuple.
			String[] vars = new String[0];
			String var = "";
			String action = (String) actions.nextElement();

			if(!action.equals(""))
			{
				// Example: "<a,b> = f(x)" writes a_b = parent.f(x); then a = a_b.a; b = a_b.b;
				// while "g(x)" writes parent.g(x);.
				int eqLoc = action.indexOf('=');
				if(eqLoc >= 0)
				{
					// There is a variable to assign function result too
					out.print("					");
					vars = parseTuple(action.substring(0, eqLoc));
					var = vars[0];

					for(int j=1; j<vars.length; j++)
						var += ("_" + vars[j]);
					out.print(var);
				out.println(" = parent."+action.substring(eqLoc+1, action.length()).trim()+";");
				}
				else
					out.println("					parent."+action+";"); 
			} // outer if

			// Added multiple return values - need to unpack right side
			if (vars.length > 1)
			{
				for(int j=0; j<vars.length; j++)
					 out.println("					" + vars[j] + " = " + var + "." +vars[j]+";");
			} 
		}
		out.println("					state = "+state.getName()+"_out;");
		out.println("					break;");
						
		out.println("				case "+state.getName()+"_out :");
		// determine whether this is a complex type state (with sends and receives at this point in the conversation)
		Enumeration te = stInit.returnTrans();
		boolean transmit = false;
		boolean received = false;
		ATtransition t;

		while(te.hasMoreElements())
		{
			t = (ATtransition) te.nextElement();
			if(t.getCurrentState().getName().equals(state.getName()))
			{
				if (!t.getTransMessage().equals("") )
					transmit = true;
				if (!t.getRecMessage().equals("") )
					received = true;
			}
		}
		// A state with both an outgoing send and an outgoing receive uses non-blocking reads and,
		// when none of its transitions was taken, names itself as the next state.
		boolean complexState = (transmit && received);
				
		// now get a list of states out of this state - inside same switch
		Enumeration transEnum = stInit.returnTrans();
		boolean receive = false;

		while( transEnum.hasMoreElements() )
		{
			t = (ATtransition) transEnum.nextElement();
						
			if (t.getCurrentState().getName().equals(state.getName()))  
			{ 
				// receive is threaded through so that only the first transition of this state
				// with a receive message triggers a read.
				receive = genConvTrans(out, t, receive, initResp, complexState);
		  } // if  specify current state outgoing
		} // while
								
		if(complexState)
			out.println("					if (state == "+state.getName()+"_out) state = "+state.getName()+";");
				
		out.println("					break; ");
	}//private void genConvState(PrintWriter out, ATstate state, ATstatetable stInit, int initResp)
	
	
	/**
	 * Writes the code for one transition, choosing the pattern by which of send message, guard and
	 * receive message are present. Returns true once a transition with a receive message has been
	 * written, so later transitions from the same state test the m already read instead of reading
	 * again.
	 */
	private boolean genConvTrans(PrintWriter out, ATtransition t, boolean receive, int initResp, boolean complexState)
	{
		String guard = t.getGuardCondition();
		guard = OCLtoJava(guard);

		if(debug)
		{
			gui.write("    t.getTransMessage().equals(\"\") = "+ !t.getTransMessage().equals(""));
			gui.write("  guard.equals(\"\") = "+ guard.equals(""));
			gui.write("      t.getRecMessage().equals(\"\") = "+ t.getRecMessage().equals(""));
		}
		
		// BROADCAST message
		if (!t.getTransMessage().equals("") && guard.equals("") && t.getRecMessage().equals(""))
		{ 
			String actionTokens[] = parseAction(t.getTransMessage());
			if(actionTokens.length >= 0)
			{
				out.println("					m = new Message();");
				out.println("					m.performative = \"" + actionTokens[0] + "\";");
				combineSendParameters(out, actionTokens, 5);
				out.println("					sendMessage(m, output);");
				if (t.getNextState() instanceof ATendState) 
					out.println("						notDone = false;");
				else
					out.println("					state = "+ t.getNextState().getName()+";");
			} // outer if
		}
				
		// CONDITIONAL BROADCAST message
		if (!t.getTransMessage().equals("") && !guard.equals("") && t.getRecMessage().equals(""))
		{
			String actionTokens[] = parseAction(t.getTransMessage());
	
			if(actionTokens.length >= 0)
			{
				out.println("					if ("+guard+")"); 
				out.println("					{");
				out.println("						m = new Message();");
				out.println("						m.performative = \"" +actionTokens[0]+ "\";");
				combineSendParameters(out, actionTokens, 6);
				out.println("						sendMessage(m, output);");
				if (t.getNextState() instanceof ATendState) 
					out.println("						notDone = false;");
				else
					out.println("						state = "+ t.getNextState().getName()+";");
			  out.println("					}");
			} // outer if
		}
				
		// UNCONDITIONAL transition, no messages
		if (t.getTransMessage().equals("") && guard.equals("") && t.getRecMessage().equals(""))
		{
			if (t.getNextState() instanceof ATendState) 
				out.println("					notDone = false;");
			else
				out.println("					state = "+ t.getNextState().getName()+";");
		}
			
		// CONDITIONAL only
		if (t.getTransMessage().equals("") && !guard.equals("") && t.getRecMessage().equals(""))
		{
			out.println("					if ("+guard+")"); 
				
			if (t.getNextState() instanceof ATendState) 
				 out.println("					notDone = false;");
			else
				 out.println("					state = "+ t.getNextState().getName()+";");
		}
				
		// ASYNCHRONOUS message
		if (!t.getTransMessage().equals("") && !t.getRecMessage().equals(""))
		{
			String[] actionTokens= parseAction(t.getTransMessage());
			if(actionTokens.length >= 0)
			{
				if (!receive && ((initResp == 1) || !(t.getCurrentState() instanceof ATstartState)))
				{
					if(complexState)
						out.println("					m = nonblockedReadMessage(input);");
					else
						out.println("					m = readMessage(input);");
				}
				String[] receiveTokens = parseAction(t.getRecMessage());
				if(actionTokens.length >= 0)
				{
					out.println("					if (m.performative.equals(\"" + receiveTokens[0]+"\")" + (guard.equals("") ? "" : " && ("+guard+")") + ")"); 
					out.println("					{");
					combineReceiveParameters(out, receiveTokens, 6);
					out.println("						m = new Message();");
					out.println("						m.performative = \"" + actionTokens[0] + "\";");
					combineSendParameters(out, actionTokens, 6);
					out.println("						sendMessage(m, output);");
					if (t.getNextState() instanceof ATendState) 
						out.println("						notDone = false;");
					else
						out.println("						state = "+ t.getNextState().getName()+";");
					out.println("					}");
				} // outer if
			} // outer if
		} // if complex message

		// message received only
		if (t.getTransMessage().equals("") && guard.equals("") && !t.getRecMessage().equals(""))
		{
			// A responder leaving its start state emits no read here; the initiator always does,
			// unless an earlier transition of this state already read.
			if (!receive && ((initResp == 1) || !(t.getCurrentState() instanceof ATstartState)) )
			{
				if(complexState)
					out.println("					m = nonblockedReadMessage(input);");
				else
					out.println("					m = readMessage(input);");
			}
						
			String[] receiveTokens = parseAction(t.getRecMessage());
			if(receiveTokens.length >= 0)
			{
				out.println("					if (m.performative.equals(\"" + receiveTokens[0] +"\"))"); 
				out.println("					{");
				combineReceiveParameters(out, receiveTokens, 6);
				if (t.getNextState() instanceof ATendState) 
					out.println("						notDone = false;");
				else
					out.println("						state = "+ t.getNextState().getName()+";");
				out.println("					}");
			} // outer if
		} // if

		// transition and receive message and guard
		if (t.getTransMessage().equals("") && !guard.equals("") && !t.getRecMessage().equals(""))
		{
			if (!receive && ((initResp == 1) || !(t.getCurrentState() instanceof ATstartState)) )
			{
				if(complexState)
					out.println("					m = nonblockedReadMessage(input);");
				else
					out.println("					m = readMessage(input);");
			}

			String[] receiveTokens = parseAction(t.getRecMessage());

			if(receiveTokens.length >= 0)
			{
				out.println("					if (m.performative.equals(\"" + receiveTokens[0] +"\") && ("+guard+"))"); 
				out.println("					{");
				combineReceiveParameters(out, receiveTokens, 6);
				if (t.getNextState() instanceof ATendState) 
					out.println("						notDone = false;");
				else
					out.println("						state = "+ t.getNextState().getName()+";");
				out.println("					}");
			} // outer if
		} // if

				
		if (!t.getRecMessage().equals(""))
			receive = true;
		return receive;
	}//private boolean genConvTrans(PrintWriter out, ATtransition t, boolean receive, int initResp, boolean complexState)
	
	
	/* 
	* Method: getFirstParamLocation
	*    
	*/
	private int getFirstParamLocation(String[] tokens)
	{
		// Index of the first argument token from parseAction2. Examples: "f(x)" gives 1; "y =
		// f(x)" gives 3; "<a,b> = f(x)", tokenized as "<a", "b>", "=", "f", "x", gives 4; "<a,b>
		// f(x)" gives 3. A null tokens[0] gives 1.
		int firstParam = 1;
		
		if (tokens.length > 1 && tokens[0] != null)
		{
		  if (tokens[0].startsWith("<"))
		  {
			for(int i=1; i<tokens.length; i++)
			{
				// The last token ending in '>' closes the tuple; later matches overwrite earlier
				// ones.
				if(tokens[i].endsWith(">"))
				{
					if (tokens[i+1].equals("="))
						firstParam = i+3;
					else
						firstParam = i+2;
				}
			}
		  }
		  else if (tokens[1].equals("="))
		  	firstParam = 3;
		}
		
		return firstParam;
	}//private int getFirstParamLocation(String[] tokens)
	
	
	/* 
	* Method: getParameterClassName
	*    
	*/
	private String getParameterClassName(String[] tokens)
	{
		// Joins the arguments from firstParam with '_' and appends "_Type"; fewer than two
		// arguments give "". Example: "send", "a", "b" gives a_b_Type.
		String className = "";
		int firstParam = getFirstParamLocation(tokens);
	
		if(debug) 
		{
				for(int i=0; i<tokens.length; i++)
				  gui.write("Token["+i+"] = "+tokens[i]);
			gui.write("firstParam = "+firstParam);
		}
	
		if(tokens.length > firstParam+1)
		{
		  for(int i=firstParam; i<(tokens.length-1); i++)
			className+= tokens[i]+"_";
		  className+= tokens[tokens.length-1] +"_Type";
		}
	
		return(className);
	}//private String getParameterClassName(String[] tokens)
	

	/* 
	* Method: OCLtoJava
	*
	*/
	public String OCLtoJava(String s)
	{
		// Rewrites " AND " as " && ", " OR " as " || " and NOT as "!", dropping the character
		// before NOT. Example: "x AND NOT y" becomes "x &&! y". Text without these words comes
		// back only trimmed.
		String s1 = s.trim();
		int i = 0;

		while( (i=s1.indexOf(" AND ")) >= 0)
			s1 = new String(s1.substring(0, i) + " && "+s1.substring(i+5));
	
		while( (i=s1.indexOf(" OR ")) >= 0)
			s1 = new String(s1.substring(0, i) + " || "+s1.substring(i+4));

		while( (i=s1.indexOf("NOT")) >= 0)
		{    
			if(i == 0)
				s1 = new String("!" + s1.substring(i+3));
			else
			s1 = new String(s1.substring(0, i-1) + "!" + s1.substring(i+3));
		}
		return s1;
	}


	private String[] parseAction( String s )
	{
		// '=' is a delimiter, so token 0 is the performative and the rest are the values.
		// Whitespace-only input gives an empty array.
		String delimiters = "\n\t\r(,)= "; 
		StringTokenizer tokens = new StringTokenizer( s, delimiters );
		String x[];
		int i;

		if (tokens.countTokens() > 0) 
		{
			if(debug) gui.write("Parsing the string |"+s+"|");
			x = new String[tokens.countTokens()];
			i = 0;
			while( tokens.hasMoreTokens() )
			{
				x[i++] = tokens.nextToken();
				if(debug) gui.write("     Token "+(i-1)+" = "+x[i-1]);
			}
			return x;
		} else {
			return( new String[0] );
		}
	}//private String[] parseAction( String s )


	private String[] parseAction2( String s )
	{
		// Unlike parseAction, "=" and angle brackets stay in the tokens so callers can locate a
		// result and its tuple.
		String delimiters = "\n\t\r(,) "; 
		StringTokenizer tokens = new StringTokenizer( s, delimiters );
		String x[];
		int i;

		if (tokens.countTokens() > 0) 
		{
			if(debug) gui.write("Parsing the string |"+s+"|");
			x = new String[tokens.countTokens()];
			i = 0;
			while( tokens.hasMoreTokens() )
			{
				x[i++] = tokens.nextToken();
				if(debug) gui.write("     Token "+(i-1)+" = "+x[i-1]);
			}
			return x;
		} else {
			return( new String[0] );
		}
	}//private String[] parseAction2( String s )


	private String[] parseInitialObjects( String s )
	{
		String delimiters = "\n\t\r(,) "; 
		StringTokenizer tokens = new StringTokenizer( s, delimiters );
		String x[];
		int i;

		// Token 0 is the performative; a message without values gives an empty array.
		if (tokens.countTokens() > 1) 
		{
			x = new String[tokens.countTokens()-1];
			tokens.nextToken(); // skip the performative
			i = 0;
			while( tokens.hasMoreTokens() )
			  x[i++] = tokens.nextToken();

			return x;
		}
		else // no parameters after the performative
			return( new String[0] );
	}//private String[] parseInitialObjects( String s )


	/* parseTuple
    * 
    * Return an array of strings which each token a seperate element of the array. 
    * Delimeters are the <> symbols, commas, '=' and whitespace.  This method is used to parse the encoded 
    * variables within the state actions.
    * 
    * @param s 
    * @return
    */
	private String[] parseTuple( String s )
	{
		String delimiters = "\n\t\r<,>= ";
		StringTokenizer tokens = new StringTokenizer( s, delimiters );
		String x[];
		int i;

		if (tokens.countTokens() > 0) 
		{
			if(debug) gui.write("Parsing the string |"+s+"|");
			x = new String[tokens.countTokens()];
			i = 0;
			while( tokens.hasMoreTokens() )
			{
				x[i++] = tokens.nextToken();
				if(debug) gui.write("     Token "+(i-1)+" = "+x[i-1]);
			}
			return x;
		} else {
			return( new String[0] );
		}
	}//private String[] parseTuple( String s )
	

	/* 
	* Method: printConvBody
	*    
	*/
	private void printConvBody(PrintWriter out, ATstatetable stInit, int initResp)
	{
		// perform while loop for conversation runs
		out.println("		while (notDone)");
		out.println("		{");
		out.println("			switch (state)"); // switch statements allow for order of selection of the agent's switch by selecting specific state
		out.println("			{");

		// outer state test loop attached to this person's instantiation of the conversation statetable
		ATstate start = new ATstate(1.0, 0); // need to create a start state
		start.setName("StartState");
		start.setAction("");
		genConvState(out, start, stInit, initResp);

		// now get all of the conversation for particular person
		Enumeration enumeration = stInit.returnStates(); 
		while( enumeration.hasMoreElements() )
		{
		  try {
			genConvState(out, (ATstate) enumeration.nextElement(), stInit, initResp);
		  } catch (ClassCastException e)  { }
		}
										
		// Close out the opening switch statements
		out.println("			}");
		out.println("		}");
	}//private void printConvBody(PrintWriter out, ATstatetable stInit, int initResp)
	
	
	/*
	* Method: printRunClosing
	*    
	*/
	private void printRunClosing(PrintWriter out, String classname)
	{
		// Closes the try opened by printRunOpening and then the run() method.
		out.println("		input.close();");
		out.println("		output.close();");
		out.println("		connection.close();");
		// EOFException and UnknownHostException are subclasses of IOException, so their catches
		// must come before it or the generated class will not compile.
		out.println("	} catch (UnknownHostException e)");
		out.println("	{");
		out.println("		parent.write(\"** Unknown Host exception in " + classname + ".\");");
		out.println("	} catch (EOFException eof)");
		out.println("	{");
		out.println("		parent.write(\"** Server terminated connection in " + classname + ".\");");
		out.println("	} catch (IOException e)");
		out.println("	{");
		out.println("		parent.write(\"** IO Exception in " + classname + ".\");");
		out.println("		e.printStackTrace();");
		out.println("	}");
		out.println("}");
	}//private void printRunClosing(PrintWriter out, String classname)
	
	
	/*
	* Method: printRunOpening
	*    
	*/
	private void printRunOpening(PrintWriter out, ATstatetable stInit, int initResp)
	{
		out.println("\n/*"); 
		out.println("*"); 
		out.println("* Conversation run method - controls conversation."); 
		out.println("*"); 
		out.println("* automatically generated by agentTool"+version );
		out.println("*"); 
		out.println("*/"); 
		out.println("public void run()");
		out.println("{");
		if (initResp == 1) out.println("	Message m = new Message();");
		out.println("	int state = 0;");
		out.println("	boolean notDone = true;");
		
		addStateConstants(out, stInit);
		
		out.println("\n	/* combined parameter definitions */");
		// Combined objects are declared before plain variables and registered in localVariables,
		// so a name such as a_b is declared once, with its _Type class.
		Enumeration transEnum = stInit.returnTrans();
		while(transEnum.hasMoreElements())
		{
			ATtransition t = (ATtransition) transEnum.nextElement();
			addCombinedParams(out, parseAction2(t.getRecMessage()));
			addCombinedParams(out, parseAction2(t.getTransMessage()));
		}
		
		// next just loop through all transisitons and declare any received messages
		out.println("\n	/* variables used in transitions */");
		transEnum = stInit.returnTrans();
		while( transEnum.hasMoreElements() )
		{
		  ATtransition t = (ATtransition) transEnum.nextElement();
			
		  addVariableDeclarations(out, parseAction2(t.getRecMessage()));
		  addVariableDeclarations(out, parseAction2(t.getTransMessage()));
		  
		  // A result target before '=' in a message is declared too; only its first token is used,
		  // with brackets stripped.
		  if(t.getRecMessage().indexOf('=') > 0)
			{
				String[] x = parseAction2(t.getRecMessage()); 
				if (x.length>0 && !x[0].equals("="))
				{
				  String var = x[0].replace('<',' ').replace('>',' ').trim();
				  if(localVariables.indexOf(var) < 0)
				  {
					out.println("	Object "+var+" = null;");
					localVariables.addElement(var);
				  }
				}
			}
		  
		  if(t.getTransMessage().indexOf('=') > 0)    // do the same for a transmitted message
			{
				String[] x = parseAction2(t.getTransMessage()); 
				if (x.length>0 && !x[0].equals("="))
				{
				  String var = x[0].replace('<',' ').replace('>',' ').trim();
				  if(localVariables.indexOf(var) < 0)
				  {
					  out.println("	Object "+var+" = null;");
					  localVariables.addElement(var);
				  }
			  }
		  }
		} 
		
		// need to declare variables that are used in states
		out.println("\n	/* state variable declarations */");
		Enumeration stateEnum = stInit.returnStates();
		while( stateEnum.hasMoreElements() )
		{
		  try {
			ATstate s = (ATstate) stateEnum.nextElement();
				
			Vector v = s.getActions();
			Enumeration actions = v.elements();
			while(actions.hasMoreElements())
			{
				String a = (String) actions.nextElement();

				addVariableDeclarations(out, parseAction2(a));
				
				// Declare new object for encoded function calls
				int eqLoc = a.indexOf('=');
				if(eqLoc >= 0)
				{
				  String[] vars = parseTuple(a.substring(0, eqLoc));
				  String var = vars[0];
				  // Every tuple element becomes an Object local so the unpacking written by
				  // genConvState assigns to declared names.
				  for(int j=0; j<vars.length; j++)
				  {
					if(initialVariables.indexOf(vars[j]) < 0 && localVariables.indexOf(vars[j]) < 0) 
					{
					  out.println("	Object "+vars[j]+" = null;");
					  localVariables.addElement(vars[j]);
					}
				  }   
				  if(vars.length > 1)
				  {
					for(int j=1; j<vars.length; j++)
                    var += "_"+vars[j];

					if(localVariables.indexOf(var) < 0) 
					{
                      // Declared as a_b_Type, the class genAgentCode writes for the same tuple, to
                      // hold the method result.
                      out.println("	"+var+"_Type " + var +" = null;");
                      localVariables.addElement(var);
					}

				  } // multiple vars to pack to method result
				} // contains a function to perform within the state 
			} // variables with a state
			} catch (ClassCastException e)  { }
		}// while - state variable declarations

		
		// run() is left inside an open try; printConvBody and printRunClosing complete it.
		out.println("");
		out.println("	//set up conversation");
		out.println("	try");
		out.println("	{");
	}
}
