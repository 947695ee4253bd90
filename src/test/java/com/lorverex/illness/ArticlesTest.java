/*
 * Drives the article list, the article page and favourites against the shared StubServer.
 * MainActivity is opened on a menu entry, and waitFor then polls until the asynchronous replies
 * land. Pull-to-refresh is triggered by calling the list's private refresh listener directly
 * rather than simulating a gesture. Each test uses its own user id, because the server is a static
 * shared by every test in the run.
 */
package com.lorverex.illness;

import static com.lorverex.illness.TestSupport.rows;
import static com.lorverex.illness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverex.illness.ui.MainActivity;
import com.lorverex.illness.ui.web.ColletListActivity;
import com.lorverex.illness.ui.web.WebActivity;
import com.lorverex.illness.util.GetPreference;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * This is the same instance for every test, so favourites stored by one test are still there
     * for later ones.
     */
    private final StubServer server = TestSupport.SERVER;

    @Test
    public void articleListLoadsMorePagesUntilTheLastAndStartsAgainFromTheFirst() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PullToRefreshListView list = articleList(open(controller.get(), R.id.menu_info));
        // The listener is read by reflection from the library's private field, so pulls can be
        // triggered without touch events.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");

        // The first page holds 10 rows, and one pull-up adds 2 more, giving 12.
        listener.onPullUpToRefresh(list);
        waitFor(() -> rows(list) == 12);
        listener.onPullUpToRefresh(list);
        // A second pull-up finds nothing new, shows the no-more-data toast and leaves the count at
        // 12.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(list));
        // Pausing and resuming reloads from the first page, so the count drops back to 10. After
        // that, a pull-up gives 12 again and a pull-down resets to 10.
        controller.pause().resume();
        waitFor(() -> rows(list) == 10);
        listener.onPullUpToRefresh(list);
        waitFor(() -> rows(list) == 12);
        listener.onPullDownToRefresh(list);
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void tappingAnArticleShowsIt() throws Exception {
        // The first row of the list is the article that the server sends with id 1.
        MainActivity main = mainWith(R.id.menu_info);
        View row = firstRow(articleList(main));
        assertEquals("什么是多汗症", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        row.performClick();
        // The row click is checked through the intent it starts, and the infoId extra must be 1.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("infoId", 0));

        WebActivity article = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView webView = (WebView) article.findViewById(R.id.web_view);
        // loadDataWithBaseURL is reached only after the asynchronous reply arrives, so the test
        // polls until the shadow records it.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("什么是多汗症"));
    }

    @Test
    public void collectAddsTheArticleToTheUsersFavourites() throws Exception {
        collect(51, 3);
        // User 51 is used only here, so the set must hold exactly the one collected id.
        assertEquals(Collections.singleton(3), server.favouritesOf(51));
    }

    @Test
    public void favouritesListTheStoredUsersCollectedArticles() throws Exception {
        collect(52, 4);
        // With article 4 plus ten more, user 52 has 11 favourites, one more than the first page
        // holds.
        for (int infoId : new int[] {1, 2, 3, 5, 6, 7, 8, 9, 10, 11}) {
            collect(52, infoId);
        }
        MainActivity main = mainWith(R.id.menu_mine);
        main.findViewById(R.id.collect_ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<ColletListActivity> controller = Robolectric.buildActivity(ColletListActivity.class, next).setup();
        PullToRefreshListView list = (PullToRefreshListView) controller.get().findViewById(R.id.collectListView);
        // The first page shows 10 rows, a pull-up brings in the 11th, and resuming reloads the
        // first page of 10.
        waitFor(() -> rows(list) == 10);
        assertEquals("腋下多汗怎么办", ((TextView) firstRow(list).findViewById(R.id.text_title)).getText().toString());
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        listener.onPullUpToRefresh(list);
        waitFor(() -> rows(list) == 11);
        controller.pause().resume();
        waitFor(() -> rows(list) == 10);
    }

    private static MainActivity mainWith(int menuId) {
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), menuId);
    }

    private static MainActivity open(MainActivity main, int menuId) {
        // The looper is idled before the click so the menu fragment is attached, and again after
        // it so the fragment opened by the click is committed.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(menuId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static PullToRefreshListView articleList(MainActivity main) throws Exception {
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.infoListView);
        // The list is returned only after the first page of 10 rows has loaded.
        waitFor(() -> rows(list) == 10);
        return list;
    }

    private void collect(int userId, int infoId) throws Exception {
        // The user id is stored first because WebActivity reads it in onCreate to set up the
        // collect control.
        GetPreference.setuserId(RuntimeEnvironment.getApplication(), "userId", userId);
        WebActivity article = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("infoId", infoId)).setup().get();
        // The collect control lives in the action bar's custom view, not in the activity layout.
        article.getSupportActionBar().getCustomView().findViewById(R.id.collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View firstRow(PullToRefreshListView list) {
        ListView listView = list.getRefreshableView();
        // Starting at the header count skips the rows the pull-to-refresh list adds as headers. A
        // null convertView makes the adapter build a fresh row.
        return listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
    }
}
