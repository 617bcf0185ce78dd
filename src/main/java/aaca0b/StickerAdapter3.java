/*
 * Fits the hot dynamic stickers into ZipEffectAdapter. Zips go into the SDK sticker folder, the
 * selected flag is the downloaded mark, and the highlight lives in AtmosphereConfig's hot index.
 * Unlike the base defaults, clearing removes only the highlight and the saved index. Its Cancel
 * event carries Sticker.CATEGORY_DEFAULT instead of an empty string.
 */
package aaca0b;

import android.view.View;

import com.zenrovo.sdk.MtSDK;

import java.io.File;
import java.util.List;

import app.beauty.Sticker;
import app.resources.AtmosphereConfig;

/**
 * 热门: the hot dynamic stickers.
 */
public class StickerAdapter3 extends ZipEffectAdapter<Sticker> {

    public StickerAdapter3(List<Sticker> stickers) {
        super(stickers);
    }

    @Override protected String nameOf(Sticker item) { return item.getName(); }
    @Override protected String thumbUrl(Sticker item) { return item.getImageUrl(); }
    @Override protected String zipUrl(Sticker item) { return item.getZipUrl(); }
    @Override protected File folder() { return new File(MtSDK.get().getStickerPath()); }
    @Override protected boolean isReady(Sticker item) { return item.isSelected(); }

    @Override
    protected void markReady(Sticker item, View view) {
        item.setSelected(true);
        item.apply(view.getContext());
    }

    @Override
    protected void applyName(String name) {
        MtSDK.get().setDynamicStickerName(name);
        // The applied name is stored in config alongside the SDK call, so the chosen sticker
        // persists.
        AtmosphereConfig.getInstance().setStickerName(name);
    }

    @Override protected int savedIndex() { return AtmosphereConfig.getInstance().getHotIndex(); }
    @Override protected void saveIndex(int index) { AtmosphereConfig.getInstance().setHotIndex(index); }
    /**
     * Listeners of "ACTION_ENABLE_CANCEL" receive this value, which sets applies from this grid
     * apart from those of grids that post an empty string.
     */
    @Override protected String cancelTag() { return Sticker.CATEGORY_DEFAULT; }
    /** The sticker tabs share one sticker: a festival or cute one applied clears this tab's highlight only. */
    @Override protected boolean clearTakesEffectOff() { return false; }
}
