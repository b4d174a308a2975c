/*
 * Formats byte counts for display through PackageHelper.formatSize, scaling them first on devices
 * whose manufacturer matches a decoded name.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.os.Build;

import com.belrivan.cleaner.StringDecoder;

public class SizeUtil {

    public static boolean isEmptyText(CharSequence charSequence) {
        // True for null, for the empty string, or for a second decoded string.
        return ((charSequence == null) || (charSequence.equals("")) || (charSequence
                .equals(StringDecoder.decode("")))) ;
    }

    public static String getSizeText(Context ctx,long size) {
        String popSize;

        if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
            // The count is multiplied by 1.073742 and truncated by the cast; for example,
            // 1000000000 bytes become 1073742000.
            popSize = PackageHelper.formatSize(ctx,(long)(size*1.073742)) ;
        } else {
            popSize = PackageHelper.formatSize(ctx,size) ;
        }
        return popSize;
    }

}
