/*
 * Builds a focusable popup whose content is a vertical list of TextViews, one per MenuItem title,
 * in the order given. The titles get no click handling here.
 */
package com.pelraren.goingg.wiss.swee.common.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrivan.cleaner.MenuItem;

import java.util.List;

// A popup menu listing the given items' titles.
public class MenuPopup extends PopupWindow {
    public MenuPopup(Context context, List<MenuItem> items) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : items) {
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            layout.addView(title);
        }
        setContentView(layout);
        setFocusable(true);
    }
}
