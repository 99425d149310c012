/*
 * Robolectric tests of MainActivity's second home tab. Each test starts the activity against the
 * local server, selects tab 1 and waits for TwoFragment's grid to hold 20 dramas before it checks
 * tabs, paging, refresh and drama clicks. TwoFragment's fields are read and changed directly. pull
 * drives a refresh by calling SwipeRefreshLayout's private listener, and TheaterTest uses it too.
 */
package com.telvatra.hgjc.newactivity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.google.android.material.tabs.TabLayout;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.Screen;
import com.telvatra.hgjc.drama.DramaDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second home tab: the SDK's categories over a grid of their dramas, and the drama detail. */
@RunWith(RobolectricTestRunner.class)
public class TwoFragmentTest {
    private MainActivity main;
    private TwoFragment two;

    @Before
    public void setUp() throws Exception {
        Screen.server();
        main = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).select();
        two = Screen.fragment(main, TwoFragment.class);
        // Twenty items is the full first page of the first category, and every test starts from
        // that state.
        assertTrue(Screen.waitFor(() -> two.mShowItem.size() == 20));
    }

    /** Pulls the grid down as a user would: the spinner shows and the refresh listener runs. */
    static void pull(Activity main) throws Exception {
        SwipeRefreshLayout layout = main.findViewById(R.id.refresh);
        // setRefreshing(true) shows the spinner but does not call the refresh listener, so the
        // listener is read from the private mListener field and called by hand; renaming that
        // field gives NoSuchFieldException, and an unset listener gives a NullPointerException.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void categoriesBecomeTabsOverAGridOfTheFirstCategory() {
        // requestDramaCategoryList in the stub service lists each drama type once, in first-seen
        // catalog order, so the three types become three tabs.
        assertEquals(3, two.tabLayout.getTabCount());
        assertEquals("古装", two.tabLayout.getTabAt(1).getText().toString());
        assertEquals(3, ((GridLayoutManager) two.recyclerView.getLayoutManager()).getSpanCount());
        String cell = Screen.texts(two.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("[封面]\n逆袭人生\n60集全\n", cell);
        // A full first page leaves loading more open.
        assertFalse(two.mAdapter.isLoadMoreEnd());
    }

    @Test
    public void selectingATabReplacesTheGridWithItsFirstPage() throws Exception {
        two.tabLayout.getTabAt(1).select();
        // Selecting a tab must replace the grid rather than append to it, so it drops to that
        // category's 5 dramas, and a page that short ends loading more.
        assertTrue(Screen.waitFor(() -> two.mShowItem.size() == 5));
        assertEquals("凤鸣九天", two.mShowItem.get(0).title);
        assertTrue(two.mAdapter.isLoadMoreEnd());
    }

    @Test
    public void refreshReloadsPageOneOrRetriesTheCategoriesAndAFailedLoadStopsTheSpinner() throws Exception {
        two.tabLayout.getTabAt(2).select();
        assertTrue(Screen.waitFor(() -> two.mShowItem.size() == 4));
        // Refreshing must reload page one in place: still 4 items with the same first title, not
        // 8.
        pull(main);
        Screen.settle(300);
        assertEquals(4, two.mShowItem.size());
        assertEquals("恋爱进行时", two.mShowItem.get(0).title);

        // In the stub, init clears the start flag and replaces the service, so every service call
        // answers an error until a start succeeds; the refresh must still stop its spinner.
        DJXSdk.init(main, "none.json", new DJXSdkConfig.Builder().build());
        pull(main);
        assertTrue(Screen.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.refresh)).isRefreshing()));

        // With no categories and no tabs left, the refresh must fetch the categories again and
        // rebuild all three tabs.
        two.listtable.clear();
        two.tabLayout.removeAllTabs();
        pull(main);
        assertTrue(Screen.waitFor(() -> two.tabLayout.getTabCount() == 3));
    }

    @Test
    public void tappingADramaOpensItsDetailWithTheOptions() throws Exception {
        Screen.settle(100);
        // Position 1 is the grid's second drama, whose id must be 102.
        two.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Screen.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The drama reaches the detail screen through a static on DramaDetailActivity's companion,
        // while the ad mode travels in the intent.
        assertEquals(102, DramaDetailActivity.Companion.getOuterDrama().id);
        assertEquals(DJXDramaUnlockAdMode.MODE_COMMON, intent.getSerializableExtra("key_drama_ad_mode"));
        String player = Screen.texts(Screen.next(main));
        // The player line and all three buttons are expected, so the detail options must hide none
        // of them.
        assertTrue(player, player.startsWith("《总裁的秘密》 第1集 / 共67集\n点赞\n收藏\n返回"));

        // A click followed at once by removing the fragment must not start an activity once the
        // fragment is gone.
        two.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        main.getSupportFragmentManager().beginTransaction().remove(two).commitNow();
        Screen.settle(300);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
