/*
 * Base single-pass GLES 2.0 filter. It compiles a program from two shader sources, keeps a
 * full-quad vertex buffer and a texture coordinate buffer, and draws a texture as a four-vertex
 * triangle strip. Uniform setters never call GL directly: they queue Runnables that draw runs
 * after glUseProgram, so values set from any thread land on this program. draw returns -1 until
 * init has run on the GL thread. Subclasses hook in through onInit, onInitialized,
 * onDrawArraysPre, onDrawArraysAfter and onDestroy.
 */
package media.gl.filter;

import glutil.FaceCountdownTimer;
import glutil.GlUtil;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlImageFilter {
    // ====== 各种程序参数
    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";
    /**
     * Samples inputImageTexture unchanged, so the base class alone copies its input.
     */
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    // ====== 读取属性值
    public int positionLocation;
    public int textureCoordLocation;
    public int inputTextureLocation;

    /**
     * Set only by setOutputSize and read nowhere in this class; width and height are the fields
     * onOutputSizeChanged updates.
     */
    public int outputWidth;
    public int outputHeight;

    // ====== 数据
    public int program;
    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public boolean initialized;

    // ====== 输出长宽
    public int width;
    public int height;

    public GlImageFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Guarded by its own monitor; filled by runOnDraw from any thread and drained by
     * runPendingOnDrawTasks inside draw.
     */
    private final LinkedList<Runnable> runOnDrawTasks = new LinkedList<Runnable>();

    public GlImageFilter(final String vertexShaderSource, final String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;

        // === 初始化各种
        float[] vertexCoords = FaceCountdownTimer.VERTEX_COORDS;
        // Direct buffers in native byte order at 4 bytes per float, the form glVertexAttribPointer
        // needs for client-side arrays.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);

        // Sized from TEXTURE_COORDS but filled from getTextureCoords, so the result must not be
        // longer or put throws a BufferOverflowException.
        textureBuffer = ByteBuffer.allocateDirect(FaceCountdownTimer.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(FaceCountdownTimer.getTextureCoords(glutil.Rotation.NORMAL, false, true)).position(0);
    }

    // 初始化
    public void init() {
        // onInit links the program and reads the locations, then the filter is marked ready and
        // onInitialized runs; this needs a current GL context on the calling thread.
        onInit();
        initialized = true;
        onInitialized();
    }

    // 初始化,使用vertex和fragment 一步到位
    public void onInit() {
        // The names looked up here must match the shader sources; GL returns -1 for a name the
        // linked program lacks.
        program = GlUtil.loadProgram(vertexShaderSource, fragmentShaderSource);
        // ====== 加载得到具体的点
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        // ====== 加载得到纹理uniform
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        // ====== 加载得到texture
        textureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

        initialized = true;
    }

    // 子类欲行处理工作
    public void onInitialized() {

    }

    public int draw(final int textureId) {
        // The program is bound before the queued tasks run, because glUniform calls write to the
        // current program; when not initialized, the tasks still run but nothing is drawn and -1
        // is returned.
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        if (!initialized) {
            return -1;
        }

        // 开始设置vertx 数据
        vertexBuffer.position(0);

        //定点设置的坐标信息
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        //定点坐标可用（Enable）
        GLES20.glEnableVertexAttribArray(positionLocation);
        //定点纹理坐标设置
        textureBuffer.position(0);
        //定点纹理设置的坐标信息
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        //纹理坐标可用
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        // 开始设置texture 数据
        if (textureId != -1) {
            // A textureId of -1 skips binding, leaving whatever texture is bound to unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputTextureLocation, 0);
        }
        // Subclass hook for extra uniforms or textures just before the quad is drawn.
        onDrawArraysPre();
        // Four vertices of two floats each, so both buffers must hold at least eight floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        onDrawArraysAfter();
        // Unbinds the 2D texture after the subclass hook; a drawn frame returns 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }


    public void onDrawArraysPre() {

    }

    public void onDrawArraysAfter() {


    }

    /**
     * EffectChain overrides this to derive its texel step from the new size.
     */
    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }


    // 重写销毁
    public void onDestroy() {
    }

    public void runPendingOnDrawTasks() {
        // The lock is held while tasks run, so runOnDraw from another thread waits until the queue
        // is empty; a task that queues another re-enters the lock and that task runs in the same
        // pass.
        synchronized (runOnDrawTasks) {
            while (!runOnDrawTasks.isEmpty()) {
                runOnDrawTasks.removeFirst().run();
            }
        }
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void runOnDraw(final Runnable runnable) {
        synchronized (runOnDrawTasks) {
            runOnDrawTasks.addLast(runnable);
        }
    }

    public void setInteger(final int location, final int intValue) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    public void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * FloatBuffer.wrap does not copy, so changing arrayValue before the next draw changes the
     * uploaded value; the other array and matrix setters also read their arrays only when the task
     * runs.
     */
    public void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    public void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    public void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    public void setFloatArray(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * point.x and point.y are read when the task runs, not when setPoint is called.
     */
    public void setPoint(final int location, final PointF point) {
        runOnDraw(new Runnable() {
            public void run() {
                float[] vec2 = new float[2];
                vec2[0] = point.x;
                vec2[1] = point.y;
                GLES20.glUniform2fv(location, 1, vec2, 0);
            }
        });
    }

    public void setUniformMatrix3f(final int location, final float[] matrix) {
        runOnDraw(new Runnable() {
            public void run() {
                // Column-major with transpose false, the only value GLES 2.0 accepts here.
                GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
            }
        });
    }

    public void setUniformMatrix4f(final int location, final float[] matrix) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getProgram() {
        return program;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }

    public int getInputTextureLocation() {
        return inputTextureLocation;
    }

    /**
     * The flag goes false first, so any later draw returns -1; then the program is deleted and the
     * subclass hook runs.
     */
    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }
}
