package app.api;

import android.app.Activity;
import android.text.TextUtils;

import com.example.moliao.R;
import com.example.moliao.model.moliao.BaseEntity;

import java.util.concurrent.TimeUnit;

import app.AppInitializer;
import app.AppUtils;
import app.config.ThirdPartyConfig;
import app.log.Logger;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one entry to the backend: {@link #getService()} gives the Retrofit service, and
 * {@link #request(Observable, ApiCallback)} runs a call on the io thread and answers on the main
 * thread.
 */
public class ApiClient {

    /** Run-time override of the base URL (PrefsStore); the build value is aml_url_gateway_url. */
    public static final String KEY_BASE_URL = "API_BASE_URL";

    /**
     * Cached together with the base URL it was built for. Both are read and written only under the
     * class lock in getService.
     */
    private static ApiService service;
    private static String serviceBaseUrl;

    /**
     * The service is built once for the base URL in force; it is built again only when that
     * setting changes.
     */
    public static synchronized ApiService getService() {
        String baseUrl = getBaseUrl();
        // Compared with the URL of the cached service, so a changed PrefsStore override rebuilds
        // the client on the next call.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // The token is read for each request, not at build time, so a new login
                        // needs no rebuild. Without a session an empty authToken is sent.
                        String token = UserSession.getSessionId();
                        Request request = chain.request().newBuilder()
                                .header("authToken", token == null ? "" : token)
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /**
     * Status 200 goes to onSuccess, any other status to onError(status, msg); a network or parse
     * error goes to onFailure. Nothing is called back once the callback's activity is finishing.
     */
    public static <T extends BaseEntity> void request(Observable<T> call, ApiCallback<T> callback) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T entity) {
                        // Checked before the entity is looked at, so a finishing activity gets
                        // neither success nor error.
                        if (callback.isGone()) {
                            return;
                        }
                        if (entity.isSuccess()) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onError(entity.getStatus(), entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged even when the callback is gone.
                        Logger.logErrorWithCause("request", e);
                        if (callback.isGone()) {
                            return;
                        }
                        // Some throwables have no message; toString still names the exception
                        // type.
                        callback.onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Runs on the caller's thread once the call is subscribed. The answer arrives later, on
        // the main thread.
        callback.onStart();
    }

    /**
     * PrefsStore "API_BASE_URL" when set, else the build's aml_url_gateway_url; always ends
     * with '/'.
     */
    public static String getBaseUrl() {
        String url = PrefsStore.getInstance().getString(KEY_BASE_URL);
        if (TextUtils.isEmpty(url)) {
            url = AppInitializer.getStringRes(R.string.aml_url_gateway_url);
        }
        // Retrofit requires a base URL ending in '/'. For example, "a/b" becomes "a/b/".
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getDefaultAvatar() {
        return ThirdPartyConfig.DEFAULT_HEAD_URL;
    }

    public static String getDefaultImage() {
        return ThirdPartyConfig.DEFAULT_HEAD_URL;
    }

    public static abstract class ApiCallback<T> {
        private final Activity activity;

        /** Bound to the activity: no answer reaches it once it is finishing. */
        public ApiCallback(Activity activity) {
            this.activity = activity;
        }

        /** Not bound to an activity (callers pass true): every answer is delivered. */
        public ApiCallback(boolean showLoading) {
            this.activity = null;
        }

        boolean isGone() {
            return activity != null && activity.isFinishing();
        }

        public abstract void onSuccess(T entity);

        public void onFailure(String msg) {
            // msg is either the server's text or the exception's message.
            AppUtils.showToast(msg);
        }

        public void onError(int code, String msg) {
            // By default a non-200 status is shown like a network failure, as a toast of msg.
            onFailure(msg);
        }

        public void onStart() {
        }
    }
}
