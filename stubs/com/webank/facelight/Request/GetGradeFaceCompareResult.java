package com.webank.facelight.Request;

// Stand-in for the WeBank face-verification SDK's compare request reply (the SDK and its cloud
// can't be had): the shapes of the reply that the SDK's upload callbacks read.

public class GetGradeFaceCompareResult {
    /** The reply: code "0" with a result when the face matched. */
    public static class GetResultReflectModeResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result {
        public String retry;
        public String sign;
        public String liveRate;
        public String similarity;
    }
}
