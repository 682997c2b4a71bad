package Editor;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * List selection model that holds at most one index and reports each new index to
 * updateSingleSelection once the selection has changed. A cleared selection (-1) is not reported.
 */
public class SingleSelectionModel extends DefaultListSelectionModel {
	/**
	 * The last index reported, or -1 when nothing is selected.
	 */
	private int index = -1;

public SingleSelectionModel() {
	super();
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
}
/**
 * Every selection change passes here; listeners are told first, then a changed index is reported.
 */
protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
	super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
	int oldIndex = index;
	// In single selection mode the minimum index is the selected one, or -1 when cleared.
	// Reselecting after a clear is therefore reported again, with oldIndex -1.
	index = getMinSelectionIndex();
	if (index != oldIndex && index != -1)
		updateSingleSelection(oldIndex, index);
}
/**
 * Called with the previous and the new selected index; subclasses act on the new selection.
 */
public void updateSingleSelection(int oldIndex, int newIndex) {
}
}
