/*
 * Shows a use case list, the selected use case's sequence diagrams and an editable description,
 * and hands the chosen diagram to a SeqDiagPanel for display. Choosing a row in JList1 fills
 * JList2 and the text area, and choosing a row in JList2 sends that diagram to the SeqDiagPanel;
 * both go through custom selection models. Rows map to objects by position, so list row i is
 * always element i of UseCases or of the use case's getSeqDiags(). A single AWT popup is emptied
 * and refilled before each show, and its menu items call back into actionPerformed to open
 * property dialogs. Only the SeqDiagPanel constructor builds the components and listeners that the
 * other methods rely on.
 */
package Editor;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.AncestorEvent;

import system.ATobject;
import system.ATseqDiag;
import system.ATsystem;
import system.ATuseCase;

/**
 * The AWT mouse listener methods below mostly do nothing, and the mouseDown/mouseDrag/mouseUp
 * hooks always return true.
 */
public class UseCasePanel extends ATpanel implements ActionListener, MouseListener, MouseMotionListener {
	private javax.swing.JButton ivjAddSDButton = null;
	private javax.swing.JButton ivjDeleteSDButton = null;
	private javax.swing.JLabel ivjDescriptionLabel = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjSeqDiagLabel = null;
	private javax.swing.JTextArea ivjDescriptionText = null;
	private javax.swing.JList ivjJList1 = null;
	private javax.swing.JList ivjJList2 = null;
	private javax.swing.JScrollPane ivjJScrollPane1 = null;
	private javax.swing.JScrollPane ivjJScrollPane2 = null;
	private javax.swing.JScrollPane ivjJScrollPane3 = null;
/**
 * Holds the use cases in display order; setList1 builds JList1 rows from it, so a JList1 index is
 * also an index into this Vector.
 */
private Vector UseCases = new Vector();
/**
 * Both models are static, so every panel instance shares them and each call to initConnections
 * replaces the ones set by an earlier instance.
 */
private static 	SingleSelectionModel selectionModel;
private static	SingleSelectionModel selectionModel2;
private SeqDiagPanel seqDiagPanel;
/**
 * The use case whose description the text area holds, or null until a use case has first been
 * selected; its text is written back before another use case replaces it.
 */
private ATuseCase shownUseCase = null;
     /**
      * One popup serves the panel and both lists, which is why every show first calls removeAll
      * and then adds the items for that context.
      */
     PopupMenu popup;

   /**
    * Both menu items are created again each time a popup is built, so these fields only point at
    * the most recent ones.
    */
   private	MenuItem NameMenuItem=null;
   private	MenuItem Description=null;

/**
 * Sends Add and Delete button clicks to their actions by comparing the event source with the
 * lazily built buttons.
 */
class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == getAddSDButton())
				connEtoC1();
			if (e.getSource() == getDeleteSDButton())
				connEtoC2();
		};
	};
/**
 * Opens the popup for list 1. Checks both press and release, since platforms differ on which of
 * the two is the popup trigger.
 */
static class PopupListener1 extends MouseAdapter {
	/**
	 * Opens the use case popup (a Name item) only when JList1 has a selected row, because
	 * actionPerformed reads that row.
	 */
	UseCasePanel panel;
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
		int index = panel.getJList1().getSelectedIndex();
		int x = e.getX();
		int y = e.getY();
        if (e.isPopupTrigger() && index>-1) {
			panel.popup.removeAll();
			panel.setUCpopup();
            panel.popup.show(e.getComponent(), x, y);
        }
    }
	PopupListener1(UseCasePanel panel){
		this.panel = panel;
	}
}
/**
 * Does the same as PopupListener1 for JList2, offering Name and Description for the selected
 * sequence diagram.
 */
static class PopupListener2 extends MouseAdapter {
	UseCasePanel panel;
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
		int index = panel.getJList2().getSelectedIndex();
		int x = e.getX();
		int y = e.getY();
        if (e.isPopupTrigger() && index>-1) {
			panel.popup.removeAll();
			panel.setSDpopup();
            panel.popup.show(e.getComponent(), x, y);
        }
    }
	PopupListener2(UseCasePanel panel){
		this.panel = panel;
	}
}
/**
 * Copies the text area back into the use case whose description it shows when focus leaves it.
 * Edits are stored only at that moment or on a use case change, not per keystroke.
 */
