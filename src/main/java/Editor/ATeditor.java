package Editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import agentBase.ConnectionAgent;

import system.ATTask;
import system.ATagent;
import system.ATagentComponent;
import system.ATconversation;
import system.ATobject;
import system.ATseqDiag;
import system.ATstatetable;
import system.ATsys;
import system.ATsystem;
import system.ATtransition;
import system.ATuseCase;
import Transforms.*;

/**
 * The editor's main window: one tab for each diagram view, the message area below them, the File
 * menu and a menu for each view.
 */
public class ATeditor extends JFrame {
	/**
	 * The value handed to every panel and model object this window creates.
	 */
	double v = 1.8;
	ATsystem sys;
	File file = null;
	/** The model's MAML when it was last opened or saved; Exit compares it with the model's. */
	String savedMAML;
	/**
	 * The one message area, 5 rows by 80 columns, that every panel and dialog writes to.
	 */
	TextArea sysMsgArea = new TextArea("", 5, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
	AgentDiagramPanel agentPanel = new AgentDiagramPanel(v);
	RolePanel rolePanel = new RolePanel(v);
	SeqDiagPanel seqDiagPanel = new SeqDiagPanel(v);
	UseCasePanel useCasePanel = new UseCasePanel(seqDiagPanel, v);
	DeploymentPanel deploymentPanel = new DeploymentPanel(v);
	JTabbedPane views = new JTabbedPane();
	/** The panel each tab shows, in tab order: what Print prints. */
	Vector panels = new Vector();
	MenuBar menuBar = new MenuBar();
	ConnectionAgent connectionAgent = null;
	/**
	 * One listener serves every diagram panel. mouse(e) finds the panel from the event's source,
	 * so the same instance can be added to all of them.
	 */
	MouseAdapter mouse = new MouseAdapter() {
		public void mousePressed(MouseEvent e) { mouse(e); }
		public void mouseDragged(MouseEvent e) { mouse(e); }
		public void mouseReleased(MouseEvent e) { mouse(e); }
	};

public ATeditor() {
	super("Multi-agent system design");
	useCasePanel.setSysMsgArea(sysMsgArea);
	// The use case list sits on the left and the sequence diagram on the right. seqDiagPanel is
	// registered as this tab's panel, so Print, Store and Load act on the sequence diagram.
	JSplitPane useCases = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(useCasePanel), view(seqDiagPanel));
	useCases.setDividerLocation(570);
	// Tabs and panels are added in the same order, so a tab's index is also its panel's index in
	// panels. front, selectedOrModel and print all rely on this.
	addView("Use cases", useCases, seqDiagPanel);
	addView("Roles", view(rolePanel), rolePanel);
	addView("Agents", view(agentPanel), agentPanel);
	addView("Deployment", view(deploymentPanel), deploymentPanel);
	getContentPane().add(views, BorderLayout.CENTER);
	getContentPane().add(sysMsgArea, BorderLayout.SOUTH);
	addFileMenu(menuBar);
	addViewMenus(menuBar);
	addArchStateViews(menuBar);
	addKnowledgeBaseMenu(menuBar);
	addVerifyMenu(menuBar);
	addTransformMenu(menuBar);
	addGenerateMenu(menuBar);
	setMenuBar(menuBar);
	// Closing the window goes through exitCommand, which asks first when the model changed.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) { exitCommand(); }
	});
	// This comes after every view is added, because setSystem clears the selection in every panel
	// and markSaved paints them.
	setSystem(new ATsystem(v));
	setSize(1000, 750);
}

public static void main(String[] args) {
	// The window is built and shown on the event thread.
	SwingUtilities.invokeLater(() -> new ATeditor().setVisible(true));
}

/** A diagram panel in its scroll pane, with the message area and the mouse handling. */
JScrollPane view(ATpanel p) {
	p.setSysMsgArea(sysMsgArea);
	p.addMouseListener(mouse);
	p.addMouseMotionListener(mouse);
	return new JScrollPane(p);
}

void addView(String title, Component c, ATpanel p) {
	views.add(title, c);
	panels.add(p);
}

/** Brings the tab of a panel to the front. */
void front(ATpanel p) {
	// Uses the panel's position in panels as the tab index.
	views.setSelectedIndex(panels.indexOf(p));
}

