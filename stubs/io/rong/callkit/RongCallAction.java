// Stands in for the RongCloud call kit (io.rong.callkit): why a call screen opens.
package io.rong.callkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL(1, "ACTION_OUTGOING_CALL"),
    ACTION_INCOMING_CALL(2, "ACTION_INCOMING_CALL"),
    ACTION_RESUME_CALL(5, "ACTION_RESUME_CALL");

    private final int value;
    private final String name;

    RongCallAction(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
