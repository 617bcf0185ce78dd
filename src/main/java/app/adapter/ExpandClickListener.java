/*
 * Handles a tap on the "more" view by passing the stored adapter, line count and views to the
 * adapter's stepwise text expansion, which starts from the line count the check used.
 */
package app.adapter;

import android.view.View;

public class ExpandClickListener implements View.OnClickListener {
    public final ExpandCheckRunnable checkRunnable;

    public ExpandClickListener(ExpandCheckRunnable checkRunnable) {
        this.checkRunnable = checkRunnable;
    }

    @Override
    public void onClick(View v) {
        CommunityAdapter.expandTextAt(checkRunnable.adapter, checkRunnable.lineCount, checkRunnable.textView, checkRunnable.moreView);
    }
}
