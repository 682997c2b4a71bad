/*
 * Wraps a parameter name; isPrepended reports whether the name begins with "parent.", and a null
 * name gives false.
 */
package Transforms;

public class Parameter {
    private String name = null;

    public Parameter(String paramName) {
        name = paramName;
    }

    public String getName() {
        return name;
    }

    public boolean isPrepended() {
        if ((name != null) && (name.startsWith("parent."))) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setName(String newName) {
        name = newName;
    }

    public String toString() {
        return name;
    }
}
