/*
 * A bottom-anchored dialog that lists opt-in tips the user can toggle and then apply. The
 * constructor adds tip type 2 and type 4 only while their applied flags in AdSettings are unset,
 * and both buttons route through onClick. Apply records each selected tip through applySelected
 * and then cancels. Cancel and dismiss both empty the adapter's list, and show() displays nothing
 * when the list is empty. Since nothing refills the list, an instance opens at most once. The
 * dialog keeps itself registered as its own cancel and dismiss listener and forwards to any
 * listener set from outside, then may ask for overlay permission on dismiss.
 */
package com.pelraren.goingg.wiss.swee.main.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.OverlayPermissionHelper;
import com.belrivan.cleaner.ScheduleEvent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.main.AdPolicyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TipsDialog extends Dialog  implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Built in the constructor around the list passed to it, so clearing the adapter also empties
     * the dialog's items.
     */
    private TipsAdapter adapter;
    /**
     * Outside listeners are kept here and not handed to Dialog, so the dialog's own onCancel and
     * onDismiss stay registered.
     */
    private OnCancelListener cancelListener;
    private OnDismissListener dismissListener;

    /**
     * 像素和dip单位转换
     */
    private int dpToPx(int dip) {
        // Adds 0.5 before truncating so the value rounds to nearest. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Returns the default display's width or height in pixels, reading DisplayMetrics on API 13
     * and later and the older Display getters before that.
     */
    private int getScreenSize(boolean width) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return width ? metrics.widthPixels : metrics.heightPixels;
        } else {
            return width ? display.getWidth() : display.getHeight();
        }
    }

    private void refreshAdapter() {
        // The count check makes repeat calls do nothing. One cancel passes through cancel,
        // onCancel, dismiss and onDismiss, and each of them calls this.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    private void applySelected() {
        if (adapter != null) {
            // Reads the items before any clearing, so it must run before cancel() empties the
            // list.
            List<TipItem> items = adapter.getItems();
            for (TipItem item : items) {
                int type = item.type;
                boolean selected = item.selected;
                // Each selected type sets its own applied flag, so the constructor leaves that tip
                // out the next time the dialog is built.
                if (type == 1 && selected) {
                    AdSettings.setFirstTipApplied(getContext(), true);
                }
                if (type == 2 && selected) {
                    // Type 2 also sets up the shortcut before its flag is stored.
                    AppHelper.initShortcutOnce(getContext());
                    AdSettings.setSecondTipApplied(getContext(), true);
                }
                if (type == 3 && selected) {
                    AdSettings.setThirdTipApplied(getContext(), true);
                }
                if (type == 4 && selected) {
                    // Type 4 also posts an enabled ScheduleEvent on the default EventBus for any
                    // subscriber to pick up.
                    ScheduleEvent event = new ScheduleEvent();
                    event.setEnabled(true);
                    EventBus.getDefault().post(event);
                    AdSettings.setFourthTipApplied(getContext(), true);
                }
                if (type == 5 && selected) {
                    AdSettings.setFifthTipApplied(getContext(), true);
                }
            }
        }
    }

    private void requestOverlayPermissionIfNeeded() {
        // Asks for overlay permission only while the junk or app-lock ad policy is on.
        if (AdPolicyUtil.isJunkAdEnabled(getContext()) ||
                AdPolicyUtil.isAppLockAdEnabled(getContext())) {
            OverlayPermissionHelper.getInstance().requestIfNeeded(getContext());
        }
    }

    @Override
    public void cancel() {
        // Clearing first empties the list view before the window goes away.
        refreshAdapter();
        super.cancel();
    }

    @Override
    public void dismiss() {
        refreshAdapter();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards to the listener set from outside, then clears the list.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        refreshAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_cancle://取消按钮 清理list
            cancel();
            break;
        case R.id.bt_apply:
            // Must come before cancel(), which clears the items that applySelected reads.
            applySelected();
            cancel();
            break;
        default:

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after the outside dismiss listener, so the permission request comes last in the
        // sequence.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        refreshAdapter();
        requestOverlayPermissionIfNeeded();
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }


    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Shows nothing when no tips remain. That covers every tip already applied and any call after
     * the list was cleared.
     */
    @Override
    public void show() {
        if (adapter != null && adapter.getCount() > 0) {
            // The animation must be set before super.show() to apply to this showing.
            getWindow().setWindowAnimations(R.style.mystyle);
            super.show();
            // Layout params are changed after show(), once the window is attached. For example, a
            // 1080px screen at density 3 gives 1080 - 60 = 1020px, and the dialog sits at the
            // bottom.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = getScreenSize(true) - dpToPx(20);
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
    }

    public TipsDialog(Context context) {
        // The layout must be set before the findViewById calls below.
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_main_tips);
        List<TipItem> items = new ArrayList<>();
        if (!AdSettings.isSecondTipApplied(context))
            items.add(new TipItem(2, context.getString(R.string.tips_shortcut)));
        if (!AdSettings.isFourthTipApplied(context))
            items.add(new TipItem(4, context.getString(R.string.tips_notification)));
        adapter = new TipsAdapter(context, items);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        findViewById(R.id.bt_cancle).setOnClickListener(this);
        findViewById(R.id.bt_apply).setOnClickListener(this);
        // Calls super directly, because this class's own setters only store the listener and would
        // never register it with Dialog.
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    /**
     * The constructor leaves iconRes at 0, hasSubtitle false and selected false, so rows start
     * with no icon, no subtitle and no selection.
     */
    private static class TipItem {
        int type;
        int iconRes;
        boolean hasSubtitle;
        boolean selected;
        String title;
        String subtitle;

        TipItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    /**
     * Shares the list reference it receives, so clearItems also empties the dialog's list.
     * clearItems does not notify, so callers must call notifyDataSetChanged.
     */
    private static class TipsAdapter extends BaseAdapter {
        private List<TipItem> items;
        private LayoutInflater inflater;

        TipsAdapter(Context context, List<TipItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        public List<TipItem> getItems() {
            return items;
        }

        void setItem(int position, TipItem item) {
            // Puts the item back and notifies, which redraws the list with the new selected state.
            items.set(position, item);
            notifyDataSetChanged();
        }

        void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_layout_main_tips, parent, false);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.icon = convertView.findViewById(R.id.iv_title);
                holder.content = convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TipItem item = items.get(position);
            holder.title.setText(item.title);
            holder.title.setSelected(item.selected);
            // An iconRes of 0 means no icon, so the image is hidden instead of loading resource 0.
            if (item.iconRes == 0) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(item.iconRes);
            }
            holder.content.setText(item.subtitle);
            holder.content.setVisibility(item.hasSubtitle ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind so it captures this row's current position
            // and item.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list may have been cleared while the row is still on screen, so the
                    // position is checked before the item is touched.
                    if (getCount() > position) {
                        item.selected = !item.selected;
                        v.setSelected(item.selected);
                        setItem(position, item);
                    }
                }
            });
            return convertView;
        }

        private static class ViewHolder {
            ImageView icon;
            TextView title;
            TextView content;
        }
    }
}
