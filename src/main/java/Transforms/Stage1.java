/*
 * Runs the first phase of a design transformation on its own thread. It applies Transform1 through
 * Transform8 in a fixed order to a shared TSystem. Between those transforms it ties each send and
 * receive event to the protocols it may belong to, and asks the user whether those protocols are
 * internal or external. ambiguous finds candidate protocols by matching an event against the peer
 * task's state table, and eventsToProtocols assigns them or asks the user to choose.
 * determineProtocols and getProtocolDecision set protocol modes, while inconsistent,
 * protocolErrors, checkProtocolCorrectness and repair find and reset events that mix modes.
 * Progress is reported through the system's phaseOneStarted and phaseOneDone flags.
 */
package Transforms;

import java.util.Vector;

import javax.swing.JOptionPane;

import system.ATTask;
import system.ATtransition;

/**
 * Creating an instance is enough to run the whole phase; the work happens in run().
 */
public class Stage1 extends Thread {
  /**
   * System model that the methods below read and change, including its roles, agents, protocols,
   * editor and phase flags.
   */
  TSystem sys = null;
  /**
   * When true, run() prints the system after the last transform.
   */
  boolean debug = false;

  /**
   * The started flag is set before start(), so it is already true when the thread begins;
   * phaseOneDone is set only at the very end of run().
   */
  public Stage1(TSystem s) {
    sys = s;
    sys.phaseOneStarted = true;
    // Starts run() on this thread, so the constructor returns without waiting for the transforms
    // or any dialog.
    start();
  }

  // Return a Vector of Protocols that could be assigned to a ReceiveEvent re
  // found in the StateTable of Task t

  public Vector ambiguous(Task t, Transition trans, ReceiveEvent re) {
    // Candidates come from the protocols of the whole system. The result stays null, not empty,
    // when the system has no protocols or when no peer task has a matching send.
    Vector protocols = sys.protocols;
    Vector reProtocols = re.getProtocols();
    Vector ambigProts = null;

    if (protocols == null)
      return ambigProts;

    for (int i = 0; i < protocols.size(); i++) {
      Protocol p = (Protocol) protocols.elementAt(i);
      // protocols already assigned to the event are skipped
      if ((reProtocols != null) && (reProtocols.contains(p))) continue;

      // Only protocols that t takes part in count, and t2 is the other side; for example, if t is
      // the responder of P, then P's initiator is t2 and its sends are searched.
      Task t2 = null;
      if (p.getInitiator().equals(t))
        t2 = p.getResponder();
      else if (p.getResponder().equals(t))
        t2 = p.getInitiator();
      else
        continue;

      // naive approach: if matching SendEvent found, add p to ambigProts if it
      // isn't already there
      StateTable st2 = t2.getStateTable();
      Vector transitions2 = st2.getTransitions();
      if (transitions2 == null) continue;
      for (int j = 0; j < transitions2.size(); j++) {
        Transition trans2 = (Transition) transitions2.elementAt(j);

        Vector sendEvents2 = trans2.getSendEvents();
        if (sendEvents2 == null) continue;

        for (int k = 0; k < sendEvents2.size(); k++) {
          SendEvent se2 = (SendEvent) sendEvents2.elementAt(k);
          // A send in any transition of the peer can match. The test is corresponds on the two
          // underlying events.
          if (se2.getEvent().corresponds(re.getEvent())) {
            if (ambigProts == null)
              ambigProts = new Vector();
            // The contains check keeps each protocol once, even when several sends of the peer
            // match.
            if (!ambigProts.contains(p))
              ambigProts.add(p);
          }
        }
      }
    }
    return ambigProts;
  }

  // Return a Vector of Protocols that could be assigned to a SendEvent se
  // found in the StateTable of Task t

