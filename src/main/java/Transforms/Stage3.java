/*
 * Runs the third transformation stage on its own thread. The constructor starts the thread, and
 * run waits until the shared TSystem reports that phase two is done. It then applies a fixed
 * sequence of Transform classes and copies each conversation half's state table into its
 * ATconversation. Finally it derives attributes and methods for every agent component from the
 * actions, events and conversation halves in its state tables. Every attribute or method candidate
 * draws a fresh key from sys.atSys, and hasAttribute and hasMethod decide whether the candidate is
 * actually added to the component.
 */
package Transforms;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import system.ATagentComponent;
import system.ATagentComponentAttribute;
import system.ATagentComponentMethod;
import system.ATconversation;
import system.ATstatetable;
import system.ATsystem;
import system.ATtableElement;
import system.ATtransition;

/**
 * A Thread subclass, so that constructing one both starts the work and lets the caller continue
 * while run waits for phase two.
 */
public class Stage3 extends Thread {
	/**
	 * Shared model holding the agents, the conversations, the atSys key source and the
	 * phaseTwoDone flag that run polls.
	 */
	TSystem sys = null;
	/**
	 * When true, run prints the whole system with sys.show after the stage finishes.
	 */
	boolean debug = false;

	/**
	 * The field is assigned before start, so the new thread always sees the system it was given.
	 */
	public Stage3(TSystem s) {
		sys = s;
		start();
	}

