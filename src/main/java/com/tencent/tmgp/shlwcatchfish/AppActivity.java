/*
 * Hosts the Cocos2d-x game activity and connects it to the BDGameSDK account, payment, update and
 * float-view services. onCreate sets the static sContext and starts SDK init. A successful init
 * posts a message that starts login, and login success passes the uid and access token to native
 * code through nativeSdkLoginSucess. The public static methods all use sContext, so they need
 * onCreate to have run first. Several of them only post a code to myHandler, whose callback then
 * does the SDK or UI work. Result text from the SDK callbacks reaches the toast through the shared
 * static s_tip.
 */
package com.tencent.tmgp.shlwcatchfish;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.ShareSDKUtils;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity{
    /**
     * Set in onCreate; every static entry point dereferences it, so none of them may run before
     * the activity is created.
     */
    private static AppActivity sContext = null;
    /**
     * Becomes true only when the init callback reports code 0, and showSdkLogin checks it before
     * starting login.
     */
    private static boolean isInited = false;
    /**
     * Set by the account-switch listener and cleared after a successful login; gameLogoutSucess
     * acts only while it is true.
     */
    private static boolean isSwitchAccount = false;
    private ActivityAdPage mActivityAdPage;
    private ActivityAnalytics mActivityAnalytics;
    /**
     * Text for the next HANDLE_SHOW_TIP toast. The handler reads it when it processes the message,
     * so a write made before then replaces the earlier text.
     */
    private static String s_tip;
    private String s_copyStrToCb;

    /**
     * Message codes for myHandler; the codes 1, 3 and 4 are used as bare numbers for exit, logout
     * and the update check.
     */
    private final static int HANDLE_SDK_INIT_SUCESS     = 2;
    private final static int HANDLE_SHOW_TIP            = 9;
    private final static int HANDLE_COPYSTR_TO_CB       = 20;



    public class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        /**
         * Called when the update check finishes; the toast says the app is already the latest
         * version.
         */
        public void onCheckComplete() {
            Toast.makeText(sContext, "已经是最新版本", Toast.LENGTH_LONG).show();//检测完成, 您当前已经是最新版

        }

    }

    /**
     * Built without a Looper argument, so it binds to the thread constructing the activity and
     * handles messages there. The callback returns true for every code, including unknown ones.
     */
    public Handler myHandler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Shows the SDK exit flow. The float view is closed and the activity finished only
                // when the listener reports that the game is exiting.
                BDGameSDK.gameExit(sContext, new OnGameExitListener() {
                    @Override
                    public void onGameExit() {
                        BDGameSDK.closeFloatView(sContext);
                        AppActivity.this.finish();                        
                    }
                });
                break;
            case HANDLE_SDK_INIT_SUCESS:
                sContext.login();
                break;
            case 3:
                BDGameSDK.closeFloatView(sContext);
                BDGameSDK.logout();
                break;
            case HANDLE_SHOW_TIP:
                    Toast.makeText(sContext, s_tip, Toast.LENGTH_LONG).show();
                break;
            case 4:
                BDAutoUpdateSDK.uiUpdateAction(sContext, new MyUICheckUpdateCallback());
                break;
            case HANDLE_COPYSTR_TO_CB:
                {
                    ClipboardManager clipboard = (ClipboardManager) sContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Reads s_copyStrToCb when the message is handled, as copyStringToCb set it
                    // just before posting.
                    ClipData clip = ClipData.newPlainText("csfccatchfish", sContext.s_copyStrToCb);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(sContext, "分享链接已经复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        ShareSDKUtils.prepare();
        // Must be set before initBDGameSDK, because the init success path reaches login through
        // sContext.
        sContext = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mActivityAnalytics = new ActivityAnalytics(this);
        mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {

            @Override
            public void onClose() {
                // 广告页消失后进入游戏
                Toast.makeText(getApplicationContext(), "继续游戏"/*"Continue Playing"*/, Toast.LENGTH_LONG).show();
            }

        });

        // Cleared before init, so showSdkLogin ignores calls until this instance's init callback
        // reports success.
        isInited = false;
        initBDGameSDK();
        BDGameSDK.getAnnouncementInfo(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityAdPage.onResume();
        mActivityAnalytics.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityAdPage.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityAdPage.onPause();
        mActivityAnalytics.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityAdPage.onDestroy();
        // The float view is closed before the SDK is destroyed.
        BDGameSDK.closeFloatView(this);
        BDGameSDK.destroy();
    }

    private void initBDGameSDK() {
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        /**
        * 百度账号SDK分配的Appid
        */
        mBDGameSDKSetting.setAppID(0);


        /**
         * 百度账号SDK分配的AppKey
         */
        mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");

        /**
         * RELEASE:线上版本, RD:研发阶段
         */
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

        /**
         * PORTRAIT:竖屏
         * LANDSCAPE:横屏
         */
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

        /**
         * SDK调用初始化接口
         * 参数：
         * Appid:百度MTC为游戏分配的Appid
         * AppKey:百度MTC为游戏分配的AppKey
         * 传入Application或者Acitivity的Context
         */
        BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {

            /**
             * 初始化信息将在response中返回，在此接口中获取初始化信息，判定初始化是否成功
             * responseCode错误码
               responseMessage错误描述
             */
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code 0 marks success and starts login through the handler; any other code shows
                // resultDesc as a toast.
                switch (resultCode) {
                case 0:
                    isInited = true;
                    myHandler.sendEmptyMessage(HANDLE_SDK_INIT_SUCESS);
                    break;
                default:
                    /**
                     * 其他错误码通知业务失败
                     */
                    s_tip = resultDesc;
                    myHandler.sendEmptyMessage(HANDLE_SHOW_TIP);
                    break;
                }
            }
        });
  
        /**
         * 设置切换账号时的监听器，请在初始化之后调用
         **/
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code 0 tells native code to log out, and gameLogoutSucess then completes the
                // switch. Codes -21 and -20 only set the flag, so the next gameLogoutSucess call
                // either reuses the current login or shows login again.
                switch (resultCode) {
                case 0: // 切换账号
                    // 通知游戏登出，游戏不重启应用也能继续进行
                    isSwitchAccount = true;
                    nativeLogout();
                    break;
                case -21:
                    isSwitchAccount = true;
                    break;
                case -20:
                    isSwitchAccount = true;
                    break;
                default:
                    break;
                }
            }
        });

        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // On code 0 native code is told to log out. isSwitchAccount is not set on this
                // path, so gameLogoutSucess does nothing for it.
                switch (resultCode) {
                case 0:
                    // 用户选择重新登录的话SDK会回调此接口
                    // 游戏应该在此接口中做登出操作，并且重新调用SDK的login接口
                    nativeLogout();
                    break;
                default:
                    break;
                }
            }
        });
    }

    private void login() {
        BDGameSDK.login(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d("login", "this resultCode is " + resultCode);
                // Every outcome sets s_tip and posts one toast after the switch. Only code 0 shows
                // the float view, clears isSwitchAccount and passes the uid and token to native
                // code.
                switch (resultCode) {
                case 0:
                    /**
                     * 登录成功执行
                     */
                    s_tip = "登录成功"; //"Login Success";
                    
                    isSwitchAccount = false;
                    BDGameSDK.showFloatView(sContext);

                    /**
                    * 把登录用户的uid和access token交给游戏
                    */
                    nativeSdkLoginSucess(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken());
                    break;
                case -20:
                    s_tip = "取消登录"; // "Cancel Login";
                    break;
                default:
                    s_tip = "登录失败" ; //"Login Fail";
                    break;
                }
                myHandler.sendEmptyMessage(HANDLE_SHOW_TIP);
            }

        });
    }

    private PayOrderInfo buildOrderInfo() {
        String cpOrderId = orderID;
        String goodsName = sContext.goodsDesc;
        // The cast applies to amount before the multiply. For example, a price of 168 gives 168 *
        // 100 = 16800, which is sent below as 16800 cents.
        String totalAmount = String.valueOf((int)amount * 100);
        // The ratio and ext info are fixed at 1 and an empty string for every order.
        int gdRatio = 1;
        String redefine = "";

        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = "0";
        }
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setCooperatorOrderSerial(cpOrderId);
        orderInfo.setProductName(goodsName);
        /**
         * 此处的单位是分
         * 例如：要支付的价格是1.68元，这里传过来的就应该是168
         */
        long basePrices = Long.parseLong(totalAmount); // 该商品的价格，单位为分，保留整数
        orderInfo.setTotalPriceCent(basePrices);

        orderInfo.setRatio(gdRatio);
        orderInfo.setExtInfo(redefine);
        return orderInfo;
    }

    private void pay() {
        PayOrderInfo info = buildOrderInfo();
        if (info != null) {
            /**
             * 支付的UI接口，会弹一个支付界面
             * 第一个参数是订单信息，第二个参数是弹出的界面的风格，
             * 第三个参数是回调，会返回订单信息以及支付的结果
             */
            BDGameSDK.pay(info, null, new IResponse<PayOrderInfo>() {

                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo payInfo) {
                    String msg = "";
                    // Maps the result code to toast text. Codes other than 0, -31, -32 and -30
                    // leave msg empty, and the toast is still posted.
                    switch (resultCode) {
                    case 0:
                        /**
                        * 支付成功
                        */
                        msg = "订单已经提交，如果游戏未及时到帐请重启游戏" ; //"Pay Success";
                        break;
                    case -31:
                        /*
                         * 支付失败
                         */
                        msg = "支付失败：" + resultDesc; //msg = "Pay Fail:" + resultDesc;
                        break;
                    case -32:
                        /*
                         * 订单已经提交，支付结果未知
                         */
                        msg = "订单已经提交，等待游戏支付结果";
                        break;
                    case -30:
                        /*
                         * 支付取消
                         */
                        msg = "取消支付";
                        break;
                    default:
                        break;

                    }
                    s_tip = msg;
                    myHandler.sendEmptyMessage(HANDLE_SHOW_TIP);
                }
            });
        }

    }

    private static native void nativeQuitGame();
    private static native void nativeSdkLoginSucess(String uid, String token);

    private float amount = 0 ;
    private String  orderID = "" ;
    private String   goodsDesc = "";

    /**
     * Does nothing if init has not succeeded; a successful init starts login on its own through
     * the handler.
     */
    public static void showSdkLogin(){
        if (isInited){
            sContext.login();
        }
    }

    public static void showPay(String order, String desc, int price)
    {
        // Stores the order fields on the activity, where buildOrderInfo reads them. The payment UI
        // is then opened directly on the calling thread, not through myHandler.
        sContext.amount = price ;
        sContext.orderID = order;
        sContext.goodsDesc = desc;
        sContext.pay();
    }

    public static void checkSdkUpdate()
    {
        // Posts code 4 so the update check runs on the handler's thread; showSdkQuit and sdkLogout
        // post codes 1 and 3 the same way.
        sContext.myHandler.sendEmptyMessage(4);
    }
    
    public static void showSdkQuit(){
        sContext.myHandler.sendEmptyMessage(1);
    }

    public static void sdkLogout()
    {
        sContext.myHandler.sendEmptyMessage(3);
    }


    private static native void nativeLogout();
    /**
     * Does nothing unless a switch is pending. If the SDK still holds a login, the flag is cleared
     * and that uid and token go to native code; otherwise login is shown, and it clears the flag
     * on success.
     */
    public static void gameLogoutSucess(){
        if (isSwitchAccount) {
            if (BDGameSDK.isLogined()) {
                isSwitchAccount = false;
                nativeSdkLoginSucess(BDGameSDK.getLoginUid(),
                        BDGameSDK.getLoginAccessToken());
            } else {
                sContext.login();
            }
        }
    }

    public static void copyStringToCb(String text) {
        // The text is stored before posting, so the handler finds it when it runs.
        sContext.s_copyStrToCb = text;
        sContext.myHandler.sendEmptyMessage(HANDLE_COPYSTR_TO_CB);
    }

    public static void vibrate() {
        Vibrator vibrator = (Vibrator)sContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 milliseconds, directly on the caller's thread.
        vibrator.vibrate(500);
    }

    public static String getDeviceID(){
        TelephonyManager telephonyManager = (TelephonyManager)sContext.getSystemService(TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        // Returns the device model with the telephony device id appended after it, with no
        // separator.
        return Build.MODEL + deviceId;
    }

}
