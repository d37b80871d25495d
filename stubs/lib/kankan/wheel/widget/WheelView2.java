// Stand-in for the kankan android-wheel widget (not served by any registry): a WheelView that also reports
// when a drag starts and when the wheel has settled.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView2 extends WheelView {

    public WheelView2(Context context) {
        super(context);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollingListener(OnWheelScrollListener2 listener) {
        scrollingListeners.add(listener);
    }
}
