// Stand-in for the utils.map.sort helper library (not served by any registry): items grouped into buckets
// by key, with the keys kept in a list that can be sorted.
package utils.map.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HashList<K, V> {

    private final KeySort<K, V> keySort;
    private final List<K> keys = new ArrayList<K>();
    private final HashMap<K, List<V>> buckets = new HashMap<K, List<V>>();

    public HashList(KeySort<K, V> keySort) {
        this.keySort = keySort;
    }

    public void add(V value) {
        K key = keySort.getKey(value);
        List<V> bucket = buckets.get(key);
        if (bucket == null) {
            bucket = new ArrayList<V>();
            buckets.put(key, bucket);
            keys.add(key);
        }
        bucket.add(value);
    }

    public void sortKeyComparator(Comparator<K> comparator) {
        Collections.sort(keys, comparator);
    }

    public int size() {
        return keys.size();
    }

    public List<V> getValueListIndex(int keyIndex) {
        return buckets.get(keys.get(keyIndex));
    }

    public V getValueIndex(int keyIndex, int valueIndex) {
        return getValueListIndex(keyIndex).get(valueIndex);
    }

    public int indexOfKey(K key) {
        return keys.indexOf(key);
    }
}
