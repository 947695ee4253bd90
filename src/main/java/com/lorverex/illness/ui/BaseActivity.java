package com.lorverex.illness.ui;

import android.support.v7.app.AppCompatActivity;

import com.lorverex.illness.util.CustomToast;

/**
 * Base activity that gives its subclasses a toast helper and the timing fields used for the
 * press-back-twice-to-quit behaviour.
 */
public class BaseActivity extends AppCompatActivity {

    // 上次按返回键的时间
    protected long touchTime = 0;
    // 两次返回键的间隔
    protected long waitTime = 2000;

    /**
     * Each call builds a new CustomToast, so earlier toasts are not reused or cancelled.
     */
    public void showToast(String msg, int duration) {
        CustomToast customToast = new CustomToast(this, msg, duration);
        customToast.show();
    }
}
