/*
 * Hosts R.id.content_frame and puts MenuFragment there at launch, passing the optional
 * "pushMessage" extra; other screens are stacked on top by fragments. On an empty back stack, Back
 * must be pressed twice within waitTime to exit. A relaunch from the launcher arrives as
 * ACTION_MAIN in onNewIntent and pops every stacked fragment, which returns to the menu.
 */
package com.lorverex.illness.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.lorverex.illness.R;

public class MainActivity extends BaseActivity {

    int mVersionCode;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // type stays null when the intent has no extras. Both branches below install
        // MenuFragment.newInstance(type) the same way, so it can receive null, an empty string or
        // the message. commitAllowingStateLoss does not throw if the state has already been saved.
        if (bundle != null) {
            type = bundle.getString("pushMessage");
        }
        if (!"".equals(type) && type != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, MenuFragment.newInstance(type))
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, MenuFragment.newInstance(type))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // touchTime and waitTime come from BaseActivity. The first press shows the toast and
        // records its time. A second press less than waitTime later finishes the activity: with a
        // first press at t, a press at t + d exits only if d < waitTime. Returning true consumes
        // the key; when back stack entries exist, super handles Back instead.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                showToast("再按一次退出", 1000);
                touchTime = currentTime;
            } else {
                finish();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action)) {
            // With a null name and POP_BACK_STACK_INCLUSIVE, every back stack entry is popped,
            // leaving the MenuFragment set in onCreate.
            getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void getVersion() {
        // Reads this package's versionCode into mVersionCode.
        PackageManager pm = getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersionCode = pinfo.versionCode;

    }

    public void getVersionCodeHTTP() {
    }

    private void isNewMessage(String studentId) {

    }
}
