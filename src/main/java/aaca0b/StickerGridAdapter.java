/*
 * Fits portrait effects into ZipEffectAdapter. Downloads and the SDK effect are keyed by the
 * item's zip name rather than its display name. Zips are unpacked into the SDK portrait folder,
 * and the highlight is stored in AtmosphereConfig's portrait index.
 */
package aaca0b;

import android.view.View;

import com.zenrovo.sdk.MtSDK;

import java.io.File;
import java.util.List;

import app.beauty.PortraitItem;
import app.resources.AtmosphereConfig;

/**
 * 人像: the portrait effects.
 */
public class StickerGridAdapter extends ZipEffectAdapter<PortraitItem> {

    public StickerGridAdapter(List<PortraitItem> items) {
        super(items);
    }

    @Override protected String nameOf(PortraitItem item) { return item.getZipName(); }
    @Override protected String thumbUrl(PortraitItem item) { return item.getImageUrl(); }
    @Override protected String zipUrl(PortraitItem item) { return item.getZipUrl(); }
    @Override protected File folder() { return new File(MtSDK.get().getPortraitPath()); }
    @Override protected boolean isReady(PortraitItem item) { return item.isEnabled(); }

    @Override
    protected void markReady(PortraitItem item, View view) {
        // This sets the flag that isReady reads, so the next tap on the cell applies the effect
        // instead of downloading it again.
        item.setEnabled(true);
        item.select(view.getContext());
    }

    @Override
    protected void applyName(String name) {
        // Unlike the atmosphere grid, the name goes only to the SDK and is not stored in config.
        MtSDK.get().setPortraitName(name);
    }

    @Override protected int savedIndex() { return AtmosphereConfig.getInstance().getPortraitIndex(); }
    @Override protected void saveIndex(int index) { AtmosphereConfig.getInstance().setPortraitIndex(index); }
}
