// Stand-in for the Baidu game SDK's sign-in and billing service. Nobody really signs in and nothing
// is charged: login signs in a made-up user, and pay answers unpaid unless a test's own call says
// otherwise. The calls marked "For tests" play what a user does in the SDK's own windows.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static boolean applicationStarted;
    private static int initCode;
    private static int loginCode;
    private static boolean paid;
    private static int logins;
    private static String loginUid;
    private static String loginAccessToken;
    private static boolean floatViewShown;
    private static PayOrderInfo lastPayOrder;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void initApplication(Application application) {
        applicationStarted = true;
    }

    public static void init(Context context, BDGameSDKSetting setting, IResponse<Void> response) {
        if (!applicationStarted) {
            answer("init", response, -1, "initApplication has not run", null);
        } else {
            answer("init", response, initCode, initCode == 0 ? "init ok" : "init failed: " + initCode, null);
        }
    }

    public static void login(IResponse<Void> response) {
        if (loginCode == 0) {
            signIn();
        }
        answer("login", response, loginCode, loginCode == 0 ? "login ok"
                : loginCode == -20 ? "login cancelled" : "login failed: " + loginCode, null);
    }

    private static <T> void answer(String call, IResponse<T> response, int code, String desc, T extra) {
        Log.i("BDGameSDK", call + " answers " + code + ": " + desc);
        response.onResponse(code, desc, extra);
    }

    private static void signIn() {
        loginUid = "user" + (++logins);
        loginAccessToken = UUID.randomUUID().toString();
    }

    public static boolean isLogined() {
        return loginUid != null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    /** The exit dialog is always confirmed. */
    public static void gameExit(Context context, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void pay(PayOrderInfo info, String style, IResponse<PayOrderInfo> response) {
        lastPayOrder = info;
        String order = "order " + info.getCooperatorOrderSerial() + " of " + info.getTotalPriceCent() + " cents";
        if (paid) {
            answer("pay", response, 0, order + " is paid", info);
        } else {
            answer("pay", response, -31, order + " is unpaid", info);
        }
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void getAnnouncementInfo(Context context) {
    }

    public static void destroy() {
        logout();
        floatViewShown = false;
    }

    /** For tests: the codes that init and login answer from now on, and whether pay answers paid. */
    public static void setTestAnswers(int init, int login, boolean pay) {
        initCode = init;
        loginCode = login;
        paid = pay;
    }

    /** For tests: the user switches account in the float window; with code 0 a new user signs in. */
    public static void switchAccount(int code) {
        if (code == 0) {
            signIn();
        }
        answer("switch account", changeAccountListener, code, "switch account", null);
    }

    /** For tests: the session expired and the user chose to log in again. */
    public static void expireSession() {
        answer("session invalid", sessionInvalidListener, 0, "session invalid", null);
    }

    /** For tests. */
    public static boolean isFloatViewShown() {
        return floatViewShown;
    }

    /** For tests. */
    public static PayOrderInfo getLastPayOrder() {
        return lastPayOrder;
    }
}
