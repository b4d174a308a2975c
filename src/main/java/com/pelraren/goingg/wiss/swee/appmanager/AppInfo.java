/*
 * Holds one installed package's data for the app manager list. AppManActivity fills the fields
 * while scanning installed packages, and AppListAdapter reads the icon, label, package name, size
 * and storage location to draw each row. The size may be written later by a package-stats callback
 * thread, which sets it inside a block synchronized on this instance.
 */
package com.pelraren.goingg.wiss.swee.appmanager;

import android.graphics.drawable.Drawable;

/**
 * 应用信息实体类
 *
 */
public class AppInfo {

    private Drawable icon;
    private String label;
    private String packageName;
    private boolean userApp;
    /**
     * True when the package's ApplicationInfo external-storage flag is clear, meaning it is
     * installed on internal storage.
     */
    private boolean installedInternal;
    private int uid;
    /**
     * Sum of the cache, code and data bytes reported by the package-stats callback. It stays 0
     * until that callback runs, so a row can first show the formatted size of 0 bytes.
     */
    private long size;
    private String versionName;


    public long getSize() {
		return size;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setSize(long size) {
		this.size = size;
	}

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

   

    /**
     * @param installedInternal the installedInternal to set
     */
    public void setInstalledInternal(boolean installedInternal) {
        this.installedInternal = installedInternal;
    }

    /**
     * @return the icon
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param userApp the userApp to set
     */
    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return the installedInternal
     */
    public boolean isInstalledInternal() {
        return installedInternal;
    }
}
