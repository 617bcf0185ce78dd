/*
 * Subclass of BaseFragment that supplies activity_a_example as its layout resource, leaves
 * initView and onMessageReceived empty and passes single clicks to the base implementation.
 */
package app.adapter2;

import android.view.View;

import com.vd.baselibrary.R;

public class ExampleActivity extends BaseFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_a_example;
    }

    /**
     * 子类需要在这里初始化UI
     */
    @Override
    public void initView() {

    }

    @Override
    public void onMessageReceived(String msg) {

    }


    @Override
    public void onSingleClick(View view) {
        super.onSingleClick(view);
    }
}
