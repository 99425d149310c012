/*
 * Robolectric tests drive MainActivity and NewTheaterFragment against the ApiServer fetched in
 * setUp, and check that the theater's category tabs, their pages and the search screen show the
 * expected data. Results are awaited through Screen.waitFor or Screen.settle rather than one
 * looper idle, since the category answer comes from an HTTP server and SDK callbacks are posted to
 * the main looper. Two tests install an RxJava error handler that collects errors, tear screens
 * down while answers may still be pending, and then require the list to stay empty. One test takes
 * the category data out of the server and puts it back, and one runs under an application whose
 * assets cannot start the SDK.
 */
package com.telvatra.hgjc.newactivity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.telvatra.hgjc.App;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.Screen;
import com.telvatra.hgjc.utils.NavitationFollowScrollLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start and the theater tab: categories, category pages, search, the older theater tab. */
@RunWith(RobolectricTestRunner.class)
public class TheaterTest {
    /** An app whose assets lack the SDK's settings file, so that the SDK cannot start. */
    public static class NoSettingsApp extends App {
        /**
         * Returning the system's asset manager hides the app's own assets, so DJXSdk.start, which
         * opens its settings file through the application context's assets, fails and reports an
         * unsuccessful start.
         */
        @Override
        public AssetManager getAssets() {
            return AssetManager.getSystem();
        }
    }

