// Stands in for the RongCloud call SDK (io.rong.calllib): a hook on each local camera frame.
package io.rong.calllib;

public interface IVideoFrameListener {
    CallVideoFrame processVideoFrame(CallVideoFrame frame);
}
