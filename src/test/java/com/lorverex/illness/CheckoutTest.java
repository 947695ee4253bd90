/*
 * Runs the four-question self-test through CheckoutActivity. The test clicks radio buttons and
 * submit, then follows the started intent into ResultActivity. In the radio ids, the digit after
 * rb_ names the question, and an ending of 1 or 2 is the yes or no answer. Each test stores its
 * own user id, so the shared StubServer keeps one recorded result per test.
 */
package com.lorverex.illness;

import static com.lorverex.illness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lorverex.illness.ui.checkout.CheckoutActivity;
import com.lorverex.illness.ui.checkout.ResultActivity;
import com.lorverex.illness.util.GetPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private final StubServer server = TestSupport.SERVER;

    @Test
    public void allYesIsRecordedAndGivesTheHyperhidrosisVerdict() throws Exception {
        CheckoutActivity checkout = checkout(61);
        // Submitting with nothing answered, and again with three of the four answered, shows two
        // toasts; the latest is the unanswered-question message.
        click(checkout, R.id.submit_btn);
        click(checkout, R.id.rb_11, R.id.rb_21, R.id.rb_31, R.id.submit_btn);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("存在未作答问题，请作答", ShadowToast.getTextOfLatestToast());

        // Once the fourth question is answered, submit goes through, the self-test activity
        // finishes and the result screen follows.
        click(checkout, R.id.rb_41, R.id.submit_btn);
        ResultActivity result = result(checkout);
        // All yes answers are recorded as 1 for user 61.
        assertEquals(1, (int) server.sweatResultOf(61));
        assertEquals("根据您的测试结果您的症状为多汗症 是交感神经兴奋导致的汗腺功能紊乱", verdict(result));
        click(result, R.id.back_btn);
        // The back button on the result screen only finishes that activity.
        assertTrue(result.isFinishing());
    }

    @Test
    public void allNoIsRecordedAndGivesTheHealthyVerdict() throws Exception {
        CheckoutActivity checkout = checkout(62);
        click(checkout, R.id.rb_12, R.id.rb_22, R.id.rb_32, R.id.rb_42, R.id.submit_btn);
        ResultActivity result = result(checkout);
        assertEquals(0, (int) server.sweatResultOf(62));
        assertEquals("根据您的测试结果您身体很健康，继续保持哟！", verdict(result));
    }

    @Test
    public void aChangedAnswerCountsOnlyAsTheNewAnswer() throws Exception {
        CheckoutActivity checkout = checkout(63);
        // rb_12 is clicked after rb_11 on the first question, so the final answers are no, yes,
        // yes, no. The server records 0, the same as for all no.
        click(checkout, R.id.rb_11, R.id.rb_12, R.id.rb_21, R.id.rb_31, R.id.rb_42, R.id.submit_btn);
        result(checkout);
        assertEquals(0, (int) server.sweatResultOf(63));
    }

    private static CheckoutActivity checkout(int userId) {
        GetPreference.setuserId(RuntimeEnvironment.getApplication(), "userId", userId);
        return Robolectric.buildActivity(CheckoutActivity.class).setup().get();
    }

    private static ResultActivity result(CheckoutActivity checkout) throws Exception {
        // The activity finishes only after the server has answered, so the helper polls until then
        // before reading the started intent.
        waitFor(checkout::isFinishing);
        // The result activity is built from the intent the self-test actually started, so any
        // extras it carries reach ResultActivity.
        return Robolectric.buildActivity(ResultActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup().get();
    }

    private static String verdict(ResultActivity result) {
        return ((TextView) result.findViewById(R.id.result_tv)).getText().toString();
    }

    private static void click(android.app.Activity activity, int... ids) {
        for (int id : ids) {
            // The clicks run in the order given, which is what lets a later radio click replace an
            // earlier one.
            activity.findViewById(id).performClick();
        }
    }
}
