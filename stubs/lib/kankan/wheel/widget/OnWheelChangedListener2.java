// Stand-in for the kankan android-wheel widget (not served by any registry): current-item changes.
package kankan.wheel.widget;

import android.view.View;

public interface OnWheelChangedListener2 {
    void onChanged(View wheel, int oldValue, int newValue);
}