  public Vector ambiguous(Task t, Transition trans, SendEvent se) {
    // Mirror of the receive case: here the peer's receive events are searched for one that
    // corresponds to se's event.
    Vector protocols = sys.protocols;
    Vector seProtocols = se.getProtocols();
    Vector ambigProts = null;

    if (protocols == null)
      return ambigProts;

    for (int i = 0; i < protocols.size(); i++) {
      Protocol p = (Protocol) protocols.elementAt(i);
      // protocols already assigned to the event are skipped
      if ((seProtocols != null) && (seProtocols.contains(p))) continue;

      Task t2 = null;
      if (p.getInitiator().equals(t))
        t2 = p.getResponder();
      else if (p.getResponder().equals(t))
        t2 = p.getInitiator();
      else
        continue;

      // naive approach: if matching ReceiveEvent found, add p to ambigProts if
      // it isn't already there
      StateTable st2 = t2.getStateTable();
      Vector transitions2 = st2.getTransitions();
      if (transitions2 == null) continue;
      for (int j = 0; j < transitions2.size(); j++) {
        Transition trans2 = (Transition) transitions2.elementAt(j);
        // Each transition gives a single receive event or null, so no inner loop is needed, and
        // transitions without a receive event are passed over.
        ReceiveEvent re2 = trans2.getReceiveEvent();

        if ((re2 != null) && (re2.getEvent().corresponds(se.getEvent()))) {
          if (ambigProts == null)
            ambigProts = new Vector();
          if (!ambigProts.contains(p))
            ambigProts.add(p);
        }
      }
    }
    return ambigProts;
  }

  // examine events in the system to determine which are invalid
  void checkProtocolCorrectness() {
    // Walks agents, their components and each component's transitions, the same path
    // protocolErrors takes. Unlike protocolErrors, it repairs every inconsistent event instead of
    // stopping at the first.
    Vector agents = sys.agents;

    // for every event in the system, check events in relation to protocols
    for (int i = 0; i < agents.size(); i++) {
      // Get agent
      Agent a = (Agent) agents.elementAt(i);

      Vector components = a.getComponents();
      if (components == null) continue;
      for (int j = 0; j < components.size(); j++) {
        // Get Component
        Component c = (Component) components.elementAt(j);

        // Get State Table
        StateTable st = c.getStateTable();

        Vector transitions = st.getTransitions();
        if (transitions == null) continue;
        for (int k = 0; k < transitions.size(); k++) {
          Transition t = (Transition) transitions.elementAt(k);

          // Handle receive event
          ReceiveEvent re = t.getReceiveEvent();
          Vector protocols;

          if (re != null) {
            protocols = re.getProtocols();
            // The null check comes first, so events without a protocol list never reach repair.
            if ((protocols != null) && (inconsistent(protocols))) {
              repair(re, a, c, st, t);
            }
          }

          // Handle Send Events
          Vector sendEvents = t.getSendEvents();
          // The receive event is already handled, so continue moves on to the next transition.
          if (sendEvents == null) continue;
          for (int l = 0; l < sendEvents.size(); l++) {
            SendEvent se = (SendEvent) sendEvents.elementAt(l);
            protocols = se.getProtocols();

            if ((protocols != null) && (inconsistent(protocols))) {
              repair(se, a, c, st, t);
            }
          }
        }
      }
    }
  }

  // determine the internal or external "mode" of protocols in the system
  void determineProtocols() {
    Vector protocols = sys.protocols;
    Vector agents = sys.agents;
    Agent a;
    Protocol p;

    if (agents == null)
      return;

    for (int i = 0; i < agents.size(); i++) {
      // Get agent
      a = (Agent) agents.elementAt(i);

      Vector components = a.getComponents();
      if (components == null) continue;

      for (int j = 0; j < protocols.size(); j++) {
        // Get protocol
        p = (Protocol) protocols.elementAt(j);
        // Mode 2 is the external mode in inconsistent and the mode repair resets to, so only
        // external protocols are offered for a change to internal.
        if (p.getMode() == 2) {
          if ((p.getInitComp() != null) && (p.getRespComp() != null)) {
            if (components.contains(p.getInitComp()) &&
                components.contains(p.getRespComp())) {
              // The decided flag means each protocol is asked about at most once, by the first
              // agent whose components include both ends. The flag is set even when
              // getProtocolDecision returns without asking, and repair clears it so the question
              // comes back.
              if (!p.isDecided()) {
                getProtocolDecision(a, p);
                p.setDecided(true);
              }
            }
          }
        }
      }
    }

  }

