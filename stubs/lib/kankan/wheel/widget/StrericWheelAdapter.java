// Stand-in for the kankan android-wheel widget (not served by any registry): the items of a wheel.
package kankan.wheel.widget;

public class StrericWheelAdapter {

    private final String[] items;

    public StrericWheelAdapter(String[] items, int level) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        return items[index];
    }
}
