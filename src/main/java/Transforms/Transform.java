package Transforms;

/**
 * The base of every transformation. Each subclass works on a TSystem given to its constructor and
 * has its own static applicable(Object, Object).
 */
public abstract class Transform {

	/**
	 * Package-private, so only classes in the Transforms package can read or set it.
	 */
	boolean debug = false;

	// why the transformation was applied
	private String rationale = null;

	public Transform() {
	}

	/**
	 * Only stored here; nothing in this class reads the rationale back.
	 */
	public void setRationale(String newRationale) {
		rationale = newRationale;
	}

	public abstract void execute(Object params);

	public abstract void replay(Object top);

	public abstract void unDo(Object params);
}
