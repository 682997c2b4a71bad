/*
 * Edits a role diagram held in an ATsystem: it paints its roles, tasks and protocols, prints them,
 * and lets the user select, drag and create them with the mouse. The linestatus value works as a
 * small state machine. 0 means plain selection, AddingTask waits for a role click, AddProtocol1
 * waits for a source task and AddProtocol2 waits for a target task. On each popup trigger,
 * findSelectedObject picks the object under the cursor and the popup is rebuilt for its kind, and
 * actionPerformed dispatches on the chosen item's action command. The selected string together
 * with selectedRole, selectedTask and selectedProtocol is the selection state that the menus,
 * deletion and getSelectedObject all read.
 */
package Editor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import system.ATProtocol;
import system.ATRole;
import system.ATTask;
import system.ATobject;
import system.ATsystem;

public class RolePanel extends ATpanel {

	/**
	 * These fields are reassigned every time a popup is built, so they hold the items of the most
	 * recent popup only.
	 */
	private MenuItem
		roleName,
		taskName,
		protName,
		hideTasks,
		roleGoals,
		delete,
		description,
		locality;
	/**
	 * Toggled by the hideTasks command; while true, paint skips tasks, and addTask and addProtocol
	 * refuse to start.
	 */
	boolean tasksHidden = false;
	/**
	 * These references stay set after the selection moves to another kind of object, so only the
	 * selected string tells which of them is current.
	 */
	ATRole selectedRole = null;
	ATTask selectedTask = null;
	ATProtocol selectedProtocol = null;

	/**
	 * Shared scratch field. addTask stores the pending task here, and the selection loops in
	 * mouseDown also overwrite it.
	 */
	ATTask task = null;

	/**
	 * Compared against linestatus; 0 means no add is pending.
	 */
	int AddingTask = 3;		// constants represent linestatus
	int AddProtocol1 = 4;
	int AddProtocol2 = 5;
	/**
	 * Appended to the new protocol's name, so num 2 gives "Protocol2".
	 */
	int pNum;				// protocol number

	// + Constructor
	public RolePanel(double v) {
		super(v);

			// Enable mouse and mouse motion events
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			// Enabling these masks routes mouse events through processMouseEvent below.
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
			// add a pop-up menu
			popup = new PopupMenu();
			// The popup is added as a child so that it can later be shown over this panel.
			add(popup);
	}

	// + Popup Menu supp. methods

	public void actionPerformed(ActionEvent e) {
		ObjName oN;
		Enumeration objs;
		ATobject o;
		String command = e.getActionCommand();
		if(command.equals("roleName")) {
			oN = new ObjName(selectedRole);
			oN.show();
			// resize the lines of all attached tasks
			objs = sys.returnTasks();
			// Each task whose getRole is the renamed role gets resizeLine with that role; the
			// shared task field is overwritten as the loop cursor.
			while(objs.hasMoreElements()) {
				task = (ATTask)objs.nextElement();
				if(task.getRole() == selectedRole)
					task.resizeLine(selectedRole);
			}
		}
		else if(command.equals("roleGoals"))
			defineGoals();
		else if(command.equals("taskName")) {
			oN = new ObjName(selectedTask);
			oN.show();
			// resize all attached protocols
			objs = sys.returnProtocols();
			while(objs.hasMoreElements()) {
				o = (ATobject)objs.nextElement();
				// selectedProtocol serves as the loop cursor, so after a task rename it points at
				// the last protocol enumerated, not the one picked earlier.
				selectedProtocol = (ATProtocol)o;
				if(selectedProtocol.getInitiator() == selectedTask ||
					selectedProtocol.getResponder() == selectedTask)

					selectedProtocol.resize(selectedTask);
			}
		}
		else if(command.equals("protName")) {
			oN = new ObjName(selectedProtocol);
			oN.show();
		}
		else if(command.equals("hideTasks")) {
			tasksHidden = !tasksHidden;
		}
		else if(command.equals("delete")) {
			// Protocols are deleted unconditionally; a task needs nothing attached, and a role
			// also needs no sequence diagram assignments.
			if(selected.equals("prot")) {
				sys.deleteProt(selectedProtocol);
			} else if(selected.equals("task")) {
				if(selectedTask.nothingAttached()) {
					sys.deleteTask(selectedTask);
				} else {
					sysMsg("must remove prot first");
				}
			} else if(selected.equals("role")) {
				if(selectedRole.nothingAttached()) {
					if(selectedRole.noSeqDiagRoles()) {
						sys.deleteRole(selectedRole);
					} else {
						sysMsg("must remove sequence diagram assignments before deleting");
					}
				} else {
					sysMsg("must remove tasks before deleting");
				}
			}
		} else if(command.equals("description")) {
			if(selected.equals("prot")) {
				ObjectProperties oP = new ObjectProperties(selectedProtocol);
				oP.show();
			} else if(selected.equals("task")) {
				ObjectProperties oP = new ObjectProperties(selectedTask);
				oP.show();
			} else if(selected.equals("role")) {
				ObjectProperties oP = new ObjectProperties(selectedRole);
				oP.show();
			}
		} else if(command.equals("locality")) {
			// Flips the flag that setProtPopup read to label the item "Set internal" or "Set
			// external".
			selectedProtocol.setExternal(!selectedProtocol.external());
		}
			cancelAddProtocol();
			cancelAddTask();
			repaint();
	}

