/*
 * Checks that a model built in memory survives a save with getMAML and a reload through the
 * ATsystem(version, maml) constructor. The saved parts include the system name, agents,
 * conversations with their state tables, agent instances and links, components with attributes and
 * methods, and layout positions. Small helpers build agents, states and attributes, and every
 * object takes a fresh key from getNextKey. Each round-trip test builds a model, saves it, reads
 * it back and compares the copy with the original or with its own second save. Two last tests
 * check that reversing a conversation keeps the table that belongs to the initiator and that token
 * parsing gives the same result without a window.
 */
package system;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;
import org.junit.jupiter.api.Test;

/** Save a model with getMAML and read it back with the ATsystem constructor. */
class ATsystemMAMLTest {

	/**
	 * Builds an agent of size 60 by 60 at (x, 50) with a fresh key and registers it with the
	 * system, so callers only choose the name and the x position.
	 */
	static ATagent agent(ATsystem sys, String name, int x) {
		ATagent a = new ATagent(1.8, sys.getNextKey());
		a.setName(name);
		a.setCoordinates(x, 50, 60, 60);
		sys.addAgent(a);
		return a;
	}

	/**
	 * Adds a state named "wait" to the table and a transition from the table's start clone to it;
	 * the assertion on the verify vector shows that an empty rec or send is written out as null.
	 */
	static void transition(ATsystem sys, ATstatetable t, String rec, String send) {
		ATstate s = new ATstate(1.8, sys.getNextKey());
		s.setName("wait");
		s.setCoordinates(200, 150, 40, 20);
		t.addState(s);
		ATtransition tr = new ATtransition(1.8, sys.getNextKey());
		tr.setCoordinates(t.getStartClone(), s);
		tr.setRecMessage(rec);
		tr.setTransMessage(send);
		t.addTransition(tr);
	}

	@Test
	void modelComesBackFromItsMAML() throws Exception {
		ATsystem sys = new ATsystem(1.8);
		sys.setName("Shop");
		ATagent buyer = agent(sys, "Buyer", 50);
		ATagent seller = agent(sys, "Seller", 300);
		ATconversation conv = new ATconversation(1.8, sys.getNextKey());
		conv.setName("Order");
		conv.setCoordinates(buyer, seller);
		sys.addConvs(conv);
		// Moves the initiator's start state to a known position, so the layout check after reload
		// has fixed numbers to compare.
		conv.getStateTable(ATsystem.INITIATOR).getStartClone().setPos(40, 60);
		transition(sys, conv.getStateTable(ATsystem.INITIATOR), "", "request");
		transition(sys, conv.getStateTable(ATsystem.RESPONDER), "request", "");

		ATagent2 b1 = new ATagent2(1.8, sys.getNextKey(), 1);
		b1.setAgent(buyer);
		b1.setName("b1");
		b1.setCoordinates(50, 300, 60, 60);
		sys.addAgentInstance(b1);
		ATagent2 s1 = new ATagent2(1.8, sys.getNextKey(), 1);
		s1.setAgent(seller);
		s1.setName("s1");
		s1.setCoordinates(300, 300, 60, 60);
		sys.addAgentInstance(s1);
		ATconversation2 link = new ATconversation2(b1, s1, 1.8, sys.getNextKey());
		link.setName("lan");
		sys.addAgentConn(link);

		ATagentComponent c1 = new ATagentComponent(1.8, sys.getNextKey());
		c1.setName("Planner");
		c1.setCoordinates(50, 50, 80, 40);
		buyer.addComponent(c1);
		ATagentComponent c2 = new ATagentComponent(1.8, sys.getNextKey());
		c2.setName("Comms");
		c2.setCoordinates(250, 50, 80, 40);
		buyer.addComponent(c2);
		c1.addAttribute(attribute(sys, "plan", true));
		ATagentComponentMethod decide = new ATagentComponentMethod(sys.getNextKey());
		decide.setName("decide");
		c1.addMethod(decide);
		ATagentComponent step = new ATagentComponent(1.8, sys.getNextKey());
		step.setName("Step");
		step.addAttribute(attribute(sys, "goal", false));
		c1.getArchitecture().addComponent(step);
		ATconnection wire = new ATconnection(1.8, sys.getNextKey());
		wire.setCoordinates(c1, c2);
		wire.setArrow("both");
		buyer.addConnection(wire);

		String maml = sys.getMAML();
		ATsystem back = new ATsystem(1.8, maml);

		assertEquals("Shop", back.getName());
		assertEquals(2, back.getAgentCount());
		assertEquals(1, back.getConvCount());
		ATconversation c = (ATconversation) back.returnConvs().nextElement();
		assertEquals("Order", c.getName());
		assertEquals("Buyer", c.getInitiator().getName());
		assertEquals("Seller", c.getResponder().getName());
		assertSame(c.getInitiator(), c.getStateTable(ATsystem.INITIATOR).getParticipant());
		assertSame(c.getStateTable(ATsystem.RESPONDER), c.getParticipant(c.getResponder()));
		// Comparing with the original's vector, and then with its exact text, checks that both
		// transitions come back in the same order with the same messages and states.
		assertEquals(sys.getVerifyVector(), back.getVerifyVector());
		assertEquals("[Order;Initiator;StartState;null;null;request;wait, Order;Responder;StartState;request;null;null;wait]",
				back.getVerifyVector().toString());
		ATstartState start = c.getStateTable(ATsystem.INITIATOR).getStartClone();
		assertEquals(40, start.getGrfx().center_x);
		assertEquals(60, start.getGrfx().center_y);
		// A second save of the loaded model must give identical text, so one round trip neither
		// loses nor reorders anything.
		assertEquals(maml, back.getMAML(), "a second save is the same");

		ATconversation2 l = (ATconversation2) back.returnAgentConns().nextElement();
		assertEquals("lan", l.getName());
		// The first element of returnAgents is taken to be Buyer, the agent that holds the
		// connection and the components, so this line relies on agents being reloaded in the order
		// they were added.
		Enumeration conns = ((ATagent) back.returnAgents().nextElement()).getArchitecture().returnConnections();
		assertEquals("both", ((ATconnection) conns.nextElement()).getArrow());
		ATagentComponent planner = ((ATagent) back.returnAgents().nextElement()).getArchitecture().findComponentbyname("Planner");
		// Planner keeps only "plan"; the "goal" attribute that belongs to its sub-component Step
		// must not be merged into it.
		assertEquals(1, planner.getAttributes().size(), "the sub-component's attribute stays its own");
		assertTrue(((ATagentComponentAttribute) planner.getAttributes().get(0)).getIsSequence());
		assertEquals("decide", ((ATagentComponentMethod) planner.getMethods().get(0)).getName());
	}

