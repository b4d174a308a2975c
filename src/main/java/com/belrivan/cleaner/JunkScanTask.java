/*
 * Finds removable files under the storage roots with four worker threads, built in the constructor
 * and launched by start(). They query package cache sizes through a reflective PackageManager
 * call, scan whitelisted and rule-driven storage folders, find leftovers of removed apps plus
 * empty, log and temp files, and apply per-package residual rules. Each finding becomes a JunkItem
 * posted on EventBus as a JunkFoundEvent, scanned paths go out as NowScanningEvent, and each
 * thread ends with a ProgressEvent for its stage. The threads share the cancelled flag, the
 * appLabels map of installed packages and the scratch set junkPaths. Only the most recently
 * constructed instance posts items or stage events.
 */
package com.belrivan.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.common.util.GroupRecord;
import com.pelraren.goingg.wiss.swee.common.util.EntryRecord;
import com.pelraren.goingg.wiss.swee.common.util.PackageHelper;
import com.pelraren.goingg.wiss.swee.common.util.PackageUtil;
import com.pelraren.goingg.wiss.swee.common.util.DataLoader;
import com.pelraren.goingg.wiss.swee.common.util.MemoryReader;
import com.pelraren.goingg.wiss.swee.common.util.CacheCleaner;
import com.pelraren.goingg.wiss.swee.common.util.StoragePaths;
import com.pelraren.goingg.wiss.swee.inside.junk.JunkCActivity;
import com.pelraren.goingg.wiss.swee.inside.junk.bean.JunkPackageInfo;
import com.pelraren.goingg.wiss.swee.inside.junk.bean.JunkConfigItem;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JunkScanTask {

	private static final String TAG = JunkScanTask.class.getSimpleName();

	/**
	 * Loaded once in the constructor. scanDcimThumbs uses it as both the package slot and the
	 * display name of the thumbnail item.
	 */
	private String thumbnailFolder;

	/**
	 * Reset to zero by startScan. SizeWaitTask treats the size phase as complete once this reaches
	 * appLabels.size(); otherwise the wait ends on scanFinished or after 30 s.
	 */
	int processedCount = 0;

	/**
	 * Body of the storage thread. The five steps run in sequence and the stage-4 event comes last.
	 * run() catches nothing, so an unchecked exception in an early step skips the later steps and
	 * the stage event.
	 */
	private final class ScanStorageTask implements Runnable {
		@Override
		public final void run() {
			scanCachedFiles(JunkScanTask.this);
			scanAll();
			JunkScanTask.scanKnownResidual(JunkScanTask.this);
			scanDcimThumbs(JunkScanTask.this);
			notifyStorageStage(JunkScanTask.this);
		}
	}

	/**
	 * Log-file paths collected by scanRecursively. It is null until ResidualScanTask creates it
	 * right before scanRoots, which clears it first.
	 */
	private Set filePaths;

	/**
	 * Supplies the installed app labels when none are passed in. It also strips the storage roots
	 * from absolute paths before regex matching.
	 */
	private PackageHelper cacheHelper;

	Context context;

	/**
	 * Makes the size report a once-per-start event. SizeWaitTask posts only while this is false
	 * and then sets it; start() clears it.
	 */
	private boolean sizeDone = false;

	/**
	 * Passed to postSizeReport as the size of the summary item. startScan resets it, and a value
	 * of zero or less means no summary item is posted.
	 */
	long totalCacheSize = 0L;

	private List<RunningProcessBean> runningProcesses;

	/**
	 * Temp-file paths from scanRecursively, created and cleared the same way as filePaths.
	 */
	private Set otherPaths;
	/**
	 * Copied in the constructor. isExcluded uses it in two ways: as a set tested for exact
	 * membership of a path, or as strings searched with a rule regex.
	 */
	private Set<String> whitelistPatterns;

	/**
	 * Maps a package name to its residual rules. Each EntryRecord carries a path, a match type, a
	 * description and a selection flag. It is copied, so later changes to the caller's map do not
	 * reach the scan.
	 */
	private Map<String, List<EntryRecord>> residualMap;

	/**
	 * Empty folders found by scanRecursively and scanRoots, reported together as one aggregate
	 * item.
	 */
	private Set emptyDirs;

	/**
	 * True whenever the size phase is not running. startScan sets it false; a failed query,
	 * cancel() or the end of SizeWaitTask's wait sets it true. SizeWaitTask stops waiting as soon
	 * as it is true.
	 */
	boolean scanFinished = true;

	/**
	 * Extra folders reported by the application object. scanCachedFiles checks the files directly
	 * inside each one.
	 */
	private Set extraDirs;

	/**
	 * Scratch accumulator. It is replaced with a new set before each package-style item is built,
	 * then filled by collectFiles, collectFileTree or collectAllFiles and handed to the item. Each
	 * item therefore keeps the set it was built from.
	 */
	private Set junkPaths;

	/**
	 * Start time of the size phase; SizeWaitTask gives up 30000 ms after it.
	 */
	private long sizeStartTime = 0L;
	/**
	 * Maps a relative path to GroupRecords naming the owning package (title) and app name. It is
	 * used to find leftovers and, through isSystemCache, to keep back paths that an installed app
	 * still owns.
	 */
	private Map systemCacheMap;

	/**
	 * Set by scanRoots. scanRecursively stops descending once 30000 ms have passed since this
	 * time.
	 */
	private long scanStartTime;

	/**
	 * The value of instanceCounter when this task was built. Once another task is constructed, the
	 * counter moves past this id, and postItem plus the stage notifications of the older task stop
	 * posting. Example: task A gets id 1 and task B gets 2, after which A is silent.
	 */
	private long instanceId;

	long packageCacheSize = 0L;

	long totalSize = 0L;
	/**
	 * Shared by all instances and incremented once per constructor call; see instanceId.
	 */
	private static long instanceCounter = 0L;

	/**
	 * Maps a relative folder to its JunkPackageInfo. scanAll reports one item per existing folder
	 * per root, and the info's leafOnly flag picks how the contents are collected.
	 */
	private Map<String, JunkPackageInfo> packageMap;

	/**
	 * The four threads are built once in the constructor. A Java Thread can be started only once,
	 * so each thread serves a single start() of this instance.
	 */
	private Thread sizeThread;

	private Thread storageThread;

	private Thread ruleThread;

	private Thread residualThread;

	private PackageManager packageManager;

	/**
	 * Absolute roots that every relative rule path is appended to. They are kept by reference, not
	 * copied.
	 */
	private List<String> storageRoots;

	/**
	 * Files that scanCachedFiles checks one by one before its folder passes.
	 */
	private Set whitelistPaths;

	/**
	 * The keys are installed package names and decide "installed" in every residual check.
	 * scanUninstalledResidual compares the values with trimmed, lowercased app names.
	 */
	private Map<String, String> appLabels;

	/**
	 * Set by cancel() and cleared by start(). Loops check it between entries, so a running walk
	 * ends at its next check rather than at once.
	 */
	private boolean cancelled;

	/**
	 * Sum of sizeOf over each existing saved path in scanCollectedItems. It counts whole folders
	 * even when the extension filter collects only some of their files.
	 */
	private long junkTotal;

	/**
	 * Builds the four workers but starts none of them; start() does that. The counter increment
	 * happens here, so constructing a new task at once silences any older one still running.
	 * appLabels falls back to the installed apps when the argument is null or empty. storageRoots
	 * and packageMap are stored as given, while the other sets and maps are copied, so a null in
	 * any copied argument throws from the copy constructor.
	 */
	public JunkScanTask(final Context context, final List storageRoots,
			final Map packageMap, final Set whitelistPaths, final Set whitelistPatterns, final Map appLabels,
			final Map residualMap, final Map systemCacheMap) {
		super();
		this.sizeThread = new Thread(new SizeWaitTask());
		this.storageThread = new Thread(new ScanStorageTask());
		this.ruleThread = new Thread(new ScanRulesTask());
		this.residualThread = new Thread(new ResidualScanTask());
		this.cancelled = false;
		this.junkTotal = 0L;
		++JunkScanTask.instanceCounter;
		this.instanceId = JunkScanTask.instanceCounter;
		this.context = context;
		this.cacheHelper = new PackageHelper(this.context);
		this.thumbnailFolder = this.context.getResources().getString(R.string.thumbnails_folder);
		if (appLabels != null && appLabels.size() != 0) {
			this.appLabels = new HashMap(appLabels);
		} else {
			this.appLabels = this.cacheHelper.getInstalledAppLabels();
		}
		this.whitelistPaths = new HashSet(whitelistPaths);
		this.storageRoots = storageRoots;
		this.packageMap = packageMap;
		this.whitelistPatterns = new HashSet(whitelistPatterns);
		this.residualMap = new HashMap(residualMap);
		this.systemCacheMap = new HashMap(systemCacheMap);
		this.packageManager = context.getPackageManager();
	}

	/**
	 * Runs three passes that feed candidates to addFileItem: the whitelistPaths entries, then the
	 * files directly inside each root joined with each whitelist or default folder, then the files
	 * inside the application's reported folders. A candidate must exist, end with the fixed suffix
	 * and have a parent folder not in whitelistPatterns; the second and third passes also require
	 * a plain file. It is preselected only when CacheCleaner does not place its parent folder in
	 * the filtered package list.
	 */
	static void scanCachedFiles(final JunkScanTask scanner) {
		final AApplication aApplication = (AApplication) scanner.context
				.getApplicationContext();
		File itemFile = null;
		if (aApplication != null) {
			// The cast above already requires an AApplication. Without one, extraDirs stays null
			// and the third pass is skipped.
			scanner.extraDirs = aApplication.getReportedKeys();
		}
		// Queried once and reused for every candidate's package-list test.
		final List queryFilteredNames = WhitelistManager.getInstance(aApplication)
				.queryFilteredNames();
		for (final String path : (Set<String>) scanner.whitelistPaths) {
			itemFile = new File(path);
			if (scanner.cancelled) {
				return;
			}
			if (!itemFile.exists()) {
				continue;
			}
			// Only paths ending with the fixed suffix count; any other path is skipped before an
			// event is posted.
			if (!path
					.endsWith(StringDecoder.decode(""))) {
				continue;
			}
			if (scanner
					.isExcluded(itemFile.getParentFile().getAbsolutePath(),
							null)) {
				continue;
			}
			// The path is announced first, so the UI shows progress even when postItem later drops
			// the item.
			scanner.postPath(itemFile.getPath());
			scanner
					.addFileItem(
							itemFile,
							!CacheCleaner.isInPackageList(
									aApplication,
									itemFile.getParentFile().getAbsolutePath(),
									queryFilteredNames, false));
		}
		// Being a set, it makes a folder named by several sources get scanned only once per root.
		final HashSet set = new HashSet<>(DataLoader.getInstance().getWhitelist());
		set.addAll(StoragePaths.getDefaultPaths());
		set.add(StringDecoder.decode(""));
		for (final String s : (HashSet<String>) set) {
			for (final String root : scanner.storageRoots) {
				// One special entry is walked recursively through scanRecursive; every other entry
				// is scanned one level deep.
				if (s.equals(StringDecoder.decode(""))) {
					scanRecursive(new File(root + s), itemFile, scanner,
							queryFilteredNames, aApplication);
				} else {
					itemFile = new File(root + s);
					final File[] listFiles = itemFile.listFiles();
					// Missing, unreadable or empty folders give null or an empty array and are
					// skipped.
					if (listFiles == null || listFiles.length <= 0) {
						continue;
					}
					for (int i = 0; i < listFiles.length; ++i) {
						if (scanner.cancelled) {
							return;
						}
						if (listFiles[i] == null) {
							continue;
						}
						if (!listFiles[i].exists()) {
							continue;
						}
						if (!listFiles[i].getAbsolutePath()
								.endsWith(StringDecoder.decode(""))) {
							continue;
						}
						if (!listFiles[i].isFile()) {
							continue;
						}
						if (scanner.isExcluded(listFiles[i]
								.getParentFile().getAbsolutePath(), null)) {
							continue;
						}
						scanner.postPath(listFiles[i].getPath());
						// A parent whose path contains a CacheCleaner keyword is reported
						// unselected, without the package-list test.
						if (CacheCleaner.containsKeyword(listFiles[i].getParentFile()
								.getAbsolutePath())) {
							scanner.addFileItem(listFiles[i], false);
						} else {
							scanner
									.addFileItem(
											listFiles[i],
											!CacheCleaner
													.isInPackageList(aApplication,
															listFiles[i]
																	.getParentFile()
																	.getAbsolutePath(),
															queryFilteredNames,
															true));
						}
					}
				}
			}
		}
		// Applies the same filters as the second pass to folders supplied by the application.
		if (scanner.extraDirs != null && scanner.extraDirs.size() > 0) {
			for (final String s2 : (Set<String>) scanner.extraDirs) {
				final File[] listFiles2 = new File(s2).listFiles();
				if (listFiles2 == null) {
					continue;
				}
				for (int j = 0; j < listFiles2.length; ++j) {
					if (scanner.cancelled) {
						return;
					}
					if (listFiles2[j] == null) {
						continue;
					}
					if (!listFiles2[j].exists()) {
						continue;
					}
					if (!listFiles2[j].getAbsolutePath().endsWith(StringDecoder.decode(""))) {
						continue;
					}
					if (!listFiles2[j].isFile()) {
						continue;
					}
					if (scanner.isExcluded(listFiles2[j].getParentFile()
							.getAbsolutePath(), null)) {
						continue;
					}
					scanner.postPath(listFiles2[j].getPath());
					scanner
							.addFileItem(
									listFiles2[j],
									!CacheCleaner
									.isInPackageList(aApplication,
													listFiles2[j]
															.getParentFile()
															.getAbsolutePath(),
													queryFilteredNames, true));
				}
			}
		}
	}

	/**
	 * Builds the single size-summary item (type 2, category 1) carrying the running-process list.
	 * Nothing is posted for a size of zero or less. The sort works in place on the shared
	 * synchronized list, so the item and the task see the same order.
	 */
	static void postSizeReport(final JunkScanTask scanner,
			final long size) {
		if (size <= 0L) {
			return;
		}
		final JunkItem item = new JunkItem(2, null, size, "", 2, true, "", "",
				"", null);
		item.category = 1;
		Collections.sort(scanner.runningProcesses, new ProcessSizeComparator());
		item.processList = scanner.runningProcesses;
		item.size = size;
		scanner.postItem(item);
	}

	/**
	 * Static entry for code outside this class that needs to announce a path through the same
	 * cancel check.
	 */
	public static void notifyPath(final JunkScanTask scanner,
			final String s) {
		scanner.postPath(s);
	}

	/**
	 * Single exit for findings. An item is dropped when this task is no longer the newest
	 * instance, when the scan is cancelled, or when its name contains any StoragePaths.hiddenNames
	 * entry, ignoring case. Example: a name "MyGameCache" with the hidden entry "game" is dropped.
	 * Items without a name pass the name filter.
	 */
	private void postItem(final JunkItem junkItem) {
		if (this.instanceId != JunkScanTask.instanceCounter) {
			return;
		}
		if (this.cancelled) {
			return;
		}
		final String name = junkItem.name;
		// Used only as a found flag: non-null means a hidden name matched.
		Integer value = null;
		if (name != null) {
			final Iterator<String> iterator = StoragePaths.hiddenNames.iterator();
			while (iterator.hasNext()) {
				if (name.toLowerCase().contains(iterator.next().toLowerCase())) {
					value = 1;
					break;
				}
			}
		}
		if (value == null) {
			EventBus.getDefault().post(new JunkFoundEvent(junkItem));
		}
	}

	/**
	 * Depth-first walk for the one special whitelist entry. Folders are recursed, and each file
	 * goes through the same filters and selection rule as the second pass of scanCachedFiles.
	 * Cancellation is checked only when a file is reached, and an unreadable folder ends that
	 * branch.
	 */
	private static void scanRecursive(final File file,
			final File file2, final JunkScanTask scanner,
			final List<String> list, final Context context) {
		final File[] listFiles = file.listFiles();
		File file3 = file2;
		if (listFiles == null) {
			return;
		}
		for (final File file4 : listFiles) {
			if (file4.isDirectory()) {
				scanRecursive(file4, file3, scanner, list, context);
			} else {
				if (scanner.cancelled) {
					return;
				}
				if (file4 != null && file4.exists()
						&& file4.getAbsolutePath().endsWith(StringDecoder.decode(""))
						&& file4.isFile()
						&& !scanner.isExcluded(file4.getParentFile().getAbsolutePath(), null)) {
					scanner.postPath(file4.getPath());
					if (CacheCleaner.containsKeyword(file4.getParentFile()
							.getAbsolutePath())) {
						scanner.addFileItem(file4, false);
					} else {
						scanner.addFileItem(
								file4,
								!CacheCleaner.isInPackageList(context, file4.getParentFile()
										.getAbsolutePath(), list, true));
					}
				}
				file3 = file4;
			}
		}
	}

	/**
	 * Residual entry of type 5, preselected, with packageName in the package slot and name in both
	 * title slots. The caller supplies the size instead of it being measured here.
	 */
	private void addSimpleItem(final File file, final String packageName,
			final String name, final long size) {
		this.postItem(
				new JunkItem(
						5, null, size, packageName, 2, true, name,
						name, file.getPath(), null));
	}

	/**
	 * Posts a cache finding for an installed package. The display name is the given name, else the
	 * package's app label, else a fixed fallback, with control characters replaced and the
	 * junk_suffix string appended. A directory is posted only if it has at least one entry,
	 * whatever its measured size; a plain file only if its size is above zero. selected picks
	 * select state 2 over 1.
	 */
	private void addCacheItem(final File itemFile, final String name,
			final String packageName, final String cacheType, final boolean selected) {
		String name2 = name;
		if (TextUtils.isEmpty(name)) {
			name2 = PackageUtil.getAppLabel(this.context, packageName);
			if (TextUtils.isEmpty(name2)) {
				name2 = StringDecoder.decode("");
			}
		}
		final JunkItem item = new JunkItem(2, null, 0L,
				packageName, selected ? 2 : 1, selected, cacheType,
				PackageUtil.replaceControlChars(name2).replaceAll("",
						"")
						+ this.context.getString(R.string.junk_suffix),
				itemFile.getAbsolutePath(), null);
		item.category = 0;
		// Measured before posting, so the item carries its size.
		final long size = sizeOf(itemFile);
		item.size = size;
		if (itemFile.isDirectory()) {
			// An OutOfMemoryError while listing drops this item instead of ending the scan.
			try {
				final File[] listFiles = itemFile.listFiles();
				if (listFiles != null && listFiles.length > 0) {
					this.postItem(item);
				}
			} catch (OutOfMemoryError outOfMemoryError) {
			}
		} else {
			if (size <= 0L) {
				return;
			}
			this.postItem(item);
		}
	}

	/**
	 * File item of type 1 whose label is read from the file as an APK, once for each label slot.
	 * The size is file.length() at discovery time.
	 */
	private void addFileItem(final File file, final boolean selected) {
		this.postItem(new JunkItem(1, null, file.length(),
				PackageUtil.getAppLabelFromApk(this.context, file.getAbsolutePath()), 2, selected, file.getPath(),
				PackageUtil.getAppLabelFromApk(this.context, file.getAbsolutePath()), file.getAbsolutePath(),
				null));
	}

	/**
	 * Fills junkPaths from one saved config folder. Subfolders are added and walked only when
	 * topLevelOnly is false; with topLevelOnly true they are ignored and only the folder's own
	 * files count. A file is added when allFiles is set, otherwise only if its extension is in the
	 * configured list, so a null or empty list adds no files.
	 */
	private void collectFiles(final String pathname,
			final JunkConfigItem junkConfigItem, final boolean topLevelOnly) {
		if (this.cancelled) {
			return;
		}
		final File file = new File(pathname);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		// OutOfMemoryError and StackOverflowError from a very large or deep tree are caught,
		// leaving whatever was collected so far.
		try {
			final File[] listFiles = file.listFiles();
			if (listFiles == null) {
				return;
			}
			if (listFiles.length <= 0) {
				return;
			}
			for (final File file2 : listFiles) {
				if (this.cancelled) {
					return;
				}
				if (file2 != null && file2.exists()) {
					if (file2.isDirectory()) {
						if (!topLevelOnly) {
							// Subfolder paths are collected along with their files.
							this.junkPaths.add(file2.getAbsolutePath());
							this.collectFiles(file2.getAbsolutePath(),
									junkConfigItem, topLevelOnly);
						}
					} else if (junkConfigItem.allFiles) {
						this.junkPaths.add(file2.getAbsolutePath());
					} else {
						if (junkConfigItem.extensions == null) {
							continue;
						}
						if (junkConfigItem.extensions.size() <= 0) {
							continue;
						}
						final String name = file2.getName();
						// extension after the last separator, or "" if none
						if (junkConfigItem.extensions.contains(
								name.lastIndexOf(StringDecoder.decode("")) != -1
										&& name.lastIndexOf(StringDecoder.decode("")) != 0
										? name.substring(name.lastIndexOf(StringDecoder.decode("")) + 1)
										: "")) {
							this.junkPaths.add(file2.getAbsolutePath());
						}
					}
				}
			}
		} catch (OutOfMemoryError outOfMemoryError) {
		} catch (StackOverflowError stackOverflowError) {
		}
	}

	/**
	 * Aggregate item (category 2) for the empty folders found. Its size sums sizeOf over the paths
	 * that still exist. It is posted even when the total is zero, with selectState forced to 2.
	 */
	private void addEmptyFolders(final Set<String> set) {
		final JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null,
				null, null);
		item.category = 2;
		item.folderPaths = set;
		item.title = this.context.getResources().getString(R.string.empty_folder);
		long total = 0L;
		for (String value : set) {
			final File file = new File(value);
			if (!file.exists()) {
				continue;
			}
			total += sizeOf(file);
		}
		item.size = total;
		item.selectState = 2;
		this.postItem(item);
	}

	/**
	 * Aggregate item (category 4) for one package folder. filePaths is the set just collected and
	 * size is the whole folder measured by sizeOf. The constructor's select state follows checked,
	 * but the later assignment sets 2 in every case.
	 */
	private void addPackageItem(final Set set,
			final File file, final JunkPackageInfo junkPackageInfo) {
		final JunkItem item = new JunkItem(10, null, 0L, null,
				junkPackageInfo.checked ? 2 : 1, true, null,
				junkPackageInfo.name, file.getAbsolutePath(), null);
		item.category = 4;
		item.filePaths = set;
		item.size = sizeOf(file);
		item.selectState = 2;
		this.postItem(item);
	}

	/**
	 * Returns false in every case. So startScan stops at once on SDK levels above 22, and
	 * scanTencentCache reports set2 whenever it is non-empty.
	 */
	public static boolean canScanSdcard(final Context context) {
		return false;
	}

	/**
	 * Returns true when there are no residual rules at all, or none for package s. It returns
	 * false for one fixed package name, and when a rule whose path contains s2 (ignoring case)
	 * resolves under root s3 to a directory of more than 4096 bytes. Example: a matching folder of
	 * 10000 bytes gives false, while one of 4096 bytes is skipped.
	 */
	private boolean isWhitelisted(final String s, final String s2,
			final String s3) {
		if (this.residualMap.size() == 0) {
			return true;
		}
		if (s.toLowerCase().equals(StringDecoder.decode(""))) {
			return false;
		}
		if (!this.residualMap.containsKey(s)) {
			return true;
		}
		for (final EntryRecord value : this.residualMap.get(s)) {
			final String path = value.path;
			if (!path.toLowerCase().contains(
					s2.toLowerCase())) {
				continue;
			}
			final File file = new File(s3 + path);
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			if (MemoryReader.getInstance().getMemoryBytes(file
					.getAbsolutePath()) <= 4096L) {
				continue;
			}
			return false;

		}
		return true;
	}

	/**
	 * Reports one child folder when dirName matches nameRegex and the folder exists, is non-empty
	 * and is not excluded. The last four characters are cut from dirName to get the owning
	 * package, e.g. "com.game.demoabcd" gives "com.game.demo". If that package is installed, a
	 * preselected cache item is posted; otherwise a residual item labelled residualLabel. Returns
	 * true once an item is handed to postItem, and false otherwise or on any exception, such as a
	 * name shorter than four characters.
	 */
	private boolean scanPackageDir(final String dirName, final String parentPath,
			final String nameRegex, final String cacheLabel, final String residualLabel) {
		boolean b = false;
		try {
			if (!CacheCleaner.matchesRegex(nameRegex, dirName)) {
				return false;
			}
			final File file = new File(parentPath + File.separator + dirName);
			if (!file.exists()) {
				return false;
			}
			if (!file.isDirectory()) {
				return false;
			}
			if (this.isEmptyDir(file.getAbsolutePath())) {
				return false;
			}
			if (this.isExcluded(file.getAbsolutePath(), null)) {
				return false;
			}
			final String substring = dirName.substring(0, dirName.length() - 4);
			if (this.appLabels.containsKey(substring)) {
				this.addCacheItem(file, "",
						substring, cacheLabel, true);
				return true;
			}
			this.postPath(file.getAbsolutePath());
			this.addSimpleItem(file, residualLabel, residualLabel, sizeOf(file));
			return true;
		} catch (Exception ex) {
			return b;
		}
	}

	/**
	 * Works in two modes. With a null list, s is excluded only if it appears verbatim in
	 * whitelistPatterns. With a rule list and a non-empty s, s is made relative to its storage
	 * root, and each rule whose path is empty or contains the fixed token becomes a regex with the
	 * token removed. s is excluded when that regex finds a match in the relative path and also in
	 * any whitelist pattern. Every other case returns false.
	 */
	private boolean isExcluded(final String s,
			final List<EntryRecord> list) {
		if (list == null) {
			try {
				if (this.whitelistPatterns != null
						&& this.whitelistPatterns.contains(s)) {
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(s)) {
			final String relativePath = this.cacheHelper.stripPrefix(this.storageRoots, s);
			for (final EntryRecord next : list) {
				if (!TextUtils.isEmpty(next.path)
						&& next.path
						.indexOf(StringDecoder.decode(""))
								< 0) {
					continue;
				}
				final Pattern compile = Pattern.compile(next.path
						.replace(StringDecoder.decode(""), ""));
				if (!compile
						.matcher(relativePath).find()) {
					continue;
				}
				final Iterator<String> iterator2 = this.whitelistPatterns
						.iterator();
				while (iterator2.hasNext()) {
					if (compile
							.matcher(iterator2.next()).find()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// Known residual folders of apps; each folder maps package names to the display name of the residue.
	static void scanKnownResidual(final JunkScanTask scanner) {
		// Builds a fixed table of folders, each mapping package regexes to a display label, then
		// reports each folder whose owning packages are all absent. Any exception ends the whole
		// pass silently, so an exception in one group skips all later groups.
		try {
			// ArrayMap keeps one value per key, so a later put with an equal key replaces the
			// earlier entry.
			final Map<String, Map<String, String>> groups = new ArrayMap<>();
			final Map<String, String> names1 = new ArrayMap<>();
			names1.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			groups.put(StringDecoder.decode(""), names1);
			final Map<String, String> names2 = new ArrayMap<>();
			names2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			groups.put(StringDecoder.decode(""), names2);
			final Map<String, String> names3 = new ArrayMap<>();
			names3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
			groups.put(StringDecoder.decode(""), names3);
			final Map<String, String> names4 = new ArrayMap<>();
			names4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hero_craft));
			groups.put(StringDecoder.decode(""), names4);
			final Map<String, String> names5 = new ArrayMap<>();
			names5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_scape));
			groups.put(StringDecoder.decode(""), names5);
			final Map<String, String> names6 = new ArrayMap<>();
			names6.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.securax_ltd));
			groups.put(StringDecoder.decode(""), names6);
			final Map<String, String> names7 = new ArrayMap<>();
			names7.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.acer_inc));
			groups.put(StringDecoder.decode(""), names7);
			final Map<String, String> names8 = new ArrayMap<>();
			names8.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			groups.put(StringDecoder.decode(""), names8);
			final Map<String, String> names9 = new ArrayMap<>();
			names9.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			groups.put(StringDecoder.decode(""), names9);
			final Map<String, String> names10 = new ArrayMap<>();
			names10.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
			groups.put(StringDecoder.decode(""), names10);
			final Map<String, String> names11 = new ArrayMap<>();
			names11.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kof97));
			groups.put(StringDecoder.decode(""), names11);
			final Map<String, String> names12 = new ArrayMap<>();
			names12.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishingjoy3));
			groups.put(StringDecoder.decode(""), names12);
			final Map<String, String> names13 = new ArrayMap<>();
			names13.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
			groups.put(StringDecoder.decode(""), names13);
			final Map<String, String> names14 = new ArrayMap<>();
			names14.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cyou));
			groups.put(StringDecoder.decode(""), names14);
			final Map<String, String> names15 = new ArrayMap<>();
			names15.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.superdream_info_company));
			groups.put(StringDecoder.decode(""), names15);
			final Map<String, String> names16 = new ArrayMap<>();
			names16.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kongregate));
			groups.put(StringDecoder.decode(""), names16);
			final Map<String, String> names17 = new ArrayMap<>();
			names17.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.pocketgems));
			groups.put(StringDecoder.decode(""), names17);
			final Map<String, String> names18 = new ArrayMap<>();
			names18.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.scoompa));
			groups.put(StringDecoder.decode(""), names18);
			final Map<String, String> names19 = new ArrayMap<>();
			names19.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
			groups.put(StringDecoder.decode(""), names19);
			final Map<String, String> names20 = new ArrayMap<>();
			names20.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.runtastic));
			groups.put(StringDecoder.decode(""), names20);
			final Map<String, String> names21 = new ArrayMap<>();
			names21.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mismarcadores));
			groups.put(StringDecoder.decode(""), names21);
			final Map<String, String> names22 = new ArrayMap<>();
			names22.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.bf_game));
			groups.put(StringDecoder.decode(""), names22);
			final Map<String, String> names23 = new ArrayMap<>();
			names23.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.colopl));
			groups.put(StringDecoder.decode(""), names23);
			final Map<String, String> names24 = new ArrayMap<>();
			names24.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_kitties));
			groups.put(StringDecoder.decode(""), names24);
			final Map<String, String> names25 = new ArrayMap<>();
			names25.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_dogs));
			groups.put(StringDecoder.decode(""), names25);
			final Map<String, String> names26 = new ArrayMap<>();
			names26.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
			names26.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
			groups.put(StringDecoder.decode(""), names26);
			final Map<String, String> names27 = new ArrayMap<>();
			names27.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			names27.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			groups.put(StringDecoder.decode(""), names27);
			final Map<String, String> names28 = new ArrayMap<>();
			names28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			names28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			names28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			names28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			groups.put(StringDecoder.decode(""), names28);
			final Map<String, String> names29 = new ArrayMap<>();
			names29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			names29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			names29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			names29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			names29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			groups.put(StringDecoder.decode(""), names29);
			final Map<String, String> names30 = new ArrayMap<>();
			names30.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			names30.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			groups.put(StringDecoder.decode(""), names30);
			final Map<String, String> names31 = new ArrayMap<>();
			names31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			groups.put(StringDecoder.decode(""), names31);
			final Map<String, String> names32 = new ArrayMap<>();
			names32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			names32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			names32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			groups.put(StringDecoder.decode(""), names32);
			final Map<String, String> names33 = new ArrayMap<>();
			names33.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			names33.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			groups.put(StringDecoder.decode(""), names33);
			final Map<String, String> names34 = new ArrayMap<>();
			names34.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			groups.put(StringDecoder.decode(""), names34);
			final Map<String, String> names35 = new ArrayMap<>();
			names35.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			groups.put(StringDecoder.decode(""), names35);
			final Map<String, String> names36 = new ArrayMap<>();
			names36.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.city_maps_togo));
			groups.put(StringDecoder.decode(""), names36);
			final Map<String, String> names37 = new ArrayMap<>();
			names37.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.camel_games));
			groups.put(StringDecoder.decode(""), names37);
			final Map<String, String> names38 = new ArrayMap<>();
			names38.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			groups.put(StringDecoder.decode(""), names38);
			final Map<String, String> names39 = new ArrayMap<>();
			names39.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			groups.put(StringDecoder.decode(""), names39);
			final Map<String, String> names40 = new ArrayMap<>();
			names40.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			groups.put(StringDecoder.decode(""), names40);
			final Map<String, String> names41 = new ArrayMap<>();
			names41.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.telltale_games));
			groups.put(StringDecoder.decode(""), names41);
			final Map<String, String> names42 = new ArrayMap<>();
			names42.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy));
			groups.put(StringDecoder.decode(""), names42);
			final Map<String, String> names43 = new ArrayMap<>();
			names43.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
			groups.put(StringDecoder.decode(""), names43);
			final Map<String, String> names44 = new ArrayMap<>();
			names44.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.boyaa_game));
			groups.put(StringDecoder.decode(""), names44);
			final Map<String, String> names45 = new ArrayMap<>();
			names45.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qq_game));
			groups.put(StringDecoder.decode(""), names45);
			final Map<String, String> names46 = new ArrayMap<>();
			names46.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.nuan_new));
			groups.put(StringDecoder.decode(""), names46);
			final Map<String, String> names47 = new ArrayMap<>();
			names47.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dou_guo));
			groups.put(StringDecoder.decode(""), names47);
			final Map<String, String> names48 = new ArrayMap<>();
			names48.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
			names48.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
			groups.put(StringDecoder.decode(""), names48);
			final Map<String, String> names49 = new ArrayMap<>();
			names49.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mof_game));
			groups.put(StringDecoder.decode(""), names49);
			final Map<String, String> names50 = new ArrayMap<>();
			names50.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qihoo_software));
			groups.put(StringDecoder.decode(""), names50);
			final Map<String, String> names51 = new ArrayMap<>();
			names51.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			names51.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			groups.put(StringDecoder.decode(""), names51);
			final Map<String, String> names52 = new ArrayMap<>();
			names52.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			groups.put(StringDecoder.decode(""), names52);
			final Map<String, String> names53 = new ArrayMap<>();
			names53.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.locojoy_game));
			groups.put(StringDecoder.decode(""), names53);
			final Map<String, String> names54 = new ArrayMap<>();
			names54.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.orange_game));
			groups.put(StringDecoder.decode(""), names54);
			final Map<String, String> names55 = new ArrayMap<>();
			names55.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.king2_game));
			groups.put(StringDecoder.decode(""), names55);
			final Map<String, String> names56 = new ArrayMap<>();
			names56.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cutt_company));
			groups.put(StringDecoder.decode(""), names56);
			final Map<String, String> names57 = new ArrayMap<>();
			names57.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.onenineeight_game));
			groups.put(StringDecoder.decode(""), names57);
			final Map<String, String> names58 = new ArrayMap<>();
			names58.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			names58.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			names58.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			groups.put(StringDecoder.decode(""), names58);
			final Map<String, String> names59 = new ArrayMap<>();
			names59.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.township_residual));
			groups.put(StringDecoder.decode(""), names59);
			final Map<String, String> names60 = new ArrayMap<>();
			names60.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fifa_residual));
			groups.put(StringDecoder.decode(""), names60);
			final Map<String, String> names61 = new ArrayMap<>();
			names61.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.royal_game_residual));
			groups.put(StringDecoder.decode(""), names61);
			final Map<String, String> names62 = new ArrayMap<>();
			names62.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
			groups.put(StringDecoder.decode(""), names62);
			final Map<String, String> names63 = new ArrayMap<>();
			names63.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			groups.put(StringDecoder.decode(""), names63);
			final Map<String, String> names64 = new ArrayMap<>();
			names64.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			names64.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			groups.put(StringDecoder.decode(""), names64);
			final Map<String, String> names65 = new ArrayMap<>();
			names65.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			groups.put(StringDecoder.decode(""), names65);
			final Map<String, String> names66 = new ArrayMap<>();
			names66.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			groups.put(StringDecoder.decode(""), names66);
			final Map<String, String> names67 = new ArrayMap<>();
			names67.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
			groups.put(StringDecoder.decode(""), names67);
			final Map<String, String> names68 = new ArrayMap<>();
			names68.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
			groups.put(StringDecoder.decode(""), names68);
			final Map<String, String> names69 = new ArrayMap<>();
			names69.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
			groups.put(StringDecoder.decode(""), names69);
			final Map<String, String> names70 = new ArrayMap<>();
			names70.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
			groups.put(StringDecoder.decode(""), names70);
			final Map<String, String> names71 = new ArrayMap<>();
			names71.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
			groups.put(StringDecoder.decode(""), names71);
			final Map<String, String> names72 = new ArrayMap<>();
			names72.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.iu_game_residual));
			groups.put(StringDecoder.decode(""), names72);
			final Map<String, String> names73 = new ArrayMap<>();
			names73.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
			groups.put(StringDecoder.decode(""), names73);
			final Map<String, String> names74 = new ArrayMap<>();
			names74.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
			groups.put(StringDecoder.decode(""), names74);
			final Map<String, String> names75 = new ArrayMap<>();
			names75.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spil_games_residual));
			groups.put(StringDecoder.decode(""), names75);
			final Map<String, String> names76 = new ArrayMap<>();
			names76.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
			groups.put(StringDecoder.decode(""), names76);
			final Map<String, String> names77 = new ArrayMap<>();
			names77.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
			groups.put(StringDecoder.decode(""), names77);
			final Map<String, String> names78 = new ArrayMap<>();
			names78.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
			groups.put(StringDecoder.decode(""), names78);
			// For every folder and root, only a non-empty directory that is not excluded is
			// considered.
			for (final String s : groups.keySet()) {
				for (final String root : scanner.storageRoots) {
					final File file = new File(root + s);
					if (file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
							&& !scanner.isExcluded(file.getAbsolutePath(), null)) {
						int matched = 0;
						// Ends as the label of the last package iterated in the group, and that
						// label is shown on the item.
						String name = null;
						final Map<String, String> names = groups.get(s);
						for (final String packageName : names.keySet()) {
							name = names.get(packageName);
							for (final String installed : scanner.appLabels.keySet()) {
								// Counts installed packages matching any of the group's regexes;
								// counting continues after the first hit.
								matched = CacheCleaner.matchesRegex(packageName, installed) ? matched + 1 : matched;
							}
						}
						// report only when none of the owning packages is installed
						if (matched == 0) {
							scanner.postPath(file.getAbsolutePath());
							scanner.addSimpleItem(file, name, name, sizeOf(file));
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Progress-only event. It is suppressed after cancel but, unlike postItem, is not limited to
	 * the newest instance.
	 */
	private void postPath(final String s) {
		if (this.cancelled) {
			return;
		}
		EventBus.getDefault().post(new NowScanningEvent(s));
	}

	/**
	 * Aggregate log-file item (category 5). Sizes come from file.length() per path rather than
	 * sizeOf. It is posted even when the total is zero.
	 */
	private void addLogFiles(final Set<String> set) {
		final JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null,
				null, null);
		item.category = 5;
		item.logFiles = set;
		item.title = this.context.getResources().getString(R.string.logFiles);
		long total = 0L;
		for (String value : set) {
			final File file = new File(value);
			if (!file.exists()) {
				continue;
			}
			total += file.length();
		}
		item.size = total;
		item.selectState = 2;
		this.postItem(item);
	}

	/**
	 * Returns the file size for a plain file and 0 for null. Anything else gets MemoryReader's
	 * byte count, which covers directories and paths that do not exist.
	 */
	private static long sizeOf(final File file) {
		long length;
		if (file == null) {
			length = 0L;
		} else if (file.isFile()) {
			length = file.length();
		} else {
			length = MemoryReader.getInstance().getMemoryBytes(file.getPath());
		}
		return length;
	}

	@Override
	public String toString() {
		// Diagnostic text built from collection sizes and counters. runningProcesses shows as null
		// until SizeWaitTask creates it.
		return StringDecoder.decode("")
				+ this.runningProcesses
				+ StringDecoder.decode("")
				+ this.residualMap.size()
				+ StringDecoder.decode("")
				+ this.systemCacheMap.size()
				+ StringDecoder.decode("")
				+ this.whitelistPatterns.size()
				+ StringDecoder.decode("")
				+ this.storageRoots.size()
				+ StringDecoder.decode("")
				+ this.appLabels.size()
				+ StringDecoder.decode("")
				+ this.totalCacheSize
				+ StringDecoder.decode("")
				+ this.processedCount
				+ StringDecoder.decode("")
				+ this.whitelistPaths.size()
				+ StringDecoder
						.decode("")
				+ this.packageMap.size()
				+ StringDecoder.decode("");
	}

	/**
	 * Checks one fixed folder under the public DCIM directory. If it exists and has entries, it is
	 * reported as a category-3 item named after the thumbnail folder string. The constructor's
	 * file.length() size is replaced by sizeOf before posting, and the loop ends after the first
	 * folder reported.
	 */
	static void scanDcimThumbs(final JunkScanTask scanner) {
		final HashSet<String> set = new HashSet<String>();
		set.add(Environment
				.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM)
				.getAbsolutePath()
				+ File.separator + StringDecoder.decode(""));
		for (final String s : set) {
			if (scanner.cancelled) {
				break;
			}
			final File file = new File(s);
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			try {
				final File[] listFiles = file.listFiles();
				if (listFiles == null) {
					continue;
				}
				if (listFiles.length <= 0) {
					continue;
				}
				scanner.postPath(s);
				final JunkItem item = new JunkItem(10, null, file.length(),
						scanner.thumbnailFolder, 2, true, file.getPath(),
						scanner.thumbnailFolder, file.getAbsolutePath(),
						null);
				item.category = 3;
				item.size = sizeOf(file);
				item.selectState = 2;
				scanner.postItem(item);
			} catch (OutOfMemoryError outOfMemoryError) {
				continue;
			}
			break;
		}
	}

	/**
	 * Reports the folder under each root as residual when no installed package matches
	 * packageRegex; a single match skips every root. Missing, non-directory, empty or excluded
	 * folders are skipped, and an exception for one root is swallowed.
	 */
	private void scanCacheFolder(final String packageRegex, final String folder,
			final String label) {
		boolean installed = false;
		for (final String next : this.appLabels.keySet()) {
			installed = CacheCleaner.matchesRegex(packageRegex, next) ? true : installed;
		}
		if (installed) {
			return;
		}
		for (final String root : this.storageRoots) {
			final File file = new File(root + folder);
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			try {
				if (!this.isEmptyDir(file.getAbsolutePath())) {
					if (this.isExcluded(file.getAbsolutePath(), null)) {
						continue;
					}
					this.postPath(file.getAbsolutePath());
					this.addSimpleItem(file, label, label,
							sizeOf(file));
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Aggregate system-cache item (category 7, type 2) for folders of installed apps collected by
	 * scanTencentCache. File lengths are summed, and missing paths add nothing.
	 */
	private void addSystemCache(final Set set) {
		final JunkItem item = new JunkItem(2, null, 0L, null, 2, true, null, null,
				null, null);
		item.category = 7;
		item.systemCacheFiles = set;
		item.title = this.context.getResources().getString(R.string.system_cache);
		long total = 0L;
		for (String value : (Set<String>) set) {
			final File file = new File(value);
			if (!file.exists()) {
				continue;
			}
			total += file.length();
		}
		item.size = total;
		item.selectState = 2;
		this.postItem(item);
	}

	/**
	 * True when a systemCacheMap key is a path prefix of key (per CacheCleaner.isPathPrefix) and
	 * one of that key's records names an installed package. Callers skip a path when this is true.
	 * An exception yields false.
	 */
	private boolean isSystemCache(final String key) {
		try {
			for (final String next : (Set<String>) this.systemCacheMap.keySet()) {
				if (!CacheCleaner.isPathPrefix(key, next)) {
					continue;
				}
				for (final GroupRecord value : (List<GroupRecord>) this.systemCacheMap
						.get(next)) {
					if (!this.isKnownPackage(value.title)) {
						continue;
					}
					return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;

	}

	/**
	 * Stage 4 is posted only by the newest, uncancelled instance; cancel() posts it separately.
	 */
	static void notifyStorageStage(final JunkScanTask scanner) {
		if (scanner.instanceId != JunkScanTask.instanceCounter) {
			return;
		}
		if (scanner.cancelled) {
			return;
		}
		EventBus.getDefault().post(new ProgressEvent(4));
	}

	/**
	 * Leaf-only collector: it walks folders, adds folders that are empty or unreadable, and adds
	 * files only when their path ends with the fixed suffix. Unlike collectAllFiles, it never adds
	 * intermediate folders.
	 */
	private void collectFileTree(final File file) {
		if (this.cancelled) {
			return;
		}
		if (!file.exists()) {
			return;
		}
		if (!file.isFile()) {
			try {
				final File[] listFiles = file.listFiles();
				if (listFiles != null && listFiles.length > 0) {
					for (final File file2 : listFiles) {
						this.collectFileTree(file2);
					}
				} else {
					this.junkPaths.add(file.getAbsolutePath());
				}
			} catch (OutOfMemoryError outOfMemoryError) {
			}
		} else if (!TextUtils.isEmpty(file.getAbsolutePath()) && file.getAbsolutePath().endsWith(
				StringDecoder.decode(""))) {
			this.junkPaths.add(file.getAbsolutePath());
		}
	}

	/**
	 * Aggregate temp-file item (category 6), sized the same way as addLogFiles.
	 */
	private void addTempFiles(final Set set) {
		final JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null,
				null, null);
		item.category = 6;
		item.tempFiles = set;
		item.title = this.context.getResources().getString(R.string.tempFiles);
		long total = 0L;
		for (String value : (Set<String>) set) {
			final File file = new File(value);
			if (!file.exists()) {
				continue;
			}
			total += file.length();
		}
		item.size = total;
		item.selectState = 2;
		this.postItem(item);
	}

	// a key may list several packages joined by "+"
	private boolean isKnownPackage(final String key) {
		boolean known = false;
		if (!TextUtils.isEmpty(key) && key.indexOf(StringDecoder.decode("")) != -1) {
			final String[] split = key.split("\\+");
			if (split != null) {
				for (final String s : split) {
					if (!TextUtils.isEmpty(s) && this.appLabels.containsKey(s.trim())) {
						return true;
					}
				}
				return false;
			}
		} else {
			known = !TextUtils.isEmpty(key) && this.appLabels.containsKey(key);
		}
		return known;
	}

	/**
	 * Resets the size-phase counters and issues one size query per installed package. On SDK
	 * levels above 22, canScanSdcard is false, so the phase is marked finished at once and
	 * SizeWaitTask reports without waiting. Any exception also marks it finished. A cancel during
	 * the loop returns here, while cancel() itself sets scanFinished.
	 */
	static void startScan(final JunkScanTask scanner) {
		try {
			scanner.scanFinished = false;
			scanner.totalSize = 0L;
			scanner.totalCacheSize = 0L;
			scanner.processedCount = 0;
			scanner.sizeStartTime = System.currentTimeMillis();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
					&& !canScanSdcard(scanner.context)) {
				scanner.scanFinished = true;
				return;
			}
			final Iterator<String> iterator = (scanner.appLabels.keySet())
					.iterator();
			while (iterator.hasNext()) {
				if (scanner.cancelled) {
					return;
				}
				scanner.queryPackageSize(iterator.next());
			}
		} catch (Exception ex) {
			scanner.scanFinished = true;
			ex.printStackTrace();
		}
	}

	/**
	 * Collects every file and every folder under file, adding each folder after its contents. An
	 * empty or unreadable folder is still added itself.
	 */
	private void collectAllFiles(final File file) {
		if (this.cancelled) {
			return;
		}
		if (!file.exists()) {
			return;
		}
		if (file.isFile()) {
			this.junkPaths.add(file.getAbsolutePath());
		} else {
			try {
				final File[] listFiles = file.listFiles();
				if (listFiles != null && listFiles.length > 0) {
					for (final File file2 : listFiles) {
						this.collectAllFiles(file2);
					}
				}
				this.junkPaths.add(file.getAbsolutePath());
			} catch (OutOfMemoryError outOfMemoryError) {
			}
		}
	}

	/**
	 * Aggregate category-2 item for folders that scanTencentCache could not tie to an installed
	 * app. Nothing is posted for an empty set or a total size of zero.
	 */
	private void addUnityFolders(final Set set) {
		if (set.size() == 0) {
			return;
		}
		final JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null,
				null, null);
		item.category = 2;
		item.folderPaths = set;
		item.title = this.context.getResources()
				.getString(R.string.unity_3d_folder);
		long total = 0L;
		for (String value : (Set<String>) set) {
			final File file = new File(value);
			if (!file.exists()) {
				continue;
			}
			total += sizeOf(file);
		}
		item.size = total;
		item.selectState = 2;
		if (total <= 0L) {
			return;
		}
		this.postItem(item);
	}

	/**
	 * True when the listing is null or has no entries, so a missing path, a plain file or an
	 * unreadable folder all count as empty. An OutOfMemoryError while listing also gives true.
	 */
	private static boolean isEmptyDir(final String pathname) {
		boolean empty = true;
		try {
			final File[] listFiles = new File(pathname).listFiles();
			if (listFiles != null && listFiles.length != 0) {
				empty = false;
			}
		} catch (OutOfMemoryError outOfMemoryError) {
		}
		return empty;
	}

	/**
	 * Finds leftovers of apps recorded as removed, in three steps. First, the stored JSON array
	 * under KEY_REMOVED_APPS becomes package-to-label pairs, keeping only packages that are not
	 * installed now; a malformed array throws JSONException out of this method. Next, each such
	 * package's residual rules are resolved under every root. Last, systemCacheMap paths not tied
	 * to an installed app are resolved and reported.
	 */
	static void scanUninstalledResidual(final JunkScanTask scanner) throws JSONException {
		final Map map = new HashMap<>();
		if (scanner.cancelled) {
			return;
		}
		final SharedPreferences preferences = AApplication.getInstance().getPrefs();
		AApplication.getInstance();
		final String string = preferences.getString(AApplication.KEY_REMOVED_APPS, StringDecoder.decode(""));
		// The stored text must be non-empty and differ from the fixed default before it is parsed.
		if (!TextUtils.isEmpty(string) && !string.equals(StringDecoder.decode(""))) {
			final JSONArray array = new JSONArray(string);
			for (int i = 0; i < array.length(); i++) {
				final JSONObject jsonObject = array.getJSONObject(i);
				final String key = jsonObject.getString(StringDecoder.decode(""));
				final String value = jsonObject.getString(StringDecoder.decode(""));
				// A package reinstalled since it was recorded is dropped here, so its folders are
				// not reported.
				if (!AApplication.getInstance().getInstalledPackages().containsKey(key)) {
					map.put(key, value);
				}
			}
		}
		for (final String s : (Set<String>) map.keySet()) {
			if (scanner.cancelled) {
				return;
			}
			if (TextUtils.isEmpty(s)) {
				continue;
			}
			final String s1 = s.trim();
			// Keys are trimmed before the lookup, so a key stored with surrounding spaces misses
			// its entry and is skipped.
			if (map.get(s1) == null) {
				continue;
			}
			final String s2 = (String) map.get(s1);
			if (!scanner.residualMap.containsKey(s1)) {
				continue;
			}
			for (final EntryRecord entry : scanner.residualMap.get(s1)) {
				// A rule is skipped when its path under any root appears exactly in
				// whitelistPatterns.
				boolean excluded = false;
				for (final String root : scanner.storageRoots) {
					if (scanner.isExcluded(root + entry.path, null)) {
						excluded = true;
						break;
					}
				}
				if (excluded) {
					continue;
				}
				// Match type 0 is a literal path, posted under every root where it exists with the
				// package name and stored label. Other types are placeholder rules that
				// scanRuleInto expands after the regex exclusion check.
				if (entry.matchType == 0) {
					scanner.postPath(entry.path);
					for (final String root : scanner.storageRoots) {
						final File file = new File(root + entry.path);
						final long size = sizeOf(file);
						if (file.exists()) {
							scanner.addSimpleItem(file, s1, s2, size);
						}
					}
					continue;
				}
				for (final String root : scanner.storageRoots) {
					if (scanner.isExcluded(root + entry.path, scanner.residualMap.get(s1))) {
						excluded = true;
						break;
					}
				}
				if (!excluded) {
					try {
						scanner.scanRuleInto(entry, s1, s2);
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		// Third step, over every systemCacheMap key.
		for (final String s : (Set<String>) scanner.systemCacheMap.keySet()) {
			boolean found = false;
			if (scanner.cancelled) {
				return;
			}
			if (TextUtils.isEmpty(s)) {
				continue;
			}
			final String s1 = s.trim();
			if (scanner.systemCacheMap.get(s1) == null) {
				continue;
			}
			for (final String root : scanner.storageRoots) {
				if (scanner.isExcluded(root + s1, null)) {
					found = true;
					break;
				}
			}
			if (found) {
				continue;
			}
			for (final GroupRecord record : (List<GroupRecord>) scanner.systemCacheMap.get(s1)) {
				// For keys containing the fixed token more than once, the loop breaks at the first
				// record. The installed-app checks are thus skipped, and such keys go straight to
				// resolution.
				if (s1.indexOf(StringDecoder.decode("")) != -1
						&& s1.lastIndexOf(StringDecoder.decode("")) != s1.indexOf(StringDecoder.decode(""))) {
					break;
				}
				if (scanner.isKnownPackage(record.title)) {
					found = true;
					break;
				}
				if (!TextUtils.isEmpty(record.name)) {
					final String name = record.name.trim().toLowerCase();
					// Record names are trimmed and lowercased before the lookup among appLabels'
					// values, so a match needs the stored label in that form.
					found = !TextUtils.isEmpty(name) && scanner.appLabels.containsValue(name);
					if (found) {
						break;
					}
				}
			}
			if (found) {
				continue;
			}
			// Each root gives the candidate s3: root, separator, then key. A key with the token
			// more than once is resolved by listing a folder; with the token once, by placeholder
			// expansion; otherwise by the literal path.
			for (final String root : scanner.storageRoots) {
				final String s3 = root + File.separator + s1;
				final List list = new ArrayList<>();
				if (s3.indexOf(StringDecoder.decode("")) != -1
						&& s1.lastIndexOf(StringDecoder.decode("")) != s1.indexOf(StringDecoder.decode(""))) {
					String s4 = s3.substring(s3.indexOf(StringDecoder.decode("")))
							.replace(StringDecoder.decode(""), "");
					final String s5 = s3.substring(0, s3.indexOf(StringDecoder.decode("")));
					final String s6 = s3.replace(StringDecoder.decode(""), "");
					if ((File.separator + s1).split(StringDecoder.decode("")) != null) {
						try {
							// Lists the folder that holds the first token, which is s5 cut after
							// its last separator.
							final File[] files = new File(s5.substring(0,
									s5.lastIndexOf(File.separator) + 1)).listFiles();
							if (files != null && files.length != 0) {
								for (final File file : files) {
									if (scanner.cancelled) {
										return;
									}
									if (file != null && file.exists()) {
										// s6 is the full candidate with the token removed, used as
										// a regex against each listed path.
										final Pattern pattern = Pattern.compile(s6);
										scanner.cacheHelper.stripPrefix(scanner.storageRoots, file.getAbsolutePath());
										if (pattern.matcher(file.getAbsolutePath()).find()) {
											s4 = file.getAbsolutePath().substring(s5.length());
											// Matches whose remaining tail names an installed
											// package are left out.
											if (!scanner.isKnownPackage(s4)) {
												list.add(file.getAbsolutePath());
											}
										}
									}
								}
								try {
									if (list.size() > 0) {
										for (final String s7 : (List<String>) list) {
											final File file = new File(s7);
											if (file.exists()) {
												scanner.postPath(s3);
												scanner.addSimpleItem(file, s4,
														scanner.context.getResources()
														.getString(R.string.mobisystems_residual_files),
														sizeOf(file));
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (OutOfMemoryError e) {
						}
					}
				} else {
					if (s3.indexOf(StringDecoder.decode("")) != -1) {
						final String s4 = s3.substring(0, s3.indexOf(StringDecoder.decode("")));
						final String[] parts = (File.separator + s1).split(StringDecoder.decode(""));
						if (parts == null) {
							continue;
						}
						try {
							final File[] files = new File(s4).listFiles();
							if (files != null && files.length != 0) {
								for (final File file : files) {
									if (scanner.cancelled) {
										return;
									}
									if (file != null && file.exists()) {
										final String relativePath = scanner.cacheHelper.stripPrefix(scanner.storageRoots,
												file.getAbsolutePath());
										final StringBuilder builder = new StringBuilder();
										// Builds the match regex from the key's parts up to and
										// including the first placeholder part. For a listed entry
										// to qualify, this regex must find a match in the entry's
										// root-relative path.
										for (int i = 0; i < parts.length; i++) {
											if (scanner.cancelled) {
												return;
											}
											if (!TextUtils.isEmpty(parts[i])) {
												builder.append(StringDecoder.decode("") + parts[i]);
											}
											if (parts[i].startsWith(StringDecoder.decode(""))) {
												break;
											}
										}
										if (!Pattern.compile(builder.toString()
												.replace(StringDecoder.decode(""), "")).matcher(relativePath)
												.find()) {
											continue;
										}
										final StringBuilder builder1 = new StringBuilder();
										final String[] resolved = new String[parts.length];
										// Each placeholder part is then replaced by the listed
										// entry's name. Example: parts [data, <placeholder>,
										// cache] and entry game1 give a candidate under this root
										// made of data, game1 and cache.
										for (int i = 0; i < parts.length; i++) {
											if (scanner.cancelled) {
												return;
											}
											if (!TextUtils.isEmpty(parts[i])
													&& parts[i].startsWith(StringDecoder.decode(""))) {
												resolved[i] = file.getName();
											} else {
												resolved[i] = parts[i];
											}
										}
										for (final String part : resolved) {
											if (!TextUtils.isEmpty(part)) {
												builder1.append(StringDecoder.decode("") + part);
											}
										}
										list.add(root + builder1.toString());
									}
								}
							}
						} catch (OutOfMemoryError e) {
						}
					}
					// Expanded candidates that exist are posted with the first non-null record's
					// title and name, unless isSystemCache ties the key to an installed app.
					if (list.size() > 0) {
						for (final String s4 : (List<String>) list) {
							final File file = new File(s4);
							if (file.exists()) {
								scanner.postPath(s3);
								final long size = sizeOf(file);
								final Iterator iterator1 = ((List) scanner.systemCacheMap.get(s1)).iterator();
								GroupRecord record = null;
								// Skips null records to reach the first real one.
								while (iterator1.hasNext() && (record = (GroupRecord) iterator1.next()) == null) {
								}
								if (record != null && !scanner.isSystemCache(s1)) {
									scanner.addSimpleItem(file, record.title, record.name, size);
								}
							}
						}
						continue;
					}
					// Literal fallback, used when expansion produced nothing.
					final File file = new File(s3);
					if (file.exists()) {
						scanner.postPath(s3);
						final long size = sizeOf(file);
						final Iterator iterator1 = ((List) scanner.systemCacheMap.get(s1)).iterator();
						GroupRecord record = null;
						while (iterator1.hasNext() && (record = (GroupRecord) iterator1.next()) == null) {
						}
						if (record != null && !scanner.isSystemCache(s1)) {
							scanner.addSimpleItem(file, record.title, record.name, size);
						}
					}
				}
			}
		}
	}

	/**
	 * Stage 3, with the same guard as notifyStorageStage.
	 */
	static void notifyResidualStage(final JunkScanTask scanner) {
		if (scanner.instanceId != JunkScanTask.instanceCounter) {
			return;
		}
		if (scanner.cancelled) {
			return;
		}
		EventBus.getDefault().post(new ProgressEvent(3));
	}

	/**
	 * Counts the separator-split parts left after cutting the first storage root found in the
	 * path. Example: root "/storage/emulated/0" and file "/storage/emulated/0/a/b" leave "/a/b",
	 * which splits into "", "a" and "b", so the depth is 3. Null or missing files and exceptions
	 * give 0.
	 */
	protected final int countPathDepth(final File file) {
		int i = 0;
		try {
			if (file == null) {
				return i;
			}
			if (!file.exists()) {
				return i;
			}
			String substring = file.getAbsolutePath();
			if (this.storageRoots != null) {
				final Iterator<String> iterator = this.storageRoots.iterator();
				while (true) {
					if (!iterator.hasNext()) {
						break;
					}
					final String next = iterator.next();
					// Uses indexOf, not startsWith, so a root appearing anywhere inside the path
					// also triggers the cut.
					if (substring.indexOf(next) == -1) {
						continue;
					}
					substring = substring.substring(next.length());
					break;
				}
			}
			final String[] split = substring.split(File.separator);
			if (split != null) {
				i = split.length;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return i;

	}

	/**
	 * Stage 2, with the same guard.
	 */
	public final void notifyRuleStage() {
		if (this.instanceId != JunkScanTask.instanceCounter) {
			return;
		}
		if (this.cancelled) {
			return;
		}
		EventBus.getDefault().post(new ProgressEvent(2));
	}

	/**
	 * Reports the saved config items from SavedItemLoader as one aggregate item (category 41).
	 * Each existing path adds its full sizeOf to junkTotal. Folders contribute entries via
	 * collectFiles, plus themselves when includeSelf is set, and plain files are added directly.
	 * Nothing is posted when the loaded list or the collected set is empty.
	 */
	private void scanCollectedItems() {
		this.junkTotal = 0L;
		final ArrayList list = SavedItemLoader.loadItems(this.context);
		if (list.size() <= 0) {
			return;
		}
		this.junkPaths = new HashSet();
		for (final JunkConfigItem junkConfigItem : (ArrayList<JunkConfigItem>) list) {
			if (this.cancelled) {
				return;
			}
			if (junkConfigItem == null) {
				continue;
			}
			if (TextUtils.isEmpty(junkConfigItem.path)) {
				continue;
			}
			final File file = new File(junkConfigItem.path);
			if (!file.exists()) {
				continue;
			}
			this.junkTotal += sizeOf(file);
			if (file.isDirectory()) {
				this.collectFiles(junkConfigItem.path, junkConfigItem,
						junkConfigItem.topLevelOnly);
				if (!junkConfigItem.includeSelf) {
					continue;
				}
				this.junkPaths.add(junkConfigItem.path);
			} else {
				this.junkPaths.add(junkConfigItem.path);
			}
		}
		if (this.junkPaths.size() <= 0) {
			return;
		}
		final JunkItem item = new JunkItem(2, null, 0L, null, 2, true, null, "", "", null);
		item.category = 41;
		item.filePaths = this.junkPaths;
		item.size = this.junkTotal;
		item.selectState = 2;
		this.postItem(item);
	}

	/**
	 * Asks PackageManager for one package's size through a hidden method found by reflection. The
	 * result goes to a PackageCacheObserver given the package name and the shared process list.
	 * From API 17 the call also takes a user id, computed as the app's uid divided by 100000
	 * (Android's per-user uid range), e.g. uid 1010123 gives user 10. Any failure marks the size
	 * phase finished, which ends SizeWaitTask's wait.
	 */
	protected final void queryPackageSize(final String s) {
		if (s == null) {
			return;
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				this.packageManager.getClass()
						.getDeclaredMethod(
								StringDecoder.decode(""),
								String.class,
								int.class,
								IPackageStatsObserver.class)
						.invoke(this.packageManager, s,
								android.os.Process.myUid() / 100000,
								new PackageCacheObserver(this, s, this.runningProcesses));
			} else {
				this.packageManager.getClass()
						.getDeclaredMethod(
								StringDecoder.decode(""),
								String.class,
								IPackageStatsObserver.class)
						.invoke(this.packageManager, s,
								new PackageCacheObserver(this, s, this.runningProcesses));
			}
		} catch (Exception ex) {
			this.scanFinished = true;
			ex.printStackTrace();
		}
	}

	/**
	 * Walks the children of one fixed folder under each root and reports their cache subfolders. A
	 * subfolder of an installed package becomes its own preselected cache item. Subfolders of
	 * unknown packages are pooled into set and reported at the end as one addUnityFolders item,
	 * and set2 gathers qualifying folders of installed apps above SDK 22 for a system-cache item.
	 * Like scanAll, it is synchronized, so the two never overlap on this instance even though they
	 * run on different threads.
	 */
	protected final synchronized void scanTencentCache() {
		final HashSet<String> set = new HashSet<String>();
		final HashSet<String> set2 = new HashSet<String>();
		for (final String root : this.storageRoots) {
			final String string = root + File.separator
					+ StringDecoder.decode("");
			final File file = new File(string);
			if (!file.exists()) {
				continue;
			}
			try {
				final File[] listFiles = file.listFiles();
				if (listFiles == null) {
					continue;
				}
				if (listFiles.length == 0) {
					continue;
				}
				for (final File file1 : listFiles) {
					if (this.cancelled) {
						return;
					}
					if (file1 == null) {
						continue;
					}
					if (!file1.exists()) {
						continue;
					}
					final String name = file1.getName();
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					// The two scanPackageDir patterns are tried first; a child they report is not
					// examined further.
					if (this.scanPackageDir(
							name,
							string,
							StringDecoder.decode(""),
							this.context.getString(R.string.tencent_game_cache),
							this.context.getString(R.string.tencent_game_residual))) {
						continue;
					}
					if (this.scanPackageDir(
							name,
							string,
							StringDecoder.decode(""),
							this.context.getString(R.string.tencent_game_cache),
							this.context.getString(R.string.qq_game_residual))) {
						continue;
					}
					// Unknown packages matching this regex each become one "useless game cache"
					// item, with every file and folder under them collected.
					if (CacheCleaner.matchesRegex(
							StringDecoder.decode(""), name)
							&& !this.isKnownPackage(name)) {
						final File file2 = new File(string + File.separator
								+ name);
						if (file2.exists()
								&& !this.isExcluded(file2.getAbsolutePath(), null)
								&& !this.isEmptyDir(file2.getAbsolutePath())) {
							// junkPaths is replaced, so the item gets only this folder's contents.
							this.junkPaths = new HashSet<String>();
							this.postPath(name);
							this.collectAllFiles(file2);
							this.addPackageItem(
									this.junkPaths,
									file2,
									new JunkPackageInfo(file2.getAbsolutePath(), this
											.context.getString(R.string.useless_game_cache)));
						}
					}
					// stays true while every cache folder found so far is empty
					boolean allEmpty = true;
					// Each of the seven fixed subfolders in this block follows the same rule: it
					// is reported for an installed package and otherwise pooled into set, and a
					// non-empty one clears allEmpty.
					final File file3 = new File(string + File.separator
							+ name + StringDecoder.decode(""));
					if (file3.exists()
							&& !this.isExcluded(file3.getAbsolutePath(), null)) {
						if (!this.isEmptyDir(file3.getAbsolutePath())) {
							allEmpty = false;
						}
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file3, "", name,
									this.context.getString(R.string.cache_name), true);
						} else {
							set.add(file3.getAbsolutePath());
						}
					}
					final File file4 = new File(string + File.separator
							+ name + StringDecoder.decode(""));
					if (file4.exists()
							&& !this.isExcluded(file4.getAbsolutePath(), null)) {
						if (!this.isEmptyDir(file4.getAbsolutePath())) {
							allEmpty = false;
						}
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file4, "", name,
									this.context.getString(R.string.image_cache_name), true);
						} else {
							set.add(file4.getAbsolutePath());
						}
					}
					final File file5 = new File(string + File.separator
							+ name + StringDecoder.decode(""));
					if (file5.exists()
							&& !this.isExcluded(file5.getAbsolutePath(), null)) {
						if (!this.isEmptyDir(file5.getAbsolutePath())) {
							allEmpty = false;
						}
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file5, "", name,
									this.context.getString(R.string.video_cache_name), true);
						} else {
							set.add(file5.getAbsolutePath());
						}
					}
					final File file6 = new File(string + File.separator
							+ name + StringDecoder.decode(""));
					if (file6.exists()
							&& !this.isExcluded(file6.getAbsolutePath(), null)) {
						if (!this.isEmptyDir(file6.getAbsolutePath())) {
							allEmpty = false;
						}
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file6, "", name,
									this.context.getString(R.string.image_cache_name), true);
						} else {
							set.add(file6.getAbsolutePath());
						}
					}
					final File file7 = new File(string + File.separator
							+ name + StringDecoder.decode(""));
					if (file7.exists()
							&& !this.isExcluded(file7.getAbsolutePath(), null)) {
						if (!this.isEmptyDir(file7.getAbsolutePath())) {
							allEmpty = false;
						}
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file7, "", name,
									this.context.getString(R.string.cache_name), true);
						} else {
							set.add(file7.getAbsolutePath());
						}
					}
					final File file8 = new File(string + File.separator
							+ name + StringDecoder.decode(""));
					if (file8.exists()
							&& !this.isExcluded(file8.getAbsolutePath(), null)) {
						if (!this.isEmptyDir(file8.getAbsolutePath())) {
							allEmpty = false;
						}
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file8, "", name,
									this.context.getString(R.string.cache_name), true);
						} else {
							set.add(file8.getAbsolutePath());
						}
					}
					final File file9 = new File(string + File.separator
							+ name + StringDecoder.decode(""));
					if (file9.exists()
							&& !this.isExcluded(file9.getAbsolutePath(), null)) {
						if (!this.isEmptyDir(file9.getAbsolutePath())) {
							allEmpty = false;
						}
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file9, "", name,
									this.context.getString(R.string.cache_name), true);
						} else {
							set.add(file9.getAbsolutePath());
						}
					}
					// A further subfolder is considered only when none of the seven held content
					// and isWhitelisted finds no sizeable rule folder for the package under this
					// root.
					if (allEmpty && this.isWhitelisted(
							name,
							StringDecoder.decode("")
									+ File.separator
									+ name
									+ StringDecoder.decode(""),
							root)) {
						final File file10 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file10.exists()
								&& !this.isExcluded(file10.getAbsolutePath(), null)) {
							// Above SDK 22, an installed package's folder goes to set2 unless
							// CacheCleaner.getDirNames lists the name. On lower levels only
							// unknown packages are pooled, and installed ones are left out.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
								if (!this.isKnownPackage(name)) {
									set.add(file10.getAbsolutePath());
								} else if (!CacheCleaner.getDirNames()
										.contains(name)) {
									set2.add(file10.getAbsolutePath());
								}
							} else if (!this.isKnownPackage(name)) {
								set.add(file10.getAbsolutePath());
							}
						}
					}
					boolean cacheFound = false;
					// cacheFound becomes true when this package-matched folder has content. While
					// it stays false, the longer list of fallback subfolders below is checked.
					if (CacheCleaner.matchesPackage(name)) {
						final File file11 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file11.exists()
								&& !this.isExcluded(file11.getAbsolutePath(), null)) {
							if (!this.isEmptyDir(file11.getAbsolutePath())) {
								cacheFound = true;
							}
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file11, "", name,
										this.context.getString(R.string.cache_name), true);
							} else {
								set.add(file11.getAbsolutePath());
							}
						}
					}
					if (!cacheFound) {
						if (CacheCleaner.matchesRegex(
								StringDecoder.decode(""), name)) {
							final File file12 = new File(string
									+ File.separator + name
									+ StringDecoder.decode(""));
							if (file12.exists()
									&& !this.isExcluded(file12.getAbsolutePath(), null)) {
								if (this.isKnownPackage(name)) {
									this.addCacheItem(file12, "", name,
											this.context.getString(R.string.cache_name), true);
								} else {
									set.add(file12.getAbsolutePath());
								}
							}
							final File file13 = new File(string
									+ File.separator + name
									+ StringDecoder.decode(""));
							if (file13.exists()
									&& !this.isExcluded(file13.getAbsolutePath(), null)) {
								if (this.isKnownPackage(name)) {
									this.addCacheItem(file13, "", name,
											this.context.getString(R.string.cache_name), true);
								} else {
									set.add(file13.getAbsolutePath());
								}
							}
						}
						final File file14 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file14.exists()
								&& !this.isExcluded(file14.getAbsolutePath(), null)) {
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file14, "", name,
										this.context.getString(R.string.game_cache), true);
							} else {
								set.add(file14.getAbsolutePath());
							}
						}
						final File file15 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file15.exists()
								&& !this.isExcluded(file15.getAbsolutePath(), null)) {
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file15, "", name,
										this.context.getString(R.string.cache_name), true);
							} else {
								set.add(file15.getAbsolutePath());
							}
						}
						final File file16 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file16.exists()
								&& !this.isExcluded(file16.getAbsolutePath(), null)) {
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file16, "", name,
										this.context.getString(R.string.cache_name), true);
							} else {
								set.add(file16.getAbsolutePath());
							}
						}
						final File file17 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file17.exists()
								&& !this.isExcluded(file17.getAbsolutePath(), null)) {
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file17, "", name,
										this.context.getString(R.string.cache_name), true);
							} else {
								set.add(file17.getAbsolutePath());
							}
						}
						final File file18 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file18.exists()) {
							if (name != null) {
								try {
									name.equalsIgnoreCase(this.context.getPackageName());
								} catch (Exception ex) {
								}
							}
							if (!this.isExcluded(file18.getAbsolutePath(), null)) {
								if (this.isKnownPackage(name)) {
									this.addCacheItem(file18, "", name,
											this.context.getString(R.string.image_cache_name), true);
								} else {
									set.add(file18.getAbsolutePath());
								}
							}
						}
						final File file19 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file19.exists()
								&& !this.isExcluded(file19.getAbsolutePath(), null)) {
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file19, "", name,
										this.context.getString(R.string.mi_log_cache), true);
							} else {
								set.add(file19.getAbsolutePath());
							}
						}
						// A non-empty folder found here sets cacheFound, which keeps the next two
						// subfolders from being reported.
						if (CacheCleaner.matchesAnyPattern(name)) {
							final File file20 = new File(string
									+ File.separator + name
									+ StringDecoder.decode(""));
							if (file20.exists()
									&& !this.isExcluded(file20.getAbsolutePath(), null)) {
								if (!this.isEmptyDir(file20.getAbsolutePath())) {
									cacheFound = true;
								}
								if (this.isKnownPackage(name)) {
									this.addCacheItem(file20, "", name,
											this.context.getString(R.string.cache_name), true);
								} else {
									set.add(file20.getAbsolutePath());
								}
							}
						}
						final File file21 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file21.exists()
								&& !cacheFound
								&& !this.isExcluded(file21.getAbsolutePath(), null)) {
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file21, "", name,
										this.context.getString(R.string.cache_name), true);
							} else {
								set.add(file21.getAbsolutePath());
							}
						}
						final File file22 = new File(string
								+ File.separator + name
								+ StringDecoder.decode(""));
						if (file22.exists()
								&& !cacheFound
								&& !this.isExcluded(file22.getAbsolutePath(), null)) {
							if (this.isKnownPackage(name)) {
								this.addCacheItem(file22, "", name,
										this.context.getString(R.string.image_cache_name), true);
							} else {
								set.add(file22.getAbsolutePath());
							}
						}
					}
					// These two subfolders are checked for every child, whatever happened above.
					final File file23 = new File(string
							+ File.separator + name
							+ StringDecoder.decode(""));
					if (file23.exists()
							&& !this.isExcluded(file23.getAbsolutePath(), null)) {
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file23, "", name,
									this.context.getString(R.string.test_data_cache), true);
						} else {
							set.add(file23.getAbsolutePath());
						}
					}
					final File file24 = new File(string
							+ File.separator + name
							+ StringDecoder.decode(""));
					if (file24.exists()
							&& !this.isExcluded(file24.getAbsolutePath(), null)) {
						if (this.isKnownPackage(name)) {
							this.addCacheItem(file24, "", name,
									this.context.getString(R.string.debug_cache), true);
						} else {
							set.add(file24.getAbsolutePath());
						}
					}
				}
			} catch (OutOfMemoryError outOfMemoryError) {
			}
		}
		// The pooled unknown-package folders become one item; addUnityFolders still drops it when
		// the total size is zero.
		if (set.size() > 0) {
			this.addUnityFolders(set);
		}
		// canScanSdcard returns false, so only a non-empty set2 decides this.
		if (set2.size() > 0 && !canScanSdcard(this.context)) {
			this.addSystemCache(set2);
		}
	}

	/**
	 * When installed packages match the regex, the fixed folder is posted as a cache item once per
	 * matching package, so two matches give two items for the same folder. With no match, the
	 * folder is posted once per root as a residual item.
	 */
	private void scanDegooCache() {
		final ArrayList<String> list = new ArrayList<String>();
		final Iterator<String> iterator = (this.appLabels.keySet()).iterator();
		while (iterator.hasNext()) {
			final String next = iterator.next();
			if (CacheCleaner.matchesRegex(
					StringDecoder.decode(""), next)) {
				list.add(next);
			}
		}
		if (list.size() > 0) {
			for (final String root : this.storageRoots) {
				final File file = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (!file.exists()) {
					continue;
				}
				if (!file.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file.getAbsolutePath(), null)) {
					continue;
				}
				for (final String s : list) {
					this.addCacheItem(file, "", s,
							this.context
									.getString(R.string.degoo_game_cache),
							true);
				}
			}
		} else {
			for (final String root : this.storageRoots) {
				final File file2 = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (!file2.exists()) {
					continue;
				}
				if (!file2.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file2.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file2.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file2.getAbsolutePath());
				this.addSimpleItem(
						file2,
						this.context
								.getResources()
								.getString(R.string.degoo_game_residual),
						this.context
								.getResources()
								.getString(R.string.degoo_game_residual),
						sizeOf(file2));
			}
		}
	}

	/**
	 * Resolves five install flags in one pass, then reports the fixed folder or folders tied to
	 * each flag that stayed false. The else-if chain tests a package against later regexes only if
	 * it failed the earlier ones, so one package sets at most one flag.
	 */
	private void scanGameResidues() {
		boolean greenleafInstalled = false;
		boolean mominisInstalled = false;
		boolean sinyeeInstalled = false;
		boolean sixsevenInstalled = false;
		boolean herocraftInstalled = false;
		for (final String next : this.appLabels.keySet()) {
			if (CacheCleaner.matchesRegex(
					StringDecoder.decode(""), next)
					|| CacheCleaner.matchesRegex(
							StringDecoder.decode(""), next)) {
				sixsevenInstalled = true;
			} else if (CacheCleaner.matchesRegex(
					StringDecoder.decode(""), next)) {
				sinyeeInstalled = true;
			} else if (CacheCleaner.matchesRegex(
					StringDecoder.decode(""), next)) {
				mominisInstalled = true;
			} else if (CacheCleaner.matchesRegex(
					StringDecoder.decode(""), next)) {
				herocraftInstalled = true;
			} else {
				greenleafInstalled = CacheCleaner.matchesRegex(
						StringDecoder.decode(""), next) ? true : greenleafInstalled;
			}
		}
		if (!sixsevenInstalled) {
			for (final String root : this.storageRoots) {
				final File file = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (!file.exists()) {
					continue;
				}
				if (!file.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file.getAbsolutePath());
				this.addSimpleItem(
						file,
						this.context
								.getResources()
								.getString(R.string.sixseven_game_cache),
						this.context
								.getResources()
								.getString(R.string.sixseven_game_cache),
						sizeOf(file));
			}
		}
		if (!sinyeeInstalled) {
			for (final String root : this.storageRoots) {
				final File file2 = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (!file2.exists()) {
					continue;
				}
				if (!file2.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file2.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file2.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file2.getAbsolutePath());
				this.addSimpleItem(
						file2,
						this.context
								.getResources()
								.getString(R.string.sinyee_residual),
						this.context
								.getResources()
								.getString(R.string.sinyee_residual),
						sizeOf(file2));
			}
		}
		if (!mominisInstalled) {
			for (final String root : this.storageRoots) {
				final File file3 = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (!file3.exists()) {
					continue;
				}
				if (!file3.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file3.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file3.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file3.getAbsolutePath());
				this.addSimpleItem(
						file3,
						this.context
								.getResources()
								.getString(R.string.mominis_residual),
						this.context
								.getResources()
								.getString(R.string.mominis_residual),
						sizeOf(file3));
			}
		}
		if (!herocraftInstalled) {
			for (final String root : this.storageRoots) {
				final File file4 = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (!file4.exists()) {
					continue;
				}
				if (!file4.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file4.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file4.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file4.getAbsolutePath());
				this.addSimpleItem(
						file4,
						this.context
								.getResources()
								.getString(R.string.herocraft_residual),
						this.context
								.getResources()
								.getString(R.string.herocraft_residual),
						sizeOf(file4));
			}
		}
		// Two folders are checked under each root for this one flag.
		if (!greenleafInstalled) {
			for (final String root : this.storageRoots) {
				final File file5 = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (file5.exists() && file5.isDirectory()
						&& !this.isEmptyDir(file5.getAbsolutePath())
						&& !this.isExcluded(file5.getAbsolutePath(), null)) {
					this.postPath(file5.getAbsolutePath());
					this.addSimpleItem(
							file5,
							this.context
									.getResources()
									.getString(R.string.greenleaf_translator),
							this.context
									.getResources()
									.getString(R.string.greenleaf_translator),
							sizeOf(file5));
				}
				final File file6 = new File(root + File.separator
						+ StringDecoder.decode(""));
				if (file6.exists() && file6.isDirectory()
						&& !this.isEmptyDir(file6.getAbsolutePath())
						&& !this.isExcluded(file6.getAbsolutePath(), null)) {
					this.postPath(file6.getAbsolutePath());
					this.addSimpleItem(
							file6,
							this.context
									.getResources()
									.getString(R.string.greenleaf_translator),
							this.context
									.getResources()
									.getString(R.string.greenleaf_translator),
							sizeOf(file6));
				}
			}
		}
	}

	/**
	 * Counts as installed when any package's lowercase name starts with the fixed prefix; the
	 * folder is then left alone under every root.
	 */
	private void scanPokercity() {
		boolean installed = false;
		for (final String next : this.appLabels.keySet()) {
			boolean found = installed;
			if (next != null) {
				found = installed;
				if (next.toLowerCase().startsWith(StringDecoder.decode(""))) {
					found = true;
				}
			}
			installed = found;
		}
		if (installed) {
			return;
		}
		for (final String root : this.storageRoots) {
			final File file = new File(root + File.separator
					+ StringDecoder.decode(""));
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			if (this.isEmptyDir(file.getAbsolutePath())) {
				continue;
			}
			if (this.isExcluded(file.getAbsolutePath(), null)) {
				continue;
			}
			this.postPath(file.getAbsolutePath());
			this.addSimpleItem(
					file,
					this.context
							.getResources()
							.getString(R.string.pokercity_residual),
					this.context
							.getResources()
							.getString(R.string.pokercity_residual),
					sizeOf(file));
		}
	}

	/**
	 * Same any-match test as scanPokercity, done through a regex.
	 */
	private void scanYodawnla() {
		boolean installed = false;
		for (final String next : this.appLabels.keySet()) {
			boolean found = installed;
			if (!(found = CacheCleaner.matchesRegex(
					StringDecoder.decode(""),
					next))) {
				found = installed;
			}
			installed = found;
		}
		if (installed) {
			return;
		}
		for (final String root : this.storageRoots) {
			final File file = new File(root + File.separator
					+ StringDecoder.decode(""));
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			if (this.isEmptyDir(file.getAbsolutePath())) {
				continue;
			}
			if (this.isExcluded(file.getAbsolutePath(), null)) {
				continue;
			}
			this.postPath(file.getAbsolutePath());
			this.addSimpleItem(
					file,
					this.context
							.getResources()
							.getString(R.string.yodawnla_game_cache),
					this.context
							.getResources()
							.getString(R.string.yodawnla_game_cache),
					sizeOf(file));
		}
	}

	/**
	 * Reports each non-empty child folder, not excluded, whose name appended to packagePrefix is
	 * not an installed package. Example: with prefix P and child game1, the lookup key is P
	 * followed by game1. An exception drops the rest of that root.
	 */
	private void scanPackageResidual(final String packagePrefix, final String folder,
			final String label) {
		for (final String root : this.storageRoots) {
			final File file = new File(root
					+ folder);
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			try {
				final File[] listFiles = file.listFiles();
				if (listFiles == null) {
					continue;
				}
				for (final File file2 : listFiles) {
					if (file2 == null) {
						continue;
					}
					if (!file2.exists()) {
						continue;
					}
					if (!file2.isDirectory()) {
						continue;
					}
					if (this.appLabels.containsKey(
							packagePrefix + file2.getName())) {
						continue;
					}
					if (this.isEmptyDir(file2.getAbsolutePath())) {
						continue;
					}
					if (this.isExcluded(file2.getAbsolutePath(), null)) {
						continue;
					}
					this.postPath(file2.getAbsolutePath());
					this.addSimpleItem(file2, label, label,
							sizeOf(file2));
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * True when any installed package matches the regex; scanAll skips one folder in that case.
	 */
	private boolean hasKnownGame() {
		boolean known = false;
		for (final String next : this.appLabels.keySet()) {
			boolean found = known;
			if (!(found = CacheCleaner.matchesRegex(
					StringDecoder.decode(""),
					next))) {
				found = known;
			}
			known = found;
		}
		return known;
	}

	/**
	 * Same pattern as scanYodawnla, with another regex and label.
	 */
	private void scanGameloft() {
		boolean installed = false;
		for (final String next : this.appLabels.keySet()) {
			boolean found = installed;
			if (!(found = CacheCleaner.matchesRegex(
					StringDecoder.decode(""),
					next))) {
				found = installed;
			}
			installed = found;
		}
		if (installed) {
			return;
		}
		for (final String root : this.storageRoots) {
			final File file = new File(root + File.separator
					+ StringDecoder.decode(""));
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			if (this.isEmptyDir(file.getAbsolutePath())) {
				continue;
			}
			if (this.isExcluded(file.getAbsolutePath(), null)) {
				continue;
			}
			this.postPath(file.getAbsolutePath());
			this.addSimpleItem(
					file,
					this.context
							.getResources()
							.getString(R.string.gameloft_game_cache),
					this.context
							.getResources()
							.getString(R.string.gameloft_game_cache),
					sizeOf(file));
		}
	}

	/**
	 * containsKey checks one exact package, while auraInstalled and tuomiInstalled come from regex
	 * matches. The folder tied to tuomiInstalled is reported when neither of its two regexes
	 * matched. Two folders are reported when neither the exact package nor the auraInstalled regex
	 * is present; when only the exact package is present, a third folder is reported instead.
	 */
	private void scanAuraTuomi() {
		final boolean containsKey = this.appLabels
				.containsKey(StringDecoder.decode(""));
		boolean auraInstalled = false;
		boolean tuomiInstalled = false;
		for (final String next : this.appLabels.keySet()) {
			auraInstalled = CacheCleaner.matchesRegex(
					StringDecoder.decode(""),
					next) ? true : auraInstalled;
			tuomiInstalled = !CacheCleaner.matchesRegex(
					StringDecoder.decode(""),
					next)
					&& !CacheCleaner.matchesRegex(
							StringDecoder.decode(""),
							next) ? tuomiInstalled : true;
		}
		if (!tuomiInstalled) {
			for (final String root : this.storageRoots) {
				final StringBuilder sb = new StringBuilder();
				sb.append(root);
				sb.append(StringDecoder.decode(""));
				final File file = new File(sb.toString());
				if (!file.exists()) {
					continue;
				}
				if (!file.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file.getAbsolutePath());
				this.addSimpleItem(
						file,
						this.context
								.getResources()
								.getString(R.string.tuomi_game),
						this.context
								.getResources()
								.getString(R.string.tuomi_game),
						sizeOf(file));
			}
		}
		if (!containsKey && !auraInstalled) {
			for (final String root : this.storageRoots) {
				final StringBuilder sb2 = new StringBuilder();
				sb2.append(root);
				sb2.append(StringDecoder.decode(""));
				final String string = sb2.toString();
				final StringBuilder sb3 = new StringBuilder();
				sb3.append(root);
				sb3.append(StringDecoder.decode(""));
				final String string2 = sb3.toString();
				final File file2 = new File(string);
				if (file2.exists() && file2.isDirectory()
						&& !this.isEmptyDir(file2.getAbsolutePath())
						&& !this.isExcluded(file2.getAbsolutePath(), null)) {
					this.postPath(file2.getAbsolutePath());
					this.addSimpleItem(
							file2,
							this.context
									.getResources()
									.getString(R.string.aura_game_cache),
							this.context
									.getResources()
									.getString(R.string.aura_game_cache),
							sizeOf(file2));
				}
				final File file3 = new File(string2);
				if (file3.exists() && file3.isDirectory()
						&& !this.isEmptyDir(file3.getAbsolutePath())
						&& !this.isExcluded(file3.getAbsolutePath(), null)) {
					this.postPath(file3.getAbsolutePath());
					this.addSimpleItem(
							file3,
							this.context
									.getResources()
									.getString(R.string.aura_game_cache),
							this.context
									.getResources()
									.getString(R.string.aura_game_cache),
							sizeOf(file3));
				}
			}
		} else {
			if (!containsKey || auraInstalled) {
				return;
			}
			for (final String root : this.storageRoots) {
				final StringBuilder sb4 = new StringBuilder();
				sb4.append(root);
				sb4.append(StringDecoder.decode(""));
				final File file4 = new File(sb4.toString());
				if (!file4.exists()) {
					continue;
				}
				if (!file4.isDirectory()) {
					continue;
				}
				if (this.isEmptyDir(file4.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file4.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file4.getAbsolutePath());
				this.addSimpleItem(
						file4,
						this.context
								.getResources()
								.getString(R.string.aura_game_cache),
						this.context
								.getResources()
								.getString(R.string.aura_game_cache),
						sizeOf(file4));
			}
		}
	}

	/**
	 * n counts installed packages matching either of the first two regexes, and n2 those matching
	 * the third. With n at zero, one folder is reported, plus each child folder of a second folder
	 * whose prefixed name is not installed. With n2 at zero, the matching child folders of a third
	 * folder get a fixed residual label. Any exception ends the method silently.
	 */
	private void scanQqResidual() {
		try {
			int n = 0;
			int n2 = 0;
			for (final String next : this.appLabels.keySet()) {
				if (CacheCleaner.matchesRegex(
						StringDecoder.decode(""), next)
						|| CacheCleaner.matchesRegex(
								StringDecoder.decode(""),
								next)) {
					n++;
				}
				n2 = CacheCleaner.matchesRegex(
						StringDecoder.decode(""), next) ? n2 + 1 : n2;
			}
			if (n == 0) {
				for (final String root : this.storageRoots) {
					final File file = new File(root
							+ File.separator + StringDecoder.decode(""));
					if (file.exists() && file.isDirectory()
							&& !this.isEmptyDir(file.getAbsolutePath())
							&& !this.isExcluded(file.getAbsolutePath(), null)) {
						this.postPath(file.getAbsolutePath());
						this.addSimpleItem(
								file,
								this.context
								.getResources()
								.getString(R.string.qq_game_residual),
								this.context
								.getResources()
								.getString(R.string.qq_game_residual),
								sizeOf(file));
					}
					final File file2 = new File(root
							+ File.separator + StringDecoder.decode(""));
					if (file2.exists()) {
						if (file2.isDirectory() && file2.listFiles() != null) {
							for (final File file3 : file2.listFiles()) {
								if (file3 == null) {
									continue;
								}
								if (!file3.isDirectory()) {
									continue;
								}
								final StringBuilder sb = new StringBuilder();
								sb.append(StringDecoder.decode(""));
								sb.append(file3.getName());
								// The child's name with the fixed prefix must not be an installed
								// package.
								if (this.appLabels.keySet().contains(sb.toString())) {
									continue;
								}
								if (this.isEmptyDir(file3.getAbsolutePath())) {
									continue;
								}
								if (this.isExcluded(file3.getAbsolutePath(), null)) {
									continue;
								}
								this.postPath(file3.getAbsolutePath());
								this.addSimpleItem(
										file3,
										this.context
										.getResources()
										.getString(R.string.qq_game_residual),
										this.context
										.getResources()
										.getString(R.string.qq_game_residual),
										sizeOf(file3));
							}
						}
					}
				}
			}
			if (n2 == 0) {
				for (final String root : this.storageRoots) {
					final StringBuilder sb2 = new StringBuilder();
					sb2.append(root);
					sb2.append(StringDecoder.decode(""));
					final File file4 = new File(sb2.toString());
					if (!file4.exists()) {
						continue;
					}
					if (!file4.isDirectory()) {
						continue;
					}
					if (this.isEmptyDir(file4.getAbsolutePath())) {
						continue;
					}
					if (this.isExcluded(file4.getAbsolutePath(), null)) {
						continue;
					}
					final File[] listFiles = file4.listFiles();
					if (listFiles == null) {
						continue;
					}
					final int length = listFiles.length;
					if (length <= 0) {
						continue;
					}
					for (final File file5 : listFiles) {
						if (file5 == null) {
							continue;
						}
						if (!file5.exists()) {
							continue;
						}
						if (!file5.isDirectory()) {
							continue;
						}
						if (this.isEmptyDir(file5.getAbsolutePath())) {
							continue;
						}
						if (this.isExcluded(file5.getAbsolutePath(), null)) {
							continue;
						}
						if (!CacheCleaner.matchesRegex(
								StringDecoder.decode(""),
								file5.getName())) {
							continue;
						}
						this.postPath(file5.getAbsolutePath());
						this.addSimpleItem(
								file5,
								this.context
										.getResources()
										.getString(R.string.mobisystems_residual_files),
								this.context
										.getResources()
										.getString(R.string.mobisystems_residual_files),
								sizeOf(file5));
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Walks a root for the aggregate items. It stops on cancel, 30 s after scanRoots began, or
	 * deeper than six parts by countPathDepth. A folder with entries is only descended into,
	 * skipping two fixed names. Only a folder whose listing is null or empty can be recorded, and
	 * then only if no protectedNames entry is in its path (ignoring case), it is not excluded and
	 * its path lacks the fixed token. Files ending with one suffix go to filePaths, and those
	 * ending with two others go to otherPaths.
	 */
	protected final void scanRecursively(final File file) {
		if (this.cancelled) {
			return;
		}
		// Checked on entry and again before each child, so a long walk stops promptly after 30 s.
		if (System.currentTimeMillis() - this.scanStartTime > 30000L) {
			return;
		}
		if (file == null) {
			return;
		}
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			if (file.getPath().contains(
					StringDecoder.decode(""))) {
				return;
			}
			if (this.countPathDepth(file) == 0) {
				return;
			}
			// With the leading empty part counted, the limit of six allows five folder levels
			// below a root. Example: "/a/b/c/d/e" has depth 6 and is entered, while "/a/b/c/d/e/f"
			// has depth 7 and is not.
			if (this.countPathDepth(file) > 6) {
				return;
			}
			File[] listFiles = null;
			try {
				listFiles = file.listFiles();
			} catch (OutOfMemoryError outOfMemoryError) {
			}
			try {
				if (listFiles != null && listFiles.length != 0) {
					for (final File file2 : listFiles) {
						if (this.cancelled) {
							return;
						}
						if (System.currentTimeMillis() - this.scanStartTime > 30000L) {
							return;
						}
						try {
							if (file2 != null && file2.exists()
									&& !file2.getName().equals(StringDecoder.decode(""))
									&& !file2.getName().equals(StringDecoder.decode(""))) {
								this.scanRecursively(file2);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							return;
						}
					}
					// Non-empty folders end here, so they never reach emptyDirs.
					return;
				}
			} catch (OutOfMemoryError outOfMemoryError) {
				return;
			}
			// an empty folder is reported unless its path contains a keyword to keep
			final Iterator<String> iterator = StoragePaths.protectedNames.iterator();
			while (iterator.hasNext()) {
				if (file.getAbsolutePath().toLowerCase().contains(iterator.next().toLowerCase())) {
					return;
				}
			}
			if (this.isExcluded(file.getAbsolutePath(), null)) {
				return;
			}
			if (file.getAbsolutePath().toLowerCase().indexOf(StringDecoder.decode(""))
					!= -1) {
				return;
			}
			this.postPath(file.getAbsolutePath());
			this.emptyDirs.add(file.getAbsolutePath());
		} else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
			final String absolutePath = file.getAbsolutePath();
			final List list = new ArrayList();
			list.add(StringDecoder.decode(""));
			final Iterator iterator2 = list.iterator();
			while (iterator2.hasNext() && !absolutePath.contains((String) iterator2.next())) {
			}
			this.filePaths.add(file.getAbsolutePath());
		} else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))
				|| file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
			this.otherPaths.add(file.getAbsolutePath());
		}
	}

	/**
	 * Storage-thread scan of configured package folders, saved items, vendor leftovers and two
	 * game-cache folders. Each packageMap folder per root gets a fresh junkPaths and one
	 * category-4 item, even when nothing was collected. The vendor scans share one try block, so
	 * an exception in one skips the rest of them but not the final loop.
	 */
	protected final synchronized void scanAll() {
		for (final String next : this.packageMap.keySet()) {
			if (this.cancelled) {
				return;
			}
			for (final String root : this.storageRoots) {
				final StringBuilder sb = new StringBuilder();
				sb.append(root);
				sb.append(next);
				final String string = sb.toString();
				if (this.isExcluded(string, null)) {
					continue;
				}
				final File file = new File(string);
				if (!file.exists()) {
					continue;
				}
				this.junkPaths = new HashSet<String>();
				this.postPath(string);
				// leafOnly picks collectFileTree, which keeps only empty folders and
				// suffix-matched files; otherwise collectAllFiles takes everything.
				if (this.packageMap.get(next).leafOnly) {
					this.collectFileTree(file);
				} else {
					this.collectAllFiles(file);
				}
				this.addPackageItem(this.junkPaths, file, this.packageMap.get(next));
			}
		}
		try {
			this.scanCollectedItems();
		} catch (Exception ex) {
		}
		// Reported only while hasKnownGame finds no installed package matching its regex.
		if (!this.hasKnownGame()) {
			for (final String root : this.storageRoots) {
				final StringBuilder sb2 = new StringBuilder();
				sb2.append(root);
				sb2.append(File.separator);
				sb2.append(StringDecoder.decode(""));
				final String string2 = sb2.toString();
				final File file2 = new File(string2);
				if (!file2.exists()) {
					continue;
				}
				if (this.isEmptyDir(file2.getAbsolutePath())) {
					continue;
				}
				if (this.isExcluded(file2.getAbsolutePath(), null)) {
					continue;
				}
				this.postPath(file2.getAbsolutePath());
				this.addSimpleItem(
						file2,
						this.context
								.getResources()
								.getString(R.string.icloud_zone_cache),
						this.context
								.getResources()
								.getString(R.string.icloud_zone_cache),
						sizeOf(file2));
			}
		}
		try {
			this.scanDegooCache();
			this.scanGameResidues();
			this.scanPokercity();
			this.scanGameloft();
			this.scanYodawnla();
			this.scanPackageResidual(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					this.context
							.getResources()
							.getString(R.string.weplay_game_cache));
			this.scanAuraTuomi();
			this.scanCacheFolder(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					this.context
							.getResources()
							.getString(R.string.glu_gwallet_residual));
			this.scanCacheFolder(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					this.context
							.getResources()
							.getString(R.string.tuyoo_game_residual));
			this.scanQqResidual();
		} catch (Exception ex2) {
		}
		// Under each root, child folders of two fixed folders each become a "useless game cache"
		// item. A child must match the regex, not be an installed package, exist, not be excluded
		// and be non-empty.
		for (final String root : this.storageRoots) {
			final StringBuilder sb3 = new StringBuilder();
			sb3.append(root);
			sb3.append(File.separator);
			sb3.append(StringDecoder.decode(""));
			final File file3 = new File(sb3.toString());
			if (!file3.exists()) {
				continue;
			}
			final File[] listFiles = file3.listFiles();
			if (listFiles == null || listFiles.length == 0) {
				continue;
			}
			for (final File file4 : listFiles) {
				if (this.cancelled) {
					return;
				}
				if (file4 == null) {
					continue;
				}
				if (!file4.exists()) {
					continue;
				}
				final String name = file4.getName();
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				if (!CacheCleaner.matchesRegex(
						StringDecoder.decode(""),
						name)) {
					continue;
				}
				if (this.isKnownPackage(name)) {
					continue;
				}
				final File file5 = new File(sb3.toString() + File.separator
						+ name);
				if (!file5.exists()) {
					continue;
				}
				if (this.isExcluded(file5.getAbsolutePath(), null)) {
					continue;
				}
				if (this.isEmptyDir(file5.getAbsolutePath())) {
					continue;
				}
				this.junkPaths = new HashSet<String>();
				this.postPath(name);
				this.collectAllFiles(file5);
				this.addPackageItem(
						this.junkPaths,
						file5,
						new JunkPackageInfo(file5.getAbsolutePath(), this.context
								.getString(R.string.useless_game_cache)));
			}
			final StringBuilder sb4 = new StringBuilder();
			sb4.append(root);
			sb4.append(File.separator);
			sb4.append(StringDecoder.decode(""));
			final File file6 = new File(sb4.toString());
			if (!file6.exists()) {
				// A missing second folder moves on to the next root.
				continue;
			}
			final File[] listFiles2 = file6.listFiles();
			if (listFiles2 == null || listFiles2.length == 0) {
				continue;
			}
			for (final File file7 : listFiles2) {
				if (this.cancelled) {
					return;
				}
				if (file7 == null) {
					continue;
				}
				if (!file7.exists()) {
					continue;
				}
				final String name2 = file7.getName();
				if (TextUtils.isEmpty(name2)) {
					continue;
				}
				if (!CacheCleaner.matchesRegex(
						StringDecoder.decode(""),
						name2)) {
					continue;
				}
				if (this.isKnownPackage(name2)) {
					continue;
				}
				final File file8 = new File(sb4.toString() + File.separator
						+ name2);
				if (!file8.exists()) {
					continue;
				}
				if (this.isExcluded(file8.getAbsolutePath(), null)) {
					continue;
				}
				if (this.isEmptyDir(file8.getAbsolutePath())) {
					continue;
				}
				this.junkPaths = new HashSet<String>();
				this.postPath(name2);
				this.collectAllFiles(file8);
				this.addPackageItem(
						this.junkPaths,
						file8,
						new JunkPackageInfo(file8.getAbsolutePath(), this.context
								.getString(R.string.useless_game_cache)));
			}
		}
	}

	/**
	 * Handles each installed package that has residual rules. A rule whose path is excluded
	 * exactly under any root is skipped. A literal rule (match type 0) becomes a cache item
	 * wherever it exists, labelled with the app label and preselected when checkFlag is 1. Any
	 * other rule is expanded by scanRule unless the regex form of isExcluded rejects it.
	 */
	protected final void scanRules() {
		for (final String next : this.appLabels.keySet()) {
			if (this.cancelled) {
				break;
			}
			if (TextUtils.isEmpty(next)) {
				continue;
			}
			final String trim = next.trim();
			// Keys are trimmed before both lookups, as in scanUninstalledResidual.
			if (this.appLabels.get(trim) == null || !this.residualMap.containsKey(trim)) {
				continue;
			}
			for (final EntryRecord entry : this.residualMap.get(trim)) {
				boolean excluded = false;
				for (final String root : this.storageRoots) {
					if (this.isExcluded(root + entry.path, null)) {
						excluded = true;
						break;
					}
				}
				if (excluded) {
					continue;
				}
				if (entry.matchType == 0) {
					this.postPath(entry.path);
					for (final String root : this.storageRoots) {
						final File file = new File(root + entry.path);
						if (!file.exists()) {
							continue;
						}
						this.addCacheItem(
								file,
								PackageUtil.getAppLabel(this.context,
										entry.packageName), entry.packageName, entry.description,
								1 == entry.checkFlag);
					}
					continue;
				}
				for (final String root : this.storageRoots) {
					if (this.isExcluded(root + entry.path, this.residualMap.get(trim))) {
						excluded = true;
						break;
					}
				}
				if (excluded) {
					continue;
				}
				try {
					this.scanRule(entry);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Needs emptyDirs, filePaths and otherPaths to exist already, as ResidualScanTask ensures,
	 * because it clears them first. The external storage directory joins storageRoots in a set, so
	 * a root listed twice is walked once. A root with entries is walked by scanRecursively, while
	 * an empty or unreadable one counts as an empty folder itself. The three sets then become at
	 * most three aggregate items.
	 */
	protected final void scanRoots() {
		this.scanStartTime = System.currentTimeMillis();
		this.emptyDirs.clear();
		this.filePaths.clear();
		this.otherPaths.clear();
		final HashSet<String> set = new HashSet<String>();
		set.add(Environment.getExternalStorageDirectory().getPath());
		if (this.storageRoots != null) {
			for (final String s : this.storageRoots) {
				set.add(s);
			}
		}
		final Iterator<String> iterator2 = set.iterator();
		while (iterator2.hasNext()) {
			final String next = iterator2.next();
			if (this.cancelled) {
				return;
			}
			if (TextUtils.isEmpty(next)) {
				continue;
			}
			if (this.isExcluded(next, null)) {
				continue;
			}
			// Roots whose lowercase path contains the fixed token are skipped.
			if (next.toLowerCase().indexOf(StringDecoder
					.decode("")) != -1) {
				continue;
			}
			final File file = new File(next);
			if (!file.exists()) {
				continue;
			}
			if (!file.isDirectory()) {
				continue;
			}
			if (file.getPath().contains(StringDecoder.decode(""))) {
				continue;
			}
			try {
				if (file.listFiles() != null && file.listFiles().length != 0) {
					this.scanRecursively(file);
				} else {
					this.postPath(next);
					this.emptyDirs.add(next);
				}
			} catch (OutOfMemoryError outOfMemoryError) {
			}
		}
		if (this.emptyDirs.size() > 0) {
			this.addEmptyFolders(this.emptyDirs);
		}
		if (this.filePaths.size() > 0) {
			this.addLogFiles(this.filePaths);
		}
		if (this.otherPaths.size() > 0) {
			this.addTempFiles(this.otherPaths);
		}
	}

	/**
	 * Expands a placeholder rule. The path before the fixed token is listed under each root. A
	 * listed entry qualifies when the regex made from the rule's parts, up to the first
	 * placeholder part, finds a match in its root-relative path. The candidate replaces every
	 * placeholder part with the entry's name; if it exists, it is posted as a cache item tagged
	 * with rulePath and fromRule. Rules without the token are ignored.
	 */
	protected final void scanRule(final EntryRecord entryRecord) {
		if (this.cancelled) {
			return;
		}
		if (entryRecord.path.indexOf(StringDecoder.decode("")) == -1) {
			return;
		}
		String substring = entryRecord.path.substring(0, entryRecord.path.indexOf(StringDecoder.decode("")));
		final String[] split = entryRecord.path.split(StringDecoder.decode(""));
		if (split == null) {
			return;
		}
		for (final String s : this.storageRoots) {
			if (this.cancelled) {
				return;
			}
			final StringBuilder sb = new StringBuilder();
			sb.append(s);
			sb.append(substring);
			final String string = sb.toString();
			final File file = new File(string);
			if (!file.exists()) {
				continue;
			}
			final File[] listFiles = file.listFiles();
			if (listFiles == null || listFiles.length == 0) {
				continue;
			}
			for (final File file2 : listFiles) {
				if (this.cancelled) {
					return;
				}
				if (file2 == null || !file2.exists()) {
					continue;
				}
				final String s2 = this.cacheHelper.stripPrefix(this.storageRoots, file2.getAbsolutePath());
				final StringBuilder sb2 = new StringBuilder();
				for (int j = 0; j < split.length; ++j) {
					if (this.cancelled) {
						return;
					}
					if (!TextUtils.isEmpty(split[j])) {
						final StringBuilder sb3 = new StringBuilder();
						sb3.append(StringDecoder.decode(""));
						sb3.append(split[j]);
						sb2.append(sb3.toString());
					}
					if (split[j].startsWith(StringDecoder.decode(""))) {
						break;
					}
				}
				if (!Pattern.compile(sb2.toString().replace(StringDecoder.decode(""), "")).matcher(s2)
						.find()) {
					continue;
				}
				final StringBuilder sb4 = new StringBuilder();
				final String[] array = new String[split.length];
				for (int k = 0; k < split.length; ++k) {
					if (this.cancelled) {
						return;
					}
					if (!TextUtils.isEmpty(split[k]) && split[k]
							.startsWith(StringDecoder.decode(""))) {
						array[k] = file2.getName();
					} else {
						array[k] = split[k];
					}
				}
				for (final String s3 : array) {
					if (!TextUtils.isEmpty(s3)) {
						final StringBuilder sb5 = new StringBuilder();
						sb5.append(StringDecoder.decode(""));
						sb5.append(s3);
						sb4.append(sb5.toString());
					}
				}
				final File file3 = new File(s + sb4.toString());
				if (!file3.exists()) {
					continue;
				}
				// The label falls back to the app label, then to a fixed string; checkFlag 1
				// preselects the item.
				String label = entryRecord.name;
				Integer n;
				if (1 == entryRecord.checkFlag) {
					n = 1;
				} else {
					n = null;
				}
				if (TextUtils.isEmpty(entryRecord.name)) {
					label = PackageUtil.getAppLabel(this.context, entryRecord.packageName);
					if (TextUtils.isEmpty(label)) {
						label = StringDecoder.decode("");
					}
				}
				final JunkItem junkItem = new JunkItem(2, null, 0L, entryRecord.packageName,
						n != null ? 2 : 1, n != null, entryRecord.description,
						PackageUtil.replaceControlChars(label).replaceAll(
								"", "")
								+ this.context.getString(R.string.junk_suffix), file3
						.getAbsolutePath(), null);
				junkItem.category = 0;
				junkItem.rulePath = entryRecord.path;
				junkItem.fromRule = true;
				final long size = sizeOf(file3);
				junkItem.size = size;
				// Same posting rule as addCacheItem: a folder needs at least one entry and a file
				// a size above zero.
				if (file3.isDirectory()) {
					try {
						final File[] listFiles2 = file3.listFiles();
						if (listFiles2 != null && listFiles2.length > 0) {
							this.postItem(junkItem);
						}
					} catch (OutOfMemoryError outOfMemoryError) {
					}
				} else if (size > 0L) {
					this.postItem(junkItem);
				}
			}
		}
	}

	/**
	 * Same expansion as scanRule, used for uninstalled packages. Each existing candidate becomes a
	 * residual item with the given package name and label, measured by sizeOf, without an
	 * emptiness check. An OutOfMemoryError while listing skips that root.
	 */
	protected final void scanRuleInto(final EntryRecord entryRecord, final String packageName, final String label) {
		if (this.cancelled) {
			return;
		}
		if (entryRecord.path.indexOf(StringDecoder.decode("")) == -1) {
			return;
		}
		String substring = entryRecord.path.substring(0, entryRecord.path.indexOf(StringDecoder.decode("")));
		final String[] split = entryRecord.path.split(StringDecoder.decode(""));
		if (split == null) {
			return;
		}
		for (final String s3 : this.storageRoots) {
			if (this.cancelled) {
				return;
			}
			final StringBuilder sb = new StringBuilder();
			sb.append(s3);
			sb.append(substring);
			final String string = sb.toString();
			final File file = new File(string);
			if (!file.exists()) {
				continue;
			}
			try {
				final File[] listFiles = file.listFiles();
				if (listFiles == null || listFiles.length == 0) {
					continue;
				}
				for (final File file2 : listFiles) {
					if (this.cancelled) {
						return;
					}
					if (file2 == null || !file2.exists()) {
						continue;
					}
					final String s4 = this.cacheHelper.stripPrefix(this.storageRoots, file2.getAbsolutePath());
					final StringBuilder sb2 = new StringBuilder();
					for (int j = 0; j < split.length; ++j) {
						if (this.cancelled) {
							return;
						}
						if (!TextUtils.isEmpty(split[j])) {
							final StringBuilder sb3 = new StringBuilder();
							sb3.append(StringDecoder.decode(""));
							sb3.append(split[j]);
							sb2.append(sb3.toString());
						}
						if (split[j].startsWith(StringDecoder.decode(""))) {
							break;
						}
					}
					if (!Pattern.compile(sb2.toString().replace(StringDecoder.decode(""), "")).matcher(s4).find()) {
						continue;
					}
					final StringBuilder sb4 = new StringBuilder();
					final String[] array = new String[split.length];
					for (int k = 0; k < split.length; ++k) {
						if (this.cancelled) {
							return;
						}
						if (!TextUtils.isEmpty(split[k]) && split[k]
								.startsWith(StringDecoder.decode(""))) {
							array[k] = file2.getName();
						} else {
							array[k] = split[k];
						}
					}
					for (final String s5 : array) {
						if (!TextUtils.isEmpty(s5)) {
							final StringBuilder sb5 = new StringBuilder();
							sb5.append(StringDecoder.decode(""));
							sb5.append(s5);
							sb4.append(sb5.toString());
						}
					}
					final File file3 = new File(s3 + sb4.toString());
					if (!file3.exists()) {
						continue;
					}
					this.addSimpleItem(file3, packageName, label, sizeOf(file3));
				}
			} catch (OutOfMemoryError outOfMemoryError) {
			}
		}
	}

	/**
	 * Starts each worker unless JunkCActivity marks its stage as already scanned. The threads are
	 * built once in the constructor, and a Java thread can be started only once, so a later scan
	 * needs a new JunkScanTask; constructing one also silences this task.
	 */
	public final void start() {
		this.cancelled = false;
		this.sizeDone = false;
		if (!JunkCActivity.memoryScanned) {
			this.sizeThread.start();
		}
		if (!JunkCActivity.adCacheScanned) {
			this.storageThread.start();
		}
		if (!JunkCActivity.obsoleteScanned) {
			this.residualThread.start();
		}
		if (!JunkCActivity.cacheScanned) {
			this.ruleThread.start();
		}
	}

	/**
	 * Ends the scan from the caller's side. Workers are not interrupted; they return at their next
	 * cancelled check. All four stage events, the completion event and ClearEvent(2) are posted at
	 * once so listeners close their progress state. Unlike the threads' own notifications, these
	 * posts are not limited to the newest instance.
	 */
	public final void cancel() {
		this.cancelled = true;
		this.scanFinished = true;
		EventBus.getDefault().post(new ProgressEvent(5));
		EventBus.getDefault().post(new ProgressEvent(3));
		EventBus.getDefault().post(new ProgressEvent(4));
		EventBus.getDefault().post(new ProgressEvent(2));
		EventBus.getDefault().post(new ScanCompleteEvent());
		EventBus.getDefault().post(new ClearEvent(2));
	}

	/**
	 * Residual thread: removed-app leftovers, then the fixed-folder cache scan, then the empty,
	 * log and temp walk, and last the stage-3 event. A JSONException from the stored removed-app
	 * list ends only the first step.
	 */
	private final class ResidualScanTask implements Runnable {
		@Override
		public final void run() {
			try {
				scanUninstalledResidual(JunkScanTask.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			scanTencentCache();
			try {
				// Fresh sets are needed because they start out null and scanRoots clears them
				// before use.
				JunkScanTask.this.emptyDirs = new HashSet<>();
				JunkScanTask.this.filePaths = new HashSet<>();
				JunkScanTask.this.otherPaths = new HashSet<>();
				scanRoots();
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyResidualStage(JunkScanTask.this);
		}
	}

	/**
	 * Rule thread: installed-app residual rules, then the stage-2 event.
	 */
	private final class ScanRulesTask implements Runnable {
		@Override
		public final void run() {
			scanRules();
			notifyRuleStage();
		}
	}

	/**
	 * Size thread: it prepares the process list shared with the observers and issues the size
	 * queries. It then polls every 50 ms and posts the size summary and the stage-5 event once.
	 */
	private final class SizeWaitTask implements Runnable {
		@Override
		public final void run() {
			// Created before startScan so that each observer receives this same list; the
			// synchronized wrapper guards concurrent access to it.
			JunkScanTask.this.runningProcesses = Collections.synchronizedList(new ArrayList<>());
			startScan(JunkScanTask.this);
			// wait until every package size has been reported, the query failed, or 30 s passed
			while (JunkScanTask.this.processedCount < JunkScanTask.this.appLabels.size()
					&& !JunkScanTask.this.scanFinished
					&& System.currentTimeMillis() - JunkScanTask.this.sizeStartTime <= 30000L) {
				try {
					Thread.sleep(50L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// sizeDone makes this block run once per start, and setting scanFinished marks the
			// phase as over for any later check.
			if (!JunkScanTask.this.sizeDone) {
				JunkScanTask.this.sizeDone = true;
				JunkScanTask.this.scanFinished = true;
				postSizeReport(JunkScanTask.this, JunkScanTask.this.totalCacheSize);
				// Only the newest, uncancelled instance posts stage 5; the summary item above
				// passes through postItem's own guard.
				if (JunkScanTask.this.instanceId == JunkScanTask.instanceCounter && !JunkScanTask.this.cancelled) {
					EventBus.getDefault().post(new ProgressEvent(5));
				}
			}
		}
	}
}
