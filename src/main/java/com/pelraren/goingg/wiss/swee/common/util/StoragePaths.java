/*
 * Holds process-wide storage locations and string sets, all built once when the class is first
 * initialized. Three directory paths each join the external storage root, a decoded segment and a
 * trailing separator, and a fourth gives the bare root. Four HashSet subclasses fill themselves in
 * their own constructors, three from decoded strings and one from the platform's public downloads
 * directory, and are exposed as shared static fields. getDefaultPaths builds a fresh list on every
 * call, and a mutable static flag starts false and is left for other code to set and read.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.os.Environment;

import com.belrivan.cleaner.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StoragePaths {
	/**
	 * Computed during class initialization as root, separator, decoded segment, separator, so the
	 * value always ends with File.separator and a file name can be appended to it directly without
	 * adding another one.
	 */
	public static final String dataDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + StringDecoder.decode("") + File.separator;

	/**
	 * Built the same way as dataDirPath with its own decoded segment; these three directory paths
	 * differ only in that middle segment.
	 */
	public static final String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + StringDecoder.decode("") + File.separator;

	/**
	 * Also ends in a separator. If any Environment call or decode in these initializers throws,
	 * StoragePaths fails to initialize, and every later use of the class throws
	 * NoClassDefFoundError rather than the original exception.
	 */
	public static final String logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + StringDecoder.decode("") + File.separator;

	/**
	 * Uses getPath instead of getAbsolutePath and adds no trailing separator, so unlike the three
	 * paths above it must be joined with File.separator before a name is appended.
	 */
	public static final String externalRootPath = Environment.getExternalStorageDirectory().getPath();

	/**
	 * The four sets are created in declaration order during class initialization. The references
	 * are final, but the contents are ordinary HashSets that any caller can add to or remove from,
	 * and such changes are seen by all code in the process.
	 */
	public static final HashSet<String> downloadDirs = new DownloadDirectorySet();

	public static final HashSet<String> scanTargets = new ScanTargetSet();

	/**
	 * Lookups use exact String equality through HashSet.contains, so they are case-sensitive and
	 * must match the decoded form character for character.
	 */
	public static final HashSet<String> hiddenNames = new HiddenNameSet();

	public static final HashSet<String> protectedNames = new ProtectedNameSet();

	/**
	 * Has zero rows, so its length is 0 and any index into it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[][] emptyTable = {};

	/**
	 * Static and mutable, so one value is shared by all callers in the process; it starts false
	 * and nothing in this class changes it.
	 */
	public static boolean scanResultStored = false;

	/**
	 * Returns a new ArrayList on every call, so a caller may modify the result without affecting
	 * later calls. Unlike the sets, the list keeps insertion order and keeps duplicates.
	 */
	public static List<String> getDefaultPaths()
	{
		List<String> linkedList = new ArrayList<String>();
		linkedList.add(StringDecoder.decode(""));
		linkedList.add(StringDecoder.decode(""));
		linkedList.add(StringDecoder.decode(""));
		// Added last, so the app's package name always sits at index 3, after the three decoded
		// entries, and the list always has four elements.
		linkedList.add(AppHelper.getAppPackageName());
		return linkedList;
	}

	/**
	 * Holds at most one entry, the path of the public downloads directory, and is empty when the
	 * lookup below fails.
	 */
	final static class DownloadDirectorySet extends HashSet<String>
	{
		DownloadDirectorySet() {
			// The public downloads directory may be unavailable; the set then stays empty.
			try {
				// getPath keeps the form the platform returns, with no trailing separator, which
				// matches externalRootPath rather than the data, cache and log paths.
				add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Filled entirely by 24 add calls in the constructor. Because it is a set, decoded values that
	 * are equal collapse into one entry, so size() can be smaller than 24.
	 */
	final static class HiddenNameSet extends HashSet<String>
	{
		HiddenNameSet() {
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
		}
	}

	/**
	 * The largest set, filled by 291 add calls in a single constructor. All of them run during
	 * StoragePaths initialization, so this constructor adds to the cost of the first access to any
	 * static member of the class, even one unrelated to this set. As with the other sets, equal
	 * decoded values are stored once.
	 */
	final static class ProtectedNameSet extends HashSet<String>
	{
		ProtectedNameSet() {
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
		}
	}

	/**
	 * Filled by 13 add calls. It is constructed second, right after downloadDirs, because the
	 * scanTargets field is declared second, even though the class itself appears last in the file.
	 */
	final static class ScanTargetSet extends HashSet<String>
	{
		ScanTargetSet() {
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
			add(StringDecoder.decode(""));
		}
	}
}
