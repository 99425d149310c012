/*
 * Each test stores a token in LocalDataConfigImpl, opens MainActivity, and selects its third tab.
 * It then drives the my screen against the shared ApiServer, whose answers depend on that token.
 * setUp resets MySelfInfo so login state does not carry over between tests. Screens the tab starts
 * are built with Screen.next from the last started intent, and results are handed back by hand
 * through receiveResult.
 */
package com.telvatra.hgjc.newactivity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.Screen;
import com.telvatra.hgjc.drama.DramaDetailActivity;
import com.telvatra.hgjc.model.MySelfInfo;
import com.telvatra.hgjc.newactivity.activity.TeenagersActivity;
import com.telvatra.hgjc.utils.LocalDataConfigImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab: the user's header, login, history, menu rows, settings and the scan permission. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private ApiServer server;
    /**
     * This is set by openMyTab, which every test calls first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Screen.server();
        MySelfInfo.getInstance().reset(null);
    }

    private void openMyTab(String token) throws Exception {
        // The token is stored before MainActivity exists, so the screen starts with it. An empty
        // token means a guest.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", token);
        // Tab index 2 is the my tab, and settle lets its first requests run.
        main = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).select();
        Screen.settle(300);
    }

    private String userName() {
        return ((TextView) main.findViewById(R.id.tv_myusername)).getText().toString();
    }

    /**
     * The row must already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private void tapRow(int id, int position) {
        ((RecyclerView) main.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void guestLogsInThroughTheAvatar() throws Exception {
        openMyTab("");
        assertEquals("游客", userName());
        main.findViewById(R.id.img_head).performClick();
        Activity login = Screen.next(main);
        login.findViewById(R.id.btn_login).performClick();
        // Empty fields are refused before any request is sent.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is answered with a toast while the login screen stays open.
        assertTrue(Screen.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screen.waitFor(login::isFinishing));
        // A successful login finishes with result code 1.
        assertEquals(1, shadowOf(login).getResultCode());
        // Robolectric does not deliver results on its own, so receiveResult passes this one to
        // MainActivity, which then shows the account's name.
        shadowOf(main).receiveResult(login.getIntent(), 1, null);
        assertEquals("追剧达人", userName());
        // The login stores the token the server gave for this account.
        assertEquals("token-1001", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
    }

    @Test
    public void storedTokenFillsTheUser() throws Exception {
        openMyTab("token-1002");
        assertTrue(Screen.waitFor(() -> "小影迷".equals(userName())));
        assertTrue(MySelfInfo.getInstance().isLogin());
    }

    @Test
    public void unknownTokenClearsTheUserKeepingTheMenuAndOtherCodesAreToastedAndLogged() throws Exception {
        openMyTab("token-old");
        // The server rejects this token, and the app responds by clearing the stored token and the
        // login state.
        assertTrue(Screen.waitFor(() -> LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "").isEmpty()));
        assertFalse(MySelfInfo.getInstance().isLogin());
        Screen.settle(100);
        // The menu still works without a user: row 0 opens its screen.
        tapRow(R.id.rv_my, 0);
        assertTrue(Screen.texts(Screen.next(main)).contains("客服工作时间"));

        openMyTab("token-1003");
        // This token gets a different error, which is toasted and recorded in server.errors, and
        // the stored token is kept.
        assertTrue(Screen.waitFor(() -> server.errors.contains("账号已被冻结")));
        assertEquals("账号已被冻结", ShadowToast.getTextOfLatestToast());
        assertEquals("token-1003", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
    }

    @Test
    public void historyRowOpensDramasAndTheHistoryScreenButNotOnceTheTabIsGone() throws Exception {
        openMyTab("token-1001");
        // The history row loads asynchronously, so the test waits for one of its titles to appear.
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("长安少年行")));
        // Row 1 starts the detail screen for drama 202, read through DramaDetailActivity's
        // companion.
        tapRow(R.id.rv_myhistory, 1);
        assertTrue(Screen.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(202, DramaDetailActivity.Companion.getOuterDrama().id);
        // The detail screen's texts are compared with one label line removed.
        assertEquals("《长安少年行》 第1集 / 共67集\n返回\n", Screen.texts(Screen.next(main)).replace("短剧\n", ""));

        main.findViewById(R.id.btn_history).performClick();
        Activity history = Screen.next(main);
        // The full history screen loads three entries.
        assertTrue(Screen.waitFor(() -> ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount() == 3));

        // Row 0 is tapped and the fragment removed straight away. Even after pending work settles,
        // nothing may start once the tab is gone.
        tapRow(R.id.rv_myhistory, 0);
        main.getSupportFragmentManager().beginTransaction().remove(Screen.fragment(main, NewMyFragment.class)).commitNow();
        Screen.settle(300);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void menuRowsAndSettingsOpenTheirScreens() throws Exception {
        openMyTab("token-1001");
        assertTrue(Screen.waitFor(() -> MySelfInfo.getInstance().isLogin()));
        // Rows 0 and 2 open screens recognised by their texts.
        tapRow(R.id.rv_my, 0);
        assertTrue(Screen.texts(Screen.next(main)).contains("客服工作时间"));
        tapRow(R.id.rv_my, 2);
        assertTrue(Screen.texts(Screen.next(main)).contains("版本 1.0"));
        // Row 1 opens TeenagersActivity, and the switch turned on there is still on in a fresh
        // instance.
        tapRow(R.id.rv_my, 1);
        ((CompoundButton) Screen.next(main).findViewById(R.id.sw_teenagers)).setChecked(true);
        assertTrue(((CompoundButton) Robolectric.setupActivity(TeenagersActivity.class).findViewById(R.id.sw_teenagers)).isChecked());

        main.findViewById(R.id.im_setting_btn).performClick();
        // Logging out from the settings screen clears both the login state and the stored token.
        Screen.next(main).findViewById(R.id.btn_logout).performClick();
        assertFalse(MySelfInfo.getInstance().isLogin());
        assertEquals("", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
    }

    @Test
    public void grantedCameraPermissionOpensTheScanner() throws Exception {
        openMyTab("");
        NewMyFragment my = Screen.fragment(main, NewMyFragment.class);
        String[] camera = {Manifest.permission.CAMERA};
        // With request code 200, a denial starts nothing and a grant starts ScanActivity.
        my.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        my.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
