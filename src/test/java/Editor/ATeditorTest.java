/*
 * Drives the model editor through its menus, dialogs and mouse events, using Driver's static
 * helpers on a TestEditor opened fresh for each test and closed with all its windows afterwards.
 * Builder methods add model parts as a user would, then assert the counts they should produce.
 * useCase adds a use case, a sequence diagram, two roles and a message. tasks adds a task per role
 * and a protocol, so it needs the roles useCase made. agents adds two agents and a conversation,
 * and deployment adds instances of those agents, so it needs agents first. Where a target is a
 * line rather than a box, point scans a pixel grid for a spot that hits only that element.
 */
package Editor;

import static Editor.Driver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.function.BiPredicate;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import system.ATGoal;
import system.ATProtocol;
import system.ATRole;
import system.ATRole2;
import system.ATTask;
import system.ATagent;
import system.ATagent2;
import system.ATagentComponent;
import system.ATconversation;
import system.ATconversation2;
import system.ATseqDiag;
import system.ATstatetable;
import system.ATsys;
import system.ATsystem;
import system.ATtransition;
import system.ATuseCase;

/** Each job of the editor window, run through its menus, dialogs and mouse events on the panels. */
class ATeditorTest {
	/**
	 * The editor under test; each test gets a new one from start().
	 */
	TestEditor ed;

	@BeforeEach
	void open() throws Exception {
		ed = start();
	}

