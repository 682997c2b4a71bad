/*
 * Tests the transformations that turn roles, tasks and protocols into agent components and
 * conversations. Some run through the editor's Transform menu, some through Stage1 to Stage3 on a
 * TSystem, and some as single transforms on TSystem's Component and Transition objects. Builder
 * methods put laid-out states, roles, tasks, protocols and agents into sys, each with a key from
 * sys.getNextKey(). Menu commands that show dialogs are answered by answerDialogs' daemon thread,
 * which records each dialog in answered. transformAndWait waits for the worker threads a command
 * starts. After each test, close stops the answering thread before disposing the editor.
 */
package Transforms;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import Editor.ATeditor;
import system.*;

/** The transformations on small models, through the editor's Transform menu where it joins them. */
class TransformsTest {

	ATsystem sys = new ATsystem(1.8);
	/**
	 * Only tests that use the Transform menu open an editor, so it may be null at close.
	 */
	ATeditor editor;
	/** For each dialog the answering thread closed: its class and the watched table's selected transitions then. */
	Vector answered = new Vector();
	/**
	 * volatile makes stop, set by close on the test thread, visible to the answering thread's
	 * loop.
	 */
	volatile boolean stop = false;
	Thread answerer;

	@AfterEach
	void close() throws InterruptedException {
		stop = true;
		// The answering thread checks stop on each 100 ms pass, so join returns within about one
		// pass.
		if (answerer != null) answerer.join();
		if (editor != null) editor.dispose();
	}

	ATstate state(ATstatetable st, String name, String action) {
		ATstate s = new ATstate(1.8, sys.getNextKey());
		s.setName(name);
		// x is 100 plus 60 times the states already in st, so states added one after another do
		// not overlap.
		s.setCoordinates(100 + 60 * st.getStateCount(), 150, 50, 30);
		if (action != null) s.setAction(action);
		st.addState(s);
		return s;
	}

	ATtransition trans(ATstatetable st, String from, String to, String rec, String send) {
		ATtransition t = new ATtransition(1.8, sys.getNextKey());
		t.setRecMessage(rec);
		t.setTransMessage(send);
		// Both ends are looked up by name in st, so those states must be added before the
		// transition.
		t.setCoordinates(st.findStatebyname(from), st.findStatebyname(to));
		st.addTransition(t);
		return t;
	}

	ATRole role(String name) {
		ATRole r = new ATRole(1.8, sys.getNextKey());
		r.setName(name);
		r.setCoordinates(100 + 200 * sys.getRoleCount(), 50, 80, 40);
		sys.addRole(r);
		return r;
	}

	/** A task of r: StartState, then the named states, then EndState, one event per transition. */
	ATTask task(ATRole r, String name, String[] events) {
		ATTask t = new ATTask(1.8, sys.getNextKey());
		t.setName(name);
		t.setRole(r);
		sys.addTask(t);
		String from = "StartState";
		for (int i = 0; i < events.length; i++) {
			// Every event but the last leads to a new state s0, s1 and so on, and the last leads
			// to EndState. For example, {send(request, x, Answer), receive(reply, y, Answer)}
			// gives StartState>s0 sending and s0>EndState receiving.
			String to = i == events.length - 1 ? "EndState" : state(t.getStateTable(), "s" + i, null).getName();
			// Events starting with "receive" become the received message; every other event
			// becomes the sent one.
			boolean rec = events[i].startsWith("receive");
			trans(t.getStateTable(), from, to, rec ? events[i] : "", rec ? "" : events[i]);
			from = to;
		}
		return t;
	}

	void protocol(String name, ATTask init, ATTask resp) {
		ATProtocol p = new ATProtocol(1.8, sys.getNextKey());
		p.setName(name);
		p.setCoordinates(init, resp);
		// The protocol is marked external before it is added.
		p.setExternal(true);
		sys.addProtocol(p);
	}

	ATagent agent(String name, ATRole r) {
		ATagent a = new ATagent(1.8, sys.getNextKey());
		a.setName(name);
		a.setCoordinates(100 + 200 * sys.getAgentCount(), 50, 80, 40);
		Vector roles = new Vector();
		// A null role leaves the agent with an empty role list.
		if (r != null) roles.add(r);
		a.setRoles(roles);
		sys.addAgent(a);
		return a;
	}

