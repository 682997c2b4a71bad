/*
 * Starts one KBAdministrator and one ConnectionAgent client on free ports for the whole class,
 * then waits until the server accepts connections. Each test then drives the client conversations
 * CAStoreObject, CAList and CALoadObject. Some call run() directly on the test thread; others go
 * through StoreGUI, LoadGUI and ATeditor windows, reading results from Swing components found by
 * name. The server and client are shared by all tests, so every key carries the RUN suffix and
 * cannot meet a key from an earlier run. Library files that did not exist at start are deleted
 * once all tests are done.
 */
package agentBase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import Editor.ATeditor;

import system.ATRole;
import system.ATagent;
import system.ATagent2;
import system.ATagentComponent;
import system.ATarchitecture;
import system.ATconversation;
import system.ATconversation2;
import system.ATsys;
import system.ATsystem;

/**
 * Store, list and load through the client conversations against a KBAdministrator on a free
 * port. The server keeps its libraries in the working directory; the ones the test creates are
 * removed afterwards, and the keys carry a suffix of their own.
 */
class KnowledgeBaseTest {

	private static final String[] LIBRARIES = {"ATConversations", "ATSystems", "ATAgents", "ATRoles",
			"ATFrameworks", "ATComponents", "ATArchitectures"};
	/**
	 * The current time in milliseconds, in base 36; for example, 1295 would give "zz".
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	/**
	 * Holds only libraries absent before the tests, so removeLibraries never deletes files that
	 * already existed.
	 */
	private static final List<File> created = new ArrayList<>();
	private static ConnectionAgent client;
	private static int kbPort;

