/*
 * Records a protocol between an initiator task and a responder task, with its mode and, once
 * chosen, the component on each side. The first constructor takes the name and mode from an
 * ATProtocol, mapping external() to external (2) and anything else to internal (1). The two-task
 * constructor leaves name and atProtocol null and mode at 0, which matches neither constant.
 * initComp, respComp and decided start null or false and change only through the setters.
 */
package Transforms;

import system.ATProtocol;

public class Protocol {
    private ATProtocol atProtocol = null;
    private String name = null;
    private int mode = 0;


    private Task initiator = null;
    private Task responder = null;

    private Component initComp = null;
    private Component respComp = null;
    /**
     * Starts false; this class changes it only through setDecided.
     */
    private boolean decided = false;
    public static final int internal = 1;
    public static final int external = 2;

    public Protocol(ATProtocol protocol, Task initiatorTask, Task responderTask) {
        name = protocol.getName();
        initiator = initiatorTask;
        responder = responderTask;
        atProtocol = protocol;
        if (protocol.external()) {
            mode = external;
        }
        else {
            mode = internal;
        }
    }

    public Protocol(Task initiatorTask, Task responderTask) {
        initiator = initiatorTask;
        responder = responderTask;
    }

    public ATProtocol getAtProtocol() {
        return atProtocol;
    }

    public static final int getExternal() {
        return external;
    }

    public Component getInitComp() {
        return initComp;
    }

    public Task getInitiator() {
        return initiator;
    }

    public static final int getInternal() {
        return internal;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public Component getRespComp() {
        return respComp;
    }

    public Task getResponder() {
        return responder;
    }

    public boolean isDecided() {
        return decided;
    }

    public void setAtProtocol(ATProtocol newAtProtocol) {
        atProtocol = newAtProtocol;
    }

    public void setDecided(boolean newDecided) {
        decided = newDecided;
    }

    public void setInitComp(Component newInitComp) {
        initComp = newInitComp;
    }

    public void setInitiator(Task newInitiator) {
        initiator = newInitiator;
    }

    public void setMode(int newMode) {
        mode = newMode;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setRespComp(Component newRespComp) {
        respComp = newRespComp;
    }

    public void setResponder(Task newResponder) {
        responder = newResponder;
    }

    public void show() {
        System.out.println();
        System.out.println("Protocol: " + name);
        // Throws NullPointerException if either task is null; a mode of 0 prints no mode line at
        // all.
        System.out.println("initiator: " + initiator.getName());
        System.out.println("responder: " + responder.getName());
        if (mode == internal) {
            System.out.println("mode: internal");
        }
        if (mode == external) {
            System.out.println("mode: external");
        }
        if (initComp != null) {
            System.out.println("initComp: " + initComp.getName());
        }
        if (respComp != null) {
            System.out.println("respComp: " + respComp.getName());
        }
    }

    public String toString() {
        String s = name;
        // Components are shown only when both are set. Example: protocol P with components A and B
        // gives "P [A, B]"; with only one set, just "P".
        if ((initComp != null) && (respComp != null)) {
            s += " [" + initComp.getName() + ", " + respComp.getName() + "]";
        }

        return s;
    }
}
