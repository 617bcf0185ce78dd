package app.display;

import app.AppInitializer;

public class DensityUtils {

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dpToPx(float value) {
        final float scale = AppInitializer.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (value * scale + 0.5f);
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int pxToDp(float value) {
        final float scale = AppInitializer.getContext().getResources().getDisplayMetrics().density;
        return (int) (value / scale + 0.5f);

    }
}
