/*
 * Wraps a list of PortraitItem and looks one up by its id.
 */
package app.beauty;

import java.util.List;

public class BeautyItemList {
    private List<PortraitItem> items;

    /**
     * Matches against getId, returning the first hit or null; it needs a non-null list and a
     * non-null name.
     */
    public PortraitItem findByName(String name) {
        for (PortraitItem item : items) {
            if (name.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    public List<PortraitItem> getItems() {
        return items;
    }

    public void setItems(List<PortraitItem> items) {
        this.items = items;
    }
}
