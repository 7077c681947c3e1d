// Stand-in for the Facebook SDK 3 login screen (a sign-in service, not rebuilt here): Log in
// returns a new access token, Back cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.util.UUID;

public class LoginActivity extends Activity {
    static final String EXTRA_ACCESS_TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText("Log in");
        login.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString()));
            finish();
        });
        setContentView(login);
    }
}
