/*
 * Shows the fragment's retry dialog from a Runnable. The first run builds a CustomDialog with this
 * task's title and message, stores it on the fragment and wires a RetryDialogListener bound to
 * this task. Later runs find the stored dialog and only show it again.
 */
package com.webank.facelight.ui.fragment;

import dialog.CustomDialog;

import com.webank.facelight.R;

public class RetryDialogTask implements Runnable {
    public final FaceVerifyFragment fragment;
    public final String message;

    public final String title;
    public final String errorCode;
    public final String errorMsg;
    public final String domain;

    public RetryDialogTask(FaceVerifyFragment faceVerifyFragment, String title, String message, String errorCode, String errorMsg,String domain) {
        this.fragment = faceVerifyFragment;
        this.title = title;
        this.message = message;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.domain = domain;
    }


    @Override
    public void run() {
        // Once a dialog is stored, later tasks skip this block, so their title, message and error
        // fields go unused; the buttons still act for the task that built the dialog.
        if (FaceVerifyFragment.getRetryDialog(this.fragment) == null) {
            // Without an activity no dialog can be built, so the run stops before touching the
            // loading dialog.
            if (this.fragment.getActivity() == null) {
                return;
            }
            if (FaceVerifyFragment.getLoadingDialog(this.fragment) != null) {
                FaceVerifyFragment.getLoadingDialog(this.fragment).dismiss();
                FaceVerifyFragment.setLoadingDialog(this.fragment, null);
            }
            CustomDialog customDialog = new CustomDialog(this.fragment.getActivity())
                    .setTitleText(this.title)
                    .setMessageText(this.message)
                    .setPositiveText(FaceVerifyFragment.getStringRes(this.fragment, R.string.wbcf_try_again))
                    .setNegativeText(FaceVerifyFragment.getStringRes(this.fragment, R.string.wbcf_no_try));
            FaceVerifyFragment.setRetryDialog(this.fragment, customDialog);
            FaceVerifyFragment.getRetryDialog(this.fragment).getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);
            FaceVerifyFragment.getRetryDialog(this.fragment).setButtonListener(new RetryDialogListener(this));
        }
        // A null or finishing activity skips show(), but a dialog built above stays stored for the
        // next run.
        if (!(this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing())) {
            FaceVerifyFragment.getRetryDialog(this.fragment).show();
        }
    }
}
