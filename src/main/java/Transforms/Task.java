package Transforms;

import system.ATTask;

/**
 * A task of a role, with its state table.
 */
public class Task {

	// pointer back to the ATTask
	private ATTask atTask = null;
	private String name = null;
	private StateTable stateTable = null;

	public Task(ATTask t, StateTable st) {
		// The name is read once here, so a later rename of the ATTask is not seen.
		name = t.getName();
		atTask = t;
		stateTable = st;
	}

	public ATTask getAtTask() {
		return atTask;
	}

	public String getName() {
		return name;
	}

	public StateTable getStateTable() {
		return stateTable;
	}

	/**
	 * displays a trace of the Task
	 */
	public void show() {
		System.out.println("Task: " + name);
		// A Task without a state table shows only its name.
		if (stateTable != null) {
			stateTable.show();
		}
	}
}
