/*
 * Holds one portrait effect entry with separate fields for the zip name, the local path and the
 * preview image, and builds download URLs from the SDK's portrait base URL. select saves the
 * choice by reloading the portrait list from ResourceManager, flagging the matching entry as
 * selected and writing the list back as JSON through Gson.
 */
package app.beauty;

import android.content.Context;

import com.zenrovo.sdk.MtSDK;

import com.google.gson.Gson;
import app.resources.ResourceManager;

public class PortraitItem {
    private String id;
    private String zipName;
    private String path;
    private String imagePath;
    private boolean enabled;
    private boolean selected;

    public PortraitItem(String id, String zipName, String path, String imagePath, boolean enabled, boolean selected) {
        this.id = id;
        this.zipName = zipName;
        this.path = path;
        this.imagePath = imagePath;
        this.enabled = enabled;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public String getZipName() {
        return zipName;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return id;
    }

    /**
     * Uses imagePath, not path; path is stored but never enters either URL.
     */
    public String getImageUrl() {
        return MtSDK.get().getPortraitUrl() + imagePath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Built from zipName, so zipName "p1" gives the portrait base URL followed by "p1.zip".
     */
    public String getZipUrl() {
        return MtSDK.get().getPortraitUrl() + zipName + ".zip";
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Marks the stored entry with this id as selected and saves the list again.
    public void select(Context context) {
        BeautyItemList beautyItemList = ResourceManager.getInstance().getPortraits();
        if (beautyItemList == null) return;
        // The id is passed to findByName, and the flag changes on the loaded list's entry, not on
        // this object.
        beautyItemList.findByName(id).setSelected(true);
        String json = new Gson().toJson(beautyItemList);
        ResourceManager.getInstance().savePortraits(json);
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
