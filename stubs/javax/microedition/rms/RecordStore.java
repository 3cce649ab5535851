/*
 * Stand-in for the J2ME port layer's javax.microedition.rms.RecordStore: MIDP record stores kept
 * in the app's private files, one folder a store and one file a record, so saves outlive a
 * restart of the app.
 */
package javax.microedition.rms;

import android.app.ActivityThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class RecordStore {
	private final File dir;

	private RecordStore(File dir) {
		this.dir = dir;
	}

	private static File root() {
		return new File(ActivityThread.currentApplication().getFilesDir(), "rms");
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		File dir = new File(root(), name);
		if (!dir.isDirectory() && !(create && dir.mkdirs())) {
			throw new RecordStoreException("no record store " + name);
		}
		return new RecordStore(dir);
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		File dir = new File(root(), name);
		File[] records = dir.listFiles();
		if (records == null) {
			throw new RecordStoreException("no record store " + name);
		}
		for (File f : records) {
			f.delete();
		}
		dir.delete();
	}

	/** null when there is no store. */
	public static String[] listRecordStores() {
		String[] names = root().list();
		return names == null || names.length == 0 ? null : names;
	}

	/** Records are numbered from 1, each one above the highest there is. */
	public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		int id = 1;
		for (String f : dir.list()) {
			id = Math.max(id, Integer.parseInt(f) + 1);
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(id)))) {
			out.write(data, offset, length);
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return id;
	}

	public byte[] getRecord(int id) throws RecordStoreException {
		try {
			return Files.readAllBytes(new File(dir, String.valueOf(id)).toPath());
		} catch (IOException e) {
			throw new RecordStoreException("no record " + id);
		}
	}

	public int getNumRecords() {
		return dir.list().length;
	}

	public void closeRecordStore() {
	}
}