	//create attributes and components
	void attributesAndComponents() {
		// A null agent list makes the whole pass a no-op; a non-null list is walked agent by
		// agent, then component by component.
		Vector agents = sys.agents;
		if (agents != null) {
			for (int i = 0; i < agents.size(); i++) {
				Agent agent = (Agent) agents.elementAt(i);
				Vector components = agent.getComponents();
				if (components != null) {
					for (int j = 0; j < components.size(); j++) {
						Component component = (Component) components
								.elementAt(j);
						// check state table here for methods; and for attributes
						// too
						ATagentComponent atComp = component.getAtComponent();
						// The component's state table is used without a null check, so every
						// component reaching this point must have one.
						StateTable st = component.getStateTable();
						Vector states = st.getStates();
						Vector transitions = st.getTransitions();
						if (states != null) {
							for (int k = 0; k < states.size(); k++) {
								Transforms.State state = (Transforms.State) states.elementAt(k);
								Vector actions = state.getActions();
								if (actions != null) {
									for (int l = 0; l < actions.size(); l++) {
										Action action = (Action) actions
												.elementAt(l);
										// check the lefthand side
										// lhs may be "", a simple atribute, or
										// a compound attribute
										String lhsType = "void";
										Vector lhs = action.getLhs();
										if (lhs != null) {
											// Several names form one compound attribute; for
											// example, lhs ["a","b","c"] gives name "a_b_c" and
											// type "a_b_c_Type".
											if (lhs.size() > 1) {
												// create compound attributes
												String compType = "";
												for (int m = 0; m < lhs.size(); m++) {
													String attr = (String) lhs
															.elementAt(m);
													compType = compType + attr;
													if (m < lhs.size() - 1) {
														compType = compType
																+ "_";
													}
												}
												// A key is drawn from atSys for every candidate,
												// including those dropped later as duplicates, so
												// keys are consumed even when nothing is added.
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(compType);
												attribute.setType(compType
														+ "_Type");
												lhsType = compType + "_Type";

												attribute.setAttrView();
												// hasAttribute matches on both name and type, so the
												// same name with a different type is added as a
												// second attribute.
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}
											} else if (lhs.size() == 1) {
												String attrName = (String) lhs
														.elementAt(0);
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(attrName);
												attribute.setType("Object");
												lhsType = "Object";
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}
											}
										}

										// The right-hand side yields attributes by the same rules
										// as the left, but it never changes lhsType.
										Vector rhs = action.getRhs();
										if (rhs != null) {
											if (rhs.size() > 1) {
												// create compound attributes
												String compType = "";
												for (int m = 0; m < rhs.size(); m++) {
													String attr = (String) rhs
															.elementAt(m);
													compType = compType + attr;
													if (m < rhs.size() - 1) {
														compType = compType
																+ "_";
													}
												}
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(compType);
												attribute.setType(compType
														+ "_Type");
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}
											} else if (rhs.size() == 1) {
												String attrName = (String) rhs
														.elementAt(0);
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(attrName);
												attribute.setType("Object");
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}

											}
										}

										// check for function call
										FunctionCall function = action
												.getFunction();
										// A function call becomes a method whose parameter string
										// lists each parameter as "name:Object". For example,
										// parameters p and q give "p:Object, q:Object", and no
										// parameters give "".
										if (function != null) {
											ATagentComponentMethod method = new ATagentComponentMethod(
													sys.atSys.getNextKey());
											String name = function.getName();
											method.setName(name);
											Vector parameters = function
													.getParameters();
											String params = "";
											if (parameters != null) {
												for (int m = 0; m < parameters
														.size(); m++) {
													Parameter param = (Parameter) parameters
															.elementAt(m);
													String pname = param
															.getName();

													// also make atttrs
													ATagentComponentAttribute attribute = new ATagentComponentAttribute(
															sys.atSys
																	.getNextKey());
													attribute.setName(pname);
													attribute.setType("Object");
													attribute.setAttrView();
													if (!(hasAttribute(attribute,
															atComp))) {
														atComp.addAttribute(attribute);
													}
													params = params + pname
															+ ":Object";
													if (m < parameters.size() - 1) {
														params = params + ", ";
													}
												}
											}
											method.setParams(params);
											// The return type comes from this action's left-hand
											// side: "void", "Object" or the compound "_Type" name.
											method.setReturnType(lhsType);
											method.setMethodView();

											// hasMethod matches on name and parameter count only,
											// so a later call with the same arity but different
											// parameter names is not added.
											if (!(hasMethod(method, atComp))) {
												atComp.addMethod(method);
											}

										}
									}
								}

							}

						}
						// Transitions contribute attributes from received event parameters, from
						// their actions, and from the parameters of sent events.
						if (transitions != null) {
							for (int k = 0; k < transitions.size(); k++) {
								Transition transition = (Transition) transitions
										.elementAt(k);
								// Each parameter of the received event becomes an Object
								// attribute.
								Event receive = transition.getReceive();
								if (receive != null) {
									Vector parameters = receive.getParameters();
									if (parameters != null) {
										for (int l = 0; l < parameters.size(); l++) {
											Parameter param = (Parameter) parameters
													.elementAt(l);
											String pname = param.getName();
											ATagentComponentAttribute attribute = new ATagentComponentAttribute(
													sys.atSys.getNextKey());
											attribute.setName(pname);
											attribute.setType("Object");
											attribute.setAttrView();
											if (!(hasAttribute(attribute,
													atComp))) {
												atComp.addAttribute(attribute);
											}
										}
									}
								}

								// do the above for receiveEvent...
								ReceiveEvent re = transition.getReceiveEvent();
								// The wrapped event is used without a null check once a
								// ReceiveEvent is present.
								if (re != null) {
									Event event = re.getEvent();
									Vector parameters = event.getParameters();
									if (parameters != null) {
										for (int l = 0; l < parameters.size(); l++) {
											Parameter param = (Parameter) parameters
													.elementAt(l);
											String pname = param.getName();
											ATagentComponentAttribute attribute = new ATagentComponentAttribute(
													sys.atSys.getNextKey());
											attribute.setName(pname);
											attribute.setType("Object");
											attribute.setAttrView();
											if (!(hasAttribute(attribute,
													atComp))) {
												atComp.addAttribute(attribute);
											}
										}
									}
								}

								// Transition actions follow the same rules as state actions. The
								// difference is that call parameter names here also lose enclosing
								// angle brackets.
								Vector actions = transition.getActions();
								if (actions != null) {
									for (int l = 0; l < actions.size(); l++) {
										Action action = (Action) actions
												.elementAt(l);
										// check the lefthand side
										// lhs may be "", a simple atribute, or
										// a compound attribute
										String lhsType = "void";
										Vector lhs = action.getLhs();
										if (lhs != null) {
											if (lhs.size() > 1) {
												// create compound attributes
												String compType = "";
												for (int m = 0; m < lhs.size(); m++) {
													String attr = (String) lhs
															.elementAt(m);
													compType = compType + attr;
													if (m < lhs.size() - 1) {
														compType = compType
																+ "_";
													}
												}
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(compType);
												attribute.setType(compType
														+ "_Type");
												lhsType = compType + "_Type";
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}
											} else if (lhs.size() == 1) {
												String attrName = (String) lhs
														.elementAt(0);
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(attrName);
												attribute.setType("Object");
												lhsType = "Object";
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}

											}
										}

										Vector rhs = action.getRhs();
										if (rhs != null) {
											if (rhs.size() > 1) {
												// create compound attributes
												String compType = "";
												for (int m = 0; m < rhs.size(); m++) {
													String attr = (String) rhs
															.elementAt(m);
													compType = compType + attr;
													if (m < rhs.size() - 1) {
														compType = compType
																+ "_";
													}
												}
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(compType);
												attribute.setType(compType
														+ "_Type");
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}
											} else if (rhs.size() == 1) {
												String attrName = (String) rhs
														.elementAt(0);
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(attrName);
												attribute.setType("Object");
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}

											}
										}

										// check for function call
										FunctionCall function = action
												.getFunction();
										if (function != null) {
											ATagentComponentMethod method = new ATagentComponentMethod(
													sys.atSys.getNextKey());
											String name = function.getName();
											method.setName(name);
											Vector parameters = function
													.getParameters();
											String params = "";
											if (parameters != null) {
												for (int m = 0; m < parameters
														.size(); m++) {
													Parameter param = (Parameter) parameters
															.elementAt(m);
													String pname = param
															.getName();
													// strip enclosing angle brackets
													if (pname.startsWith("<")
															&& pname
																	.endsWith(">")) {
														// For example, "<msg>" becomes "msg", and "<>"
														// becomes an empty name; a name starting with "<"
														// but not ending with ">" is left unchanged.
														int length = pname
																.length();
														pname = pname
																.substring(
																		1,
																		length - 1);
													}

													// also make atttrs
													ATagentComponentAttribute attribute = new ATagentComponentAttribute(
															sys.atSys
																	.getNextKey());
													attribute.setName(pname);
													attribute.setType("Object");
													attribute.setAttrView();
													if (!(hasAttribute(attribute,
															atComp))) {
														atComp.addAttribute(attribute);
													}
													params = params + pname
															+ ":Object";
													if (m < parameters.size() - 1) {
														params = params + ", ";
													}
												}
											}
											method.setParams(params);
											method.setReturnType(lhsType);
											method.setMethodView();

											if (!(hasMethod(method, atComp))) {
												atComp.addMethod(method);
											}

										}
									}
								}

								// Every parameter of every sent event becomes an Object attribute;
								// sends add no methods.
								Vector sends = transition.getSends();
								if (sends != null) {
									for (int l = 0; l < sends.size(); l++) {
										Event event = (Event) sends
												.elementAt(l);
										Vector parameters = event
												.getParameters();
										if (parameters != null) {
											for (int m = 0; m < parameters
													.size(); m++) {
												Parameter param = (Parameter) parameters
														.elementAt(m);
												String pname = param.getName();
												ATagentComponentAttribute attribute = new ATagentComponentAttribute(
														sys.atSys.getNextKey());
												attribute.setName(pname);
												attribute.setType("Object");
												attribute.setAttrView();
												if (!(hasAttribute(attribute,
														atComp))) {
													atComp.addAttribute(attribute);
												}
											}
										}

									}
								}

							}
						}

						// Conversation halves attached to the component are handled by the
						// overload below. That overload adds only methods, so it runs before the
						// dot filter, which affects attributes only.
						Vector convs = component.getConvs();
						if (convs != null) {
							for (int k = 0; k < convs.size(); k++) {
								ConversationHalf ch = (ConversationHalf) convs
										.elementAt(k);
								attributesAndComponents(ch, component);
							}
						}
						// if attrs have . in them, we have to remove those attrs
						Vector compAttrs = atComp.getAttributes();
						// Runs after all additions for this component, so any attribute whose name
						// contains a dot is dropped from the vector returned by getAttributes.
						if (compAttrs != null) {
							for (int k = 0; k < compAttrs.size(); k++) {
								ATagentComponentAttribute compAttr = (ATagentComponentAttribute) compAttrs
										.elementAt(k);
								String attrName = compAttr.getName();
								if (attrName.indexOf('.') != -1) {
									compAttrs.removeElementAt(k);
									// The step back compensates for the shift after removal: if
									// index 2 is removed, the element at 3 moves to 2 and must be
									// checked next.
									k--;
								}
							}
						}

					}
				}
			}
			return;
		}
	}

	// do the above for a conversationHalf
	void attributesAndComponents(ConversationHalf ch, Component component) {
		// The conversation-half version derives only methods, not attributes. It reads the half's
		// state table but adds the methods to the owning component's ATagentComponent. Names
		// starting with "parent." lose that prefix in compound left-hand sides and in call
		// parameters.
		StateTable st = ch.getStateTable();
		ATagentComponent atComp = component.getAtComponent();
		Vector states = st.getStates();
		Vector transitions = st.getTransitions();
		if (states != null) {
			for (int k = 0; k < states.size(); k++) {
				Transforms.State state = (Transforms.State) states.elementAt(k);
				Vector actions = state.getActions();
				if (actions != null) {
					for (int l = 0; l < actions.size(); l++) {
						Action action = (Action) actions.elementAt(l);
						// check the lefthand side
						// lhs may be "", a simple atribute, or a compound
						// attribute
						String lhsType = "void";
						Vector lhs = action.getLhs();
						if (lhs != null) {
							if (lhs.size() > 1) {
								// create compound attributes
								String compType = "";
								for (int m = 0; m < lhs.size(); m++) {
									String attr = (String) lhs.elementAt(m);
									// drop the "parent." prefix
									if (attr.startsWith("parent.")) {
										// Seven is the length of "parent."; for example,
										// "parent.count" becomes "count", so lhs ["parent.x","y"]
										// gives return type "x_y_Type".
										attr = attr.substring(7);
									}

									compType = compType + attr;
									if (m < lhs.size() - 1) {
										compType = compType + "_";
									}
								}
								lhsType = compType + "_Type";

							} else if (lhs.size() == 1) {
								// A single left-hand name gives type Object whether or not it
								// carries the prefix.
								lhsType = "Object";

							}
						}

						// check for function call
						FunctionCall function = action.getFunction();
						if (function != null) {
							ATagentComponentMethod method = new ATagentComponentMethod(
									sys.atSys.getNextKey());
							String name = function.getName();
							method.setName(name);
							Vector parameters = function.getParameters();
							String params = "";
							if (parameters != null) {
								for (int m = 0; m < parameters.size(); m++) {
									Parameter param = (Parameter) parameters
											.elementAt(m);
									String pname = param.getName();
									if (pname.startsWith("parent.")) {
										pname = pname.substring(7);
									}
									// The parameter string has the same "name:Object, ..." form as
									// in the component pass, so hasMethod compares both on the
									// same terms.
									params = params + pname + ":Object";
									if (m < parameters.size() - 1) {
										params = params + ", ";
									}
								}
							}
							method.setParams(params);
							method.setReturnType(lhsType);
							method.setMethodView();

							if (!(hasMethod(method, atComp))) {
								atComp.addMethod(method);
							}

						}
					}
				}

			}

		}

		// Only transition actions are examined here; received and sent event parameters of a
		// conversation half create nothing.
		if (transitions != null) {
			for (int k = 0; k < transitions.size(); k++) {
				Transition transition = (Transition) transitions.elementAt(k);
				Vector actions = transition.getActions();
				if (actions != null) {
					for (int l = 0; l < actions.size(); l++) {
						Action action = (Action) actions.elementAt(l);
						// check the lefthand side
						// lhs may be "", a simple atribute, or a compound
						// attribute
						String lhsType = "void";
						Vector lhs = action.getLhs();
						if (lhs != null) {
							if (lhs.size() > 1) {
								// create compound attributes
								String compType = "";
								for (int m = 0; m < lhs.size(); m++) {
									String attr = (String) lhs.elementAt(m);
									// drop the "parent." prefix
									if (attr.startsWith("parent.")) {
										attr = attr.substring(7);
									}
									compType = compType + attr;
									if (m < lhs.size() - 1) {
										compType = compType + "_";
									}
								}
								lhsType = compType + "_Type";

							} else if (lhs.size() == 1) {
								lhsType = "Object";

							}
						}

						// check for function call
						FunctionCall function = action.getFunction();
						if (function != null) {
							ATagentComponentMethod method = new ATagentComponentMethod(
									sys.atSys.getNextKey());
							String name = function.getName();
							method.setName(name);
							Vector parameters = function.getParameters();
							String params = "";
							if (parameters != null) {
								for (int m = 0; m < parameters.size(); m++) {
									Parameter param = (Parameter) parameters
											.elementAt(m);
									String pname = param.getName();
									if (pname.startsWith("parent.")) {
										pname = pname.substring(7);
									}
									params = params + pname + ":Object";
									if (m < parameters.size() - 1) {
										params = params + ", ";
									}
								}
							}
							method.setParams(params);
							method.setReturnType(lhsType);
							method.setMethodView();

							if (!(hasMethod(method, atComp))) {
								atComp.addMethod(method);
							}

						}
					}
				}

			}

		}

	}

	boolean hasAttribute(ATagentComponentAttribute candidate,
			ATagentComponent atComponent) {
		// A component with a null attribute list is treated as having no attributes.
		Vector attributes = atComponent.getAttributes();
		if (attributes != null) {
			for (int i = 0; i < attributes.size(); i++) {
				ATagentComponentAttribute attr = (ATagentComponentAttribute) attributes
						.elementAt(i);
				// A match needs equal non-null names and equal non-null types. An existing entry
				// with a null name or type never matches, so such a candidate is always added.
				if (attr.getName() != null
						&& attr.getName().equals(candidate.getName())) {
					if (attr.getType() != null
							&& attr.getType().equals(candidate.getType())) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	// methods match on name and number of comma-separated parameters
	boolean hasMethod(ATagentComponentMethod candidate,
			ATagentComponent atComponent) {
		// A component with a null method list is treated as having none, so the candidate is
		// always added.
		Vector methods = atComponent.getMethods();
		if (methods != null) {
			for (int i = 0; i < methods.size(); i++) {
				ATagentComponentMethod meth = (ATagentComponentMethod) methods
						.elementAt(i);
				if (meth.getName() != null
						&& meth.getName().equals(candidate.getName())) {
					// Two null parameter strings count as a match, while one null and one non-null
					// never match.
					String params1 = meth.getParams();
					String params2 = candidate.getParams();
					if (params1 == null && params2 == null)
						return true;
					if (params1 != null && params2 != null) {
						// Arity is compared by counting comma-separated tokens, and the types
						// inside are ignored. For example, "a:Object, b:Object" and "x:Object,
						// y:Object" both count 2 and match. Two empty strings both count 0 and
						// also match.
						StringTokenizer st = new StringTokenizer(params1, ",");
						StringTokenizer st2 = new StringTokenizer(params2, ",");
						if (st.countTokens() == st2.countTokens())
							return true;

					}
				}
			}
			return false;
		} else {
			return false;
		}

	}

	void newMethod() {

	}

	void removeStates(ATstatetable st) {
		// The states are first copied into a separate vector, so the removeState calls do not act
		// on the enumeration while it is still being walked.
		Enumeration enumeration = st.returnStates();
		Vector elements = new Vector();
		while (enumeration.hasMoreElements()) {
			elements.add(enumeration.nextElement());
		}
		for (int i = 0; i < elements.size(); i++) {
			ATtableElement te = (ATtableElement) elements.elementAt(i);
			st.removeState(te);
		}
	}

	/**
	 * Polls the phaseTwoDone flag every 100 ms. Any exception from sleep, including an interrupt,
	 * is swallowed, so the loop only ends once the flag is set.
	 */
	public synchronized void run() {
		while (!(sys.phaseTwoDone)) {
			try {
				sleep(100);
			} catch (Exception e) {
			}
		}
		// The transforms are constructed one after another in this fixed order, and none of the
		// instances is kept.
		new Transform33(sys);
		new Transform36(sys);
		new Transform38(sys);
		new Transform40(sys);
		new Transform42(sys);
		new Transform44(sys);
		new Transform45(sys);
		new Transform46(sys);
		new Transform47(sys);
		new Transform48(sys);
		new Transform49(sys);
		new Transform51(sys);
		// Conversation tables are rebuilt first, and the attribute and method pass runs last.
		setConversationStateTables();
		attributesAndComponents();
		if (debug) {
			System.out.println();
			System.out.println("After phase 3: ");
			sys.show();
		}
	}

	// replace the states of each conversation's initiator and responder
	// tables with those of its conversation halves
	void setConversationStateTables() {
		// Each conversation must have both an initiator and a responder half with state tables,
		// since these are used without null checks.
		Vector conversations = sys.conversations;
		if (conversations != null) {
			for (int i = 0; i < conversations.size(); i++) {
				Conversation conversation = (Conversation) conversations
						.elementAt(i);
				ConversationHalf initiator = conversation.getInitiator();
				ConversationHalf responder = conversation.getResponder();
				StateTable initStateTable = (initiator.getStateTable());
				ATstatetable atInitTable = initStateTable.getAtStateTable();
				StateTable respStateTable = (responder.getStateTable());
				ATstatetable atRespTable = respStateTable.getAtStateTable();
				ATconversation atConv = conversation.getAtConversation();
				// ATsystem.INITIATOR selects the initiator-side table of the conversation; its
				// states are cleared before the half's states and transitions are added to it.
				ATstatetable init = atConv.getStateTable(ATsystem.INITIATOR);
				removeStates(init);
				Enumeration enumeration = atInitTable.returnStates();
				while (enumeration.hasMoreElements()) {
					ATtableElement te = (ATtableElement) enumeration
							.nextElement();
					init.addState(te);
				}
				// The same enumeration variable is reused, first for states, then for transitions,
				// and then again for the responder side.
				enumeration = atInitTable.returnTrans();
				while (enumeration.hasMoreElements()) {
					ATtransition atTransition = (ATtransition) enumeration
							.nextElement();
					init.addTransition(atTransition);
				}
				// The responder table is handled exactly as the initiator one, but it is filled
				// from the responder half's ATstatetable.
				ATstatetable resp = atConv.getStateTable(ATsystem.RESPONDER);
				removeStates(resp);
				enumeration = atRespTable.returnStates();
				while (enumeration.hasMoreElements()) {
					ATtableElement te = (ATtableElement) enumeration
							.nextElement();
					resp.addState(te);
				}
				enumeration = atRespTable.returnTrans();
				while (enumeration.hasMoreElements()) {
					ATtransition atTransition = (ATtransition) enumeration
							.nextElement();
					resp.addTransition(atTransition);
				}
			}
			return;
		}
	}
}
