/*
 * Runs after a post's text is laid out and decides whether its "more" view is needed. If the last
 * line allowed by lineCount is ellipsized, the view is shown with an ExpandClickListener that
 * starts the stepwise expansion. Otherwise, or when no layout exists yet, the view is hidden and
 * has no listener.
 */
package app.adapter;

import android.text.Layout;
import android.view.View;
import android.widget.TextView;

public class ExpandCheckRunnable implements Runnable {
    public final CommunityAdapter adapter;
    public final TextView textView;
    public final int lineCount;
    public final TextView moreView;

    public ExpandCheckRunnable(CommunityAdapter adapter, TextView textView, int lineCount, TextView moreView) {
        this.adapter = adapter;
        this.textView = textView;
        this.lineCount = lineCount;
        this.moreView = moreView;
    }

    @Override
    public void run() {
        try {
            Layout layout = textView.getLayout();
            int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
            if (ellipsisCount > 0) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new ExpandClickListener(this));
            } else {
                moreView.setVisibility(View.GONE);
                moreView.setOnClickListener(null);
            }
        } catch (Exception e) {
            moreView.setVisibility(View.GONE);
            moreView.setOnClickListener(null);
        }
    }
}