static class FocusListener1 extends FocusAdapter {
	UseCasePanel panel;
    /**
     * Repaints the panel when the text area gains focus; only focusLost stores anything.
     */
    public void focusGained(FocusEvent e) {
		panel.repaint();
    }
    public void focusLost(FocusEvent e) {
		// Stores nothing until a use case's description has been shown.
		ATuseCase current = panel.shownUseCase;
		if (current == null)
			return;
		String description = panel.getDescriptionText().getText();
		current.setDescription(description);
    }
	FocusListener1(UseCasePanel panel){
		this.panel = panel;
	}
}
/**
 * A single handler is shared by both buttons, and it is registered in initConnections.
 */
IvjEventHandler ivjEventHandler = new IvjEventHandler();
/**
 * Only this constructor builds the popup, keeps the SeqDiagPanel and calls initialize. The popup
 * must exist before initialize because the list listeners use it.
 */
public UseCasePanel(SeqDiagPanel seqDP, double v) {
	super(v);
	seqDiagPanel = seqDP;
     popup = new PopupMenu();
     add(popup);
    initialize();
}
/**
 * Unlike the SeqDiagPanel constructor, this one and the two below build no components, create no
 * popup and set no SeqDiagPanel.
 */
public UseCasePanel(LayoutManager LayoutManager,double v) {
	super(LayoutManager,v);
}
public UseCasePanel(LayoutManager LayoutManager, boolean isDoubleBuffered,double v) {
	super(LayoutManager, isDoubleBuffered,v);
}
public UseCasePanel(boolean isDoubleBuffered,double v) {
	super(isDoubleBuffered,v);
}
/**
 * Handles commands from the popup menu items. "ucName" opens properties for the selected use case,
 * while "sdName" and "Description" first find the selected use case and then take the JList2 row's
 * diagram from its getSeqDiags().
 */
public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	if (command.equals("ucName")) {
		int index = getJList1().getSelectedIndex();
		ATuseCase useCase = (ATuseCase) UseCases.elementAt(index);
		SDorUCProperties uCP = new SDorUCProperties(useCase, this);
		uCP.show();
	} else if (command.equals("sdName")) {
		int i = getJList1().getSelectedIndex();
		ATuseCase useCase = (ATuseCase) UseCases.elementAt(i);
		int index = getJList2().getSelectedIndex();
		ATseqDiag seqDiag = (ATseqDiag) useCase.getSeqDiags().elementAt(index);
			SDorUCProperties sDP = new SDorUCProperties(seqDiag, this);
		sDP.show();
	} else if (command.equals("Description")) {
		int i = getJList1().getSelectedIndex();
		ATuseCase useCase = (ATuseCase) UseCases.elementAt(i);
		int index = getJList2().getSelectedIndex();
		ATseqDiag seqDiag = (ATseqDiag) useCase.getSeqDiags().elementAt(index);
			ObjectProperties oP = new ObjectProperties(seqDiag);
		oP.show();
	}
}
/**
 * Adds a diagram to the selected use case, named from its diagram count. For example, a use case
 * with 2 diagrams gets "seq Diag 3". The key comes from sys.getNextKey().
 */
public void addSDButton_ActionEvents() {
	int index = getJList1().getSelectedIndex();
	if (index > -1) {
		Vector list = UseCases;
		ATuseCase current = (ATuseCase) list.elementAt(index);
			ATseqDiag sD = new ATseqDiag(version, sys.getNextKey());
		int sDnum = current.getSeqDiagCount() + 1;
		sD.setName("seq Diag " + sDnum);
		current.addSeqDiag(sD);
		// Rebuilds JList2 from the updated use case so the new diagram appears as its last row.
		setList2(current);
	} else {
		sysMsg("must select Use Case");
	}
}
public void addUseCase(ATuseCase uC) {
	UseCases.add(uC);
	setList1();
}
public void clear() {
}
/**
 * Any Throwable from the Add action goes to handleException, whose body is empty, so the panel
 * stays on screen without reporting it.
 */
