/*
 * Shows a centered dialog with a row of task steps, an amount title, a reward message and a button
 * that sends the user to the next unfinished task. During construction, bindViews calls
 * resolveCurrentTaskName, which fills currentIndex and taskId. The button click and the list
 * binding both read those two fields, so the scan has to run before refreshList. The static
 * isShowing flag is shared by all instances and follows show and dismiss calls. The setter methods
 * return the dialog so calls can be chained.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppUtils;
import app.ActivityTracker;
import app.adapter2.BaseMultiTypeAdapter;
import app.session.UserSession;

import com.example.moliao.activity.MainActivity;
import com.example.moliao.model.moliao.TaskProgressEntity;
import com.example.moliao.webMethod.PublicJsInteration;
import com.vd.mediaz.R;

import java.util.List;

public class TaskProgressDialog extends Dialog {
    /**
     * Set true in show and false in every dismiss call, even when the underlying dismiss is
     * skipped.
     */
    public static boolean isShowing;
    private TextView sureView, msgView, titleView, checkView;
    private RecyclerView recyclerView;
    private View cancelView;
    private View rootView;
    private Context context;
    private BaseMultiTypeAdapter<TaskProgressEntity.DataBean.TaskProgress> adapter;
    private List<TaskProgressEntity.DataBean.TaskProgress> progressList;
    private float reward;
    private float amount;
    /**
     * Index of the last completed step before the first unfinished one, where -1 means none are
     * complete; steps up to this index are drawn as done.
     */
    private int currentIndex = -1;
    /**
     * Keeps this initial value when the scan finds no unfinished step.
     */
    private int taskId = 2;

    public TaskProgressDialog(Context context, float reward, float amount, List<TaskProgressEntity.DataBean.TaskProgress> progressList) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.reward = reward;
        this.amount = amount;
        this.progressList = progressList;
        initView(context);

    }


    /**
     * Walks the list in order and skips null entries. Each completed step moves currentIndex
     * forward, and the first unfinished step sets taskId and supplies the button label. Example:
     * complete, complete, incomplete gives currentIndex 1 plus the third step's task id and name.
     * If every step is complete, currentIndex ends on the last index, taskId is unchanged and the
     * fixed fallback label is returned. A null or empty list also returns that label.
     */
    private String resolveCurrentTaskName() {
        if (progressList == null || progressList.isEmpty()) {
            return "去完成";
        }

        for (int index = 0; index < progressList.size(); index++) {
            if (progressList.get(index) == null) {
                continue;
            }
            if (!progressList.get(index).isComplete()) {
                taskId = progressList.get(index).getTaskId();
                return progressList.get(index).getName();
            }
            currentIndex = index;
        }
        return "去完成";
    }

    private void bindViews(View root) {
        sureView = root.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = root.findViewById(com.example.moliao.R.id.tvCancel);
        titleView = root.findViewById(com.example.moliao.R.id.tvTitle);
        msgView = root.findViewById(com.example.moliao.R.id.tvMsg);
        checkView = root.findViewById(io.rong.sight.R.id.tvCheck);
        recyclerView = root.findViewById(com.example.moliao.R.id.recyclerView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        // These calls resolve to this class's String overloads, so they write into the title and
        // message views rather than the window title.
        setTitle(String.valueOf(amount));
        setMessage(reward + "元即可提现");
        setSureButton(resolveCurrentTaskName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only shows a toast until user data is loaded. The context is cast to
                // Activity here, so the dialog must be built with one.
                if (UserSession.getUserData() != null) {
                    dismiss();

                    //如果当前不在首页则先恢复首页
                    if (ActivityTracker.isAppForeground() && !(ActivityTracker.getCurrentActivity() instanceof MainActivity)) {
                        MainActivity.start((Activity) context);
                    }
                    // Runs after the main screen is restored and uses the taskId found by
                    // resolveCurrentTaskName.
                    PublicJsInteration.taskTo((Activity) context, taskId);
                }else {
                    AppUtils.showToast("等等，还有一点点数据正赶来...");
                }

            }
        });
        // With a null listener the cancel view only dismisses.
        setCancelButton(null);
        // The grid uses the list size as its span count, and GridLayoutManager rejects a count
        // below 1, so a null or empty list is never bound.
        if (progressList != null && !progressList.isEmpty())
            refreshList();
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View root = View.inflate(context, com.example.moliao.R.layout.layout_task_progress_dialog, null);
        setContentView(root);
        bindViews(root);
        rootView = root;
    }

    /**
     * The first call creates the adapter and a single-row grid with one column per step; later
     * calls only notify the existing adapter.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new BaseMultiTypeAdapter<TaskProgressEntity.DataBean.TaskProgress>(context, com.example.moliao.R.layout.item_task_progress_list, progressList) {
                @Override
                public void bindItem(View view, TaskProgressEntity.DataBean.TaskProgress item) {

                }

                @Override
                public void onItemBound(View view, TaskProgressEntity.DataBean.TaskProgress item, int position) {
                    super.onItemBound(view, item, position);
                    View leftLine = view.findViewById(com.example.moliao.R.id.leftLine);
                    View rightLine = view.findViewById(com.example.moliao.R.id.rightLine);
                    TextView tvContent = view.findViewById(com.example.moliao.R.id.tvContent);
                    ImageView imgPortrait = view.findViewById(com.example.moliao.R.id.imgPortrait);
                    TextView txtReward = view.findViewById(com.example.moliao.R.id.tvMoney);
                    View viewMoney = view.findViewById(com.example.moliao.R.id.viewMoney);
                    // Done steps show their reward text, and later steps show the placeholder
                    // money view instead.
                    if (position <= currentIndex) {
                        txtReward.setVisibility(View.VISIBLE);
                        viewMoney.setVisibility(View.GONE);
                        txtReward.setText("+" + item.getReward() + "元");
                    } else {
                        txtReward.setVisibility(View.GONE);
                        viewMoney.setVisibility(View.VISIBLE);
                    }
                    // The first item has no left connector and the last has no right one, so lines
                    // only run between steps.
                    leftLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    rightLine.setVisibility(position == progressList.size() - 1 ? View.GONE : View.VISIBLE);
                    tvContent.setText(item.getName());
                    rightLine.setSelected(position <= currentIndex);
                    // The left connector is lit one step further than the rest. With currentIndex
                    // 1, the line leading into step 2 is highlighted while step 2 itself is not.
                    leftLine.setSelected(position <= currentIndex + 1);
                    imgPortrait.setSelected(position <= currentIndex);
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(context, progressList.size()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public View getRootView() {
        return rootView;
    }

    public TaskProgressDialog hideSureButton() {
        if (sureView != null)
            sureView.setVisibility(View.GONE);
        return this;
    }

    public TaskProgressDialog setSureButton(String text, final View.OnClickListener listener) {
        // Empty or null text keeps the layout's label. The click is forwarded without dismissing,
        // so the listener decides whether to close.
        if (!TextUtils.isEmpty(text)) sureView.setText(text);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public TaskProgressDialog setCancelButton(final View.OnClickListener listener) {
        if (cancelView != null)
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(v);
                    dismiss();

                }
            });
        return this;
    }

    public TaskProgressDialog setCheckButton(final View.OnClickListener listener) {
        // Makes the check view visible and forwards its clicks without closing the dialog; nothing
        // happens when the layout has no such view.
        if (checkView != null) {
            checkView.setVisibility(View.VISIBLE);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(v);
                }
            });
        }
        return this;
    }


    public TaskProgressDialog setMessage(String msg) {
        msgView.setText(msg);
        return this;
    }

    public TaskProgressDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    @Override
    public void dismiss() {
        // Closes only for a live Activity, but always clears isShowing.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            super.dismiss();
        isShowing = false;
    }

    @Override
    public void show() {
        isShowing = true;
        super.show();
    }
}
