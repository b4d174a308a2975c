package com.belrivan.cleaner;

import android.content.Context;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
	
	private static final String TAG = EventReporter.class.getSimpleName();
	public static Context context;
	
	public static void init(Context context) {
		EventReporter.context = context;
		locationInfo = new LocationInfoBean(EventReporter.context);
	}
	
	public static void reportBean(ReportBean bean) {
		String event = getCategoryName(bean.getCategory().getType()) + StringDecoder.decode("");
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		map.put(StringDecoder.decode(""), EventReporter.getEventName(bean.getEventType()));
		MobclickAgent.onEvent(context, event, map);
		
		logBeanEvent(bean, StringDecoder.decode(""));
	}
	
	public static void reportBeanDefault(ReportBean bean) {
		String event = getCategoryName(bean.getCategory().getType()) + StringDecoder.decode("");
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		map.put(StringDecoder.decode(""), EventReporter.getEventName(bean.getEventType()));
		MobclickAgent.onEvent(context, event, map);
		
		logBeanEvent(bean, StringDecoder.decode(""));
	}
	
	public static void reportBeanWithExtra(ReportBean bean, String extra) {
		String event = getCategoryName(bean.getCategory().getType()) + StringDecoder.decode("");
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		map.put(StringDecoder.decode(""), extra);
		map.put(StringDecoder.decode(""), getEventName(bean.getEventType()));
		MobclickAgent.onEvent(context, event, map);
		
		logBeanEvent(bean, StringDecoder.decode(""));
	}
	
	public static void reportDisabledState(ReportBean bean) {
		String event = getCategoryName(bean.getCategory().getType()) + StringDecoder.decode("");
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		if (!bean.isEnabled()) {
			map.put(StringDecoder.decode(""), "true");
		}
		map.put(StringDecoder.decode(""), EventReporter.getEventName(bean.getEventType()));
		MobclickAgent.onEvent(context, event, map);
		
		logBeanEvent(bean, StringDecoder.decode(""));
	}
	
	private static void logBeanEvent(ReportBean bean, String action) {
		String event = EventReporter.getEventName(bean.getEventType()) + action;
		Logger.logError(TAG, event);
		
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        map.put(StringDecoder.decode(""), getCategoryName(bean.getCategory().getType()));
        MobclickAgent.onEvent(context, event, map);
	}
	
	
	private static LocationInfoBean locationInfo;

	public static void reportMessage(String msg) {
		Logger.logError(TAG, msg);
		Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(context, msg, map);
	}
	
	public static void reportEvent(int eventType, int pageType, int source) {
		String msg = EventReporter.getEventName(eventType) + StringDecoder.decode("") + EventReporter.getCategoryName(pageType)
				+ StringDecoder.decode("") + EventReporter.getSourceName(source) + StringDecoder.decode("") + StringDecoder.decode("");
		reportMessage(msg);
	}
	
	public static void reportEventWithParam(String action, String param) {
		String msg = action + StringDecoder.decode("") + param;
		Logger.logError(TAG, msg);
		
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), param);
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		MobclickAgent.onEvent(context, action, map);
	}
	
	public static void reportEventWithFlag(int eventType, int pageType, int source, long flag) {
		String action = EventReporter.getEventName(eventType) + StringDecoder.decode("") + EventReporter.getCategoryName(pageType)
				+ StringDecoder.decode("") + EventReporter.getSourceName(source) + StringDecoder.decode("") + StringDecoder.decode("");
		reportFlaggedEvent(action, flag != 0);
	}
	
	public static void reportFlaggedEvent(String action, boolean flag) {
		String msg = action + StringDecoder.decode("") + flag;
		Logger.logError(TAG, msg);
		
		Map<String, String> map = new HashMap<>();
		if (flag) {
			map.put(StringDecoder.decode(""), flag + "");
		}
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		MobclickAgent.onEvent(context, action, map);
	}
	
	public static void reportEventWithValue(int eventType, int pageType, int source, String value) {
		String action = EventReporter.getEventName(eventType) + StringDecoder.decode("") + EventReporter.getCategoryName(pageType)
				+ StringDecoder.decode("") + EventReporter.getSourceName(source) + StringDecoder.decode("") + StringDecoder.decode("");
		reportEventWithParam(action, value);
	}
	
	public static void reportSimpleEvent(int eventType, int pageType, int source) {
		String msg = EventReporter.getEventName(eventType)
				+ StringDecoder.decode("") + EventReporter.getCategoryName(pageType) + StringDecoder.decode("")
				+ EventReporter.getSourceName(source) + StringDecoder.decode("") + StringDecoder.decode("");
		reportMessage(msg);
	}
	
	public static void logEvent(int eventType, int pageType, int source) {
		String msg = EventReporter.getEventName(eventType)
				+ StringDecoder.decode("") + EventReporter.getCategoryName(pageType) + StringDecoder.decode("")
				+ EventReporter.getSourceName(source) + StringDecoder.decode("") + StringDecoder.decode("");
		Logger.logError(TAG, msg);
	}
	
	public static void trackClass(Class<?> cls, String fell, int type) {
		
	}
	
	public static String getEventName(int eventType) {
		String eventName;
		switch (eventType) {
			case 1:
				eventName = StringDecoder.decode("");
				break;
			case 3:
				eventName = StringDecoder.decode("");
				break;
			case 4:
				eventName = StringDecoder.decode("");
				break;
			case 6:
				eventName = StringDecoder.decode("");
				break;
			case 7:
				eventName = StringDecoder.decode("");
				break;
			case 8:
				eventName = StringDecoder.decode("");
				break;
			case 9:
				eventName = StringDecoder.decode("");
				break;
			case 10:
				eventName = StringDecoder.decode("");
				break;
			case 11:
				eventName = StringDecoder.decode("");
				break;
			case 12:
				eventName = StringDecoder.decode("");
				break;
			case 13:
				eventName = StringDecoder.decode("");
				break;
			case 14:
				eventName = StringDecoder.decode("");
				break;
			case 20:
				eventName = StringDecoder.decode("");
				break;
			case 21:
				eventName = StringDecoder.decode("");
				break;
			case 22:
				eventName = StringDecoder.decode("");
				break;
			case 23:
				eventName = StringDecoder.decode("");
				break;
			case 24:
				eventName = StringDecoder.decode("");
				break;
			case 25:
				eventName = StringDecoder.decode("");
				break;
			case 26:
				eventName = StringDecoder.decode("");
				break;
			case 27:
				eventName = StringDecoder.decode("");
				break;
			case 28:
				eventName = StringDecoder.decode("");
				break;
			case 29:
				eventName = StringDecoder.decode("");
				break;
			case 30:
				eventName = StringDecoder.decode("");
				break;
			case 31:
				eventName = StringDecoder.decode("");
				break;
			case 32:
				eventName = StringDecoder.decode("");
				break;
			case 40:
				eventName = StringDecoder.decode("");
				break;
			case 41:
				eventName = StringDecoder.decode("");
				break;
			case 42:
				eventName = StringDecoder.decode("");
				break;
			case 43:
				eventName = StringDecoder.decode("");
				break;
			case 44:
				eventName = StringDecoder.decode("");
				break;
			case 45:
				eventName = StringDecoder.decode("");
				break;
			case 46:
				eventName = StringDecoder.decode("");
				break;
			case 47:
				eventName = StringDecoder.decode("");
				break;
			case 2001:
				eventName = StringDecoder.decode("");
				break;
			case 2002:
				eventName = StringDecoder.decode("");
				break;
			case 2003:
				eventName = StringDecoder.decode("");
				break;
			case 2004:
				eventName = StringDecoder.decode("");
				break;
			default:
				eventName = StringDecoder.decode("");
		}

		return eventName;
	}
	
	public static String getSourceName(int source) {
        String name;
        switch (source) {

            case 1:
                name = StringDecoder.decode("");
                break;

            case 2:
                name = StringDecoder.decode("");
                break;

            case 3:
                name = StringDecoder.decode("");
                break;
             
            case 4:
                name = StringDecoder.decode("");
                break;

            default:
                name = StringDecoder.decode("");
        }
        return name;
	}
	
	
	public static String getCategoryName(int category) {
        String name;
        switch (category) {
            case 0:
                name = StringDecoder.decode("");
                break;

            case 2:
                name = StringDecoder.decode("");
                break;

            case 3:
                name = StringDecoder.decode("");
                break;

            case 8:
                name = StringDecoder.decode("");
                break;

            case 9:
                name = StringDecoder.decode("");
                break;
                
            case 11:
                name = StringDecoder.decode("");
                break;
                
            case 12:
                name = StringDecoder.decode("");
                break;
                
            case 13:
                name = StringDecoder.decode("");
                break;

            case 14:
                name = StringDecoder.decode("");
                break;
                
            case 15:
                name = StringDecoder.decode("");
                break;
                
            default:
                name = StringDecoder.decode("");
        }
        return name;
	}
}