/** Hands press, drag and release on a diagram panel to the panel with the current model. */
void mouse(MouseEvent e) {
	// The listener is only added to ATpanels, so the cast holds.
	ATpanel p = (ATpanel) e.getComponent();
	// With no sequence diagram open, the sequence diagram panel ignores the mouse.
	if (p == seqDiagPanel && seqDiagPanel.seqDiag == null) return;
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
		// Shift is read on the press only and holds for the drag and release that follow.
		p.shift = e.isShiftDown();
		p.mouseDown(e.getX(), e.getY(), sys);
	} else if (e.getID() == MouseEvent.MOUSE_DRAGGED)
		p.mouseDrag(e.getX(), e.getY(), sys);
	else
		p.mouseUp(e.getX(), e.getY(), sys);
	// A repaint after every event makes a drag redraw as it goes.
	p.repaint();
}

MenuItem item(Menu m, String label, Runnable r) {
	MenuItem i = new MenuItem(label);
	// Every menu command is followed by a repaint of all views, so commands do not repaint
	// themselves.
	i.addActionListener(e -> { r.run(); views.repaint(); });
	m.add(i);
	return i;
}

void addFileMenu(MenuBar mb) {
	Menu m = new Menu("File");
	// Clearing file makes the next Save ask for a file name.
	item(m, "New", () -> { file = null; setSystem(new ATsystem(v)); });
	item(m, "Open...", () -> { File f = chooseFile(false); if (f != null) open(f); });
	item(m, "Save", () -> save(file));
	item(m, "Save as...", () -> save(null));
	m.addSeparator();
	item(m, "System name", () -> new ObjName(sys).show());
	item(m, "System description", () -> new ObjectProperties(sys).show());
	item(m, "Data dictionary", () -> {
		// The dictionary is encoded from the current model each time before it is shown.
		sys.encodeDataDict();
		new TextWindow(this, 500, 600).append(sys.getDATA());
	});
	item(m, "Print", () -> print(PrinterJob.getPrinterJob()));
	m.addSeparator();
	item(m, "Exit", () -> exitCommand());
	mb.add(m);
}

void addViewMenus(MenuBar mb) {
	Menu m = new Menu("Agents");
	item(m, "Add agent", () -> {
		ATagent a = new ATagent(v, sys.getNextKey());
		int n = sys.getAgentCount();
		a.setName(newName("Agent", n + 1));
		// Agents go on a grid of five per row, 200 apart across and 150 down. The sixth agent (n =
		// 5) is placed at (100, 230).
		a.setCoordinates(100 + (n % 5) * 200, 80 + (n / 5) * 150, 50, 50);
		sys.addAgent(a);
		front(agentPanel);
	});
	item(m, "Add conversation", () -> {
		ATconversation c = new ATconversation(v, sys.getNextKey());
		c.setName("Conversation" + (sys.getConvCount() + 1));
		agentPanel.uniqueConvName(c);
		agentPanel.startConvAdd(c);
		front(agentPanel);
	});
	item(m, "Cancel", () -> agentPanel.stopConvAdd());
	mb.add(m);
	m = new Menu("Roles");
	item(m, "Add task", () -> {
		ATTask t = new ATTask(v, sys.getNextKey());
		t.setName(newName("Task", sys.getTaskCount() + 1));
		rolePanel.addTask(t);
		front(rolePanel);
	});
	item(m, "Add protocol", () -> { rolePanel.addProtocol(sys.getProtocolCount() + 1); front(rolePanel); });
	item(m, "Cancel", () -> { rolePanel.cancelAddTask(); rolePanel.cancelAddProtocol(); });
	mb.add(m);
	m = new Menu("Use cases");
	item(m, "Add use case", () -> {
		ATuseCase u = new ATuseCase(v, sys.getNextKey());
		u.setName("UseCase" + (sys.getUseCaseCount() + 1));
		useCasePanel.addUseCase(u);
	});
	item(m, "Delete use case", () -> {
		// The list index is used as an index into getUseCases, so both must keep the same order.
		// -1 means nothing is selected.
		int i = useCasePanel.getJList1().getSelectedIndex();
		if (i > -1) useCasePanel.deleteUseCase((ATuseCase) useCasePanel.getUseCases().elementAt(i));
	});
	m.addSeparator();
	item(m, "Add role", () -> new SelectRole(seqDiagPanel, sys, v).show());
	item(m, "Add message", () -> { if (seqDiagPanel.seqDiag != null) seqDiagPanel.addMessage(); });
	item(m, "Cancel", () -> seqDiagPanel.cancelAddMessage());
	item(m, "Auto-space", () -> { if (seqDiagPanel.seqDiag != null) seqDiagPanel.autospace(); });
	mb.add(m);
	m = new Menu("Deployment");
	item(m, "Add agent instance", () -> { new SelectAgent(sys.returnAgentsVector(), sys, v).show(); front(deploymentPanel); });
	item(m, "Add connection", () -> { deploymentPanel.beginAddConv(); front(deploymentPanel); });
	item(m, "Add system", () -> {
		ATsys s = new ATsys(v, sys.getNextKey());
		s.setName(newName("System", sys.getSystemCount() + 1));
		deploymentPanel.addSystem(s);
		front(deploymentPanel);
	});
	mb.add(m);
}