  // for each receive and send event is the system, determine the protocols
  // associated with the events
  void eventsToProtocols() {
    // Walks roles, their tasks and each task's transitions. For each transition it handles the
    // receive event first and then every send event.
    Vector roles = sys.roles;
    Vector tasks = null;
    Vector protocols = sys.protocols;
    Vector transitions = null;
    Role r = null;
    Task t = null;
    StateTable st = null;
    Transition trans = null;
    Vector sendEvents = null;
    SendEvent se = null;
    ReceiveEvent re = null;
    Vector ambigProts = null;
    ProtocolWindow pw = null;
    // Local to this call, so the explanatory dialog appears at most once per call, just before the
    // first event that needs the user.
    boolean informed = false;

    // Get all roles
    if (roles == null)
      return;
    for (int i = 0; i < roles.size(); i++) {
      r = (Role) roles.elementAt(i);

      // Get all tasks
      tasks = r.getTasks();
      if (tasks == null) continue;
      for (int j = 0; j < tasks.size(); j++) {
        t = (Task) tasks.elementAt(j);

        // Get State Table
        st = t.getStateTable();

        transitions = st.getTransitions();
        if (transitions == null) continue;
        for (int k = 0; k < transitions.size(); k++) {
          trans = (Transition) transitions.elementAt(k);

          re = trans.getReceiveEvent();
          if (re != null) {
            ambigProts = ambiguous(t, trans, re);

            if (ambigProts != null) {
              // Automatic assignment needs exactly one candidate and no protocols already on the
              // event. For example, candidates [P] on an event with none gives the event [P].
              // Candidates [P] on an event already holding Q, or candidates [P, Q], go to the
              // user.
              if ((ambigProts.size() == 1) &&
                  ((re.getProtocols() == null) ||
                   (re.getProtocols().size() == 0))) {
                // The event receives its own shallow copy of the candidate list.
                re.setProtocols((Vector) ambigProts.clone());
              } else {
                if (!informed) {
                  informed = true;
                  String msg = "It was impossible to determine for some\n";
                  msg += "external events which protocols they belong to.\n\n";
                  msg += "For each of these events you will be asked to\n";
                  msg += "determine the appropriate set of protocols.";

                  Object[] options = {"OK"};
                  // The dialog blocks this thread until it is dismissed; its answer is not read.
                  int n = JOptionPane.showOptionDialog(null,
                                                       msg,
                                                       "",
                                                       JOptionPane.DEFAULT_OPTION,
                                                       JOptionPane.
                      INFORMATION_MESSAGE,
                      null,
                      options,
                      options[0]);

                }

                // let user choose protocols
                ATTask atTask = t.getAtTask();
                // The editor shows the task's transition so the user can see which event the
                // window is about.
                ATtransition atTransition = trans.getAtTransition();
                sys.editor.showTaskTransition(atTask, atTransition);

                // The window is given the candidate list and the event itself.
                pw = new ProtocolWindow(ambigProts, re);
                pw.show();

                // Waits by polling isDone every 10 ms, so events are settled one at a time. An
                // interrupted sleep is ignored and polling goes on.
                while (!pw.isDone()) {
                  try {
                    Thread.sleep(10);
                  } catch (Exception e) {}
                }
              }
            }
          }

          // Send events are handled even when the receive event went to the user, and a transition
          // may have several of them.
          sendEvents = trans.getSendEvents();
          if (sendEvents == null) continue;
          for (int l = 0; l < sendEvents.size(); l++) {
            se = (SendEvent) sendEvents.elementAt(l);

            ambigProts = ambiguous(t, trans, se);

            if (ambigProts != null) {
              if ((ambigProts.size() == 1) &&
                  ((se.getProtocols() == null) ||
                   (se.getProtocols().size() == 0))) {

                se.setProtocols((Vector) ambigProts.clone());
              } else {

                if (!informed) {
                  informed = true;
                  String msg = "It was impossible to determine for some\n";
                  msg += "external events which protocols they belong to.\n\n";
                  msg += "For each of these events you will be asked to\n";
                  msg += "determine the appropriate set of protocols.";

                  Object[] options = {"OK"};
                  int n = JOptionPane.showOptionDialog(null,
                                                       msg,
                                                       "",
                                                       JOptionPane.DEFAULT_OPTION,
                                                       JOptionPane.
                      INFORMATION_MESSAGE,
                      null,
                      options,
                      options[0]);

                }

                // let user choose protocols
                ATTask atTask = t.getAtTask();
                ATtransition atTransition = trans.getAtTransition();
                sys.editor.showTaskTransition(atTask, atTransition);
                // Same user path as for the receive event, with the send event passed to the
                // window.
                pw = new ProtocolWindow(ambigProts, se);
                pw.show();

                while (!pw.isDone()) {
                  try {
                    Thread.sleep(10);
                  } catch (Exception e) {}
                }
              }
            }
          }

        }
      }
    }
  }

