/*
 * Compiles GLSL source into OpenGL ES 3.0 shader objects and reads text out of raw resources,
 * typically shader source to feed into compileShader. readRawResource reaches resources through
 * the static AppContext.context, so that field must be set before it is called.
 */
package app.graphics;

import android.opengl.GLES30;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ShaderUtils {
    /**
     * Returns the new shader handle, or 0 after logging the info log when compilation fails, so
     * callers must check for 0 before attaching; like every GLES call, it needs a current GL
     * context on the calling thread.
     */
    public static int compileShader(String shaderCode, int shaderType) {
        int shader = GLES30.glCreateShader(shaderType);
        GLES30.glShaderSource(shader, shaderCode);
        GLES30.glCompileShader(shader);
        int[] compileStatus = {0};
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == GLES30.GL_FALSE) {
            Log.e("Load Shader Failed","Compilation\n" + GLES30.glGetShaderInfoLog(shader));
            return 0;
        }
        return shader;
    }

    public static String readRawResource(int resid) {
        InputStream is = AppContext.context.getResources().openRawResource(resid);
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder sb = new StringBuilder();
        try {
            // readLine strips line terminators, so one is added back after each line: a two-line
            // file "a", "b" yields "a\nb\n".
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException ignored) {
        }
        // Reached only when reading throws an IOException, so callers get null rather than partial
        // text.
        return null;
    }
}
