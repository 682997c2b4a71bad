/*
 * Edits one method entry of a component in a modal dialog. The constructor picks the entry at the
 * given index from the shared Vector and copies its name, return type, pre and post conditions,
 * parameters and visibility into fields. Only then does it build the form, because each lazy
 * getter fills its widget from those fields. Change copies the widget text back into the same
 * method object, stores it at its index and hands the whole Vector to the component set through
 * setComp. Delete removes the entry and hands the list over the same way, and Cancel and both
 * actions close the dialog with dispose.
 */
package Editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import system.ATagentComponent;
import system.ATagentComponentMethod;

/**
 * Overview: The ComponentMethodEditDialog allows the user to change a Method 
 * associated with a ATagentComponent.
 */

public class ComponentMethodEditDialog extends JDialog implements ActionListener, ItemListener{

    private JButton ivjcancelButton = null;
    private JButton ivjchangeButton = null;
    private JButton ivjdeleteButton = null;
    private JPanel ivjJDialogContentPane = null;
    private JDialog ivjmethodDialog = null;
    private JLabel ivjnameLabel = null;
    private JLabel ivjparamsLabel = null;
    private JLabel ivjpostLabel = null;
    private JLabel ivjpreLabel = null;
    private JLabel ivjreturnLabel = null;
    private JTextField ivjnameTextArea = null;
    private JTextField ivjreturnTextArea = null;
    private JTextArea ivjparamsTextArea = null;
    private JTextArea ivjpostTextArea = null;
    private JTextArea ivjpreTextArea = null;
    private JCheckBox ivjvisibleCheckBox = null;

    /**
     * Receives the edited list; it has to be set through setComp before Change or Delete is
     * pressed, as both call setMethods on it.
     */
    private ATagentComponent aComp = null;

    /**
     * Working copies of the selected method's values; they fill the widgets when the widgets are
     * first built and are overwritten from the widgets on Change.
     */
    private String name;
    private String returnType;
    private String pre;
    private String post;
    private String params;
    /**
     * Unlike the text values, this flag is updated live by itemStateChanged rather than read from
     * the check box on Change.
     */
    private boolean visible = false;

    /**
     * Holds the caller's Vector reference itself, so Change and Delete alter the caller's list in
     * place before it is passed to setMethods.
     */
    private Vector allMethods = new Vector();
    /**
     * Index of the edited entry in allMethods; it must lie in 0 to size minus 1, or elementAt
     * throws ArrayIndexOutOfBoundsException.
     */
    private int location=0;
    /**
     * Same object as the element at location, so its setters change the caller's list entry
     * directly.
     */
    private ATagentComponentMethod selectedMeth;
	private JScrollPane ivjJScrollPane1 = null;
	private JScrollPane ivjJScrollPane2 = null;
	private JScrollPane ivjJScrollPane3 = null;
	
    /**
     * Opens a modal dialog with no owner frame. For methLoc 2 the third element is read and cast,
     * and an element that is not an ATagentComponentMethod makes the cast throw
     * ClassCastException.
     */
    public ComponentMethodEditDialog(Vector methods, int methLoc) {
        super( (Frame) null, true);
        allMethods = methods;
        location = methLoc;
        selectedMeth = (ATagentComponentMethod)allMethods.elementAt(location);

        name = selectedMeth.getName();
        returnType = selectedMeth.getReturnType();
        pre = selectedMeth.getPre();
        post = selectedMeth.getPost();
        params = selectedMeth.getParams();
        visible = selectedMeth.getVisible();

        // Has to come after the field copies: the text getters call setText with these fields the
        // first time they run, so calling it earlier would build empty fields.
        initialize();
    }



    /**
     * Matches the event source against the cached buttons; each getter returns the same instance
     * that initConnections registered, so the identity comparison holds.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == getchangeButton())
            changePushed();
        else if (e.getSource() == getcancelButton())
            cancelPushed();
        else if (e.getSource() == getdeleteButton())
            deletePushed();
    }


    /**
     * Closes without touching selectedMeth or the list, so text typed into the fields is
     * discarded.
     */
    private void cancelPushed() {
        dispose();
    }


