/*
 * Tracks individual packages in the InstalledApplications table through an op_status value that
 * moves from CLICKED to INSTALLED and then to OPENED or UNINSTALLED, and reports installs and
 * uninstalls to the server. InsertPackageClicked() creates the CLICKED row. process() then
 * resolves a package's launcher activity into mAppinfo, after which SyncToServer() reports the
 * install and promotes the row to INSTALLED. Each Mark method moves rows only from one specific
 * prior status, and the query methods read back rows in a given status. The context and server are
 * static, so every instance shares the ones set by the most recent constructor.
 */
package com.dralavan.psa.probe;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dralavan.psa.probe.model.InstalledAppInfo;
import com.dralavan.psa.probe.model.installapps;
import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.Prefs;
import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.RalnoliaServerFactory;
import com.ralnolia.framework.api.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledApplicationInfo {

	private static final String TAG = "InstalledApplicationInfo";
	String package_name = null;
	InstalledAppInfo mAppinfo = null;
	PackageManager mPm;
	static protected Context mContext;
	static protected RalnoliaServer server = null;
	protected Gson gson;
	/**
	 * Stored as numbers in op_status and matched as text through LIKE; for example, CLICKED is
	 * queried as "1".
	 */
	public static final int CLICKED = 1;
	public static final int INSTALLED = 2;
	public static final int OPENED = 3;
	public static final int UNINSTALLED = 4;
	public static final int BACKKEY = 5;

	/**
	 * Every construction overwrites the static context and server that all instances use.
	 */
	public InstalledApplicationInfo(Context ct) {
		mContext = ct;
		mPm = mContext.getPackageManager();
		gson = new Gson();
		server = RalnoliaServerFactory.getServer("https://server.example",
				null, null);
	}

	/**
	 * Expects the package to have a launcher activity, since the resolved result is used without a
	 * check. The built entry replaces mAppinfo, which SyncToServer and MarkPackageStatusInstalled
	 * read.
	 */
	public void process(String app) {
		package_name = app;
		Intent intent = new Intent();
		intent.setPackage(package_name);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ResolveInfo apps = mPm.resolveActivity(intent, 0);
		boolean bSystemApp, bInstalledApp;
		bSystemApp = bInstalledApp = false;

		if ((apps.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
			bSystemApp = true;
		}

		if ((apps.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
			bInstalledApp = true;
		}

		InstalledAppInfo entry = new InstalledAppInfo(apps, mPm, mContext);
		entry.loadLabel();

		if (bSystemApp) {
			entry.setSystemFlag(true);
			Log.i(TAG,
					"System---"
							+ apps.activityInfo.applicationInfo.packageName);
		} else {
			entry.setSystemFlag(false);
			Log.i(TAG, "Data---" + apps.activityInfo.applicationInfo.packageName);
		}

		if (bInstalledApp)
			entry.setInstalledFlag(true);
		else
			entry.setInstalledFlag(false);

		mAppinfo = entry;
	}

	public void SyncToServer() {
		Map<String, Object> inner_map = new HashMap<String, Object>();

		// Nothing is sent or updated unless a promoter code is stored.
		if (!TextUtils.isEmpty(Prefs.getPromoterCode(mContext))) {
			inner_map.put("promoter_id", Prefs.getPromoterCode(mContext));
			inner_map.put("custdev_ref", Prefs.getCustDeviceRef(mContext));
			inner_map.put("app_name", mAppinfo.getLabel());
			inner_map.put("package_name", mAppinfo.getPackage_name());
			inner_map.put("app_installed_on", mAppinfo.getInstall_date());
			try {
				server.addDeviceInfo("installappinfo", inner_map);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			} catch (WSError wse) {
				wse.printStackTrace();
				return;
			}
			// Runs only after the server call returns normally, so a failed report leaves the row
			// in CLICKED status.
			MarkPackageStatusInstalled(mAppinfo.getPackage_name());
		}
	}

	public boolean IsPackage_exists(String package_name, int kind) {
		String query_selection = null;
		String[] selectionArgs = new String[2];
		boolean status = false;
		// Both parts use LIKE, so a '%' or '_' in the package name acts as a wildcard rather than
		// a literal character.
		query_selection = "op_status"
				+ " LIKE ? AND "
				+ "package_name"
				+ " LIKE ?";
		selectionArgs[0] = String.valueOf(kind);
		selectionArgs[1] = package_name;

		ContentResolver cr = mContext.getContentResolver();
		Uri contentUri = DatabaseContract.InstalledApplications.CONTENT_URI;
		Cursor c = cr.query(contentUri, null, query_selection,
				selectionArgs, null);

		// The loop only checks that at least one row matched; the number of rows is not used.
		while (c.moveToNext()) {
			status = true;
		}
		c.close();
		return status;

	}

	public void InsertPackageClicked(String package_name) {
		ContentResolver cr = mContext.getContentResolver();
		Uri uri = DatabaseContract.InstalledApplications.CONTENT_URI;

		ArrayList<android.content.ContentProviderOperation> batch = new ArrayList<android.content.ContentProviderOperation>();
		if (!TextUtils.isEmpty(package_name)) {
			// Only an existing CLICKED row for this name blocks the insert. Repeated clicks
			// therefore keep one row, while a package whose row has already moved to INSTALLED
			// gets a fresh CLICKED row.
			if (!IsPackage_exists(package_name, CLICKED)) {

				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newInsert(uri);
				builder.withValue(
						"package_name",
						package_name);
				builder.withValue(
						"op_status",
						CLICKED);
				batch.add(builder.build());

				// Insert failures are printed and swallowed, so the caller cannot tell whether the
				// row was written.
				try {
					mContext.getContentResolver().applyBatch(
							"com.dralavan.psa.provider", batch);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the label and install date from mAppinfo, so process() must have run for this package
	 * first. Rows that are not in CLICKED status are left alone, and in that case the method
	 * returns false.
	 */
	public boolean MarkPackageStatusInstalled(String package_name) {
		String query_selection = null;
		String[] selectionArgs = new String[2];
		query_selection = "op_status"
				+ " LIKE ? AND "
				+ "package_name"
				+ " LIKE ?";
		selectionArgs[0] = String.valueOf(CLICKED);
		selectionArgs[1] = package_name;
		int affected_rows = 0;
		ContentResolver cr = mContext.getContentResolver();
		Uri contentUri = DatabaseContract.InstalledApplications.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(
				"op_status",
				INSTALLED);
		values.put(
				"app_name",
				mAppinfo.getLabel());
		values.put(
				"install_date",
				mAppinfo.getInstallDate());
		affected_rows = cr.update(contentUri, values, query_selection,
				selectionArgs);
		Log.d(TAG, String.valueOf(affected_rows));
		return affected_rows > 0;

	}

	/**
	 * Declares WSError, but the body makes no server call and only reads the local table.
	 */
	public List<Object> queryInstalledApps() throws WSError {
		String query_selection = null;
		String[] selectionArgs = new String[1];
		query_selection = "op_status"
				+ " LIKE ?";
		selectionArgs[0] = String.valueOf(INSTALLED);
		installapps app;
		List<Object> item = new ArrayList<Object>();
		int id;
		String app_name;
		String pkg_name;
		String date;
		int status;

		ContentResolver cr = mContext.getContentResolver();
		Uri contentUri = DatabaseContract.InstalledApplications.CONTENT_URI;

		Cursor c = cr.query(contentUri, null, query_selection,
				selectionArgs, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			id = c
					.getInt(c
							.getColumnIndex("_id"));
			app = new installapps(id);
			app_name = c
					.getString(c
							.getColumnIndex("app_name"));
			pkg_name = c
					.getString(c
							.getColumnIndex("package_name"));
			date = c
					.getString(c
							.getColumnIndex("install_date"));
			status = c
					.getInt(c
							.getColumnIndex("op_status"));
			// Each row becomes an installapps keyed by its _id, carrying the name, package, date
			// and status.
			app.setApp_name(app_name);
			app.setPackage_name(pkg_name);
			app.setInstall_date(date);
			app.setOperation_status(status);
			item.add(app);
			c.moveToNext();

		}
		c.close();
		return item;
	}

	public List<Object> queryOpenedApps() throws WSError {
		String query_selection = null;
		String[] selectionArgs = new String[1];
		query_selection = "op_status"
				+ " LIKE ?";
		selectionArgs[0] = String.valueOf(OPENED);
		installapps app;
		List<Object> item = new ArrayList<Object>();
		int id;
		String app_name;
		String pkg_name;
		String date;
		int status;

		ContentResolver cr = mContext.getContentResolver();
		Uri contentUri = DatabaseContract.InstalledApplications.CONTENT_URI;

		Cursor c = cr.query(contentUri, null, query_selection,
				selectionArgs, null);
		// Walks the rows the same way as queryInstalledApps and differs only in selecting OPENED
		// status.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			id = c
					.getInt(c
							.getColumnIndex("_id"));
			app = new installapps(id);
			app_name = c
					.getString(c
							.getColumnIndex("app_name"));
			pkg_name = c
					.getString(c
							.getColumnIndex("package_name"));
			date = c
					.getString(c
							.getColumnIndex("install_date"));
			status = c
					.getInt(c
							.getColumnIndex("op_status"));
			app.setApp_name(app_name);
			app.setPackage_name(pkg_name);
			app.setInstall_date(date);
			app.setOperation_status(status);
			item.add(app);
			c.moveToNext();

		}
		c.close();
		return item;
	}

	public boolean MarkPackageStatusOpened(String package_name) {
		String query_selection = null;
		String[] selectionArgs = new String[2];
		query_selection = "op_status"
				+ " LIKE ? AND "
				+ "package_name"
				+ " LIKE ?";
		// Only INSTALLED rows move to OPENED; a CLICKED or already UNINSTALLED row for the package
		// is not changed, and the result is then false.
		selectionArgs[0] = String.valueOf(INSTALLED);
		selectionArgs[1] = package_name;
		int affected_rows = 0;

		ContentResolver cr = mContext.getContentResolver();
		Uri contentUri = DatabaseContract.InstalledApplications.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(
				"op_status",
				OPENED);

		affected_rows = cr.update(contentUri, values, query_selection,
				selectionArgs);

		Log.d(TAG, String.valueOf(affected_rows));
		return affected_rows > 0;

	}

	public boolean MarkPackageStatusUninstalled(String package_name) {
		String query_selection = null;
		String[] selectionArgs = new String[2];
		query_selection = "op_status"
				+ " LIKE ? AND "
				+ "package_name"
				+ " LIKE ?";
		// Also starts from INSTALLED only, so a package whose row is already OPENED is not marked
		// UNINSTALLED here.
		selectionArgs[0] = String.valueOf(INSTALLED);
		selectionArgs[1] = package_name;
		int affected_rows = 0;

		ContentResolver cr = mContext.getContentResolver();
		Uri contentUri = DatabaseContract.InstalledApplications.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(
				"op_status",
				UNINSTALLED);

		affected_rows = cr.update(contentUri, values, query_selection,
				selectionArgs);

		Log.d(TAG, String.valueOf(affected_rows));
		return affected_rows > 0;

	}

	public void SyncUninstallsToServer(int flag, String package_name) {
		Map<String, Object> inner_map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(Prefs.getPromoterCode(mContext))) {
			inner_map.put("promoter_id", Prefs.getPromoterCode(mContext));
			inner_map.put("custdev_ref", Prefs.getCustDeviceRef(mContext));
			inner_map.put("package_name", package_name);
			// The flag only decides whether "app_status" is set to "UN". Any other value sends the
			// report without that key, yet the row below is still marked uninstalled.
			if (flag == UNINSTALLED)
				inner_map.put("app_status", "UN");

			try {
				server.addDeviceInfo("installappinfo", inner_map);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			} catch (WSError wse) {
				wse.printStackTrace();
				return;
			}
			// Reached only after a normal server return; a failure returns early and the row keeps
			// its status.
			MarkPackageStatusUninstalled(package_name);
		}
	}

}
