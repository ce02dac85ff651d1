package com.dralavan.psa.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralavan.psa.R;
import com.dralavan.psa.activities.NetworkSetupActivity;
import com.dralavan.psa.models.AppListAdapter;
import com.dralavan.psa.models.AppsToOpenListAdapter;
import com.dralavan.psa.probe.InstalledApplicationInfo;
import com.dralavan.psa.probe.model.installapps;
import com.dralavan.psa.utils.AsyncTaskEx;
import com.dralavan.psa.utils.Prefs;
import com.dralavan.psa.utils.RecyclerUtils;
import com.dralavan.psa.utils.UserUtils;
import com.dralavan.psa.utils.Utils;
import com.ralnolia.framework.api.AppStore;
import com.ralnolia.framework.api.RetailerLicense;
import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.RalnoliaServerFactory;
import com.ralnolia.framework.api.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creates the Fragment for All the Apps
 *
 */
public class AppFragment extends Fragment implements RecyclerUtils.MyItemClickListener {


	/**
	 * Set from the "CATEGORY" argument only when it is non-empty. LoadAppList and LoadAppItem
	 * switch on it, and only "top-apps" gets any data.
	 */
	private String mCategory;
	private String mRecommendationType;
	/**
	 * The click id, package and timestamp below are written by LoadAppItem on its background
	 * thread and read later by UpdateClickInfo when it reports the click.
	 */
	private String mClickId;
	private String mPackage;
	/**
	 * Milliseconds at which the app details arrived. A report sends now minus this value, for
	 * example 12000 ms later gives 12000.
	 */
	private long mRedirectionTime;

	private static final String TAG = "AppFragment";

	/**
	 * Static, so every instance shares it, and each onCreate replaces it. Every background task
	 * calls through this one reference.
	 */
	private static RalnoliaServer server = null;

	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView mAppToOpenRecyclerView;
	private RecyclerView.LayoutManager mAppsToOpenLayoutManager;
	private AppsToOpenListAdapter mAppsToOpenAdapter;
	private ProgressDialog mProgDialog;
	private ProgressBar mProgress;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the fragment's whole
	 * life.
	 */
	BroadcastReceiver mAppInstallreceiver;

	private UserUtils mUser;

	/**
	 * Local record of packages that were clicked, installed and opened. The installed-apps flow
	 * and the opened-marking thread both query it.
	 */
	private InstalledApplicationInfo databasehandler;


	OnFragmentInteractionListener mListener;

	/**
	 * Backs the main adapter. onPostExecute hands this same instance to the adapter, so
	 * onItemClick can index it by adapter position.
	 */
	List<Object> iconifiedEntries = new ArrayList<Object>();
	/**
	 * Rows of the apps-to-open dialog. areAllInstalledAppsOpened uses its size to bound the
	 * per-row opened checks.
	 */
	List<Object> appsToOpen = new ArrayList<Object>();

	/**
	 * Holds the most recently started thread that marks an app opened. That thread sets the field
	 * back to null as soon as it starts running.
	 */
	Thread mDataBaseUpdateThread = null;

	/**
	 * Non-null from the moment showAppsToOpenDialog shows the dialog. refreshAppDialog checks it
	 * and resets it to null.
	 */
	Dialog appopen_dialog = null;

	/**
	 * initialiseView reads CATEGORY and RECOMMENDATION_CATEGORY, and showLoginInfoDialog reads the
	 * promoter fields, from the arguments, so callers pass a bundle that carries these keys.
	 */
	public static AppFragment newInstance(Bundle bundle){
		AppFragment fragment = new AppFragment();

		//Supply input as default arguments
		if(bundle != null){
			fragment.setArguments(bundle);
		}

		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing false for attachToRoot, because the fragment manager attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.app_fragment, container, false);
		initialiseView(view);
		return view;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called at all.
		setHasOptionsMenu(true);
		server = RalnoliaServerFactory.getServer("https://server.example", null, null);
		databasehandler = new InstalledApplicationInfo(getActivity());
		mUser = new UserUtils(getActivity());
		mAppInstallreceiver = new newAppInstalled();
		// Only local broadcasts with the action "package_added" reach this receiver. Each one
		// reopens the apps dialog if it is showing.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver((mAppInstallreceiver),
				new IntentFilter("package_added"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAppInstallreceiver.clearAbortBroadcast();
		// Matches the registration in onCreate.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAppInstallreceiver);
		Activity act = getActivity();
		if(act != null){
			// Hides the activity-level uninstall button that onResume made visible, so it does not
			// outlive this fragment.
			FloatingActionButton exit = (FloatingActionButton) act.findViewById(R.id.uninstall_app);
			exit.setVisibility(View.GONE);
		}


	}

