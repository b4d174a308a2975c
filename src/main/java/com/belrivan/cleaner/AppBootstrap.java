/*
 * Keeps one lazily created instance. On construction it switches ads off on the application and
 * starts a background thread that runs DataLoader.load against the service. When loading returns
 * normally, the ready flag turns true and ads are switched back on. If load throws, the stack
 * trace is printed, ready stays false and ads stay off. Callers poll isReady and get the loader
 * through getHelper.
 */
package com.belrivan.cleaner;

import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.util.DataLoader;
import com.pelraren.goingg.wiss.swee.main.AApplication;

public final class AppBootstrap {

    private static AppBootstrap instance = null;

    private boolean ready = true;
    private RuLocalService service;
    private AApplication app = null;
    private DataLoader helper;

    /**
     * After the first call this returns the existing instance and ignores the service argument.
     */
    public static AppBootstrap getInstance(RuLocalService service) {
        if(instance != null) {
            return instance;
        }
        else {
            instance = new AppBootstrap(service);
            return instance;
        }
    }

    private AppBootstrap(RuLocalService service) {

        this.service = service;
        app = (AApplication)this.service.getApplication();
        // The flag is cleared before the loader thread starts, so isReady reports false while
        // loading runs.
        this.ready = false;
        this.app.setAdsEnabled(false);

        this.helper = new DataLoader();

        // Loading runs off the calling thread, so the constructor returns before it finishes.
        Thread initializationThread = new Thread(new InitTask(this));
        initializationThread.start();
    }

    final class InitTask implements Runnable {
        final AppBootstrap owner;

        InitTask(AppBootstrap owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            owner.initialize();
        }
    }

    private void initialize() {
        try {
            this.ready = false;
            this.helper.load(this.service);

            this.ready = true;
            this.app.setAdsEnabled(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final DataLoader getHelper() {
        return this.helper;
    }

    public final boolean isReady() {
        return this.ready;
    }
}
