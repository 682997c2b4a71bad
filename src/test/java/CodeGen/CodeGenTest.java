/*
 * Tests code generation from an agent model: AgentMom.genConversations writes Java sources and
 * CheckComp.genComponents adds component method stubs. The model has agents Client and Server,
 * joined by conversation Ask. The constructor wires Ask between them and keeps its initiator and
 * responder state tables in init and resp. Each test then fills those tables through state and
 * trans, taking every key from sys.getNextKey(). generate runs the generator while a background
 * thread answers its folder dialog with the test's temporary folder. compileAndRun compiles what
 * was written, loads it in its own class loader and runs Client's side against Server's over a
 * loopback socket until both threads return.
 */
package CodeGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import afit.mom.Message;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import system.ATagent;
import system.ATagentComponent;
import system.ATagentComponentMethod;
import system.ATconversation;
import system.ATstate;
import system.ATstatetable;
import system.ATsystem;
import system.ATtableElement;
import system.ATtransition;

/**
 * Code generation on a model with agents Client and Server and the conversation Ask: Client sends
 * request(p,q), Server computes r = answer(p,q) and sends inform(r), Client receives it and sends
 * ack(r) on the same transition, Server receives ack(r).
 */
class CodeGenTest
{
	/**
	 * JUnit gives each test a fresh temporary folder. The folder dialog is pointed here, and
	 * source and compileAndRun read the generated files back from it.
	 */
	@TempDir
	Path dir;

	ATsystem sys = new ATsystem(1.8);
	/**
	 * Field initializers run in order, so sys exists before agent() needs its keys. Client and
	 * Server each get one component named after the agent, which methods() and CheckComp find by
	 * that name.
	 */
	ATagent client = agent("Client");
	ATagent server = agent("Server");
	ATconversation ask = new ATconversation(1.8, sys.getNextKey());
	ATstatetable init, resp;

	/**
	 * Field initializers have already run, so client, server and ask exist here.
	 * setCoordinates(client, server) makes Client the initiator side, which the generated names
	 * Ask_Client_I and Ask_Server_R follow.
	 */
	CodeGenTest()
	{
		ask.setName("Ask");
		ask.setCoordinates(client, server);
		sys.addConvs(ask);
		// Tests add their states and transitions to these two tables, one for each side of Ask.
		init = ask.getStateTable(ATsystem.INITIATOR);
		resp = ask.getStateTable(ATsystem.RESPONDER);
	}

	/**
	 * Builds an agent with one component of the same name, registering the component in the
	 * agent's architecture and the agent in sys.
	 */
	ATagent agent(String name)
	{
		ATagent a = new ATagent(1.8, sys.getNextKey());
		a.setName(name);
		ATagentComponent comp = new ATagentComponent(1.8, sys.getNextKey());
		comp.setName(name);
		a.getArchitecture().addComponent(comp);
		sys.addAgent(a);
		return a;
	}

	/**
	 * A null action leaves the state without one. The state belongs to st only after addState.
	 */
	ATstate state(ATstatetable st, String name, String action)
	{
		ATstate s = new ATstate(1.8, sys.getNextKey());
		s.setName(name);
		if (action != null) s.setAction(action);
		st.addState(s);
		return s;
	}

	/**
	 * Tests pass "" for any part a transition lacks. For example, askModel's first initiator
	 * transition has only a send, request(p,q).
	 */
	void trans(ATstatetable st, ATtableElement from, ATtableElement to, String rec, String guard, String send)
	{
		ATtransition t = new ATtransition(1.8, sys.getNextKey());
		t.setCurrentState(from);
		t.setNextState(to);
		t.setRecMessage(rec);
		t.setGuardCondition(guard);
		t.setTransMessage(send);
		st.addTransition(t);
	}

	/**
	 * The initiator goes Start to Wait sending request(p,q), then Wait to End on receiving
	 * inform(r) while sending ack(r). The responder goes Start to Answer on request(p,q), where
	 * the action computes r. It then goes Answer to Acked sending inform(r), and Acked to End on
	 * receiving ack(r).
	 */
	void askModel()
	{
		ATstate wait = state(init, "Wait", null);
		trans(init, init.getStartClone(), wait, "", "", "request(p,q)");
		trans(init, wait, init.getEndClone(), "inform(r)", "", "ack(r)");
		ATstate answer = state(resp, "Answer", "r = answer(p,q)");
		ATstate acked = state(resp, "Acked", null);
		trans(resp, resp.getStartClone(), answer, "request(p,q)", "", "");
		trans(resp, answer, acked, "", "", "inform(r)");
		trans(resp, acked, resp.getEndClone(), "ack(r)", "", "");
	}

