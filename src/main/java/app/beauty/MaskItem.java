/*
 * Holds one downloadable mask entry and builds its image and zip URLs by appending to the SDK's
 * mask base URL. select records the choice by reloading the mask list from ResourceManager,
 * changing the matching entry and writing the whole list back as JSON.
 */
package app.beauty;

import android.content.Context;

import com.zenrovo.sdk.MtSDK;

import com.google.gson.Gson;
import app.resources.ResourceManager;

public class MaskItem {
    private String path;
    private String name;
    private String id;
    private boolean enabled;

    public MaskItem(String name, String id, String path, boolean enabled) {
        this.name = name;
        this.id = id;
        this.path = path;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return MtSDK.get().getMaskUrl() + path;
    }

    /**
     * The zip is named after the id, not the path: id "abc" gives the mask base URL followed by
     * "abc.zip".
     */
    public String getZipUrl() {
        return MtSDK.get().getMaskUrl() + id + ".zip";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Marks the stored entry with this name as enabled and saves the list again.
    public void select(Context context) {
        MaskList maskList = ResourceManager.getInstance().getMasks();
        if (maskList == null) return;
        // The flag is set on the entry inside the loaded list, so this object's own enabled field
        // stays as it was.
        MaskItem enableItem = maskList.findByName(name);
        enableItem.setEnabled(true);
        String json = new Gson().toJson(maskList);
        ResourceManager.getInstance().saveMasks(json);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
