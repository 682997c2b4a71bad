/*
 * Represents a named event with an optional list of Parameter objects and compares events at two
 * strengths: corresponds checks the name and the parameter count, while equals also checks
 * parameter names position by position. A null parameter list counts as zero parameters in both
 * checks, but toString and show print parentheses only when the list is not null.
 */
package Transforms;

import java.util.Vector;

public class Event {
    private String name = null;
    /**
     * Holds Parameter elements; the casts below throw ClassCastException for anything else.
     */
    private Vector parameters = null;

    public Event(String eventName) {
        name = eventName;
    }

    public Event(String eventName, Vector newParameters) {
        name = eventName;
        parameters = newParameters;
    }

    public Event copy() {
        if (parameters != null) {
            // Vector.clone is shallow, so the copy gets its own list but shares the Parameter
            // objects with this event.
            return new Event(name, (Vector) parameters.clone());
        }
        else return new Event(name);
    }

    // compares only the name and the number of parameters

    public boolean corresponds(Event other) {
        // Example: send(a, b) and send(x, y) correspond, since both are named send with two
        // parameters; send(a) does not. A null other or a null name throws NullPointerException.
        if (!name.equals(other.name)) {
            return false;
        }
        else {
            int paramCount = 0;
            int otherParamCount = 0;
            if (parameters != null) {
                paramCount = parameters.size();
            }
            if (other.parameters != null) {
                otherParamCount = other.parameters.size();
            }
            if (paramCount != otherParamCount) {
                return false;
            }
        }
        return true;
    }

    // we assume that parameters are not renamed.

    public boolean equals(Event other) {
        if (!name.equals(other.name)) {
            return false;
        }
        else {
            int paramCount = 0;
            int otherParamCount = 0;
            if (parameters != null) {
                paramCount = parameters.size();
            }
            if (other.parameters != null) {
                otherParamCount = other.parameters.size();
            }
            if (paramCount != otherParamCount) {
                return false;
            }
            for (int i = 0; i < paramCount; i++) {
                Parameter param1 = (Parameter) parameters.elementAt(i);
                Parameter param2 = (Parameter) other.parameters.elementAt(i);
                if (!param1.getName().equals(param2.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public Vector getParameters() {
        return parameters;
    }

    /**
     * Matches by name only, so a different Parameter object with the same name counts as present;
     * a null list gives false.
     */
    public boolean hasParameter(Parameter param) {
        if (parameters != null) {
            for (int i = 0; i < parameters.size(); i++) {
                Parameter p2 = (Parameter) parameters.elementAt(i);
                if (p2.getName().equals(param.getName())) {
                    return true;
                }
            }
            return false;
        }
        else {
            return false;
        }
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setParameters(Vector newParameters) {
        parameters = newParameters;
    }

    public void show() {
        System.out.print(name);
        if (parameters != null) {
            System.out.print("(");
            for (int i = 0; i < parameters.size(); i++) {
                Parameter param = (Parameter) parameters.elementAt(i);
                System.out.print(param.getName());
                if ((i + 1) < parameters.size()) {
                    System.out.print(", ");
                }
            }
            System.out.print(")");
        }
    }

    /**
     * Example: name send with parameters a and b gives "send(a, b)"; an empty list gives "send()"
     * and a null list just "send".
     */
    public String toString() {
        String e = "";

        e += name;
        if (parameters != null) {
            e += "(";
            for (int i = 0; i < parameters.size(); i++) {
                Parameter p = (Parameter) parameters.elementAt(i);
                e += p.getName();
                if ((i + 1) < parameters.size()) {
                    e += ", ";
                }
            }
            e += ")";

        }
        return e;
    }
}