	/** Runs the generator, answering its folder dialog with dir as a user would pick it. */
	void generate() throws Exception
	{
		// A FileDialog blocks the thread that shows it, so the answer must come from another
		// thread. This one polls every 50 ms for a showing FileDialog.
		Thread picker = new Thread(() -> {
			while (true)
			{
				for (Window w : Window.getWindows())
					if (w instanceof FileDialog && w.isShowing())
					{
						// The directory is set and the dialog hidden on the event thread, which
						// returns the dialog as if dir had been chosen. The picker answers one
						// dialog only and then ends.
						EventQueue.invokeLater(() -> {
							((FileDialog) w).setDirectory(dir.toString());
							w.setVisible(false);
						});
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// As a daemon the picker cannot keep the JVM running if no dialog ever shows. join waits
		// for it at most 5 s after the generator returns.
		picker.setDaemon(true);
		picker.start();
		new AgentMom().genConversations(sys);
		picker.join(5000);
	}

	/**
	 * The source of a generated class is read by its name; for example "Ask_Client_I" reads
	 * dir/Ask_Client_I.java.
	 */
	String source(String name) throws Exception
	{
		return Files.readString(dir.resolve(name + ".java"));
	}

	/**
	 * Disposes every frame after each test, so the generator's windows do not carry over into the
	 * next test.
	 */
	@AfterEach
	void closeWindows()
	{
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	@Test
	void generatedConversationsCompileAndReachTheirEndStates() throws Exception
	{
		askModel();
		generate();
		// The five expected files are the two agents, the initiator and responder classes of Ask,
		// and p_q_Type.
		for (String n : new String[] {"Client", "Server", "Ask_Client_I", "Ask_Server_R", "p_q_Type"})
			assertTrue(Files.exists(dir.resolve(n + ".java")), n);
		compileAndRun();
	}

	/**
	 * Client's Wait reads once for its two receives; Poll both sends and receives, so it polls
	 * until bye; Done's action assigns p, yet request still carries the p Client was started with,
	 * as Server's guard p != null needs.
	 */
	@Test
	void aStateReadsOnceForItsReceivesAndAStateThatAlsoSendsLeavesOnItsReceive() throws Exception
	{
		// Wait has two receive transitions, both going to Poll and both sending ack(r). Poll has a
		// guarded send to End and a receive of bye(r) to Done.
		ATstate wait = state(init, "Wait", null), poll = state(init, "Poll", null), done = state(init, "Done", "p = fetch(q)");
		trans(init, init.getStartClone(), wait, "", "", "request(p,q)");
		trans(init, wait, poll, "inform(r)", "", "ack(r)");
		trans(init, wait, poll, "refuse(r)", "", "ack(r)");
		trans(init, poll, init.getEndClone(), "", "p == null", "cancel(p)");
		trans(init, poll, done, "bye(r)", "", "");
		trans(init, done, init.getEndClone(), "", "", "");
		// On the responder side, refuse(r) is sent only under p != null, so the run reaches its
		// end only if request carried a non-null p.
		ATstate answer = state(resp, "Answer", "r = answer(p,q)"), acked = state(resp, "Acked", null), closing = state(resp, "Closing", null);
		trans(resp, resp.getStartClone(), answer, "request(p,q)", "", "");
		trans(resp, answer, acked, "", "p != null", "refuse(r)");
		trans(resp, acked, closing, "ack(r)", "", "");
		trans(resp, closing, resp.getEndClone(), "", "", "bye(r)");
		generate();
		compileAndRun();
	}

	/** Compiles the generated sources and runs Client's conversation against Server's over a socket to their end states. */
	void compileAndRun() throws Exception
	{
		// compile the sources as generated, against the afit.mom stand-in
		Path classes = Files.createDirectory(dir.resolve("classes"));
		// The classpath of the test run lets the generated code compile against afit.mom and the
		// other classes the test can see. Every .java file in dir is then added as a source.
		List<String> args = new ArrayList<>(List.of("-d", classes.toString(), "-cp", System.getProperty("java.class.path")));
		try (var files = Files.list(dir)) { files.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString())); }
		// The compiler returns 0 only when compilation succeeds. The null streams make it use the
		// standard input, output and error streams.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

		// The test's own loader is the parent, so afit.mom.Message is the same class on both sides
		// and the cast of the first message works.
		ClassLoader loader = new URLClassLoader(new java.net.URL[] {classes.toUri().toURL()}, getClass().getClassLoader());
		Class<?> clientC = loader.loadClass("Client"), serverC = loader.loadClass("Server");
		Object clientA = clientC.getConstructor(String.class, int.class).newInstance("Client", 0);
		Object serverA = serverC.getConstructor(String.class, int.class).newInstance("Server", 0);
		Class<?> initC = loader.loadClass("Ask_Client_I"), respC = loader.loadClass("Ask_Server_R");

		// Vector is synchronized, which matters because the two conversation threads may both add
		// failures.
		List<Throwable> failures = new Vector<>();
		PrintStream out = System.out;
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		System.setOut(new PrintStream(written, true));
		// Port 0 lets the system pick a free port on the loopback address. The backlog of 1 is
		// enough for the single initiator connection.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// the responder side of an agent's receiveMessage: streams, first message, conversation
			Thread responder = start(failures, () -> {
				// accept blocks until the initiator thread connects to listener's port.
				Socket s = listener.accept();
				ObjectOutputStream o = new ObjectOutputStream(s.getOutputStream());
				// Each ObjectInputStream constructor reads the header written by the peer's
				// ObjectOutputStream. Creating and flushing the output stream first keeps both
				// ends from waiting on each other's header.
				o.flush();
				ObjectInputStream i = new ObjectInputStream(s.getInputStream()) {
					// the message types are known only to the generated classes' loader
					protected Class<?> resolveClass(ObjectStreamClass c) throws ClassNotFoundException {
						return Class.forName(c.getName(), false, loader);
					}
				};
				// The first message is read here and handed to the responder's constructor, which
				// therefore starts past that read.
				Message first = (Message) i.readObject();
				// The first public constructor is taken as the one accepting socket, input,
				// output, agent and first message in that order.
				return (Runnable) respC.getConstructors()[0].newInstance(s, i, o, serverA, first);
			});
			Thread initiator = start(failures, () -> (Runnable) initC.getConstructors()[0]
				.newInstance(clientA, "127.0.0.1", listener.getLocalPort(), "A", "B"));
			// Each thread gets up to 10 s. A thread still alive afterwards means its conversation
			// never reached an end state.
			initiator.join(10000);
			responder.join(10000);
			assertFalse(initiator.isAlive() || responder.isAlive(), "no end state " + failures);
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals(List.of(), failures);
		assertFalse(written.toString().contains("**"), written.toString());
	}

	/**
	 * Builds the Runnable a conversation thread runs, and may throw while doing so, as reflective
	 * construction can.
	 */
	interface Make { Runnable make() throws Exception; }

	/**
	 * Both building and running happen on a daemon thread. Any Throwable from either step is added
	 * to failures instead of being lost with the thread.
	 */
	Thread start(List<Throwable> failures, Make make)
	{
		Thread t = new Thread(() -> {
			try { make.make().run(); } catch (Throwable e) { failures.add(e); }
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	@Test
	void initiatorReadsAtStartAndResponderWithoutStartTransitionHasNoInitialObjects() throws Exception
	{
		// the initiator starts on a guarded receive-and-send; the responder table is still empty
		trans(init, init.getStartClone(), init.getEndClone(), "go(g)", "g != null", "request(p)");
		generate();
		// The initiator's first transition receives go(g), so its source must read from input
		// before the first send. The responder's table is empty, so its source must not declare
		// Object p.
		assertTrue(source("Ask_Client_I").contains("eadMessage(input);"));
		assertFalse(source("Ask_Server_R").contains("Object p;"));
	}

	@Test
	void checkComponentsAddsTheMissingStubs()
	{
		askModel();
		// Split's action assigns a pair <y,z> from split(r), so split needs a stub.
		state(resp, "Split", "<y,z> = split(r)");
		ATagentComponentMethod main = new ATagentComponentMethod(sys.getNextKey());
		main.setName("main");
		client.getArchitecture().findComponentbyname("Client").addMethod(main);

		// genComponents adds a stub for each call in an action that the agent's component lacks.
		// Client already has main, so it keeps only main with its empty return type and
		// parameters. Server gets main as void, answer(p,q) returning Object, and split(r)
		// returning y_z_Type.
		new CheckComp().genComponents(sys);

		assertEquals(List.of("main::"), methods(client));
		assertEquals(List.of("main:void:", "answer:Object:Object p, Object q", "split:y_z_Type:Object r"), methods(server));
	}

	/**
	 * Lists the methods of the component named like the agent, in returnMethods order, each
	 * written as name:returnType:params, e.g. "answer:Object:Object p, Object q".
	 */
	List<String> methods(ATagent a)
	{
		List<String> l = new ArrayList<>();
		Enumeration e = a.getArchitecture().findComponentbyname(a.getName()).returnMethods();
		while (e.hasMoreElements())
		{
			ATagentComponentMethod m = (ATagentComponentMethod) e.nextElement();
			l.add(m.getName() + ":" + m.getReturnType() + ":" + m.getParams());
		}
		return l;
	}
}
