/*
 * Checked exception that carries only a message, handed to Exception.
 */
package KBFile;

public class RecordsFileException extends Exception {

   public RecordsFileException(String msg){
        super(msg);
   }
}
