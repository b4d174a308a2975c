package com.pelraren.goingg.wiss.swee.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class RuDeleteMemoryService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        try {
            List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
            Log.i(StringDecoder.decode(""),list.size()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int total = 0;
        PackageManager packageManager = AApplication.getAppContext().getPackageManager();
        if(procInfos != null){
            for(int i = 0;i < procInfos.size();i++){
                ActivityManager.RunningAppProcessInfo appProcessInfo = procInfos.get(i);
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(appProcessInfo.processName, 0);
                    if((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    if(AApplication.getAppContext().getPackageName().equals(info.packageName)){
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                if(appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    String[] pkgList = appProcessInfo.pkgList;
                    for(int j = 0;j < pkgList.length;j++){
                        am.killBackgroundProcesses(pkgList[j]);
                        try {
                            Method declaredMethod = am.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(am, pkgList[j]);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }

                        total = total + 1;
                    }}}
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
