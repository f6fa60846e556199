/*
 * Drives AppActivity under Robolectric against the BDGameSDK test double, checking each job by
 * what shows up: the SDK's own state, toasts, and the lines the game's native side logs under the
 * "cocos2dcpp" tag. Each test starts from a freshly set-up activity that has already logged in.
 * Tests change the SDK's answers with setTestAnswers or play user actions with switchAccount and
 * expireSession. They call idle after each static AppActivity call and before checking, so effects
 * are expected only once queued main-thread work has run.
 */
package com.tencent.tmgp.shlwcatchfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job of AppActivity, with the game started as StartGame starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The activity built in start for each test; tests use it to drive the later lifecycle steps
     * or to check that it is finishing.
     */
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        // Init and login answer 0 and pay answers unpaid, undoing changes an earlier test made.
        // This must come before setup, because the tests expect init and login to have completed
        // by the time setup returns.
        BDGameSDK.setTestAnswers(0, 0, false);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        // Runs all work queued on the main looper, so effects of the static AppActivity calls can
        // be checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's native side logged. */
    private static List<String> nativeLog() {
        // Only the messages, oldest first; the last entry is the newest line.
        return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(item -> item.msg)
                .collect(Collectors.toList());
    }

    private static String loginLine() {
        // Reads the SDK's current uid and token, so call it after the login being checked, not
        // before.
        return "login " + BDGameSDK.getLoginUid() + " " + BDGameSDK.getLoginAccessToken();
    }

    private static String lastNativeLine() {
        List<String> log = nativeLog();
        // Throws if nothing has been logged yet.
        return log.get(log.size() - 1);
    }

    @Test
    public void startLogsInAndHandsTheUserToTheGame() {
        assertTrue(BDGameSDK.isLogined());
        assertTrue(BDGameSDK.isFloatViewShown());
        // Exactly one native line after start: the login from setup.
        assertEquals(List.of(loginLine()), nativeLog());
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void showSdkLoginLogsInAgainAndReportsCancelAndFailure() {
        String firstUid = BDGameSDK.getLoginUid();
        AppActivity.showSdkLogin();
        idle();
        // signIn numbers users user1, user2 and so on, so a second successful login always changes
        // the uid.
        assertNotEquals(firstUid, BDGameSDK.getLoginUid());
        assertEquals(loginLine(), lastNativeLine());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // Counted here so the test can show that a cancel (-20) and a failure (-1) add no native
        // line.
        int lines = nativeLog().size();
        BDGameSDK.setTestAnswers(0, -20, false);
        AppActivity.showSdkLogin();
        idle();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        BDGameSDK.setTestAnswers(0, -1, false);
        AppActivity.showSdkLogin();
        idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(lines, nativeLog().size());
    }

    @Test
    public void failedInitShowsItsDescriptionAndBlocksLogin() {
        // With code -5, init describes itself as "init failed: -5", and the toast shows that
        // description.
        BDGameSDK.setTestAnswers(-5, 0, false);
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(ShadowToast.showedToast("init failed: -5"));
        int toasts = ShadowToast.shownToastCount();
        int lines = nativeLog().size();
        AppActivity.showSdkLogin();
        idle();
        // After a failed init, login shows no toast and sends no line to the game.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(lines, nativeLog().size());
    }

    @Test
    public void showPaySendsTheOrderInCentsAndReportsTheAnswer() {
        AppActivity.showPay("A17", "100 pearls", 6);
        idle();
        PayOrderInfo order = BDGameSDK.getLastPayOrder();
        assertEquals("A17", order.getCooperatorOrderSerial());
        assertEquals("100 pearls", order.getProductName());
        // A price of 6 is sent as 6 × 100 = 600 cents.
        assertEquals(600, order.getTotalPriceCent());
        assertEquals(1, order.getRatio());
        assertEquals("", order.getExtInfo());
        // An unpaid answer (-31) is shown as "支付失败：" followed by the SDK's own description.
        assertEquals("支付失败：order A17 of 600 cents is unpaid", ShadowToast.getTextOfLatestToast());

        // From here, pay answers 0, which the player sees as the order-submitted message rather
        // than the SDK's text.
        BDGameSDK.setTestAnswers(0, 0, true);
        AppActivity.showPay("A18", "100 pearls", 6);
        idle();
        assertEquals("订单已经提交，如果游戏未及时到帐请重启游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkSdkUpdateReportsLatestVersion() {
        AppActivity.checkSdkUpdate();
        idle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showSdkQuitClosesFloatViewAndFinishes() {
        AppActivity.showSdkQuit();
        idle();
        assertFalse(BDGameSDK.isFloatViewShown());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void sdkLogoutClosesFloatViewAndSignsOut() {
        AppActivity.sdkLogout();
        idle();
        assertFalse(BDGameSDK.isFloatViewShown());
        assertFalse(BDGameSDK.isLogined());
    }

    @Test
    public void accountSwitchLogsTheGameOutAndHandsItTheNewUser() {
        String firstUid = BDGameSDK.getLoginUid();
        // The listener is called synchronously here, so no idle is needed before reading the log.
        BDGameSDK.switchAccount(0);
        List<String> log = nativeLog();
        assertNotEquals(firstUid, BDGameSDK.getLoginUid());
        // The game is first logged out, then given the new user.
        assertEquals(List.of("logout", loginLine()), log.subList(log.size() - 2, log.size()));
    }

    @Test
    public void pendingSwitchShowsLoginAgainWhenTheGameHasLoggedOut() {
        int lines = nativeLog().size();
        int toasts = ShadowToast.shownToastCount();
        // No switch is pending yet, so this must add neither a native line nor a toast.
        AppActivity.gameLogoutSucess();
        idle();
        assertEquals(lines, nativeLog().size());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // For codes -20 and -21, switchAccount signs nobody in. The game gets nothing until it
        // reports its logout, and then a fresh login runs, which succeeds because loginCode is 0.
        for (int code : new int[] {-20, -21}) {
            AppActivity.sdkLogout();
            idle();
            BDGameSDK.switchAccount(code);
            assertEquals(lines, nativeLog().size());
            AppActivity.gameLogoutSucess();
            idle();
            // Exactly one new line in each round, and it is the login line.
            assertEquals(++lines, nativeLog().size());
            assertEquals(loginLine(), lastNativeLine());
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void expiredSessionLogsTheGameOut() {
        // Answered synchronously with code 0.
        BDGameSDK.expireSession();
        assertEquals("logout", lastNativeLine());
    }

    @Test
    public void copyStringToCbCopiesTheNewerText() {
        AppActivity.copyStringToCb("first");
        // Both calls run before idle; the clipboard must hold the second text.
        AppActivity.copyStringToCb("second");
        idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享链接已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateRunsFor500Ms() {
        AppActivity.vibrate();
        android.os.Vibrator vibrator = (android.os.Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void deviceIdIsModelThenTelephonyId() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("358240051111110");
        // Model and telephony id are joined with no separator.
        assertEquals(Build.MODEL + "358240051111110", AppActivity.getDeviceID());
    }

    @Test
    public void resumeShowsAdPageAndDestroyClosesTheSdk() {
        // Shown during setup's resume, after the ad page has closed and told its listener.
        assertTrue(ShadowToast.showedToast("继续游戏"));
        // Destroying the activity must close the float view and sign the user out.
        controller.pause().stop().destroy();
        assertFalse(BDGameSDK.isFloatViewShown());
        assertFalse(BDGameSDK.isLogined());
    }
}