    /**
     * Set before each test; categoryErrorIsToastedAndLogged edits its data and puts it back.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Screen.server();
    }

    @Test
    public void startOpensTheaterWithServerCategoriesAndFirstCategoryDramas() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Waiting for a drama title covers both the category answer and the first category's drama
        // answer.
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("逆袭人生")));
        TabLayout tabs = main.findViewById(R.id.tl_theater);
        // Page 0 of the home pager is the theater, so the app must start on it.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        // Tab titles live in custom TextViews, so they are read through getCustomView rather than
        // Tab.getText; tabs 0 and 2 follow the order of the server's category list.
        assertEquals("都市", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("甜宠", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
    }

    @Test
    public void categoryPagesUseThreeRowTypesAndTabsSwitchPages() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The list exists only after a category page has been created, so the null check must come
        // before the adapter is read; 20 is the row count the first page is expected to reach.
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.tn_recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.tn_recyclerView)).getAdapter().getItemCount() == 20));
        RecyclerView.Adapter<?> rows = ((RecyclerView) main.findViewById(R.id.tn_recyclerView)).getAdapter();
        // Each pair of probes straddles a change of row type: type 0 at 2 and type 1 at 3, then
        // type 1 at 16 and type 2 at 17, so moving either boundary by one position fails the test.
        assertEquals(0, rows.getItemViewType(2));
        assertEquals(1, rows.getItemViewType(3));
        assertEquals(1, rows.getItemViewType(16));
        assertEquals(2, rows.getItemViewType(17));

        TabLayout tabs = main.findViewById(R.id.tl_theater);
        // Selecting a tab must move the ViewPager2 to the same index and load that category's
        // dramas, seen here as a title from the second category.
        tabs.getTabAt(1).select();
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("凤鸣九天")));
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.vp_theater)).getCurrentItem());
        // getTextSize is in pixels, so 1 sp is converted with the display metrics; with a scaled
        // density of 2 the selected tab must measure 40 px and the others 36 px, within 0.1 px for
        // float rounding.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, main.getResources().getDisplayMetrics());
        assertEquals(20 * sp, ((TextView) tabs.getTabAt(1).getCustomView()).getTextSize(), 0.1);
        assertEquals(18 * sp, ((TextView) tabs.getTabAt(0).getCustomView()).getTextSize(), 0.1);
    }

    /** The rows of the shown category page, or -1 when none shows. */
    private static int rows(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.tn_recyclerView);
        // isShown is false when the list or any ancestor is hidden, so a page left behind by a
        // home-tab switch counts as none.
        return rows == null || !rows.isShown() ? -1 : rows.getAdapter().getItemCount();
    }

    @Test
    public void theaterPagesFollowTheTabAndLeavingDropsTheCategoryAnswer() throws Exception {
        // Errors that RxJava cannot deliver go to this list instead of the thread's
        // uncaught-exception handler, so an answer that fails after teardown shows up in the final
        // assertion.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(Screen.waitFor(() -> rows(main) == 20));
        // The fragment that owns the list is kept so that its lifecycle can be checked after the
        // home tab changes.
        Fragment page = FragmentManager.findFragment(main.findViewById(R.id.tn_recyclerView));
        TabLayout home = main.findViewById(R.id.tl_main);
        home.getTabAt(2).select();
        // Leaving the theater tab must take the category page out of the resumed state.
        assertFalse(page.isResumed());
        home.getTabAt(0).select();
        // After coming back, the page must show its 20 rows again.
        Screen.settle(300);
        assertEquals(20, rows(main));

        // A quick switch away and back, followed by destroying the activity, leaves any category
        // request that was started in flight, so its answer can arrive after destroy.
        home.getTabAt(2).select();
        home.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        Screen.settle(300);
        // Comparing the string form makes a failure print the collected errors.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void searchListsMatchingDramasAndEmptyKeywordToasts() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_sousuo).performClick();
        SearchActivity search = (SearchActivity) Screen.next(main);
        // With the field still empty, the click must only toast.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.et_search)).setText("逆袭");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(search).contains("逆袭女王")));
        // Exactly two rows are expected, so beyond the title checked above there can be no other
        // match and no leftover row.
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter().getItemCount());
    }

    @Test
    public void olderTheaterTabTitlesFollowThePager() throws Exception {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // NewTheaterFragment is hosted alone in a bare AppCompatActivity; here vp_theater is a
        // ViewPager, unlike the ViewPager2 with the same id in MainActivity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewTheaterFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.vp_theater);
        // Three pages are expected, one per category.
        assertTrue(Screen.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        // The first child of the title strip holds one TextView per page, in page order.
        LinearLayout titles = (LinearLayout) ((NavitationFollowScrollLayout) host.findViewById(R.id.bar)).getChildAt(0);
        TextView third = (TextView) titles.getChildAt(2);
        // Clicking a title must move the pager to that index and toast the category name.
        third.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("甜宠", ShadowToast.getTextOfLatestToast());
        int selected = host.getResources().getColor(R.color.color_2581ff);
        assertEquals(selected, third.getCurrentTextColor());
        // Moving the pager directly must move the highlight too, so the title colour follows the
        // pager in both directions.
        pager.setCurrentItem(1);
        assertFalse(selected == third.getCurrentTextColor());
        assertEquals(selected, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void olderTheaterTabDropsALateAnswerAndRebuildsItsPagesWithItsView() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        FragmentManager fragments = host.getSupportFragmentManager();
        NewTheaterFragment left = new NewTheaterFragment();
        // The first fragment is added and the main looper run once so that its requests can go
        // out; it is then removed before their answers arrive.
        fragments.beginTransaction().add(android.R.id.content, left).commitNow();
        ShadowLooper.idleMainLooper();
        fragments.beginTransaction().remove(left).commitNow();
        NewTheaterFragment theater = new NewTheaterFragment();
        fragments.beginTransaction().add(android.R.id.content, theater).commitNow();
        // The second fragment must still fill its page, whatever the removed one's late answer
        // does.
        assertTrue(Screen.waitFor(() -> rows(host) == 20));
        // Detach and attach destroy and recreate the fragment's view, so the pages must be built
        // again on the new view and show 20 rows.
        fragments.beginTransaction().detach(theater).commitNow();
        fragments.beginTransaction().attach(theater).commitNow();
        Screen.settle(300);
        assertEquals(20, rows(host));
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void categoryErrorIsToastedAndLogged() throws Exception {
        // Without categories the server answers /api/category with code 0 and 暂无分类, and each
        // /api/error/record post adds its msg to server.errors, so the same text checks both the
        // toast and the logged error.
        JsonElement categories = server.data.remove("categories");
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            assertTrue(Screen.waitFor(() -> "暂无分类".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(Screen.waitFor(() -> server.errors.contains("暂无分类")));
            // A failed category request must leave the tab row empty.
            assertEquals(0, ((TabLayout) main.findViewById(R.id.tl_theater)).getTabCount());
        } finally {
            // Restored in finally so the data is back even when an assertion fails, in case the
            // same server object serves later tests.
            server.data.add("categories", categories);
        }
    }

    @Test
    @Config(application = NoSettingsApp.class)
    public void failedSdkStartLeavesPagerEmptyAndStopsTheRefreshSpinner() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A fixed wait is used because nothing visible arrives; after it, the theater pager must
        // still have no adapter.
        Screen.settle(1000);
        assertNull(((ViewPager2) main.findViewById(R.id.vp_theater)).getAdapter());
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).select();
        // The second home tab is refreshed while the SDK is unstarted, and the spinner that pull
        // turns on must stop.
        TwoFragmentTest.pull(main);
        assertTrue(Screen.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.refresh)).isRefreshing()));
    }
}
