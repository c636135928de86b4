/*
 * Holds a LinkedHashMap in insertion or access order and builds string keys from two numbers and a
 * name.
 */
package app.widget;

import java.util.LinkedHashMap;

public final class LruCache {
    public final LinkedHashMap cache;

    // Mode 1 keeps entries in access order.
    public LruCache(int i) {
        switch (i) {
            case 1:
                this.cache = new LinkedHashMap(0, 0.75f, true);
                return;
            default:
                this.cache = new LinkedHashMap();
                return;
        }
    }

    /**
     * Joins the parts with dashes, numbers first, so buildKey("clock", 3, 4) gives "3-4-clock".
     */
    public static String buildKey(String name, int first, int second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append("-");
        sb.append(second);
        sb.append("-");
        sb.append(name);
        return sb.toString();
    }
}
