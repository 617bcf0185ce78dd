package widget;

// Stand-in for the transition hook of the view-pager indicator library (com.shizhefei
// ViewPagerIndicator, not served; scrambled name widget.PageTransformers, implemented by
// aacaca/TransitionListenerBuilder.java).

import android.view.View;

public final class PageTransformers {
    private PageTransformers() {
    }

    /** Styles a tab view: positionOffset runs from 0 (not selected) to 1 (selected). */
    public interface PageTransformer {
        void transformPage(View view, int position, float positionOffset);
    }
}
