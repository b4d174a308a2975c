/*
 * Handles package broadcasts. It first checks the stored schedule config and stops unless the
 * config allows this case. It then starts RuZhiService and skips events for this app's own
 * package. A background task looks up or recalls the app's label and builds an intent for
 * RubAppCAc. That intent is sent through a delayed message to the handler, which starts the
 * activity using the context saved in onReceive.
 */
package com.pelraren.goingg.wiss.swee.without.apkappc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrivel.dc.internal.bean.ScheduleConfig;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.common.RuZhiService;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

import java.lang.ref.WeakReference;

public class RuAppBRe extends BroadcastReceiver{

	/**
	 * Set in onReceive before the background task runs and read later by startNotifyActivity.
	 */
	private Context context;
	/**
	 * Written from the background task. It keeps any value from an earlier event on this instance
	 * when a lookup fails.
	 */
	private String appLabel;
	private String tag = RuAppBRe.class.getSimpleName();
	/**
	 * Bound to the looper of the thread that creates the receiver, so startNotifyActivity runs
	 * there and not on the background thread.
	 */
	private final ReceiverHandler handler = new ReceiverHandler(this);

	private static class ReceiverHandler extends Handler {
		/**
		 * A weak reference, so a pending message does not keep the receiver alive. If the receiver
		 * is gone, the message is dropped.
		 */
		WeakReference<RuAppBRe> receiverRef;

		public ReceiverHandler(RuAppBRe receiver) {
			receiverRef = new WeakReference<>(receiver);
		}

		@Override
		public void handleMessage(Message msg) {
			RuAppBRe receiver = receiverRef.get();
			if (receiver != null) {
				switch (msg.what) {
					// 8193 is the only message handled. Its obj is the intent to start.
					case 8193:
						receiver.startNotifyActivity((Intent) msg.obj, 1);
						break;
				}
			}
		}
	}


	private void startNotifyActivity(Intent intent, int groupType) {
		if (context != null && intent != null) {

			context.startActivity(intent);

		}
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		String scheduleText = AdSettings.getScheduleConfig(context);
		ScheduleConfig schedule = new ScheduleConfig(scheduleText);

		// startHour 0 turns the feature off.
		if (schedule.startHour == 0) {
			return;
		}
		// Mode 1 needs a network connection and stops when startMinute equals maxValue. Any other
		// mode depends on the package-tip setting.
		if (schedule.startHour == 1) {
			if (!AppHelper.isNetworkAvailable(context)) {
				return;
			}
			if (schedule.startMinute == schedule.maxValue) {
				return;
			}
		} else {
			if (!AdSettings.isPackageTipEnabled(context)) {
				return;
			}
		}

		context.startService(new Intent(context, RuZhiService.class));

		this.context = context;
		// For package broadcasts the data is a package: URI, whose scheme-specific part is the
		// package name.
		final String packageName = intent.getData().getSchemeSpecificPart();
		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		if (context.getPackageName().equals(packageName)) {
			return;
		}

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {
				return runInBackground(voids);
			}

			private void sendToHandler(Intent intent) {
				Message msg = new Message();
				msg.what = 8193;
				msg.obj = intent;
				handler.sendMessageDelayed(msg, 200);
			}

			@Override
			protected void onPostExecute(String s) {
				handleResult(s);
			}

			protected String runInBackground(Void... params) {
				String action = intent.getAction();
				if (intent.getAction().equals(StringDecoder.decode(""))) {
					PackageManager pm = context.getPackageManager();
					try {
						// On NameNotFoundException the trace is printed and the flow continues
						// with whatever appLabel already holds.
						ApplicationInfo applicationInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
						appLabel = applicationInfo.loadLabel(pm).toString();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					sendToHandler(buildIntent(packageName, appLabel, StringDecoder.decode("")));
					// Saves the label by package name so the other branch can recover it once the
					// package can no longer be queried.
					AppHelper.putMapValueIfAbsent(context, packageName, appLabel);
				}
				if (intent.getAction().equals(StringDecoder.decode(""))) {
					// Takes the stored label out of the map and uses it for the intent.
					appLabel = AppHelper.removeMapValue(context, packageName);
					sendToHandler(buildIntent(packageName, appLabel, StringDecoder.decode("")));
				}
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {

				}
				return null;
			}

			private Intent buildIntent(String pkgName, String pkgTitle, String actionType) {
				// Adds FLAG_ACTIVITY_NEW_TASK because the activity is started from a receiver's
				// context, which is not an activity.
				Intent intent = new Intent(context, RubAppCAc.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(StringDecoder.decode(""), actionType);
				intent.putExtra(StringDecoder.decode(""), pkgTitle);
				intent.putExtra(StringDecoder.decode(""), pkgName);
				return intent;
			}

			protected void handleResult(String s) {
			}


		}.execute();
	}
}
