package app.camera;

/**
 * The result of a capture that writes a file: its path, or the message to show.
 */
public interface FileResultCallback {
    /**
     * Called with the path of the file that was written.
     */
    void onSuccess(String path);

    void onFailure(String msg);
}
