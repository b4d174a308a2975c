/*
 * Runs a junk scan screen and passes its results on to the cleaning flow. onCreate builds five
 * empty junk groups and registers for EventBus events and a package broadcast. It then either
 * finishes at once after a recent full clean or calls startScan. startScan runs a thread that
 * restarts the local service and re-posts requests every 200 ms until the scan request is answered
 * and the module reports ready, and only then posts StartScanEvent; a 15 second timer forces
 * StopScanEvent. The subscribers turn scan events into numbered messages for JunkScanHandler, and
 * showResult swaps in the result fragment, reorders the cache group and stores the groups in the
 * application.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.JunkFoundEvent;
import com.belrivan.cleaner.NowScanningEvent;
import com.belrivan.cleaner.ProgressEvent;
import com.belrivan.cleaner.ScanItemEvent;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.common.util.PackageHelper;
import com.pelraren.goingg.wiss.swee.common.util.StoragePaths;
import com.pelraren.goingg.wiss.swee.common.view.JunkCircleCleanView;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ClearScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ClipboardScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroupEntry;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroupHeader;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ModuleReadyEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ReadyCheckEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanRequestReplyEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanRequestEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.SelectedSizeEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.StartScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.StopScanEvent;
import com.pelraren.goingg.wiss.swee.main.AApplication;
import com.pelraren.goingg.wiss.swee.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkCActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = JunkCActivity.class.getSimpleName();
    /**
     * Static so that the static postCleanFinish can read it; onCreate sets it from the
     * EXTRA_FROM_OUTSIDE intent extra, and it travels through CleanFinishEvent back into the next
     * activity's intent.
     */
    private static boolean launchedFromOutside;
    public static List<String> selectedPaths = new ArrayList<>();
    public static List<String> ignoredPaths = new ArrayList<>();
    public static List<String> excludedPaths = new ArrayList<>();

    /**
     * Per-category completion flags, shared by every instance because they are static. startScan
     * presets them from a saved selection, and each ProgressEvent type sets its own flag to true.
     * Message 6 goes out when the fifth flag turns true.
     */
    public static boolean clipboardScanned;
    public static boolean cacheScanned;
    public static boolean obsoleteScanned;
    public static boolean adCacheScanned;
    public static boolean memoryScanned;

    private static final int mainColor = Color.parseColor(AApplication.getAppContext().getString(R.string.main_color));
    private static final int scanBgColor = AApplication.getAppContext().getResources().getColor(R.color.scan_bg);

    private JunkScanHandler handler;
    private AApplication app;
    private JunkCleanReceiver cleanReceiver;
    /**
     * Written on the main thread in onDestroy and read by the polling thread in startScan;
     * volatile makes the write visible there, so the loop exits at its next check.
     */
    private volatile boolean stopped;
    private JCScanFragment scanFragment;
    private JCResultFragment resultFragment;
    private int sourceCode, sourceKind, sourceLevel;
    private LocationInfoBean locationInfo;
    private JunkCircleCleanView circleCleanView;
    private ViewGroup adBannerContainer;
    private View clearButton;

    ArrayList<BaseJunk> junkGroups = new ArrayList<>();
    LinearLayout resultBox;
    private RelativeLayout sizeLayout;
    private LinearLayout titleLayout, scanResultLayout, bottomLayout;
    private TextView junkSizeText, unitText, selectedSizeText, selectedUnitText;
    public boolean isActive = false;
    public long junkBytes;
    private String entryAction;
    /**
     * hasResults is set by every JunkFoundEvent, even while paused; hasEvent is set by each
     * accepted ScanItemEvent.
     */
    private Boolean hasResults, hasEvent = false;
    private boolean scanInProgress, useCachedResult;
    /**
     * The first two are set on the main thread by the reply and ready subscribers and read by the
     * polling thread. paused makes the NowScanningEvent and JunkFoundEvent handlers drop their
     * events.
     */
    private volatile boolean scanRequestReplied, moduleReady, paused;
    /**
     * Holds the items list of the most recent category 2 JunkFoundEvent and is replaced on each
     * such event.
     */
    private List extraItems;
    private PackageHelper pathProvider;


    //定义广播接收器
    private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Turns a running process into a process-flagged entry that carries its process name, app
     * label and memory size in bytes; it reads no activity state, which is why it can be static.
     */
    public static JunkGroupEntry buildJunkFromProcess(RunningProcessBean runningProcessInfo) {
        JunkGroupEntry entry = new JunkGroupEntry();
        entry.isProcess = true;
        entry.processName = runningProcessInfo.processName;
        entry.appName = runningProcessInfo.getAppLabel();
        entry.memorySize = runningProcessInfo.getMemoryBytes();
        return entry;
    }

    /**
     * Returns the trimmed clipboard text. It returns an empty string when the service is missing,
     * the clipboard holds no text, or any exception occurs. Below API 11 it uses the legacy
     * android.text manager; from API 11 on it uses android.content.ClipboardManager.
     */
    private String readClipboardText(String watermark, float similarity) {
        String data = "";
        try {
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    data = String.valueOf(clipboard.getText());
                    if (data == null)
                        data = "";
                }
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    data = String.valueOf(clipboard.getText());
                    if (data == null)
                        data = "";
                }
            }
        } catch (Exception e) {
        }

        // Trimming turns whitespace-only clipboard content into an empty string, which the
        // ProgressEvent type 1 case treats as nothing to report.
        return data.trim();
    }


    /**
     * Rebuilds junkGroups in a fixed order: cache at index 0, then obsolete APKs, residual files,
     * ad cache and memory boost, each with header size 0. showResult depends on the cache group
     * being at index 0. It also clears JunkScanState.fullScan.
     */
    private void initJunkGroups(int iscan, String sFlag) {
        // Clearing first means a repeated call leaves exactly five groups and no duplicates.
        junkGroups.clear();
        long time = System.currentTimeMillis() - app.getLastActiveTime();
        JunkScanState.fullScan = false;

        ExpandableJunkGroup cacheGroup = new ExpandableJunkGroup();
        JunkGroupHeader cacheHeader = new JunkGroupHeader();
        cacheHeader.titleRes = R.string.cache_junk;
        cacheHeader.size = 0;
        cacheGroup.setData(cacheHeader);
        cacheGroup.setExpandable(true);
        cacheGroup.expand();
        junkGroups.add(cacheGroup);

        ExpandableJunkGroup apkGroup = new ExpandableJunkGroup();
        JunkGroupHeader apkHeader = new JunkGroupHeader();//包缓存 - 过期apk文件
        apkHeader.titleRes = R.string.obsolete_apks;
        apkHeader.size = 0;
        apkGroup.setData(apkHeader);
        apkGroup.setExpandable(true);
        apkGroup.expand();
        junkGroups.add(apkGroup);

        //包残留
        ExpandableJunkGroup residualGroup = new ExpandableJunkGroup();
        JunkGroupHeader residualHeader = new JunkGroupHeader();//包缓存 - 包残留文件
        residualHeader.titleRes = R.string.redisual_junk_files;
        residualHeader.size = 0;
        residualGroup.setData(residualHeader);
        residualGroup.setExpandable(true);
        residualGroup.expand();
        junkGroups.add(residualGroup);

        //广告缓存
        ExpandableJunkGroup adGroup = new ExpandableJunkGroup();
        JunkGroupHeader adHeader = new JunkGroupHeader();//包缓存 - 广告缓存
        adHeader.titleRes = R.string.ad_cache;
        adHeader.size = 0;
        adGroup.setData(adHeader);
        adGroup.setExpandable(true);
        adGroup.expand();
        junkGroups.add(adGroup);

        //内存加速
        ExpandableJunkGroup memoryGroup = new ExpandableJunkGroup();
        JunkGroupHeader memoryHeader = new JunkGroupHeader();
        memoryHeader.titleRes = R.string.memory_boost;
        memoryHeader.size = 0;
        memoryGroup.setData(memoryHeader);
        memoryGroup.setExpandable(true);
        // The memory group starts collapsed, while the other four start expanded.
        memoryGroup.close();
        junkGroups.add(memoryGroup);
    }

    /**
     * Binds the click targets and view fields and adds the scan fragment into R.id.content with
     * the group list. initJunkGroups must run first so the fragment receives the five groups.
     */
    private void initViews(String foundFlag, int sources) {
        resultBox = findViewById(R.id.jc_result_box);

        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);

        FragmentManager fragmentManager = getFragmentManager();
        scanFragment = new JCScanFragment();
        scanFragment.setData(junkGroups);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment was just created, so it is not yet added and the transaction is committed.
        if (!scanFragment.isAdded()) {
            transaction.add(R.id.content, scanFragment).commit();
        }
        junkSizeText = findViewById(R.id.junk_size_text);
        unitText = findViewById(R.id.unit);
        selectedSizeText = findViewById(R.id.junk_selected_size);
        selectedUnitText = findViewById(R.id.junk_selected_unit);
        sizeLayout = findViewById(R.id.rl_junkscan_size);
        titleLayout = findViewById(R.id.ll_title);
        scanResultLayout = findViewById(R.id.ll_junk_clean_scanresult);
        bottomLayout = findViewById(R.id.ll_clean_bottom);
        circleCleanView = findViewById(R.id.clean_circleview);
        adBannerContainer = findViewById(R.id.adbanner_container);
    }


    /**
     * When true, onEventMainThread(ScanItemEvent) ignores every item; it starts as false.
     */
    private Boolean skipEvents = false;

    /**
     * 发送清理完成消息
     */
    public static void postCleanFinish(boolean isOpt) {
        // Pairs the finish target with the static launchedFromOutside. The CleanFinishEvent
        // subscriber in this class receives the event and decides which activity to open.
        CleanFinishEvent event = new CleanFinishEvent(RbCleanFinishActivity.class, isOpt, launchedFromOutside);
        EventBus.getDefault().post(event);
    }

    /**
     * booleanExtra is indexed 0 cache, 1 ad cache, 2 obsolete, 3 memory, 4 clipboard and needs at
     * least five entries. A true entry marks its category as already done, so message 6 waits only
     * for the others. For example, {true, false, true, true, true} leaves only a type 4
     * ProgressEvent to trigger it. A null array resets all five flags.
     */
    private void startScan(boolean[] booleanExtra, boolean needDelay) {

        if (booleanExtra != null) {
            if (booleanExtra[0]) {
                cacheScanned = true;
            } else {
                cacheScanned = false;
            }
            if (booleanExtra[1]) {
                adCacheScanned = true;
            } else {
                adCacheScanned = false;
            }
            if (booleanExtra[2]) {
                obsoleteScanned = true;

            } else {
                obsoleteScanned = false;
            }
            if (booleanExtra[3]) {
                memoryScanned = true;
            } else {
                memoryScanned = false;
            }
            if (booleanExtra[4]) {
                clipboardScanned = true;
            } else {
                clipboardScanned = false;
            }
        } else {
            clipboardScanned = false;
            cacheScanned = false;
            obsoleteScanned = false;
            adCacheScanned = false;
            memoryScanned = false;
        }

        // Drops the application's cached group list and last active time before a new scan.
        app.onListChanged(null);
        app.setLastActiveTime(0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both flags start false, so the body runs at least once. Each pass waits 200 ms,
                // starts RuLocalService and re-posts both requests until the two reply subscribers
                // have set their flags. If stopped is set, the thread returns without posting
                // StartScanEvent.
                while (!scanRequestReplied || !moduleReady) {
                    if (stopped) {
                        return;
                    }
                    SystemClock.sleep(200);

                    Intent intent = new Intent(JunkCActivity.this, RuLocalService.class);
                    startService(intent); // start service first
                    //start scan
                    EventBus.getDefault().post(new ScanRequestEvent());
                    EventBus.getDefault().post(new ReadyCheckEvent());
                }
                EventBus.getDefault().post(new StartScanEvent());
                // A clipboard scan is requested only when the clipboard category was not preset as
                // done.
                if (!clipboardScanned) {
                    EventBus.getDefault().post(new ClipboardScanEvent());
                }
            }
        }).start();

        // 15秒后停止扫描并处理结果
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 15000 ms after startScan whatever the progress. Message 6 can
                // therefore arrive both from here and from the ProgressEvent path.
                EventBus.getDefault().post(new StopScanEvent());
                sendResultMessage();
            }
        }, 15000);
    }


    /**
     * For each storage directory, strips the directory-plus-separator prefix from path and takes a
     * top-level folder name from the rest. The result is true if any directory yields a folder
     * that is a key of the application's cache map. The JunkFoundEvent category 5 case uses it to
     * drop paths that are already covered.
     */
    private boolean hasMatchingJunk(String path, String filename) {
        boolean matched = false;
        try {
            List<String> storageDirs = pathProvider.getStorageDirs();
            for (String dir : storageDirs) {
                String prefix = dir + StringDecoder.decode("");
                if (path.startsWith(prefix) && path.length() > prefix.length()) {
                    String rest = path.substring(prefix.length());
                    String topFolder;
                    if (rest.indexOf(StringDecoder.decode("")) != -1) {
                        topFolder = rest.substring(0, rest.indexOf(StringDecoder.decode("")) - 1);
                    } else {
                        topFolder = rest;
                    }
                    if (app.getCacheMap().containsKey(topFolder))
                        matched = true;
                }
            }
        } catch (Exception e) {

        }
        // If an exception occurs, the result reflects only the directories checked before it.
        return matched;
    }
    /**
     * The SelectedSizeEvent subscriber in this class formats the posted size into the selected
     * size views.
     */
    public static void postSizeEvent(long junkScanResultSize) {
        SelectedSizeEvent event = new SelectedSizeEvent(junkScanResultSize);
        EventBus.getDefault().post(event);
    }

    /**
     * What-code 6 is sent from two places, the 15 s timer and the ProgressEvent handler once all
     * five categories are done.
     */
    private void sendResultMessage() {
        handler.sendEmptyMessage(6);
    }

    /**
     * Picks the largest binary bracket that junkBytes reaches and shifts the value down into it,
     * dropping the fraction. For example, 1,572,864 bytes is at least 2^20 but below 2^30, so it
     * shows 1572864 >> 20 = 1 with the second bracket's unit.
     */
    public void showJunkSize(int id, boolean flag) {
        // 1024*1024*1024 = 1,073,741,824 still fits in an int and is widened for the comparison
        // with the long.
        if (junkBytes >= 1024 * 1024 * 1024) {
            junkSizeText.setText("" + (junkBytes >> 30));
            unitText.setText(StringDecoder.decode(""));
        } else if (junkBytes >= 1024 * 1024) {
            junkSizeText.setText("" + (junkBytes >> 20));
            unitText.setText(StringDecoder.decode(""));
        } else if (junkBytes >= 1024) {
            junkSizeText.setText("" + (junkBytes >> 10));
            unitText.setText(StringDecoder.decode(""));
        } else {
            junkSizeText.setText("" + junkBytes);
            unitText.setText(StringDecoder.decode(""));
        }
    }

    /**
     * Boxes the size as a Long in a what-1 message so JunkScanHandler can apply it on its looper.
     */
    public void sendSizeMessage(long size) {
        Message msg = Message.obtain(null, 1);
        msg.obj = size;
        handler.sendMessage(msg);
    }

    void showResult(boolean allClean, String title) {

        setStatusBarColor(getResources().getColor(R.color.main_red));
        bottomLayout.setVisibility(View.VISIBLE);

        clearButton = findViewById(R.id.junk_clear_bottom_button);
        // Posting to the button's queue runs the visibility and background changes after the
        // current UI pass.
        clearButton.post(new Runnable() {
            @Override
            public void run() {
                clearButton.setVisibility(View.VISIBLE);
                findViewById(R.id.view_divi).setVisibility(View.GONE);
                findViewById(R.id.root).setBackgroundResource(R.drawable.main_bg_red);
            }
        });


        try {
            EventBus.getDefault().post(new ClearScanEvent());

            resultFragment = new JCResultFragment();
            resultFragment.setData(junkGroups, entryAction);
            FragmentManager fragmentManager = getFragmentManager();
            // The result fragment replaces the scan fragment in R.id.content, and nothing is
            // committed once the activity is finishing.
            if (!resultFragment.isAdded() && !isFinishing()) {
                fragmentManager.beginTransaction().replace(R.id.content, resultFragment).commit();
            }

            // 按类型重排第一组的条目: 先类型1和7, 然后41, 然后0, 最后其余类型
            try {
                // Buckets the cache group's children by JunkItem.type. Every child's data must be
                // a JunkItem, and any failure in this block is swallowed by the inner catch, so
                // the later storing step still runs.
                Map<Integer, List<BaseJunk>> itemsByType = new HashMap<>();
                if (junkGroups != null && junkGroups.get(0) != null) {
                    List<BaseJunk> junks = ((ExpandableJunkGroup) junkGroups.get(0)).getChildren();
                    if (junks != null)
                        for (final BaseJunk j : junks) {
                            if (itemsByType.keySet().contains(((JunkItem) j.getData()).type)) {
                                itemsByType.get(((JunkItem) j.getData()).type).add(j);
                            } else {
                                itemsByType.put(((JunkItem) j.getData()).type, new ArrayList<BaseJunk>() {{
                                    add(j);
                                }});
                            }
                        }
                }


                // The total size and time are read before clearChildren and written back to the
                // header afterwards, so the rebuilt group keeps its totals.
                long totalSize = ((ExpandableJunkGroup) junkGroups.get(0)).getTotalSize();

                Long time = ((ExpandableJunkGroup) junkGroups.get(0)).getTime();


                ((ExpandableJunkGroup) junkGroups.get(0)).clearChildren();

                // Rebuild order is types 1 and 7, then 41, then 0, then all remaining types. For
                // example, types {3, 0, 41, 7} give 7, 41, 0, 3. Within a bucket, items keep their
                // original order. The order among 1 and 7 and among the remaining types follows
                // HashMap key iteration.
                for (int type : itemsByType.keySet()) {
                    if (type != 1 && type != 7) {
                        continue;
                    }
                    ((ExpandableJunkGroup) junkGroups.get(0)).getChildren().addAll(itemsByType.get(type));
                }
                for (int type : itemsByType.keySet()) {
                    if (type == 41) {
                        ((ExpandableJunkGroup) junkGroups.get(0)).getChildren().addAll(itemsByType.get(type));
                    }
                }
                for (int type : itemsByType.keySet()) {
                    if (type == 0) {
                        ((ExpandableJunkGroup) junkGroups.get(0)).getChildren().addAll(itemsByType.get(type));
                    }
                }


                for (int type : itemsByType.keySet()) {
                    if (type != 0 && type != 1 && type != 41 && type != 7) {
                        ((ExpandableJunkGroup) junkGroups.get(0)).getChildren().addAll(itemsByType.get(type));
                    }
                }

                ((JunkGroupHeader) ((ExpandableJunkGroup) junkGroups.get(0)).getData()).size = totalSize;
                ((JunkGroupHeader) ((ExpandableJunkGroup) junkGroups.get(0)).getData()).time = time;
                ((ExpandableJunkGroup) junkGroups.get(0)).expand();
                ((ExpandableJunkGroup) junkGroups.get(0)).sorted = true;
            } catch (Exception e) {

            }

            // With no scan in progress, a cached result clears the application's list. Otherwise
            // the groups are stored with the current time and scanResultStored is set, after which
            // later ScanItemEvents are ignored.
            if (!scanInProgress) {
                if (useCachedResult) {
                    app.onListChanged(null);
                    app.setLastActiveTime(0);
                } else {
                    app.onListChanged(junkGroups);
                    app.setLastActiveTime(System.currentTimeMillis());
                    StoragePaths.scanResultStored = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTitleBarColorRes() {
        return R.color.main_color;
    }

    /**
     * Does nothing until showResult has created the result fragment.
     */
    protected void refreshResultFragment() {
        if (resultFragment != null) {
            resultFragment.postCleanEvent();
        }
    }

    @Override
    public void onBackPressed() {
        // An entryAction that matches none of the three decoded values just closes the screen; any
        // match routes back to MainActivity. The title click uses the same rule.
        if (!StringDecoder.decode("").equals(entryAction) && !StringDecoder.decode("").equals(entryAction)
                && !StringDecoder.decode("").equals(entryAction)) {

            finish();

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP finishes any activities above an existing MainActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.ll_clean_bottom:
            case R.id.junk_clear_bottom_button:
                // Asks the result fragment to post its clean event and logs a click event tagged
                // with the location.
                refreshResultFragment();
                HashMap<String, String> hm = new HashMap<>();
                hm.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_JUNK_CLEAN_CLICK, hm);
                // Disabling the clicked view for 3000 ms stops taps in quick succession from
                // starting the clean twice.
                v.setClickable(false);

                v.postDelayed(new Runnable() {
                    public void run() {
                        v.setClickable(true);
                    }
                }, 3000);
                break;
            case R.id.ll_title:
                if (!StringDecoder.decode("").equals(entryAction) && !StringDecoder.decode("").equals(entryAction)
                        && !StringDecoder.decode("").equals(entryAction)) {

                    finish();

                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_junk_clear);

        // Slot 28 is also used by showBanner in onResume and by releaseAd in onDestroy.
        AdHuanService.loadAd(28);
        // 获取Intent
        entryAction = getIntent().getStringExtra(StringDecoder.decode(""));
        launchedFromOutside = getIntent().getBooleanExtra(EventConstants.EXTRA_FROM_OUTSIDE, false);

        locationInfo = new LocationInfoBean(this);

        app = (AApplication) getApplication();
        handler = new JunkScanHandler(this);

        sourceCode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sourceKind = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sourceLevel = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        // The groups must exist before initViews hands them to the scan fragment.
        initJunkGroups(1, StringDecoder.decode(""));
        pathProvider = new PackageHelper(this);
        // Guarded because onResume registers in the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 注册广播接收器
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(StringDecoder.decode(""));
        packageFilter.addDataScheme(StringDecoder.decode(""));
        cleanReceiver = new JunkCleanReceiver();
        // This receiver is unregistered in onDestroy.
        registerReceiver(cleanReceiver, packageFilter);

        // The open time preference is saved only for this one entry action.
        if (StringDecoder.decode("").equals(entryAction)) {
            long timemills = System.currentTimeMillis();
            AppHelper.savePreference(this, EventConstants.JUNK_OPEN_TIME_PREFS, StringDecoder.decode(
                    ""), Long.valueOf(timemills));
        }

        HashMap<String, String> hm = new HashMap<>();
        hm.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(this, EventConstants.EVENT_JUNK_CREATE, hm);

        initViews(StringDecoder.decode(""), 1);

        final long lastTime = AppHelper.getLastCleanTime(this);


        // 1000 * 60 * 5 = 300,000 ms. If the last clean was within five minutes and a saved
        // selection exists, true entries are counted. Five true entries mean a full clean just
        // finished, so the finish event is posted and the screen closes without scanning. Any
        // other count rescans with the saved selection. Older or missing state leads to a fresh
        // full scan.
        if (System.currentTimeMillis() - lastTime < 1000 * 60 * 5 && JCResultFragment.selectedStates != null) { //最近5分钟内
            boolean[] selectedStates = JCResultFragment.selectedStates;
            if (selectedStates != null) {
                int allTrue = 0;
                for (int i = 0; i < selectedStates.length; i++) {
                    if (selectedStates[i])
                        allTrue++;
                }

                if (allTrue == 5) {//证明刚刚清理完成
                    postCleanFinish(true);
                    finish();
                } else  //使用上次的状态   初始化选择 和直接重新扫描
                {
                    Intent serviceIntent = new Intent(this, RuLocalService.class);
                    startService(serviceIntent); // start service first

                    startScan(JCResultFragment.selectedStates, true);
                }
            }
        } else {
            // The stale selection is cleared so the next open also takes the full scan path.
            JCResultFragment.selectedStates = null;
            Intent serviceIntent = new Intent(this, RuLocalService.class);
            startService(serviceIntent); // start service first

            startScan(null, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting stopped ends the polling thread, and removing pending handler messages keeps
        // them from reaching views that are being torn down.
        stopped = true;
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(cleanReceiver);
        AdHuanService.releaseAd(28);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NowScanningEvent event) {
        // While paused, scanning names are dropped; otherwise the name goes out as what-code 5.
        if (paused)
            return;

        String namedParam = event.getName();

        Message msg = Message.obtain(null, 5);
        msg.obj = namedParam;
        handler.sendMessage(msg);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressEvent event) {
        // Types 1 to 5 mark clipboard, cache, obsolete, ad cache and memory as done. Each case
        // sends message 6 only if the other four flags are already true, so only the category that
        // finishes last triggers it. Type 1 also reads the clipboard. Non-empty text becomes a
        // JunkItem sized by its character count and is sent as what-code 7; for example, "  hello
        // " trims to "hello" and has size 5.
        int eventFlag = event.getType();
        switch (eventFlag) {
            case 1:   // Clip Board
                String clipboardText = readClipboardText(StringDecoder.decode(""), 1);
                if (!TextUtils.isEmpty(clipboardText)) {
                    JunkItem clipboardItem = new JunkItem(4, null, clipboardText.length(), null, 2, true, "", getString(R.string.clipboard), null, null);
                    clipboardItem.isClipboard = true;
                    clipboardItem.content = clipboardText;
                    Message message = Message.obtain(null, 7);
                    message.obj = clipboardItem;
                    handler.sendMessage(message);
                }
                clipboardScanned = true;
                if (cacheScanned && obsoleteScanned && adCacheScanned && memoryScanned)
                    sendResultMessage();
                break;
            case 2:  //缓存
                if (memoryScanned) ;
                cacheScanned = true;
                if (clipboardScanned && obsoleteScanned && adCacheScanned && memoryScanned) {
                    sendResultMessage();
                }
                break;
            case 3:
                obsoleteScanned = true;
                if (cacheScanned && clipboardScanned && adCacheScanned && memoryScanned) {
                    sendResultMessage();
                }
                break;
            case 4:  //广告
                adCacheScanned = true;
                if (cacheScanned && obsoleteScanned && clipboardScanned && memoryScanned) {
                    sendResultMessage();
                }
                break;
            case 5:  // 内存
                if (cacheScanned) ;
                memoryScanned = true;
                if (cacheScanned && obsoleteScanned && clipboardScanned && adCacheScanned) {
                    sendResultMessage();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkFoundEvent event) {
        // Set before the paused check, so it records results that are then dropped.
        hasResults = true;
        if (paused)
            return;

        int messageType = 0;
        // Category-to-message map: 1 goes to 3, 2 to 2 (also keeping its items), 3 to 4, 5 to 8, 8
        // to 12, and 10 to 16. Any other category goes out with what-code 0.
        switch (event.getInfo().category) {
            case 1:
                messageType = 3;
                break;
            case 2:
                messageType = 2;
                extraItems = event.getInfo().items;
                break;
            case 3:
                messageType = 4;
                break;
            case 5:
                // A category 5 path under a folder already in the cache map is discarded. A null
                // path skips the check and is sent as 8.
                if (event.getInfo().path != null && hasMatchingJunk(event.getInfo().path, StringDecoder.decode("")))
                    return;
                else
                    messageType = 8;
                break;
            case 8:
                messageType = 12;
                break;
            case 10:
                messageType = 16;
                break;
            default:
                break;
        }
        Message msg = Message.obtain(null, messageType);
        msg.obj = event.getInfo();
        handler.sendMessage(msg);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanItemEvent event) {
        // Items are ignored when skipEvents is set or a scan result is already stored in the
        // application.
        if (skipEvents)
            return;
        if (StoragePaths.scanResultStored)
            return;

        hasEvent = true;

        float size = event.getInfo().getSize();
        String path = event.getInfo().getPath();
        String title = event.getInfo().getTitle();
        boolean selected = event.getInfo().isSelected();

        // The title goes out with the same what-code 5 that NowScanningEvent uses for scanning
        // names.
        Message message = Message.obtain(null, 5);
        message.obj = title;
        handler.sendMessage(message);

        // Casting the float size truncates it; for example, 2048.9f becomes 2048.
        JunkItem item = new JunkItem(4, null, (long) size, path, 2, true, "", title, null, null);
        item.selected = selected;
        item.detail = event.getInfo().getDetail();
        item.data = event.getInfo().getData();

        Message itemMessage = Message.obtain(null, 7);
        itemMessage.obj = item;
        handler.sendMessage(itemMessage);
    }

    /**
     * Without a threadMode this uses EventBus's default POSTING mode and runs on the thread that
     * posted. postCleanFinish is called from onCreate on the main thread.
     */
    @Subscribe
    public void onEventMainThread(CleanFinishEvent event) {
        Intent intent;
        if (event.isCleanDone()) {
            intent = new Intent(this, event.getTargetClass());
            intent.putExtra(StringDecoder.decode(""), selectedSizeText.getText().toString() + selectedUnitText.getText().toString());
            intent.putExtra(StringDecoder.decode(""), JunkCActivity.class.getSimpleName());
            intent.putExtra(StringDecoder.decode(""), true);
            intent.putExtra(EventConstants.EXTRA_FROM_OUTSIDE, event.isFromOutside());
            startActivity(intent);
            finish();
        }
        else {
            intent = new Intent(this, RuJunkCleaningActivity.class);
            // Integer.valueOf throws NumberFormatException unless the selected size text is a
            // plain decimal integer.
            intent.putExtra(StringDecoder.decode(""), Integer.valueOf(selectedSizeText.getText().toString()));
            intent.putExtra(StringDecoder.decode(""), selectedUnitText.getText().toString());
            intent.putExtra(EventConstants.EXTRA_FROM_OUTSIDE, event.isFromOutside());
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanRequestReplyEvent event) {
        // Read by the polling thread started in startScan.
        scanRequestReplied = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModuleReadyEvent event) {
        // Read by the polling thread, together with scanRequestReplied.
        moduleReady = true;
    }


    /**
     * Uses the same binary brackets as showJunkSize. For example, 5,242,880 >> 20 = 5, and 1023
     * stays in bytes. Like the CleanFinishEvent subscriber, it runs on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(SelectedSizeEvent event) {
        long value;
        StringDecoder.decode("");
        String unit;
        if (event.size >= 1024 * 1024 * 1024) {
            value = event.size >> 30;
            unit = StringDecoder.decode("");
        } else if (event.size >= 1024 * 1024) {
            value = event.size >> 20;
            unit = StringDecoder.decode("");
        } else if (event.size >= 1024) {
            value = event.size >> 10;
            unit = StringDecoder.decode("");
        } else {
            value = event.size;
            unit = StringDecoder.decode("");
        }
        selectedSizeText.setText(String.valueOf(value));
        selectedUnitText.setText(unit);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Shows the banner on every resume in the container that initViews found.
        AdHuanService.showBanner(28, adBannerContainer);

        AApplication.instance.trackScreen(TAG);
        // Registers again if the bus is not registered; onDestroy is the only place that
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AApplication.postStateEvent();
    }
}
