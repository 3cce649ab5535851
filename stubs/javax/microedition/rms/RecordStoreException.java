/*
 * Stand-in for the J2ME port layer's javax.microedition.rms.RecordStoreException.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
