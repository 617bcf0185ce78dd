package tasks;

import android.os.AsyncTask;

/**
 * Simulates a download as an AsyncTask. doInBackground stores the listeners, then sleeps 100 ms a
 * hundred times and publishes 0 through 99. The UI-thread callbacks forward progress, completion
 * or cancellation to each non-null listener.
 */
public class DownloadTask extends AsyncTask<DownloadTask.ProgressListener,Integer,String> {

    private ProgressListener[] listeners;

    @Override
    public void onPreExecute() {

    }

    @Override
    public String doInBackground(ProgressListener... progressListeners) {
        // Stored here so that the main-thread callbacks can reach the listeners passed to execute.
        listeners = progressListeners;
        for (int i=0;i<100;i++){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the loop early with a null result.
                return null;
            }
            publishProgress(i);
        }
        return null;
    }

    @Override
    public void onPostExecute(String s) {
        if(listeners!=null&&listeners.length>0){
            for(ProgressListener listener:listeners){
                if(listener!=null){
                    listener.onFinished(true,"下载完成！");
                }
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if(listeners!=null&&listeners.length>0){
            for(ProgressListener listener:listeners){
                if(listener!=null){
                    // Several published values can arrive batched in one call, and only the newest
                    // is forwarded.
                    listener.onProgress(values[values.length-1]);
                }
            }
        }
    }

    @Override
    public void onCancelled() {
        if(listeners!=null&&listeners.length>0){
            for(ProgressListener listener:listeners){
                if(listener!=null){
                    listener.onFinished(false,"下载取消！");
                }
            }
        }
    }


    public interface ProgressListener {
        public void onProgress(int progress);
        public void onFinished(boolean success,String message);
    }

}