	/**
	 * Binding to port 0 lets the operating system pick a free port. The socket is closed before
	 * the number is returned, so the port can be reused.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeAll
	static void startServer() throws Exception {
		for (String name : LIBRARIES) {
			File f = new File(name + ".library");
			if (!f.exists())
				created.add(f);
		}
		kbPort = freePort();
		new KBAdministrator("KBAdministrator", kbPort);
		// The client listens on its own port, and serverPort sends its conversations to the test
		// server.
		client = new ConnectionAgent("client", freePort());
		client.serverPort = kbPort;
		// Retries the connection 100 ms apart. After the 51st failed attempt (i == 50), about 5 s
		// in, the last IOException is rethrown and the class setup fails.
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", kbPort)) {
				break;
			} catch (java.io.IOException e) {
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@AfterAll
	static void removeLibraries() {
		for (File f : created)
			f.delete();
	}

	/**
	 * Searches depth first in child order and returns the first component with that name, or null
	 * if none has it.
	 */
	private static Component find(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static String text(JFrame frame, String name) {
		return ((JTextComponent) find(frame.getContentPane(), name)).getText();
	}

	/**
	 * Reads every entry of the list named ATobjectList, which CAList fills with the keys it gets.
	 */
	private static List<Object> keys(LoadGUI gui) {
		javax.swing.ListModel model = ((JList) find(gui.getContentPane(), "ATobjectList")).getModel();
		List<Object> keys = new ArrayList<>();
		for (int i = 0; i < model.getSize(); i++)
			keys.add(model.getElementAt(i));
		return keys;
	}

	/**
	 * The conversation runs to completion on the calling thread. The feedback text can still be
	 * read after dispose.
	 */
	private static String store(String key, String type, String maml) {
		StoreGUI gui = new StoreGUI();
		new CAStoreObject(client, null, kbPort, new ATKB_Object(key, type, maml), gui).run();
		gui.dispose();
		return text(gui, "FeedbackField");
	}

	@Test
	void anAgentIsStoredListedAndLoadedBackAndItsKeyIsRefusedAgain() throws Exception {
		ATagent agent = new ATagent(1.8, 1);
		agent.setName("Courier");
		agent.getArchitecture().addComponent(new ATagentComponent(1.8, 12));
		String key = "courier-" + RUN;
		assertTrue(store(key, "system.ATagent", agent.getMAML()).contains("successfully stored"));
		// A second store under the same key must be refused.
		assertTrue(store(key, "system.ATagent", agent.getMAML()).contains("This key is in use"));

		ATagent holder = new ATagent(1.8, 2);
		// The window is given the holder, and returnObject copies the loaded record into it, so
		// the holder's name changes from unset to Courier.
		LoadGUI gui = new LoadGUI(client, holder);
		new CAList(client, null, kbPort, "system.ATagent", gui).run();
		assertTrue(keys(gui).contains(key));
		new CALoadObject(client, null, kbPort, new ATKB_Object(key, "system.ATagent", ""), gui).run();
		gui.returnObject();
		gui.dispose();
		assertEquals("Courier", holder.getName());
	}

	@Test
	void aMissingKeyEndsTheLoadWithoutAnObject() {
		LoadGUI gui = new LoadGUI();
		// The load must finish within 10 s even though the server has no record under that key.
		// The description field stays empty.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new CALoadObject(client, null, kbPort,
				new ATKB_Object("missing-" + RUN, "system.ATagent", ""), gui).run());
		assertEquals("", text(gui, "DescriptionField"));
		gui.dispose();
	}

	/** Fills in the store window as a user does and presses Store; waits for the answer. */
	private static void storeFromWindow(StoreGUI gui, String key) throws Exception {
		((JTextComponent) find(gui.getContentPane(), "KeyField")).setText(key);
		((JTextComponent) find(gui.getContentPane(), "DescriptionField")).setText("stored by the test");
		// The store answer arrives later, so the feedback field is polled every 50 ms until it
		// contains "stored", for at most 100 rounds (5 s).
		gui.store();
		for (int i = 0; i < 100 && !text(gui, "FeedbackField").contains("stored"); i++)
			Thread.sleep(50);
		gui.dispose();
	}

	@Test
	void aRoleStoredFromItsWindowIsListedUnderTheRoles() throws Exception {
		ATRole role = new ATRole(1.8, 3);
		role.setName("Dispatcher");
		storeFromWindow(new StoreGUI(client, role), "dispatcher-" + RUN);

		LoadGUI gui = new LoadGUI();
		new CAList(client, null, kbPort, "system.ATrole", gui).run();
		gui.dispose();
		assertTrue(keys(gui).contains("dispatcher-" + RUN));
	}

	@Test
	void theLoadWindowOfAConversationAsksForAConversationAndItsTypesAreExclusive() throws Exception {
		ATagent a = new ATagent(1.8, 4);
		ATagent b = new ATagent(1.8, 5);
		ATconversation conv = new ATconversation(1.8, 6);
		conv.setCoordinates(a, b);
		conv.setName("Handover");
		conv.setDescription("passes a parcel on");
		String key = "handover-" + RUN;
		store(key, "system.ATconversation", conv.getMAML());

		LoadGUI gui = new LoadGUI(client, new ATconversation(1.8, 7));
		// Every button item in the first menu must belong to a ButtonGroup, so only one object
		// type can be chosen at a time.
		for (Component item : gui.getJMenuBar().getMenu(0).getMenuComponents())
			if (item instanceof AbstractButton)
				assertTrue(((DefaultButtonModel) ((AbstractButton) item).getModel()).getGroup() != null);
		new CAList(client, null, kbPort, "system.ATconversation", gui).run();
		JList list = (JList) find(gui.getContentPane(), "ATobjectList");
		list.setSelectedValue(key, false);
		gui.getObject();
		// getObject answers later. The loop waits up to 5 s for the loaded record to fill the
		// description field.
		for (int i = 0; i < 100 && text(gui, "DescriptionField").isEmpty(); i++)
			Thread.sleep(50);
		gui.dispose();
		assertTrue(text(gui, "DescriptionField").contains("passes a parcel on"));
	}

	@Test
	void storedPartsOfAModelAreTakenBackIntoTheirHolders() throws Exception {
		ATsystem sys = new ATsystem(1.8);
		ATagent agent = new ATagent(1.8, sys.getNextKey());
		agent.setName("Courier");
		sys.addAgent(agent);
		ATagent2 first = new ATagent2(1.8, sys.getNextKey(), 0);
		ATagent2 second = new ATagent2(1.8, sys.getNextKey(), 1);
		first.setAgent(agent);
		second.setAgent(agent);
		sys.addAgentInstance(first);
		sys.addAgentInstance(second);
		ATconversation2 link = new ATconversation2(first, second, 1.8, sys.getNextKey());
		ATagentComponent component = new ATagentComponent(1.8, sys.getNextKey());
		ATarchitecture architecture = new ATarchitecture(1.8, sys.getNextKey());
		ATsys node = new ATsys(1.8, sys.getNextKey());
		first.setName("Depot");
		link.setName("Delivery");
		component.setName("Planner");
		architecture.setName("Layers");
		node.setName("Hub");

		// Each copy gets a fresh key (90 to 94) and receives its name only from the MAML of the
		// original, read in the context of sys.
		ATagent2 firstBack = new ATagent2(1.8, 90, 0);
		firstBack.integrateKBInfo(first.getMAML(), sys);
		ATconversation2 linkBack = new ATconversation2(1.8, 91);
		linkBack.integrateKBInfo(link.getMAML(), sys);
		ATagentComponent componentBack = new ATagentComponent(1.8, 92);
		componentBack.integrateKBInfo(component.getMAML(), sys);
		ATarchitecture architectureBack = new ATarchitecture(1.8, 93);
		architectureBack.integrateKBInfo(architecture.getMAML(), sys);
		ATsys nodeBack = new ATsys(1.8, 94);
		nodeBack.integrateKBInfo(node.getMAML(), sys);
		assertEquals(List.of("Depot", "Delivery", "Planner", "Layers", "Hub"), List.of(firstBack.getName(),
				linkBack.getName(), componentBack.getName(), architectureBack.getName(), nodeBack.getName()));
	}

	/** Presses a button of the store window and waits for the answer it gets. */
	private static String press(StoreGUI gui, String button) throws Exception {
		// Clearing the field first lets the loop below wait for this press's answer and not keep
		// the text left by the previous press.
		gui.setFeedback("");
		((AbstractButton) find(gui.getContentPane(), button)).doClick();
		for (int i = 0; i < 100 && text(gui, "FeedbackField").isEmpty(); i++)
			Thread.sleep(50);
		return text(gui, "FeedbackField");
	}

	@Test
	void updateStoresARefusedObjectUnderTheNextFreeVersionOfItsKey() throws Exception {
		ATagent agent = new ATagent(1.8, 8);
		agent.setName("Porter");
		String key = "porter-" + RUN;
		store(key, "system.ATagent", agent.getMAML());
		// Takes the key with ".2" before the window is used, so the next free version is ".3".
		store(key + ".2", "system.ATagent", agent.getMAML());
		StoreGUI gui = new StoreGUI(client, agent);
		((JTextComponent) find(gui.getContentPane(), "KeyField")).setText(key);
		((JTextComponent) find(gui.getContentPane(), "DescriptionField")).setText("carries bags");
		assertTrue(press(gui, "StoreButton").contains("This key is in use"));
		// The first Update is still refused. The second succeeds under the ".3" version, which the
		// key field then shows.
		assertTrue(press(gui, "UpdateButton").contains("This key is in use"));
		assertTrue(press(gui, "UpdateButton").contains("successfully stored"));
		assertEquals(key + ".3", text(gui, "KeyField"));
		gui.dispose();

		LoadGUI list = new LoadGUI();
		new CAList(client, null, kbPort, "system.ATagent", list).run();
		list.dispose();
		assertTrue(keys(list).contains(key + ".3"));
	}

	@Test
	void testRecordsPrintsTheDescriptionOfTheStoredConversation() throws Exception {
		ATconversation conv = new ATconversation(1.8, 9);
		conv.setCoordinates(new ATagent(1.8, 10), new ATagent(1.8, 11));
		conv.setDescription("generic " + RUN);
		// The description carries RUN, so the printed text can only match this run's record.
		store("GenericConversation", "system.ATconversation", conv.getMAML());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured while TestRecords.main runs, and the finally block restores
		// it even when the assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			// main is expected to end by throwing an exception whose message is "Record located".
			assertEquals("Record located", assertThrows(Exception.class, () -> TestRecords.main(new String[0])).getMessage());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("\tlast access was at: generic " + RUN));
	}

	/**
	 * Finds each item with that label in each menu with that label. It calls the item's listeners
	 * directly with an ACTION_PERFORMED event, without a real click.
	 */
	private static void choose(ATeditor editor, String menu, String label) {
		MenuBar bar = editor.getMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getLabel().equals(menu))
				for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
					MenuItem item = bar.getMenu(i).getItem(j);
					if (item.getLabel().equals(label))
						for (ActionListener l : item.getActionListeners())
							l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
				}
	}

	/**
	 * Reads a private field of the editor by reflection, since the test has no other access to it.
	 */
	private static Object field(ATeditor editor, String name) throws Exception {
		Field f = ATeditor.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(editor);
	}

	@Test
	void theEditorStoresItsModelAndLoadsItIntoANewModel() throws Exception {
		// The property is set before the editor is constructed.
		System.setProperty("kb.listenPort", Integer.toString(freePort()));
		ATeditor editor = new ATeditor();
		choose(editor, "Agents", "Add agent");
		choose(editor, "Use cases", "Add use case");
		choose(editor, "Knowledge base", "Store...");
		// The editor's connection agent is redirected to the test server before the store window
		// is filled in.
		ConnectionAgent agent = (ConnectionAgent) field(editor, "connectionAgent");
		agent.serverPort = kbPort;
		// CG holds the window the last knowledge base menu item opened, here the store window.
		storeFromWindow((StoreGUI) agent.CG, "model-" + RUN);

		// New replaces the editor's model, so the model loaded next is a separate object from the
		// stored one.
		choose(editor, "File", "New");
		choose(editor, "Knowledge base", "Load...");
		LoadGUI gui = (LoadGUI) agent.CG;
		new CALoadObject(agent, null, kbPort, new ATKB_Object("model-" + RUN, "system.ATsystem", ""), gui).run();
		gui.returnObject();
		// Use a second time loads the record into the model that now holds it.
		gui.returnObject();
		gui.dispose();
		// The record stored one agent and one use case. The model read back after loading must
		// hold exactly those, and the use case panel must show the model's own vector.
		ATsystem sys = (ATsystem) field(editor, "sys");
		assertEquals(1, sys.getAgentCount());
		assertEquals(1, sys.getUseCaseCount());
		assertSame(sys.getUseCasesVector(), ((Editor.UseCasePanel) field(editor, "useCasePanel")).getUseCases(),
				"the use case view shows the loaded model's use cases");
		editor.dispose();
	}
}
