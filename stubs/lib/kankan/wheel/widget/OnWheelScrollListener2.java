// Stand-in for the kankan android-wheel widget (not served by any registry): start and end of a drag.
package kankan.wheel.widget;

import android.view.View;

public interface OnWheelScrollListener2 {
    void onScrollingStarted(View wheel);

    void onScrollingFinished(View wheel);
}
