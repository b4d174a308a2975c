/*
 * Singleton EventBus subscriber that starts junk scans and deletes the files behind junk entries.
 * startScan waits for the service to report ready and loaded, then builds one JunkScanTask from
 * the service's loaded maps. StopScanEvent cancels that task, or, when none exists, posts progress
 * and completion events directly. DeleteJunkEvent and ItemsCheckEvent send each path to
 * deletePath, which may first run a shell command and then walks and deletes the tree with
 * File.delete. PathDeletedEvent is posted every notifyInterval deletions, counted through the
 * shared deletedCount. The constructor registers on the bus and posts CacheExpiredEvent when no
 * clean time is stored or it is older than three days.
 */
package com.belrivan.cleaner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.util.CacheCleaner;
import com.pelraren.goingg.wiss.swee.common.util.DataLoader;
import com.pelraren.goingg.wiss.swee.common.util.PackageHelper;
import com.pelraren.goingg.wiss.swee.common.util.ShellUtil;
import com.pelraren.goingg.wiss.swee.common.util.StorageRecords;
import com.pelraren.goingg.wiss.swee.inside.junk.bean.JunkItemNode;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.CacheExpiredEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.CleanDoneEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.DeleteJunkEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ClearScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ClipboardScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ItemsCheckEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroupEntry;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkPathList;
import com.pelraren.goingg.wiss.swee.inside.junk.model.PathDeletedEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanRequestReplyEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanRequestEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.StartScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.StopScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public final class JunkScanner {

    /**
     * After the first call this returns the existing scanner and ignores the argument; unregister
     * resets it to null.
     */
    public static JunkScanner getInstance(RuLocalService service) {
        if (instance != null) {
            return instance;
        } else {
            instance = new JunkScanner(service);
            return instance;
        }
    }

    private static final String TAG = JunkScanner.class.getSimpleName();
    private static JunkScanner instance = null;

    private RuLocalService service;
    /**
     * Storage directories from PackageHelper, read once at construction and passed to every scan
     * task.
     */
    List paths;
    public static boolean enabled = false;
    JunkItemNode rootNode = new JunkItemNode();
    boolean deepClean = false;
    /**
     * Volatile, so a StopScanEvent handled on another thread ends the wait loop in startScan.
     */
    private volatile boolean cancelled = false;
    /**
     * Shared by deletePath, deleteTree and deleteFile and reset to zero for each DeleteJunkEvent.
     * Its value drives the notification throttling.
     */
    private int deletedCount = 0;
    private int notifyInterval = 10;
    PackageHelper packageHelper = null;
    JunkScanTask scanTask = null;

    private JunkScanner(RuLocalService service) {
        this.service = service;
        packageHelper = new PackageHelper(this.service);
        paths = packageHelper.getStorageDirs();

        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AApplication appContext = (AApplication) this.service.getApplication();
        if (appContext.getPrefs().contains(StringDecoder.decode(""))) {
            // The stored value is a millisecond timestamp kept as a string, and a non-numeric
            // value makes parseLong throw out of the constructor. 259200000 ms is 3 * 24 * 60 * 60
            // * 1000, which is three days.
            long lastCacheCleanTime = Long.parseLong(appContext.getPrefs().getString(StringDecoder.decode(""), StringDecoder.decode("")));
            if (System.currentTimeMillis() - lastCacheCleanTime > 259200000L) {
                EventBus.getDefault().post(new CacheExpiredEvent());
            }
        } else {
            EventBus.getDefault().post(new CacheExpiredEvent());
        }
    }


    /**
     * Clears the singleton before leaving the bus, so a later getInstance registers a new
     * subscriber.
     */
    public void unregister() {
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Synchronized, so concurrent StartScanEvents build at most one task. While a task exists
     * (until StopScanEvent or ClearScanEvent nulls it), a call only resets cancelled.
     */
    private synchronized void startScan() {

        cancelled = false;
        if (scanTask == null) {

            HashSet<String> selectedPaths = null;
            AApplication appContext = (AApplication) service.getApplicationContext();
            // Uses an empty selection when the service has no application context.
            if (appContext == null) {
                selectedPaths = new HashSet<String>();
            } else {
                selectedPaths = appContext.getSelectedItems();
            }

            // Polls every 20 ms until the service is ready and its data is loaded. It returns
            // without a task if a stop arrives meanwhile.
            while (!service.isReady() || !service.isDataLoaded()) {

                if (cancelled) return;
                SystemClock.sleep(20L);
            }

            // The loaded maps are read and the task is started while holding the DataLoader lock,
            // so no other holder of that lock runs in between.
            synchronized (DataLoader.getInstance().getDataLock()) {

                scanTask = new JunkScanTask(service,
                        paths,
                        service.getDataLoader().getPackageInfoMap(),
                        selectedPaths,
                        service.getPackages(),
                        service.getLabels(),
                        service.getDataLoader().getEntryMap(),
                        service.getDataLoader().getGroupMap()
                );
                scanTask.start();
            }
        }
    }

    /**
     * Tries a shell command on the path first, but only on API 14 or later, with deep clean off,
     * the static enabled flag set and the path existing. Whatever still exists afterwards is
     * removed by deleteTree. Any Throwable from the shell step is printed, and the File-based
     * fallback still runs.
     */
    private void deletePath(File file, boolean notify) {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                if (!deepClean && enabled) {

                    String path = file.getAbsolutePath();
                    if (!TextUtils.isEmpty(path) && !path.trim().equals(StringDecoder.decode("")) && new File(path).exists()) {

                        // single-quote the path so the shell takes it literally
                        String quotedPath = "'" + path.replace("'", "'\\''") + "'";

                        // For example, /a/it's becomes '/a/it'\''s', so a path with spaces or
                        // quotes reaches the command as one argument.
                        ShellUtil.execute(StringDecoder.decode("") + quotedPath);

                        deletedCount ++;
                        // Notifies on the first deletion and then on every tenth: with
                        // notifyInterval 10 that is counts 1, 10, 20 and so on.
                        if (notify && (deletedCount % notifyInterval == 0 || deletedCount <= 1)) {

                            SystemClock.sleep(20L);
                            notifyPath(path);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (file.exists()) {
            deleteTree(file, notify);
        }
    }

    /**
     * Synchronized, so events from concurrent delete handlers are posted one at a time.
     */
    private synchronized void notifyPath(String path) {

        PathDeletedEvent event = new PathDeletedEvent();

        event.setPath(path);
        EventBus.getDefault().post(event);
    }

    /**
     * Breadth-first walk: files are deleted as they are found, while directories are queued and
     * recorded in the order they were discovered. File.delete removes only empty directories,
     * which is why the recorded list is removed in reverse and the root last. If listFiles returns
     * null (for a plain file or an unreadable directory), the argument goes to deleteFile. An
     * OutOfMemoryError while listing one folder skips that folder, and one outside that inner try
     * ends the walk silently.
     */
    private void deleteTree(File file, boolean notify) {

        LinkedList<File> folderStack = new LinkedList<File>();
        try {
            File[] files = file.listFiles();
            if (files != null) {

                for(int i = 0; i < files.length; i ++) {
                    if(files[i].isDirectory()) {
                        // Directories are queued rather than recursed into, so a deep tree does
                        // not grow the call stack.
                        folderStack.add(files[i]);
                    } else {
                        deleteFile(files[i], notify);
                    }
                }

                List<File> folders = new LinkedList<File>();

                while(!folderStack.isEmpty()) {
                    File folder = folderStack.removeFirst();

                    if(folder.isDirectory()){

                        folders.add(folder);

                        try {
                            File[] subFiles = folder.listFiles();
                            if (subFiles != null) {
                                for(int j = 0; j < subFiles.length; j ++) {
                                    if(subFiles[j].isDirectory()) {
                                        folderStack.add(subFiles[j]);
                                    } else {
                                        deleteFile(subFiles[j],notify);
                                    }
                                }
                            }
                        } catch (OutOfMemoryError e) { }
                    } else {
                        deleteFile(folder, notify);
                    }
                }

                // delete the collected folders deepest first
                for(int k = folders.size(); k > 0; k --) {
                    deletedCount ++;

                    folders.get(k - 1).delete();
                    // The count rises whether or not the delete succeeds, because the result of
                    // delete is not checked.
                    if(notify && deletedCount % notifyInterval == 0) {
                        SystemClock.sleep(20L);
                        notifyPath(folders.get(k - 1).getPath());
                    }
                }

                folderStack.clear();
                folders.clear();
                // The root is empty by now only if every child delete succeeded.
                file.delete();

            } else {
                deleteFile(file, notify);
            }
        } catch (OutOfMemoryError e) { }
    }

    /**
     * Counts every attempt, but notifies only after a successful delete whose count is a multiple
     * of notifyInterval. In deep clean mode, a file is recorded through StorageRecords before it
     * is deleted when it is larger than 500 KiB (512000 bytes), its path lacks the decoded marker
     * and StorageRecords reports it as tracked.
     */
    private void deleteFile(File file, boolean notify) {

        deletedCount ++;
        if (deepClean && file.length() > 500 * 1024L && !file.getPath().contains(StringDecoder.decode("")) && StorageRecords.isTracked(file.getPath())) {
            StorageRecords.record(service, file.getPath());
        }

        if (file.delete()) {
            if (notify && deletedCount % notifyInterval == 0) {

                SystemClock.sleep(20L);
                notifyPath(file.getPath());
            }
        }
    }

    /**
     * Answers at once and starts nothing.
     */
    @Subscribe
    public final void onEventAsync(ScanRequestEvent event) {

        EventBus.getDefault().post(new ScanRequestReplyEvent());
    }

    /**
     * Sets cancelled first, so a startScan still waiting for the service gives up. With no task,
     * it posts ProgressEvents 5, 3, 4 and 2, a ScanCompleteEvent and ClearEvent(2), so listeners
     * get the completion events even though no scan ran. The field is nulled in both cases so the
     * next StartScanEvent can build a task.
     */
    @Subscribe
    public final void onEventAsync(StopScanEvent event) {

        cancelled = true;
        if (scanTask != null) {
            scanTask.cancel();
        } else {

            EventBus.getDefault().post(new ProgressEvent(5));
            EventBus.getDefault().post(new ProgressEvent(3));
            EventBus.getDefault().post(new ProgressEvent(4));
            EventBus.getDefault().post(new ProgressEvent(2));
            EventBus.getDefault().post(new ScanCompleteEvent());

            EventBus.getDefault().post(new ClearEvent(2));
        }

        scanTask = null;
    }

    @Subscribe
    public final void onEventAsync(DeleteJunkEvent event) {

        // The deep clean setting is read again from preferences on each request.
        deepClean = ((AApplication) service.getApplication()).getPrefs().getBoolean(StringDecoder.decode(""), false);

        // Only mode 1 posts each path before deleting it and sends CleanDoneEvent at the end.
        int mode = event.getType();
        deletedCount = 0;

        BaseJunk junk = event.getJunk();
        // Branches are tried in order and only the first match runs. Type 4 clears the clipboard
        // when flagged and hands on the process list. Category 1 on API 22 or lower starts the
        // cache clean thread. A JunkGroup deletes each entry, and type 5 deletes a path list.
        // Categories 2, 4, 41, 5, 7 and 6 delete their own path arrays, and otherwise the single
        // path is deleted.
        if(((JunkItem)junk.getData()).type == 4) {
            if (((JunkItem)junk.getData()).isClipboard)
                ((ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
            EventBus.getDefault().post(new ProcessListHolder(((JunkItem)junk.getData()).processList, 0));
        } else if (((JunkItem)junk.getData()).category == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CacheCleaner.startCleanThread(service);
            if(mode == 1) {
                notifyPath(((JunkItem)junk.getData()).path);
            }
        } else if(junk instanceof JunkGroup) {

            for(JunkGroupEntry child : ((JunkGroup)junk).getEntries()) {

                // The empty statement skips null entries. Entries with several paths are deleted
                // without notification in every mode.
                if(child == null);

                else if (child.hasMultiplePaths) {

                    for(String p : child.paths) {
                        deletePath(new File(p), false);
                    }
                }
                else if (child.path != null) {

                    if(mode == 1) {
                        deletePath(new File(child.path), true);
                    } else {
                        deletePath(new File(child.path), false);
                    }
                }
            }
        }

        else if(((JunkItem)junk.getData()).type == 5) {

            for (String path : ((JunkPathList)junk).getPaths()) {

                // Empty paths are skipped.
                if("".equals(path));
                else if(mode == 1) {

                    // In mode 1 each top-level path is announced before deletion, and its contents
                    // are then announced at the throttled rate.
                    notifyPath(path);
                    deletePath(new File(path), true);
                } else {
                    deletePath(new File(path), false);
                }
            }
        }

        else if (((JunkItem)junk.getData()).category == 2 && ((JunkItem)junk.getData()).folderPaths != null) {

            for(String path : ((JunkItem)junk.getData()).folderPaths) {

                if(mode == 1) {

                    notifyPath(path);
                    deletePath(new File(path), true);
                } else {
                    deletePath(new File(path), false);
                }
            }
        }
        else if (((JunkItem)junk.getData()).category == 4 && ((JunkItem)junk.getData()).filePaths != null) {

            for(String path : ((JunkItem)junk.getData()).filePaths) {

                if(mode == 1) {
                    notifyPath(path);
                    deletePath(new File(path), true);
                } else {
                    deletePath(new File(path), false);
                }
            }
        }
        else if (((JunkItem)junk.getData()).category == 41 && ((JunkItem)junk.getData()).filePaths != null) {

            for(String path : ((JunkItem)junk.getData()).filePaths) {
                if(mode == 1) {

                    notifyPath(path);
                    deletePath(new File(path), true);
                } else {

                    deletePath(new File(path), false);
                }
            }
        }
        else if(((JunkItem)junk.getData()).category == 5 && ((JunkItem)junk.getData()).logFiles != null) {

            for(String path : ((JunkItem)junk.getData()).logFiles) {
                if(mode == 1) {

                    notifyPath(path);
                    deletePath(new File(path), true);
                } else {
                    deletePath(new File(path), false);
                }
            }
        } else if(((JunkItem)junk.getData()).category == 7 && ((JunkItem)junk.getData()).systemCacheFiles != null) {

            for(String path : ((JunkItem)junk.getData()).systemCacheFiles) {
                if(mode == 1) {

                    notifyPath(path);
                    deletePath(new File(path), true);
                } else {
                    deletePath(new File(path), false);
                }
            }
        } else if(((JunkItem)junk.getData()).category == 6 && ((JunkItem)junk.getData()).tempFiles != null) {
            for (String path : ((JunkItem)junk.getData()).tempFiles) {

                if(mode == 1) {

                    notifyPath(path);
                    deletePath(new File(path), true);
                } else {

                    deletePath(new File(path), false);
                }
            }
        } else if (junk != null && junk.getData() != null && ((JunkItem)junk.getData()).path != null) {

            if(mode == 1) {
                notifyPath(((JunkItem)junk.getData()).path);
            }
            // This last branch always passes notify true, while the other branches do so only in
            // mode 1.
            deletePath(new File(((JunkItem)junk.getData()).path), true);
        }
        // Type 4 is left out because that branch only hands off a process list and deletes
        // nothing.
        if(mode == 1 && ((JunkItem)junk.getData()).type != 4) {
            EventBus.getDefault().post(new CleanDoneEvent());
        }
    }

    /**
     * Deletes every entry of the group without notification. It reads deep clean again but keeps
     * deletedCount from the previous request.
     */
    @Subscribe
    public final void onEventAsync(ItemsCheckEvent event) {

        JunkGroup group = event.getGroup();
        deepClean = ((AApplication) service.getApplication()).getPrefs().getBoolean(StringDecoder.decode(""), false);

        for (JunkGroupEntry child : group.getEntries()) {

            if(child == null);
            else if (child.hasMultiplePaths) {

                for (String p : child.paths) {
                    deletePath(new File(p), false);
                }
            } else if (child.path != null){
                deletePath(new File(child.path),false);
            }
        }
    }

    @Subscribe
    public final void onEventAsync(ClearScanEvent event) {
        // Dropping the reference lets the next StartScanEvent build a new task.
        scanTask = null;
    }

    @Subscribe
    public final void onEventAsync(StartScanEvent event) {
        startScan();
    }

    @Subscribe
    public final void onEventAsync(ClipboardScanEvent event) {
        // Only reports progress step 1; no scanning happens here.
        EventBus.getDefault().post(new ProgressEvent(1));
    }
}
