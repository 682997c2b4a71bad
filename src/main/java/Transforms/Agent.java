/*
 * Wraps an ATagent with the roles, components and conversations that the transforms work on. It
 * copies the agent's name when constructed and prints a readable summary through show.
 */
package Transforms;

import java.util.Vector;

import system.ATagent;

/**
 * An agent with its roles, components and conversations
 */
public class Agent {

    private ATagent atAgent = null;
    private String name = null;
    private Vector roles = null;
    /**
     * Holds Component objects and stays null until setComponents is called; while null, show
     * prints no components.
     */
    private Vector components = null;
    private Vector conversations = null;

    /**
     * ag must not be null because its name is read at once; roles, components and conversations
     * start as null.
     */
    public Agent(ATagent ag) {

        name = ag.getName();
        atAgent = ag;
    }

    public Agent(ATagent ag, Vector newRoles) {

        name = ag.getName();
        roles = newRoles;
        atAgent = ag;
    }

    // returns the corresponding atAgent
    public ATagent getAtAgent() {
        return atAgent;
    }

    public Vector getComponents() {
        return components;
    }

    public Vector getConversations() {
        return conversations;
    }

    public String getName() {
        return name;
    }

    public Vector getRoles() {
        return roles;
    }

    /**
     * Replaces only the wrapped agent; name keeps its earlier value unless setName is also called.
     */
    public void setAtAgent(ATagent newAtAgent) {
        atAgent = newAtAgent;
    }

    public void setComponents(Vector newComponents) {
        components = newComponents;
    }

    public void setConversations(Vector newConversations) {
        conversations = newConversations;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setRoles(Vector newRoles) {
        roles = newRoles;
    }

    public void show() {
        System.out.println("Agent: " + name);
        System.out.print("Roles: ");
        if (roles != null) {
            for (int i = 0; i < roles.size(); i++) {
                Role r = (Role) roles.elementAt(i);
                System.out.print(r.getName());
                // Adds a separator only between names, so roles A and B print as "A, B".
                if (i + 1 < roles.size()) {
                    System.out.print(", ");
                }
            }
        }
        System.out.println();
        System.out.println("Components:");
        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                Component c = (Component) components.elementAt(i);
                System.out.println();
                c.show();
            }
        }
    }
}
