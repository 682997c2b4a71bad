/*
 * Runs VCRun.verify and VMSCRun.verify on small conversation tables, given as semicolon-separated
 * rows, and checks the text each runner leaves in its spinFrame text area and the ATerror vector
 * it returns. Before each test the batch scripts are copied into a fresh JUnit temporary directory
 * and user.dir is pointed there. After each test user.dir is set back, so every test starts from
 * an empty directory holding only the scripts.
 */
package Verify;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import system.ATerror;

/**
 * VCRun.verify and VMSCRun.verify with spin and gcc, in a temporary working directory that holds
 * the project's scripts.
 */
class VerifyTest {

	/**
	 * JUnit creates a new directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;
	String userDir;

	/**
	 * Both rows only wait to receive (Initiator for reply, Responder for request) and neither
	 * sends, so neither participant can leave StartState.
	 */
	static final String[] WAITING = { "conv;Initiator;StartState;reply;null;null;EndState",
			"conv;Responder;StartState;request;null;null;EndState" };
	/**
	 * The Initiator sends request and waits, and the Responder answers with reply, so both can
	 * reach EndState.
	 */
	static final String[] COMPLETING = { "conv;Initiator;StartState;null;null;request;wait",
			"conv;Initiator;wait;reply;null;null;EndState",
			"conv;Responder;StartState;request;null;reply;EndState" };

	@BeforeEach
	void workInTempDir() throws Exception {
		// The relative paths resolve against the directory the JVM started in. Files.copy fails if
		// a target exists, which cannot happen in the new temporary directory.
		for (String s : new String[] { "gospin", "gogcc", "pantext", "gogcc2", "pantext2", "trace", "gogcc3", "pantext3" })
			Files.copy(Path.of(s + ".bat"), dir.resolve(s + ".bat"), StandardCopyOption.COPY_ATTRIBUTES);
		// The value is saved first so that restoreUserDir can put it back for later tests.
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
	}

	@AfterEach
	void restoreUserDir() {
		System.setProperty("user.dir", userDir);
	}

	static Vector lines(Object... l) {
		return new Vector(Arrays.asList(l));
	}

	/**
	 * Turns each error into one line, "type conv participant state transition". The tests then
	 * match with contains and do not depend on order. For example, a type 0 error for Initiator in
	 * StartState awaiting reply gives "0 conv Initiator StartState reply\n".
	 */
	static String errors(Vector v) {
		StringBuilder b = new StringBuilder();
		for (Object o : v) {
			ATerror e = (ATerror) o;
			b.append(e.getType() + " " + e.getConvName() + " " + e.getParticipantName() + " " + e.getCurrentState() + " "
					+ e.getStateTransition() + "\n");
		}
		return b.toString();
	}

	@Test
	void waitingForEachOtherIsDeadlockedAndEndStateNeverEntered() {
		Vector errors = VCRun.verify(lines(WAITING), 1);
		String text = VCRun.spinFrame.ta.getText();
		assertTrue(text.contains("CONVERSATION IS DEADLOCKED"), text);
		assertTrue(text.contains("THE FOLLOWING CONVERSATION STATE IS NOT ENTERED INTO"), text);
		String e = errors(errors);
		assertTrue(e.contains("0 conv Initiator StartState reply\n"), e);
		assertTrue(e.contains("0 conv Responder StartState request\n"), e);
		// Type 1 lines name the states that are never entered, with a null transition.
		assertTrue(e.contains("1 conv Initiator EndState null\n"), e);
		assertTrue(e.contains("1 conv Responder EndState null\n"), e);
	}

	@Test
	void syntaxErrorShowsListingAndDoesNotStopTheNextRun() {
		// "do" is a Promela keyword, so it cannot appear as an mtype name, and the generated
		// listing fails to parse.
		Vector errors = VCRun.verify(lines("conv;Initiator;StartState;null;null;do;EndState",
				"conv;Responder;StartState;do;null;null;EndState"), 0);
		String text = VCRun.spinFrame.ta.getText();
		assertTrue(text.contains("syntax error"), text);
		assertTrue(text.contains("1 mtype = { do };"), text);
		assertEquals(0, errors.size());

		// The second run uses the same directory and must not be affected by the failed first one.
		errors = VCRun.verify(lines(COMPLETING), 0);
		text = VCRun.spinFrame.ta.getText();
		assertTrue(text.contains("CONVERSATION IS NOT DEADLOCKED"), text);
		assertTrue(text.contains("CONVERSATION DOES NOT HAVE UNUSED STATES"), text);
		assertEquals(0, errors.size(), errors(errors));
		assertTrue(new File(dir.toFile(), "Goverify").exists());
	}

	@Test
	void sequenceInTheConversationsOrderIsValidAndReversedIsInvalid() {
		// The sequence request then reply follows the order of COMPLETING, and the reversed
		// sequence must be rejected.
		VMSCRun.verify(lines(COMPLETING), lines(new MSCTable("conv;Initiator;Responder;request"),
				new MSCTable("conv;Initiator;Responder;reply")));
		String text = VMSCRun.spinFrame.ta.getText();
		assertTrue(text.contains("MESSAGE SEQUENCE IS VALID"), text);

		VMSCRun.verify(lines(COMPLETING), lines(new MSCTable("conv;Initiator;Responder;reply"),
				new MSCTable("conv;Initiator;Responder;request")));
		text = VMSCRun.spinFrame.ta.getText();
		assertTrue(text.contains("MESSAGE SEQUENCE IS INVALID"), text);
	}
}