  // Determine whether a Protocol is internal or external for a given agent, and
  // set its mode accordingly

  void getProtocolDecision(Agent a, Protocol p) {
    // Finds the roles owning the initiator and responder tasks by scanning every role's tasks. If
    // a task appears in several roles, the last role scanned wins.
    Vector roles = sys.roles;
    int choice = 0;
    Role initRole = null;
    Role respRole = null;

    Task init = p.getInitiator();
    Task resp = p.getResponder();
    for (int i = 0; i < roles.size(); i++) {
      Role r = (Role) roles.elementAt(i);
      Vector tasks = r.getTasks();
      if (tasks == null) continue;
      for (int j = 0; j < tasks.size(); j++) {
        Task t = (Task) tasks.elementAt(j);
        if (t.equals(init))
          initRole = r;
        if (t.equals(resp))
          respRole = r;
      }
    }

    // if both tasks belong to the same role, no decision is asked for
    if (initRole == respRole)
      return;

    // Reaching here means the two tasks lie in different roles, and the message names both roles
    // that agent a plays.
    String title = "Choose Protocol Mode";
    String msg = "Agent: " + a.getName() + " is playing both\n";
    msg += "Role: " + initRole.getName() + " and Role: " + respRole.getName() +
        ".\n";

    msg += "Choose the mode of Protocol: " + p.getName() +
        " in the design.\n\n";

    msg += "If the protocol is internal, all events that belong to\n";
    msg += "the protocol will become internal events.  \n";
    msg += "Otherwise, they will remain the same.";

    // The option order fixes the returned index: 0 is Internal and 1 is External. External is also
    // the preselected button.
    Object[] options = {"Internal", "External"};
    choice = JOptionPane.showOptionDialog(null,
                                          msg,
                                          title,
                                          JOptionPane.DEFAULT_OPTION,
                                          JOptionPane.QUESTION_MESSAGE,
                                          null,
                                          options,
                                          options[1]);

    // Only Internal changes anything, setting mode 1. Choosing External, or closing the dialog
    // (which returns -1), leaves the mode as it was.
    if (choice == 0)
      p.setMode(1);
  }

  /**
   * A null list counts as inconsistent. An empty list, or one whose protocols are all mode 1 or
   * all mode 2, does not. For example, modes {2, 2} give false and {1, 2} give true; modes other
   * than 1 and 2 are ignored.
   */
  boolean inconsistent(Vector protocols) {
    boolean external = false;
    boolean internal = false;

    if (protocols == null) return true;

    for (int i = 0; i < protocols.size(); i++) {
      Protocol p = (Protocol) protocols.elementAt(i);
      if (p.getMode() == 1)
        internal = true;
      if (p.getMode() == 2)
        external = true;
    }
    // a set of Protocols is inconsistent if it is both external and internal;
    if (external && internal)
      return true;
    else
      return false;
  }