	/** A client-server model: Client's Ask and Server's Answer, a protocol between them, an agent each. */
	void clientServer() {
		ATRole client = role("Client"), server = role("Server");
		ATTask ask = task(client, "Ask", new String[] {"send(request, x, Answer)", "receive(reply, y, Answer)"});
		ATTask answer = task(server, "Answer", new String[] {"receive(request, x, Ask)", "send(reply, y, Ask)"});
		protocol("Service", ask, answer);
		agent("ClientAgent", client);
		agent("ServerAgent", server);
	}

	/** An agent whose component Mover calls move(dest) in its state travelling. */
	ATagentComponent traveller() {
		ATagent a = agent("Traveller", null);
		ATagentComponent c = new ATagentComponent(1.8, sys.getNextKey());
		// Mover goes from StartState to travelling on go(dest), calls move(dest) there, and then
		// leads to EndState.
		a.getArchitecture().addComponent(c);
		c.setName("Mover");
		ATstatetable st = c.getStateTable();
		state(st, "travelling", "move(dest)");
		trans(st, "StartState", "travelling", "go(dest)", "");
		trans(st, "travelling", "EndState", "", "");
		return c;
	}

	ATagentComponent component(String agent, String name) {
		Enumeration e = sys.returnAgents();
		while (e.hasMoreElements()) {
			ATagent a = (ATagent) e.nextElement();
			// Returns the named component of the first agent called agent, or null when no agent
			// has that name.
			if (a.getName().equals(agent)) return a.getArchitecture().findComponentbyname(name);
		}
		return null;
	}

	static Vector states(ATstatetable st) {
		Vector v = new Vector();
		Enumeration e = st.returnStates();
		while (e.hasMoreElements()) v.add(((ATtableElement) e.nextElement()).getName());
		return v;
	}

	/** Each transition as "from>to rec[guard]actions^send". */
	static Vector transitions(ATstatetable st) {
		Vector v = new Vector();
		Enumeration e = st.returnTrans();
		while (e.hasMoreElements()) {
			ATtransition t = (ATtransition) e.nextElement();
			v.add(t.getCurrentState().getName() + ">" + t.getNextState().getName() + " " + t.getRecMessage() + "["
					+ t.getGuardCondition() + "]" + t.getActions() + "^" + t.getTransMessage());
		}
		return v;
	}

	/** A new editor window on sys. */
	void openEditor() throws Exception {
		editor = new ATeditor();
		// setSystem is private, so reflection is used to give the editor sys.
		Method m = ATeditor.class.getDeclaredMethod("setSystem", ATsystem.class);
		m.setAccessible(true);
		m.invoke(editor, sys);
	}

