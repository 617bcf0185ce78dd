/*
 * Describes one sticker with a name, id, thumbnail, image path and selected flag, and builds its
 * image and zip URLs from the SDK sticker base URL. apply marks the entry with the same name in
 * the cached StickerList as selected, then passes the list as Gson JSON to saveStickers.
 */
package app.beauty;

import android.content.Context;

import com.zenrovo.sdk.MtSDK;

import com.google.gson.Gson;
import app.resources.ResourceManager;

public class Sticker {
    /**
     * Category keys held as plain strings; no field in this class stores a category.
     */
    public final static String CATEGORY_DEFAULT = "default";
    public final static String CATEGORY_MENGXI = "mengxi";
    public final static String CATEGORY_JIERI = "jieri";

    private String name;
    private String id;
    private String thumb;
    private String imagePath;

    public Sticker(String name, String id, String thumb, String imagePath, boolean selected) {
        this.name = name;
        this.id = id;
        this.thumb = thumb;
        this.imagePath = imagePath;
        this.selected = selected;
    }

    public String getThumb() {
        return thumb;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return MtSDK.get().getStickerUrl() + imagePath;
    }

    public String getZipUrl() {
        // id "s1" gives base + "s1.zip", while the image URL appends imagePath instead.
        return MtSDK.get().getStickerUrl() + id + ".zip";
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Declared after the methods, but Gson still writes it out like the other fields.
     */
    private boolean selected;

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The flag is set on the list entry found by name, which may not be this instance.
     */
    public void apply(Context context) {
        //在此切换临时数据集里的数据，然后保存到文件
        StickerList list = ResourceManager.getInstance().getStickers();
        if (list != null) {
            Sticker sticker = list.findByName(name);
            sticker.setSelected(true);
            Gson parser = new Gson();
            ResourceManager.getInstance().saveStickers(parser.toJson(list));
        }
    }
}
