/*
 * Base fragment that inflates the subclass layout, subscribes itself to the default EventBus for
 * String events, and runs a one-time lazy load once the view exists and the fragment has been
 * marked visible. Clicks pass through a fast-click filter before reaching onSingleClick. A
 * NavBarController built from the host activity handles status bar hiding and the loading and
 * message dialogs, and hideStatusBar is repeated on delayed posts after the activity is created.
 */
package app.adapter2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.log.DeviceUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public NavBarController presenter;
    /**
     * Set only by onBecomeVisible; this class never resets it to false.
     */
    public boolean visibleToUser = false;
    public View rootView;
    private boolean viewCreated = false;
    /**
     * Guards lazyLoad so it runs at most once per fragment instance.
     */
    private boolean lazyLoaded = false;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract void onMessageReceived(String msg);

    public void onSingleClick(View view) {

    }

    public void lazyLoad() {
    }

    public void onPageStop() {
    }

    @Override
    public void onClick(View view) {
        // When DeviceUtils.isFastClick returns true the click is dropped and onSingleClick is not
        // called.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        onSingleClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        if (layoutId == 0) {
            throw new IllegalArgumentException("layout_id is null");
        }
        // Registration here is paired with unregister in onDestroyView, so String events reach
        // onMessageEvent only while the view exists.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(layoutId, container, false);
        context = getContext();
        // The controller is built once and only when the fragment is attached to an activity;
        // otherwise presenter stays null and the loading and dialog helpers do nothing.
        if (null == presenter && getActivity() != null) {
            presenter = new NavBarController(getActivity());
            presenter.hideStatusBar(rootView);
        }
        initView();
        viewCreated = true;
        // Covers the case where onBecomeVisible was called before the view was created.
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void hideLoading() {
        if (null != presenter) {
            presenter.dismissDialog();
        }
    }

    /**
     * 可见且视图已创建时只执行一次懒加载
     */
    private void tryLazyLoad() {
        // Whichever of onCreateView or onBecomeVisible runs last triggers the load; for example,
        // visible first and view created later loads from onCreateView.
        if (visibleToUser && viewCreated && !lazyLoaded && rootView != null) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    public final void onBecomeVisible() {
        visibleToUser = true;
        tryLazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull String msg) {
        onMessageReceived(msg);
    }


    public void showLoading(String msg) {
        if (null != presenter) {
            presenter.showLoading(msg);
        }
    }

    public void showToastWithFlag(String msg, boolean isFlag) {
        if (null != presenter) {
            presenter.showDialog(msg, isFlag);
        }
    }

    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on rootView set in onCreateView; the status bar is hidden again after 1500 ms and
        // 2000 ms, and each run checks that the presenter exists and the fragment is still
        // attached.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != presenter && null != getActivity()) {
                    presenter.hideStatusBar(rootView);
                }
            }
        }, 1500);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != presenter && null != getActivity()) {
                    presenter.hideStatusBar(rootView);
                }
            }
        }, 2000);
    }
}
