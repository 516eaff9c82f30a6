/*
 * Holds an app's package name, display name, summary and icon, and inherits name-based equality
 * from NamedItem.
 */
package phone.optimizer.speed.util;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo extends NamedItem implements Serializable{

	/**
	 * Marked transient, so the icon is skipped when the object is serialized and is null after
	 * deserialization.
	 */
	private transient Drawable icon;
	
	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	private String packageName;
	private String appName;
	private boolean selected = true;
	private String summary;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}
	
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