  /**
   * Read-only check that follows the same agent, component and transition path as
   * checkProtocolCorrectness. It returns true at the first event whose protocol list mixes modes,
   * and false if none does. Its result controls the repair loop in run().
   */
  boolean protocolErrors() {
    Vector agents = sys.agents;

    // for every event in the system, check events in relation to protocols
    for (int i = 0; i < agents.size(); i++) {
      // Get agent
      Agent a = (Agent) agents.elementAt(i);

      Vector components = a.getComponents();
      if (components == null) continue;
      for (int j = 0; j < components.size(); j++) {
        // Get Component
        Component c = (Component) components.elementAt(j);

        // Get State Table
        StateTable st = c.getStateTable();

        Vector transitions = st.getTransitions();
        if (transitions == null) continue;
        for (int k = 0; k < transitions.size(); k++) {
          Transition t = (Transition) transitions.elementAt(k);

          // Handle receive event
          ReceiveEvent re = t.getReceiveEvent();
          Vector protocols;

          if (re != null) {
            protocols = re.getProtocols();
            if ((protocols != null) && (inconsistent(protocols))) {
              return true;
            }
          }

          // Handle Send Events
          Vector sendEvents = t.getSendEvents();
          if (sendEvents == null) continue;
          for (int l = 0; l < sendEvents.size(); l++) {
            SendEvent se = (SendEvent) sendEvents.elementAt(l);
            protocols = se.getProtocols();

            if ((protocols != null) && (inconsistent(protocols))) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Highlights the offending transition in the editor and shows the error. It then resets every
   * protocol of the event to external and undecided, so the next determineProtocols call asks
   * about each again.
   */
  void repair(ReceiveEvent re, Agent a, Component c, StateTable st,
              Transition t) {
    sys.editor.showComponentTransition(a.getAtAgent(),
                                       c.getAtComponent(),
                                       st.getAtStateTable(),
                                       t.getAtTransition());

    String msg = "The highlighted ReceiveEvent belongs to both\n";
    msg += "External as well as Internal Protocols.\n";
    msg += "This is an error, and you will be asked\n";
    msg += "to redefine the mode of these protocols.";

    Object[] options = {"OK"};
    int n = JOptionPane.showOptionDialog(null,
                                         msg,
                                         "Error",
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null,
                                         options,
                                         options[0]);

    // The mode lives on the Protocol object, so resetting it also affects every other event that
    // holds the same protocol.
    Vector protocols = re.getProtocols();
    for (int i = 0; i < protocols.size(); i++) {
      Protocol p = (Protocol) protocols.elementAt(i);
      p.setMode(2);
      p.setDecided(false);
    }
  }

  /**
   * Same as the receive version, but the send event's protocols are reset.
   */
  void repair(SendEvent se, Agent a, Component c, StateTable st, Transition t) {
    sys.editor.showComponentTransition(a.getAtAgent(),
                                       c.getAtComponent(),
                                       st.getAtStateTable(),
                                       t.getAtTransition());
    String msg = "The highlighted SendEvent belongs to both\n";
    msg += "External as well as Internal Protocols.\n";
    msg += "This is an error, and you will be asked\n";
    msg += "to redefine the mode of these protocols.";

    Object[] options = {"OK"};
    int n = JOptionPane.showOptionDialog(null,
                                         msg,
                                         "Error",
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null,
                                         options,
                                         options[0]);
    Vector protocols = se.getProtocols();
    for (int i = 0; i < protocols.size(); i++) {
      Protocol p = (Protocol) protocols.elementAt(i);
      p.setMode(2);
      p.setDecided(false);
    }

  }

  /**
   * Synchronized on this Stage1 object. Events are tied to protocols after Transform3 and before
   * Transform4, and modes are settled after Transform7 and before Transform8.
   */
  public synchronized void run() {
    // Call transforms.

    new Transform1(sys);
    new Transform2(sys);
    new Transform3(sys);

    // execute External Events to Protocols transformation
    eventsToProtocols();

    new Transform4(sys);
    new Transform5(sys);
    new Transform6(sys);
    new Transform7(sys);


    // ...determine protocol internality/externality decisions...
    determineProtocols();

    // ...and error checking for protocols
    while (protocolErrors()) {
      // Each pass repairs every mixed event and then asks again about the reset protocols. The
      // loop ends only once the user's answers leave no event mixing internal and external
      // protocols.
      checkProtocolCorrectness();
      determineProtocols();
    }

    new Transform8(sys);

    // Debug output is printed before the done flag is set.
    if (debug) {
      System.out.println();
      System.out.println("After phase 1: ");
      sys.show();
    }
    // Set last, after Transform8, so any code reading this flag sees the finished phase.
    sys.phaseOneDone = true;
  }
}
