// Stands in for the RongCloud IM kit: the plain views and actions the stand-in's default message rows use.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.sight.R;

final class Views {
    private Views() {
    }

    static ViewHolder text(ViewGroup parent, int id) {
        TextView view = new TextView(parent.getContext());
        view.setId(id);
        view.setTextSize(15);
        view.setTextColor(0xFF333333);
        return new ViewHolder(parent.getContext(), view);
    }

    static ViewHolder imageWithText(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setId(R.id.rc_image);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(dp(context, 160));
        image.setMaxHeight(dp(context, 200));
        image.setMinimumWidth(dp(context, 80));
        image.setMinimumHeight(dp(context, 80));
        image.setBackgroundColor(0xFFDDDDDD);
        TextView duration = new TextView(context);
        duration.setId(R.id.rc_duration);
        layout.addView(image);
        layout.addView(duration);
        return new ViewHolder(context, layout);
    }

    static void setText(ViewHolder holder, int id, CharSequence text) {
        TextView view = holder.getView(id);
        if (view != null) view.setText(text);
    }

    static void loadImage(ViewHolder holder, Uri uri) {
        ImageView view = holder.getView(R.id.rc_image);
        if (view != null) {
            RongConfigCenter.featureConfig().getKitImageEngine().loadImage(view.getContext(), uri == null ? null : uri.toString(), view);
        }
    }

    static boolean view(Context context, Uri uri, String type) {
        if (uri == null) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    static boolean play(Context context, Uri uri) {
        if (uri == null) return false;
        MediaPlayer player = MediaPlayer.create(context, uri);
        if (player == null) return false;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
        return true;
    }

    static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