    private void changePushed() {
        //update the ATagentComponentMethods values
        name = getnameTextArea().getText();
        // Widget text is read only here, so typing has no effect on the method until Change is
        // pressed.
        returnType = getreturnTextArea().getText();
        pre = getpreTextArea().getText();
        post = getpostTextArea().getText();
        params = getparamsTextArea().getText();

        // The five text values are written first, then visible, which comes from the flag kept by
        // itemStateChanged rather than from the check box.
        selectedMeth.setName(name);
        selectedMeth.setReturnType(returnType);
        selectedMeth.setPre(pre);
        selectedMeth.setPost(post);
        selectedMeth.setParams(params);
        selectedMeth.setVisible(visible);
        selectedMeth.setMethodView();

        //update the Vector holding the ATagentComponentMethods
        allMethods.setElementAt(selectedMeth,location);

        //send the new Vector of methods back to the component
        aComp.setMethods(allMethods);

        //dispose of the Dialog
        dispose();
    }


    private void deletePushed() {
        // Later entries shift down by one; with four methods and location 1, the entries at 2 and
        // 3 move to 1 and 2.
        allMethods.removeElementAt(location);
        aComp.setMethods(allMethods);
        dispose();
    }


    /**
     * Return the cancelButton property value.
     * @return JButton
     */
    private JButton getcancelButton() {
        // Created once on first call and cached afterwards. It sits on the shared button row at y
        // 330, right of Change at x 173 and Delete at x 83, each 85 pixels wide.
        if (ivjcancelButton == null) {
            try {
                ivjcancelButton = new JButton();
                ivjcancelButton.setName("cancelButton");
                ivjcancelButton.setText("Cancel");
                ivjcancelButton.setBounds(263, 330, 85, 25);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjcancelButton;
    }


    /**
     * Return the changeButton property value.
     * @return JButton
     */
    private JButton getchangeButton() {
        if (ivjchangeButton == null) {
            try {
                ivjchangeButton = new JButton();
                ivjchangeButton.setName("changeButton");
                ivjchangeButton.setText("Change");
                ivjchangeButton.setBounds(173, 330, 85, 25);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjchangeButton;
    }


    /**
     * Return the deleteButton property value.
     * @return JButton
     */
    private JButton getdeleteButton() {
        if (ivjdeleteButton == null) {
            try {
                ivjdeleteButton = new JButton();
                ivjdeleteButton.setName("deleteButton");
                ivjdeleteButton.setText("Delete");
                ivjdeleteButton.setBounds(83, 330, 85, 25);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjdeleteButton;
    }


    /**
     * Return the JDialogContentPane property value.
     * @return JPanel
     */
    private JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new JPanel();
                ivjJDialogContentPane.setName("JDialogContentPane");
                // With a null layout every child is positioned only by the setBounds call in its
                // own getter.
                ivjJDialogContentPane.setLayout(null);
                // The nested getJDialogContentPane calls return this same panel because the field
                // was assigned above, so no second panel is built.
                getJDialogContentPane().add(getnameLabel(), getnameLabel().getName());
                getJDialogContentPane().add(getnameTextArea(), getnameTextArea().getName());
                getJDialogContentPane().add(getreturnLabel(), getreturnLabel().getName());
                getJDialogContentPane().add(getreturnTextArea(), getreturnTextArea().getName());
                getJDialogContentPane().add(getpreLabel(), getpreLabel().getName());
                // The scroll pane, not the text area, is added, and its getter puts the text area
                // in the viewport; the text area's name serves only as the add constraint, which a
                // null layout does not use.
                getJDialogContentPane().add(getJScrollPane2(),getpreTextArea().getName());
                getJDialogContentPane().add(getpostLabel(), getpostLabel().getName());
                getJDialogContentPane().add(getJScrollPane3(),getpostTextArea().getName());
                getJDialogContentPane().add(getparamsLabel(), getparamsLabel().getName());
                getJDialogContentPane().add(getJScrollPane1(),getparamsTextArea().getName());
                getJDialogContentPane().add(getchangeButton(), getchangeButton().getName());
                getJDialogContentPane().add(getcancelButton(), getcancelButton().getName());
                getJDialogContentPane().add(getdeleteButton(), getdeleteButton().getName());
                getJDialogContentPane().add(getvisibleCheckBox(), getvisibleCheckBox().getName());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }
    
    
    private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				// The parameters pane sits at y 71 and the pre and post panes follow at 156 and
				// 241, each 75 high with a 10-pixel gap between them; these pane bounds set the
				// visible region of each text area.
				ivjJScrollPane1.setBounds(113, 71, 223, 75);
				getJScrollPane1().setViewportView(getparamsTextArea());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}
	
	
	private JScrollPane getJScrollPane2() {
		if (ivjJScrollPane2 == null) {
			try {
				ivjJScrollPane2 = new JScrollPane();
				ivjJScrollPane2.setName("JScrollPane2");
				ivjJScrollPane2.setBounds(113, 156, 223, 75);
				getJScrollPane2().setViewportView(getpreTextArea());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane2;
	}
	
	
	private JScrollPane getJScrollPane3() {
		if (ivjJScrollPane3 == null) {
			try {
				ivjJScrollPane3 = new JScrollPane();
				ivjJScrollPane3.setName("JScrollPane3");
				ivjJScrollPane3.setBounds(113, 241, 223, 75);
				getJScrollPane3().setViewportView(getpostTextArea());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane3;
	}

    /**
     * Return the methodDialog property value.
     * @return JDialog
     */
    private JDialog getmethodDialog() {
        if (ivjmethodDialog == null) {
            try {
                ivjmethodDialog = new JDialog();
                ivjmethodDialog.setName("methodDialog");
                ivjmethodDialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
                ivjmethodDialog.setBounds(19, 16, 388, 290);
                ivjmethodDialog.setTitle("Component Method");
                getmethodDialog().setContentPane(getJDialogContentPane());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjmethodDialog;
    }


    /**
     * Return the nameLabel property value.
     * @return JLabel
     */
    private JLabel getnameLabel() {
        if (ivjnameLabel == null) {
            try {
                ivjnameLabel = new JLabel();
                ivjnameLabel.setName("nameLabel");
                ivjnameLabel.setText("Method Name");
                ivjnameLabel.setBounds(31, 11, 80, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjnameLabel;
    }


    /**
     * Return the nameTextArea property value.
     * @return JTextField
     */
    private JTextField getnameTextArea() {
        if (ivjnameTextArea == null) {
            try {
                ivjnameTextArea = new JTextField();
                ivjnameTextArea.setName("nameTextArea");
                ivjnameTextArea.setBounds(113, 11, 129, 19);
                // The name field is read only when the widget is first built; later changes to the
                // field do not reach the widget.
                ivjnameTextArea.setText(name);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjnameTextArea;
    }


    /**
     * Return the paramsLabel property value.
     * @return JLabel
     */
    private JLabel getparamsLabel() {
        if (ivjparamsLabel == null) {
            try {
                ivjparamsLabel = new JLabel();
                ivjparamsLabel.setName("paramsLabel");
                ivjparamsLabel.setText("Parameters");
                ivjparamsLabel.setBounds(31, 71, 77, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjparamsLabel;
    }


    /**
     * Return the paramsTextArea property value.
     * @return JTextArea
     */
    private JTextArea getparamsTextArea() {
        if (ivjparamsTextArea == null) {
            try {
                ivjparamsTextArea = new JTextArea();
                ivjparamsTextArea.setName("paramsTextArea");
                ivjparamsTextArea.setBounds(113, 71, 129, 19);
                ivjparamsTextArea.setText(params);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjparamsTextArea;
    }


    /**
     * Return the postLabel property value.
     * @return JLabel
     */
    private JLabel getpostLabel() {
        if (ivjpostLabel == null) {
            try {
                ivjpostLabel = new JLabel();
                ivjpostLabel.setName("postLabel");
                ivjpostLabel.setText("Postcondtion");
                ivjpostLabel.setBounds(31, 241, 77, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpostLabel;
    }


    /**
     * Return the postTextArea property value.
     * @return JTextArea
     */
    private JTextArea getpostTextArea() {
        if (ivjpostTextArea == null) {
            try {
                ivjpostTextArea = new JTextArea();
                ivjpostTextArea.setName("postTextArea");
                ivjpostTextArea.setBounds(113, 168, 223, 56);
                ivjpostTextArea.setText(post);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpostTextArea;
    }


    /**
     * Return the preLabel property value.
     * @return JLabel
     */
    private JLabel getpreLabel() {
        if (ivjpreLabel == null) {
            try {
                ivjpreLabel = new JLabel();
                ivjpreLabel.setName("preLabel");
                ivjpreLabel.setText("Precondition");
                ivjpreLabel.setBounds(31, 156, 79, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpreLabel;
    }


    /**
     * Return the preTextArea property value.
     * @return JTextArea
     */
    private JTextArea getpreTextArea() {
        if (ivjpreTextArea == null) {
            try {
                ivjpreTextArea = new JTextArea();
                ivjpreTextArea.setName("preTextArea");
                ivjpreTextArea.setBounds(113, 101, 223, 56);
                ivjpreTextArea.setText(pre);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjpreTextArea;
    }


    /**
     * Return the returnLabel property value.
     * @return JLabel
     */
    private JLabel getreturnLabel() {
        if (ivjreturnLabel == null) {
            try {
                ivjreturnLabel = new JLabel();
                ivjreturnLabel.setName("returnLabel");
                ivjreturnLabel.setText("Return Type");
                ivjreturnLabel.setBounds(31, 41, 80, 15);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjreturnLabel;
    }


    /**
     * Return the returnTextArea property value.
     * @return JTextField
     */
    private JTextField getreturnTextArea() {
        if (ivjreturnTextArea == null) {
            try {
                ivjreturnTextArea = new JTextField();
                ivjreturnTextArea.setName("returnTextArea");
                ivjreturnTextArea.setBounds(113, 41, 129, 19);
                ivjreturnTextArea.setText(returnType);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjreturnTextArea;
    }


    /**
     * Return the visibleCheckBox property value.
     * @return JCheckBox
     */
    private JCheckBox getvisibleCheckBox() {
        if (ivjvisibleCheckBox == null) {
            try {
                // Starts checked when the edited method was visible.
                ivjvisibleCheckBox = new JCheckBox("Visible", visible);
                ivjvisibleCheckBox.setName("visibleCheckBox");
                ivjvisibleCheckBox.setBounds(289, 11, 69, 25);
                // The dialog listens to its own check box so that itemStateChanged can keep
                // visible in step with it.
                ivjvisibleCheckBox.addItemListener(this);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjvisibleCheckBox;
    }


    /**
     * Called whenever the part throws an exception; exceptions are ignored.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception) {
    }


    /**
     * Initializes connections
     */
    private void initConnections() {
        // Only the three buttons are wired here; the check box registers its listener inside its
        // own getter.
        getchangeButton().addActionListener(this);
        getcancelButton().addActionListener(this);
        getdeleteButton().addActionListener(this);
    }


    /**
     * Initialize the class.
     */
    private void initialize() {
        setName("ComponentMethodDialog");
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setSize(390, 400);
        setTitle("Component Method");
        // Building the content pane creates every widget through the lazy getters, and
        // initConnections runs afterwards so it attaches listeners to those same instances.
        setContentPane(getJDialogContentPane());
        initConnections();
    }


    /**
     * Tracks the state of the visible check box.
     */
    public void itemStateChanged(ItemEvent evt) {
        // Any event from the check box first sets visible to true.
        if (evt.getItem() == getvisibleCheckBox()) {
            visible = true;
        }

        // A deselection then clears the flag again, so after each event visible equals the box's
        // checked state.
        if (evt.getStateChange() == ItemEvent.DESELECTED) {
            if (evt.getItem() == getvisibleCheckBox()) {
                visible = false;
            }
        }
    }


    /**
     * Has to be called before Change or Delete is pressed, since both pass the method list to this
     * component.
     */
    public void setComp(ATagentComponent c) {
        aComp = c;
    }

}
