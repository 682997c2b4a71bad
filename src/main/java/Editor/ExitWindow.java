package Editor;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog asking whether to quit although there are unsaved changes.
 */
public class ExitWindow extends JDialog {
	/**
	 * One handler serves both buttons and dispatches by event source.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjJButton1 = null;
	private JButton ivjJButton2 = null;
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// "No" (JButton2) calls jButton1_ActionEvents, which closes the dialog. "Yes"
			// (JButton1) calls jButton2_ActionEvents, which exits. The numbers in the method names
			// do not match the buttons.
			if (e.getSource() == ExitWindow.this.getJButton2())
				connEtoC1();
			if (e.getSource() == ExitWindow.this.getJButton1())
				connEtoC2();
		};
	};

/**
 * ExitWindow constructor comment.
 * @param Save boolean
 */
public ExitWindow(boolean Save) {
	// This constructor does not call initialize, so the dialog has no content or button listeners.
	super();
}


/**
 * ExitWindow constructor comment.
 */
public ExitWindow() {
	super();
	// Only this constructor builds the contents and wires the buttons. It also shows the dialog
	// from inside the constructor.
	initialize();
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Dialog
 */
public ExitWindow(Dialog owner) {
	super(owner);
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 */
public ExitWindow(Dialog owner, java.lang.String title) {
	super(owner, title);
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 * @param modal boolean
 */
public ExitWindow(Dialog owner, java.lang.String title, boolean modal) {
	super(owner, title, modal);
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Dialog
 * @param modal boolean
 */
public ExitWindow(Dialog owner, boolean modal) {
	super(owner, modal);
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Frame
 */
public ExitWindow(Frame owner) {
	super(owner);
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public ExitWindow(Frame owner, java.lang.String title) {
	super(owner, title);
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public ExitWindow(Frame owner, java.lang.String title, boolean modal) {
	super(owner, title, modal);
}

/**
 * ExitWindow constructor comment.
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public ExitWindow(Frame owner, boolean modal) {
	super(owner, modal);
}
/**
 * Handles the "No" button: closes the dialog.
 */
private void connEtoC1() {
	try {
		jButton1_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		// Any throwable raised by a button action goes to handleException, which ignores it.
		handleException(ivjExc);
	}		
}
/**
 * Handles the "Yes" button: exits the application.
 */
private void connEtoC2() {
	try {
		jButton2_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}		
}
/**
 * Return the JButton1 property value.
 * @return javax.swing.JButton
 */
private JButton getJButton1() {
	if (ivjJButton1 == null) {
		try {
			ivjJButton1 = new javax.swing.JButton();
			ivjJButton1.setName("JButton1");
			// "Yes" starts out selected.
			ivjJButton1.setSelected(true);
			ivjJButton1.setText("Yes");
			ivjJButton1.setBackground(new Color(204,204,214));
			// The content pane uses a null layout, so these absolute bounds alone place each
			// control. Resizing is disabled to keep them aligned.
			ivjJButton1.setBounds(107, 81, 61, 27);
			ivjJButton1.setForeground(new Color(0,0,106));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButton1;
}
/**
 * Return the JButton2 property value.
 * @return javax.swing.JButton
 */
private JButton getJButton2() {
	if (ivjJButton2 == null) {
		try {
			ivjJButton2 = new javax.swing.JButton();
			ivjJButton2.setName("JButton2");
			ivjJButton2.setText("No");
			ivjJButton2.setBackground(new Color(204,204,214));
			ivjJButton2.setBounds(208, 81, 65, 27);
			ivjJButton2.setForeground(new Color(0,0,108));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButton2;
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			// With no layout manager, every child must have explicit bounds, or it is not visible.
			ivjJDialogContentPane.setLayout(null);
			// The recursive getter calls are safe because the field was assigned just above, so
			// they return the same panel.
			getJDialogContentPane().add(getJLabel1(), getJLabel1().getName());
			getJDialogContentPane().add(getJLabel2(), getJLabel2().getName());
			getJDialogContentPane().add(getJButton1(), getJButton1().getName());
			getJDialogContentPane().add(getJButton2(), getJButton2().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Changes have been made since last save.");
			ivjJLabel1.setBounds(72, 32, 241, 17);
			ivjJLabel1.setForeground(new Color(0,0,111));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel2 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new javax.swing.JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("Are you sure you wish to quit?");
			ivjJLabel2.setBounds(100, 51, 200, 17);
			ivjJLabel2.setForeground(new Color(0,0,111));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Called whenever the part throws an exception; exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// Listeners are attached once, here. Calling it again would make each click run its action
	// twice.
	getJButton2().addActionListener(ivjEventHandler);
	getJButton1().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("ExitWindow");
		// Closing through the window frame acts like "No": it disposes of the dialog without
		// exiting.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setSize(380, 158);
		setModal(true);
		setResizable(false);
		setContentPane(getJDialogContentPane());
	    initConnections();
		setVisible(true);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * closes the dialog
 */
public void jButton1_ActionEvents() {
  dispose();
}

/**
 * exits the application
 */
public void jButton2_ActionEvents() {
  // Status 0 exits the JVM at once, and unsaved changes are discarded.
  System.exit( 0 );
}
}
