/*
 * Lists running processes reported by a background scan, lets the user pick which to boost, plays
 * a boost animation and then opens the clean-result screen. onStart starts a thread that every 200
 * ms starts RuLocalService and posts a ScanTickEvent until a JunkModelEvent arrives or the
 * activity is destroyed, then posts one ScanFinishEvent. Each ScanResultEvent becomes a
 * RunningProcessBean in allProcessList, merged with an existing row of the same process name, and
 * the shown processList is refreshed from it in batches. A ClearEvent with state 2 sorts the list,
 * moves selected rows to the top and unlocks startBoosting. When the animation's finish callback
 * runs, finishAndOpenCleanResult stores the boosted rows in AApplication.runningProcesses, updates
 * preferences and starts RbBCleanFiActivity.
 */
package com.pelraren.goingg.wiss.swee.inside.pb;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.ClearEvent;
import com.belrivan.cleaner.MenuItem;
import com.belrivan.cleaner.BoostReturnEvent;
import com.belrivan.cleaner.ListHeader;
import com.belrivan.cleaner.PackageEvent;
import com.belrivan.cleaner.ProcessListHolder;
import com.belrivan.cleaner.ProgressEvent;
import com.belrivan.cleaner.ScanResultEvent;
import com.belrivan.cleaner.ScoreHelper;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.common.util.ByteFormatUtil;
import com.pelraren.goingg.wiss.swee.common.util.MemoryUtil;
import com.pelraren.goingg.wiss.swee.common.util.PackageHelper;
import com.pelraren.goingg.wiss.swee.common.util.PrefsStore;
import com.pelraren.goingg.wiss.swee.common.util.RunningProcessComparator;
import com.pelraren.goingg.wiss.swee.common.view.BoostProgressView;
import com.pelraren.goingg.wiss.swee.common.view.MenuPopup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkModelEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanFinishEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanTickEvent;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ProcessKind;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ScanResultBean;
import com.pelraren.goingg.wiss.swee.main.AApplication;
import com.pelraren.goingg.wiss.swee.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so one onClick handles the two title rows and the two boost buttons
 * by view id.
 */
