/*
 * Static helpers that read a whole text file into a String, or write a String or copy an
 * InputStream into a file, either overwriting or appending. The path overloads turn the path into
 * a File with PathUtils, and the writers call PathUtils.createOrExistsFile before opening the
 * file. Failures are not thrown: each IOException is printed and the method returns null or false.
 */
package app.resources;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class FileUtils {
    /**
     * Used to rejoin lines in readFileWithCharset, so text read back carries the platform line
     * ending whatever the file held.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Throwing here also stops instantiation through reflection.
     */
    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Null, empty and whitespace-only strings count as blank, and readFileWithCharset then uses
     * the platform default charset.
     */
    private static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        int size = s.length();
        for (int i = 0; i < size; ++i) {
            if (Character.isWhitespace(s.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取文件内容
     */
    public static String readFile(File file) {
        return readFileWithCharset(file, null);
    }

    /**
     * Returns null when the file is missing or reading fails, and an empty file gives an empty
     * string. A charset name Java does not support throws UnsupportedEncodingException, which is
     * an IOException, so that case also ends in null.
     */
    public static String readFileWithCharset(File file, String charset) {
        if (!PathUtils.isFileExists(file)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (isBlank(charset)) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(LINE_SEPARATOR);
            }
            // readLine drops line endings, so each line gets LINE_SEPARATOR appended and the last
            // one is cut off. With "\n" as the separator, a file holding a, CRLF, b, LF reads back
            // as a, LF, b, so a final newline in the file is lost.
            if (sb.length() > 0) {
                sb.delete(sb.length()-LINE_SEPARATOR.length(), sb.length());
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String readFileByPath(String path) {
        return readFileWithCharset(PathUtils.getFileByPath(path), null);
    }

    public static String readFileByPathWithCharset(String path, String charset) {
        return readFileWithCharset(PathUtils.getFileByPath(path), charset);
    }

    public static boolean writeStreamByPathWithAppend(String path, InputStream inputStream, boolean append) {
        return writeStreamWithAppend(PathUtils.getFileByPath(path), inputStream, append);
    }

    public static boolean writeStream(File file, InputStream inputStream) {
        return writeStreamWithAppend(file, inputStream, false);
    }

    /**
     * Creates the file and its parent folders first, then returns false if the stream is null.
     * Otherwise it copies in 1024-byte chunks and returns true once the stream reaches end of
     * input.
     */
    public static boolean writeStreamWithAppend(File file, InputStream inputStream, boolean append) {
        if (!PathUtils.createOrExistsFile(file) || inputStream == null) {
            return false;
        }

        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte data[] = new byte[1024];
            int len;
            while ((len = inputStream.read(data, 0, 1024)) != -1) {
                os.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The input stream is closed here on success or failure, so callers hand it over
                // and must not reuse it.
                inputStream.close();
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean writeStreamByPath(String path, InputStream inputStream) {
        return writeStreamWithAppend(PathUtils.getFileByPath(path), inputStream, false);
    }

    public static boolean writeString(File file, String content) {
        return writeStringWithAppend(file, content, false);
    }

    /**
     * A null file or null content returns false before anything is created on disk. FileWriter
     * encodes with the platform default charset, and append false truncates any existing content.
     */
    public static boolean writeStringWithAppend(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }

        if (!PathUtils.createOrExistsFile(file)) {
            return false;
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, append));
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean writeStringByPath(String path, String content) {
        return writeStringWithAppend(PathUtils.getFileByPath(path), content, false);
    }

    public static boolean writeStringByPathWithAppend(String path, String content, boolean append) {
        return writeStringWithAppend(PathUtils.getFileByPath(path), content, append);
    }
}