	public void addProtocol(int num) {
		// A pending task add is cancelled first, so at most one add mode is active; if tasks are
		// hidden, linestatus stays 0.
		cancelAddTask();
		if(!tasksHidden) {
			linestatus = AddProtocol1;
			pNum = num;
		} else {
			sysMsg("Must show Tasks first");
		}
	}

	/**
	 * Stores t in task and waits; the task is added to the system and bound to a role only when
	 * mouseDown hits a role.
	 */
	public void addTask(ATTask t) {
		cancelAddProtocol();
		if(tasksHidden) {
			sysMsg("Must show Tasks first");
		} else {
			sysMsg("Select Role to add task to");
			linestatus = AddingTask;
			task = t;
		}
	}

	public void cancelAddProtocol() {
		// Resets only from the protocol states; AddingTask is left untouched, and the message
		// appears only when something was cancelled.
		if(linestatus == AddProtocol1 || linestatus == AddProtocol2) {
			linestatus = 0;
			sysMsg(" <cancel operation>");
		}
	}
	
	public void cancelAddTask() {
		if(linestatus == AddingTask) {
			linestatus = 0;
			sysMsg(" <cancel operation>");
		}
	}

	/**
	 * Uses the task picked by the change branch of mouseDown; the protocol is detached with
	 * deleteMe before its endpoint is replaced and its coordinates are recomputed.
	 */
	public void changeInit(){
		selectedProtocol.deleteMe();
		selectedProtocol.setComponent1(task);
		selectedProtocol.setCoordinates();
	}

	public void changeResp(){
		selectedProtocol.deleteMe();
		selectedProtocol.setComponent2(task);
		selectedProtocol.setCoordinates();
	}

	public void clear(){}

	/**
	 * Removes protocols, then tasks, then roles; only selectedTask is reset, while selectedRole
	 * and selectedProtocol keep their old references.
	 */
	public void clear(ATsystem sys){
		sys.removeAllProts();
		sys.removeAllTasks();
		sys.removeAllRoles();
		selectedTask = null;
	}

	// UI
	public void defineGoals() {
		RoleWindow GW = new RoleWindow(sys.returnGoalsVector(), selectedRole);
		GW.show();
	}

