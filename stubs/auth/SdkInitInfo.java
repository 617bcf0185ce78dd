package auth;

// Stand-in for the beauty SDK's init status holder (scrambled name auth.SdkInitInfo, used by
// com/zenrovo/sdk/MtSDK.java); the SDK itself can't be had. statusType 1 or 2 means authorised.

public class SdkInitInfo {
    public volatile String message;
    public volatile int statusType;

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }
}
