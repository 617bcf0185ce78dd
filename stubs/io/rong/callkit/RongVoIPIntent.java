// Stands in for the RongCloud call kit (io.rong.callkit): the intent actions the kit starts for a 1:1 call.
// This app's build of the call kit starts its own intercept screen (which asks the server first, then
// opens the call screen), so the actions are the ones that screen declares.
package io.rong.callkit;

public class RongVoIPIntent {
    public static final String RONG_INTENT_ACTION_VOIP_SINGLEAUDIO = "com.example.moliao.rongyun.sendIntercept.CallAUDIOInterceptActivity";
    public static final String RONG_INTENT_ACTION_VOIP_SINGLEVIDEO = "com.example.moliao.rongyun.sendIntercept.CallVIDEOInterceptActivity";
    /** The call screen's own actions (SingleCallActivity reads the media type from them). */
    public static final String RONG_INTENT_ACTION_VOIP_SINGLEAUDIO_CALL = "com.example.moliao.rongyun.sendIntercept.MyAUDIOSingleCallActivity";
    public static final String RONG_INTENT_ACTION_VOIP_SINGLEVIDEO_CALL = "com.example.moliao.rongyun.sendIntercept.MyVIDEOSingleCallActivity";
}