	/**
	 * Roles take priority over tasks, and tasks over protocols; within one kind the last hit in
	 * enumeration order wins. Tasks are judged by their Selected flag after checkSelected, not by
	 * its return value.
	 */
	public boolean findSelectedObject(int x, int y) {
		Enumeration roles = sys.returnRoles();
		Enumeration tasks = sys.returnTasks();
		Enumeration prots = sys.returnProtocols();
		ATRole r;
		ATTask t;
		ATProtocol p;

		// Cleared first so that a miss everywhere leaves an empty string, which processMouseEvent
		// turns into the hide/show menu.
		selected = "";		// clear the current selection

		// check selection for all roles && set selected object
		while(roles.hasMoreElements()) {
			r = (ATRole)roles.nextElement();
			if(r.checkSelected(x,y)) {
				selected = "role";
				selectedRole = r;
			}
		}
		if(selected == "role") return true;
		// check selection for all tasks && set selected object
		while(tasks.hasMoreElements()) {
			t = (ATTask)tasks.nextElement();
			t.checkSelected(x,y);
			if(t.Selected) {
				selected = "task";
				selectedTask = t;
			}
		}
		if(selected == "task") return true;
		// check selection for all prots && set selected object
		while(prots.hasMoreElements()) {
			p = (ATProtocol)prots.nextElement();
			if(p.checkSelected(x,y)) {
				selected = "prot";
				selectedProtocol = p;
			}
		}
		if(selected == "prot") return true;
		// none selected
		return false;
	}
	
	/**
	 * The image size comes from c[3] and c[4], so getPages must run first. Unlike paint, tasks are
	 * drawn here even when hidden.
	 */
	public Image formPrintImage() {
		Enumeration roles = sys.returnRoles();
		Enumeration tasks = sys.returnTasks();
		Enumeration prots = sys.returnProtocols();
		ATRole r;
		ATTask t;
		ATProtocol p;
		
		Image img = createImage(c[3]+5,c[4]+5);
		Graphics roleGraphics = img.getGraphics();
		roleGraphics.setColor(Color.white);
		roleGraphics.fillRect(0,0,c[3]+5,c[4]+5);
		roleGraphics.setColor(Color.black);
		roleGraphics.drawString("Role Diagram",10,10);
		while(roles.hasMoreElements()) {
			r = (ATRole)roles.nextElement();
			r.draw(roleGraphics);
		}
		while(tasks.hasMoreElements()) {
			t = (ATTask)tasks.nextElement();
			t.draw(roleGraphics);
		}
		while(prots.hasMoreElements()) {
			p = (ATProtocol)prots.nextElement();
			p.draw(roleGraphics);
		}
		return img;
	}
	
	/**
	 * Extents come from role corners x2/y2 and from task coords, for example coords[4]+coords[2];
	 * protocols are not measured.
	 */
	public int[] getPages() {
		int maxX=0, maxY=0;
		int[] coords;
		ATRole r;
		ATTask t;
		Enumeration roles = sys.returnRoles();
		Enumeration tasks = sys.returnTasks();
		while(roles.hasMoreElements()) {
			r = (ATRole)roles.nextElement();
			if(r.getGrfx().x2() > maxX)
				maxX = r.getGrfx().x2();
			if(r.getGrfx().y2() > maxY)
				maxY = r.getGrfx().y2();
		}
		while(tasks.hasMoreElements()) {
			t = (ATTask)tasks.nextElement();
			coords = t.getGrfx().getCoords();
			if(coords[4]+coords[2] > maxX)
				maxX = coords[4]+coords[2];
			if(coords[5]+coords[3] > maxY)
				maxY = coords[5]+coords[3];
		}
		// The +1 means an extent of exactly one PAGEWIDTH still needs 2 columns; c[2] is the page
		// count, and c[3]/c[4] is the image size with a margin of 10.
		c[0] = maxX / PAGEWIDTH + 1;
		c[1] = maxY / PAGEHEIGHT +1;
		c[2] = c[0] * c[1];
		c[3] = maxX + 10;
		c[4] = maxY + 10;
		return c;
	}
		
	
	public ATobject getSelectedObject() {
		if(selected == "role") return selectedRole;
		else if(selected == "task") return selectedTask;
		else if(selected == "prot") return selectedProtocol;
		else return null;
	}

	public String getSelectedObjectName() { return selected; }

