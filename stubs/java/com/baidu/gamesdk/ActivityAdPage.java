// Stand-in for the Baidu game SDK's ad page: the page it shows on resume is empty, so it closes at
// once and tells the listener.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    private final Listener listener;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        listener.onClose();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
