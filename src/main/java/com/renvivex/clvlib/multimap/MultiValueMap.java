/*
 * Maps each key to a list of values, using a ConcurrentHashMap of plain ArrayLists. Lists are
 * created on the first put and handed out live by getValues and the view methods, so changes made
 * through them show up in the map.
 */
package com.renvivex.clvlib.multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一key对多value的映射关系封装
 */

public class MultiValueMap<K, V> {

    private ConcurrentHashMap<K, List<V>> map;

    public MultiValueMap() {
        this(0);
    }

    public MultiValueMap(int capacity) {
        map = new ConcurrentHashMap<>(capacity);
    }

    public List<V> getValues(K k) {
        // Returns the live list, or null for an unknown key.
        return map.get(k);
    }

    public void putValue(K k, V v) {
        List<V> list = map.get(k);
        if (list == null) {
            list = new ArrayList<V>();
            // Another thread may have put a list for the key meanwhile; that one is kept.
            List<V> put = map.putIfAbsent(k, list);
            if (put != null) {
                list = put;
            }
        }

        // A value equal to one already in the list is not added again.
        if (!containsValue(k, v)) {
            list.add(v);
        }
    }

    public void putValues(K k, ArrayList<V> values) {
        List<V> list = map.get(k);
        if (list == null) {
            list = new ArrayList<V>();
            // Another thread may have put a list for the key meanwhile; that one is kept.
            List<V> put = map.putIfAbsent(k, list);
            if (put != null) {
                list = put;
            }
        }

        // A null values list still leaves an empty list under the key.
        if (values != null) {
            for (V v : values) {
                if (!containsValue(k, v)) {
                    list.add(v);
                }
            }
        }
    }

    public List<V> removeKey(K k) {
        List<V> list = map.get(k);
        if (list != null) {
            // The list is cleared before removal, so anyone still holding it from getValues sees
            // it empty.
            list.clear();
        }
        return map.remove(k);
    }

    public boolean removeValue(K k, V v) {
        List<V> list = map.get(k);
        if (list != null) {
            return list.remove(v);
        }
        return false;
    }

    public boolean removeValueFromAllKeys(V v) {
        boolean ret = true;
        Set<Map.Entry<K, List<V>>> set = map.entrySet();
        for (Map.Entry<K, List<V>> entry : set) {
            List<V> list = entry.getValue();
            if (list != null) {
                // List.remove drops only the first equal element; the result is true only if every
                // list held v, and it is true for an empty map.
                if (!list.remove(v)) {
                    ret = false;
                }
            }
        }

        return ret;
    }

    public void clear() {
        Set<Map.Entry<K, List<V>>> set = map.entrySet();
        for (Map.Entry<K, List<V>> entry : set) {
            List<V> list = entry.getValue();
            if (list != null) {
                // Lists are emptied first, which also empties any list a caller obtained earlier.
                list.clear();
            }
        }

        map.clear();
    }

    public boolean containsKey(K k) {
        return map.containsKey(k);
    }

    public boolean containsValue(K k, V v) {
        List<V> list = map.get(k);
        if (list != null) {
            return list.contains(v);
        }
        return false;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public int size() {
        return map.size();
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }

    public Collection<List<V>> values() {
        return map.values();
    }

}
