/*
 * Starts one StubServer and shares it across every test class through a static field. It also
 * provides the polling loop the tests use to wait for asynchronous replies, plus readers for the
 * action bar title and the list's row count.
 */
package com.lorverex.illness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** The backend stand-in, started once with the app's server setting pointed at it, and what the tests share. */
final class TestSupport {

    /**
     * The static initializer runs on the first use of TestSupport, so the property is set before
     * any test builds an activity.
     */
    static final StubServer SERVER = startServer();

    private static StubServer startServer() {
        try {
            // The constructor gets 0, and the real address is always read back from server.url()
            // instead of being assumed.
            StubServer server = new StubServer(0);
            System.setProperty("illness.server", server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // With 1000 tries and 10 ms of sleep per try, a condition gets at least about 10
            // seconds before the test fails.
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String barTitle(AppCompatActivity activity) {
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title);
        return title.getText().toString();
    }

    static int rows(PullToRefreshListView listView) {
        ListView list = listView.getRefreshableView();
        // A list with no adapter yet counts as 0, so waitFor can poll before the first load.
        // Header and footer views are subtracted so that only data rows are counted.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
