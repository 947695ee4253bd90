/*
 * Shows the user agreement page from a fixed layout under a custom action bar title.
 */
package com.lorverex.illness.ui.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorverex.illness.R;
import com.lorverex.illness.util.SetActionBar;

public class StatementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        // LoginTest checks this title through the action bar's custom view.
        SetActionBar.set(this, "用户协议");
    }
}
