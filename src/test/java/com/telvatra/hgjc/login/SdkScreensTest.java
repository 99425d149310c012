/*
 * Each test builds its screen with Robolectric.setupActivity, taps buttons directly, and reads the
 * outcome from views, the latest dialog and the latest toast. Callbacks from the SDK arrive
 * through the looper, so they are awaited with Screen.waitFor. DJXSdk.setPaidForTest(true) turns
 * the refused pay answer into success. A later DJXSdk.init with absent.json makes queries fail
 * with code -1. The last test checks the camera and storage requests of the PermissionUtils in two
 * packages against the same permissions.
 */
package com.telvatra.hgjc.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.Screen;
import com.telvatra.hgjc.newactivity.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the host starts: SDK login, pay and the pay queries; and both PermissionUtils. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * This casts, so the id must name a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Acts on the most recently created dialog and returns it, so the caller can check whether it
     * is still showing.
     */
    private static Dialog tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void loginDialogLogsInAndLogoutLogsOut() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("未登录", text(login, R.id.tv_login_tips));
        login.findViewById(R.id.btn_login_login).performClick();
        // Confirming with no uid keeps the dialog showing, toasts, and logs no one in.
        assertTrue(tapInDialog(R.id.btn_login_confirm).isShowing());
        assertEquals("请输入uid", ShadowToast.getTextOfLatestToast());
        assertFalse(DJXSdk.service().isLogin());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_login_uid)).setText("u7");
        tapInDialog(R.id.btn_login_confirm);
        // The tips text naming u7 shows that the login succeeded and the dialog's listener ran.
        assertTrue(Screen.waitFor(() -> "已登录：u7".equals(text(login, R.id.tv_login_tips))));
        login.findViewById(R.id.btn_login_logout).performClick();
        assertTrue(Screen.waitFor(() -> "未登录".equals(text(login, R.id.tv_login_tips))));
        // Logging out resets the tips text and shows its own toast.
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipPayIsRefusedUnpaidAndSucceedsPaid() throws Exception {
        PayActivity pay = Robolectric.setupActivity(PayActivity.class);
        pay.findViewById(R.id.btn_pay_pay_vip).performClick();
        assertEquals("开通VIP会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip_info)).getText());
        tapInDialog(R.id.btn_vip_pay);
        // Before paying is allowed, the SDK answers code 2001 with message unpaid, and the pay
        // screen puts both in its failure toast.
        assertTrue(Screen.waitFor(() -> "支付失败：2001, unpaid".equals(ShadowToast.getTextOfLatestToast())));
        DJXSdk.setPaidForTest(true);
        // The first pay tap dismissed the dialog, so it is opened again here.
        pay.findViewById(R.id.btn_pay_pay_vip).performClick();
        tapInDialog(R.id.btn_vip_pay);
        assertTrue(Screen.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void dramaPayNeedsAPositiveNumericId() throws Exception {
        PayActivity pay = Robolectric.setupActivity(PayActivity.class);
        // An empty, zero, negative or non-numeric id gets the same toast and creates no dialog at
        // all, so getLatestDialog stays null through all four.
        for (String id : new String[]{"", "0", "-5", "12a"}) {
            ((TextView) pay.findViewById(R.id.et_pay_drama)).setText(id);
            pay.findViewById(R.id.btn_pay_pay_drama).performClick();
            assertEquals("短剧id为空", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        ((TextView) pay.findViewById(R.id.et_pay_drama)).setText("105");
        pay.findViewById(R.id.btn_pay_pay_drama).performClick();
        // A positive number is accepted, and the dialog names that drama.
        assertEquals("购买短剧：105", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip_info)).getText());
        DJXSdk.setPaidForTest(true);
        tapInDialog(R.id.btn_vip_pay);
        List<DJXDrama> paid = new ArrayList<>();
        // This collects the first page of paid dramas. onError is left empty, so a failure shows
        // up as a waitFor timeout.
        DJXSdk.service().queryPayDramas(1, new IDJXService.IDJXCallback<List<DJXDrama>>() {
            @Override
            public void onSuccess(List<DJXDrama> data, DJXOthers others) {
                paid.addAll(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // After this single purchase, exactly one paid drama is expected, and its id is 105.
        assertTrue(Screen.waitFor(() -> paid.size() == 1 && paid.get(0).id == 105));
    }

    @Test
    public void payQueriesShowTheirAnswersOrTheError() throws Exception {
        PayApiActivity api = Robolectric.setupActivity(PayApiActivity.class);
        // The buttons pair by index with the answers. Each answer only needs to be contained in
        // the info text, for example an empty list for the order and drama queries.
        int[] buttons = {R.id.btn_pay_api_combos, R.id.btn_pay_api_protocol, R.id.btn_pay_api_order,
                R.id.btn_pay_api_drama, R.id.btn_pay_api_vip};
        String[] answers = {"VIP月卡", "会员服务协议", "[]", "[]", "DJXVip{isVip=false}"};
        for (int i = 0; i < buttons.length; i++) {
            String answer = answers[i];
            api.findViewById(buttons[i]).performClick();
            // The answer is passed as the assertion message, so a timeout names the query that
            // failed.
            assertTrue(answer, Screen.waitFor(() -> text(api, R.id.tv_pay_api_info).contains(answer)));
        }
        // After this init, the order query shows the -1 error in the info text and also toasts it.
        DJXSdk.init(api, "absent.json", new DJXSdkConfig.Builder().build());
        api.findViewById(R.id.btn_pay_api_order).performClick();
        assertTrue(Screen.waitFor(() -> "error: -1, sdk not started".equals(text(api, R.id.tv_pay_api_info))));
        assertEquals("获取失败：-1, sdk not started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothPermissionUtilsAskOnlyForWhatIsMissing() {
        // The requesters pair by index with the permissions they must ask for: the camera alone
        // for both camera helpers, and read plus write storage for both storage helpers.
        List<BiFunction<Activity, Integer, Boolean>> requests = List.of(PermissionUtils.INSTANCE::requestCameraPermission,
                com.telvatra.aijc.newactivity.util.PermissionUtils.INSTANCE::requestCameraPermission,
                PermissionUtils.INSTANCE::requestStoragePermission,
                com.telvatra.aijc.newactivity.util.PermissionUtils.INSTANCE::requestStoragePermission);
        String[][] asked = {{Manifest.permission.CAMERA}, {Manifest.permission.CAMERA},
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}};
        for (int i = 0; i < requests.size(); i++) {
            // A fresh activity is used so that getLastRequestedPermission holds only this request.
            Activity activity = Robolectric.setupActivity(Activity.class);
            // With nothing granted, the helper returns false and asks for exactly the expected
            // permissions.
            assertFalse(requests.get(i).apply(activity, 7));
            assertArrayEquals(asked[i], shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
            Activity granted = Robolectric.setupActivity(Activity.class);
            // Once the permissions are granted, the helper returns true on a new activity and asks
            // for nothing.
            assertTrue(requests.get(i).apply(granted, 7));
            assertNull(shadowOf(granted).getLastRequestedPermission());
            // Denying the permissions again restores the ungranted state, because the next helper
            // checks the same permissions.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked[i]);
        }
    }
}
