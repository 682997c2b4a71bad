package Transforms;

import java.util.Enumeration;
import java.util.Vector;

import Editor.ATeditor;
import system.ATProtocol;
import system.ATRole;
import system.ATTask;
import system.ATagent;
import system.ATagentComponent;
import system.ATconversation;
import system.ATsystem;

/**
 * The design the transformations work on: wrappers over the roles, tasks, protocols and agents of
 * an ATsystem, and the conversations the transformations make.
 */
public class TSystem {

	public ATsystem atSys = null;
	public double version = 0;
	public Vector roles = null;
	public Vector tasks = null;
	public Vector protocols = null;
	public Vector agents = null;
	public Vector conversations = null;
	public ATeditor editor = null;

	// the stages poll these from their own threads
	public volatile boolean phaseOneStarted = false;
	public volatile boolean phaseOneDone = false;
	public volatile boolean phaseTwoStarted = false;
	public volatile boolean phaseTwoDone = false;

	// the last number used for a conversation name
	private int convNum = 0;

	/**
	 * Wraps the model's own objects: a Task per ATTask, a Role per ATRole with the same Tasks, a
	 * Protocol per ATProtocol, an Agent per ATagent with its Roles and a Component per component
	 * of its architecture.
	 */
	public TSystem(ATsystem s, ATeditor e) {
		atSys = s;
		version = s.getVersion();
		editor = e;
		roles = new Vector();
		tasks = new Vector();
		protocols = new Vector();
		agents = new Vector();
		conversations = new Vector();

		// Tasks are wrapped first because roles and protocols look them up with findTask. Roles
		// come before agents, which match them by getAtRole.
		Enumeration en = s.returnTasks();
		while (en.hasMoreElements()) {
			ATTask atTask = (ATTask)en.nextElement();
			tasks.add(new Task(atTask, new StateTable(atTask.getStateTable(), this)));
		}
		en = s.returnRoles();
		while (en.hasMoreElements()) {
			ATRole atRole = (ATRole)en.nextElement();
			Vector roleTasks = new Vector();
			Vector atTasks = atRole.getTasks();
			for (int i = 0; i < atTasks.size(); i++) {
				// findTask gives null for a task not in returnTasks, and that null is kept in the
				// list.
				roleTasks.add(findTask((ATTask)atTasks.elementAt(i)));
			}
			roles.add(new Role(atRole, roleTasks));
		}
		en = s.returnProtocols();
		while (en.hasMoreElements()) {
			ATProtocol atProtocol = (ATProtocol)en.nextElement();
			protocols.add(new Protocol(atProtocol, findTask(atProtocol.getInitiator()), findTask(atProtocol.getResponder())));
		}
		en = s.returnAgents();
		while (en.hasMoreElements()) {
			ATagent atAgent = (ATagent)en.nextElement();
			Vector agentRoles = new Vector();
			Vector atRoles = atAgent.getRoles();
			if (atRoles != null) {
				for (int i = 0; i < atRoles.size(); i++) {
					ATRole atRole = (ATRole)atRoles.elementAt(i);
					for (int j = 0; j < roles.size(); j++) {
						Role r = (Role)roles.elementAt(j);
						// Matched by identity; an ATRole not found among roles is skipped.
						if (r.getAtRole() == atRole) {
							agentRoles.add(r);
						}
					}
				}
			}
			Agent a = new Agent(atAgent, agentRoles);
			Vector components = new Vector();
			Enumeration comps = atAgent.returnComponents();
			while (comps != null && comps.hasMoreElements()) {
				ATagentComponent atComp = (ATagentComponent)comps.nextElement();
				// Each Component is given its Agent, so the Agent is made before its components.
				Component c = new Component(atComp.getName(), new StateTable(atComp.getStateTable(), this), a);
				c.setAtComponent(atComp);
				components.add(c);
			}
			a.setComponents(components);
			agents.add(a);
		}
	}

	// for copy()
	private TSystem() {
	}

