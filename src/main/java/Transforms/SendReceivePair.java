package Transforms;

/*
 * 
 * class used for passing around a send receive pair
 *
 */
public class SendReceivePair {
	/**
	 * Either field may be null after the no-argument constructor.
	 */
	SendEvent se;
	ReceiveEvent re;
	
	public SendReceivePair() {		
	}
	
	public SendReceivePair(SendEvent s, ReceiveEvent r) {
		se = s;
		re = r;
	}

}
