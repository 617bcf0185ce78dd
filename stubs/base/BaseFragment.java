package base;

// Stand-in for the view-pager indicator library's BaseFragment (com.shizhefei
// ViewPagerIndicator's fragment base, not served; scrambled name base.BaseFragment, extended by
// the beauty pages in app/beauty/fragment). The page builds its view in onLayoutInflated with
// setContentView, and finds its views with findViewById.

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onLayoutInflated(savedInstanceState);
        return contentView;
    }

    /** Builds the page's view: call setContentView here. */
    protected void onLayoutInflated(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResId) {
        setContentView(inflater.inflate(layoutResId, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
    }
}
