/*
 * Shows any web page in a WebView, taking the page address and the action bar title from the
 * starting intent's "url" and "title" extras.
 */
package com.lorverex.illness.ui.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.lorverex.illness.R;
import com.lorverex.illness.util.SetActionBar;

public class MainWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // If the "title" extra is missing, getStringExtra returns null and that null is passed on
        // as the title.
        SetActionBar.set(this, getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // MainTest expects the about page here to load as the server url plus "jsp/about.jsp".
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
