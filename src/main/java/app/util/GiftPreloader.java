/*
 * Fetches the gift list from the server and picks one URL per gift, preferring the animation URL
 * over the still image. preloadFiles walks those URLs on a new background thread. It maps each URL
 * to a local path through VideoDownloader and pauses two seconds for each file not yet on disk.
 * preloadGift streams a URL's body on a lazily created cached thread pool and logs how many bytes
 * arrived, without keeping them.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.log.Logger;

import com.example.moliao.model.moliao.GiveGetEntity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GiftPreloader {

    public static void loadGifts(){
        ApiClient.request(ApiClient.getService().getGifts(), new ApiClient.ApiCallback<GiveGetEntity>(true) {
            @Override
            public void onSuccess(@NonNull GiveGetEntity home) {
                // Any missing level of the response ends the callback quietly.
                if(home.getData() == null || home.getData().getGifts() == null || home.getData().getGifts().isEmpty()) {
                    return;
                }
                List<GiveGetEntity.DataBean.GiftsDTO> gifts = home.getData().getGifts();
                if(gifts == null || gifts.isEmpty()) return;
                List<String> images = new ArrayList<>();
                for(int i = 0; i < gifts.size(); i++) {
                    // A gift with neither URL is skipped, so images can be shorter than the gift
                    // list.
                    String url = "";
                    if (!TextUtils.isEmpty(gifts.get(i).getAnimate())) {
                        url = gifts.get(i).getAnimate();
                    } else {
                        url = gifts.get(i).getImage();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        images.add(url);
                    }
                }
                if (!images.isEmpty()) {
                    preloadFiles(images);
                } else {
                    Logger.log("没有gift动画");
                }
            }
        });
    }

    public static void preloadFiles(List<String> urls){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Missing files are counted across the whole list, not per URL.
                    int attemptCount = 0;
                    for(int i = 0; i < urls.size(); i++) {
                        if(!TextUtils.isEmpty(urls.get(i))) {
                            String url = urls.get(i);
                            String path = VideoDownloader.getSvgaPath(url);
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if(!file.exists()){
                                    attemptCount++;
                                    // The thread ends at the 21st missing file without checking
                                    // the rest. Files already present cost no wait. Example: with
                                    // 25 URLs all missing, it sleeps 20 times (about 40 seconds)
                                    // and then returns at the 21st.
                                    if (attemptCount > 20){
                                        return;
                                    }
                                    Thread.sleep(2000); //休眠两秒钟再尝试下一个
                                }
                            }
                        }
                    }
                }catch (Exception e){}
            }
        }).start();
    }



    /**
     * Created on first use by preloadGift and reused after that.
     */
    private static ExecutorService executor;
    private static void preloadGift(String urlString){
        if(executor == null){
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.log("giftLoad.start");
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Connecting waits up to 30 seconds and each read up to 60 seconds. Any
                    // failure is dropped silently.
                    connection.setConnectTimeout(30 * 1000);
                    connection.setReadTimeout(60 * 1000);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    long bytesRead = 0;
                    // The bytes are only counted, not stored, so one buffer is reused for every
                    // chunk.
                    while ((length = inputStream.read(buffer)) != -1) {
                        bytesRead += length;
                    }
                    Logger.log("giftLoad.finish.length:" + bytesRead);
                } catch (Exception e){ }
            }
        });
    }
}
