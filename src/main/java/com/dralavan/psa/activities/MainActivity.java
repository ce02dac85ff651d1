package com.dralavan.psa.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dralavan.psa.R;
import com.dralavan.psa.fragments.AppFragment;
import com.dralavan.psa.fragments.LoginFragment;
import com.dralavan.psa.probe.ProbehandlerService;
import com.dralavan.psa.utils.AccountUtils;
import com.dralavan.psa.utils.AsyncTaskEx;
import com.dralavan.psa.utils.FetchAddressIntentService;
import com.dralavan.psa.utils.LocationUpdatesReceiver;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.LruBitmapCache;
import com.dralavan.psa.utils.PrefUtils;
import com.dralavan.psa.utils.Prefs;
import com.dralavan.psa.utils.UserUtils;
import com.dralavan.psa.utils.Utils;
import com.dralavan.psa.utils.VolleyNetworkThread;
import com.ralnolia.framework.api.CustomerApp;
import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.RalnoliaServerFactory;
import com.ralnolia.framework.api.WSError;
import com.ralnolia.framework.data.util.CommonPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Main Launcher activity
 */
public class MainActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener, LoginFragment.LoginScreenListener, AppFragment.OnFragmentInteractionListener {
    private static final String TAG = "MainActivity";

    private static final String DIALOG_ERROR = "dialog_error";

    // Intent extras
    public static final String EXTRA_DIALOG_TITLE =
            "com.dralavan.psa.EXTRA_DIALOG_TITLE";
    public static final String EXTRA_DIALOG_MESSAGE =
            "com.dralavan.psa.EXTRA_DIALOG_MESSAGE";
    public static final String EXTRA_DIALOG_URL =
            "com.dralavan.psa.EXTRA_DIALOG_URL";
    public static final String EXTRA_DIALOG_YES =
            "com.dralavan.psa.EXTRA_DIALOG_YES";
    public static final String EXTRA_DIALOG_NO =
            "com.dralavan.psa.EXTRA_DIALOG_NO";

    private ProgressDialog mProgDialog;
    private UserUtils mUser;
    private BroadcastReceiver mUserCreatedBroadcastReceiver;
    private long lastPress;
    private Handler mHandler;
    private int mPrevOffset = 0, mCurOffset = 0;
    private Toolbar toolbar;
    private AppBarLayout mAppBarLayout;
    protected Location mLastLocation;
    private boolean mAddressRequested = false;
    static private final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    GoogleApiClient mGoogleApiClient;
    private boolean mRequestingLocationUpdates = false;

    private boolean mShowedAnnouncementDialog = false;

    private static RalnoliaServer server = null;
    Thread mDataBootstrapThread = null;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When there is no network or no Google account, the setup screen is launched and this
        // activity finishes at once. super.onCreate must still run before finish(), or the
        // framework throws. Finishing inside onCreate skips onStart, onResume and onPause, so the
        // GoogleApiClient, which is built only in the last branch, is never touched while null.
        if (!Utils.isNetworkAvailable(this)) {
            launchNetworkSetupActivity();
            super.onCreate(savedInstanceState);
            finish();
        } else if (!isAccountConfigured()) {
            // Launch Account Config Activity
            launchAccountConfigActivity();
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);

            // collect device data (model, manufacturer, IMEI, Android ID)
            if (!Prefs.isDeviceDataBootstrapDone(getApplicationContext())) {
                collectDeviceData();
            }


            // register user if new account else get user info
            mUser = new UserUtils(this);

            // for multiple google account support
            if (!AccountUtils.hasActiveAccount(this)) {
                getAccountList();
            }
            // With no user id yet, registration finishes when the "userCreated" local broadcast
            // arrives. The receiver is registered before createUUIDUser so that broadcast cannot
            // be missed.
            if (!Prefs.hasUserIdGenerated(getApplicationContext())) {
                mUserCreatedBroadcastReceiver = new UserRegistrations();
                LocalBroadcastManager.getInstance(this).registerReceiver(mUserCreatedBroadcastReceiver, new IntentFilter("userCreated"));
                mUser.createUUIDUser();
            } else {
                handleUserRegistration(MainActivity.this);
            }

