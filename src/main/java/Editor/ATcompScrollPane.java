/*
 * Scroll pane showing one agent component's diagram: construction creates an AgentPanel with the
 * given version and sets it as the viewport view, and setComp and setAgent keep their own fields
 * while forwarding each value to that same panel.
 */
package Editor;

import java.awt.SystemColor;

import javax.swing.JScrollPane;

import system.ATagent;
import system.ATagentComponent;

/**
 * A scrollable Panel version of a component Panel
 */

public class ATcompScrollPane extends JScrollPane
{
	private AgentPanel ivjarchPanel = null;
	private ATagentComponent comp;
	private ATagent agent;
	double version;

public ATcompScrollPane(double v) {
	super();
	version = v;
	initialize();
}
AgentPanel getarchPanel() {
	// Built once on first use; since initialize calls this from the constructor, comp is still
	// null when it is passed here.
	if (ivjarchPanel == null) {
		try {
			ivjarchPanel = new AgentPanel(version);
			ivjarchPanel.setName("archPanel");
			ivjarchPanel.setLocation(0,0);
			ivjarchPanel.setBackground(SystemColor.window);
			ivjarchPanel.setComp(comp);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjarchPanel;
}

public ATagentComponent getComp() {
	return comp;
}
/*
 * void handleException(Throwable exception);
 * exception - java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
private void initialize() {
	try {
		this.setName("ATcompScrollPane");
		this.setSize(391, 292);
		this.setViewportView(getarchPanel());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}


  public void setAgent(ATagent a)
  { agent = a;
    getarchPanel().setAgent(a);
  }

public void setComp(ATagentComponent c) {
	this.comp = c;
	getarchPanel().setComp(c);
}
}
