/*
 * Exercises LoginActivity, opened the way the launcher opens it. The checks run in order: the
 * phone number, then requesting the SMS code, then the code itself. On success the login is saved
 * in the "tokenSharedPref" preferences and MainActivity is started. The code is read from the
 * shared StubServer, and every test uses its own phone number so codes and users from other tests
 * do not interfere.
 */
package com.lorverex.illness;

import static com.lorverex.illness.TestSupport.barTitle;
import static com.lorverex.illness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.lorverex.illness.ui.MainActivity;
import com.lorverex.illness.ui.login.LoginActivity;
import com.lorverex.illness.ui.login.StatementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final StubServer server = TestSupport.SERVER;
    private Intent launch;
    private LoginActivity activity;

    @Before
    public void setUp() {
        // The package's launch intent is used so the test also proves that LoginActivity is the
        // launcher entry.
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorverex.illness");
        activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensTheLoginScreen() {
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("短信登录", barTitle(activity));
    }

    @Test
    public void smsCodeIsSentToAMobileNumberOnly() throws Exception {
        click(R.id.validate);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // This number has ten digits and starts with 2, so it fails the mobile check before any
        // request is sent.
        type(R.id.phoneNo, "2380000000");
        click(R.id.validate);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.phoneNo, "13800000001");
        click(R.id.validate);
        waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        Button validate = (Button) activity.findViewById(R.id.validate);
        // After a successful send, the button shows a 60-second countdown and cannot be clicked.
        assertEquals("60秒", validate.getText().toString());
        assertFalse(validate.isClickable());
        // The server received a code of six characters for this number.
        assertEquals(6, server.codeSentTo("13800000001").length());
    }

    @Test
    public void theSentCodeLogsInStoresTheUserAndOpensTheMainScreen() throws Exception {
        type(R.id.phoneNo, "13800000002");
        click(R.id.validate);
        waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from what the server sent, so the login is accepted.
        type(R.id.password, server.codeSentTo("13800000002"));
        click(R.id.login);
        waitFor(activity::isFinishing);

        SharedPreferences prefs = activity.getSharedPreferences("tokenSharedPref", 0);
        assertTrue(prefs.getBoolean("alreadyLogin", false));
        assertEquals("13800000002", prefs.getString("phoneNo", null));
        // The stored user id must equal the one the server gave this phone number.
        assertEquals((int) server.userIdOf("13800000002"), prefs.getInt("userId", 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginIsRefusedWithoutAPhoneAndTheRightCode() throws Exception {
        // Login checks its inputs in a fixed order: an empty phone, then the phone format, then an
        // empty code, each with its own toast.
        click(R.id.login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.phoneNo, "1380000");
        click(R.id.login);
        // This format message is different from the one the validate button shows.
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.phoneNo, "13800000003");
        click(R.id.login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // No code was ever requested for this number, so "123456" cannot match, and the server's
        // reply is a wrong-code toast.
        type(R.id.password, "123456");
        click(R.id.login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused login leaves the activity open and writes no login flag.
        assertFalse(activity.getSharedPreferences("tokenSharedPref", 0).contains("alreadyLogin"));
    }

    @Test
    public void agreementOpensTheStatement() {
        click(R.id.useragreement);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), next.getComponent().getClassName());
        StatementActivity statement = Robolectric.buildActivity(StatementActivity.class, next).setup().get();
        assertEquals("用户协议", barTitle(statement));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
