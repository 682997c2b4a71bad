package KBFile;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A file of records, each a key and the bytes of a RecordWriter. The file starts with a header;
 * records are appended and never overwritten. The keys and the places of their data are read
 * into memory when the file is opened.
 */
public class ATObjectFile {

   /**
    * writeUTF stores a two-byte length and then the characters, and readHeader compares that same
    * form.
    */
   private static final String HEADER = "ATObjectFile 1";

   private RandomAccessFile file;
   /**
    * The values are Long, unboxed in readRecord.
    */
   private HashMap positions = new HashMap();   // key -> file position of the record's length

   /**
    * Opens the file, creating it (with mode "rw") when it is missing.
    */
   public ATObjectFile(String fileName, String mode) throws IOException, RecordsFileException {
        file = new RandomAccessFile(fileName, mode);
        if (file.length() == 0) {
             file.writeUTF(HEADER);
        }
        else if (!HEADER.equals(readHeader())) {
             throw new RecordsFileException("Not a records file: " + fileName);
        }
        // Each record is a writeUTF key, a four-byte length, then that many bytes. Every length is
        // checked to fit inside the file before the scan moves on.
        while (file.getFilePointer() < file.length()) {
             String key = file.readUTF();
             long position = file.getFilePointer();
             int size = file.readInt();
             // The 4 is the length int. A record at position 20 with size 10 ends at 34, where the
             // next key begins.
             if (size < 0 || position + 4 + size > file.length()) {
                  throw new RecordsFileException("Damaged record " + key + " in " + fileName);
             }
             // A key that occurs twice in the file keeps its last position.
             positions.put(key, position);
             file.seek(position + 4 + size);
        }
   }

   private String readHeader() throws IOException {
        try {
             return file.readUTF();
        } catch (IOException e) {
             return null;
        }
   }

   public synchronized boolean recordExists(String key){
        return key != null && positions.containsKey(key);
   }

   /**
    * Returns a copy of the keys, a HashSet of Strings.
    */
   public synchronized Collection listKeys(){
        return new HashSet(positions.keySet());
   }

   public synchronized RecordReader readRecord(String key) throws IOException, RecordsFileException {
        if (!recordExists(key)) {
             throw new RecordsFileException("Key not found: " + key);
        }
        file.seek((Long) positions.get(key));
        byte[] data = new byte[file.readInt()];
        file.readFully(data);
        return new RecordReader(data);
   }

   /**
    * Appends the record and forces it to the disk.
    */
   public synchronized void insertRecord(RecordWriter rw) throws IOException, RecordsFileException {
        String key = rw.getKey();
        // Keys are unique, because appending a second record under the same key is refused.
        if (positions.containsKey(key)) {
             throw new RecordsFileException("Key exists: " + key);
        }
        byte[] data = rw.getData();
        file.seek(file.length());
        file.writeUTF(key);
        long position = file.getFilePointer();
        file.writeInt(data.length);
        file.write(data);
        // positions is updated only after the write and sync succeed, so a failure leaves the key
        // unlisted.
        file.getFD().sync();
        positions.put(key, position);
   }
}
