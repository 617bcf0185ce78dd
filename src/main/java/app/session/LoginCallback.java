package app.session;

/**
 * 登录结果回调。<br/>
 * 调用 {@link #onProgress(String)} 反馈中间进度（如"登录中""连接 IM 中"），
 * 调用 {@link #success()} 表示登录及 IM 连接成功，
 * 调用 {@link #onFailure(String)} 表示失败（首次登录时为 {@code firstLogin}）。
 */
public interface LoginCallback {

    /**
     * Every callback is delivered on the activity's UI thread by LoginPresenter.
     */
    void onProgress(String message);

    void onFailure(String message);

    void success();
}