	@AfterEach
	void close() throws Exception {
		// Every window, including dialogs the test opened, is disposed on the event thread.
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	/** A use case whose sequence diagram holds two new roles' lifelines and a message between them. */
	ATseqDiag useCase() throws Exception {
		menu(ed, "Use cases", "Add use case");
		edt(() -> ed.useCasePanel.getJList1().setSelectedIndex(0));
		// Add on the use case panel adds a sequence diagram to the chosen use case. Selecting it
		// in JList2 shows it in seqDiagPanel.
		press(ed.useCasePanel, "Add");
		JList diagrams = find(ed.useCasePanel, JList.class, "JList2");
		edt(() -> diagrams.setSelectedIndex(0));
		ATseqDiag d = ed.seqDiagPanel.seqDiag;
		assertNotNull(d, "the chosen diagram is shown");
		// Each Create New makes a role, both in the diagram and, as the test below checks, in the
		// model.
		press(menu(ed, "Use cases", "Add role", SelectRole.class), "Create New");
		press(menu(ed, "Use cases", "Add role", SelectRole.class), "Create New");
		Vector roles = d.returnRoleVector();
		// Add message takes its sender and receiver from the next two clicks, the first role's
		// lifeline and then the second's.
		menu(ed, "Use cases", "Add message");
		click(ed.seqDiagPanel, lifeline((ATRole2) roles.get(0)));
		click(ed.seqDiagPanel, lifeline((ATRole2) roles.get(1)));
		menu(ed, "Use cases", "Auto-space");
		assertEquals(2, d.getRole2Count());
		assertEquals(1, d.messageCount());
		return d;
	}

	/** Inside the role's box, which drawing sizes to the name below the centre it was placed at. */
	int[] lifeline(ATRole2 r) {
		// Returns the placed x and a y half of the fourth coordinate above the placed y. For
		// example, coordinates {100, 80, 60, 40} give {100, 60}.
		int[] c = r.getGrfx().getCoords();
		return new int[] { c[0], c[1] - c[3] / 2 };
	}

	/** A task on each role and a protocol between the two tasks. */
	void tasks() throws Exception {
		// Each Add task is followed by a click on a role, which becomes that task's role. Add
		// protocol then takes task 0 and task 1 from the next two clicks.
		for (Object r : ed.sys.returnRolesVector()) {
			menu(ed, "Roles", "Add task");
			click(ed.rolePanel, ((ATRole) r).getGrfx().getCoords());
		}
		assertEquals(2, ed.sys.getTaskCount());
		menu(ed, "Roles", "Add protocol");
		click(ed.rolePanel, task(0));
		click(ed.rolePanel, task(1));
		assertEquals(1, ed.sys.getProtocolCount());
	}

	int[] task(int i) {
		// Uses the i-th task in returnTasks order.
		return ((ATTask) Collections.list(ed.sys.returnTasks()).get(i)).getGrfx().getCoords();
	}

	/** Two agents and a conversation from the first to the second. */
	ATconversation agents() throws Exception {
		// The first click on agent 0 makes it the conversation's initiator, as the assertion below
		// checks.
		menu(ed, "Agents", "Add agent");
		menu(ed, "Agents", "Add agent");
		menu(ed, "Agents", "Add conversation");
		click(ed.agentPanel, agent(0));
		click(ed.agentPanel, agent(1));
		assertEquals(1, ed.sys.getConvCount(), "the new conversation is in the model");
		ATconversation c = (ATconversation) ed.sys.returnConvs().nextElement();
		assertSame(ed.sys.returnAgentsVector().get(0), c.getInitiator());
		return c;
	}

	int[] agent(int i) {
		return ((ATagent) ed.sys.returnAgentsVector().get(i)).getGrfx().getCoords();
	}

	/** A point on the conversation's line outside the agents' boxes. */
	int[] line(ATconversation c) {
		// checkSelected reports through the Selected field, so the field is read after the call.
		// Points inside either agent's box are excluded, so a click there reaches the conversation
		// and not an agent.
		return point((x, y) -> { c.checkSelected(x, y); return c.Selected
				&& !c.getInitiator().checkSelected(x, y) && !c.getResponder().checkSelected(x, y); });
	}

	/**
	 * Elements that are not ATRole are cast to ATTask. Returns true as soon as one element
	 * contains the point.
	 */
	boolean hit(Enumeration e, int x, int y) {
		for (Object o : Collections.list(e))
			if (o instanceof ATRole ? ((ATRole) o).checkSelected(x, y) : ((ATTask) o).checkSelected(x, y)) return true;
		return false;
	}

	/**
	 * Scans x from 0 to 499 and, for each x, y from 0 to 399, returning the first hit: the
	 * smallest x, then the smallest y. The test fails if no point in that area hits.
	 */
	int[] point(BiPredicate<Integer, Integer> hit) {
		for (int x = 0; x < 500; x++)
			for (int y = 0; y < 400; y++)
				if (hit.test(x, y)) return new int[] { x, y };
		throw new AssertionError("no such point");
	}

	/** An instance of each agent, a connection between them and a system below them. */
	void deployment() throws Exception {
		for (int i = 0; i < 2; i++) {
			SelectAgent s = menu(ed, "Deployment", "Add agent instance", SelectAgent.class);
			// k is an effectively final copy of i for the lambda. Selecting entry k makes an
			// instance of agent k.
			int k = i;
			edt(() -> find(s, JList.class, "AgentList").setSelectedIndex(k));
			press(s, "Select");
		}
		menu(ed, "Deployment", "Add connection");
		click(ed.deploymentPanel, instance(0));
		click(ed.deploymentPanel, instance(1));
		menu(ed, "Deployment", "Add system");
		// The drag draws a system from (20,150) to (320,260), below the instances. Its middle,
		// ((20+320)/2, (150+260)/2) = (170,205), is where deploymentDiagram opens its popup.
		drag(ed.deploymentPanel, 20, 150, 320, 260);
		assertEquals(2, ed.sys.getAgentInstanceCount());
		assertEquals(1, Collections.list(ed.sys.returnAgentConns()).size());
		assertEquals(1, ed.sys.getSystemCount());
	}

	int[] instance(int i) {
		return ((ATagent2) Collections.list(ed.sys.returnAgentInstances()).get(i)).getGrfx().getCoords();
	}

	@Test
	void systemNameAndDescription() throws Exception {
		ObjName n = menu(ed, "File", "System name", ObjName.class);
		// The dialogs' text fields are set on the event thread before Finish is pressed.
		edt(() -> find(n, JTextField.class, null).setText("Shop"));
		press(n, "Finish");
		ObjectProperties p = menu(ed, "File", "System description", ObjectProperties.class);
		edt(() -> find(p, JTextArea.class, null).setText("sells things"));
		press(p, "Finish");
		assertEquals("Shop", ed.sys.getName());
		assertEquals("sells things", ed.sys.getDescription());
	}

	@Test
	void useCasesAndSequenceDiagrams() throws Exception {
		ATseqDiag d = useCase();
		assertEquals(2, ed.sys.getRoleCount(), "Create adds the roles to the model");
		// A second use case while the first is chosen: the list is refilled and its selection
		// cleared, which the selection handlers must not see.
		menu(ed, "Use cases", "Add use case");
		JTextArea text = find(ed.useCasePanel, JTextArea.class, null);
		edt(() -> ed.useCasePanel.getJList1().setSelectedIndex(0));
		edt(() -> text.setText("edited"));
		// Clicking the other use case changes the selection before the text area loses focus.
		edt(() -> ed.useCasePanel.getJList1().setSelectedIndex(1));
		edt(() -> text.dispatchEvent(new FocusEvent(text, FocusEvent.FOCUS_LOST)));
		// The diagram view is emptied once the second use case is chosen.
		assertNull(ed.seqDiagPanel.seqDiag);
		// The text typed for the first use case is stored there, though the selection moved to the
		// second before the focus left the text area.
		assertEquals("edited", ((ATuseCase) ed.sys.getUseCasesVector().get(0)).getDescription());
		assertNotEquals("edited", ((ATuseCase) ed.sys.getUseCasesVector().get(1)).getDescription());
		// Delete removes the chosen second use case, so the first one and its diagram d remain.
		menu(ed, "Use cases", "Delete use case");
		assertEquals(1, ed.sys.getUseCaseCount());
		assertSame(d, ((ATuseCase) ed.sys.getUseCasesVector().get(0)).getSeqDiags().get(0));
	}

	@Test
	void useCaseRenamedFromThePopupOnPress(@TempDir Path dir) throws Exception {
		menu(ed, "Use cases", "Add use case");
		JList list = ed.useCasePanel.getJList1();
		edt(() -> list.setSelectedIndex(0));
		// A right-button press with the popup-trigger flag set at (5,5) opens the list's popup.
		// Its Name item opens SDorUCProperties.
		edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		popupItem(ed.useCasePanel.popup, "Name");
		SDorUCProperties n = window(SDorUCProperties.class);
		edt(() -> find(n, JTextField.class, null).setText("Checkout"));
		press(n, "Finish");
		// Save writes to the file in ed.chosen, which the test then reads back for the quoted new
		// name.
		ed.chosen = dir.resolve("uc.maml").toFile();
		menu(ed, "File", "Save");
		assertTrue(Files.readString(ed.chosen.toPath()).contains("\"Checkout\""));
	}

	@Test
	void newModelLeavesNothingSelected() throws Exception {
		ATconversation c = agents();
		// Clicking the conversation's line and bringing the agent panel to the front makes the
		// conversation what selectedOrModel returns.
		click(ed.agentPanel, line(c));
		edt(() -> ed.front(ed.agentPanel));
		assertSame(c, ed.selectedOrModel());
		menu(ed, "File", "New");
		// After New, nothing from the old model is selected, so the model itself is returned and
		// the state diagram menu shows no table.
		assertSame(ed.sys, ed.selectedOrModel(), "Store and Load act on the new model");
		menu(ed, "State diagram", "Initiator of selected conversation");
		assertNull(ed.statePanel.getTable());
	}

	@Test
	void roleDiagram() throws Exception {
		useCase();
		tasks();
		ATTask t = (ATTask) ed.sys.returnTasks().nextElement();
		// The first task, made by clicking the first role, belongs to the first role.
		assertSame(ed.sys.returnRoles().nextElement(), t.getRole());
	}

	@Test
	void roleDiagramPopups() throws Exception {
		useCase();
		tasks();
		ATProtocol p = (ATProtocol) ed.sys.returnProtocols().nextElement();
		// The click point lies on the protocol's line but outside every role and task.
		int[] line = point((x, y) -> p.checkSelected(x, y) && !hit(ed.sys.returnRoles(), x, y) && !hit(ed.sys.returnTasks(), x, y));
		popup(ed.rolePanel, line);
		assertTrue(popupLabels(ed.rolePanel).startsWith("Name;Description;Set"), "a protocol not clicked before has its popup");
		// A click at (5,5) hits nothing and clears the selection, so the following click on the
		// line selects p afresh.
		click(ed.rolePanel, new int[] { 5, 5 });
		click(ed.rolePanel, line);
		assertSame(p, ed.rolePanel.getSelectedObject(), "a clicked protocol is the selected object");
		// (600,600) lies past the scanned area and on no element, so the popup offers only Hide
		// Tasks.
		popup(ed.rolePanel, new int[] { 600, 600 });
		assertEquals("Hide Tasks;", popupLabels(ed.rolePanel));
		// A popup dismissed between the two clicks of Add protocol keeps the chosen source.
		menu(ed, "Roles", "Add protocol");
		click(ed.rolePanel, task(0));
		popup(ed.rolePanel, new int[] { 600, 600 });
		click(ed.rolePanel, task(1));
		assertEquals(2, ed.sys.getProtocolCount());
		ATProtocol q = (ATProtocol) Collections.list(ed.sys.returnProtocols()).get(1);
		assertSame(Collections.list(ed.sys.returnTasks()).get(0), q.getInitiator());
		// A goal added in a role's goal window that is then closed by its frame is the role's goal.
		ATGoal g = new ATGoal(1.8, ed.sys.getNextKey());
		ed.sys.addGoal(g);
		ATRole r = (ATRole) ed.sys.returnRoles().nextElement();
		popup(ed.rolePanel, point((x, y) -> r.checkSelected(x, y) && !hit(ed.sys.returnTasks(), x, y)));
		popupItem(ed.rolePanel, "Goals");
		RoleWindow w = window(RoleWindow.class);
		edt(() -> find(w, JList.class, "Roles").setSelectedIndex(0));
		// The first entry of the Roles list is moved over, and then the window is closed through
		// its frame instead of a button.
		press(w, "=> Add  =>");
		edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertEquals(Collections.singletonList(g), r.getGoals());
	}

	@Test
	void agentDiagramAndConversationPreferences() throws Exception {
		ATconversation c = agents();
		popup(ed.agentPanel, line(c));
		assertSame(c, ed.agentPanel.getSelectedObject(), "the popup's conversation is the selected object");
		// The selected object's name carries the "Conv:" prefix.
		assertEquals("Conv:Conversation1", ed.agentPanel.getSelectedObjectName());
		// A second conversation, renamed in its preferences to the first one's name.
		menu(ed, "Agents", "Add conversation");
		// The second conversation runs from agent 1 to agent 0.
		click(ed.agentPanel, agent(1));
		click(ed.agentPanel, agent(0));
		assertEquals(2, ed.sys.getConvCount());
		ATconversation c2 = (ATconversation) Collections.list(ed.sys.returnConvs()).get(1);
		popup(ed.agentPanel, line(c2));
		popupItem(ed.agentPanel, "Preferences");
		ConvPropertiesDialog d = window(ConvPropertiesDialog.class);
		edt(() -> find(d, JTextField.class, null).setText("Conversation1"));
		press(d, "Apply");
		// The empty edt call waits for work queued by Apply before the name is checked. A name
		// already used comes back with "(2)" appended.
		edt(() -> { });
		assertEquals("Conversation1(2)", c2.getName());
	}

	@Test
	void deploymentDiagram() throws Exception {
		agents();
		deployment();
		ATconversation2 conn = (ATconversation2) ed.sys.returnAgentConns().nextElement();
		// The connection is found the way a conversation's line is, through the Selected field
		// after checkSelected.
		click(ed.deploymentPanel, point((x, y) -> { conn.checkSelected(x, y); return conn.Selected; }));
		assertSame(conn, ed.deploymentPanel.getSelectedObject(), "a clicked connection is the selected object");
		ATsys s = (ATsys) ed.sys.returnSystems().nextElement();
		popup(ed.deploymentPanel, new int[] { 170, 205 });
		assertSame(s, ed.deploymentPanel.getSelectedObject(), "the popup's system is the selected object");
		assertTrue(popupLabels(ed.deploymentPanel).startsWith("Name;"));
		// A system whose left edge lies just left of an instance's centre holds that instance.
		ATagent2 a = (ATagent2) Collections.list(ed.sys.returnAgentInstances()).get(0);
		menu(ed, "Deployment", "Add system");
		// The new system's left edge is 5 pixels left of instance a's centre, and it spans 30
		// pixels above and below that centre.
		drag(ed.deploymentPanel, a.getCenterX() - 5, a.getCenterY() - 30, a.getCenterX() + 40, a.getCenterY() + 30);
		ATsys t = (ATsys) Collections.list(ed.sys.returnSystems()).get(1);
		assertEquals(Collections.singletonList(a), t.getAgents());
		// A shift-click on an instance outside the selected system adds it to the selection.
		ATagent2 b = (ATagent2) Collections.list(ed.sys.returnAgentInstances()).get(1);
		// A click inside system s but on neither instance selects s. A shift press on b then adds
		// b without clearing s.
		click(ed.deploymentPanel, point((x, y) -> s.checkSelected(x, y) && !a.checkSelected(x, y) && !b.checkSelected(x, y)));
		mouse(ed.deploymentPanel, MouseEvent.MOUSE_PRESSED, b.getCenterX(), b.getCenterY(), InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false);
		assertTrue(s.Selected && b.Selected);
	}

	@Test
	void saveAndOpen(@TempDir Path dir) throws Exception {
		useCase();
		tasks();
		agents();
		deployment();
		ed.chosen = dir.resolve("shop.maml").toFile();
		menu(ed, "File", "Save");
		// Exit right after a save sets exited without asking.
		menu(ed, "File", "Exit");
		assertTrue(ed.exited, "nothing changed since the save");
		menu(ed, "File", "New");
		assertEquals(0, ed.sys.getAgentCount());
		// Open... reloads the saved file, and the assertions below check each diagram's parts came
		// back.
		menu(ed, "File", "Open...");
		ATsystem s = ed.sys;
		assertEquals(2, s.getAgentCount());
		ATconversation c = (ATconversation) s.returnConvs().nextElement();
		assertEquals("Agent1", c.getInitiator().getName());
		assertEquals("Agent2", c.getResponder().getName());
		assertEquals(2, s.getRoleCount());
		assertEquals(2, s.getTaskCount());
		assertEquals(1, s.getProtocolCount());
		ATseqDiag d = (ATseqDiag) ((ATuseCase) s.getUseCasesVector().get(0)).getSeqDiags().get(0);
		assertEquals(2, d.getRole2Count());
		assertEquals(1, d.messageCount());
		assertEquals(2, s.getAgentInstanceCount());
		assertEquals(1, Collections.list(s.returnAgentConns()).size());
		assertEquals(1, s.getSystemCount());
		assertSame(s, ed.deploymentPanel.sys, "every view shows the opened model");
		assertTrue(window(TextWindow.class).display.getText().length() > 0, "the loading is shown");
		// exited is reset so the second Exit is judged on its own, right after the opening.
		ed.exited = false;
		menu(ed, "File", "Exit");
		assertTrue(ed.exited, "nothing changed since the opening");
	}

	@Test
	void dataDictionary() throws Exception {
		agents();
		// The dictionary's text is shown in a TextWindow.
		menu(ed, "File", "Data dictionary");
		String text = window(TextWindow.class).display.getText();
		assertTrue(text.startsWith("Data Dictionary"));
		assertTrue(text.contains("Agent2"));
		assertTrue(text.contains("Conversation1"));
	}

	@Test
	void printAgentDiagram() throws Exception {
		agents();
		// The number of pages printed must equal element 2 of the agent panel's getPages().
		assertEquals(ed.agentPanel.getPages()[2], printedPages());
	}

	/** Prints the current view to a PostScript stream through the print dialog; its page count. */
	int printedPages() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The job prints to a PostScript stream service writing into out, so no printer is needed.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out));
		// print is queued on the event thread because its dialog blocks the caller until answered,
		// and the test has to press Print from this thread.
		SwingUtilities.invokeLater(() -> ed.print(job));
		press(window(JDialog.class), "Print");
		// The empty edt call waits for the printing queued after the dialog closed.
		edt(() -> { });
		String ps = out.toString("ISO-8859-1");
		assertTrue(ps.startsWith("%!PS"));
		// Splitting on the page marker gives one more piece than there are pages. For example, two
		// markers give three pieces, so 2.
		return ps.split("%%Page: ").length - 1;
	}

	@Test
	void exitAsksOnlyAfterAChange() throws Exception {
		menu(ed, "File", "Exit");
		assertTrue(ed.exited);
		ed.exited = false;
		menu(ed, "Agents", "Add agent");
		boolean[] returned = { false };
		// Exit is fired from the event thread. returned turns true only once the handler comes
		// back.
		SwingUtilities.invokeLater(() -> { fire(item(ed, "File", "Exit")); returned[0] = true; });
		ExitWindow w = window(ExitWindow.class);
		// The empty edt call still runs while ExitWindow is showing, so returned staying false
		// proves Exit is waiting for the answer.
		edt(() -> { });
		assertFalse(returned[0], "Exit waits for the answer");
		press(w, "No");
		assertFalse(w.isShowing());
		// Closing the editor's frame opens ExitWindow again, and the unanswered window leaves
		// exited false.
		SwingUtilities.invokeLater(() -> ed.dispatchEvent(new WindowEvent(ed, WindowEvent.WINDOW_CLOSING)));
		assertNotNull(window(ExitWindow.class), "closing the window is Exit");
		assertFalse(ed.exited);
	}

	@Test
	void transformationShowsTheTransition() throws Exception {
		// Two transitions join a task's start and end states. other and the start state are
		// selected beforehand, so the test can check that their selections are cleared.
		ATTask task = new ATTask(1.8, 1);
		ATstatetable table = task.getStateTable();
		ATtransition t = new ATtransition(1.8, 2), other = new ATtransition(1.8, 3);
		for (ATtransition x : new ATtransition[] { t, other }) {
			x.setCoordinates(table.getStartClone(), table.getEndClone());
			table.addTransition(x);
		}
		other.Selected = true;
		table.getStartClone().Selected = true;
		// showTaskTransition is called from a worker thread, not the event thread. After join, the
		// empty edt call waits for the view changes it queued.
		Thread worker = new Thread(() -> ed.showTaskTransition(task, t));
		worker.start();
		worker.join();
		edt(() -> { });
		assertSame(table, ed.statePanel.getTable());
		// The tab showing statePanel must be the selected one.
		assertSame(ed.statePanel, ed.panels.get(ed.views.getSelectedIndex()));
		assertTrue(t.Selected);
		assertFalse(other.Selected || table.getStartClone().Selected, "the other selections are cleared");
		ATagentComponent c = new ATagentComponent(1.8, 4);
		// With a null first argument and the component's table, other becomes selected and the
		// component's table is shown.
		worker = new Thread(() -> ed.showComponentTransition(null, c, c.getStateTable(), other));
		worker.start();
		worker.join();
		edt(() -> { });
		assertSame(c.getStateTable(), ed.statePanel.getTable());
		assertTrue(other.Selected);
	}
}
