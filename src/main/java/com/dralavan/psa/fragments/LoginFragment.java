/*
 * Logs a promoter in by checking a retailer code and a ten-digit promoter number against a remote
 * promoter service, then passing the result to the host activity. onAttach binds the host as the
 * listener, onCreate builds the shared server, and onCreateView wires the login button to onClick.
 * onClick validates the fields and starts CheckPromoterCredentials. That task shows a blocking
 * progress dialog, calls ValidatePromoter, and keeps at most ten entries. If the first entry is a
 * Promoter, it saves the promoter's fields to Prefs and calls loginSuccessful; otherwise it shows
 * an error snackbar. The progress dialog is shared between the task and onDestroy.
 */
package com.dralavan.psa.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavan.psa.R;
import com.dralavan.psa.utils.AsyncTaskEx;
import com.dralavan.psa.utils.Log;
import com.dralavan.psa.utils.Prefs;
import com.dralavan.psa.utils.UserUtils;
import com.ralnolia.framework.api.Promoter;
import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.RalnoliaServerFactory;
import com.ralnolia.framework.api.WSError;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends Fragment
        implements View.OnClickListener {

    private static final String TAG = "LoginFragment";

    /**
     * Static, so every instance of this fragment shares it; each onCreate replaces it, and
     * doInBackground reads whichever server was set last.
     */
    private static RalnoliaServer server = null;


    /**
     * Set in onAttach; onPostExecute only calls it after isFragmentActive returns true.
     */
    private LoginScreenListener mListener;

    private AppCompatEditText mRetailerCode;
    private AppCompatEditText mPromoterNumber;
    private AppCompatButton mLogin;

    /**
     * Created in showProgressDialog and released by clearProgressDialog; because
     * clearProgressDialog sets it back to null, a second call from onPostExecute or onDestroy does
     * nothing.
     */
    private ProgressDialog mProgDialog;

    private UserUtils mUser;


    public static LoginFragment newInstance(Bundle arguments){

        LoginFragment fragment = new LoginFragment();

        // With null input no arguments are attached, so getArguments keeps returning null.
        if(arguments != null){
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.login_fragment, container, false);

        initialiseView(root);

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        server = RalnoliaServerFactory.getServer("https://promoter-service.example", null, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rethrowing as ClassCastException with the activity's name means a host without the
        // interface fails when the fragment attaches, not later when a login succeeds.
        try{
            mListener = (LoginScreenListener) activity;
        }catch (Exception e){
            throw new ClassCastException(activity.toString() + " must implement LoginScreenListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {

        // Dismisses the dialog if the fragment is destroyed while the credential task is still
        // running.
        clearProgressDialog();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {


        // Only the login button registers this fragment as its click listener, so this check picks
        // out that button.
        if(v instanceof AppCompatButton){
            Editable ret_code = mRetailerCode.getText();
            Editable prom_number = mPromoterNumber.getText();

            // Both fields are checked before deciding, so each bad field shows its own error in
            // one pass.
            boolean inputerror = false;

            // Only a null retailer code is flagged; an empty code passes through to the server.
            if(ret_code == null){
                mRetailerCode.setError(getText(R.string.retailer_code_error));
                inputerror = true;
            }

            // promoter number must be exactly 10 digits
            if(prom_number == null || !prom_number.toString().matches("[0-9]{10}")){
                mPromoterNumber.setError(getText(R.string.promoter_number_error));
                inputerror = true;
            }

            if(inputerror == false){

                // The task gets the application context, which outlives the activity; it is used
                // later for the Prefs writes.
                new CheckPromoterCredentials(getActivity().getApplicationContext()
                        , ret_code.toString(), prom_number.toString())
                        .execute();

            }

        }
    }

    /**
     * Must run before any click, because onClick reads the fields set here.
     */
    void initialiseView(View root){

        mRetailerCode = (AppCompatEditText)root.findViewById(R.id.retail_code_edittext);
        mPromoterNumber = (AppCompatEditText)root.findViewById(R.id.promoter_number_edittext);
        mLogin = (AppCompatButton) root.findViewById(R.id.login_button);

        mLogin.setOnClickListener(this);
    }

    private void showProgressDialog(){

        Activity act = getActivity();

        // After detach getActivity returns null; then no dialog is created and mProgDialog keeps
        // its old value.
        if(act != null){

            mProgDialog = new ProgressDialog(act);
            mProgDialog.setIndeterminate(true);
            mProgDialog.setTitle(getString(R.string.login_check_title));
            mProgDialog.setMessage(getString(R.string.login_check_msg));
            // The user cannot dismiss the dialog; only clearProgressDialog closes it.
            mProgDialog.setCancelable(false);
            mProgDialog.show();
        }
    }

    private void clearProgressDialog(){

        if(mProgDialog != null){
            mProgDialog.cancel();
            mProgDialog = null;
        }
    }

    private void showSnackMsg(String txt){

        Activity act = getActivity();

        if(act != null){
           // Needs a view with id login_activity_root in the host activity's layout; the
           // snackbar's text is then recolored.
           Snackbar snak = Snackbar.make(act.findViewById(R.id.login_activity_root), txt, Snackbar.LENGTH_SHORT);
            TextView t = (TextView) snak.getView().findViewById(R.id.snackbar_text);
            t.setTextColor(getResources().getColor(R.color.snackbar_white));
            snak.show();
        }
    }

    /**
     * True only while the fragment is attached, not being removed, and has an activity; the task
     * can finish after the fragment is gone.
     */
    private boolean isFragmentActive(){

        if(!isDetached() && !isRemoving() && getActivity() != null)
            return true;

        return false;
    }

    /**
     * A non-static inner class, so it can reach the fragment's dialog, snackbar, and listener
     * members.
     */
    private class CheckPromoterCredentials extends AsyncTaskEx<Void, Void, List<Object>>{

        private String code;
        private String number;
        Context mContext;

        /**
         * Set only for WSError; any other exception leaves it null, and onPostExecute then reports
         * that case as empty data.
         */
        Object exception = null;
        Object[] entries;

        /**
         * Filled in doInBackground and read again in onPostExecute, so its first element is the
         * same object as the result's first element.
         */
        List<Object> iconifiedEntries = new ArrayList<>();


        public CheckPromoterCredentials(Context ctx, String retailerCode, String promoterNumber){

            code = retailerCode;
            number = promoterNumber;
            mContext = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();

        }

        @Override
        protected List<Object> doInBackground(Void... voids) {

            List<Object> returnObject = null;

            try {
                // A null array would throw here and be caught by the generic handler, leaving the
                // result null.
                entries = server.ValidatePromoter(code, number);

                // An empty array leaves returnObject null, which onPostExecute treats like a
                // failure. With 15 entries len is 10; with 3 entries len is 3.
                if(entries.length != 0){

                    // keep at most the first 10 entries
                    int len = entries.length > 10 ? 10 : entries.length;

                    for(int i = 0; i < len; i++){
                        iconifiedEntries.add(entries[i]);
                    }

                    returnObject = iconifiedEntries;
                }

            } catch (WSError wsError) {

                exception = wsError;

                wsError.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

            return returnObject;
        }

        @Override
        protected void onPostExecute(List<Object> objects) {

            clearProgressDialog();

            if(isFragmentActive()) {

                if (objects != null) {

                    // A non-null result always holds at least one entry, so index 0 exists.
                    Object firstEntry = iconifiedEntries.get(0);

                    // A first entry of any other type counts as a failed login.
                    if (firstEntry != null && firstEntry instanceof Promoter) {

                        Promoter promoter = (Promoter) firstEntry;

                        // The Prefs are written before the listener call, so the listener's
                        // handler can already read them.
                        Prefs.setPromoterPhNumber(mContext, promoter.getPh_number());
                        Prefs.setPromoterCode(mContext, promoter.getCc_identifier());
                        Prefs.setStoreManagerCode(mContext, promoter.getStoreManager_code());
                        Prefs.setRetailerCode(mContext, promoter.getRetailer_code());

                        // The third argument is the store-manager code.
                        mListener.loginSuccessful(promoter.getPromoter_name(), promoter.getPh_number(), promoter.getStoreManager_code());

                    } else {

                        showSnackMsg(getString(R.string.login_error_msg));
                    }


                }else if(objects == null && exception != null){

                    showSnackMsg(getString(R.string.login_error_msg));
                    // Index 2 of the current stack trace gives the name of a calling method for
                    // the log tag line.
                    Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName() + " exception happened");

                }else if(objects == null){

                    showSnackMsg(getString(R.string.login_error_msg));
                    // Reached for an empty result and for non-WSError exceptions.
                    Log.d(TAG, "\t" + Thread.currentThread().getStackTrace()[2].getMethodName() + " empty data received");
                }

            }
        }
    }

    /**
     * The host activity must implement this, or onAttach throws.
     */
    public interface LoginScreenListener{

        public void loginSuccessful(String agent_name, String agent_number, String retailer_code);
    }


}
