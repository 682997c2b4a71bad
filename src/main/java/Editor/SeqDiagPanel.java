/*
 * Edits one sequence diagram in which roles are boxes with vertical lines and messages run between
 * them. A mouse press either selects a role, a role line or a message. While linestatus is
 * AddMessage1 and then AddMessage2, a press instead picks a new message's sender and then its
 * receiver. Drags move whatever has its Selected flag set, and popup clicks build a menu whose
 * commands actionPerformed carries out. setSeqDiag must come first, because most methods read
 * seqDiag without checking it, and getPages must run before formPrintImage or printPage, which
 * read the sizes it stores in c.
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
import java.util.Vector;

import system.ATRole2;
import system.ATmessage;
import system.ATmessageGRFX;
import system.ATobject;
import system.ATseqDiag;
import system.ATsystem;

public class SeqDiagPanel extends ATpanel {
	
	private MenuItem roleName;
	private MenuItem roleType;
	private MenuItem messName;
	private MenuItem delete;

	ATseqDiag seqDiag;
	ATRole2 selectedRole=null;
	/**
	 * linestatus values for the two clicks of message creation, sender and then receiver; 0 means
	 * nothing is pending.
	 */
	final int AddMessage1=4;
	final int AddMessage2=5;
	ATmessage selectedMessage=null;
	/**
	 * Message under construction between addMessage and the second click; the roleName branch of
	 * actionPerformed also reuses it as a loop variable.
	 */
	ATmessage message;
	/**
	 * Cap for Increase Length, floor for adjustLineLength, the length passed to arrangeMessages
	 * and the vertical budget that autospace shares among messages.
	 */
	int LineMaxLength=1900;
	int lineLength=350;
	boolean lineMove=false;


	public SeqDiagPanel(double version) {
		super(version);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		popup=new PopupMenu();
		this.add(popup);
	}
 	
 	public void actionPerformed(ActionEvent event){
 		String command = event.getActionCommand();
		if (command.equals("roleName")){
			ObjName objN=new ObjName(selectedRole);
			objN.show();
			
			// Makes the name unique by adding a counter: while the name repeats it tries Name(2),
			// then Name(3), and so on.
			String cname=selectedRole.getName();
			String cnameL=cname;
			int i=2;
			while(seqDiag.repeatName(cnameL)){
				cnameL=cname+"("+Integer.toString(i)+")";
				i++;
			}
			selectedRole.setName(cnameL);
			
			// Each message attached to the role is refreshed with its index among those messages;
			// its height is read first and written back afterwards, so it keeps its vertical
			// position.
			int count=0;
			Enumeration messages=seqDiag.returnMessages();
			while(messages.hasMoreElements()){
				message=(ATmessage)messages.nextElement();
				if (message.getFirstRole()==selectedRole||message.getSecondRole()==selectedRole){
					int h=message.getHeight();
					message.refresh(count);
					message.setHeight(h);
					message.move(0);
					count++;
				}
			}
		}else if(command.equals("roleType")){
			SelectRole selectRole=new SelectRole(selectedRole,sys);
			selectRole.requestFocus();
			selectRole.show();
		}else if(command.equals("spaceLines")){
			autospace();
		}else if(command.equals("RoleLineLength")){
			// Adds 200 to the clicked role's length, caps the result at LineMaxLength and gives it
			// to every role: 1800 becomes 2000, which is capped to 1900.
			int len=selectedRole.getLength(); 
			len=len+200;
			if (len > LineMaxLength) len=LineMaxLength;
			Enumeration roles=seqDiag.returnRoles();
			while (roles.hasMoreElements()){
				ATRole2 role =(ATRole2)roles.nextElement();
				role.setLength(len);
			}
		}else if(command.equals("messName")){
			ObjName objN=new ObjName(selectedMessage);
			objN.show();
		}else if(command.equals("delete")){
			// A role can be deleted only once it has no messages.
			if (selected=="role"||selected=="roleLine"){
				if (selectedRole.hasNoMessages())
					seqDiag.deleteRole(selectedRole);
				else sysMsg("remove Messages first");
			} else if (selected=="message"){
				seqDiag.deleteMessage(selectedMessage);
			}
		}
		cancelAddMessage();
		repaint();							
	}
	
	public void addMessage(){
		sysMsg("select Role");
		// Takes a fresh key from sys and a default name one above the message count, such as
		// Message 4 when three exist.
		message=new ATmessage(version, sys.getNextKey());
		message.setName("Message "+ Integer.toString(seqDiag.messageCount()+1));
		linestatus=AddMessage1;
		adjustLineLength();
	}
	

	public void addRole(ATRole2 role){
		if (seqDiag == null)
			sysMsg("select Sequence Diagram from Use Cases Panel\n");
		else {
			// The new role copies the first role's length so that all lines match; this also makes
			// that first role selectedRole.
			Enumeration roles=seqDiag.returnRoles();
			if (roles.hasMoreElements()) {
				selectedRole=(ATRole2)roles.nextElement();
				role.setLength(selectedRole.getLength());
			}
			seqDiag.addRole(role);
		}
		repaint();
	}
	
	public void adjustLineLength(){
		int maxlength=0,maxmess=0;
		int i=0;
		Enumeration roles=seqDiag.returnRoles();
		while(roles.hasMoreElements()){
			i++;
			ATRole2 role=(ATRole2)roles.nextElement();
			int len=role.getLength();
			int mess=role.returnMessageCount();
			if (len > maxlength) maxlength=len;
			if (mess > maxmess) maxmess=mess;
		}
		// i ends as the role count. If the longest line gives fewer than 20*i units per message of
		// the busiest role, 200 is added, and the result is then raised to at least LineMaxLength.
		// With 3 roles, length 350 and 6 messages: 350/6 = 58 < 60, so 550, then 1900.
		if (maxmess > 0 && maxlength/maxmess<20*i) maxlength+=200;
		if (maxlength < LineMaxLength) maxlength = LineMaxLength;
		roles=seqDiag.returnRoles();
		while(roles.hasMoreElements()){
			ATRole2 role=(ATRole2)roles.nextElement();
			role.setLength(maxlength);
		}
	}

	public void autospace() {
		Vector roles = seqDiag.returnRoleVector();
		Vector checkedMessages=new Vector(20);
		int maxmess=0;
		Enumeration rolestemp=roles.elements();
		while(rolestemp.hasMoreElements()){
			ATRole2 role=(ATRole2)rolestemp.nextElement();
			int mess=role.returnMessageCount();
			if (mess > maxmess) maxmess=mess;
		}
		// One message row spans 20 per role; when that exceeds LineMaxLength/maxmess+1, both the
		// row spacing and the per-role offset shrink. With 4 roles and 30 messages: 80 > 64, so
		// spacing is 64 and delta is 16.
		int delta=20;		
		int spacing=delta*(roles.size());
		if (maxmess > 0 && spacing>LineMaxLength/maxmess+1){
			spacing=LineMaxLength/maxmess+1;
			delta=spacing/(roles.size());	
		}
		ATRole2 role;
		for (int i=0; i<roles.size(); i++) {
			role=(ATRole2) roles.elementAt(i);
			int base = role.base();
			Enumeration messages = role.getMessages();
			// j counts only the messages this role places; a message that an earlier role already
			// placed is skipped, so each message gets a single height, base + delta*i + spacing*j.
			for(int j=0; messages.hasMoreElements(); ){
				ATmessageGRFX mess=(ATmessageGRFX)messages.nextElement();
				if (!checkedMessages.contains(mess)){
					int h=base + delta*i + spacing * j;
					mess.setHeight(h);
					checkedMessages.add(mess);
					j++;
				}
			}
		}
	}
	
	public void cancelAddMessage(){
		if (linestatus!=0) {
			linestatus=0;
			sysMsg(" <cancel operation>");
		}
	}

	public void clear() {
	}

	public boolean findSelectedObject(int x, int y) {
		// Clears the old flags, then returns the first hit, testing roles before messages and each
		// role's box before its line; a line hit does not set Selected.
		if (selectedRole!=null) selectedRole.Selected=false;
		if (selectedMessage!=null) selectedMessage.Selected=false;
		if (seqDiag == null) {
			selected=null;
			return false;
		}
		Enumeration roles=seqDiag.returnRoles();
		Enumeration messages=seqDiag.returnMessages();
		selected=null;
		while(roles.hasMoreElements()){
    		ATRole2 role =(ATRole2)roles.nextElement();
			if (role.checkSelected(x, y)){
				role.Selected=true;
				selectedRole=role;
				selected="role";
				return true;
			}else if(role.checkLineSelected(x,y)){
				selectedRole=role;
				selected="roleLine";
				return true;
			}
    	}
    	while (messages.hasMoreElements()) {
			ATmessage message =(ATmessage)messages.nextElement();
			if (message.checkSelected(x, y)) {
				message.Selected=true;
				selectedMessage=message;
				selected="message";
				return true;
			}			
		}
		return false;
	}

	public Image formPrintImage() {
		Enumeration roles = seqDiag.returnRoles();
		Enumeration messages = seqDiag.returnMessages();
		// Needs c from getPages; draws the name at the top left, then the roles, then the
		// messages.
		Image i = createImage(c[3]+5, c[4]+5);
		Graphics g = i.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, c[3]+5, c[4]+5);
		g.setColor(Color.black);
		g.drawString(seqDiag.getName(),10,10);
		roles = seqDiag.returnRoles();
		while (roles.hasMoreElements()) {
			ATRole2 role = (ATRole2) roles.nextElement();
			role.draw(g);
		}
		messages = seqDiag.returnMessages();
		while (messages.hasMoreElements() ) {
			ATmessage mess = (ATmessage)messages.nextElement();
			mess.draw(g);
		}

		return i;
	}

	public int[] getPages() {
		// a is the rightmost role edge and b the lowest message height. c holds page columns, page
		// rows, total pages, and image width and height with a margin of 10. A width of exactly
		// PAGEWIDTH gives 2 columns.
		int a=0, b=0;
		Enumeration roles = seqDiag.returnRoles();
		Enumeration messages = seqDiag.returnMessages();
		while (roles.hasMoreElements()) {
			ATRole2 role = (ATRole2)roles.nextElement();
			if (role.getGrfx().x2() > a)
				a = role.getGrfx().x2();
		}
		while (messages.hasMoreElements() ) {
			ATmessage mess = (ATmessage) messages.nextElement();
			if (mess.getHeight() > b)
				b = mess.getHeight();
		}
		c[0] = (a / PAGEWIDTH)+1;
		c[1] = (b / PAGEHEIGHT)+1;
		c[2] = c[0]*c[1];
		c[3]=a+10;
		c[4]=b+10;
	return c;	
	}

	public int getRole2Count() {
		return seqDiag.getRole2Count();
	}

	public ATobject getSelectedObject() {
		return null;
	}

	public String getSelectedObjectName() {
		return selected;
	}

	public void initPanel(ATobject object) {
		if (object instanceof ATsystem) {
			sys=null;
			sys = (ATsystem) object;
		}
	
	}

	public synchronized boolean mouseDown(int x, int y, ATsystem sys) {
		x_pos = x;
		y_pos = y;
		if (seqDiag == null) return true;
		Enumeration roles=seqDiag.returnRoles();
		Enumeration messages=seqDiag.returnMessages();
		selected=null;
		if (selectedRole!=null) selectedRole.Selected=false;
		if (selectedMessage!=null) selectedMessage.Selected=false;
		// Every role is tested and the last hit wins. A hit on a role box returns before messages
		// are tested, while a hit on a role line still lets a message take the selection.
		if (linestatus==0){
			selected="";
			while (roles.hasMoreElements()) {
				ATRole2 role =(ATRole2)roles.nextElement();
				if (role.checkSelected(x, y)){
					if (selectedRole!=null&&selectedRole!=role) selectedRole.Selected=false;
					role.Selected=true;
					selectedRole=role;
					selected="role";
				}else if (role.checkLineSelected(x,y)){
					lineMove=true;
					selectedRole=role;
					selected="roleLine";
				} else role.Selected=false;
			}
			if (selected=="role") return true;
			while (messages.hasMoreElements()) {
				ATmessage message =(ATmessage)messages.nextElement();
				if (message.checkSelected(x, y)) {
					if (selectedMessage!=null&&selectedMessage!=message) selectedMessage.Selected=false;
					message.Selected=true;
					selectedMessage=message;
					selected="message";
				} else message.Selected=false;			
			}
			if (selected=="message") return true;
			return true;
		}else if (linestatus==AddMessage1) {
			ATRole2 choosen=null;
			while (roles.hasMoreElements()) {
				ATRole2 role =(ATRole2)roles.nextElement();
				if (role.checkSelected(x, y)) {
					choosen=role;
					if (selectedRole!=null) selectedRole.Selected=false;
				}
			}
			if (choosen != null) {
				message.setFirst(choosen);
				linestatus = AddMessage2;
				return true;
			} else {
				sysMsg("select Role");
				return true;
			}
		} else if (linestatus==AddMessage2) {
			ATRole2 choosen=null;
			while (roles.hasMoreElements()) {
				ATRole2 role =(ATRole2)roles.nextElement();
				if (role.checkSelected(x, y)) {
					choosen=role;
					if (selectedRole!=null) selectedRole.Selected=false;
				}
			}
			if (choosen != null) {
				// A false result keeps the second-click mode; on success the message is added, the
				// mode ends and the messages are re-arranged.
				if (message.setSecond(choosen)){
					seqDiag.addMessage(message);
					linestatus=0;
					seqDiag.arrangeMessages(LineMaxLength);
					return true;
				} else {
					sysMsg("select diff role");
					return true;
				}
			} else {
				sysMsg("select Role");
				return true;
			} 
		}	
		return true;
	}

	public synchronized boolean mouseDrag(int x,int y,ATsystem sys){
		if (x > 0 && y > 0) {
			x_pos = x;
			y_pos = y;
			Enumeration roles = seqDiag.returnRoles();
			Enumeration messages = seqDiag.returnMessages();
			ATRole2 selRole = null;
			ATmessage selMessage = null;
			while (roles.hasMoreElements()) {
				selRole = (ATRole2)roles.nextElement();
				if (selRole.Selected) selRole.move(x,y);
			}
			while (messages.hasMoreElements() ) {
				selMessage = (ATmessage)messages.nextElement();
				if (selMessage.Selected) 
					selMessage.move(y);
			}
			return true;
		}else return true;
	}
 	
	public synchronized boolean mouseUp(int x, int y, ATsystem sys) {
		// Messages are re-arranged after any press that left a message selected, such as a drag.
		if (selected=="message") seqDiag.arrangeMessages(LineMaxLength);
		lineMove=false;
		return true;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(Color.black);
		if (seqDiag == null)
			sysMsg("select Sequence Diagram from Use Cases Panel\n");
		else
			seqDiag.draw(g);
	}

	public void printPage(Graphics g, int pageIndex, Image i) {
		try{
		// Page indexes run row by row: with 2 columns and 3 rows, index 3 is column 1, row 1.
		int xpage = pageIndex % (c[0]);
		int ypage = (pageIndex / (c[0])) % (c[1]);

		// Full size copies one page tile into the area 72..540 by 72..720; otherwise the whole
		// image is scaled to a width of 468 and a height of c[4]*468/c[3], which keeps its
		// proportions.
		if (fullsize) {
			g.drawImage(i, 72, 72, 540, 720, xpage * PAGEWIDTH, ypage * PAGEHEIGHT,
				xpage * PAGEWIDTH + PAGEWIDTH, ypage * PAGEHEIGHT + PAGEHEIGHT, null);
		}else{
			g.drawImage(i, 72, 72, 540, 72+c[4]*468/c[3], 0, 0, c[3], c[4], null);
		}
		}catch(Exception e){ System.out.println(e);}
	}

	

	public synchronized void processMouseEvent(MouseEvent e) {
		// Rebuilds the menu for the kind of object under the pointer, and shows nothing when
		// nothing is hit.
		if (e.isPopupTrigger()) {
			x_pos=e.getX();
			y_pos=e.getY();
			findSelectedObject(x_pos,y_pos);
	  		if (selected != null) {
	  			popup.removeAll();
	  			if (selected=="role") setRolePopup();
	  			else if (selected=="roleLine") setRoleLinePopup();
				else if (selected=="message") setMessPopup();
	    		popup.show(this, e.getX(), e.getY());
			}
  		} else {
    		super.processMouseEvent(e);
		}
	}

 	public void setMessPopup(){
		messName=new MenuItem("Name");
		messName.setActionCommand("messName");
		messName.addActionListener(this);
		popup.add(messName);
		
		delete=new MenuItem("Delete");
		delete.setActionCommand("delete");
		delete.addActionListener(this);
		popup.add(delete);	
	}
	
	public void setRoleLinePopup(){
		roleName=new MenuItem("Increase Length");
		roleName.setActionCommand("RoleLineLength");
		roleName.addActionListener(this);
		popup.add(roleName);
		
		roleType=new MenuItem("Auto-Space Lines");
		roleType.setActionCommand("spaceLines");
		roleType.addActionListener(this);
		popup.add(roleType);
		
		delete=new MenuItem("Delete");
		delete.setActionCommand("delete");
		delete.addActionListener(this);
		popup.add(delete);	
	}

	public void setRolePopup(){
		roleName=new MenuItem("Name");
		roleName.setActionCommand("roleName");
		roleName.addActionListener(this);
		popup.add(roleName);
		
		roleType=new MenuItem("Role Type");
		roleType.setActionCommand("roleType");
		roleType.addActionListener(this);
		popup.add(roleType);

		delete=new MenuItem("Delete");
		delete.setActionCommand("delete");
		delete.addActionListener(this);
		popup.add(delete);
	}

	public void setSeqDiag(ATseqDiag sD) {
		seqDiag = sD;
	}
	
	public void update() {
	}
}
