/*
 * Drives the editor's Architecture and State diagram views through the Driver helpers, as a user
 * would. Each test opens a fresh editor, builds components, connections, states and transitions by
 * firing menu items, popup items and mouse events, then checks the model objects. Most tests also
 * save to a temporary file and open it again, then look for painted pixels or count printed pages.
 * The window helper and the fields point at the current test's editor, and every window is
 * disposed after each test.
 */
package Editor;

import static Editor.Driver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import system.ATRole;
import system.ATTask;
import system.ATagent;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATconnection;
import system.ATconversation;
import system.ATobject;
import system.ATstate;
import system.ATstatetable;
import system.ATsystem;
import system.ATtableElement;
import system.ATtransition;

/** The Architecture and State diagram views, run through the window's menus, popups and dialogs. */
class ArchStateViewsTest {
	TestEditor ed;
	AgentPanel arch;
	/** The editor tests' helpers (agents, line), on this window. */
	ATeditorTest window = new ATeditorTest();

	@BeforeEach
	void open() throws Exception {
		// window is built with the test instance, before any editor exists, so it is pointed at
		// the new editor here, ahead of any step that uses it.
		ed = start();
		window.ed = ed;
		arch = ed.archPane.getarchPanel();
	}

	@AfterEach
	void close() throws Exception {
		// Disposing every window, dialogs included, matters because Driver.window returns the
		// first showing window of a class, so a dialog left over from an earlier test could be
		// found instead of the current one.
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	/** Agent1 selected in the agent diagram, then its Architecture view in front. */
	ATagent agentInFront() throws Exception {
		menu(ed, "Agents", "Add agent");
		ATagent a = (ATagent) ed.sys.returnAgentsVector().get(0);
		// Clicking the agent selects it, and the Architecture view then shows that agent's
		// architecture, as architectureOfAnAgent checks with assertSame.
		click(ed.agentPanel, a.getGrfx().getCoords());
		edt(() -> ed.views.setSelectedComponent(ed.archPane));
		return a;
	}

	/** Two components and a connection from the first to the second. */
	List comps(ATagent a) throws Exception {
		menu(ed, "Architecture", "Add component");
		menu(ed, "Architecture", "Add component");
		// The components are listed in model order and later used by index; the first is the one
		// the connection starts from.
		List c = Collections.list(a.getArchitecture().returnComponents());
		menu(ed, "Architecture", "Add connection");
		// In connection mode the first click picks the connection's first end and the second click
		// its other end, so after reopening getComponent1 is the renamed first component and
		// getComponent2Name is "Component2".
		click(arch, at(c.get(0)));
		click(arch, at(c.get(1)));
		return c;
	}

	static int[] at(Object o) {
		// Either kind of element gives its box coordinates, so a click there lands on it; any
		// other object throws ClassCastException.
		return o instanceof ATagentComponent ? ((ATagentComponent) o).getGrfx().getCoords()
				: ((ATtableElement) o).getGrfx().getCoords();
	}

	/** Types into the named text fields of a dialog, then presses its button. */
	static void fill(Window d, String button, String... nameText) throws Exception {
		// nameText holds pairs of field name and text, so an odd count throws
		// ArrayIndexOutOfBoundsException at the last text.
		for (int i = 0; i < nameText.length; i += 2) {
			JTextComponent f = find(d, JTextComponent.class, nameText[i]);
			String text = nameText[i + 1];
			edt(() -> f.setText(text));
		}
		press(d, button);
	}

	/** The popup of the panel at a point, then one of its items, which opens dialog d. */
	static <T extends Window> T popupDialog(ATpanel p, int[] at, String item, Class<T> d) throws Exception {
		popup(p, at);
		// popupItem fires the item later with invokeLater, so the modal dialog it opens cannot
		// block this thread; window then polls until that dialog shows.
		popupItem(p, item);
		return window(d);
	}

	/** The conversation's initiator table in the State diagram view, with a state, two transitions and the properties of the first. */
	ATstatetable initiatorTable(ATconversation c) throws Exception {
		ATstatetable t = initiatorTableShown(c);
		// Confirms that the menu showed the initiator's table, the one that
		// getStateTable(ATsystem.INITIATOR) returns.
		assertSame(c.getStateTable(ATsystem.INITIATOR), t);
		menu(ed, "State diagram", "Add state");
		ATtableElement s = t.findStatebyname("State1");
		menu(ed, "State diagram", "Add transition");
		click(ed.statePanel, at(t.getStartClone()));
		click(ed.statePanel, at(s));
		menu(ed, "State diagram", "Add transition");
		click(ed.statePanel, at(s));
		click(ed.statePanel, at(t.getEndClone()));
		// The midpoint between the start clone and State1 lies on the first transition, so its
		// Properties dialog opens, and the three texts become that transition's received message,
		// guard and sent message.
		fill(popupDialog(ed.statePanel, mid(at(t.getStartClone()), at(s)), "Properties", TransPropertiesDialog.class),
				"Apply", "RecvdMsgTextField", "request", "GuardCondTextField", "ready", "TransMsgTextField", "agree");
		return t;
	}

	/** The conversation selected in the agent diagram, its initiator's table shown. */
	ATstatetable initiatorTableShown(ATconversation c) throws Exception {
		// window.line gives a point on the conversation's line, so the click selects the
		// conversation that the next menu item reads.
		click(ed.agentPanel, window.line(c));
		menu(ed, "State diagram", "Initiator of selected conversation");
		return ed.statePanel.getTable();
	}

	/** A task of a role the model holds, selected in the role diagram. */
	ATTask task() throws Exception {
		// The role is built in code with a fresh key and a box at 100,100 sized 60 by 40, and Add
		// task followed by a click inside that box puts a task in it.
		ATRole r = new ATRole(1.8, ed.sys.getNextKey());
		r.setName("Seller");
		r.setCoordinates(100, 100, 60, 40);
		ed.sys.addRole(r);
		menu(ed, "Roles", "Add task");
		click(ed.rolePanel, r.getGrfx().getCoords());
		ATTask k = (ATTask) ed.sys.returnTasks().nextElement();
		// The click selects the new task, which the "Selected task" menu item then uses.
		click(ed.rolePanel, k.getGrfx().getCoords());
		return k;
	}

	static int count(ATpanel p, Color c) throws Exception {
		// Paints into a 500 by 400 image and counts pixels of exactly that colour; a count above
		// zero shows something in that colour was drawn, while anything beyond that area is not
		// counted.
		BufferedImage img = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
		edt(() -> p.paint(img.getGraphics()));
		int n = 0;
		for (int x = 0; x < 500; x++)
			for (int y = 0; y < 400; y++)
				if (img.getRGB(x, y) == c.getRGB()) n++;
		return n;
	}

	/**
	 * The exact colours these tests expect for component boxes and for the start state.
	 */
	static final Color COMPONENT = new Color(150, 150, 255), START = new Color(0, 150, 0);

	@Test
	void architectureOfAnAgent(@TempDir Path dir) throws Exception {
		List c = comps(agentInFront());
		int[] first = at(c.get(0));
		fill(popupDialog(arch, first, "Add attribute", ComponentAttributeDialog.class), "addButton1",
				"nameTextField1", "count", "typeTextField1", "int");
		fill(popupDialog(arch, first, "Add method", ComponentMethodDialog.class), "addButton",
				"nameTextArea", "step", "returnTextArea", "void");
		fill(popupDialog(arch, first, "Properties", ComponentPropertiesDialog.class), "ApplyButton",
				"NameTextField", "Planner");
		// TestEditor's file chooser returns chosen, so both Save and Open use this temporary file.
		ed.chosen = dir.resolve("arch.maml").toFile();
		menu(ed, "File", "Save");
		menu(ed, "File", "New");
		// After New, no agent is selected, so the panel holds no architecture until the reopened
		// agent is clicked.
		assertNull(arch.getArch(), "a new model shows no agent");
		menu(ed, "File", "Open...");
		ATagent a = agentInFront();
		ATarchitecture ar = a.getArchitecture();
		assertSame(ar, arch.getArch());
		ATagentComponent p = ar.findComponentbyname("Planner");
		assertEquals("count", ((ATobject) p.getAttributes().get(0)).getName());
		assertEquals("step", ((ATobject) p.getMethods().get(0)).getName());
		ATconnection conn = (ATconnection) ar.returnConnections().nextElement();
		assertSame(p, conn.getComponent1());
		assertEquals("Component2", conn.getComponent2Name());
		assertTrue(count(arch, COMPONENT) > 0, "the components are drawn");
	}

	@Test
	void stateDiagramsOfConversationTaskAndComponent(@TempDir Path dir) throws Exception {
		ATstatetable t = initiatorTable(window.agents());
		List tr = Collections.list(t.returnTrans());
		assertEquals(2, tr.size());
		ATtransition first = (ATtransition) tr.get(0);
		assertEquals("request|ready|agree", first.getRecMessage() + "|" + first.getGuardCondition() + "|" + first.getTransMessage());
		ATTask k = task();
		menu(ed, "State diagram", "Selected task");
		assertSame(k.getStateTable(), ed.statePanel.getTable());
		menu(ed, "State diagram", "Add state");
		menu(ed, "Agents", "Add agent");
		// agents() added two agents, so the one just added is at index 2, and clicking it sets the
		// Architecture view to a third agent with an empty architecture.
		click(ed.agentPanel, ((ATagent) ed.sys.returnAgentsVector().get(2)).getGrfx().getCoords());
		edt(() -> ed.views.setSelectedComponent(ed.archPane));
		menu(ed, "Architecture", "Add component");
		ATagentComponent comp = (ATagentComponent) arch.getArch().returnComponents().nextElement();
		popup(arch, at(comp));
		popupItem(arch, "State diagram");
		// The popup item runs later on the event thread; this empty task waits until it has run
		// before the table is checked.
		edt(() -> { });
		assertSame(comp.getStateTable(), ed.statePanel.getTable());
		ed.chosen = dir.resolve("states.maml").toFile();
		menu(ed, "File", "Save");
		// The model is opened again without New, and the checks below read the objects loaded from
		// the file.
		menu(ed, "File", "Open...");
		ATconversation c = (ATconversation) ed.sys.returnConvs().nextElement();
		t = initiatorTableShown(c);
		tr = Collections.list(t.returnTrans());
		first = (ATtransition) tr.get(0);
		assertEquals("request|ready|agree", first.getRecMessage() + "|" + first.getGuardCondition() + "|" + first.getTransMessage());
		// The reloaded transitions keep their ends: the first runs from the start state to State1,
		// the second from State1 to the end state.
		assertEquals("StartState>State1", first.getCurrentState().getName() + ">" + first.getNextState().getName());
		assertEquals("State1>EndState", ((ATtransition) tr.get(1)).getCurrentState().getName() + ">"
				+ ((ATtransition) tr.get(1)).getNextState().getName());
		assertTrue(count(ed.statePanel, START) > 0, "the table is drawn");
		assertNotNull(((ATTask) ed.sys.returnTasks().nextElement()).getStateTable().findStatebyname("State1"));
	}

	@Test
	void stateActionsSavedAndReopened(@TempDir Path dir) throws Exception {
		ATstatetable t = initiatorTableShown(window.agents());
		menu(ed, "State diagram", "Add state");
		JDialog d = popupDialog(ed.statePanel, at(t.findStatebyname("State1")), "Actions", JDialog.class);
		// The Actions dialog is found only as a JDialog, and its text area is the first text
		// component inside it.
		JTextComponent text = find(d, JTextComponent.class, null);
		edt(() -> text.setText("prepare()\n\nprice = quote(item,qty)\n"));
		press(d, "OK");
		ed.chosen = dir.resolve("actions.maml").toFile();
		menu(ed, "File", "Save");
		menu(ed, "File", "Open...");
		t = initiatorTableShown((ATconversation) ed.sys.returnConvs().nextElement());
		// The empty line and the trailing newline give no entries, so only the two non-empty lines
		// come back as actions.
		assertEquals(List.of("prepare()", "price = quote(item,qty)"), ((ATstate) t.findStatebyname("State1")).getActions());
	}

	@Test
	void printCoversBothViews() throws Exception {
		List c = comps(agentInFront());
		// Dragging the second component out to x 600 makes the architecture two pages wide when
		// printed.
		drag(arch, at(c.get(1))[0], at(c.get(1))[1], 600, 80);
		assertEquals(2, window.printedPages(), "the architecture reaches a second page across");
		ATstatetable t = initiatorTableShown(window.agents());
		menu(ed, "State diagram", "Add state");
		int[] s = at(t.findStatebyname("State1"));
		// Dragging State1 down to y 700 makes the state diagram two pages tall.
		drag(ed.statePanel, s[0], s[1], s[0], 700);
		assertEquals(2, window.printedPages(), "the state diagram reaches a second page down");
	}

	@Test
	void deleteOnlyWhatNothingHangsOn() throws Exception {
		ATagent a = agentInFront();
		ATarchitecture ar = a.getArchitecture();
		List c = comps(a);
		popup(arch, at(c.get(0)));
		popupItem(arch, "Delete");
		edt(() -> { });
		assertEquals(2, ar.getComponentCount(), "a connected component stays");
		// Deleting a component that a connection uses is refused with a message, and both
		// components stay.
		assertTrue(ed.sysMsgArea.getText().contains("Remove connections first"));
		ATconnection conn = (ATconnection) ar.returnConnections().nextElement();
		// window.point picks a point by a test on conn and both components; Delete there removes
		// the connection, as the counts below show, which frees the first component for deletion.
		popup(arch, window.point((x, y) -> !conn.checkSelected(x, y) && !((ATagentComponent) c.get(0)).checkSelected(x, y)
				&& !((ATagentComponent) c.get(1)).checkSelected(x, y)));
		popupItem(arch, "Delete");
		popup(arch, at(c.get(0)));
		popupItem(arch, "Delete");
		edt(() -> { });
		assertEquals(0, ar.getConnectionCount());
		assertEquals(1, ar.getComponentCount());

		ATstatetable t = initiatorTableShown(window.agents());
		menu(ed, "State diagram", "Add state");
		ATtableElement s = t.findStatebyname("State1");
		menu(ed, "State diagram", "Add transition");
		click(ed.statePanel, at(s));
		click(ed.statePanel, at(t.getEndClone()));
		popup(ed.statePanel, at(s));
		popupItem(ed.statePanel, "Delete");
		edt(() -> { });
		// The three states are the start state, State1 and the end state; State1 stays because a
		// transition uses it.
		assertEquals(3, t.getStateCount(), "a state with a transition stays");
		// The midpoint of the transition selects it, and deleting it first lets State1 be deleted
		// next.
		popup(ed.statePanel, mid(at(s), at(t.getEndClone())));
		popupItem(ed.statePanel, "Delete");
		popup(ed.statePanel, at(s));
		popupItem(ed.statePanel, "Delete");
		edt(() -> { });
		assertFalse(t.returnTrans().hasMoreElements());
		assertEquals(2, t.getStateCount());
		popup(ed.statePanel, at(t.getStartClone()));
		// An empty label string means the start state's popup has no items at all.
		assertEquals("", popupLabels(ed.statePanel), "the start state has no commands");
	}
}
