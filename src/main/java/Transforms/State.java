package Transforms;

import java.util.Vector;

import system.ATstate;
import system.ATtableElement;

/**
 * A state of a state table: wraps an ATstate, ATstartState or ATendState.
 */
public class State {

	/**
	 * The element is null after the name-only constructor until setElement; copy needs it set.
	 */
	private ATtableElement element = null;
	private String name = null;
	private Vector actions = null;
	private Vector conversations = null;
	private TSystem sys = null;

	public State(ATtableElement e, Vector convs, TSystem tSys) {
		element = e;
		name = e.getName();
		conversations = convs;
		sys = tSys;
	}

	/**
	 * The element is set later with setElement.
	 */
	public State(String n, TSystem tSys) {
		name = n;
		sys = tSys;
	}

	/**
	 * Writes the actions back to the ATstate as strings, so the element's action list becomes
	 * exactly these actions.
	 */
	public void addATActions() {
		// When actions is null, getActions was never called and the element's actions are left as
		// they are.
		if (actions != null && element instanceof ATstate) {
			Vector acts = new Vector();
			for (int i = 0; i < actions.size(); i++) {
				Action a = (Action)actions.elementAt(i);
				acts.add(a.toString());
			}
			((ATstate)element).setActions(acts);
		}
	}

	/**
	 * Copies a State: a new ATstate with its own key, the same name, place and actions.
	 * @return State
	 */
	public State copy() {
		// The copy gets a fresh key from the model, so it never shares a key with the original.
		ATstate newState = new ATstate(sys.version, sys.atSys.getNextKey());
		newState.setName(name);
		int[] c = element.getGrfx().getCoords();
		newState.setCoordinates(c[0], c[1], c[2], c[3]);
		Vector acts = getActions();
		for (int i = 0; i < acts.size(); i++) {
			Action a = (Action)acts.elementAt(i);
			newState.setAction(a.toString());
		}
		Vector convs = null;
		if (conversations != null) {
			// The clone is shallow, with its own Vector over the same Conversation objects.
			convs = (Vector)conversations.clone();
		}
		return new State(newState, convs, sys);
	}

	/**
	 * Returns the actions of the state as Actions; the Vector is kept, so changes to it stay with
	 * this State until addATActions writes them back.
	 * @return Vector
	 */
	public Vector getActions() {
		// The actions are loaded once, so changes made to the element's actions afterwards are not
		// seen here.
		if (actions == null) {
			actions = new Vector();
			Vector atActions = null;
			if (element != null) {
				atActions = element.getActions();
			}
			if (atActions != null) {
				for (int i = 0; i < atActions.size(); i++) {
					// an empty action string gives null
					Action a = Action.translateIn((String)atActions.elementAt(i));
					if (a != null) {
						actions.add(a);
					}
				}
			}
		}
		return actions;
	}

	public Vector getConversations() {
		return conversations;
	}

	public ATtableElement getElement() {
		return element;
	}

	public String getName() {
		return name;
	}

	/**
	 * A null argument counts as having all conversations; otherwise every one of convs must be a
	 * conversation of this State.
	 */
	public boolean hasAllConversations(Vector convs) {
		if (convs == null) {
			return true;
		} else if (conversations == null) {
			return false;
		} else {
			for (int i = 0; i < convs.size(); i++) {
				Conversation conv = (Conversation)convs.elementAt(i);
				// contains matches with equals.
				if (!(conversations.contains(conv))) {
					return false;
				}
			}
			return true;
		}
	}

	public void setConversations(Vector newConversations) {
		conversations = newConversations;
	}

	public void setElement(ATtableElement newElement) {
		element = newElement;
	}
}