	/**
	 * A copy with its own Vectors over the same Roles, Tasks, Protocols, Agents and Conversations.
	 * @return TSystem
	 */
	public TSystem copy() {
		// Adding to or removing from the copy's Vectors leaves this system alone, but changes to
		// the shared objects show in both. convNum is copied so new names carry on from the same
		// count.
		TSystem t = new TSystem();
		t.atSys = atSys;
		t.version = version;
		t.editor = editor;
		t.roles = (Vector)roles.clone();
		t.tasks = (Vector)tasks.clone();
		t.protocols = (Vector)protocols.clone();
		t.agents = (Vector)agents.clone();
		t.conversations = (Vector)conversations.clone();
		t.phaseOneStarted = phaseOneStarted;
		t.phaseOneDone = phaseOneDone;
		t.phaseTwoStarted = phaseTwoStarted;
		t.phaseTwoDone = phaseTwoDone;
		t.convNum = convNum;
		return t;
	}

	// the Task wrapping the given ATTask
	Task findTask(ATTask atTask) {
		for (int i = 0; i < tasks.size(); i++) {
			Task t = (Task)tasks.elementAt(i);
			if (t.getAtTask() == atTask) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Returns a new base name for a conversation on each call; it has no '-' and no conversation
	 * of the model or of this system begins with it.
	 * @return String
	 */
	public String getConvName() {
		String name;
		do {
			// nameUsed also blocks "conv2" when a "conv2-1" exists. "conv10" does not block
			// "conv1", because the test is for the exact name or the name plus "-".
			convNum++;
			name = "conv" + convNum;
		} while (nameUsed(name));
		return name;
	}

	/**
	 * Returns c + "-" + n, with the smallest n from 1 that no conversation has.
	 * @return String
	 */
	public String getNewConversationName(String c) {
		// With "conv3-1" and "conv3-2" taken, this gives "conv3-3".
		int n = 1;
		while (nameUsed(c + "-" + n)) {
			n++;
		}
		return c + "-" + n;
	}

	// true if a conversation of the model or of this system is named name or name-...
	boolean nameUsed(String name) {
		// The list is rebuilt on each call, so conversations added since are counted.
		Vector names = new Vector();
		for (int i = 0; i < conversations.size(); i++) {
			names.add(((Conversation)conversations.elementAt(i)).getName());
		}
		Enumeration en = atSys.returnConvs();
		while (en != null && en.hasMoreElements()) {
			names.add(((ATconversation)en.nextElement()).getName());
		}
		for (int i = 0; i < names.size(); i++) {
			String n = (String)names.elementAt(i);
			// Conversations without a name are skipped.
			if (n != null && (n.equals(name) || n.startsWith(name + "-"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when every role is played by some agent.
	 */
	public boolean rolesCovered() {
		for (int i = 0; i < roles.size(); i++) {
			Role r = (Role)roles.elementAt(i);
			boolean played = false;
			for (int j = 0; j < agents.size(); j++) {
				Agent a = (Agent)agents.elementAt(j);
				if (a.getRoles() != null && a.getRoles().contains(r)) {
					played = true;
				}
			}
			// With no roles the result is true.
			if (!played) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when no two tasks share a name.
	 */
	public boolean noDuplicateTasks() {
		for (int i = 0; i < tasks.size(); i++) {
			Task t = (Task)tasks.elementAt(i);
			// Each pair is compared once, from i+1 on.
			for (int j = i + 1; j < tasks.size(); j++) {
				Task t2 = (Task)tasks.elementAt(j);
				if (t.getName().equals(t2.getName())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows the system (for debugging).
	 */
	public void show() {
		for (int i = 0; i < roles.size(); i++) {
			((Role)roles.elementAt(i)).show();
		}
		for (int i = 0; i < protocols.size(); i++) {
			((Protocol)protocols.elementAt(i)).show();
		}
		for (int i = 0; i < agents.size(); i++) {
			System.out.println();
			((Agent)agents.elementAt(i)).show();
		}
		for (int i = 0; i < conversations.size(); i++) {
			Conversation conv = (Conversation)conversations.elementAt(i);
			System.out.println();
			System.out.println("Conversation: " + conv.getName());
		}
	}
}
