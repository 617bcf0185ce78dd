/*
 * The mask list that ResourceManager returns and MaskItem.select serializes with Gson.
 */
package app.beauty;

import java.util.List;

public class MaskList {
    private List<MaskItem> items;

    /**
     * Returns the first item whose name equals the argument, or null if none does. Both name and
     * items must be non-null.
     */
    public MaskItem findByName(String name) {
        for (MaskItem item : items) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public List<MaskItem> getItems() {
        return items;
    }

    public void setItems(List<MaskItem> items) {
        this.items = items;
    }
}
