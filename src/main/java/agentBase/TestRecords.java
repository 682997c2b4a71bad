/*
 * Opens the conversations library file, reads the GenericConversation record's first object as a
 * String into a version 1.8 conversation, prints its description, then checks whether that record
 * exists.
 */
package agentBase;

import KBFile.ATObjectFile;
import KBFile.RecordReader;

import system.ATconversation;

public class TestRecords {

	static void log(String s) {
		System.out.println(s);
	}

	public static void main(String[] args) throws Exception {
		log("creating conversations file...");
		ATObjectFile convFile = new ATObjectFile("ATConversations.library", "rw");
		RecordReader recordReader = convFile.readRecord("GenericConversation");
		ATconversation GC2 = new ATconversation(1.8, (String) recordReader.readObject(), null);
		System.out.println("\tlast access was at: " + GC2.getDescription());
		// Throws when the record is reported present, ending main; otherwise only logs that it was
		// not found.
		if (convFile.recordExists("GenericConversation")) {
			throw new Exception("Record located");
		} else {
			log("record not found.");
		}
	}
}
