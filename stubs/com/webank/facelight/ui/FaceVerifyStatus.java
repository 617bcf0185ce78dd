package com.webank.facelight.ui;

// Stand-in for the WeBank face-verification SDK's flow state (the SDK can't be had). Status codes
// as the SDK's face detector reads them: 1 preview, 2 find face, 3 prepare, 4 live check, 5 upload,
// 6 out of time, 7 error, 8 finished. A live check runs one action per step (1 shake head,
// 2 blink, 3 open mouth, from the live sequence string); the last step takes the best image.

public class FaceVerifyStatus {
    /** How the liveness is checked. */
    public enum Mode {
        GRADE,
        REFLECTION,
        ACT
    }

    private final int[] actions;
    private int curStatus = 1;
    private int curStep = 1;
    private int actionIndex;
    private long statusStartTime = System.currentTimeMillis();

    /** @param liveSequences action digits in order, e.g. "2" for one blink */
    public FaceVerifyStatus(String liveSequences) {
        String digits = liveSequences == null ? "" : liveSequences.replaceAll("[^1-3]", "");
        actions = new int[digits.length()];
        for (int i = 0; i < digits.length(); i++) {
            actions[i] = digits.charAt(i) - '0';
        }
    }

    public synchronized int getCurStatus() {
        return curStatus;
    }

    public synchronized void setCurStatus(int status) {
        curStatus = status;
        statusStartTime = System.currentTimeMillis();
        if (status == 4 && curStep < 2) {
            curStep = 2;
        }
    }

    /** The flow controller's name for setCurStatus. */
    public void changeState(int status) {
        setCurStatus(status);
    }

    /** 1 before the actions, 2 while one runs, 3 after the last. */
    public synchronized int getCurStep() {
        return curStep;
    }

    public synchronized long getStatusStartTime() {
        return statusStartTime;
    }

    /** The action of the running step (0 when none). */
    public synchronized int getCurAction() {
        return curStep == 2 && actionIndex < actions.length ? actions[actionIndex] : 0;
    }

    /** The best image is taken during the last action. */
    public synchronized boolean isBestImageStep() {
        return curStep == 2 && actionIndex == actions.length - 1;
    }

    /** Ends the running action: the next one starts, or after the last the upload does. */
    public synchronized void toNextStep() {
        actionIndex++;
        statusStartTime = System.currentTimeMillis();
        if (actionIndex >= actions.length) {
            curStep = 3;
            curStatus = 5;
        }
    }
}
