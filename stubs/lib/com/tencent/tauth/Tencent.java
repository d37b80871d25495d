// Stand-in for the QQ open SDK (not served by any registry). QQ is an outside host: no QQ app is present,
// so a share request is kept in lastShared (for tests to read) and answered with onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static volatile Bundle lastShared;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isReady() {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        lastShared = new Bundle(params);
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not installed", "appId " + appId));
        }
    }
}
