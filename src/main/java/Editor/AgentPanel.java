package Editor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATconnection;
import system.ATobject;
import system.ATsystem;

/**
 * Architecture editor panel: the components and connections of one agent, or of one component's
 * sub-architecture once setComp has a component. linestatus tracks a pending connection add:
 * NORMAL, then WAIT_FIRST_POINT and WAIT_SECOND_POINT.
 */
public class AgentPanel extends ATpanel {

	private ATagent agent = null;
	private ATagentComponent comp = null;
	ATagentComponent selectedComp = null;
	ATconnection selectedConn = null;
	ATagentComponent first = null;		// first end of a pending connection
	ATeditor editor = null;			// shows a component's state table

	// + Constructor
	public AgentPanel(double v) {
		super(v);

			// Enable mouse and mouse motion events
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
			// add a pop-up menu
			popup = new PopupMenu();
			add(popup);
	}

	// + Popup Menu supp. methods

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if(command.equals("compProperties")) {
			ComponentPropertiesDialog cP = new ComponentPropertiesDialog(agent, selectedComp);
			cP.show();
		}
		else if(command.equals("compAttribute")) {
			ComponentAttributeDialog cA = new ComponentAttributeDialog(sys.getNextKey());
			cA.setComp(selectedComp);
			cA.show();
		}
		else if(command.equals("compMethod")) {
			ComponentMethodDialog cM = new ComponentMethodDialog(sys.getNextKey());
			cM.setComp(selectedComp);
			cM.show();
		}
		// The edit items carry the list index after the command name, e.g. "editAttr2".
		else if(command.startsWith("editAttr")) {
			ComponentAttributeEditDialog aE = new ComponentAttributeEditDialog(
				selectedComp.getAttributes(), Integer.parseInt(command.substring(8)));
			aE.setComp(selectedComp);
			aE.show();
		}
		else if(command.startsWith("editMeth")) {
			ComponentMethodEditDialog mE = new ComponentMethodEditDialog(
				selectedComp.getMethods(), Integer.parseInt(command.substring(8)));
			mE.setComp(selectedComp);
			mE.show();
		}
		else if(command.equals("compState")) {
			if(editor != null)
				editor.showStateTable(selectedComp.getStateTable());
		}
		else if(command.equals("connFirst"))
			selectedConn.setArrow("first");
		else if(command.equals("connSecond"))
			selectedConn.setArrow("second");
		else if(command.equals("connBoth"))
			selectedConn.setArrow("both");
		else if(command.equals("connReverse"))
			selectedConn.reverse();
		else if(command.equals("delete")) {
			if(selected.equals("conn")) {
				getArch().removeConnection(selectedConn);
				selectedConn = null;
			} else if(selected.equals("comp")) {
				if(selectedComp.connectionCount() < 1) {
					getArch().removeComponent(selectedComp);
					selectedComp = null;
				} else
					sysMsg("Remove connections first");
			}
			selected = null;
		}
			// Every menu command ends a pending connection add.
			cancelAddConnection();
			repaint();
	}

	/**
	 * Adds a new component to the shown architecture, which makes its name unique, and places it
	 * in rows of seven.
	 */
	public void addComponent() {
		ATarchitecture arch = getArch();
		if(arch == null) {
			sysMsg("Select an agent in the agent diagram first");
			return;
		}
		cancelAddConnection();
		ATagentComponent c = new ATagentComponent(version, sys.getNextKey());
		c.setName("Component");
		arch.addComponent(c);
		int num = arch.getComponentCount();
		c.setCoordinates(80+((num-1)%7)*120, 80+((num-1)/7)*120, 60, 60);
		selectedComp = c;
		selected = "comp";
		repaint();
	}

	public void addConnection() {
		if(getArch() == null) {
			sysMsg("Select an agent in the agent diagram first");
			return;
		}
		linestatus = WAIT_FIRST_POINT;
		sysMsg("  Select FIRST component");
	}

	public void cancelAddConnection() {
		if(linestatus != NORMAL) {
			linestatus = NORMAL;
			sysMsg(" <cancel operation>");
		}
	}

	public void clear(){}

	/**
	 * A submenu with one item for each attribute or method, by name; the command carries the
	 * list index, e.g. "editAttr2".
	 */
	Menu editMenu(String label, String command, Vector items) {
		Menu m = new Menu(label);
		for(int i = 0; i < items.size(); i++) {
			MenuItem item = new MenuItem(((ATobject)items.elementAt(i)).getName());
			item.setActionCommand(command+i);
			item.addActionListener(this);
			m.add(item);
		}
		m.setEnabled(items.size() > 0);
		return m;
	}

	/**
	 * Components are checked before connections, and the first kind with a hit wins. Within one
	 * kind, the last element hit wins.
	 */
	public boolean findSelectedObject(int x, int y) {
		ATarchitecture arch = getArch();
		ATagentComponent c;
		ATconnection l;
		selected = null;
		if(arch == null) return false;
		Enumeration comps = arch.returnComponents();
		Enumeration conns = arch.returnConnections();
		while(comps.hasMoreElements()) {
			c = (ATagentComponent)comps.nextElement();
			if(c.checkSelected(x,y)) {
				selected = "comp";
				selectedComp = c;
			}
		}
		if(selected == "comp") return true;
		while(conns.hasMoreElements()) {
			l = (ATconnection)conns.nextElement();
			if(!l.checkSelected(x,y)) {
				selected = "conn";
				selectedConn = l;
			}
		}
		return selected == "conn";
	}

	public Image formPrintImage() {
		// Needs c[3] and c[4] from getPages.
		Image img = createImage(c[3]+5,c[4]+5);
		Graphics archGraphics = img.getGraphics();
		archGraphics.setColor(Color.white);
		archGraphics.fillRect(0,0,c[3]+5,c[4]+5);
		archGraphics.setColor(Color.black);
		archGraphics.drawString("Agent Architecture Diagram",10,10);
		drawArch(archGraphics);
		return img;
	}

	/**
	 * Connections are drawn before components so the boxes cover the line ends.
	 */
	void drawArch(Graphics g) {
		ATarchitecture arch = getArch();
		if(arch == null) return;
		Enumeration conns = arch.returnConnections();
		Enumeration comps = arch.returnComponents();
		while(conns.hasMoreElements())
			((ATconnection)conns.nextElement()).draw(g);
		while(comps.hasMoreElements())
			((ATagentComponent)comps.nextElement()).draw(g);
	}

	/**
	 * The architecture shown: the component's own one once setComp has a component, else the
	 * agent's, else null.
	 */
	public ATarchitecture getArch() {
		if(comp != null) return comp.getArchitecture();
		if(agent != null) return agent.getArchitecture();
		return null;
	}

	/**
	 * Only component extents count toward the page area.
	 */
	public int[] getPages() {
		int maxX=0, maxY=0;
		ATagentComponent co;
		ATarchitecture arch = getArch();
		if(arch != null) {
			Enumeration comps = arch.returnComponents();
			while(comps.hasMoreElements()) {
				co = (ATagentComponent)comps.nextElement();
				if(co.getGrfx().x2() > maxX)
					maxX = co.getGrfx().x2();
				if(co.getGrfx().y2() > maxY)
					maxY = co.getGrfx().y2();
			}
		}
		return pageGrid(maxX, maxY);
	}

	public ATobject getSelectedObject() {
		if(selected == "comp") return selectedComp;
		else if(selected == "conn") return selectedConn;
		else return null;
	}

	public String getSelectedObjectName() {
		if(selected == "comp") return "Component: "+selectedComp.getName();
		else if(selected == "conn") return "Connection";
		return "";
	}

	public void initPanel(ATobject object) {
		if(object instanceof ATsystem)
			sys = (ATsystem)object;
	}

	// Mouse Methods

	/**
	* effects:
	* mouseDown ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseDown(int x, int y, ATsystem sys) {
		ATarchitecture arch = getArch();
		ATagentComponent co;
		ATconnection l;
		Enumeration comps;
		Enumeration conns;

		newPt=0;
		x_pos = x;
		y_pos = y;
		if(arch == null) return true;
		comps = arch.returnComponents();
		conns = arch.returnConnections();

		if(linestatus == NORMAL) {
			selected = null;
			while(comps.hasMoreElements()) {
				co = (ATagentComponent)comps.nextElement();
				if(co.checkSelected(x,y)) {
					selectedComp = co;
					selected = "comp";
				}
			}
			// A plain click keeps only the hit component selected; shift adds it.
			comps = arch.returnComponents();
			while(comps.hasMoreElements()) {
				co = (ATagentComponent)comps.nextElement();
				if(co == selectedComp && selected == "comp")
					co.Selected = true;
				else if(!shift)
					co.Selected = false;
			}
			// checkSelected sets each connection's Selected flag, so only the one hit stays
			// selected.
			while(conns.hasMoreElements()) {
				l = (ATconnection)conns.nextElement();
				if(!l.checkSelected(x,y) && selected != "comp") {
					selectedConn = l;
					selected = "conn";
				} else
					l.Selected = false;
			}
			return true;
		}
		// first click of adding a connection: the component hit becomes the first end
		else if(linestatus == WAIT_FIRST_POINT) {
			first = null;
			while(comps.hasMoreElements()) {
				co = (ATagentComponent)comps.nextElement();
				if(co.checkSelected(x,y))
					first = co;
			}
			if(first != null) {
				linestatus = WAIT_SECOND_POINT;
				sysMsg("  Select SECOND component");
			}
			return true;
		}
		else if(linestatus == WAIT_SECOND_POINT) {
			// A miss, or the first component again, keeps waiting for the second end.
			while(comps.hasMoreElements()) {
				co = (ATagentComponent)comps.nextElement();
				if(co.checkSelected(x,y) && co != first) {
					l = new ATconnection(version, sys.getNextKey());
					l.setCoordinates(first, co);
					arch.addConnection(l);
					linestatus = NORMAL;
					sysMsg("Connection added");
					return true;
				}
			}
		}
		return true;
	}

	/**
	* effects:
	* mouseDrag ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseDrag(int x, int y, ATsystem sys) {
		ATarchitecture arch = getArch();
		ATagentComponent co;
		ATconnection l;

		// ignore drags outside the positive drawing area
		if(!(x > 0 && y > 0) || arch == null)
			return true;
		x_pos = x;
		y_pos = y;

		Enumeration comps = arch.returnComponents();
		while(comps.hasMoreElements()) {
			co = (ATagentComponent)comps.nextElement();
			if(co.Selected)
				co.move(x, y);
		}
		Enumeration conns = arch.returnConnections();
		while(conns.hasMoreElements()) {
			l = (ATconnection)conns.nextElement();
			if(l.Selected) {
				// The first drag event of a gesture adds a bend point and later ones move it.
				if(newPt == 0) {
					l.addPoint(x,y);
					newPt = 1;
				}
				l.movePoint(x,y);
			}
		}
		return true;
	}

	/**
	* effects:
	* mouseUp ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseUp(int x, int y, ATsystem sys) {
		newPt=0;
		// only a selected connection has its points arranged
		if(selectedConn != null && selectedConn.Selected)
			selectedConn.arrange_pts();
		return true;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0,0,d.width,d.height);
		g.setColor(Color.black);
		drawArch(g);
	}

	public void printPage(Graphics g, int pageIndex, Image i) {
		printSlice(g, pageIndex, i);
	}

	// The event processing method
	public synchronized void processMouseEvent(MouseEvent e) {
		if(e.isPopupTrigger()) {
			x_pos = e.getX();
			y_pos = e.getY();
			// The menu is rebuilt on every trigger for the kind of object under the pointer.
			if(findSelectedObject(x_pos,y_pos)) {
				popup.removeAll();
				if(selected.equals("comp"))
					setCompPopup();
				else
					setConnPopup();
				popup.show(this,x_pos,y_pos);
			}
		} else super.processMouseEvent(e);
	}

	public void setAgent(ATagent a) {
		agent = a;
		selected = null;
		linestatus = NORMAL;
		repaint();
	}

	public void setComp(ATagentComponent c) {
		comp = c;
		selected = null;
		repaint();
	}

	public void setCompPopup() {
		addItem("Properties", "compProperties");
		popup.addSeparator();
		addItem("Add attribute", "compAttribute");
		popup.add(editMenu("Edit attribute", "editAttr", selectedComp.getAttributes()));
		addItem("Add method", "compMethod");
		popup.add(editMenu("Edit method", "editMeth", selectedComp.getMethods()));
		popup.addSeparator();
		addItem("State diagram", "compState");
		popup.addSeparator();
		addItem("Delete", "delete");
	}

	public void setConnPopup() {
		addItem("Arrow at first", "connFirst");
		addItem("Arrow at second", "connSecond");
		addItem("Arrows at both", "connBoth");
		addItem("Reverse", "connReverse");
		popup.addSeparator();
		addItem("Delete", "delete");
	}

	void setEditor(ATeditor e) { editor = e; }

}
