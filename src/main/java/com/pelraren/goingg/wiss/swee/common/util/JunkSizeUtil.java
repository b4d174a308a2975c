/*
 * Helpers for junk screens: summing the sizes of a group's child items into display text, plus
 * getters for a build tag and a decoded default path.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;

import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroupHeader;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;
import com.belrivan.cleaner.StringDecoder;

public class JunkSizeUtil {
    public static String getBuildInfo(){
        return AppHelper.getVersionTag();
    }

    /**
     * Adds up the size of every child item and formats the total through SizeUtil.getSizeText. A
     * null group header returns popSize unchanged, and an empty child list gives the text for 0.
     * Each child's data must be a JunkItem, or a ClassCastException is thrown.
     */
    public static String sumJunkSize(ExpandableJunkGroup junkGroup2,String popSize,Context ctx) {
        JunkGroupHeader info = (JunkGroupHeader) junkGroup2.getData();
        if(info!=null){
            long size = 0;
            int c = junkGroup2.children.size();
            for(int i = 0; i < c; i++){
                BaseJunk value = junkGroup2.children.get(i);
                size = ((JunkItem)value.getData()).size + size;
            }
            popSize = SizeUtil.getSizeText(ctx,size) ;
        }
        return popSize;
    }

    public static String getDefaultPath(){
        return StringDecoder.decode("");
    }
}
