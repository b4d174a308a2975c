// The entries kept per page type; ItemConverter falls back to ItemFactory when a type has none.
package com.belrivan.cleaner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemCache {

    private static ItemCache instance;
    private final Map<Integer, List<ItemSpec>> items = new HashMap<Integer, List<ItemSpec>>();

    public static ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
        }
        return instance;
    }

    public List<ItemSpec> getItems(int typeId) {
        return items.get(typeId);
    }
}