private void connEtoC1() {
	try {
		this.addSDButton_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC2() {
	try {
		this.deleteSDButton_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Removes a diagram by its JList2 row. This works because setList2 lists diagrams in getSeqDiags()
 * order, so the row number equals the diagram's position.
 */
public void deleteSDButton_ActionEvents() {
	int index = getJList1().getSelectedIndex();
	ATuseCase useCase = (ATuseCase) UseCases.elementAt(index);
	index = getJList2().getSelectedIndex();
	useCase.deleteSeqDiag(index);
	setList2(useCase);
}
/**
 * Removes the use case with Vector.remove, which matches by equals. It then empties the diagram
 * list and clears the SeqDiagPanel, since no use case stays selected.
 */
public void deleteUseCase(ATuseCase uC) { 
	 UseCases.remove(uC); 
	 setList1();
	 setList2Empty();

	 }
/**
 * Gives no print image, no pages and no selected object; the three methods below also return null.
 */
public java.awt.Image formPrintImage() {
	return null;
}
/**
 * Return the AddSDButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getAddSDButton() {
	if (ivjAddSDButton == null) {
		try {
			ivjAddSDButton = new javax.swing.JButton();
			ivjAddSDButton.setName("AddSDButton");
			ivjAddSDButton.setFont(new java.awt.Font("dialog.bold", 1, 12));
			ivjAddSDButton.setText("Add");
			ivjAddSDButton.setBounds(41, 351, 78, 27);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAddSDButton;
}
/**
 * Return the DeleteSDButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getDeleteSDButton() {
	if (ivjDeleteSDButton == null) {
		try {
			ivjDeleteSDButton = new javax.swing.JButton();
			ivjDeleteSDButton.setName("DeleteSDButton");
			ivjDeleteSDButton.setFont(new java.awt.Font("dialog.bold", 1, 12));
			ivjDeleteSDButton.setText("Delete");
			ivjDeleteSDButton.setBounds(143, 352, 85, 27);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDeleteSDButton;
}
/**
 * Return the DescriptionLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getDescriptionLabel() {
	if (ivjDescriptionLabel == null) {
		try {
			ivjDescriptionLabel = new javax.swing.JLabel();
			ivjDescriptionLabel.setName("DescriptionLabel");
			ivjDescriptionLabel.setText("Description");
			ivjDescriptionLabel.setBounds(276, 22, 84, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDescriptionLabel;
}
/**
 * Return the DescriptionText property value.
 * @return javax.swing.JTextArea
 */
private javax.swing.JTextArea getDescriptionText() {
	if (ivjDescriptionText == null) {
		try {
			ivjDescriptionText = new javax.swing.JTextArea();
			ivjDescriptionText.setName("DescriptionText");
			ivjDescriptionText.setBounds(0, 0, 260, 280);
			ivjDescriptionText.setLineWrap(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDescriptionText;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Use Cases");
			ivjJLabel1.setBounds(32, 21, 70, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JList1 property value.
 * @return javax.swing.JList
 */
public javax.swing.JList getJList1() {
	// The field is set before setList1 runs, because setList1 writes straight to ivjJList1 rather
	// than going through this getter.
	if (ivjJList1 == null) {
		try {
			ivjJList1 = new javax.swing.JList();
			ivjJList1.setName("JList1");
			ivjJList1.setBounds(0, 0, 214, 127);
			setList1();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJList1;
}
/**
 * Return the JList2 property value.
 * @return javax.swing.JList
 */
private javax.swing.JList getJList2() {
	if (ivjJList2 == null) {
		try {
			ivjJList2 = new javax.swing.JList();
			ivjJList2.setName("JList2");
			ivjJList2.setBounds(0, 0, 214, 127);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJList2;
}
/**
 * Return the JScrollPane1 property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new javax.swing.JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setBounds(28, 37, 217, 140);
			// This call to the getter inside it does not recurse, because the field was assigned
			// just above and is no longer null.
			getJScrollPane1().setViewportView(getJList1());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
/**
 * Return the JScrollPane2 property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getJScrollPane2() {
	if (ivjJScrollPane2 == null) {
		try {
			ivjJScrollPane2 = new javax.swing.JScrollPane();
			ivjJScrollPane2.setName("JScrollPane2");
			ivjJScrollPane2.setBounds(28, 218, 217, 120);
			getJScrollPane2().setViewportView(getJList2());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane2;
}
/**
 * Return the JScrollPane3 property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getJScrollPane3() {
	if (ivjJScrollPane3 == null) {
		try {
			ivjJScrollPane3 = new javax.swing.JScrollPane();
			ivjJScrollPane3.setName("JScrollPane3");
			ivjJScrollPane3.setBounds(273, 38, 260, 299);
			// Together with line wrapping in the text area, this policy governs how long
			// description lines appear.
			ivjJScrollPane3.setHorizontalScrollBarPolicy(31);
			getJScrollPane3().setViewportView(getDescriptionText());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane3;
}
public int[] getPages() {
	return null;
}
public ATobject getSelectedObject() {
	return null;
}
public String getSelectedObjectName() {
	return null;
}
/**
 * Return the SeqDiagLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getSeqDiagLabel() {
	if (ivjSeqDiagLabel == null) {
		try {
			ivjSeqDiagLabel = new javax.swing.JLabel();
			ivjSeqDiagLabel.setName("SeqDiagLabel");
			ivjSeqDiagLabel.setText("Sequence Diagrams");
			ivjSeqDiagLabel.setBounds(31, 202, 123, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSeqDiagLabel;
}
/**
 * Returns the live Vector, not a copy, so changes by the caller alter this panel's data without
 * refreshing its lists.
 */
public Vector getUseCases() {
	return UseCases;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// On a JList1 selection change, this refreshes JList2 and then swaps the description. The old
	// use case's text is saved before the new text is loaded, otherwise unsaved edits would be
	// overwritten. The SeqDiagPanel is also cleared because no diagram is chosen yet.
	selectionModel = new SingleSelectionModel() {
				public void updateSingleSelection(int oldIndex, int newIndex) {
					int index = getJList1().getSelectedIndex();
					ATuseCase current =  (ATuseCase)UseCases.elementAt(index);
					setList2(current);
					if (shownUseCase != null)
						shownUseCase.setDescription(getDescriptionText().getText());
					shownUseCase = current;
					getDescriptionText().setText(current.getDescription());
					ATseqDiag sD=null;
					seqDiagPanel.setSeqDiag(sD);
					repaint();
				}
			};
	// On a JList2 selection change, this finds the diagram through the JList1 row and then the
	// JList2 row, and shows it in the SeqDiagPanel.
	selectionModel2 = new SingleSelectionModel() {
				public void updateSingleSelection(int oldIndex, int newIndex) {
					int num = getJList1().getSelectedIndex();
					ATuseCase uC = (ATuseCase)UseCases.elementAt(num);
					int index =  getJList2().getSelectedIndex();
					ATseqDiag current = (ATseqDiag) uC.getSeqDiags().elementAt(index);
					seqDiagPanel.setSeqDiag(current);
					seqDiagPanel.repaint();
				}
			};
	this.getAddSDButton().addActionListener(ivjEventHandler);
	this.getDeleteSDButton().addActionListener(ivjEventHandler);
	MouseListener popupListener1 = new PopupListener1(this);                 
	getJList1().addMouseListener(popupListener1);
	MouseListener popupListener2 = new PopupListener2(this);                 
	getJList2().addMouseListener(popupListener2);
	FocusAdapter fA = new FocusListener1(this);
	getDescriptionText().addFocusListener(fA);
	// The custom models go on last, after all listeners are attached, so that selection changes
	// from then on drive JList2, the description and the SeqDiagPanel.
	getJList1().setSelectionModel(selectionModel);
	getJList2().setSelectionModel(selectionModel2);
}
private void initialize() {
	try {
		setName("UseCasePanel");
		// The layout is null, so each component keeps the fixed bounds set in its getter inside
		// the 581 by 431 panel.
		setLayout(null);
		setSize(581, 431);
		add(getJScrollPane1(), getJScrollPane1().getName());
		add(getSeqDiagLabel(), getSeqDiagLabel().getName());
		add(getJScrollPane2(), getJScrollPane2().getName());
		add(getJScrollPane3(), getJScrollPane3().getName());
		add(getDescriptionLabel(), getDescriptionLabel().getName());
		add(getAddSDButton(), getAddSDButton().getName());
		add(getDeleteSDButton(), getDeleteSDButton().getName());
		add(getJLabel1(), getJLabel1().getName());
		// Listener wiring comes after the components are added; a Throwable from any step skips
		// the remaining steps and goes to the empty handleException.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
public void initPanel(ATobject o) {
}
public void jList1_AncestorAdded(AncestorEvent ancestorEvent) {
}
public void mouseClicked(MouseEvent e) {
	return;
}
public boolean mouseDown(int x, int y, ATsystem sys) {
	return true;
}
public boolean mouseDrag(int x, int y, ATsystem sys) {
	return true;
}
public void mouseDragged(MouseEvent e) {
	return;
}
public void mouseEntered(MouseEvent e) {
	return;
}
public void mouseExited(MouseEvent e) {
	return;
}
public void mouseMoved(MouseEvent e) {
	return;
}
/**
 * When the press is the platform's popup trigger, shows the use case popup at the panel position,
 * whether or not a use case is selected.
 */
public synchronized void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger()) {
        int x = e.getX();
        int y = e.getY();
		popup.removeAll();
		setUCpopup();
        popup.show(this, e.getX(), e.getY());
    }
	return;
}
public synchronized void mouseReleased(MouseEvent e) {
	return;
}
public boolean mouseUp(int x, int y, ATsystem sys) {
	return true;
}
public void printPage(Graphics g, int i, java.awt.Image img) {
}
/**
 * A popup trigger event opens the use case popup and is not passed on; every other event goes to
 * the superclass for normal listener dispatch.
 */
public synchronized void processMouseEvent(MouseEvent e) {
	if (e.isPopupTrigger()) {
		e.getX();
		e.getY();
		popup.removeAll();
     	setUCpopup();
     	popup.show(this, e.getX(), e.getY());
	} else {
		super.processMouseEvent(e);
	}
}
/**
 * Rebuilds JList1 from the names in UseCases, in order, which keeps the index mapping that the
 * rest of the class relies on.
 */
public void setList1() {
	Enumeration uC = UseCases.elements();
	Vector names = new Vector();
	while (uC.hasMoreElements()) {
		ATuseCase useCase = (ATuseCase) uC.nextElement();
		String n = useCase.getName();
		names.add(n);
	}
 	ivjJList1.setListData(names);
	return;
}
/**
 * Fills JList2 from the use case selected in JList1, or gives it empty data when no row is
 * selected (index -1).
 */
public void setList2() {
	int i=getJList1().getSelectedIndex();
	if(i>-1){
		ATuseCase uC =  (ATuseCase)UseCases.elementAt(i);
		Enumeration seqDiags = uC.getSeqDiags().elements();
			Vector names = new Vector();
		while (seqDiags.hasMoreElements()) {
				ATseqDiag seqDiag = (ATseqDiag) seqDiags.nextElement();
			String n = seqDiag.getName();
			names.add(n);
		}
	 	ivjJList2.setListData(names);
		return;
	}
	Vector v = new Vector();
	ivjJList2.setListData(v);
}
/**
 * Fills JList2 from the given use case, whatever is selected in JList1.
 */
public void setList2(ATuseCase uC ){
	Enumeration seqDiags = uC.getSeqDiags().elements();
		Vector names = new Vector();
	while (seqDiags.hasMoreElements()) {
			ATseqDiag seqDiag = (ATseqDiag) seqDiags.nextElement();
		String n = seqDiag.getName();
		names.add(n);
	}
 	ivjJList2.setListData(names);
	return;
}
/**
 * Clears the SeqDiagPanel as well as JList2, so no diagram is shown for a use case that is no
 * longer listed.
 */
public void setList2Empty(){ 
	 ATseqDiag sD = null;
	 seqDiagPanel.setSeqDiag(sD);
	 Vector names = new Vector(); 
	 ivjJList2.setListData(names);
}				
/**
 * Adds the sequence diagram items; callers empty the popup first, as PopupListener2 does.
 */
public void setSDpopup() {

	NameMenuItem = new MenuItem("Name");
    NameMenuItem.setActionCommand("sdName");
    NameMenuItem.addActionListener(this);
    popup.add(NameMenuItem);

	Description = new MenuItem("Description");
    Description.setActionCommand("Description");
    Description.addActionListener(this);
    popup.add(Description);

	return;
}
/**
 * Adds only the use case Name item, sent with the "ucName" command.
 */
public void setUCpopup() {

	NameMenuItem = new MenuItem("Name");
    NameMenuItem.setActionCommand("ucName");
    NameMenuItem.addActionListener(this);
    popup.add(NameMenuItem);
	return;
}

/**
 * Keeps the given Vector itself, not a copy, then lists its names and empties the diagram list and
 * view. shownUseCase is left as it is.
 */
public void setUseCases(Vector useCases ){ 
	UseCases = useCases;
	setList1();
	setList2Empty();
	}
}
