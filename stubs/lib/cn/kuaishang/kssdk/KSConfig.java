// Stand-in for the Kuaishang customer-service SDK (not served by any registry). The service is an outside
// host: binding and tracking are accepted locally; a product consult opens the chat screen when one is
// installed and fails otherwise.
package cn.kuaishang.kssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.kuaishang.callback.SdkVipCallback;
import cn.kuaishang.kssdk.util.KSIntentBuilder;
import cn.kuaishang.model.KsEcg;
import cn.kuaishang.model.KsEcv;

public class KSConfig {

    private KSConfig() {
    }

    public static void bindVip(Context context, KsEcv visitor, SdkVipCallback callback) {
        callback.onResult(visitor.getUserId());
    }

    public static void goodsTrack(Context context, KsEcv visitor, KsEcg goods, SdkVipCallback callback) {
        callback.onResult(goods.getGoodsId());
    }

    public static void goodsConsult(Context context, KsEcv visitor, KsEcg goods, SdkVipCallback callback) {
        Intent intent = new KSIntentBuilder(context).build();
        intent.putExtra("userId", visitor.getUserId());
        intent.putExtra("goodsId", goods.getGoodsId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            callback.onFail("no chat screen installed");
            return;
        }
        context.startActivity(intent);
        callback.onResult(goods.getGoodsId());
    }
}
