/*
 * Exercises MainActivity's menu, the double-back exit, the about page and logout, all against the
 * shared StubServer. setUp and the click helper idle the main looper so fragment transactions and
 * dialog button clicks take effect before the asserts run. The logout test seeds the login
 * preferences itself instead of going through LoginActivity.
 */
package com.lorverex.illness;

import static com.lorverex.illness.TestSupport.barTitle;
import static com.lorverex.illness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lorverex.illness.ui.MainActivity;
import com.lorverex.illness.ui.checkout.CheckoutActivity;
import com.lorverex.illness.ui.fragment.InfoFragment;
import com.lorverex.illness.ui.fragment.MineFragment;
import com.lorverex.illness.ui.login.LoginActivity;
import com.lorverex.illness.ui.web.MainWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final StubServer server = TestSupport.SERVER;
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling here attaches the initial menu fragment, so the menu ids can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensArticlesMineAndTheSelfTest() {
        click(R.id.menu_info);
        assertTrue(shown() instanceof InfoFragment);
        // Each opened fragment is popped so that the menu's buttons are on screen again for the
        // next click.
        main.getSupportFragmentManager().popBackStackImmediate();
        click(R.id.menu_mine);
        assertTrue(shown() instanceof MineFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        click(R.id.menu_checkout);
        assertEquals(CheckoutActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backQuitsOnlyWhenPressedTwiceWithinWaitTime() {
        // The two presses come back to back, well inside the 2000 ms waitTime in BaseActivity. The
        // first only shows a toast, and the second finishes the activity.
        back();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsShowsTheServersAboutPage() {
        click(R.id.menu_mine);
        click(R.id.aboutus);
        Intent next = shadowOf(main).getNextStartedActivity();
        MainWebActivity about = Robolectric.buildActivity(MainWebActivity.class, next).setup().get();
        assertEquals("关于我们", barTitle(about));
        WebView webView = (WebView) about.findViewById(R.id.web_view);
        // The expected address is built from the server url that TestSupport publishes as the
        // "illness.server" property.
        assertEquals(server.url() + "jsp/about.jsp", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void logoutAsksThenSignsOutAndReturnsToLogin() throws Exception {
        SharedPreferences prefs = main.getSharedPreferences("tokenSharedPref", 0);
        // commit writes synchronously, so the flag is already stored before logout is tested.
        prefs.edit().putBoolean("alreadyLogin", true).putInt("userId", 41).commit();
        click(R.id.menu_mine);
        click(R.id.logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录？", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog and keeps the login flag.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("alreadyLogin", false));

        click(R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button removes the key itself, not just setting it false, and then returns
        // to LoginActivity.
        assertFalse(prefs.contains("alreadyLogin"));
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        // Only the ACTION_DOWN event is sent, and that is enough for MainActivity to count a back
        // press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
