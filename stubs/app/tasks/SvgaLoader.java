/*
 * Decodes an SVGA file into a VideoEntity, keeping the movie's size, frame rate and count, its
 * images and only the first frame of each sprite, where the library's parser keeps every frame for
 * playback. load picks the source, parse tells a zip (version 1) from deflated protobuf (version
 * 2), and answer posts onReady or onError to the main thread. Audio entries are skipped and
 * nothing is cached.
 */
package app.tasks;

// Stand-in for the SVGA player library's SVGAParser (com.opensource.svgaplayer, served only on
// JitPack; scrambled name app.tasks.SvgaLoader, used by app/dialog/MediaOverlay.java and
// app/tasks/CallbackRunnable.kt). It reads an SVGA file: version 1 (a zip holding movie.spec
// JSON and the PNG images) or version 2 (zlib-deflated protobuf MovieEntity). It keeps the movie
// size, frame rate and count, the images and the first frame of each sprite. The answer, onReady
// with the entity or onError when the file can't be read, comes on the main thread.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import annotation.NonNull2;

public class SvgaLoader {
    private static final String TAG = "SvgaLoader";
    private static final int TIMEOUT_MS = 15000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here, while the library's parser uses it to reach its cache
     * directory.
     */
    public SvgaLoader(Context context) {
    }

    public interface LoadCallback {
        void onReady(@NonNull2 VideoEntity videoEntity);

        void onError();
    }