	/**
	 * Any object that is not an ATsystem is ignored and leaves sys unchanged.
	 */
	public void initPanel(ATobject object) {
		ATsystem o;
		if(object instanceof ATsystem) {
			sys = null;
			o = (ATsystem)object;
			sys = o;
		}
	}
	// Mouse Methods

	/**
	* effects:
	* mouseDown ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseDown(int x, int y, ATsystem sys) {
		ATRole r;
		ATTask t;
		ATProtocol p;
		Enumeration roles;
		Enumeration tasks;
		Enumeration protocols;
		
  		// Resetting newPt lets the first following drag insert a new point into a selected
  		// protocol.
  		newPt=0;

  		x_pos = x;
  		y_pos = y;

		roles = sys.returnRoles();
		tasks = sys.returnTasks();
		protocols = sys.returnProtocols();

		// deselect
		if(change == no) {
			while(tasks.hasMoreElements()) {
				t = (ATTask)tasks.nextElement();
				t.Selected = false;
			}
			while(protocols.hasMoreElements()) {
				p = (ATProtocol)protocols.nextElement();
				p.Selected = false;
				p.taskShown = !tasksHidden;
			}
		}
		// Change External Task Callback
		if(change == yes) {
			// Cleared so that a miss leaves it null; the last task hit wins, and initOrResp
			// decides which end of selectedProtocol is relinked.
			task = null;
			while(tasks.hasMoreElements()) {
				t = (ATTask)tasks.nextElement();
				if(t.checkSelected(x,y)) {
					t.Selected = false;
					task = t;
				}
			}
			if(task != null){
				if(initOrResp == init)
					changeInit();
				else
					changeResp();
				change = no;
				return true;
			}
			sysMsg("Select Agent");
			return true;
		}
		// Fetched again because the deselect loop may have used up the earlier enumerations.
		tasks = sys.returnTasks();
		protocols = sys.returnProtocols();
		// if not currently adding a protocol or task
		if(linestatus == 0) {
			// Each object that is not hit gets Selected false, and a hit on a role stops before
			// tasks and protocols are checked.
			selected = "";
			while(roles.hasMoreElements()) {
				r = (ATRole)roles.nextElement();
				if(r.checkSelected(x,y)) {
					if(selectedRole != null && selectedRole != r)
						selectedRole.Selected = false;
					r.Selected = true;
					selectedRole = r;
					selected = "role";
				} else
					r.Selected = false;
			}
			if(selected == "role") return true;
			while(tasks.hasMoreElements()) {
				t = (ATTask)tasks.nextElement();
				if(t.checkSelected(x,y)) {
					if(selectedTask != null && selectedTask != t)
						selectedTask.Selected = false;
					t.Selected = true;
					selectedTask = t;
					selected = "task";
				} else
					t.Selected = false;
			}
			if(selected == "task") return true;
			while(protocols.hasMoreElements()) {
				p = (ATProtocol)protocols.nextElement();
				if(p.checkSelected(x,y)) {
					if(selectedProtocol != null && selectedProtocol != p)
						selectedProtocol.Selected = false;
					p.Selected = true;
					selectedProtocol = p;
					selected = "prot";
				} else
					p.Selected = false;
			}
			if(selected == "prot") return true;
		 	return true;
		} 
		// adding task
		else if(linestatus == AddingTask) {
			// The first role hit receives the pending task; clicking empty space keeps AddingTask
			// so the user can try again.
			while(roles.hasMoreElements()) {
				r = (ATRole)roles.nextElement();
				if(r.checkSelected(x,y)) {
					r.Selected = false;
					linestatus = 0;
					selectedRole = r;
					sys.addTask(task);
					task.setRole(selectedRole);
					return true;
				}
			}
		}
		// adding protocol
		else if(linestatus == AddProtocol1) {
			// The last task hit becomes the source and moves the state to AddProtocol2; with no
			// hit the state stays AddProtocol1.
			while(tasks.hasMoreElements()) {
				t = (ATTask)tasks.nextElement();
				if(t.checkSelected(x,y)) {
					t.Selected = false;
					task = t;
					linestatus = AddProtocol2;
				}
			}
			if(linestatus == AddProtocol1)
				System.out.println("select source task");
			return true;
		}
		else if(linestatus == AddProtocol2) {
			// hold starts as a new task object and is replaced by the target. A click on the
			// source task itself is skipped by t != task, which keeps the state at AddProtocol2.
			ATTask hold = new ATTask(version,0);
			while(tasks.hasMoreElements()) {
				t = (ATTask)tasks.nextElement();
				if(t.checkSelected(x,y) && t != task) {
					t.Selected = false;
					hold = t;
					linestatus = 0;
				}
			}
			if(linestatus == 0) {
				// The key comes from sys.getNextKey, and the name uses the number passed to
				// addProtocol.
				p = new ATProtocol(version,sys.getNextKey());
				p.setCoordinates(task,hold);
				p.setName("Protocol"+pNum);
				sys.addProtocol(p);
				return true;
			} else System.out.println("select reciever task");
		}
		return true;
	}

	/**
	* effects:
	* mouseDrag ::
	*	x,y - current mouse position
	*/

