/*
 * Shows a bottom sheet of canned phrases; tapping one sends it as a private text message to the
 * conversation id given at construction, then closes the sheet. The constructor inflates the
 * layout. bindViews then places the window, sets the title, loads the phrase list from a string
 * array chosen by the session gender, and hands that list to a vertical RecyclerView adapter. The
 * static isShowing flag is set by show and cleared by dismiss, so other code can tell whether a
 * sheet of this type is open.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vd.mediaz.R;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppInitializer;
import app.adapter2.BaseMultiTypeAdapter;
import app.call.MessageInterceptor2;
import app.session.UserSession;

public class AwayWordDialog extends Dialog {

    private View contentView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private BaseMultiTypeAdapter<String> adapter;
    private List<String> words;
    /**
     * Target id for sendTextTo; when it is null or empty, tapping a phrase only closes the sheet.
     */
    private String word;
    private Context context;
    // True while a dialog of this type is on screen
    public static boolean isShowing;

    public AwayWordDialog(Context context, String word) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.word = word;
        init(context, com.example.moliao.R.layout.layout_away_word_dialog);
    }

    /**
     * A gender value of 1 picks the aml_array_away_word_man array; any other value picks the woman
     * array.
     */
    private List<String> loadWords() {
        return Arrays.asList(AppInitializer.appContext.getResources().getStringArray(UserSession.getGender() == 1 ? com.example.moliao.R.array.aml_array_away_word_man : com.example.moliao.R.array.aml_array_away_word_woman));
    }

    private void init(Context context, int layoutId) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
        bindViews(view);
        this.contentView = view;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(com.example.moliao.R.id.tvTitle);
        recyclerView = view.findViewById(com.example.moliao.R.id.recyclerView);
        // Anchors the sheet to the bottom edge at full width with a slide animation; the null
        // check skips this when the dialog has no window.
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }
        titleView.setText("常用语句");
        words = loadWords();
        if (words == null) {
            words = new ArrayList<>();
            words.add("哈喽！");
        }
        setupAdapter();
    }

    /**
     * The first call builds the adapter and attaches it with a vertical LinearLayoutManager; a
     * later call keeps the existing adapter and only asks it to redraw the current words list.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new BaseMultiTypeAdapter<String>(context, com.example.moliao.R.layout.item_away_word_text, words) {
                @Override
                public void bindItem(View view, final String item) {
                    TextView textView = view.findViewById(com.example.moliao.R.id.tvAwayWord);
                    textView.setText(item);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phrase is sent before dismiss, so the message goes out even when
                            // the activity is finishing and the window stays up.
                            if (!TextUtils.isEmpty(word)) {
                                MessageInterceptor2.sendTextTo(word, item, Conversation.ConversationType.PRIVATE);
                            }
                            AwayWordDialog.this.dismiss();
                        }
                    });
                }
            };
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isShowing is cleared on every call, including when the context is not an Activity or is
     * finishing and super.dismiss is skipped.
     */
    @Override
    public void dismiss() {
        // Only dismiss while the owning activity is still alive
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
        isShowing = false;
    }

    /**
     * The flag is raised before super.show, so code running during the show already sees it as
     * true.
     */
    @Override
    public void show() {
        isShowing = true;
        super.show();
    }
}
