package Transforms;

import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATstate;
import system.ATstatetable;
import system.ATtableElement;
import system.ATtransition;

/**
 * Transform 7: for agents without a transient component, adds a checkComps
 * state to the AgentComponent that periodically checks for active components
 * and ends the agent when none are active.
 */
public class ACTransform7 extends Transform {
    TSystem currentSys = null;
    TSystem beforeSys = null;
    TSystem sys = null;
   

    public ACTransform7(TSystem t) {
        
        // Execute works on its own copy, so the caller's system is left untouched until currentSys
        // is switched over at the end.
        sys = t.copy();
        currentSys = t;
        // A second, separate copy is kept as the snapshot that unDo restores.
        beforeSys = t.copy();
        setRationale("");
        // The constructor applies the transform at once whenever the system has roles and tasks.
        if (applicable(sys, null))
            execute(null);
    }

    /**
     * Returns true if the target is a TSystem with roles and tasks.
     * Otherwise, return false
     */
    public static boolean applicable(Object target, Object params) {
        if (target instanceof TSystem) {
            TSystem t = (TSystem) target;
            if (t.roles != null && t.tasks != null) {
                return true;
            }
            return false;
        } else
            return false;
    }

    /*
     * for every agent without a transient component insert the extra
     * machinery for checking persistent components
     */
    public void execute(Object params) {

        Vector agents = sys.agents;
        // make the modification in the AgentComponent
        for (int i = 0; i < agents.size(); i++) {
            Agent ag = (Agent) agents.elementAt(i);

            // Only agents with no transient component get the periodic check;
            // hasTransientComponent also returns false when the agent has no components.
            if (!hasTransientComponent(ag)) {

                ATagent atAgent = ag.getAtAgent();
                ATarchitecture atArch = atAgent.getArchitecture();
                // get the AgentComponent of agent ag
                ATagentComponent atagentComponent = atArch.findComponentbyname("AgentComponent");
                ATstatetable atStateTable = atagentComponent.getStateTable();
                // get the idle, StartPersistentComps and the end state
                ATtableElement atIdle = atStateTable.findStatebyname("idle");
                ATtableElement atStartPersistentComps = atStateTable.findStatebyname("startPersistentComps");
                ATtableElement atEndState = atStateTable.findStatebyname("EndState");

                // add the checkComps state
                ATstate atState = new ATstate(sys.version, sys.atSys.getNextKey());
                atState.setName("checkComps");
                // The first empty action is replaced by the next call.
                atState.setAction("");
                atState.setAction("active=checkActiveComps");
                atState.setCoordinates(100, 200, 10, 10);
                atStateTable.addState(atState);

                // the transition from StartPersistentComps to idle
                ATtransition atTransition = new ATtransition(sys.version, sys.atSys.getNextKey());
                // Arming the timer here makes the later timeout(t) guard on idle meaningful.
                atTransition.addAction("t=setTimer(time)");
                atTransition.setGuardCondition("started");
                atTransition.setCoordinates(atStartPersistentComps, atIdle);
                atStateTable.addTransition(atTransition);

                // the transition from idle to checkComps
                ATtransition atTransition1 = new ATtransition(sys.version, sys.atSys.getNextKey());
                atTransition1.setGuardCondition("timeout(t)");
                atTransition1.setCoordinates(atIdle, atState);
                atStateTable.addTransition(atTransition1);

                // the transition from checkComps to idle (has active comps)
                ATtransition atTransition2 = new ATtransition(sys.version, sys.atSys.getNextKey());
                // The timer is re-armed on every cycle that finds active components, so checking
                // repeats until none remain.
                atTransition2.addAction("t=setTimer(time)");
                atTransition2.setGuardCondition("active");
                atTransition2.setCoordinates(atState, atIdle);
                atStateTable.addTransition(atTransition2);

                // the transition from checkComps to EndState (no active comps)
                ATtransition atTransition3 = new ATtransition(sys.version, sys.atSys.getNextKey());
                // This guard is the exact complement of the one on atTransition2, so exactly one
                // branch leaves checkComps.
                atTransition3.setGuardCondition("NOT active");
                atTransition3.setCoordinates(atState, atEndState);
                atStateTable.addTransition(atTransition3);

                atagentComponent.setStateTable(atStateTable);

            }
        }
        currentSys = sys;

    }

    /*
     * Check if the agent has a transient component
     */
    public boolean hasTransientComponent(Agent a) {
        Vector components = a.getComponents();
        Vector vecTransitions = new Vector();

        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                Component c = (Component) components.elementAt(i);
                if (!c.getName().equals("AgentComponent")) {
                    StateTable st = c.getStateTable();
                    if (st != null) {
                        // The transitions of the previous component stay in the vector when this
                        // component has no state table, so they are scanned again.
                        vecTransitions = st.getTransitions();
                    }
                    if (vecTransitions != null) {
                        for (int k = 0; k < vecTransitions.size(); k++) {
                            Transition t = (Transition) vecTransitions.elementAt(k);
                            // A transient component is one whose StartState is left by a
                            // transition that waits on a receive or receive event.
                            if (t.getFromName().equals("StartState")
                                    && (t.getReceiveEvent() != null || t.getReceive() != null)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    // Doesn't change anything

    public void replay(Object top) {
    }

    public void unDo(Object params)
    {
        // The earlier copy is restored; sys, as modified by execute, is left as it is.
        currentSys = beforeSys;

    }
}
