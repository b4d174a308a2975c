package com.pelraren.goingg.wiss.swee.common;

import com.belrivan.cleaner.StringDecoder;

public class AppConstants {
    public static final String POLICY_URL = StringDecoder.decode("");
    public static final String SERVER_URL         = POLICY_URL;
    public static final String SHARE_URL          = POLICY_URL;
    public static final String HELP_URL           = POLICY_URL;


    public static final String KEY_E = StringDecoder.decode("");
    public static final String KEY_F = StringDecoder.decode("");
    public static final String KEY_G = StringDecoder.decode("");
    public static final String FEEDBACK_EMAIL = StringDecoder.decode("");
    public static final String SETTINGS_PREFS_NAME = StringDecoder.decode("");




}
