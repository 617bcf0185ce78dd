/*
 * Wires the tvGift view of a given activity to open the gift dialog for one target user, and
 * ignores rapid repeat taps.
 */
package app.call;

import app.dialog.GiveGiftDialog;

import app.log.DeviceUtils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;

public class GiftClickListener implements View.OnClickListener {

    private Activity activity;

    private TextView giftView;
    private String targetId;

    /**
     * Finds tvGift in the activity's layout and registers itself as its listener, so constructing
     * it is all the setup needed. The layout must contain tvGift.
     */
    public GiftClickListener(Activity activity, String targetId){
        this.activity = activity;
        giftView = (TextView) activity.findViewById(R.id.tvGift);
        this.targetId = targetId;
        giftView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // DeviceUtils.isFastClick filters out taps that come too quickly after the last one.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvGift:
                new GiveGiftDialog(activity, targetId, "", false, false).show();
                break;
        }
    }
}
