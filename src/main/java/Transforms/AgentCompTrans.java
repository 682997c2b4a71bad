package Transforms;

/**
 * Holds an agent, one of its components, the component's state table and a
 * transition, together with a sending event se and a receiving event re
 */
public class AgentCompTrans {
	/**
	 * Both constructors leave se and re null; they can only be set through the setters.
	 */
	private Agent agent  = null;
	private Component component = null;
	private StateTable stateTable = null;
	private Transition transition = null;
	private SendEvent se=null;
   private ReceiveEvent re=null;
	public AgentCompTrans() {
	}

	/**
	 * This constructor stores its arguments as given, without null checks.
	 */
	public AgentCompTrans(Agent a, Component c, StateTable st,
			Transition t) {
		agent = a;
		component = c;
		stateTable = st;
		transition = t;

	}

	public Agent getAgent() {
		return agent;
	}

	public Component getComponent() {
		return component;
	}

	public ReceiveEvent getRe() {
		return re;
	}

	public SendEvent getSe() {
		return se;
	}

	public StateTable getStateTable() {
		return stateTable;
	}

	public Transition getTransition() {
		return transition;
	}

	public void setAgent(Agent newAgent) {
		agent = newAgent;
	}

	public void setComponent(Component newComponent) {
		component = newComponent;
	}

	public void setRe(ReceiveEvent newRe) {
		re = newRe;
	}

	public void setSe(SendEvent newSe) {
		se = newSe;
	}

	public void setStateTable(StateTable newStateTable) {
		stateTable = newStateTable;
	}

	public void setTransition(Transition newTransition) {
		transition = newTransition;
	}

}