	public synchronized boolean mouseDrag(int x, int y, ATsystem sys) {
		Enumeration roles;
		Enumeration tasks;
		Enumeration protocols;
		ATRole selRole = null;
		ATTask selTask = null;
		ATProtocol selProtocol = null;

		// ignore drags outside the positive drawing area
		if(!(x > 0 && y >0))
			return true;

		x_pos = x;
		y_pos = y;

		roles = sys.returnRoles();
		tasks = sys.returnTasks();
		protocols = sys.returnProtocols();

		while(roles.hasMoreElements()) {
			selRole = (ATRole)roles.nextElement();
			if(selRole.Selected)
				selRole.move(x, y);
		}
		while(tasks.hasMoreElements()) {
			selTask = (ATTask)tasks.nextElement();
			if(selTask.Selected)
				selTask.move(x, y);
		}
		while(protocols.hasMoreElements()) {
			selProtocol = (ATProtocol)protocols.nextElement();
			if(selProtocol.Selected){
				if(newPt==0){
					selProtocol.addPoint(x,y);
					newPt=1;}
				selProtocol.movePoint(x,y);
			}
		}
		return true;
	}

	/**
	* effects:
	* mouseUp ::
	*	x,y - current mouse position
	*/
	public synchronized boolean mouseUp(int x, int y, ATsystem sys){
		// Ends the point gesture, so the next drag after a new press adds another point.
		newPt=0;
		// only a selected protocol has its points arranged
		if(selectedProtocol != null && selectedProtocol.Selected)
			selectedProtocol.arrange_pts();
		return true;
	}

	/**
	 * Protocols are painted first, then tasks, then roles, so boxes cover line ends; taskShown is
	 * synced on every paint.
	 */
	public void paint(Graphics g){

  		Dimension d = getSize();
  		g.setColor(Color.white);
  		g.fillRect(0,0,d.width,d.height);
  		g.setColor(Color.black);
		
  		if(sys != null){
			Enumeration roles = sys.returnRoles();
			Enumeration tasks = sys.returnTasks();
			Enumeration protocols = sys.returnProtocols();
			ATRole r;
			ATTask t;
			ATProtocol p;

			// draw protocols
			while(protocols.hasMoreElements()) {
				p = (ATProtocol)protocols.nextElement();
				p.taskShown = !tasksHidden;
				p.draw(g);
			}
			// draw tasks
			if(!tasksHidden) {
				while(tasks.hasMoreElements()) {
					t = (ATTask)tasks.nextElement();
					t.draw(g);
				}
			}
			// draw roles
			while(roles.hasMoreElements()) {
				r = (ATRole)roles.nextElement();
				r.draw(g);
			}
  		}
	}
	
