/*
 * Renders camera frames that arrive in an external OES texture onto a GLSurfaceView as one
 * full-view quad. onSurfaceCreated makes the texture, wraps it in the SurfaceTexture the caller
 * hands to the camera, and compiles the shader pair; onDrawFrame then latches the newest frame,
 * applies its transform matrix and draws it through processTexture. setFilterType swaps the
 * texture coordinates so the front camera is mirrored. The recording flags only combine into
 * isRecording; nothing here reads them while drawing.
 */
package app.camera;

import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import glutil.FaceCountdownTimer;
import glutil.GlUtil;

/**
 * Draws the camera's OES texture to the GL view (mirrored for the front camera). Recording
 * requests are kept as state for the caller; frames are not encoded here.
 */
public class RecordingRenderer implements GLSurfaceView.Renderer {
    /**
     * Texture coordinates pass through the SurfaceTexture's matrix so the frame's own orientation
     * and crop are applied.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}\n";
    /**
     * External OES textures need this extension and samplerExternalOES; a plain sampler2D cannot
     * read camera frames.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private final Resources resources;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int program;
    private final float[] transform = new float[16];
    private final FloatBuffer vertexBuffer;
    /**
     * Not final: setFilterType replaces it with a new buffer.
     */
    private FloatBuffer textureBuffer;
    private int filterType = 0;
    private int viewWidth;
    private int viewHeight;
    private boolean recordingRequested;
    private boolean recordingPaused;

    public RecordingRenderer(Resources resources) {
        this.resources = resources;
        // Each quad vertex is two floats and four vertices are drawn, so both arrays need at least
        // eight floats.
        vertexBuffer = toBuffer(FaceCountdownTimer.VERTEX_COORDS);
        textureBuffer = toBuffer(FaceCountdownTimer.TEXTURE_COORDS);
    }

    private static FloatBuffer toBuffer(float[] data) {
        // glVertexAttribPointer reads direct, native-order memory; four bytes per float, and
        // position 0 so reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * The camera id: 1 (front) draws mirrored.
     */
    public void setFilterType(int type) {
        filterType = type;
        // Only type 1 passes true to the mirror argument; any other value draws unmirrored.
        textureBuffer = toBuffer(FaceCountdownTimer.getTextureCoords(glutil.Rotation.NORMAL, type == 1, false));
    }

    public void setRecordingResumed(boolean resumed) {
        // Passing false leaves the paused flag as it is.
        if (resumed) recordingPaused = false;
    }

    public void setRecordingPaused(boolean paused) {
        recordingPaused = paused;
    }

    public void requestRecording() {
        recordingRequested = true;
    }

    public boolean isRecording() {
        // True only after requestRecording and while not paused; nothing here clears the request.
        return recordingRequested && !recordingPaused;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Created on the GL thread from the new texture; getSurfaceTexture returns null until
        // then.
        surfaceTexture = new SurfaceTexture(textureId);
        // A program of 0 makes onDrawFrame skip drawing.
        program = GlUtil.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * The texture that is drawn for a camera frame; a subclass may pass it through an effect.
     */
    protected int processTexture(int cameraTexture) {
        return cameraTexture;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null || program == 0) return;
        // updateTexImage must run on this GL thread and before the matrix is read, since the
        // matrix belongs to the frame just latched.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transform);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "textureTransform"), 1, false, transform, 0);
        // Buffers are rewound each frame because the GL pointer reads from the current position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Whatever processTexture returns is still bound as an external OES texture, so a subclass
        // has to return one.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, processTexture(textureId));
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        // Four strip vertices draw the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }
}
