/*
 * Static helper returning the MapIterator that the given OrderedMap supplies, through raw types; a
 * null map throws NullPointerException.
 */
package app.collect;

import org.apache.commons.collections4.MapIterator;
import org.apache.commons.collections4.OrderedMap;

public final class MapIterators<K, V> {

    public static MapIterator orderedMapIterator(OrderedMap orderedMap) {
        return orderedMap.mapIterator();
    }
}
