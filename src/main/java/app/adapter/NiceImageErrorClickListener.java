/*
 * Retries a failed grid image on tap by rerunning the adapter's cell load with the same group,
 * list, index and ids. That load clears the cell and starts a new one; fast repeat taps are
 * ignored.
 */
package app.adapter;

import android.view.View;

import app.log.DeviceUtils;

public class NiceImageErrorClickListener implements View.OnClickListener {
    public final NiceImageTarget imageTarget;

    public NiceImageErrorClickListener(NiceImageTarget imageTarget) {
        this.imageTarget = imageTarget;
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        CommunityAdapter.bindNiceImage(imageTarget.adapter, imageTarget.niceGroup, imageTarget.imageList, imageTarget.index, imageTarget.userIds, imageTarget.userStatusIds);
    }
}
