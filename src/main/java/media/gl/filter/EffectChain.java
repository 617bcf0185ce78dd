/*
 * Beauty filter built on GlImageFilter. It compiles the shared pass-through vertex shader with the
 * fragment shader read from the beauty raw resource. After the base program links, it looks up two
 * extra uniforms. It feeds them through the base class's queued setters, so new values reach the
 * GPU at the next draw.
 */
package media.gl.filter;

import glutil.GlUtil;

import android.opengl.GLES20;

import com.vd.mediaz.R;

public class EffectChain extends GlImageFilter {
    private int singleStepOffsetLocation;
    private int paramsLocation;
    private int beautyLevel;

    public EffectChain() {
        super(VERTEX_SHADER, GlUtil.readRawTextFile(R.raw.beauty));
    }

    @Override
    public void onInit() {
        super.onInit();
        // setBeautyLevel captures paramsLocation at the moment it is called, so it has to run
        // after onInit or the queued write targets location 0.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    private void setTexelSize(final float w, final float h) {
        final float[] data = new float[2];
        // One texel step is 2/w by 2/h; at 720 by 1280 that is about 0.00278 by 0.00156.
        data[0] = 2.0f / w;
        data[1] = 2.0f / h;
        setFloatVec2(singleStepOffsetLocation, data);
    }

    // 美颜程度
    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        // Level 0 queues 1.0 and level 1 queues 0.95; levels 2 to 10 drop by 0.1 from 0.9 to 0.1,
        // and anything above 10 stays at 0.1. A negative level is stored but queues nothing, so
        // the uniform keeps its previous value.
        switch (beautyLevel) {
            case 0:
                setFloat(paramsLocation, 1.0f);
                break;
            case 1:
                setFloat(paramsLocation, 0.95f);
                break;
            case 2:
                setFloat(paramsLocation, 0.9f);
                break;
            case 3:
                setFloat(paramsLocation, 0.8f);
                break;
            case 4:
                setFloat(paramsLocation, 0.7f);
                break;
            case 5:
                setFloat(paramsLocation, 0.6f);
                break;
            case 6:
                setFloat(paramsLocation, 0.5f);
                break;
            case 7:
                setFloat(paramsLocation, 0.4f);
                break;
            case 8:
                setFloat(paramsLocation, 0.3f);
                break;
            case 9:
                setFloat(paramsLocation, 0.2f);
                break;
            case 10:
                setFloat(paramsLocation, 0.1f);
                break;
            default:
                if (beautyLevel > 10) {
                    setFloat(paramsLocation, 0.1f);
                }
        }
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }
}
