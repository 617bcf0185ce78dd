package app.pathcache;

/**
 * A file path with its modification time; sorts newest first.
 */
public class FileEntry implements Comparable<FileEntry> {
    private final String path;
    private final long modifyTime;

    public FileEntry(String path, long modifyTime) {
        this.path = path;
        this.modifyTime = modifyTime;
    }

    public String getPath() {
        return path;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    @Override
    public int compareTo(FileEntry other) {
        // The arguments are reversed to sort newest first, and Long.compare avoids the overflow
        // that subtracting the times could cause. Equal times compare as equal.
        return Long.compare(other.modifyTime, modifyTime);
    }
}
