// Stand-in for the Baidu auto-update SDK's callback.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
