// Stand-in for the utils.map.sort helper library (not served by any registry): the bucket key of an item.
package utils.map.sort;

public interface KeySort<K, V> {
    K getKey(V item);
}
