package downloadlistener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import download.DownloadTask;
import downloadstate.DownloadStatus;

/**
 * Told when a DownloadTask starts and ends; both calls arrive on the download thread.
 */
public abstract class DownloadListener {
    public abstract void onStart(@NonNull DownloadTask task);

    public abstract void onFinish(@NonNull DownloadTask task, @NonNull DownloadStatus status, @Nullable Exception e);
}
