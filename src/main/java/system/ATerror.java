/*
 * Holds one analysis finding, either DEADLOCK or PROGRESS, together with the names of the
 * conversation, participant, current state and state transition it concerns. The constructor sets
 * every value, and they are exposed only through getters.
 */
package system;

public class ATerror {
	public static final int DEADLOCK = 0;
	public static final int PROGRESS = 1;

	private int Type=DEADLOCK;
	private String ConvName=null;
	private String PartcipantName=null;
	private String CurrentState=null;
	private String StateTransition=null;

	public ATerror(int tType, String tConvName, String tPartcipantName, String tCurrentState, String tStateTransition) {	
		Type = tType;
		ConvName=tConvName;
		PartcipantName=tPartcipantName;
		CurrentState=tCurrentState;
		StateTransition=tStateTransition;
	}

	public String getConvName() {
		return ConvName;
	}

	public String getCurrentState() {
		return CurrentState;
	}

	public String getParticipantName() {
		return PartcipantName;
	}

	public String getStateTransition() {
		return StateTransition;
	}

	public int getType() {
		return Type;
	}
}