/** Code generation: agentMom sources for the model, method stubs in the agents' components. */
void addGenerateMenu(MenuBar mb) {
	Menu m = new Menu("Generate");
	item(m, "Agent code", () -> new CodeGen.AgentMom().genConversations(sys));
	item(m, "Check components", () -> new CodeGen.CheckComp().genComponents(sys));
	mb.add(m);
}

/**
 * Field initializers run before the constructor body, so these exist when the constructor calls
 * addArchStateViews.
 */
ATcompScrollPane archPane = new ATcompScrollPane(v);
ConversationPanel statePanel = new ConversationPanel(v);

/**
 * The Architecture view (the agent selected in the agent diagram, set when the view comes to the
 * front) and the State diagram view, with their menus.
 */
void addArchStateViews(MenuBar mb) {
	// archPane is already a scroll pane, so the architecture panel does not go through view() and
	// gets its listeners here.
	AgentPanel archPanel = archPane.getarchPanel();
	archPanel.setSysMsgArea(sysMsgArea);
	archPanel.addMouseListener(mouse);
	archPanel.addMouseMotionListener(mouse);
	archPanel.setEditor(this);
	addView("Architecture", archPane, archPanel);
	addView("State diagram", view(statePanel), statePanel);
	// The Architecture view follows the agent diagram only when its tab comes to the front and an
	// agent is selected. Otherwise it keeps the agent it had.
	views.addChangeListener(e -> {
		if (views.getSelectedComponent() == archPane && "agent".equals(agentPanel.getSelected()))
			archPane.setAgent((ATagent) agentPanel.getSelectedObject());
	});
	Menu m = new Menu("Architecture");
	item(m, "Add component", () -> { front(archPanel); archPanel.addComponent(); });
	item(m, "Add connection", () -> { front(archPanel); archPanel.addConnection(); });
	item(m, "Cancel", () -> archPanel.cancelAddConnection());
	mb.add(m);
	m = new Menu("State diagram");
	item(m, "Initiator of selected conversation", () -> showConvTable(ATsystem.INITIATOR));
	item(m, "Responder of selected conversation", () -> showConvTable(ATsystem.RESPONDER));
	item(m, "Selected task", () -> {
		if (rolePanel.getSelectedObject() instanceof ATTask)
			showStateTable(((ATTask) rolePanel.getSelectedObject()).getStateTable(), rolePanel.getSelectedObject().getName());
		else
			sysMsg("Select a task in the role diagram first");
	});
	m.addSeparator();
	item(m, "Add state", () -> { front(statePanel); statePanel.addState(); });
	item(m, "Add transition", () -> { front(statePanel); statePanel.addTransition(); });
	item(m, "Cancel", () -> statePanel.cancelAddTransition());
	mb.add(m);
}

/**
 * A new model clears the shown agent and state table, so no view keeps objects of the old model.
 */
void setArchStateSystem(ATsystem s) {
	archPane.getarchPanel().setSys(s);
	archPane.setAgent(null);
	statePanel.setSys(s);
	statePanel.setTable(null);
}

/** Table 1 (initiator) or 2 (responder) of the conversation selected in the agent diagram. */
void showConvTable(int initOrResp) {
	// "line" is the agent diagram's selection kind for a conversation.
	if ("line".equals(agentPanel.getSelected())) {
		ATconversation c = (ATconversation) agentPanel.getSelectedObject();
		showStateTable(c.getStateTable(initOrResp), c.getName() + (initOrResp == ATsystem.INITIATOR ? ", initiator" : ", responder"));
	}
	else
		sysMsg("Select a conversation in the agent diagram first");
}

/** Shows table (of what name says) in the State diagram view, nothing selected, in front. */
void showStateTable(ATstatetable table, String name) {
	sysMsg("State diagram: " + name);
	statePanel.setTable(table);
	statePanel.deselectAll();
	front(statePanel);
	statePanel.repaint();
}

/** Shows table with only t selected, on the event thread. */
void showTransition(ATstatetable table, String name, ATtransition t) {
	// Callers run on worker threads, so the view change is done on the event thread. Selected is
	// set after showStateTable, which deselects everything first.
	SwingUtilities.invokeLater(() -> {
		showStateTable(table, name);
		t.Selected = true;
	});
}

