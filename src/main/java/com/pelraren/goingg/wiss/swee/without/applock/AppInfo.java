package com.pelraren.goingg.wiss.swee.without.applock;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public Drawable icon;
	public String packageName;
	public String label;
	public boolean locked = false;

	public void setIcon(Drawable ind) {
		icon = ind;
	}

	public void setPackageName(String pkn) {
		packageName = pkn;
	}

	public void setLabel(String lab) {
		label = lab;
	}
}
