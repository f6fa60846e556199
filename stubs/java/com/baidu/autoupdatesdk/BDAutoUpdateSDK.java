// Stand-in for the Baidu auto-update SDK: it knows no newer version, so every check completes at
// once.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }
}
