/*
 * Fits expression recreations into ZipEffectAdapter. Downloads are unpacked into the SDK's
 * expression folder, the item's selected flag serves as the downloaded mark, and the highlight is
 * saved in AtmosphereConfig's expression index. Applying an expression posts its name on
 * "ACTION_SHOW_INTERACTION". Clearing applies an empty name and posts an empty string on that tag.
 */
package aaca0b;

import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.zenrovo.sdk.MtSDK;

import java.io.File;
import java.util.List;

import app.beauty.Expression;
import app.resources.AtmosphereConfig;

/**
 * 表情: expression recreations; applying one shows its interaction hint.
 */
public class ExpressionAdapter extends ZipEffectAdapter<Expression> {

    public ExpressionAdapter(List<Expression> expressions) {
        super(expressions);
    }

    @Override protected String nameOf(Expression item) { return item.getName(); }
    @Override protected String thumbUrl(Expression item) { return item.getPreviewUrl(); }
    @Override protected String zipUrl(Expression item) { return item.getZipUrl(); }
    @Override protected File folder() { return new File(MtSDK.get().getExpressionPath()); }
    /**
     * Readiness reuses the selected flag, which markReady sets after a successful unzip, so
     * selected here means downloaded rather than highlighted.
     */
    @Override protected boolean isReady(Expression item) { return item.isSelected(); }

    @Override
    protected void markReady(Expression item, View view) {
        item.setSelected(true);
        item.apply(view.getContext());
    }

    @Override
    protected void applyName(String name) {
        MtSDK.get().setExpressionRecreationName(name);
        // Only the clear path posts from here; for a non-empty name the hint is posted by
        // onApplied, after the highlight has moved and been saved.
        if (name.isEmpty()) RxBus.get().post("ACTION_SHOW_INTERACTION", "");
    }

    @Override
    protected void onApplied(Expression item) {
        RxBus.get().post("ACTION_SHOW_INTERACTION", item.getName());
    }

    @Override protected int savedIndex() { return AtmosphereConfig.getInstance().getExpressionIndex(); }
    @Override protected void saveIndex(int index) { AtmosphereConfig.getInstance().setExpressionIndex(index); }
}
