/*
 * Describes one app resolved through a ResolveInfo. The constructor takes the ApplicationInfo, APK
 * file and ResolveInfo, then looks up the first-install date through the PackageManager. Label and
 * icon load on demand through loadLabel and getIcon, which recheck that the APK file exists and
 * record the result in mMounted. Other values, such as operation_status, are plain fields set by
 * callers.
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

public class InstalledAppInfo {
	private PackageManager mPm;	
	/**
	 * Final and assigned at the start of the constructor, before the lookup that can return early,
	 * so every instance has it.
	 */
	private final ApplicationInfo mInfo;
	private final ResolveInfo rInfo;
	private String mLabel;
	private Drawable mIcon;
	private final File mApkFile;
	private boolean mMounted;
	private Context mContext;
	private boolean isSystemApp = false;	
	private boolean isInstalled = false;

	private String package_name;
	
	private String json_object;
	private String install_date;
	private PackageInfo pinfo;
	private int operation_status;
	private int id;

	public InstalledAppInfo(ResolveInfo rinfo, PackageManager pm,Context ct)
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
			// Removed since it was resolved: the entry keeps the resolved name, with no date.
			e.printStackTrace();
			return;
		}
		package_name 	= pinfo.packageName;
		
		
		
		// firstInstallTime is in milliseconds since the epoch, the unit Date's constructor takes;
		// the result is then formatted by TimeUtils.formatShortDate.
		Date date  		= new Date(pinfo.firstInstallTime);
		install_date 	= TimeUtils.formatShortDate(mContext, date);

	}
	
	public ApplicationInfo getmInfo() {
		return mInfo;
	}
	
	public  String getLabel() {
		return mLabel;
	}
	public Drawable getIcon() {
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

		// Reached when the APK file is missing, or when an icon is cached while unmounted and the
		// file is still absent.
		return mContext.getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
	}

	public String toString() {
		return mLabel;
	}

	
	public void setSystemFlag(boolean x_val)
	{
		isSystemApp= x_val;
	}
	public void setInstalledFlag(boolean x_val)
	{
		isInstalled = x_val;
	}
	
	public void loadLabel() {
		if (mLabel == null || !mMounted) {
			if (!mApkFile.exists()) {
				mMounted = false;
				mLabel = mInfo.packageName;
			} else {
				mMounted = true;
				CharSequence label = rInfo.loadLabel(mPm);
				// A null label from the ResolveInfo falls back to the package name, so a missing
				// label never leaves mLabel unset here.
				mLabel = label != null ? label.toString() : mInfo.packageName;
			}
		}
	}
	
	public String getInstallDate() {
		return install_date;
	}
	
	
	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	/**
	 * Returns the same field as getInstallDate; setInstall_date and setPackage_name overwrite the
	 * values the constructor derived.
	 */
	public String getInstall_date() {
		return install_date;
	}

	public void setInstall_date(String install_date) {
		this.install_date = install_date;
	}

	public int getOperation_status() {
		return operation_status;
	}

	public void setOperation_status(int operation_status) {
		this.operation_status = operation_status;
	}

	public String getmLabel() {
		return mLabel;
	}

	public void setmLabel(String mLabel) {
		this.mLabel = mLabel;
	}

	public String getJson_object() {
		return json_object;
	}

	public void setJson_object(String json_object) {
		this.json_object = json_object;
	}
	
	
	
}
