// Stand-in for the Kuaishang customer-service SDK (not served by any registry). The chat screen belongs to
// that outside service, so the Intent names it by action only.
package cn.kuaishang.kssdk.util;

import android.content.Context;
import android.content.Intent;

public class KSIntentBuilder {

    public static final String ACTION_CHAT = "cn.kuaishang.CHAT";

    public KSIntentBuilder(Context context) {
    }

    public Intent build() {
        return new Intent(ACTION_CHAT);
    }
}
