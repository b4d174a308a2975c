package com.belrivan.cleaner;

import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

public class Constants {
    public static final String PREF_NAME = StringDecoder.decode("");
    public static final String BASE_URL = AppHelper.getAppPackageName() + StringDecoder.decode("");
    public static final String PREF_KEY = StringDecoder.decode("");
    
}
