/*
 * Fits atmosphere effects into ZipEffectAdapter. The item's name is both the download key and the
 * effect name given to the SDK. Zips are unpacked into the SDK atmosphere folder, and the enabled
 * flag is the downloaded mark. The applied name and the highlighted position are both stored in
 * AtmosphereConfig.
 */
package aaca0b;

import android.view.View;

import com.zenrovo.sdk.MtSDK;

import java.io.File;
import java.util.List;

import app.beauty.AtmosphereItem;
import app.resources.AtmosphereConfig;

/**
 * 氛围: the atmosphere effects.
 */
public class StickerAdapter extends ZipEffectAdapter<AtmosphereItem> {

    public StickerAdapter(List<AtmosphereItem> items) {
        super(items);
    }

    @Override protected String nameOf(AtmosphereItem item) { return item.getName(); }
    @Override protected String thumbUrl(AtmosphereItem item) { return item.getImageUrl(); }
    @Override protected String zipUrl(AtmosphereItem item) { return item.getZipUrl(); }
    @Override protected File folder() { return new File(MtSDK.get().getAtmospherePath()); }
    @Override protected boolean isReady(AtmosphereItem item) { return item.isEnabled(); }

    @Override
    protected void markReady(AtmosphereItem item, View view) {
        item.select(view.getContext());
    }

    @Override
    protected void applyName(String name) {
        MtSDK.get().setAtmosphereItemName(name);
        // The name is stored as well as sent to the SDK, so the empty name that clearSelection
        // applies also erases the stored atmosphere.
        AtmosphereConfig.getInstance().setAtmosphereName(name);
    }

    @Override protected int savedIndex() { return AtmosphereConfig.getInstance().getAtmospherePosition(); }
    @Override protected void saveIndex(int index) { AtmosphereConfig.getInstance().setAtmospherePosition(index); }
}