	public void printPage(Graphics g, int pageIndex, Image i) {
		int xpage, ypage;
		try {
			// With c[0]=3 columns and c[1]=2 rows, pageIndex 4 gives xpage 1 and ypage 1.
			xpage = pageIndex % c[0];
			ypage = pageIndex / c[0] % c[1];
			// Full size copies one PAGEWIDTH by PAGEHEIGHT tile into the box 72..540 by 72..720.
			// Otherwise the whole image is scaled to a width of 468 with height c[4]*468/c[3].
			if(fullsize)
				g.drawImage(i, 72,72,540,720,
					xpage*PAGEWIDTH,ypage*PAGEHEIGHT,
					xpage*PAGEWIDTH+PAGEWIDTH,ypage*PAGEHEIGHT+PAGEHEIGHT,null);
			else {
				g.drawImage(i,72,72,540,72+c[4]*468/c[3],
					0,0,c[3],c[4],null);
		}		
		}
		catch (Exception ex){System.out.println(ex);}
		
	}
	
	// The event processing method
	public synchronized void processMouseEvent(MouseEvent e){
		// Popup triggers bypass super, so they never reach mouseDown selection; after
		// findSelectedObject, selected is never null, so a menu is always shown.
		if(e.isPopupTrigger()) {
			x_pos = e.getX();
			y_pos = e.getY();
			findSelectedObject(x_pos,y_pos);
			if(selected != null) {
				popup.removeAll();
				if(selected.equals("role")) {
					setRolePopup();
				} else if(selected.equals("task")) {
					setTaskPopup();
				} else if(selected.equals("prot")) {
					setProtPopup();
				} else {
					if(!tasksHidden) hideTasks = new MenuItem("Hide Tasks");
					else hideTasks = new MenuItem("Show Tasks");
					hideTasks.setActionCommand("hideTasks");
					hideTasks.addActionListener(this);
					popup.add(hideTasks);
				}
				popup.show(this,x_pos,y_pos);
			}
		} else super.processMouseEvent(e);

	}
	
	public void setProtPopup() {
		protName = new MenuItem("Name");
		protName.setActionCommand("protName");
		protName.addActionListener(this);
		popup.add(protName);
		description = new MenuItem("Description");
		description.setActionCommand("description");
		description.addActionListener(this);
		popup.add(description);
		// The label reflects the current external flag, and actionPerformed toggles it.
		if(selectedProtocol.external())
			locality = new MenuItem("Set internal");
		else
			locality = new MenuItem("Set external");
		locality.setActionCommand("locality");
		locality.addActionListener(this);
		popup.add(locality);
		popup.addSeparator();
		delete = new MenuItem("Delete");
		delete.setActionCommand("delete");
		delete.addActionListener(this);
		popup.add(delete);
	}

	/**
	 * Only roles get the Goals item, which opens defineGoals.
	 */
	public void setRolePopup() {
			roleName = new MenuItem("Name");
			roleName.setActionCommand("roleName");
			roleName.addActionListener(this);
			popup.add(roleName);
			description = new MenuItem("Description");
			description.setActionCommand("description");
			description.addActionListener(this);
			popup.add(description);
			popup.addSeparator();
			roleGoals = new MenuItem("Goals");
			roleGoals.setActionCommand("roleGoals");
			roleGoals.addActionListener(this);
			popup.add(roleGoals);
			popup.addSeparator();
			delete = new MenuItem("Delete");
			delete.setActionCommand("delete");
			delete.addActionListener(this);
			popup.add(delete);
	}

	/**
	 * Task menus have no goals or locality item, only Name, Description and Delete.
	 */
	public void setTaskPopup() {
			taskName = new MenuItem("Name");
			taskName.setActionCommand("taskName");
			taskName.addActionListener(this);
			popup.add(taskName);
			description = new MenuItem("Description");
			description.setActionCommand("description");
			description.addActionListener(this);
			popup.add(description);
			popup.addSeparator();
			delete = new MenuItem("Delete");
			delete.setActionCommand("delete");
			delete.addActionListener(this);
			popup.add(delete);
	}

	public void update(){}

}
