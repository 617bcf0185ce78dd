// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.extension): the conversation's input bar.
// From top to bottom: the app's own input panel layout "rc_extension_input_panel" when the app has one,
// a text box with a send button (ids rc_edit_text, rc_send_btn; the click goes to the fragment), and a
// row (rc_plugin_bar) with one button per plugin of the extension config.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.sight.R;

public class RongExtension extends LinearLayout {
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText editText;
    private final List<IPluginModule> plugins = new ArrayList<>();

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setId(R.id.rc_extension);
    }

    /** Fills the bar for one conversation; sendListener gets the send button's clicks. */
    public void bind(Fragment fragment, Conversation.ConversationType type, String targetId, View.OnClickListener sendListener) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        removeAllViews();
        Context context = getContext();
        int panel = context.getResources().getIdentifier("rc_extension_input_panel", "layout", context.getPackageName());
        if (panel != 0) LayoutInflater.from(context).inflate(panel, this, true);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setId(R.id.rc_edit_text);
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(R.id.rc_send_btn);
        send.setText("发送");
        send.setOnClickListener(sendListener);
        inputRow.addView(send);
        addView(inputRow);

        LinearLayout pluginRow = new LinearLayout(context);
        pluginRow.setId(R.id.rc_plugin_bar);
        pluginRow.setOrientation(HORIZONTAL);
        plugins.clear();
        List<IPluginModule> list = RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId);
        if (list != null) plugins.addAll(list);
        for (int i = 0; i < plugins.size(); i++) {
            final IPluginModule plugin = plugins.get(i);
            final int index = i;
            Button button = new Button(context);
            Drawable icon = plugin.obtainDrawable(context);
            if (icon != null) button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            button.setText(plugin.obtainTitle(context));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(RongExtension.this.fragment, RongExtension.this, index);
                }
            });
            pluginRow.addView(button);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(pluginRow);
        addView(scroll);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public EditText getInputEditText() {
        return editText;
    }

    public List<IPluginModule> getPluginModules() {
        return new ArrayList<>(plugins);
    }

    /** Hands an activity result to the plugins (they started the activity). */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        for (IPluginModule plugin : plugins) plugin.onActivityResult(requestCode, resultCode, data);
    }
}