public class RbBoostCActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = RbBoostCActivity.class.getSimpleName();

	private ViewGroup bannerContainer ;
	private ViewGroup secondBannerContainer;
	private ListView processListView;
	private ProcessAdapter processAdapter;

	private LinearLayout titleLayout;
    private Intent localServiceIntent;
	
	private LayoutInflater inflater;
	
	private CheckBox appSelectedAll;
	
	private Drawable defaultIcon;
	private PackageHelper packageHelper;
	
	private String fromAction;
	
	/**
	 * Selected non-header rows collected by startBoosting; finishAndOpenCleanResult copies them
	 * into AApplication.runningProcesses and posts them as a ProcessListHolder with code 1.
	 */
	ArrayList<RunningProcessBean> boostedProcesses = new ArrayList<RunningProcessBean>();

    /**
     * Names of boosted processes whose AppHelper map value is non-empty and which AppHelper does
     * not report as system apps.
     */
    protected ArrayList<String> boostedPackages = new ArrayList<String>();
	protected int maxItems = 21;
	
	/**
	 * processList backs the adapter and may hold header rows (ListHeader labels, the clipboard
	 * entry); allProcessList holds one row per distinct scanned process name and is copied into
	 * processList in batches.
	 */
	private ArrayList<RunningProcessBean> processList = null;
	private ArrayList<RunningProcessBean> allProcessList = null;

	/**
	 * With batchSize 7 the first copy happens on the 8th new process (counter reaches 7 only after
	 * seven increments), then on the 15th, the 22nd, and so on.
	 */
	private int batchCounter = 0;
	private int batchSize = 7;
	
	private PackageManager packageManager;
	/**
	 * Also read by the scan polling thread started in onStart, which stops when this is true.
	 */
	private boolean destroyed = false;
	/**
	 * Set by the polling thread before it posts ScanFinishEvent and by the ClearEvent handler, so
	 * at most one thread posts ScanFinishEvent while this stays true.
	 */
	private boolean scanFinished = false;
	
	/**
	 * Becomes true only when a ClearEvent with state 2 arrives; startBoosting returns at once
	 * until then.
	 */
	private boolean resultsReady = false;

	private TextView boostButton;
	private TextView processCountText;
	private TextView loadingText;
	
	/**
	 * selectedMemory and selectedBytes both end up holding the byte total of the selected rows
	 * after updateSelectedTotals.
	 */
	private long selectedMemory = 0;  

	/**
	 * Built when the activity is constructed on the main thread, so everything posted through it,
	 * such as refreshRunnable, runs on the main thread.
	 */
	private Handler handler = new Handler();

	// Hides the loading text and refreshes the totals after new scan results
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			loadingText.setVisibility(View.GONE);
			updateSelectedTotals();
			updateCountText();
		}
	};

	private TextView memorySizeText;
	private TextView memorySizeValueText;
	private TextView memoryUnitText;
	private TextView memoryValueUnitText;


    private LinearLayout finishLayout;
	private LinearLayout scanLayout;
	private BoostProgressView boostProgressView;

	/**
	 * Written by the ASYNC JunkModelEvent handler on a background thread and polled by the onStart
	 * thread to end its loop.
	 */
	private boolean junkModelReceived = false;

	private long selectedBytes = 0 ;

	private ScanResultBean currentResult = null;

	public int screenWidth;

    private AApplication application = null;
	/**
	 * sourceType and extraMode are read from intent extras in onCreate and passed on unchanged to
	 * the clean-result screen.
	 */
	private int sourceType = 0;
	private int extraMode ;

	/**
	 * Read from an intent extra; when true the boost starts 500 ms after the scan completes and a
	 * manual onBoost call is ignored.
	 */
	private boolean autoBoost = false;

    private LocationInfoBean locationInfo;

	private Animation rotateAnimation;

	private MenuPopup menuPopup;

    private SharedPreferences preferences;

	private AApplication appInstance;

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs from the boost animation's finish callback; it records the check time through
	 * ScoreHelper before handing off to finishAndOpenCleanResult.
	 */
	private void finishWithResult(double value, String unit, int i) {
		ScoreHelper.saveCheckTime(this);
		finishAndOpenCleanResult();
		finish();
	}

	private void startBoosting(boolean automatic, String action, int origin) {
		if (!resultsReady)
			return;
		setStatusBarColor(getResources().getColor(R.color.titlebar_color));
		// Scrolls to the first selected process first, so that the visible range read inside the
		// posted runnable covers selected rows.
		scrollToFirstChecked();
		// Posted to the list view so it runs after the list has handled the selection change made
		// just above.
		Runnable boostRunnable = new Runnable() {
			public void performBoost() {

                // Only rows whose index lies between these positions get their row views
                // collected; rows off screen are still added to boostedProcesses.
                int firstPosition = processListView.getFirstVisiblePosition();
                int lastPosition = processListView.getLastVisiblePosition();
                ArrayList<View> clearingViews = new ArrayList<View>();
				for (int i = 0; i < processList.size(); i++) {

                    if (processList.get(i).selected) {
                        // Any selected header row, which is the clipboard entry or a ListHeader
                        // label, clears the clipboard instead of being added to the boosted rows.
                        if (processList.get(i).header) {
                            clearClipboard();

                        } else {
                            RunningProcessBean data = processList.get(i);
                            boostedProcesses.add(data);

                            // Each selected process is posted on its own with code 0; the full
                            // list is posted later with code 1.
                            EventBus.getDefault().post(new ProcessListHolder(data.getProcessInfo(), 0));
                            String value = AppHelper.getMapValue(getApplicationContext(), data.processName);
                            if(!TextUtils.isEmpty(value)){
                                if(!AppHelper.isSystemApp(data.processName)){
                                    boostedPackages.add(data.processName);
                                }
                            }
                            if(i >= firstPosition && i <= lastPosition) {
                                View v = processAdapter.getItemView(i);
                                if(!clearingViews.contains(v)){
                                    clearingViews.add(v);
                                }
                            }

                        }

                    }
                }
				boostProgressView = findViewById(R.id.boosting_view);
				final RelativeLayout boostingLayout = findViewById(R.id.rl_boosting);
				List<View> viewList = new ArrayList<View>();
				// Builds one icon view per selected adapter row, header rows included; getAppIcon
				// falls back to defaultIcon for names it cannot resolve.
				for (int i = 0; i <processAdapter.getCount(); i++) {
					if (processAdapter.getProcess(i).selected == true) {
						Drawable icon = getAppIcon(processAdapter.getProcess(i).processName);
						ImageView iconView = new ImageView(RbBoostCActivity.this);
						iconView.setImageDrawable(icon);
						viewList.add(iconView);
					}
				}
				boostProgressView.setIconList(viewList);

				// The memory text must parse as a whole number here; updateMemoryUnit writes it
				// from ByteFormatUtil.formatBytes, and text that is not an integer makes
				// Integer.valueOf throw NumberFormatException.
				boostProgressView.setMemory(
						Integer.valueOf(memorySizeText.getText().toString()),
						memoryUnitText.getText().toString());

				// Hides the finished-scan and scanning layouts so that only the boosting layout
				// shows, then calls AdHuanService.showAd with slot 31 and the second banner
				// container.
				finishLayout.setVisibility(View.GONE);
				scanLayout.setVisibility(View.GONE);
				boostingLayout.setVisibility(View.VISIBLE);
				AdHuanService.showAd(31,secondBannerContainer);
				boostProgressView.setBoostListener(new BoostProgressView.BoostListener() {
					@Override
					public void onBoostFinished() {
						finishWithResult(1.0, StringDecoder.decode(""),1);
					}
				});
				boostProgressView.startBoost();
				// The animation is stopped 3 s after it starts, from the activity's main-thread
				// handler.
				hideProgressLater();

			}

			@Override
			public void run() {
				// Disables the list before collecting the selection so taps cannot change it while
				// the boost runs.
				processListView.setEnabled(false);
				performBoost();
			}
		};

		processListView.post(boostRunnable);
	}

	
	/**
	 * Linear search by process name; on a match it adds the new size to the existing row, rewrites
	 * that row's summary and returns true so the caller does not add a duplicate. Example: sizes
	 * 1,572,864 and 1,048,576 sum to 2,621,440, which is above 1.0485E06, so 2,621,440 / 1,048,576
	 * = 2.5, times 100 rounds to 250, giving about 2.5; a sum of 512,000 stays below and gives
	 * 512,000 / 1024 = 500.0.
	 */
	private boolean mergeProcess(RunningProcessBean data, int force) {

		for (RunningProcessBean d : allProcessList) {
			if (d.processName.equals(data.processName)) {
				d.setSize(d.getSize() + data.getSize());
				float memory = d.getSize();
				if (memory > 1.0485E06) {
					memory = (float) ((float) Math.round(
							memory / 1.048576E06 / 0.01) * 0.01);
					d.setSummary(memory + StringDecoder.decode(""));
				} else {
					memory = (float) ((float) Math.round(
							memory / 1024.0 / 0.01) * 0.01);
					d.setSummary(memory + StringDecoder.decode(""));
				}
				return true;

			}
		}
		return false;
	}

	/**
	 * The header box is checked only when every row in processList, headers included, is selected,
	 * and cleared only when none are; a partial selection leaves it as it was.
	 */
	private void updateCheckBox(int selectedCount) {
		if (appSelectedAll != null) {
			if (selectedCount == 0) {
				appSelectedAll.setChecked(false);
			} else if (selectedCount == processList.size()) {
				appSelectedAll.setChecked(true);
			}
		}
	}


	/**
	 * The count shown is processList.size(), which includes any header rows.
	 */
	private void updateCountText() {
		if (processList != null) {

			processCountText.setText(String.valueOf(processList.size()));
			updateMemoryText();
		}

	}
    
    /**
     * Sums the size of every row, selected or not, and picks one of three unit labels from
     * ByteFormatUtil.getUnitIndex before showing the formatted total.
     */
    private void updateMemoryText() {
        
        long memory = 0;
        
        for (RunningProcessBean info : processList) {
            memory += info.getSize();
        }
        
        int unitsLevel = ByteFormatUtil.getUnitIndex(memory);
        switch (unitsLevel) {
            case 2:
                memoryValueUnitText.setText(StringDecoder.decode(""));
                break;
            case 3:
                memoryValueUnitText.setText(StringDecoder.decode(""));
                break;
            default:
                memoryValueUnitText.setText(StringDecoder.decode(""));
                break;
        }
        
        String size = ByteFormatUtil.formatBytes(memory);

        memorySizeValueText.setText(size);
    }
	
	private boolean refreshPending;
	private boolean removePending;
	
	/**
	 * Synchronized on the activity. It runs only while refreshPending or removePending is set,
	 * removes each row whose package is neither running nor has a running service, posts a code-0
	 * ProcessListHolder for each removed row, and clears refreshPending at the end.
	 */
	private synchronized void removeUnprotectedProcesses() {
		if (processList != null && (refreshPending || removePending)) {
			Iterator<RunningProcessBean> iterator = processList.iterator();
			while (iterator.hasNext()) {
				RunningProcessBean process = iterator.next();
				if (!packageHelper.isPackageRunning(process.processName) && !packageHelper.isServiceRunning(process.processName)) {
					EventBus.getDefault().post(new ProcessListHolder(process.getProcessInfo(), 0));
					// Removing through the iterator keeps the loop from throwing
					// ConcurrentModificationException.
					iterator.remove();
					processAdapter.notifyDataSetChanged();
					try{
						Intent killIntent = getIntent();
						if (killIntent.hasExtra(StringDecoder.decode("")))
						{
							String ignoreApp = killIntent.getStringExtra(StringDecoder.decode(""));
							if (!TextUtils.isEmpty(ignoreApp) && ignoreApp.equals(process.processName)) {

							}
							removePending = false;
						}
					}catch(Exception e){
					}
				}
			}

			refreshPending = false;
		}
	}
	
	/**
	 * Below API 11 it reads the legacy android.text.ClipboardManager, otherwise
	 * android.content.ClipboardManager; any exception leaves the result empty.
	 */
	@SuppressLint("NewApi")
	private String getClipboardText() {
		
		String text = "";
		try {
			if (Build.VERSION.SDK_INT < 11) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				
				if (clipboard != null) {
					if (clipboard.hasText()) {
						text = String.valueOf(clipboard.getText());
						if (text == null) {
							text = "";
						}
					}
				}
				
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				
				if (clipboard != null) {
					if (clipboard.hasText()) {
						CharSequence charSequence = clipboard.getText();
						text = String.valueOf(charSequence);
						if (text == null) {
							text = "";
						}
					}
				}
			}
		} catch (Exception e) {
		}
		
		// Trimming makes a whitespace-only clipboard come back empty, so the ClearEvent handler
		// adds no clipboard row for it.
		return text.trim();
	}

    private int memoryPercent = 0;

	/**
	 * Stores used memory as a rounded percentage of total; the float cast avoids integer division.
	 * Example: total 4000 and available 1000 give used 3000, 3000 / 4000 = 0.75, so memoryPercent
	 * becomes 75. A total of zero gives NaN or infinity instead.
	 */
	private void computePercent()
	{
		long total = MemoryUtil.readTotalMemory();
		long used = total - MemoryUtil.getAvailableMemory(this);

		double percentage =  ((float)(used)  /  total) * 1.0;
		percentage *= 100.0;

		memoryPercent = (int)Math.round(percentage);
	}

	private void hideProgressLater() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				boostProgressView.stopBoost();
			}
		}, 3000);
		
	}
	
	/**
	 * Fills memorySizeText and its unit label for the selected total; startBoosting later parses
	 * this text as an integer.
	 */
	protected void updateMemoryUnit(long memory) {
		int unitsLevel = ByteFormatUtil.getUnitIndex(memory);
		switch (unitsLevel) {
			case 2:
				memoryUnitText.setText(StringDecoder.decode(""));
				break;
			case 3:
				memoryUnitText.setText(StringDecoder.decode(""));
				break;
			default:
				memoryUnitText.setText(StringDecoder.decode(""));
				break;
		}

		memorySizeText.setText(ByteFormatUtil.formatBytes(memory));
	}

	
	/**
	 * Returns defaultIcon for an empty name and when the package manager throws or runs out of
	 * memory, so a caller gets defaultIcon instead of an exception.
	 */
	public Drawable getAppIcon(String pkgName){
		
		if (TextUtils.isEmpty(pkgName)) {
			return defaultIcon;
		}

		Drawable drawable = null;
		
		try {
			drawable = packageManager.getApplicationIcon(pkgName);
		} catch (Exception e) {
		}catch (OutOfMemoryError e) {
            e.printStackTrace();
            drawable = null;
		}
		
		if (drawable == null) {
			drawable = defaultIcon;
		}
		
		return drawable;
	}

	@Override
	public int getTitleBarColorRes() {
		return R.color.main_red;
	}

    /**
     * Selects the first selected row that is not a header; with no such row the list position is
     * left unchanged.
     */
    public void scrollToFirstChecked(){

		for(int i = 0; i < processList.size(); i++){

			if(processList.get(i).selected){
                if(!processList.get(i).header){
                    processListView.setSelection(i);
                    break;
                }
			}
		}
	}

	/**
	 * Stable partition: selected rows keep their relative order ahead of unselected ones, so [A
	 * selected, B, C selected] becomes [A, C, B].
	 */
	public void moveCheckedToTop(){
		ArrayList<RunningProcessBean> selectedList = new ArrayList<RunningProcessBean>();
        for(RunningProcessBean d:processList){
			if(d.selected){
				selectedList.add(d);
			}
		}
        for(RunningProcessBean d:processList){
			if(!d.selected){
				selectedList.add(d);
			}
		}
		processList.clear();
		processList.addAll(selectedList);
		processAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Recomputes the selected count and byte total over processList, header rows included; the
	 * clipboard row adds its text length, so five characters count as 5 bytes.
	 */
	public void updateSelectedTotals(){
		selectedMemory = 0;
		selectedBytes = 0;

		int selectedCount = 0;
		long selectedMem = 0;
		for(RunningProcessBean data:processList){
			if(data.selected){
				selectedCount++;
				selectedMem += data.getSize();
			}
		}
		selectedBytes = selectedMem;
		// Rounding a long through double returns the same value for sums below 2^53, so
		// selectedMemory equals selectedBytes.
		selectedMemory = Math.round((double) selectedBytes);

		updateMemoryUnit(selectedMemory);
		updateCheckBox(selectedCount);
		
	}
	
	/**
	 * Hands the boost result on: it fills the shared static list, resets the application's boost
	 * state, bumps preference counters, starts the result screen with CLEAR_TOP and the selection
	 * size, source and mode extras, then posts the boosted rows and finishes.
	 */
	public void finishAndOpenCleanResult() {
		
		// Clearing keeps the same list object when one exists; addAll then copies the references
		// of the boosted rows into it.
		if (AApplication.runningProcesses == null)
			AApplication.runningProcesses = new ArrayList<RunningProcessBean>();
		else
			AApplication.runningProcesses.clear();
		
		AApplication.runningProcesses.addAll(boostedProcesses);

        AApplication.instance.resetBoostState();

        Locale locale = this.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // The stored int preference is raised by one only when PrefsStore reports expired and the
        // locale language differs from the decoded value.
        boolean enable = PrefsStore.isExpired(RbBoostCActivity.this);
        if(enable && !language.equals(StringDecoder.decode(""))){
            int duration = PrefsStore.getIntPref(RbBoostCActivity.this);
            duration = duration + 1;
            PrefsStore.setIntPref(RbBoostCActivity.this, duration);
        }

        SharedPreferences.Editor editor = application.getPrefs().edit();
		editor.putLong(StringDecoder.decode(""), System.currentTimeMillis());
		// commit() writes synchronously on the main thread, so the timestamp is stored before the
		// count is read and incremented just below.
		editor.commit();
        SharedPreferences prefs = application.getPrefs();
		int count = prefs.getInt(StringDecoder.decode(""),0);
		prefs.edit().putInt(StringDecoder.decode(""), count+1).commit();
		
		Intent cleanIntent = new Intent(RbBoostCActivity.this, RbBCleanFiActivity.class);
		cleanIntent.putExtra(StringDecoder.decode(""), 1);
		cleanIntent.putExtra(StringDecoder.decode(""), selectedBytes);
		cleanIntent.putExtra(StringDecoder.decode(""), sourceType);
		cleanIntent.putExtra(StringDecoder.decode(""), extraMode);
		cleanIntent.putExtra(StringDecoder.decode(""), ByteFormatUtil.formatBytesWithUnit(selectedBytes));
		cleanIntent.putExtra(StringDecoder.decode(""), autoBoost);
		cleanIntent.putExtra(StringDecoder.decode(""),
                    RbBoostCActivity.class.getSimpleName());
		// Passes the EXTRA_FROM_OUTSIDE flag through from this activity's own intent, defaulting
		// to false.
		cleanIntent.putExtra(EventConstants.EXTRA_FROM_OUTSIDE,getIntent().getBooleanExtra(EventConstants.EXTRA_FROM_OUTSIDE,false));
		cleanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(cleanIntent);

		EventBus.getDefault().post(
				new ProcessListHolder(boostedProcesses, 1));
		finish();
	}
    
    /**
     * Sets the clipboard to empty text through the API-level-appropriate manager; returns true
     * unless an exception is thrown.
     */
    @SuppressLint("NewApi")
	public boolean clearClipboard() {
        
		boolean success = false;
		try {
			if (Build.VERSION.SDK_INT < 11) {
                
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText("");
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("", "");
				clipboard.setPrimaryClip(clip);
			}
			success = true;
		} catch (Exception e) {
		}
        
		return success;
	}

	/**
	 * Called from the main-thread ClearEvent handler, so the new Handler binds to the main looper
	 * and the boost starts there 500 ms later.
	 */
	public void delayedAutoBoost(){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startBoosting(true,StringDecoder.decode(""),1);
			}
		}, 500);

	}

	@Override
	public void onBackPressed() {
		// When fromAction matches one of three decoded values, back opens MainActivity with
		// CLEAR_TOP instead of the normal back behaviour; both paths call onReturn, which posts
		// BoostReturnEvent and unregisters from EventBus.
		if(StringDecoder.decode("").equals(fromAction)||StringDecoder.decode("").equals(fromAction)
				||StringDecoder.decode("").equals(fromAction)){
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			startActivity(intent);
			onReturn(null);
			finish();

		}else{
			super.onBackPressed();
			onReturn(null);
		}
	}
	
	/**
	 * Ignored while autoBoost is set, since the automatic run started from the ClearEvent handler
	 * covers that case.
	 */
	public void onBoost(View view) {
		if(!autoBoost){
			startBoosting(true,StringDecoder.decode(""),1);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title:
		case R.id.ll_title2:
			if(StringDecoder.decode("").equals(fromAction)||StringDecoder.decode("").equals(fromAction)
					||StringDecoder.decode("").equals(fromAction)){
				Intent mainIntent = new Intent(this, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivity(mainIntent);
			}
			onReturn(view);
			break;
			// Both boost buttons log an analytics event carrying the location from locationInfo,
			// which onCreate sets, and then hide the clicked view so it cannot be pressed again.
			case R.id.ll_boost_btn:
			case R.id.memmoryBoost:
                HashMap<String,String> map = new HashMap<>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_BOOST_CLICK, map);
				onBoost(view);
				view.setVisibility(View.GONE);
				break;
		default:
			break;
		}
	}
	
	/**
	 * Sets up views, the adapter, the menu and EventBus. Main-thread subscriber events posted from
	 * other threads are delivered only after onCreate returns, so processList, created after
	 * registration, already exists when any such handler runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_boost);
		
		fromAction = getIntent().getStringExtra(StringDecoder.decode(""));

		AdHuanService.preloadAd(30);
		AdHuanService.preloadAd(31);

		bannerContainer = findViewById(R.id.adbanner_container);
		secondBannerContainer = findViewById(R.id.adbanner_container1);

        EventBus.getDefault().register(this);

        locationInfo = new LocationInfoBean(this);
        HashMap<String,String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(this, EventConstants.EVENT_BOOST_OPEN, map);
		
		application = (AApplication) getApplication();
		
		sourceType = getIntent().getIntExtra(StringDecoder.decode(""), 0);

		extraMode = getIntent().getIntExtra(StringDecoder.decode(""), 0);

		processList = new ArrayList<RunningProcessBean>();
		allProcessList = new ArrayList<RunningProcessBean>();

		if (getIntent() != null){

			autoBoost = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		}
		
		refreshPending = false;
		removePending = false;
		
		titleLayout = findViewById(R.id.ll_title2);
		titleLayout.setOnClickListener(this);

		memorySizeText = findViewById(R.id.memory_size_text);
		memorySizeValueText = findViewById(R.id.memory_size_text2);
		memoryUnitText = findViewById(R.id.unit);
		memoryValueUnitText = findViewById(R.id.unit2);

		finishLayout = findViewById(R.id.san_finish);
		scanLayout = findViewById(R.id.relativeLayout5);

		findViewById(R.id.ll_boost_btn).setOnClickListener(this);

		List<MenuItem> menuItemList  = new ArrayList<MenuItem>();
		MenuItem autoKillItem = new MenuItem();
		autoKillItem.setTitle(getString(R.string.task_auto_kill_setting));
		menuItemList.add(autoKillItem);
		MenuItem taskItem = new MenuItem();
		taskItem.setTitle(getString(R.string.task));
		menuItemList.add(taskItem);
		MenuItem widgetItem = new MenuItem();
		widgetItem.setTitle(getString(R.string.create_widget_title));
		menuItemList.add(widgetItem);
		menuPopup = new MenuPopup(this,menuItemList);

		boostButton = findViewById(R.id.memmoryBoost);
		boostButton.setClickable(false);
		boostButton.setOnClickListener(this);

		packageHelper = new PackageHelper(this);
		
		loadingText = findViewById(R.id.tv_loadingProcessView);

		inflater =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and added with addHeaderView before setAdapter, which older
		// ListView versions require.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);

		processCountText = headerView.findViewById(R.id.tv_runningProcessCount);
		
		appSelectedAll = headerView.findViewById(R.id.boost_check);

		// Select-all applies the box's new state to every row, header rows included, then
		// recomputes the totals.
		appSelectedAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean selected = appSelectedAll.isChecked();
				
				for (RunningProcessBean data : processList) {
					data.selected = selected;
			    }
				
				processAdapter.notifyDataSetChanged();
				updateSelectedTotals();
			}
		});

		
		processListView = findViewById(R.id.swipProcessList);
		processAdapter = new ProcessAdapter(this,RbBoostCActivity.this,processList);

		processListView.addHeaderView(headerView);
		processListView.setAdapter(processAdapter);
		
		updateSelectedTotals();

		screenWidth = this.getResources().getDisplayMetrics().widthPixels;

		packageManager = getPackageManager();

		scanResultReceived = false;

		localServiceIntent = new Intent(this, RuLocalService.class);

		computePercent();

		appInstance = (AApplication)getApplication();
        preferences = appInstance.getPrefs();

        // When fromAction matches the decoded value, the current time is saved under a key in the
        // PREFS_NAME preferences.
        if(StringDecoder.decode("").equals(fromAction)){
			long time = System.currentTimeMillis();
			AppHelper.savePreference(this, EventConstants.PREFS_NAME, StringDecoder.decode(""), Long.valueOf(time));

        }
		rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate_scan_f);
	}
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		if (EventBus.getDefault().isRegistered(RbBoostCActivity.this)) {
			EventBus.getDefault().unregister(RbBoostCActivity.this);
		}

		super.onDestroy();
		if (processList != null)
			processList.clear();
		if (allProcessList != null)
			allProcessList.clear();

		AdHuanService.destroyAd(30);
		AdHuanService.destroyAd(31);
		
	}

	/**
	 * Runs on an EventBus background thread and only sets the flag that ends the polling loop.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(JunkModelEvent event) {
		junkModelReceived = true;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProgressEvent event) {
		if(!resultsReady){
			int progress = event.value;
		}
	}

	/**
	 * Adds a selected header row without notifying the adapter; it shows up on the next batch copy
	 * or notifyDataSetChanged call.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ListHeader label) {
        String stage = label.getName();
		RunningProcessBean data = new RunningProcessBean();
		data.header = true;
		data.title = stage;
		data.selected = true;
		data.kind = ProcessKind.USER;
		
		processList.add(data);
		
	}

	/**
	 * Code 0 selects only the first row whose process name matches; other codes are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PackageEvent event) {
		
		int code = event.code;
		if(code == 0){
			String name = event.getPackageName();
			for(RunningProcessBean data:processList){
				if(data.processName.equals(name)){
					data.selected = true;
					break;
				}
			}
			processAdapter.notifyDataSetChanged();
		}
	}
	
	private Boolean scanResultReceived = false;

	/**
	 * Turns each scan result into a row: whitelisted results start unselected in gray, others
	 * selected; system processes get the SYSTEM kind.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScanResultEvent event) {

		scanResultReceived = true;
		currentResult = event.getResult();

        if (currentResult == null) {
            return;
        }

        RunningProcessBean data = new RunningProcessBean();
        if(currentResult.isWhitelisted()){
            data.selected = false;
            data.setTextColor(getResources().getColor(R.color.gray));
        }else{
            data.selected = true;
            data.setTextColor(getResources().getColor(R.color.textgray));
        }

        if(currentResult.isSystemProcess()) {
            data.kind =ProcessKind.SYSTEM;
        }else{
            data.kind = ProcessKind.USER;
        }

		data.setAppLabel(currentResult.getLabel());
		data.processName = currentResult.getPackageName();

		float memory = currentResult.getMemory();
		// Rounds to two decimals, then the long cast drops the fraction, so 1234.567 becomes
		// 1234.57 and is stored as 1234.
		memory = (float) (Math.round(memory / 0.01) * 0.01);
		data.setMemoryBytes((long) memory);
		data.extras = currentResult.getExtra();
		data.setSize(currentResult.getSize());

		float sizef = currentResult.getSize();
		if (sizef > 1.0485E06) {
			sizef = (float) ((float) Math.round(
					sizef / 1.048576E06 / 0.01) * 0.01);
			data.setSummary(sizef + StringDecoder.decode(""));
		} else {
			sizef = (float) ((float) Math.round(
					sizef / 1024.0 / 0.01) * 0.01);
			data.setSummary(sizef + StringDecoder.decode(""));
		}

		// Only a process name not seen before is added, counted toward the batch and triggers a
		// refresh; a merged result updates an existing row in place.
		if(!mergeProcess(data, 1)){
			allProcessList.add(data);
			// Refresh the shown list once a full batch has arrived
			if (batchCounter == batchSize) {
				batchCounter = 0;
				processList.clear();
				processList.addAll(allProcessList);
				processAdapter.notifyDataSetChanged();
			}
			batchCounter++;
			// refreshRunnable runs after this handler returns, hiding the loading text and
			// recomputing totals and counts.
			handler.post(refreshRunnable);
		}
	}
	
	/**
	 * Any ClearEvent shows both boost buttons; state 1 empties the shown list and state 2
	 * finalizes it from allProcessList.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClearEvent event) {
		boostButton.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_boost_btn).setVisibility(View.VISIBLE);

		eventState = event.getState();
		if(eventState  == 1){
			processList.clear();
		}

		if(eventState  == 2){
			processList.clear();
			processList.addAll(allProcessList);
            // Sorts with RunningProcessComparator first, then moveCheckedToTop keeps that order
            // within the selected and unselected groups.
            Collections.sort(processList,new RunningProcessComparator());
			moveCheckedToTop();
			scanFinished = true;
			resultsReady = true;
			ByteFormatUtil.formatBytesWithUnit(MemoryUtil.readTotalMemory() - MemoryUtil
					.getAvailableMemory(this));

			updateSelectedTotals();
			updateCountText();
			boostButton.setClickable(true);
			// Clipboard content is listed as an extra item that can be cleared
			String clipboardText = getClipboardText();
			if (!TextUtils.isEmpty(clipboardText)) {
				RunningProcessBean data = new RunningProcessBean();
				data.header = true;
				data.title = clipboardText;
				data.selected = true;
				data.kind = ProcessKind.USER;
				data.setTextColor(getResources().getColor(R.color.textgray));
				data.setSize((long) clipboardText.length());
				processList.add(0, data);
			}

			processAdapter.notifyDataSetChanged();

			// An automatic boost is scheduled only once the final list and resultsReady are in
			// place.
			if (autoBoost)
				delayedAutoBoost();
		}

	}

	
	private int eventState = 0;

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Calls AdHuanService.showAd with slot 30 and the first banner container, tracks the screen,
	 * then posts the application state event and runs removeUnprotectedProcesses; any exception,
	 * such as a missing activity entry, is swallowed.
	 */
	@Override
	public void onResume() {

		super.onResume();

		AdHuanService.showAd(30,bannerContainer);
		AApplication.instance.trackScreen(TAG);
		try {
			PackageManager mgr = getPackageManager();
			ActivityInfo info = mgr.getActivityInfo(
					getComponentName(), 0);
			String label = info.loadLabel(mgr).toString();
			String appName = getResources().getString(
					R.string.app_name);
			if (label == null || "".equals(label) || appName.equals(label)) {
				String activityName = info.name;
				AApplication.postStateEvent();
				removeUnprotectedProcesses();
			}
			AApplication.postStateEvent();
            removeUnprotectedProcesses();
		} catch (Exception e) {
		}

    }
	
	/**
	 * Posts BoostReturnEvent while still registered, then unregisters so no further events reach
	 * this activity before it finishes.
	 */
	public void onReturn(View view) {
        EventBus.getDefault().post(new BoostReturnEvent());
		if (EventBus.getDefault().isRegistered(RbBoostCActivity.this)) {
			EventBus.getDefault().unregister(RbBoostCActivity.this);
		}
		if (sourceType == 1) {
			finish();
		} else {
			finish();
		} 
	}

	/**
	 * Resets the loop flags and re-registers with EventBus if onReturn or onDestroy had
	 * unregistered. Every call starts a new polling thread.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		destroyed = false;
		junkModelReceived = false;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Every 200 ms it starts RuLocalService and posts a ScanTickEvent until the JunkModelEvent
		// handler sets junkModelReceived or the activity is destroyed.
		new Thread(new Runnable() {
			public void run() {
				while (!junkModelReceived && !destroyed) {
					SystemClock.sleep(200);
					startService(new Intent(RbBoostCActivity.this,
							RuLocalService.class));
					EventBus.getDefault()
							.post(new ScanTickEvent());
				}

				// Sets scanFinished before posting, so a later thread or a state-2 ClearEvent that
				// already set it prevents a second ScanFinishEvent.
				if (!scanFinished && !destroyed) {
					scanFinished = true; 
					EventBus.getDefault().post(new ScanFinishEvent());
				}
			}
			
		}).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private int eventType = 0;

}
