package KBFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Gives back, in order, the objects a RecordWriter wrote into one record.
 */
public class RecordReader {

   private ObjectInputStream in;

   /**
    * The ObjectInputStream reads a stream header here, so a record whose writer got no writeObject
    * has no bytes and fails with an EOFException.
    */
   RecordReader(byte[] data) throws IOException {
        in = new ObjectInputStream(new ByteArrayInputStream(data));
   }

   /**
    * Objects come back in the order they were written.
    */
   public Object readObject() throws IOException, ClassNotFoundException {
        return in.readObject();
   }
}
