package Transforms;

import java.util.Vector;

import system.ATRole;

/*
 * A role has a name and a list of tasks
 *
 */
public class Role {
	
	// pointer back to the ATRole
	private ATRole atRole = null;
	/**
	 * Keeps a copy of the ATRole name taken when the object is built. A later setName here does
	 * not change atRole.
	 */
	private String name = null;
	private Vector tasks = null;
	
	/**
	 * Leaves tasks as null, and show() checks for that.
	 */
	public Role(ATRole r) {
		name = r.getName();
		atRole = r;
	}

	public Role(ATRole r, Vector t) {
		name = r.getName();
		tasks = t;
		atRole = r;
	}

	/**
	 * @return Returns the atRole.
	 */
	public ATRole getAtRole() {
		return atRole;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the tasks.
	 */
	public Vector getTasks() {
		return tasks;
	}

	/**
	 * @param newAtRole
	 *            The atRole to set.
	 */
	public void setAtRole(ATRole newAtRole) {
		atRole = newAtRole;
	}

	/**
	 * @param newName
	 *            The name to set.
	 */
	public void setName(String newName) {
		name = newName;
	}

	/**
	 * @param newTasks
	 *            The tasks to set.
	 */
	public void setTasks(Vector newTasks) {
		tasks = newTasks;
	}

	/**
	 * displays a trace of the Role
	 */
	public void show() {
		System.out.println("");
		System.out.println("Showing Role: " + name);
		System.out.println("Tasks:");
		if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				Task t = (Task) tasks.elementAt(i);
				System.out.println("");
				t.show();
			}
		}
	}
}