/**
 * Store and Load of the selected object of the current view, or of the model when nothing is
 * selected, through the knowledge-base server (LoadGUI repaints this window after its "Use").
 */
void addKnowledgeBaseMenu(MenuBar mb) {
	Menu m = new Menu("Knowledge base");
	item(m, "Store...", () -> connectionAgent().store(selectedOrModel()));
	item(m, "Load...", () -> connectionAgent().load(selectedOrModel(), this));
	mb.add(m);
}

/** The window's one client agent, listening on the port of the property kb.listenPort. */
ConnectionAgent connectionAgent() {
	if (connectionAgent == null)
		connectionAgent = new ConnectionAgent("connectionAgent", Integer.getInteger("kb.listenPort", 5001));
	return connectionAgent;
}

ATobject selectedOrModel() {
	ATpanel p = (ATpanel) panels.elementAt(views.getSelectedIndex());
	// A panel with nothing selected, or one whose selected object is null, yields the model
	// itself.
	ATobject o = p.selected == null ? null : p.getSelectedObject();
	return o == null ? sys : o;
}

/**
 * Verify: AsynchWindow asks for the channel buffer size and checks the conversations with spin;
 * when it closes, the views are drawn again with the states and transitions it marked.
 */
void addVerifyMenu(MenuBar mb) {
	Menu m = new Menu("Verify");
	item(m, "Verify conversations", () -> {
		AsynchWindow w = new AsynchWindow(sys);
		w.setSysMsgArea(sysMsgArea);
		w.addWindowListener(new WindowAdapter() {
			// windowClosed comes after the verify window is disposed, so the views are redrawn
			// only once it is gone.
			public void windowClosed(WindowEvent e) { views.repaint(); }
		});
		w.setVisible(true);
	});
	mb.add(m);
}

/**
 * The transformations, each on a TSystem built from the model. The stages and the component
 * selection run on threads of their own and may ask through dialogs; the views are repainted when
 * the last of them ends.
 */
void addTransformMenu(MenuBar mb) {
	Menu m = new Menu("Transform");
	item(m, "Roles and tasks to components and conversations", () -> {
		// Each command builds a fresh TSystem from the current model. Only Stage3 is waited on
		// before the repaint.
		TSystem t = new TSystem(sys, this);
		new Stage1(t);
		new Stage2(t);
		repaintAfter(new Stage3(t), null);
	});
	item(m, "Agent component", () -> {
		TSystem t = new TSystem(sys, this);
		new ACTransform1(t);
		new ACTransform2(t);
		new ACTransform3(t);
		new ACTransform4(t);
		new ACTransform5(t);
		new ACTransform6(t);
		new ACTransform7(t);
		new ACTransform8(t);
		new ACTransform9(t);
	});
	item(m, "Agent mobility", () -> {
		TSystem t = new TSystem(sys, this);
		new ACMTransform1(t);
		new ACMTransform2(t);
		new ACMTransform3(t);
		new ACMTransform4(t);
		new ACMTransform5(t);
		new ACMTransform6(t);
	});
	item(m, "Component mobility", () -> {
		TSystem t = new TSystem(sys, this);
		new CMTransform1(t);
		new CMTransform2(t);
		new CMTransform3(t);
		new CMTransform4(t);
		new CMTransform5(t);
		new CMTransform6(t);
		new CMTransform7(t);
		new CMTransform8(t);
		new CMTransform9(t);
		// CMTransform11 runs only after the component selection thread ends, and it runs on the
		// waiting thread, not the event thread.
		repaintAfter(new CMTransform10ComponentSelection(t), () -> new CMTransform11(t));
	});
	mb.add(m);
}

/** Waits on a thread of its own for t to end, then runs then (if any) and repaints the views. */
void repaintAfter(Thread t, Runnable then) {
	// Joining on a separate thread keeps the event thread free while the transform's dialogs wait
	// for answers.
	new Thread(() -> {
		try {
			t.join();
		} catch (InterruptedException e) {
			// An interrupt skips both the follow-up step and the repaint.
			return;
		}
		if (then != null) then.run();
		views.repaint();
	}).start();
}

/** prefix + n, with n counted up until no agent, instance, role or task has that name. */
String newName(String prefix, int n) {
	while (sys.repeatName(prefix + n)) n++;
	// With Agent3 and Agent4 taken, newName("Agent", 3) returns Agent5.
	return prefix + n;
}

