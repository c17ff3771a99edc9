package com.oblavex.resourceshub;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy when started with the extra privacyPolicy = "yes" (Category's menu
 * button), and otherwise that there is no internet connection.
 */
public class NoInternet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        TextView message = findViewById(R.id.message);
        if ("yes".equals(getIntent().getStringExtra("privacyPolicy"))) {
            message.setText(R.string.privacy_policy);
        }
        else {
            message.setText(R.string.no_internet);
        }
    }
}
