/*
 * Holds a process-wide Context and a counter as shared static fields.
 */
package app.graphics;

import android.content.Context;

public class AppContext {
    public static Context context; // 保存全局Context引用
    public static int counter=0x1;
}
