package downloadstate;

/**
 * How a DownloadTask ended.
 */
public enum DownloadStatus {
    COMPLETED,
    FAILED
}
