package com.dralavan.psa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralavan.psa.R;
import com.dralavan.psa.utils.Utils;

/**
 * Shown when there is no network: opens the network settings, and goes back to MainActivity once
 * the device is online.
 */
public class NetworkSetupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);
        ((TextView) findViewById(R.id.setup_message)).setText(R.string.network_setup_msg);
        Button button = (Button) findViewById(R.id.setup_button);
        button.setText(R.string.network_settings);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