    /** Reads the stream now (it is a local file) and answers on the main thread. */
    public void load(InputStream inputStream, String cacheKey, LoadCallback callback, boolean closeInputStream) {
        VideoEntity entity = null;
        try {
            entity = parse(readAll(inputStream));
        } catch (IOException | JSONException | DataFormatException | RuntimeException e) {
            Log.w(TAG, "cannot read " + cacheKey, e);
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // nothing more to read
                }
            }
        }
        answer(entity, callback);
    }

    /** Downloads on a background thread and answers on the main thread. */
    public void load(final URL url, final LoadCallback callback) {
        // A fresh thread is started for each download and nothing is stored, where the library
        // downloads on its own thread pool and caches the file by its URL.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                VideoEntity entity = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    if (connection.getResponseCode() / 100 == 2) {
                        entity = parse(readAll(connection.getInputStream()));
                    }
                } catch (IOException | JSONException | DataFormatException | RuntimeException e) {
                    Log.w(TAG, "cannot load " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                answer(entity, callback);
            }
        }, "svga-load");
        thread.setDaemon(true);
        thread.start();
    }

    private static void answer(final VideoEntity entity, final LoadCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    callback.onReady(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The entity of an SVGA file, or null when the bytes are not one. */
    static VideoEntity parse(byte[] data) throws IOException, JSONException, DataFormatException {
        if (data.length >= 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            return parseZip(data);
        }
        if (data.length < 2) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        boolean complete = inflater.finished();
        inflater.end();
        return complete ? parseMovie(out.toByteArray()) : null;
    }

    // Version 1: movie.spec (JSON) and one PNG per image key.
    private static VideoEntity parseZip(byte[] data) throws IOException, JSONException, DataFormatException {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory() && !entry.getName().contains("..")) {
                    files.put(entry.getName().substring(entry.getName().lastIndexOf('/') + 1), readAll(zip));
                }
            }
        }
        if (files.containsKey("movie.binary")) {
            return parseMovie(files.get("movie.binary"), files);
        }
        byte[] spec = files.get("movie.spec");
        if (spec == null) {
            return null;
        }
        JSONObject root = new JSONObject(new String(spec, StandardCharsets.UTF_8));
        VideoEntity entity = new VideoEntity();
        JSONObject movie = root.optJSONObject("movie");
        if (movie != null) {
            JSONObject viewBox = movie.optJSONObject("viewBox");
            if (viewBox != null) {
                entity.width = (float) viewBox.optDouble("width", 0);
                entity.height = (float) viewBox.optDouble("height", 0);
            }
            entity.fps = movie.optInt("fps", 20);
            entity.frames = movie.optInt("frames", 0);
        }
        JSONObject images = root.optJSONObject("images");
        if (images != null) {
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                byte[] png = files.get(images.optString(key) + ".png");
                if (png == null) {
                    png = files.get(key + ".png");
                }
                putImage(entity, key, png);
            }
        }
        JSONArray sprites = root.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject sprite = sprites.getJSONObject(i);
            JSONArray frames = sprite.optJSONArray("frames");
            JSONObject first = frames == null || frames.length() == 0 ? null : frames.optJSONObject(0);
            if (first == null) {
                continue;
            }
            VideoEntity.Sprite s = new VideoEntity.Sprite();
            s.imageKey = sprite.optString("imageKey");
            s.alpha = (float) first.optDouble("alpha", 0);
            JSONObject layout = first.optJSONObject("layout");
            if (layout != null) {
                float x = (float) layout.optDouble("x", 0);
                float y = (float) layout.optDouble("y", 0);
                s.layout.set(x, y, x + (float) layout.optDouble("width", 0), y + (float) layout.optDouble("height", 0));
            }
            JSONObject t = first.optJSONObject("transform");
            if (t != null) {
                s.transform.setValues(new float[]{
                        (float) t.optDouble("a", 1), (float) t.optDouble("c", 0), (float) t.optDouble("tx", 0),
                        (float) t.optDouble("b", 0), (float) t.optDouble("d", 1), (float) t.optDouble("ty", 0),
                        0, 0, 1});
            }
            entity.sprites.add(s);
        }
        return entity;
    }

    private static VideoEntity parseMovie(byte[] movie) {
        return parseMovie(movie, null);
    }

    // Version 2: protobuf MovieEntity {1 version, 2 params, 3 images map, 4 sprites, 5 audios}.
    private static VideoEntity parseMovie(byte[] movie, Map<String, byte[]> files) {
        VideoEntity entity = new VideoEntity();
        Proto p = new Proto(movie, 0, movie.length);
        while (p.more()) {
            int tag = p.tag();
            int field = tag >>> 3;
            if (field == 2 && (tag & 7) == 2) {
                Proto params = p.message();
                while (params.more()) {
                    int t = params.tag();
                    switch (t >>> 3) {
                        case 1: entity.width = params.float32(); break;
                        case 2: entity.height = params.float32(); break;
                        case 3: entity.fps = (int) params.varint(); break;
                        case 4: entity.frames = (int) params.varint(); break;
                        default: params.skip(t); break;
                    }
                }
            } else if (field == 3 && (tag & 7) == 2) {
                Proto pair = p.message();
                String key = null;
                byte[] value = null;
                while (pair.more()) {
                    int t = pair.tag();
                    if ((t >>> 3) == 1) {
                        key = new String(pair.bytes(), StandardCharsets.UTF_8);
                    } else if ((t >>> 3) == 2) {
                        value = pair.bytes();
                    } else {
                        pair.skip(t);
                    }
                }
                if (key != null) {
                    if (files != null && value != null && files.containsKey(new String(value, StandardCharsets.UTF_8) + ".png")) {
                        value = files.get(new String(value, StandardCharsets.UTF_8) + ".png");
                    }
                    putImage(entity, key, value);
                }
            } else if (field == 4 && (tag & 7) == 2) {
                VideoEntity.Sprite sprite = parseSprite(p.message());
                if (sprite != null) {
                    entity.sprites.add(sprite);
                }
            } else {
                p.skip(tag);
            }
        }
        return entity;
    }

    // SpriteEntity {1 imageKey, 2 frames: FrameEntity {1 alpha, 2 layout, 3 transform}}; only the
    // first frame is kept.
    private static VideoEntity.Sprite parseSprite(Proto p) {
        VideoEntity.Sprite sprite = new VideoEntity.Sprite();
        boolean haveFrame = false;
        while (p.more()) {
            int tag = p.tag();
            if ((tag >>> 3) == 1 && (tag & 7) == 2) {
                sprite.imageKey = new String(p.bytes(), StandardCharsets.UTF_8);
            } else if ((tag >>> 3) == 2 && (tag & 7) == 2 && !haveFrame) {
                haveFrame = true;
                Proto frame = p.message();
                while (frame.more()) {
                    int t = frame.tag();
                    if ((t >>> 3) == 1 && (t & 7) == 5) {
                        sprite.alpha = frame.float32();
                    } else if ((t >>> 3) == 2 && (t & 7) == 2) {
                        float[] v = floats(frame.message(), 4, 0f);
                        sprite.layout.set(v[0], v[1], v[0] + v[2], v[1] + v[3]);
                    } else if ((t >>> 3) == 3 && (t & 7) == 2) {
                        // Transform {a, b, c, d, tx, ty}; a field left out is 0 (proto3).
                        float[] v = floats(frame.message(), 6, 0f);
                        sprite.transform.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
                    } else {
                        frame.skip(t);
                    }
                }
            } else {
                p.skip(tag);
            }
        }
        return haveFrame ? sprite : null;
    }

    /** Fields 1..count of a message of floats. */
    private static float[] floats(Proto p, int count, float absent) {
        float[] values = new float[count];
        java.util.Arrays.fill(values, absent);
        while (p.more()) {
            int t = p.tag();
            int field = t >>> 3;
            if (field >= 1 && field <= count && (t & 7) == 5) {
                values[field - 1] = p.float32();
            } else {
                p.skip(t);
            }
        }
        return values;
    }

    private static void putImage(VideoEntity entity, String key, byte[] png) {
        if (png == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (bitmap != null) {
            entity.images.put(key, bitmap);
        }
    }

    /** A protobuf reader over bytes [pos, end). */
    private static final class Proto {
        private final byte[] data;
        private int pos;
        private final int end;

        Proto(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        boolean more() {
            return pos < end;
        }

        int tag() {
            return (int) varint();
        }

        long varint() {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IllegalArgumentException("truncated varint");
                }
                byte b = data[pos++];
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalArgumentException("bad varint");
        }

        float float32() {
            if (pos + 4 > end) {
                throw new IllegalArgumentException("truncated float");
            }
            int bits = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        private int length() {
            long n = varint();
            if (n < 0 || pos + n > end) {
                throw new IllegalArgumentException("bad length");
            }
            return (int) n;
        }

        byte[] bytes() {
            int n = length();
            byte[] out = java.util.Arrays.copyOfRange(data, pos, pos + n);
            pos += n;
            return out;
        }

        Proto message() {
            int n = length();
            Proto sub = new Proto(data, pos, pos + n);
            pos += n;
            return sub;
        }

        void skip(int tag) {
            switch (tag & 7) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: {
                    int n = length();
                    pos += n;
                    break;
                }
                case 5: pos += 4; break;
                default: throw new IllegalArgumentException("wire type " + (tag & 7));
            }
            if (pos > end) {
                throw new IllegalArgumentException("truncated field");
            }
        }
    }
}
