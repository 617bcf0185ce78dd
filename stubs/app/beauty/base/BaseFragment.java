package app.beauty.base;

// Stand-in for the view-pager indicator library's LazyFragment (com.shizhefei
// ViewPagerIndicator's lazy fragment, not served; scrambled name app.beauty.base.BaseFragment,
// extended by the beauty pages in app/beauty/fragment). The page builds its view in
// onCreateViewLazy only once it is first shown (its user-visible hint turns true); until then it
// is an empty frame. onDestroyViewLazy runs when a built view goes.

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseFragment extends base.BaseFragment {
    private FrameLayout frame;
    private Bundle savedState;
    private boolean built;

    @SuppressWarnings("deprecation")
    @Override
    protected final void onLayoutInflated(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        frame = new FrameLayout(getInflater().getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(frame);
        if (getUserVisibleHint()) {
            build();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && frame != null && !built) {
            build();
        }
    }

    private void build() {
        built = true;
        onCreateViewLazy(savedState);
    }

    /** Builds the page's view when first shown: call setContentView here. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /** Undoes onCreateViewLazy when the view goes. */
    protected void onDestroyViewLazy() {
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getInflater().inflate(layoutResId, frame, false));
    }

    @Override
    public void setContentView(View view) {
        frame.removeAllViews();
        frame.addView(view);
    }

    @Override
    public void onDestroyView() {
        if (built) {
            onDestroyViewLazy();
        }
        built = false;
        frame = null;
        super.onDestroyView();
    }
}