/** Hands a model to every view, with nothing selected in them. */
void setSystem(ATsystem s) {
	sys = s;
	// The selection is cleared in every panel first, so no panel keeps an object of the old model
	// selected.
	for (Enumeration e = panels.elements(); e.hasMoreElements();) ((ATpanel) e.nextElement()).selected = null;
	agentPanel.initPanel(s);
	rolePanel.setSys(s);
	seqDiagPanel.setSys(s);
	useCasePanel.setSys(s);
	useCasePanel.setUseCases(s.getUseCasesVector());
	deploymentPanel.setSys(s);
	setArchStateSystem(s);
	// This comes last, after every view has the new model, because it paints them.
	markSaved();
	views.repaint();
}

/**
 * Drawing sizes the boxes to their names, so every diagram is drawn once before the model's MAML
 * is kept as the saved one.
 */
void markSaved() {
	// A 1×1 image is enough: the drawing is done only for its effect on box sizes and the pixels
	// are thrown away.
	Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
	g.setFont(agentPanel.getFont());
	agentPanel.paint(g);
	rolePanel.paint(g);
	deploymentPanel.paint(g);
	// No panel draws every sequence diagram, so each one in each use case is drawn here.
	Enumeration u = sys.returnUseCases();
	while (u.hasMoreElements()) {
		Enumeration d = ((ATuseCase) u.nextElement()).getSeqDiags().elements();
		while (d.hasMoreElements()) ((ATseqDiag) d.nextElement()).draw(g);
	}
	savedMAML = maml();
}

String maml() {
	try {
		return sys.getMAML();
	} catch (Exception e) {
		// A failure goes to the message area, and null is returned.
		sysMsg(e.toString());
		return null;
	}
}

File chooseFile(boolean save) {
	// The chooser starts at the current file. With none, it starts in the default directory.
	JFileChooser c = new JFileChooser(file);
	int r = save ? c.showSaveDialog(this) : c.showOpenDialog(this);
	return r == JFileChooser.APPROVE_OPTION ? c.getSelectedFile() : null;
}

void open(File f) {
	try {
		// file and the model are replaced only after the file is read and parsed. On failure, both
		// stay as they were.
		ATsystem s = new ATsystem(v, Files.readString(f.toPath()), new TextWindow(this, 400, 300));
		file = f;
		setSystem(s);
	} catch (Exception e) {
		sysMsg("Cannot open " + f + ": " + e);
	}
}

/** Saves to f; with no file yet, asks for one. */
void save(File f) {
	if (f == null) f = chooseFile(true);
	if (f == null) return;
	String maml = maml();
	try {
		Files.writeString(f.toPath(), maml);
		// file and savedMAML change only after the write succeeds, so a failed save still makes
		// Exit ask.
		file = f;
		savedMAML = maml;
		sysMsg("Saved " + f);
	} catch (Exception e) {
		sysMsg("Cannot save " + f + ": " + e);
	}
}

/** The current view printed through job, after its print dialog. */
void print(PrinterJob job) {
	final ATpanel p = (ATpanel) panels.elementAt(views.getSelectedIndex());
	if (p == seqDiagPanel && seqDiagPanel.seqDiag == null) return;
	job.setPrintable(new Printable() {
		public int print(Graphics g, PageFormat f, int page) {
			// getPages()[2] is the page count. The printer asks for pages 0, 1, 2 and so on until
			// NO_SUCH_PAGE.
			if (page >= p.getPages()[2]) return NO_SUCH_PAGE;
			p.printPage(g, page, p.formPrintImage());
			return PAGE_EXISTS;
		}
	});
	try {
		// Cancelling the print dialog prints nothing.
		if (job.printDialog()) job.print();
	} catch (Exception e) {
		sysMsg("Cannot print: " + e);
	}
}

/** Asks first (ExitWindow) when the model changed since it was last opened or saved. */
void exitCommand() {
	String maml = maml();
	// A null MAML, from a model that could not be encoded, counts as changed.
	if (maml == null || !maml.equals(savedMAML)) new ExitWindow();
	else exit();
}

void exit() {
	System.exit(0);
}

void sysMsg(String s) {
	sysMsgArea.append(s + "\n");
}

/**
 * Called from the transformation's worker thread before it asks about this transition of a task.
 */
public void showTaskTransition(ATTask task, ATtransition t) {
	// The view change is deferred to the event thread by showTransition.
	showTransition(task.getStateTable(), task.getName(), t);
}

/**
 * Called from the transformation's worker thread before it asks about this transition of a
 * component's state table.
 */
public void showComponentTransition(ATagent a, ATagentComponent c, ATstatetable table, ATtransition t) {
	showTransition(table, c.getName(), t);
}
}
