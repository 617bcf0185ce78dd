/*
 * Gson-filled atmosphere list with a lookup by display name.
 */
package app.beauty;

import java.util.List;

/**
 * The Gson form of atmosphere/atmospheres.json: {"items": [...]}.
 */
public class AtmosphereList {
    private List<AtmosphereItem> items;

    /**
     * Returns the first item whose name equals name, or null; name and items must be non-null.
     */
    public AtmosphereItem findByName(String name) {
        for (AtmosphereItem item : items) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public List<AtmosphereItem> getItems() {
        return items;
    }
}