	/**
	 * Builds an attribute of type Object with the given sequence flag; setAttrView is called only
	 * after the name, type and flag are set.
	 */
	static ATagentComponentAttribute attribute(ATsystem sys, String name, boolean sequence) {
		ATagentComponentAttribute a = new ATagentComponentAttribute(sys.getNextKey());
		a.setName(name);
		a.setType("Object");
		a.setIsSequence(sequence);
		a.setAttrView();
		return a;
	}

	@Test
	void loopDraggedToTheLeftComesBackOnTheLeft() throws Exception {
		ATsystem sys = new ATsystem(1.8);
		ATagent a = agent(sys, "A", 50), b = agent(sys, "B", 300);
		ATconversation conv = new ATconversation(1.8, sys.getNextKey());
		conv.setCoordinates(a, b);
		sys.addConvs(conv);
		ATstatetable t = conv.getStateTable(ATsystem.INITIATOR);
		transition(sys, t, "", "request");
		ATstate s = (ATstate) t.findStatebyname("wait");
		ATtransition loop = new ATtransition(1.8, sys.getNextKey());
		loop.setCoordinates(s, s);
		t.addTransition(loop);
		// Puts a bend point on the self-loop and drags it to (150, 150), which lies left of the
		// state's x of 200.
		loop.addPoint(150, 150);
		loop.movePoint(150, 150);

		ATsystem back = new ATsystem(1.8, sys.getMAML());
		ATstatetable u = ((ATconversation) back.returnConvs().nextElement()).getStateTable(ATsystem.INITIATOR);
		ATstate w = (ATstate) u.findStatebyname("wait");
		// After the drag the original state holds one entry in LinesX1, and the reloaded state
		// must match it in both the x and y lists.
		assertEquals(1, s.getGrfx().LinesX1.size(), "the loop was dragged to the left side");
		assertEquals(1, w.getGrfx().LinesX1.size());
		assertEquals(s.getGrfx().LinesY1.size(), w.getGrfx().LinesY1.size());
	}

	@Test
	void aLifelineWhoseRoleTheFileLacksIsSavedAgain() throws Exception {
		ATsystem sys = new ATsystem(1.8);
		ATuseCase uc = new ATuseCase(1.8, sys.getNextKey());
		sys.addUseCase(uc);
		ATseqDiag d = new ATseqDiag(1.8, sys.getNextKey());
		uc.addSeqDiag(d);
		ATRole2 lifeline = new ATRole2(1.8, sys.getNextKey(), 1);
		lifeline.setRole(new ATRole(1.8, sys.getNextKey()));
		d.addRole(lifeline);
		// The ATRole given to the lifeline is never added to the system, so the first file lacks
		// it; two round trips check that the lifeline is still saved.
		ATsystem back = new ATsystem(1.8, new ATsystem(1.8, sys.getMAML()).getMAML());
		assertEquals(1, ((ATseqDiag) ((ATuseCase) back.getUseCasesVector().get(0)).getSeqDiags().get(0)).getRole2Count());
	}

	@Test
	void reverseKeepsTableOneForTheInitiator() {
		ATsystem sys = new ATsystem(1.8);
		ATagent a = agent(sys, "A", 50), b = agent(sys, "B", 300);
		ATconversation conv = new ATconversation(1.8, sys.getNextKey());
		conv.setCoordinates(a, b);
		ATstatetable one = conv.getStateTable(ATsystem.INITIATOR);
		// Reversing swaps the two agents, while the INITIATOR table object stays in place and
		// takes the new initiator b as its participant.
		conv.reverse();
		assertSame(b, conv.getInitiator());
		assertSame(one, conv.getStateTable(ATsystem.INITIATOR));
		assertSame(b, one.getParticipant());
	}

	@Test
	void parsingWithoutAWindowNeedsNoWindow() {
		// Passing null for the window must give the same tokens as the one-argument form.
		assertArrayEquals(ATtokenOps.parseLine("<a b=\"c\">"), ATtokenOps.parseLine("<a b=\"c\">", null));
	}
}
