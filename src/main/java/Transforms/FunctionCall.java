/*
 * Represents a function call as a name plus a Vector of Parameter objects, and translateIn parses
 * one from text. Unlike Event, its show and toString always print the parentheses, even when the
 * list is null.
 */
package Transforms;

import java.util.StringTokenizer;
import java.util.Vector;

public class FunctionCall {
    private String name = null;
    private Vector parameters = null;

    public FunctionCall(String functionName) {
        name = functionName;
    }

    public FunctionCall(String functionName, Vector newParameters) {
        name = functionName;
        parameters = newParameters;
    }

    /**
     * The cloned Vector is shallow, so the copy shares its Parameter objects with this call.
     */
    public FunctionCall copy() {
        if (parameters != null) {
            return new FunctionCall(name, (Vector) parameters.clone());
        }
        else {
            return new FunctionCall(name, null);
        }
    }

    public String getName() {
        return name;
    }

    public Vector getParameters() {
        return parameters;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setParameters(Vector newParameters) {
        parameters = newParameters;
    }

    public void show() {
        System.out.print(name);
        System.out.print("(");
        if (parameters != null) {
            for (int i = 0; i < parameters.size(); i++) {
                Parameter param = (Parameter) parameters.elementAt(i);
                System.out.print(param.getName());
                if ((i + 1) < parameters.size()) {
                    System.out.print(", ");
                }
            }
        }
        // println ends the line here, while Event.show leaves the output on the same line.
        System.out.println(")");
    }

    public String toString() {
        String function = "";
        function += name;
        function += "(";

        if (parameters != null) {
            for (int i = 0; i < parameters.size(); i++) {
                Parameter param = (Parameter) parameters.elementAt(i);
                function += param.getName();
                if ((i + 1) < parameters.size()) {
                    function += ", ";
                }
            }
        }
        function += ")";

        return function;
    }

    /**
     * Splits on parentheses, commas and spaces, so the first token becomes the name and every
     * later token a Parameter. Example: "f(a, b)" gives f with a and b; "f" gives f with an empty
     * list; "f(g(x))" flattens to f with g and x. Text made only of delimiters, or empty text,
     * yields null.
     */
    public static FunctionCall translateIn(String text) {

        StringTokenizer tokenizer = new StringTokenizer(text, "(), ");
        if (tokenizer.countTokens() == 0) {
            return null;
        }
        String name = tokenizer.nextToken();
        Vector parameters = new Vector();
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            Parameter parameter = new Parameter(token);
            parameters.add(parameter);
        }
        FunctionCall function = new FunctionCall(name, parameters);
        return function;
    }


}
