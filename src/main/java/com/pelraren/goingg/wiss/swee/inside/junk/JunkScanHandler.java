/*
 * Runs on the handler's looper and updates JunkCActivity's fields and views directly from scan
 * messages. what 1 adds a byte count to junkBytes and refreshes the size, and what 5 shows a path
 * text in the result box's first child. what 6 acts only once: it sets isActive, hides the result
 * box through ResultBoxHider and shows the result, which counts as empty when no bytes were found.
 * Any other what carries a JunkItem to file into a group, and is ignored once isActive is set.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroupHeader;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkPathList;

// Applies the junk scan's messages to JunkCActivity: the size, the path being scanned, each item found and the result.
class JunkScanHandler extends Handler {
    private final JunkCActivity activity;

    JunkScanHandler(JunkCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.junkBytes += (Long) msg.obj;
                activity.showJunkSize(0, true);
                break;
            case 5:
                ((TextView) activity.resultBox.getChildAt(0)).setText((String) msg.obj);
                break;
            case 6:
                if (!activity.isActive) {
                    activity.isActive = true;
                    ResultBoxHider hider = new ResultBoxHider();
                    hider.activity = activity;
                    activity.resultBox.post(hider);
                    activity.showResult(activity.junkBytes == 0, null);
                }
                break;
            default:
                if (activity.isActive) {
                    break;
                }
                JunkItem item = (JunkItem) msg.obj;
                // Type 5 items become JunkPathList rows, whose single path is the item's path.
                BaseJunk junk = item.type == 5 ? new JunkPathList() : new BaseJunk();
                junk.setData(item);
                // The item type picks the group: type 2 goes to group 0, type 1 to group 1, type 5
                // to group 2, type 4 to group 4, and any other type to group 3.
                ExpandableJunkGroup group = (ExpandableJunkGroup) activity.junkGroups.get(item.type == 2 ? 0 : item.type == 1 ? 1
                        : item.type == 5 ? 2 : item.type == 4 ? 4 : 3);
                group.getChildren().add(junk);
                ((JunkGroupHeader) group.getData()).size += item.size;
                activity.sendSizeMessage(item.size);
                JCScanFragment.postGroupSizeChanged();
        }
    }
}
