/*
 * Handles the retry dialog's buttons. Positive dismisses the dialog, re-enables retry and moves
 * the flow controller to state 1, keeping the fragment's dialog reference so RetryDialogTask
 * re-shows that same dialog. Negative calls restartVerify with the task's error code, error
 * message, dialog message and domain.
 */
package com.webank.facelight.ui.fragment;

import dialog.CustomDialog;

public class RetryDialogListener implements CustomDialog.OnButtonClickListener {
    public final RetryDialogTask task;

    public RetryDialogListener(RetryDialogTask task) {
        this.task = task;
    }

    @Override
    public void onPositiveClick() {
        if (FaceVerifyFragment.getRetryDialog(this.task.fragment) != null) {
            FaceVerifyFragment.getRetryDialog(this.task.fragment).dismiss();
        }
        FaceVerifyFragment.setRetryEnabled(this.task.fragment, true);
        FaceVerifyFragment.getFlowController(this.task.fragment).changeState(1);
    }

    @Override
    public void onNegativeClick() {
        FaceVerifyFragment.restartVerify(this.task.fragment, this.task.errorCode, this.task.errorMsg, this.task.message, this.task.domain);
    }
}
