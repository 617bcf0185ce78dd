package app.beauty;

import android.content.Context;

import com.google.gson.Gson;
import com.zenrovo.sdk.MtSDK;

import app.resources.ResourceManager;

/**
 * One atmosphere effect of atmosphere/atmospheres.json; enabled once its zip is downloaded and
 * unpacked.
 */
public class AtmosphereItem {
    private String path;
    private String name;
    private String id;
    private boolean enabled;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The image path is appended to the SDK's atmosphere base URL as is, with no separator added
     * between them.
     */
    public String getImageUrl() {
        return MtSDK.get().getAtmosphereUrl() + path;
    }

    /**
     * The zip is named after the id, e.g. id "a1" gives the base URL followed by "a1.zip".
     */
    public String getZipUrl() {
        return MtSDK.get().getAtmosphereUrl() + id + ".zip";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Marks the stored entry with this name as downloaded and saves the list again.
     */
    public void select(Context context) {
        // This instance is marked even when no list is stored; only the stored list is saved.
        enabled = true;
        AtmosphereList list = ResourceManager.getInstance().getAtmospheres();
        if (list == null) return;
        // The stored entry is matched by name, not id; if none matches, the list is saved
        // unchanged.
        AtmosphereItem stored = list.findByName(name);
        if (stored != null) stored.setEnabled(true);
        ResourceManager.getInstance().saveAtmospheres(new Gson().toJson(list));
    }
}