            mRequestQueue = VolleyNetworkThread.getInstance(getApplicationContext()).getRequestQueue();
            mImageloader = new ImageLoader(mRequestQueue, new LruBitmapCache(LruBitmapCache.getCacheSize(getApplicationContext())));
            setContentView(R.layout.activity_main);

            /* set toolbar and appbar */
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            toolbar.setTitle(R.string.app_name);
            setSupportActionBar(toolbar);

            mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);

            handleIntent(getIntent());

            buildGoogleApiClient();

            fetchAddressAsynchronous();
            EnableLocationUpdates();

            new CheckAppVersion(this).execute();

        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void loginSuccessful(String promoterName, String promoterContact, String storeName) {

        //Log the login evet success
        mUser.send_event(true);

        // The promoter and store details from the login screen are passed through to AppFragment
        // in its arguments.
        android.os.Bundle mtop_app_bundle = new Bundle();
        mtop_app_bundle.putString("CATEGORY", "top-apps");
        mtop_app_bundle.putString("RECOMMENDATION_CATEGORY", "CA");
        mtop_app_bundle.putString("PROMOTER_NAME", promoterName);
        mtop_app_bundle.putString("PROMOTER_CONTACT", promoterContact);
        mtop_app_bundle.putString("STORE_NAME", storeName);
        // commitAllowingStateLoss lets the fragment swap happen even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_activity_content_frame, AppFragment.newInstance(mtop_app_bundle), "App Fragment")
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing until a user id exists. This runs both directly from onCreate and from the
     * UserRegistrations receiver. A token is fetched only when none is stored, and the advertising
     * id is sent only once a customer device ref other than -1 is known.
     */
    private void handleUserRegistration(Context mContext) {
        if (Prefs.hasUserIdGenerated(mContext)) {
            if(TextUtils.isEmpty(CommonPrefs.getPrefUserToken(mContext))){
                mUser.getAuthToken();
            }
            //Get the GAID each time the app initialises
             if((Prefs.getCustDeviceRef(mContext) != -1)){
                new GetGAID(this).execute();
             }
            // Sync on first run
            if (!PrefUtils.isDataBootstrapDone(mContext) && mDataBootstrapThread == null) {

                Log.d(TAG, "One-time data bootstrap not done yet. Doing now.");
                performDataBootstrap();
            }
        }
    }

    /**
     * A second back press within 2000 ms exits; otherwise a snackbar asks for confirmation. For
     * example, a press at 10000 ms sets lastPress, and a press at 11500 ms exits because 1500 <=
     * 2000. For an AppFragment with the back-key pref off, the press reloads the app list instead
     * of counting toward exit.
     */
    @Override
    public void onBackPressed() {
        long currentTime;
        List<Fragment> fragments;
        currentTime = System.currentTimeMillis();
        // Every fragment weighs this press against the one before it, not against each other.
        long previousPress = lastPress;
        fragments = getSupportFragmentManager().getFragments();
        Iterator<Fragment> itr = fragments.iterator();
        while (itr.hasNext()) {
            Object element = itr.next();
            if (element instanceof AppFragment) {
              if(!Prefs.getBackKeyPressedStatus(this)){
                    ((AppFragment) element).LoadAppListBeforeExist();
               }else {
                  if (currentTime - previousPress > 2000) {
                      MainActivity.this.showSnackMsg(getString(R.string.confirm_exit));
                      lastPress = currentTime;
                   } else {
                      Prefs.setBackKeyPressedStatus(this,false);
                      super.onBackPressed();
                  }
              }
            }else{
                if (currentTime - previousPress > 2000) {
                    MainActivity.this.showSnackMsg(getString(R.string.confirm_exit));
                    lastPress = currentTime;
                } else {
                    super.onBackPressed();
                }
            }
        }
        // With no fragments attached, the loop above does nothing, so the same double-press rule
        // is applied here.
        if (fragments.size() == 0) {
            if (currentTime - lastPress > 2000) {
                MainActivity.this.showSnackMsg(getString(R.string.confirm_exit));
                lastPress = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    // get the list of account and set the active account list
    private List<Account> getAccountList() {
        // The first "com.google" account becomes active, and all names are joined with "/" after a
        // leading space. For example, a@x and b@y give " a@x/b@y". The list is set to null once
        // the prefs are written, so the result is null when accounts exist and an empty list when
        // none do.
        Account[] accountArray = AccountManager.get(this).getAccountsByType("com.google");
        Account account;
        String account_list = " ";

        List<Account> accounts = new ArrayList<>(Arrays.asList(accountArray));
        if (accounts.size() != 0) {
            account = accounts.get(0);
            AccountUtils.setActiveAccount(this, account.name);
        }
        for (int i = 0; i < accounts.size(); i++) {

            account_list = account_list + accounts.get(i).name;
            if (i < accounts.size() - 1) {
                account_list = account_list + "/";
            }
        }
        if (accounts.size() != 0) {
            AccountUtils.setActiveAccountList(this, account_list);
            accounts = null;
        }
        return accounts;
    }

    /**
     * Checks if the account preference is configured or not. Returns
     * true if it is properly configured i.e. an account is connected.
     */
    private boolean isAccountConfigured() {
        // True when at least one "com.google" account is on the device.
        Account[] accountArray = AccountManager.get(this).getAccountsByType("com.google");
        List<Account> accounts = new ArrayList<>(Arrays.asList(accountArray));
        return accounts.size() != 0;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only if connected, matching the connect in onStart.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        clearProgressDialog();
        if (mUserCreatedBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserCreatedBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Uses the application context so the thread does not hold the activity. Both prefs are marked
     * before the sync service starts, so a failed sync is not retried by the bootstrap. Clearing
     * the field lets the guard in handleUserRegistration see that no bootstrap is running.
     */
    private void performDataBootstrap() {
        final Context appContext = getApplicationContext();

            Log.d(TAG, "Starting data bootstrap background thread.");
            mDataBootstrapThread = new Thread(new Runnable() {
                public void run() {
                    Log.d(TAG, "Starting data bootstrap process.");

                    PrefUtils.markSyncSucceededNow(appContext);
                    // Mark data bootstrap as done
                    PrefUtils.markDataBootstrapDone(appContext);
                    mDataBootstrapThread = null;

                    // Launch a data sync.
                    Intent intent = new Intent(appContext, ProbehandlerService.class);
                    intent.setAction("com.dralavan.psa.START_DATA_SYNC");
                    appContext.startService(intent);
                }
            });
            mDataBootstrapThread.start();

    }

    /**
     * setIntent is needed because onResume reads getIntent() to decide on the announcement dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent, extras " + intent.getExtras());
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        final String dataString = intent.getDataString();

        Log.d(TAG, "onNewIntent, extras " + intent.getExtras());

        // Handle server-provided response from announcement notification
        if (intent.hasExtra(EXTRA_DIALOG_MESSAGE)) {
            mShowedAnnouncementDialog = false;
            showAnnouncementDialogIfNeeded(intent);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            if (dataString != null) {
                Log.i(TAG, "Click routed to app");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remove the appbar listener from the Activity onPause().
        if (mAppBarLayout != null) {
            // Pairs with the add in onResume, so the listener is attached only while the activity
            // is in the foreground.
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }
        stopLocationUpdates();
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void  buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @Override
    protected void onResume() {
        super.onResume();

        new GetGAID(this).execute();
        if(mGoogleApiClient.isConnected() && Prefs.getLocationUpdate(this)){
            startLocationUpdates();
        }
        showAnnouncementDialogIfNeeded(getIntent());
        if (mAppBarLayout != null) {
            mAppBarLayout.addOnOffsetChangedListener(this);
        }
    }

    /**
     * Shows nothing unless both title and message are non-empty and no dialog has been shown since
     * the flag was last cleared. Each button is added only when its label is non-empty. The yes
     * button opens the url extra, and the no button only cancels.
     */
    private void showAnnouncementDialogIfNeeded(Intent intent) {
        String title = intent.getStringExtra(EXTRA_DIALOG_TITLE);
        String message = intent.getStringExtra(EXTRA_DIALOG_MESSAGE);

        if (mShowedAnnouncementDialog || TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            return;
        }

        Log.d(TAG, "showAnnouncementDialogIfNeeded, title: " + title);
        Log.d(TAG, "showAnnouncementDialogIfNeeded, message: " + message);

        String yes = intent.getStringExtra(EXTRA_DIALOG_YES);
        Log.d(TAG, "showAnnouncementDialogIfNeeded, yes: " + yes);

        String no = intent.getStringExtra(EXTRA_DIALOG_NO);
        Log.d(TAG, "showAnnouncementDialogIfNeeded, no: " + no);

        final String url = intent.getStringExtra(EXTRA_DIALOG_URL);
        Log.d(TAG, "showAnnouncementDialogIfNeeded, url: " + url);

        if (message == null)
            message = "";

        SpannableString messageSpanned = new SpannableString(message);
        Linkify.addLinks(messageSpanned, Linkify.WEB_URLS);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(messageSpanned);

        if (!TextUtils.isEmpty(no)) {
            builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog,
                                    final int id) {
                    dialog.cancel();
                }
            });
        }

        if (!TextUtils.isEmpty(yes)) {
            builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog,
                                    final int id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The message TextView exists only after show(), so the movement method that makes the
        // linkified URLs clickable is set here.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mShowedAnnouncementDialog = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        // Shows the Play services repair dialog when the error is user-recoverable. Returns false
        // for any result other than SUCCESS.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getFragmentManager(), "errordialog");
    }

    /* Called from ErrorDialogFragment when the dialog is dismissed. */
    public void onDialogDismissed() {
    }

    /**
     * A fragment to display an error dialog
     */
    public static class ErrorDialogFragment extends DialogFragment {
        /**
         * The framework recreates this fragment through a public no-argument constructor, which is
         * also why the class is static.
         */
        public ErrorDialogFragment() { }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            return GooglePlayServicesUtil.getErrorDialog(errorCode,
                    this.getActivity(), REQUEST_RESOLVE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            ((MainActivity) getActivity()).onDialogDismissed();
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // maxScroll is the negative action bar height, which is the offset of a fully collapsed
        // app bar. For example, with a height of 56, offsets going from -56 to -40 refresh the
        // menu, while -40 to -30 does not.
        int maxScroll = Utils.getThemeAttributeDimensionSize(this, R.attr.actionBarSize) * -1;
        mPrevOffset = mCurOffset;
        mCurOffset = offset;
        if ((mPrevOffset == maxScroll) && (mCurOffset > maxScroll) && getSupportActionBar() != null) {
            getSupportActionBar().invalidateOptionsMenu();
        }
    }

    private void showSnackMsg(String msg) {
        final Snackbar snack = Snackbar.make(findViewById(R.id.main_content), msg, Snackbar.LENGTH_SHORT);
        View view = snack.getView();
        TextView t = (TextView) view.findViewById(R.id.snackbar_text);
        // The snackbar text is recolored by finding its TextView inside the snackbar view.
        t.setTextColor(getResources().getColor(R.color.snackbar_white));
        snack.show();
    }

    /**
     * Starts the address lookup if the client is connected and a location is known, and marks
     * the address as requested so it is fetched once the client connects.
     */
    public void fetchAddressAsynchronous() {
        // If GoogleApiClient isn't connected, the request is remembered by setting
        // mAddressRequested to true. Later, when GoogleApiClient connects, the service to
        // fetch the address is launched.
        if (mGoogleApiClient.isConnected() && mLastLocation != null) {
            startIntentService();
        }
        mAddressRequested = true;
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    protected void startIntentService() {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.dralavan.psa.LOCATION_DATA_EXTRA", mLastLocation);
        startService(intent);
    }


    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Without a Geocoder this returns early, which also skips starting location updates below.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            if (!Geocoder.isPresent()) {
                return;
            }
            // If an address was requested before we connected to Google Play
            // services, mAddressRequested was set to true. Now, fetch the address.
            if (mAddressRequested) {
                startIntentService();
            }
        }
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * The flag is persisted because onResume reads it from Prefs, not from the field.
     */
    public void EnableLocationUpdates(){
        mRequestingLocationUpdates = true;
        Prefs.setLocationUpdate(this,mRequestingLocationUpdates);


    }

    public void DisableLocationUpdates(){
        mRequestingLocationUpdates = false;
        Prefs.setLocationUpdate(this,mRequestingLocationUpdates);
    }

    /**
     * Start location updates, delivered to LocationUpdatesReceiver.
     */
    protected void startLocationUpdates() {
        try
        {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    createLocationRequest(),
                    PendingIntent.getBroadcast(this, 0, new Intent(this, LocationUpdatesReceiver.class),
                            PendingIntent.FLAG_CANCEL_CURRENT));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void stopLocationUpdates() {
    }

    /**
     * Sets up the location request and checks the location settings, asking the user
     * once to change them if no location is known yet.
     */
    protected LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        boolean havelocation;

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(420000);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(300000);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        boolean tobeshown = Prefs.getLocationDialogStatus(getApplicationContext());
        if(!TextUtils.isEmpty(Prefs.getLastKnownLocation(getApplicationContext()))){
            havelocation = true;
        }else{
            havelocation = false;
        }

        // The settings dialog is forced only when it has never been shown and no last known
        // location is stored.
        builder.setAlwaysShow(!(tobeshown || havelocation));

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Request code 1000 is used for the resolution. Marking the dialog
                            // shown keeps the user from being asked more than once.
                            if(!Prefs.getLocationDialogStatus(getApplicationContext()) && !havelocation) {
                                status.startResolutionForResult(MainActivity.this, 1000);
                                Prefs.MarkLocationDialogShown(getApplicationContext(), true);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        return mLocationRequest;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.

        Log.e(TAG,"onConnectionSuspended" +cause);
        // Reconnects right away after a suspension.
        mGoogleApiClient.connect();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG,"onConnectionFailed" +connectionResult.toString());
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        fetchAddressAsynchronous();
    }


    /**
     * Inner, not static, because it calls handleUserRegistration on this activity. It is
     * registered in onCreate only when no user id exists.
     */
    public class UserRegistrations extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            handleUserRegistration(mContext);
        }

    }

    /**
     * Runs once per install, guarded by the device-data pref. getDeviceId needs the phone-state
     * permission.
     */
    private void collectDeviceData() {
        Prefs.setDeviceId(getApplicationContext(), Build.MODEL);
        Prefs.setManufacturer(getApplicationContext(), Build.MANUFACTURER);
        TelephonyManager mTelephonyMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        Prefs.setImeiId(getApplicationContext(), mTelephonyMgr.getDeviceId());
        Prefs.setAndroidId(getApplicationContext(), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        Prefs.markDeviceDataBootstrapDone(getApplicationContext());

    }
    private void launchAccountConfigActivity() {
        Intent i = new Intent(this, AccountConfigActivity.class);
        startActivity(i);
    }

    private void launchNetworkSetupActivity() {
        Intent i = new Intent(this, NetworkSetupActivity.class);
        startActivity(i);
    }

    /**
     * Not cancelable, so the user waits until CheckAppVersion reaches onPostExecute.
     */
    private  void showProgressDialog()
    {
        mProgDialog = new ProgressDialog(this);
        mProgDialog.setTitle(R.string.app_version_check_title);
        mProgDialog.setMessage(getString(R.string.app_version_check_msg));
        mProgDialog.setCancelable(false);
        mProgDialog.show();
    }

    /**
     * Safe to call repeatedly. onDestroy calls it so a dialog from a task that is still running is
     * not leaked.
     */
    private void clearProgressDialog()
    {
        if (mProgDialog != null){
            mProgDialog.cancel();
            mProgDialog = null;
        }
    }

    private void showAppUpdateDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.app_update_title);
        builder.setMessage(getString(R.string.app_update_msg));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.configure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finish() follows the store link so the outdated version cannot be used.
                Intent app = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dralavan.ralnolia"));
                 startActivity(app);
                finish();
            }
        });
        builder.show();
    }

    private void showNoServerDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.server_noreach);
        builder.setMessage(getString(R.string.server_noreach_msg));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The app cannot continue without the version check, so closing this dialog ends
                // the activity.
                finish();
            }
        });
        builder.show();
    }
    /**
     * Assigns the static server in its constructor. Only a successful check leads to the login
     * screen, and every failure ends in showNoServerDialog.
     */
    private class CheckAppVersion extends AsyncTaskEx<Void, Void, Object> {
        Context mContext;
        String versionName = null;
        int versionCode = -1;
        Object exception = null;
        Object entries = null;

        public CheckAppVersion(Context context)
        {
            mContext = context;
            server = RalnoliaServerFactory.getServer("https://server.example", null, null);
        }

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
          showProgressDialog();

            // versionCode stays -1 when the package lookup fails, and onPostExecute treats that
            // the same as an unreachable server.
            try {
             PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
             versionName = pInfo.versionName;
             versionCode = pInfo.versionCode;
          } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                entries = server.getCustomerAppDetails();
                if(entries != null)
                    return entries;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (WSError wsError) {
                exception = wsError;
                wsError.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object data) {
            clearProgressDialog();
            if(data !=null && versionCode != -1)
            {
                CustomerApp customerApp = (CustomerApp) data;
                // An update is required only when the installed code is lower. For example, 12
                // against a server version of 13 shows the update dialog, while 13 against 13 goes
                // on to login.
                if(versionCode < customerApp.getVersion())
                {
                    showAppUpdateDialog();
                }
                else {
                    // Posting defers the fragment commit to a later message on the main thread.
                    // commitAllowingStateLoss lets it run even after the state has been saved.
                    mHandler = new Handler();
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.main_activity_content_frame, LoginFragment.newInstance(null), "Login Fragment")
                                    .commitAllowingStateLoss();
                        }
                    });
                }
            }else
            {
                showNoServerDialog();
            }
        }

    }


    @Override
    public void onFragmentInteraction(String text) {

        // Appends to the current title, so each call adds to the text. For example, "PSA" with
        // "Store A" becomes "PSA  ( Store A )", and a second call appends again.
        String display = toolbar.getTitle().toString();
        if(!TextUtils.isEmpty(text)){
            display = display.concat("  ( "+ text + " )");
        }
        toolbar.setTitle(display);
    }
    /**
     * Runs on every onResume and from handleUserRegistration. The id is stored whenever it is
     * non-empty, but it is sent to the server only when a customer device ref other than -1
     * exists. The result is only logged.
     */
    private class GetGAID extends AsyncTaskEx<Void, Void, Object> {
        Map<String, Object> inner_map = new HashMap<>();
        Context mContext;
        Object exception = null;
        Object entries = null;
        public GetGAID(Context context)
        {
            mContext = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            server = RalnoliaServerFactory.getServer("https://server.example", null, null);
        }

        @Override
        protected Object doInBackground(Void... params) {
            AdvertisingIdClient.Info idInfo = null;
            Object ret = null;

            // Any Play services or IO failure leaves idInfo null, and then nothing is stored or
            // sent.
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (idInfo != null) {
            try {
                String advertId = idInfo.getId();
                if(!TextUtils.isEmpty(advertId))
                {
                    Prefs.setPrefAdvertisingId(mContext,advertId);
                    if((Prefs.getCustDeviceRef(mContext) != -1)) {
                        inner_map.put("custdev_ref", Prefs.getCustDeviceRef(mContext));
                        inner_map.put("GAid", advertId);
                        try {
                            entries = server.addDeviceInfo("gaidinfo", inner_map);
                            ret = entries;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (WSError wsError) {
                            exception = wsError;
                            wsError.printStackTrace();
                        }
                    }
                }

            }catch(NullPointerException e)
            {
                e.printStackTrace();
            }

            }
            return ret;

        }

        @Override
        protected void onPostExecute(Object response) {
            if (response != null) {
                Log.d(TAG, "Sucess in sending the gaid");
            }

        }

    }



}
