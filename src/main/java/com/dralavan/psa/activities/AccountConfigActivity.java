package com.dralavan.psa.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralavan.psa.R;

/**
 * Shown when the device has no "com.google" account: opens the add-account screen, and goes back
 * to MainActivity once an account exists.
 */
public class AccountConfigActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);
        ((TextView) findViewById(R.id.setup_message)).setText(R.string.account_config_msg);
        Button button = (Button) findViewById(R.id.setup_button);
        button.setText(R.string.add_account);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{"com.google"});
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager.get(this).getAccountsByType("com.google").length != 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
