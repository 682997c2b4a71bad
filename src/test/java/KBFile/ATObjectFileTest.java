/*
 * Tests a keyed record file on disk: records stored under string keys are read back through a
 * second handle, a repeated or missing key raises RecordsFileException, and a plain text file is
 * refused.
 */
package KBFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ATObjectFileTest {

	@TempDir
	File dir;

	private static void insert(ATObjectFile file, String key, String maml) throws Exception {
		// Each record is written through its own RecordWriter under its key, then inserted.
		RecordWriter rw = new RecordWriter(key);
		rw.writeObject(maml);
		file.insertRecord(rw);
	}

	@Test
	void recordsSurviveReopeningAndKeysAreNotReused() throws Exception {
		String name = new File(dir, "ATAgents.library").getPath();
		ATObjectFile file = new ATObjectFile(name, "rw");
		insert(file, "Courier", "<agent name=\"Courier\">");
		insert(file, "Broker", "<agent name=\"Broker\">");
		assertThrows(RecordsFileException.class, () -> insert(file, "Courier", "other"));

		// A second handle on the same path sees both records, so insertRecord has written them to
		// the file.
		ATObjectFile reopened = new ATObjectFile(name, "rw");
		assertEquals(Set.of("Courier", "Broker"), reopened.listKeys());
		assertEquals("<agent name=\"Courier\">", reopened.readRecord("Courier").readObject());
		assertThrows(RecordsFileException.class, () -> reopened.readRecord("Missing"));
		// A null key is reported as absent.
		assertFalse(reopened.recordExists(null));
	}

	@Test
	void aFileThatIsNoRecordsFileIsRefused() throws Exception {
		File other = new File(dir, "notes.library");
		java.nio.file.Files.writeString(other.toPath(), "some notes");
		assertThrows(RecordsFileException.class, () -> new ATObjectFile(other.getPath(), "rw"));
	}
}
