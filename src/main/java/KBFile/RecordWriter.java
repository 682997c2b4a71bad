/*
 * Collects objects, written with one ObjectOutputStream, into an in-memory byte buffer under a
 * key. ATObjectFile.insertRecord stores the key and these bytes, and RecordReader reads the
 * objects back in write order.
 */
package KBFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Collects the serialized objects of one record under its key, ready for
 * ATObjectFile.insertRecord.
 */
public class RecordWriter {

   private String key;
   private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
   private ObjectOutputStream out = null;

   public RecordWriter(String key){
        this.key = key;
   }

   public void writeObject(Object o) throws IOException {
        // The stream, and so its header, is made on the first write. A writer with no objects
        // therefore gives zero bytes.
        if (out == null) {
             out = new ObjectOutputStream(bytes);
        }
        out.writeObject(o);
        out.flush();
   }

   String getKey(){
        return key;
   }

   byte[] getData(){
        return bytes.toByteArray();
   }
}
