/*
 * Runs BDGameSDK's application-level setup when the process starts, before any activity is
 * created.
 */
package com.tencent.tmgp.shlwcatchfish;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class CatchFishApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BDGameSDK.initApplication(this);
    }
}