	/** Chooses an item of the Transform menu. */
	void transform(String label) {
		java.awt.Menu m = null;
		for (int i = 0; i < editor.getMenuBar().getMenuCount(); i++)
			if (editor.getMenuBar().getMenu(i).getLabel().equals("Transform")) m = editor.getMenuBar().getMenu(i);
		// The listeners are called directly on the test thread, so a command runs here and not on
		// the event thread.
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i).getLabel().equals(label))
				for (ActionListener l : m.getItem(i).getActionListeners())
					l.actionPerformed(new ActionEvent(m.getItem(i), ActionEvent.ACTION_PERFORMED, label));
	}

	/**
	 * Answers the dialogs as they come: OK; an entry of the list moved over and Finish (the first
	 * protocol for the first two events, the second for the others), after closing the window by
	 * its frame, which leaves a protocol window open; YES and NO by turns to the conversation
	 * matches.
	 */
	void answerDialogs(ATstatetable watched) {
		// Each pass sleeps 100 ms and then answers every showing JDialog on the event thread,
		// waiting for each answer to finish. Any exception, an interrupt included, ends the
		// thread.
		answerer = new Thread(() -> {
			while (!stop) {
				try {
					Thread.sleep(100);
					for (Window w : Window.getWindows())
						if (w.isShowing() && w instanceof JDialog) SwingUtilities.invokeAndWait(() -> answer((JDialog) w, watched));
				} catch (Exception e) {
					return;
				}
			}
		});
		answerer.setDaemon(true);
		answerer.start();
	}

	/**
	 * The watched table's selected transitions are read before the dialog is touched, so the entry
	 * shows which transition was highlighted while the dialog was up.
	 */
	void answer(JDialog d, ATstatetable watched) {
		Vector all = new Vector();
		collect(d, all);
		String selected = "";
		Enumeration e = watched == null ? null : watched.returnTrans();
		while (e != null && e.hasMoreElements()) {
			ATtransition t = (ATtransition) e.nextElement();
			if (t.Selected) selected += t.getRecMessage() + t.getTransMessage();
		}
		// A ProtocolWindow is first closed through its frame. The entry says "closed" only if that
		// hid it.
		if (d instanceof ProtocolWindow) d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		answered.add(d.getClass().getSimpleName() + (d.isShowing() ? " " : " closed ") + selected);
		for (int i = 0; i < all.size(); i++)
			if (all.elementAt(i) instanceof JList && ((JList) all.elementAt(i)).getModel().getSize() > 0) {
				((JList) all.elementAt(i)).setSelectedIndex(answered.size() > 3 && d instanceof ProtocolWindow ? 1 : 0);
				break;
			}
		click(all, "Add");
		int matches = 0;
		for (int i = 0; i < answered.size(); i++)
			if (answered.elementAt(i).toString().startsWith("ConversationWindow")) matches++;
		// OK is clicked if present, else Finish. Otherwise YES goes to an odd count of
		// ConversationWindow entries and NO to an even one, so the first match gets YES and the
		// second NO.
		if (!click(all, "OK") && !click(all, "Finish")) click(all, matches % 2 == 1 ? "YES" : "NO");
	}

	static boolean click(Vector all, String label) {
		for (int i = 0; i < all.size(); i++)
			if (all.elementAt(i) instanceof AbstractButton && ((AbstractButton) all.elementAt(i)).getText().contains(label)) {
				((AbstractButton) all.elementAt(i)).doClick();
				return true;
			}
		return false;
	}

	/**
	 * Collects depth first, with each component listed before its children.
	 */
	static void collect(Container c, Vector all) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			all.add(c.getComponent(i));
			if (c.getComponent(i) instanceof Container) collect((Container) c.getComponent(i), all);
		}
	}

	/** Chooses an item of the Transform menu and waits until the threads it started have ended. */
	void transformAndWait(String label) throws InterruptedException {
		// Threads alive before the command are excluded. The daemon answering thread is skipped,
		// leaving the command's default-named workers.
		java.util.Set before = new java.util.HashSet(Thread.getAllStackTraces().keySet());
		transform(label);
		// Up to 600 passes of 100 ms gives a command about 60 s to finish.
		for (int i = 0; i < 600; i++) {
			boolean running = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (!before.contains(t) && !t.isDaemon() && t.getName().startsWith("Thread-")) running = true;
			if (!running) return;
			Thread.sleep(100);
		}
		fail("still running: " + label);
	}

	@Test
	void stagesMakeComponentsAndOneConversation() throws Exception {
		clientServer();
		TSystem t = new TSystem(sys, null);
		// Stage1 and Stage2 are built but only s3 is joined. The test then checks the resulting
		// model.
		Stage1 s1 = new Stage1(t);
		Stage2 s2 = new Stage2(t);
		Stage3 s3 = new Stage3(t);
		s3.join(20000);
		assertFalse(s3.isAlive());

		assertEquals(1, sys.getConvCount());
		ATconversation conv = (ATconversation) sys.returnConvs().nextElement();
		assertEquals("ClientAgent", conv.getInitiator().getName());
		assertEquals("ServerAgent", conv.getResponder().getName());
		// For example, send(request, x, Answer) on Ask's first transition becomes the initiator
		// sending request(x), and the responder receiving it.
		assertEquals("[StartState>s0 [][]^request(x), s0>EndState reply(y)[][]^]", transitions(conv.getStateTable(ATsystem.INITIATOR)).toString());
		assertEquals("[StartState>s0 request(x)[][]^, s0>EndState [][]^reply(y)]", transitions(conv.getStateTable(ATsystem.RESPONDER)).toString());
		// each agent has a component for its task, which calls the conversation
		String call = conv.getName() + "(";
		assertTrue(transitions(component("ClientAgent", "Ask").getStateTable()).toString().contains(call));
		assertTrue(transitions(component("ServerAgent", "Answer").getStateTable()).toString().contains(call));
		// transitions the stages made know the names of their states
		for (int i = 0; i < t.agents.size(); i++) {
			Vector comps = ((Agent) t.agents.elementAt(i)).getComponents();
			for (int j = 0; j < comps.size(); j++) {
				Vector trs = ((Component) comps.elementAt(j)).getStateTable().getTransitions();
				for (int k = 0; k < trs.size(); k++) {
					Transition tr = (Transition) trs.elementAt(k);
					assertEquals(tr.getFrom().getName(), tr.getFromName());
					assertEquals(tr.getTo().getName(), tr.getToName());
				}
			}
		}

		// The model is rebuilt from its MAML text. The conversation's name and both tables must
		// come back unchanged.
		ATsystem back = new ATsystem(1.8, sys.getMAML());
		ATconversation conv2 = (ATconversation) back.returnConvs().nextElement();
		assertEquals(conv.getName(), conv2.getName());
		assertEquals(transitions(conv.getStateTable(ATsystem.INITIATOR)), transitions(conv2.getStateTable(ATsystem.INITIATOR)));
		assertEquals(transitions(conv.getStateTable(ATsystem.RESPONDER)), transitions(conv2.getStateTable(ATsystem.RESPONDER)));
		sys = back;
		// With sys replaced, component() reads the reloaded model, where Ask's component has one
		// transition.
		assertEquals(transitions(component("ClientAgent", "Ask").getStateTable()).size(), 1);
	}

	@Test
	void protocolWindowComesWithTheTransitionShown() throws Exception {
		// Answer receives request twice, from Ask or Ask2: the protocol of each is the user's choice
		ATRole client = role("Client"), server = role("Server"), client2 = role("Client2");
		String[] ask = {"send(request, x, Answer)", "receive(reply, y, Answer)"};
		ATTask ask1 = task(client, "Ask", ask), ask2 = task(client2, "Ask2", ask);
		ATTask answer = task(server, "Answer", new String[] {"receive(request, x, Ask)", "send(reply, y, Ask)",
				"receive(request, x, Ask)", "send(reply, y, Ask)"});
		protocol("P1", ask1, answer);
		protocol("P2", ask2, answer);
		agent("ClientAgent", client);
		agent("ServerAgent", server);
		agent("Client2Agent", client2);
		openEditor();
		// Watching Answer's table records which of its transitions was selected as each dialog
		// came up.
		answerDialogs(answer.getStateTable());
		transformAndWait("Roles and tasks to components and conversations");

		// The first dialog is a plain JDialog answered with OK. The two protocol windows come with
		// Answer's first receive, and then its first send, selected.
		assertEquals("JDialog ", answered.elementAt(0));
		assertEquals("ProtocolWindow receive(request, x, Ask)", answered.elementAt(1));
		assertEquals("ProtocolWindow send(reply, y, Ask)", answered.elementAt(2));
		assertTrue(answered.lastElement().toString().startsWith("ConversationWindow"));
		// Ask with Answer's first receive, Ask2 with its second
		assertEquals(2, sys.getConvCount());
		Enumeration e = sys.returnConvs();
		// The conversations follow the protocol choices: Ask with P1 first, then Ask2 with P2.
		assertEquals("ClientAgent", ((ATconversation) e.nextElement()).getInitiator().getName());
		assertEquals("Client2Agent", ((ATconversation) e.nextElement()).getInitiator().getName());
	}

	@Test
	void agentComponentCommand() throws Exception {
		traveller();
		agent("Idle", null);
		openEditor();
		// This command shows no dialog, so no answering thread is started.
		transform("Agent component");

		ATstatetable st = component("Traveller", "AgentComponent").getStateTable();
		// Mover starts on a message, so the component can also be created on demand
		assertEquals("[StartState, EndState, idle, determineRecipient, startComp, updateComponentList]", states(st).toString());
		// Traveller's AgentComponent leaves idle on an external message. An agent with no
		// components answers sorry(agent) when no component c is found.
		assertTrue(transitions(st).contains("idle>determineRecipient extReceive(message,agent)[][]^"));
		assertTrue(transitions(component("Idle", "AgentComponent").getStateTable()).contains("determineRecipient>idle [c==null][sorry(agent)]^"));
	}

	@Test
	void agentMobilityCommand() throws Exception {
		traveller();
		agent("Idle", null);
		openEditor();
		transform("Agent component");
		transform("Agent mobility");

		ATstatetable st = component("Traveller", "AgentComponent").getStateTable();
		assertTrue(states(st).containsAll(java.util.Arrays.asList("moveDecision", "buildComponentList", "tryMove", "wait", "update")));
		assertTrue(transitions(st).contains("idle>moveDecision reqMove(dest,comp,stateInfo)[][]^"));
		// Idle has no component calling move, so it gets none of the mobility states.
		assertFalse(states(component("Idle", "AgentComponent").getStateTable()).contains("moveDecision"));
	}

	@Test
	void componentMobilityCommand() throws Exception {
		ATagentComponent mover = traveller();
		openEditor();
		// Nothing is watched, so each entry has empty selected text. The second entry shows that
		// the state window was answered while still showing.
		answerDialogs(null);
		transformAndWait("Component mobility");

		ATstatetable st = mover.getStateTable();
		assertEquals("[StartState, EndState, travelling, restore, wait, moveCalled, moveReceived]", states(st).toString());
		Vector trs = transitions(st);
		assertTrue(trs.contains("StartState>restore start(stateInfo)[][]^"));
		assertTrue(trs.contains("travelling>moveCalled [][]^"));
		// the state chosen in the state window receives moveReq; the move() call is gone
		assertTrue(trs.contains("travelling>moveReceived moveReq[][]^"));
		// The move(dest) action is removed from travelling, leaving its action list empty.
		assertEquals("[]", st.findStatebyname("travelling").getActions().toString());
		assertEquals("CMStateWindow ", answered.elementAt(1));
	}

	@Test
	void componentMobilitySendsReadyAndJudgesEachAgentOnItsOwn() throws Exception {
		ATagentComponent mover = traveller();
		// A transient Waiter without a move after Mover leaves Traveller with a transient mover
		ATagentComponent waiter = new ATagentComponent(1.8, sys.getNextKey());
		((ATagent) sys.returnAgentsVector().get(0)).getArchitecture().addComponent(waiter);
		waiter.setName("Waiter");
		state(waiter.getStateTable(), "waiting", null);
		trans(waiter.getStateTable(), "StartState", "waiting", "ping(x)", "");
		trans(waiter.getStateTable(), "waiting", "EndState", "", "");
		// Walker's Stroller is persistent (its start waits on no message) and the only one to move
		ATagentComponent stroller = new ATagentComponent(1.8, sys.getNextKey());
		agent("Walker", null).getArchitecture().addComponent(stroller);
		stroller.setName("Stroller");
		state(stroller.getStateTable(), "strolling", "move(home)");
		trans(stroller.getStateTable(), "StartState", "strolling", "", "");
		trans(stroller.getStateTable(), "strolling", "EndState", "", "");
		openEditor();
		answerDialogs(null);
		transformAndWait("Component mobility");

		// Mover's path through moveReceived ends by sending ready(stateInfo,comp).
		assertTrue(transitions(mover.getStateTable()).contains("moveReceived>EndState [][]^ready(stateInfo,comp)"));
		assertFalse(states(stroller.getStateTable()).contains("moveReceived"), "as when Walker is alone");
	}

	@Test
	void stage3MakesAttributesOfBothSides() throws Exception {
		ATagentComponent mover = traveller();
		((ATstate) mover.getStateTable().findStatebyname("travelling")).setAction("total = sum");
		TSystem t = new TSystem(sys, null);
		// No Stage2 runs here, so the flag is set by hand before Stage3 starts.
		t.phaseTwoDone = true;
		new Stage3(t).join(20000);
		Vector names = new Vector();
		for (int i = 0; i < mover.getAttributes().size(); i++)
			names.add(((ATagentComponentAttribute) mover.getAttributes().elementAt(i)).getName());
		// Both sides of "total = sum" become attributes of Mover.
		assertTrue(names.contains("total"));
		assertTrue(names.contains("sum"));
	}

	@Test
	void transform28aFollowsTransitionsBackToAStart() {
		Transition start = new Transition(null), next = new Transition(null);
		start.setStart(true);
		// new String makes each name equal in content but a distinct object, so matching them with
		// == would fail.
		start.setToName(new String("a"));
		next.setFromName(new String("a"));
		Vector v = new Vector();
		v.add(start);
		v.add(next);
		// The search goes back from next over state a to the start transition, so a conversation
		// is found before next.
		assertTrue(new Transform28a(new TSystem(sys, null)).isConversation_Before(new StateTable(null, new Vector(), v, null), next));
		// A state that loops back to itself, with no start before it, ends the search.
		Transition loop = new Transition(null);
		loop.setFromName(new String("b"));
		loop.setToName(new String("b"));
		v.add(loop);
		assertFalse(new Transform28a(new TSystem(sys, null)).isConversation_Before(new StateTable(null, new Vector(), v, null), loop));
	}

	/** The Traveller's Mover in a TSystem, with a third transition from StartState to travelling. */
	Component moverWith(String rec, String send) {
		// Adds a third transition from StartState to travelling, after Mover's two, and returns
		// the first component of the first agent in a TSystem built from sys.
		ATagentComponent mover = traveller();
		trans(mover.getStateTable(), "StartState", "travelling", rec, send);
		TSystem t = new TSystem(sys, null);
		return (Component) ((Agent) t.agents.elementAt(0)).getComponents().elementAt(0);
	}

	@Test
	void transform45NamesEachCallByItsOwnConversation() {
		Component c = moverWith("", "send(a, x, B); send(b, y, B)");
		Vector trs = c.getStateTable().getTransitions();
		// Transitions are kept in the order they were added, so index 2 is the new start
		// transition and index 1 is travelling>EndState.
		Transition start = (Transition) trs.elementAt(2), end = (Transition) trs.elementAt(1);
		start.setStart(true);
		Vector convs = new Vector();
		convs.add(new Conversation("talk-1"));
		((SendEvent) start.getSendEvents().elementAt(0)).setConversations(convs);
		// Without an end transition for its conversation the start transition is left as it is.
		new Transform45(new TSystem(sys, null) {{ agents = new Vector(); agents.add(c.getParent()); }});
		assertEquals(3, trs.size());
		end.setEnd(true);
		new Transform45(new TSystem(sys, null) {{ agents = new Vector(); agents.add(c.getParent()); }});
		Transition made = (Transition) trs.lastElement();
		// The transition Transform45 appends calls talk-1 first and conv second.
		assertEquals("talk-1", ((Action) made.getActions().elementAt(0)).getFunction().getName());
		assertEquals("conv", ((Action) made.getActions().elementAt(1)).getFunction().getName());
	}

	@Test
	void transform12LabelsSendsOfOneProtocolWithIt() {
		Component c = moverWith("", "send(a, x, B); send(b, y, B)");
		// Both sends of the start transition carry the same protocol p.
		Transition t = (Transition) c.getStateTable().getTransitions().elementAt(2);
		Protocol p = new Protocol(null, null);
		for (Object e : t.getSendEvents()) {
			Vector ps = new Vector();
			ps.add(p);
			((SendEvent) e).setProtocols(ps);
		}
		new Transform12(new TSystem(sys, null) {{ agents = new Vector(); agents.add(c.getParent()); }});
		// Afterwards the transition holds p once, and its first send still holds just p.
		assertEquals(List.of(p), t.getProtocols());
		assertEquals(List.of(p), ((SendEvent) t.getSendEvents().elementAt(0)).getProtocols());
	}

	@Test
	void transform47KeepsOneHalfPerConversation() {
		Component c = moverWith("receive(a, x, B)", "");
		Vector trs = c.getStateTable().getTransitions();
		Conversation conv = new Conversation("talk-1");
		// Transitions 0 and 2 are both starts of talk-1.
		for (int i = 0; i < 3; i += 2) {
			Transition t = (Transition) trs.elementAt(i);
			t.setStart(true);
			t.addConversation(conv);
		}
		new Transform47(new TSystem(sys, null) {{ agents = new Vector(); agents.add(c.getParent()); }});
		// The two starts leave a single entry in the component's conversations, and contains()
		// finds both conv's initiator and its responder there.
		assertEquals(1, c.getConvs().size());
		assertTrue(c.getConvs().contains(conv.getInitiator()));
		assertTrue(c.getConvs().contains(conv.getResponder()));
	}
}
