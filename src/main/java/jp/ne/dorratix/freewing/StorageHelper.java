/*
 * Finds the external storage root and makes sure that a folder path exists.
 */
package jp.ne.dorratix.freewing;

import android.os.Environment;

import java.io.File;

public class StorageHelper {
	public static String getRootDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Makes the folder with its parents. Returns whether it is there.
	 */
	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		// A folder that already exists gives true at once; mkdirs alone would return false for it.
		return dir.isDirectory() || dir.mkdirs();
	}
}
