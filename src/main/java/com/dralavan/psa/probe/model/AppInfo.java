/*
 * Wraps one app activity resolved through a ResolveInfo. That constructor captures the
 * ApplicationInfo, APK file, PackageManager and Context, looks up the version code and the install
 * and update dates, and sets the category to "NA". Label and icon load lazily through loadLabel
 * and getIcon, which recheck that the APK file exists and record the result in mMounted. The
 * String constructor only records a package name and leaves the manager, context and file null, so
 * getIcon and loadLabel need an instance built from a ResolveInfo. The remaining flags are filled
 * by their setters.
 */
package com.dralavan.psa.probe.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.dralavan.psa.utils.TimeUtils;

import java.io.File;
import java.util.Date;

public class AppInfo {

	private PackageManager mPm;
	private ApplicationInfo mInfo = null;
	private ResolveInfo rInfo = null;
	private String mLabel;
	private Drawable mIcon;
	private File mApkFile = null;
	private boolean mMounted;
	private Context mContext;
	private boolean isSystemApp = false;
	private boolean isGame = false;
	private boolean isExternal = false;
	private boolean isInstalled = false;
	private boolean isEnabled = false;
	private String package_name;
	private String json_object;
	private int version_code;
	private String install_date;
	private String last_updated_date;
	private String category; 
	private PackageInfo pinfo;
	
	
	public AppInfo(String p_name)
	{
		package_name = p_name;
	}
	
	public String getJson_object() {
		return json_object;
	}

	public void setJson_object(String json_object) {
		this.json_object = json_object;
	}

	public void setInstall_date(String install_date) {
		this.install_date = install_date;
	}
	public void setmLabel(String mLabel) {
		this.mLabel = mLabel;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ApplicationInfo getmInfo() {
		return mInfo;
	}
	
	public String getLabel() {
		return mLabel;
	}
	public Drawable getIcon() {
		// With no icon yet and the APK present, the icon is loaded and cached; with the APK
		// missing, mMounted is set false and the default icon is returned. A cached icon is
		// reloaded while unmounted once the file is back, and returned as is while mounted. The
		// first load leaves mMounted unchanged, so unless loadLabel already set it, the next call
		// reloads through the second branch.
		if (mIcon == null) {
			if (mApkFile.exists()) {
				mIcon = rInfo.loadIcon(mPm);
				return mIcon;
			} else {
				mMounted = false;
			}	
		} else if (!mMounted) {
			// If the app wasn't mounted but is now mounted, reload
			// its icon.
			if (mApkFile.exists()) {
				mMounted = true;
				mIcon = rInfo.loadIcon(mPm);
				return mIcon;
			}
		} else {
			return mIcon;
		}

		return mContext.getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
	}

	public String toString() {
		return mLabel;
	}
	
	public boolean getPackageEnabledState()
	{
		int state;
		if (mPm != null) {
			state = mPm.getApplicationEnabledSetting(mInfo.packageName);
		} else {
			state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
		}
		if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			isEnabled = true;
		} else if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			isEnabled = false;
		} else {
			isEnabled = true;
		}
		return isEnabled;
	}
	
	public boolean getSystemFlag()
	{
		return isSystemApp;
	}
	
	public boolean getGameFlag()
	{
		return isGame;
	}
	
	public boolean getExternalFlag()
	{
		return isExternal;
	}
	
	public boolean getInstalledFlag()
	{
		return isInstalled;
	}
	
	public AppInfo(ResolveInfo rinfo, PackageManager pm,Context ct)
	{
		mInfo = rinfo.activityInfo.applicationInfo;
		mApkFile = new File(mInfo.sourceDir);
		rInfo = rinfo;
		mPm = pm;
		mContext = ct;
		
		package_name	= mInfo.packageName;
		try {
			pinfo = mPm.getPackageInfo(package_name, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Removed since it was resolved: the entry keeps the resolved name, with no dates.
			e.printStackTrace();
			// Leaving here skips setCategory, so category stays null instead of "NA" and
			// version_code stays 0.
			return;
		}
		package_name 	= pinfo.packageName;
		
		
		version_code  	= pinfo.versionCode;
		Date date  		= new Date(pinfo.firstInstallTime);
		install_date 	= TimeUtils.formatShortDate(mContext, date);
		Date date2  	= new Date(pinfo.lastUpdateTime);
		last_updated_date	= TimeUtils.formatShortDate(mContext, date2);
		
		setCategory("NA");
	}
	
	
	public void loadLabel() {
		// Reruns while unmounted, so a label taken from the package name while the APK was missing
		// is replaced once the file exists again.
		if (mLabel == null || !mMounted) {
			if (!mApkFile.exists()) {
				mMounted = false;
				mLabel = mInfo.packageName;
			} else {
				mMounted = true;
				CharSequence label = rInfo.loadLabel(mPm);
				mLabel = label != null ? label.toString() : mInfo.packageName;
			}
		}
	}
	public int getVersion_code() {
		return version_code;
	}
	public String getInstallDate() {
		return install_date;
	}
	public String getLastUpdatedDate() {
		return last_updated_date;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setSystemFlag(boolean x_val)
	{
		isSystemApp= x_val;
	}
	public void setGameFlag(boolean x_val)
	{
		isGame = x_val;
	}
	public void setExternalFlag(boolean x_val)
	{
		isExternal = x_val;
	}
	public void setInstalledFlag(boolean x_val)
	{
		isInstalled = x_val;
	}
}