	@Override
	public void onStart() {
		super.onStart();
		// The stored acceptance flag picks the path. If the license was accepted, the list loads
		// now. Otherwise the license text is fetched, and accepting it starts the same
		// LoadAppList.
		boolean accepted = Prefs.getLicenseAcceptedStatus(getActivity().getApplicationContext());

		if(accepted){
			new LoadAppList(getActivity().getApplicationContext()).execute();
		}else{
			new LoadLicenseAgreement(getActivity().getApplicationContext()).execute();
		}
	}

	@Override
	public void onStop() {
		//Clear up everything
		if((iconifiedEntries != null) && (!iconifiedEntries.isEmpty())){
			iconifiedEntries.clear();

			if(mAdapter != null){
				((AppListAdapter) mAdapter).clearView();
			}
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity act = getActivity();
		if(act != null){
			FloatingActionButton exit = (FloatingActionButton) act.findViewById(R.id.uninstall_app);
			// The button is visible only between onResume and onDestroy. Clicks on it go to the
			// listener set in initialiseView.
			exit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes the host's items first, so only this fragment's menu is shown.
		menu.clear();
		inflater.inflate(R.menu.allaction, menu);
		menu.findItem(R.id.action_info);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = false;
		switch (item.getItemId()){
			case R.id.action_refresh:
				// Cleared as in onStop, so the list shows empty while the reload runs.
				if((iconifiedEntries != null) && (!iconifiedEntries.isEmpty())){
					iconifiedEntries.clear();

					if(mAdapter != null){
						((AppListAdapter) mAdapter).clearView();
					}
				}

				new LoadAppList(getActivity().getApplicationContext()).execute();
				status = true;
				break;

			case R.id.action_info:
				showLoginInfoDialog();
				status = true;
				break;

			default:
				// Items this fragment does not handle return whatever the superclass decides.
				return super.onOptionsItemSelected(item);
		}

		return status;
	}

	private void initialiseView(View view){

		// An empty or missing CATEGORY leaves mCategory unchanged, which is null on a new
		// instance.
		if(!TextUtils.isEmpty(getArguments().getString("CATEGORY"))){
			mCategory = getArguments().getString("CATEGORY");
		}

		mRecommendationType = getArguments().getString("RECOMMENDATION_CATEGORY");
		mRecyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		// A view made again, after the fragment's earlier one was destroyed, shows the same adapter.
		mRecyclerView.setAdapter(mAdapter);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		Activity act = getActivity();
		if(act != null){

			FloatingActionButton exit = (FloatingActionButton) act.findViewById(R.id.uninstall_app);
			// Starts the INSTALLED flow: recorded installed apps must each be opened through the
			// dialog before the Complete button uninstalls this package.
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new LoadInstalledAppsList(getActivity(), InstalledApplicationInfo.INSTALLED).execute();
				}
			});
		}


	}

	/**
	 * Public entry for the back key. It runs the BACKKEY flow, which shows the dialog without a
	 * Complete button, or hands the back press to the activity when no apps are recorded.
	 */
	public void LoadAppListBeforeExist(){
		new LoadInstalledAppsList(getActivity(), InstalledApplicationInfo.BACKKEY).execute();
	}


	@Override
	public void onItemClick(View view, int position, String offset, int viewtype) {
		// The position comes from AppListAdapter, whose data is this same list instance. Entries
		// that are not AppStore are ignored.
		Object item = iconifiedEntries.get(position);
		if(item instanceof AppStore){
			AppStore app = (AppStore) item;
			Activity act = getActivity();
			if(act != null){
				// With no network the setup screen opens instead, and no request is made.
				if(!Utils.isNetworkAvailable(act)){
					launchNetworkSetupActivity(act);
				}else{
					new LoadAppItem(act.getApplicationContext(),app.getId()).execute();
				}
			}

		}
	}

	/**
	 * Resolves one hop without auto-following: first the Location header, then a meta refresh tag,
	 * then a window.location assignment in a script. It then recurses until the result is a store
	 * link. When an exception occurs, it returns the value reached so far: the input url if the
	 * first request fails, or null if the header was absent and the page fetch failed.
	 */
	private String get_redirect_url(String url){
		String redirect_url = url;
		try{
			org.jsoup.Connection con = org.jsoup.Jsoup.connect(url).userAgent(System.getProperty("http.agent"));
			org.jsoup.Connection.Response response = con.followRedirects(false).execute();
			Log.d(TAG, "jsoup Redirect Url: " + redirect_url);
			redirect_url = response.header("location");
			if(redirect_url == null){
				org.jsoup.nodes.Document doc = con.get();
				org.jsoup.select.Elements metaElems = doc.select("meta[http-equiv=refresh]");
				if (!metaElems.isEmpty()) {
					String content = metaElems.get(0).attr("content");
					// The greedy prefix means the last "URL=" in the content wins, in any case.
					// For example, "0;url=target" yields "target".
					Pattern pattern = Pattern.compile("^.*URL=(.+)$", Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(content);
					if (matcher.matches() && matcher.groupCount() > 0) {
						redirect_url = matcher.group(1);
					}
				} else if (doc.toString().contains("window.location")) {
					org.jsoup.select.Elements javascriptElems = doc.select("script");
					// Every script is visited, so the last one processed sets the result. A script
					// with neither pattern throws from the fallback split, and the outer catch
					// then returns.
					for (org.jsoup.nodes.Element node : javascriptElems) {
						String js = node.data();
						try{
							// If "window.location.href" is absent, index 1 does not exist and the
							// exception falls back to splitting on "window.location".
							js = js.split("window.location.href")[1];
						}catch(Exception exception){
							js = js.split("window.location")[1];
						}

						js = js.replaceFirst("=", "");
						// Trace for `window.location.href = 'target';`: after the split the text
						// is " = 'target';", removing the first "=" leaves " 'target';", cutting
						// at ";" and trimming gives "'target'", and dropping the quotes gives
						// "target".
						js = js.split(";")[0].trim();

						// Replace occurrences of ' and " with nothing
						js = js.replace("'", "");
						js = js.replace("\"", "");
						redirect_url = js;
					}
				}
			}
			// Anything other than a store link is resolved again, hop by hop, starting from the
			// new url.
			if (!(redirect_url.contains("play.google.com") || redirect_url.startsWith("market://"))) {
				redirect_url = get_redirect_url(redirect_url);
			}

		}catch (Exception e){
			Log.d(TAG, "Error in connecting to url:" + url);
		}

		return redirect_url;
	}

	/**
	 * One Cancel button handles every use. Only when the title is the app-loading title does
	 * Cancel also report a failed redirect: status false, elapsed time since mRedirectionTime, and
	 * no final url.
	 */
	private void showProgressDialog(final String title, String msg){
		Activity activity = getActivity();
		if(activity != null){
			mProgDialog = new ProgressDialog(activity);
			mProgDialog.setTitle(title);
			mProgDialog.setMessage(msg);
			// Dismissing the dialog with the back key skips the Cancel listener, so no click
			// report is sent then.
			mProgDialog.setCancelable(true);
			mProgDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if((title != null) && (title.equals(getString(R.string.app_loading_title)))){
								new UpdateClickInfo(getActivity().getApplicationContext(), false,
										(System.currentTimeMillis()-mRedirectionTime),
										null,Integer.toString(Prefs.getCustDeviceRef(getActivity().getApplicationContext())))
										.execute();
							}
						}
					});
			mProgDialog.show();
		}


	}

	/**
	 * Acts only while the apps dialog is showing. It reopens the dialog through type INSTALLED, so
	 * the Complete button appears even if the dialog was first opened through type BACKKEY.
	 */
	private void refreshAppDialog(Context context){
		if((appopen_dialog != null) && (appopen_dialog.isShowing())){
			appopen_dialog.dismiss();
			appopen_dialog = null;
			new LoadInstalledAppsList(getActivity(), InstalledApplicationInfo.INSTALLED).execute();
		}
	}

	/**
	 * Cancels the dialog and clears the field, so repeated calls from the different completion
	 * paths do nothing after the first.
	 */
	private void clearProgressDialog(){
		if(mProgDialog != null){
			mProgDialog.cancel();
			mProgDialog = null;
		}

	}

	/**
	 * data replaces appsToOpen and feeds a new adapter that tracks which rows have been opened.
	 * flag true adds the Complete button; the BACKKEY flow passes false.
	 */
	private void showAppsToOpenDialog(List<Object> data, boolean flag){
		Activity activity = getActivity();

		if(activity != null){

			appsToOpen = data;

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.apps_to_open_title);
			builder.setCancelable(true);
			builder.setView(R.layout.apps_to_open);
			if(flag){
				builder.setPositiveButton(getString(R.string.complete),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Uninstalling starts only once every row is marked opened. Otherwise a
						// snackbar asks for the rest.
						if(areAllInstalledAppsOpened()){
							dialogInterface.dismiss();
							uninstallApp();
						}else{
							showSnackMsg(getString(R.string.all_apps_not_opened_msg));
						}
					}
				});
			}

			appopen_dialog = builder.show();

			// Looked up on the dialog returned by show, because the layout given to setView is
			// inflated when the dialog is shown.
			mAppToOpenRecyclerView = (RecyclerView) appopen_dialog.findViewById(R.id.app_to_show_recycler_view);
			mAppToOpenRecyclerView.setHasFixedSize(true);
			mAppsToOpenLayoutManager = new LinearLayoutManager(activity);
			mAppToOpenRecyclerView.setLayoutManager(mAppsToOpenLayoutManager);
			mAppsToOpenAdapter = new AppsToOpenListAdapter(appsToOpen, mCategory, getActivity());
			mAppToOpenRecyclerView.setAdapter(mAppsToOpenAdapter);
			mAppsToOpenAdapter.notifyDataSetChanged();
			mAppsToOpenAdapter.setOnItemClickListener(new RecyclerUtils.MyItemClickListener() {
				@Override
				public void onItemClick(View view, int position, String offset, int viewtype) {
					Context context = getContext();
					final installapps app = ((installapps)mAppsToOpenAdapter.getItemAtPosition(position));
					PackageManager pm = getActivity().getPackageManager();
					Intent launch = pm.getLaunchIntentForPackage(app.getPackage_name());
					// An app removed since the list was read, or one with no launcher, cannot be opened.
					if(launch == null) return;
					startActivity(launch);
					// Row state changes at once on the main thread. The database write is done on
					// a separate thread.
					mAppsToOpenAdapter.markAppOpened(position);
					mDataBaseUpdateThread = new Thread(new Runnable() {
						@Override
						public void run() {
							mDataBaseUpdateThread = null;
							databasehandler.MarkPackageStatusOpened(app.getPackage_name());
						}
					});
					mDataBaseUpdateThread.start();
				}
			});

		}

	}

	private void showSnackMsg(String msg){
		// Anchored to the activity's main_content view. The text view is recolored before the
		// snackbar is shown.
		Snackbar snack = Snackbar.make(getActivity().findViewById(R.id.main_content), msg, Snackbar.LENGTH_SHORT);
		TextView t = (TextView)snack.getView().findViewById(R.id.snackbar_text);
		t.setTextColor(getResources().getColor(R.color.snackbar_white));
		snack.show();
	}

	private void uninstallApp(){
		// Points the uninstall at the package named in the URI, which is the same as this app's
		// own package name.
		Uri packageUri = Uri.parse("package:com.dralavan.psa");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		startActivity(uninstallIntent);
	}

	/**
	 * Stops at the first row not yet opened: with three rows and row 1 unopened, it returns false
	 * after two checks. An empty list returns true.
	 */
	private boolean areAllInstalledAppsOpened(){
		boolean flag = true;

		for(int i=0;i<appsToOpen.size();i++){
			if(!mAppsToOpenAdapter.isAppOpened(i)){
				flag = false;
				break;
			}
		}
		return flag;
	}

	private void launchNetworkSetupActivity(Context ctx) {
		Intent i = new Intent(ctx, NetworkSetupActivity.class);
		startActivity(i);
	}

	private void installAppFromPlayStore(String url){
		// Does nothing once the fragment is detached, removing or without an activity. Otherwise
		// it opens the link and reports a successful redirect with its elapsed time and final url.
		if(!isDetached() && !isRemoving() && (getActivity() != null)){
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);

			new UpdateClickInfo(getActivity().getApplicationContext(), true, (System.currentTimeMillis()-mRedirectionTime),
					url,Integer.toString(Prefs.getCustDeviceRef(getActivity().getApplicationContext()))).execute();
		}


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Set in onAttach.
		mListener = null;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement the listener. Any other host fails at attach time
			// with a message naming it.
			mListener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}


	/**
	 * Receives the item count, as a string, when the first successful load creates the adapter.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(String msg);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Passes false to send_event when the fragment leaves its activity.
		mUser.send_event(false);
	}

	private void showNoAppsInstalledDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.error_alert);
		builder.setMessage(getString(R.string.app_activity_msg));
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		builder.show();
	}

	private void showErrorDialog(String title, String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		builder.show();
	}

	private void showNoServerDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.server_noreach);
		builder.setMessage(getString(R.string.server_noreach_msg));
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Closing finishes the host activity instead of only dismissing the
						// dialog.
						getActivity().finish();
					}
				});
		builder.show();
	}

	private void showLicenseDialog(String title, String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.accept),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Acceptance is saved, so later onStart calls skip the license and load
						// the list directly. Reject saves false and finishes the activity.
						Prefs.setLicenseAcceptedStatus(getActivity().getApplicationContext(), true);
						new LoadAppList(getActivity().getApplicationContext()).execute();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.reject),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						Prefs.setLicenseAcceptedStatus(getActivity().getApplicationContext(), false);
						getActivity().finish();
					}
				});
		builder.show();
	}

	private void showLoginInfoDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.logged_in);
		// Values come from the arguments. A missing key prints as "null" through string
		// concatenation.
		builder.setMessage("Name: " + getArguments().getString("PROMOTER_NAME") + "\n"
				+ "Contact Number: " + getArguments().getString("PROMOTER_CONTACT") + "\n"
				+ "Store Manager Code: " + getArguments().getString("STORE_NAME"));
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		builder.show();
	}


	//Background Services - AsyncTasks
	private class LoadAppList extends AsyncTaskEx<Void, Void, List<Object>> {
		/**
		 * Loads the recommendation list for the current category. It shows the progress bar before
		 * starting and picks a result or error dialog after finishing.
		 */
		Context mContext;
		/**
		 * Holds the server's WSError, while unknown_exception holds any other exception.
		 * onPostExecute chooses its dialog by which one is set.
		 */
		Object exception=null;
		Object unknown_exception = null;

		public LoadAppList(Context ctx){
			mContext = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			List<Object> list;
			List<Object> loaded = new ArrayList<Object>();
			// Any category other than "top-apps" returns null, which onPostExecute shows as "data
			// unavailable".
			switch(mCategory){

				case "top-apps":
					try {
						Object[] entries = server.getAppRecommendations(Prefs.getRetailerCode(mContext),
								Prefs.getStoreManagerCode(mContext),
								Prefs.getPromoterCode(mContext),
								Prefs.getUserId(mContext),
								Integer.toString(Prefs.getCustDeviceRef(mContext)),
								null,
								null);
						// An empty array also becomes null, so a list that reaches onPostExecute
						// is never empty.
						if(entries.length != 0){
							for(int i=0;i < entries.length;i++){
								// Entries are collected apart from the fragment's list, which only
								// onPostExecute changes, on the main thread.
								loaded.add(entries[i]);
							}
							list = loaded;
						} else {
							list = null;
						}
					} catch (Exception e) {
						list = null;
						unknown_exception = e;
						e.printStackTrace();
					} catch (WSError e) {
						list = null;
						exception = e;
						e.printStackTrace();
					}
					break;

				default:
					list = null;
					break;
			}
			return list;
		}

		protected void onPostExecute(List<Object> data) {
			// Results that arrive after the fragment is gone are dropped without touching views.
			if(!isDetached() && !isRemoving() && (getActivity() != null)) {
				mProgress.setVisibility(ProgressBar.GONE);
				if((data != null) && data.size() > 0){
					// The fragment's list takes the new entries in place of any earlier ones, and
					// that same list instance is handed to the adapter.
					iconifiedEntries.clear();
					iconifiedEntries.addAll(data);
					data = iconifiedEntries;
					// The first successful load creates the adapter and reports the count once.
					// Later loads, such as a refresh, only swap in the data.
					if (mAdapter == null) {
						mAdapter = new AppListAdapter(data, mCategory, mContext);
						mRecyclerView.setAdapter(mAdapter);
						((AppListAdapter) mAdapter).setOnItemClickListener(AppFragment.this);

						// Send the item count back to the listener
						mListener.onFragmentInteraction(String.valueOf(data.size()));
					}else{
						((AppListAdapter)mAdapter).setAdapterData(data);
					}
				}else if((data == null) && (exception != null)){
					com.dralavan.psa.utils.Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName()
							+ " exception happened");
					// A server error shows its own message. Other exceptions and a plain empty
					// result show the same "unavailable" dialog.
					WSError error = (WSError)exception;
					showErrorDialog(getString(R.string.error_alert), error.getMessage());
				}else if((data == null) && (unknown_exception != null)){
					showErrorDialog(getString(R.string.data_unavailable_title),
							getString(R.string.data_list_unavailable_msg));
					Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName()
							+ " empty data received");
				}else if(data == null){
					showErrorDialog(getString(R.string.data_unavailable_title),
							getString(R.string.data_list_unavailable_msg));
					com.dralavan.psa.utils.Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName()
							+ " empty data received");
				}
			}
		}	
	}

	private class LoadAppItem extends AsyncTaskEx<Void, Void, String>{
		/**
		 * Fetches one app's details and resolves the link to open. It runs with a cancellable
		 * progress dialog, which stays open while a WebView page is still loading.
		 */
		Context mContext;
		Object exception=null;
		Object unknown_exception = null;
		int mId = -1;

		public LoadAppItem(Context ctx, int id){
			mContext = ctx;
			mId = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Using the app-loading title makes this dialog's Cancel button report a failed
			// redirect.
			showProgressDialog(getString(R.string.app_loading_title),
					getString(R.string.cancel_if_delayed));
		}

		@Override
		protected String doInBackground(Void... params) {
			String url = null;

			switch (mCategory) {

				case "top-apps":
					try {
						AppStore entry = server.getAppInfo(Integer.toString(mId), Prefs.getRetailerCode(mContext),
										Prefs.getStoreManagerCode(mContext),
										Prefs.getPromoterCode(mContext),
										Prefs.getUserId(mContext),
										Prefs.getAndroidId(mContext),
										Prefs.getImeiId(mContext),
										Prefs.getPrefAdvertisingId(mContext),
										Integer.toString(Prefs.getCustDeviceRef(mContext)));
						// Written from the background thread onto the fragment, so the latest
						// tap's values are the ones UpdateClickInfo reports.
						mPackage = entry.getAppPackage();
						mClickId = entry.getAppClickId();
						// Stamped before redirect resolution, so the reported time includes all
						// redirect hops.
						mRedirectionTime = System.currentTimeMillis();
						url = get_redirect_url(entry.getAppUrl());
						databasehandler.InsertPackageClicked(mPackage);
						// Falls back to the original url when resolution gives null, or when the
						// result does not contain the package name. For package "a.b", a result
						// containing "a.b" is kept and any other result is replaced.
						if((url == null) || ((mPackage != null) && !(url.contains(mPackage)))){
							url = entry.getAppUrl();
						}

					} catch (Exception e) {
						url = null;
						unknown_exception = e;
						e.printStackTrace();
					} catch (WSError e) {
						url = null;
						exception = e;
						e.printStackTrace();
					}
					break;

				default:
					url = null;
					break;

			}
			return url;
		}

		protected void onPostExecute(String data) {
			if (!isDetached() && !isRemoving() && (getActivity() != null)) {
				if (data != null) {
					Log.d(TAG, "Redirect Url: " + data);
					// A store link closes the progress dialog and opens at once. Any other url
					// loads in the layout's WebView, whose client watches each navigation for a
					// store link.
					if (data.contains("play.google.com") || data.startsWith("market://")) {
						clearProgressDialog();
						installAppFromPlayStore(data);
					} else {
						WebView webView = (WebView) getView().findViewById(R.id.webView);
						// Enabled so that pages which redirect with a script can still run that
						// redirect.
						webView.getSettings().setJavaScriptEnabled(true);
						webView.setWebViewClient(new MyWebViewClient());
						webView.getSettings().setLoadsImagesAutomatically(true);
						webView.loadUrl(data);
					}

				} else if ((data == null) && (exception != null)) {
					clearProgressDialog();
					com.dralavan.psa.utils.Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName()
							+ " exception happened");
					WSError error = (WSError) exception;
					showErrorDialog(getString(R.string.error_alert), error.getMessage());
				} else if ((data == null) && (unknown_exception != null)) {
					clearProgressDialog();
					showErrorDialog(getString(R.string.data_unavailable_title),
							getString(R.string.data_info_unavailable_msg));
					Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName()
							+ " empty data received");
				} else {
					clearProgressDialog();
					showErrorDialog(getString(R.string.data_unavailable_title),
							getString(R.string.data_info_unavailable_msg));
					com.dralavan.psa.utils.Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName()
							+ " empty data received");
				}

			}
		}
	}

	private class LoadInstalledAppsList extends AsyncTaskEx<Void, Void, List<Object>> {
		/**
		 * Reads local app records for one of three types, INSTALLED, OPENED or BACKKEY.
		 * onPostExecute then chains the next step of the uninstall or back-key flow.
		 */
		Context mContext;
		Object exception=null;
		List<Object> entries = new ArrayList<Object>();
		int type = -1;

		public LoadInstalledAppsList(Context ctx, int type){
			mContext = ctx;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(Void... params) {

			List<Object> list = null;

			switch (type)
			{
				case InstalledApplicationInfo.INSTALLED:
					try {
						entries = databasehandler.queryInstalledApps();
						if(entries.size() != 0){
							// Found installed apps set a progress flag. After that, an INSTALLED
							// query that finds none shows the no-apps dialog instead of checking
							// opened apps.
							Prefs.markAppInstalledProgress(mContext);
							list = entries;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					} catch (WSError e) {
						exception = e;
						e.printStackTrace();
					}
					break;

				case InstalledApplicationInfo.OPENED:
					try {
						entries = databasehandler.queryOpenedApps();
						if(entries.size() != 0){
							list = entries;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					} catch (WSError e) {
						exception = e;
						e.printStackTrace();
					}
					break;

				// Same query as INSTALLED, but without setting the progress flag.
				case InstalledApplicationInfo.BACKKEY:
					try {
						entries = databasehandler.queryInstalledApps();
						if(entries.size() != 0){
							list = entries;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					} catch (WSError e) {
						exception = e;
						e.printStackTrace();
					}
					break;

			}
			return list;
		}

		protected void onPostExecute(List<Object> data) {


			// Type INSTALLED shows the dialog with a Complete button when installed apps exist. If
			// none exist, it shows the no-apps dialog when the progress flag is set, and otherwise
			// queries opened apps as type OPENED.
			if(type == InstalledApplicationInfo.INSTALLED){
				if(data != null) {
					if (!isDetached() && !isRemoving() && (getActivity() != null)) {
						showAppsToOpenDialog(data, true);
					}else{
						return;
					}
				}else{
					// When no installed apps are found, the flag chooses between the no-apps
					// dialog and an OPENED query. That query starts the uninstall only if opened
					// apps exist.
					if(Prefs.getAppInstalledProgress(mContext)){
						showNoAppsInstalledDialog();
					}else{
						new LoadInstalledAppsList(getActivity(), InstalledApplicationInfo.OPENED).execute();
					}
				}
			}else if(type == InstalledApplicationInfo.OPENED){
				// Type OPENED starts the uninstall only when opened apps exist.
				if((data != null) && !isDetached() && !isRemoving() && (getActivity() != null)){
					uninstallApp();
				}
			}else if(type == InstalledApplicationInfo.BACKKEY){

				if(data != null){
					if (!isDetached() && !isRemoving() && (getActivity() != null)) {
						// The back-key flag is saved before showing the dialog without a Complete
						// button. When no apps are recorded, the flag is saved and the activity's
						// onBackPressed is called.
						Prefs.setBackKeyPressedStatus(getActivity(),true);
						showAppsToOpenDialog(data, false);
					}else{
						return;
					}
				}else{
					Prefs.setBackKeyPressedStatus(getActivity(),true);
					getActivity().onBackPressed();
				}

			}

		}
	}

	private class UpdateClickInfo extends AsyncTaskEx<Void, Void, Void> {
		/**
		 * Posts one click report to the server. The report holds the fragment's click id and
		 * package, the redirect status, the elapsed time, the device reference and the final url.
		 */
		Context mContext;
		Object exception=null;
		int type;
		Object entries = new ArrayList<Object>();
		boolean redirection_status = false;
		long redirection_time = 0;
		String cdev_id = null;
		String final_url = null;

		public UpdateClickInfo(Context ctx,boolean status, long time, String url, String cdev){
			mContext = ctx;
			redirection_status = status;
			redirection_time = time;
			cdev_id = cdev;
			final_url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Map<String, Object> click_map = new HashMap<String, Object>();
				click_map.put("click_id", mClickId);
				click_map.put("app_package", mPackage);
				click_map.put("redirection_status", redirection_status);
				// Milliseconds become whole seconds by integer division, so 4999 ms is sent as
				// "4".
				click_map.put("redirection_time", Long.toString(redirection_time/1000));
				click_map.put("cdev_id", cdev_id);
				click_map.put("final_url",final_url);
				entries = server.updateAppClickInfo(click_map);
			}
			catch (Exception e) {
				e.printStackTrace();
			} catch (WSError e) {
				exception = e;
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Catches store links that pages reach through redirects inside the WebView.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "Webview Redirect Url: " + url);
			// Returning true stops the WebView from loading the store link, which is opened by
			// intent instead.
			if ((url != null) && (url.contains("play.google.com") || url.startsWith("market://"))) {
				clearProgressDialog();
				installAppFromPlayStore(url);
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
									WebResourceError error) {
			super.onReceivedError(view, request, error);
			// A load error only closes the progress dialog. No click report is sent on this path.
			clearProgressDialog();
		}
	}

	private class LoadLicenseAgreement extends AsyncTaskEx<Void, Void, Object> {
		/**
		 * Fetches the license text behind a progress dialog titled with the app name, so its
		 * Cancel button sends no click report.
		 */
		Context mContext;
		Object exception=null;
		int type;
		Object entries = new ArrayList<Object>();

		public LoadLicenseAgreement(Context ctx){
			mContext = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getString(R.string.app_name),
					getString(R.string.license_information));
		}

		@Override
		protected Object doInBackground(Void... params) {

			try {
				entries = server.getRetailerLicense(false);
				if(entries != null){
					return entries;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			} catch (WSError e) {
				exception = e;
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Object data) {
			// The progress dialog is cleared for every result. A null result shows the no-server
			// dialog, which finishes the activity on Close.
			clearProgressDialog();
			if(data != null) {
				RetailerLicense license = (RetailerLicense)data;
				showLicenseDialog(license.getLicenseTitle(), license.getLicenseTerms());
			}else{
				showNoServerDialog();
			}

		}
	}

	/**
	 * Registered for the local "package_added" action. Each broadcast calls refreshAppDialog,
	 * which acts only while the apps dialog is showing.
	 */
	public class newAppInstalled extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshAppDialog(context);
		}
	}

}
