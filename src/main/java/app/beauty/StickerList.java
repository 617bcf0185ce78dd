/*
 * Holds the sticker list and finds an entry by name.
 */
package app.beauty;

import java.util.List;

public class StickerList {
    private List<Sticker> stickers;

    /**
     * Returns the first match or null; a null name or an unset list throws NullPointerException.
     */
    public Sticker findByName(String name) {
        for (Sticker sticker : stickers) {
            if (name.equals(sticker.getName())) {
                return sticker;
            }
        }
        return null;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
