/*
 * Builds maps from Pair2 varargs and converts between LinkedHashMap and pair lists, sizing new
 * maps with mapCapacity from MapsKtBase. mapOf, linkedMapOf and toMap keep insertion order. Empty
 * input maps to the shared EmptyMap or EmptyList instances, and a single element goes through a
 * dedicated one-element path. When keys repeat, the later pair overwrites the earlier value.
 */
package app.collections;

import kotlin.types.Pair2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MapsKt extends MapsKtBase {
    public static HashMap hashMapOf(Pair2... pairs) {
        HashMap destination = new HashMap(mapCapacity(pairs.length));
        putAllPairs(destination, pairs);
        return destination;
    }
    public static Map mapOf(Pair2... pairs) {
        Map map;
        if(pairs.length > 0) {
            LinkedHashMap linkedMap = new LinkedHashMap(mapCapacity(pairs.length));
            map = linkedMap;
            putAllPairs(linkedMap, pairs);
        } else {
            map = EmptyMap.INSTANCE;
        }
        return map;
    }

    public static LinkedHashMap linkedMapOf(Pair2... pairs) {
        LinkedHashMap destination = new LinkedHashMap(mapCapacity(pairs.length));
        putAllPairs(destination, pairs);
        return destination;
    }

    /**
     * Accepts any HashMap, including LinkedHashMap, and puts pairs in array order, so (a,1),(a,2)
     * leaves {a=2}.
     */
    public static final void putAllPairs(HashMap destination, Pair2[] pairs) {
        for (Pair2 pair2 : pairs) {
            destination.put(pair2.first, pair2.second);
        }
    }

    public static List toList(LinkedHashMap map) {

        int size = map.size();
        // Checks both size and the iterator so an empty map always returns the shared EmptyList.
        if(size == 0) return EmptyList.INSTANCE;

        Iterator iterator = map.entrySet().iterator();
        if(!iterator.hasNext()) return EmptyList.INSTANCE;
        Map.Entry entry = (Map.Entry) iterator.next();
        // A single entry goes through c_2.V instead of allocating an ArrayList.
        if(!iterator.hasNext()) return com.bumptech.glide.c_2.V(new Pair2(entry.getKey(), entry.getValue()));

        ArrayList result = new ArrayList(map.size());
        result.add(new Pair2(entry.getKey(), entry.getValue()));
        // A do-while fits here because at least one more entry is known to remain, and the list
        // keeps the map's iteration order.
        do {
            Map.Entry item = (Map.Entry) iterator.next();
            result.add(new Pair2(item.getKey(), item.getValue()));
        } while (iterator.hasNext());

        return result;
    }

    public static Map toMap(ArrayList pairs) {
        Map map = EmptyMap.INSTANCE;
        int size = pairs.size();
        // Zero pairs give EmptyMap, one pair gives singletonMapOf, and two or more are copied into
        // a LinkedHashMap in list order.
        if(size != 0) {
            if(size != 1) {
                map = new LinkedHashMap(mapCapacity(pairs.size()));
                Iterator<Pair2> iterator = pairs.iterator();
                while (iterator.hasNext()) {
                    Pair2 pair = iterator.next();
                    map.put(pair.first, pair.second);
                }
            } else {
                return singletonMapOf((Pair2)pairs.get(0));
            }
        }
        return map;
    }
}
