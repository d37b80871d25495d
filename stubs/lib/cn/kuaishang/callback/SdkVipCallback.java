// Stand-in for the Kuaishang customer-service SDK (not served by any registry): result of a SDK call.
package cn.kuaishang.callback;

public interface SdkVipCallback {
    void onResult(String result);

    void onFail(String message);
}
