/*
 * Keeps one shared cache of six lists of beauty resources (stickers, expressions, masks,
 * atmospheres, green screens and portraits), each backed by a JSON file under a directory that
 * MtSDK supplies. Each load method hands a task to a shared thread pool. The task reads the file,
 * parses it with Gson into the matching list field, then posts a notifier that passes the parsed
 * items to the caller's callback through the handler. The getters return whatever the latest
 * finished load stored. The save methods and reloadAll overwrite the same files on the pool, so a
 * later load sees the new contents.
 */
package app.resources;

import app.beauty.AtmosphereItem;
import app.beauty.AtmosphereList;
import app.beauty.BeautyItemList;
import app.beauty.Expression;
import app.beauty.ExpressionList;
import app.beauty.GreenScreen;
import app.beauty.GreenScreenList;
import app.beauty.MaskItem;
import app.beauty.MaskList;
import app.beauty.PortraitItem;
import app.beauty.Sticker;
import app.beauty.StickerList;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrovo.sdk.MtSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceManager {
    /**
     * Lazily created by getInstance; stays null until the first call.
     */
    private static ResourceManager instance;
    /**
     * Each path field is built once, when the singleton is constructed, by joining the SDK
     * directory and a fixed file name. For example, a sticker directory of /x/sticker gives
     * /x/sticker/stickers.json on Android.
     */
    private final String stickerPath = MtSDK.get().getStickerPath() + File.separator + "stickers.json";
    private final String expressionPath = MtSDK.get().getExpressionPath() + File.separator + "expressions.json";
    private final String maskPath = MtSDK.get().getMaskPath() + File.separator + "masks.json";
    private final String atmospherePath = MtSDK.get().getAtmospherePath() + File.separator + "atmospheres.json";
    private final String greenScreenPath = MtSDK.get().getGreenScreenPath() + File.separator + "greenscreens.json";
    private final String portraitPath = MtSDK.get().getPortraitPath() + File.separator + "portraits.json";
    /**
     * The six cached list fields are written by pool threads and read by the notifiers and
     * getters. Each stays null until its first load parses a non-empty file.
     */
    private StickerList stickers;
    private ExpressionList expressions;
    private MaskList masks;
    private AtmosphereList atmospheres;
    private GreenScreenList greenScreens;
    private BeautyItemList portraits;
    /**
     * Shared by all load and save tasks. A cached pool can run several of them at once, so the
     * file methods below synchronize on this instance.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    //主线程通知
    private final Handler handler = new Handler();


    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null)
                    instance = new ResourceManager();
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private ResourceManager() {
    }

    /**
     * 获取贴纸
     *
     * @param callback 返回结果回调
     */
    public void loadStickers(final ResultCallback<List<Sticker>> callback) {
        // Returns at once; the result comes later through the callback, or not at all if the file
        // reads as empty.
        executor.execute(new StickerLoadTask(callback));
    }

    /**
     * Template shared by all six loaders: read the file, parse it into the field, then post a
     * notifier. The notifier reads the field rather than a local copy, so it delivers whatever the
     * field holds when it runs on the handler thread.
     */
    private class StickerLoadTask implements Runnable {
        private final ResultCallback<List<Sticker>> callback;

        public StickerLoadTask(ResultCallback<List<Sticker>> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String json = readFile(stickerPath);
            // readFile returns an empty string when the file is missing or unreadable, so this
            // branch is skipped and no callback is made.
            if (!TextUtils.isEmpty(json)) {
                Gson converter = new Gson();
                // The TypeToken subclass captures StickerList as a runtime Type for Gson.
                Type type = new StickerTypeToken().getType();
                // Replaces any earlier cached sticker list before the notifier is posted.
                stickers = (StickerList) converter.fromJson(json, type);
                handler.post(new StickerLoadedNotifier());
            }
        }

        private class StickerTypeToken extends TypeToken<StickerList> {
        }

        private class StickerLoadedNotifier implements Runnable {

            @Override
            public void run() {
                // A null callback is allowed; the parse and cache update still happen.
                if (callback != null) callback.onResult(stickers.getStickers());
            }
        }
    }

    /**
     * 获取Atmosphere
     *
     * @param callback 用于返回结果回调
     */
    public void loadAtmospheres(final ResultCallback<List<AtmosphereItem>> callback) {
        // Same flow as loadStickers, but for atmospheresPath and the atmospheres field.
        executor.execute(new AtmosphereLoadTask(callback));
    }


    private class AtmosphereLoadTask implements Runnable {
        private final ResultCallback<List<AtmosphereItem>> callback;

        public AtmosphereLoadTask(ResultCallback<List<AtmosphereItem>> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String json = readFile(atmospherePath);
            if (!TextUtils.isEmpty(json)) {
                Gson converter = new Gson();
                Type type = new AtmosphereTypeToken().getType();
                // Overwrites the cached atmosphere list that getAtmospheres and getAtmosphereItems
                // return.
                atmospheres = (AtmosphereList) converter.fromJson(json, type);
                handler.post(new AtmosphereLoadedNotifier());
            }
        }


        private class AtmosphereTypeToken extends TypeToken<AtmosphereList> {
        }

        private class AtmosphereLoadedNotifier implements Runnable {
            @Override
            public void run() {
                // Delivers the item list, not the AtmosphereList wrapper.
                if (callback != null) callback.onResult(atmospheres.getItems());
            }
        }
    }


    /**
     * Loads masks.json into the masks field and passes its items to the callback on the handler
     * thread.
     */
    public void loadMasks(final ResultCallback<List<MaskItem>> callback) {
        executor.execute(new MaskLoadTask(callback));
    }

    private class MaskLoadTask implements Runnable {
        private final ResultCallback<List<MaskItem>> callback;

        public MaskLoadTask(ResultCallback<List<MaskItem>> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String json = readFile(maskPath);
            if (!TextUtils.isEmpty(json)) {
                Gson converter = new Gson();
                Type type = new MaskTypeToken().getType();
                // After this assignment, getMasks and getMaskItems return the new data even before
                // the notifier runs.
                masks = (MaskList) converter.fromJson(json, type);
                handler.post(new MaskLoadedNotifier());
            }
        }

        private class MaskTypeToken extends TypeToken<MaskList> {
        }

        private class MaskLoadedNotifier implements Runnable {
            @Override
            public void run() {
                if (callback != null) callback.onResult(masks.getItems());
            }
        }
    }

    /**
     * 获取表情
     *
     * @param callback 返回结果回调
     */
    public void loadExpressions(final ResultCallback<List<Expression>> callback) {
        // Loads expressions.json in the same way; the callback receives getExpressions of the
        // parsed list.
        executor.execute(new ExpressionLoadTask(callback));
    }

    private class ExpressionLoadTask implements Runnable {
        private final ResultCallback<List<Expression>> callback;

        public ExpressionLoadTask(ResultCallback<List<Expression>> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String json = readFile(expressionPath);
            if (!TextUtils.isEmpty(json)) {
                Gson converter = new Gson();
                Type type = new ExpressionTypeToken().getType();
                // Overwrites the cached expression list.
                expressions = (ExpressionList) converter.fromJson(json, type);
                handler.post(new ExpressionLoadedNotifier());
            }
        }

        private class ExpressionTypeToken extends TypeToken<ExpressionList> {
        }

        private class ExpressionLoadedNotifier implements Runnable {

            @Override
            public void run() {
                if (callback != null) callback.onResult(expressions.getExpressions());
            }
        }

    }


    /**
     * Loads portraits.json. The cached portrait field is typed as BeautyItemList, and the callback
     * receives its items.
     */
    public void loadPortraits(final ResultCallback<List<PortraitItem>> callback) {
        executor.execute(new PortraitLoadTask(callback));
    }

    private class PortraitLoadTask implements Runnable {
        private final ResultCallback<List<PortraitItem>> callback;

        public PortraitLoadTask(ResultCallback<List<PortraitItem>> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String json = readFile(portraitPath);
            if (!TextUtils.isEmpty(json)) {
                Gson converter = new Gson();
                Type type = new PortraitTypeToken().getType();
                // Portraits are parsed as the general BeautyItemList type, not a portrait-specific
                // list class.
                portraits = (BeautyItemList) converter.fromJson(json, type);
                handler.post(new PortraitLoadedNotifier());
            }
        }

        private class PortraitTypeToken extends TypeToken<BeautyItemList> {
        }

        private class PortraitLoadedNotifier implements Runnable {
            @Override
            public void run() {
                if (callback != null) callback.onResult(portraits.getItems());
            }
        }

    }

    /**
     * Loads greenscreens.json; the callback receives getScreens of the parsed list.
     */
    public void loadGreenScreens(final ResultCallback<List<GreenScreen>> callback) {
        executor.execute(new GreenScreenLoadTask(callback));
    }

    private class GreenScreenLoadTask implements Runnable {
        private final ResultCallback<List<GreenScreen>> callback;

        public GreenScreenLoadTask(ResultCallback<List<GreenScreen>> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String json = readFile(greenScreenPath);
            if (!TextUtils.isEmpty(json)) {
                Gson converter = new Gson();
                Type type = new GreenScreenTypeToken().getType();
                // Overwrites the cached green-screen list.
                greenScreens = (GreenScreenList) converter.fromJson(json, type);
                handler.post(new GreenScreenLoadedNotifier());
            }
        }

        private class GreenScreenTypeToken extends TypeToken<GreenScreenList> {
        }

        private class GreenScreenLoadedNotifier implements Runnable {
            @Override
            public void run() {
                if (callback != null) callback.onResult(greenScreens.getScreens());
            }
        }

    }

    /**
     * Each item getter returns null until the matching load has stored a list; after that it
     * returns that list's items.
     */
    public List<Sticker> getStickerItems() {
        if (stickers != null) return stickers.getStickers();
        return null;
    }

    /**
     * Returns the whole cached wrapper, or null before the first successful load.
     */
    public StickerList getStickers() {
        if (stickers != null) return stickers;
        return null;
    }

    /**
     * Returns null until loadExpressions has parsed a non-empty file.
     */
    public List<Expression> getExpressionItems() {
        if (expressions != null) return expressions.getExpressions();
        return null;
    }

    public ExpressionList getExpressions() {
        if (expressions != null) return expressions;
        return null;
    }

    /**
     * Returns null until loadMasks has parsed a non-empty file.
     */
    public List<MaskItem> getMaskItems() {
        if (masks != null) return masks.getItems();
        return null;
    }

    public MaskList getMasks() {
        if (masks != null) return masks;
        return null;
    }

    /**
     * Returns null until loadPortraits has parsed a non-empty file.
     */
    public List<PortraitItem> getPortraitItems() {
        if (portraits != null) return portraits.getItems();
        return null;
    }

    public BeautyItemList getPortraits() {
        if (portraits != null) return portraits;
        return null;
    }

    /**
     * Returns null until loadAtmospheres has parsed a non-empty file.
     */
    public List<AtmosphereItem> getAtmosphereItems() {
        if (atmospheres != null) return atmospheres.getItems();
        return null;
    }

    public AtmosphereList getAtmospheres() {
        if (atmospheres != null) return atmospheres;
        return null;
    }

    /**
     * Returns null until loadGreenScreens has parsed a non-empty file.
     */
    public List<GreenScreen> getGreenScreenItems() {
        if (greenScreens != null) return greenScreens.getScreens();
        return null;
    }

    public GreenScreenList getGreenScreens() {
        if (greenScreens != null) return greenScreens;
        return null;
    }


    /**
     * Synchronized on the same monitor as writeFileText, so a read never overlaps a write made
     * through this class.
     */
    private synchronized String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            File file = new File(path);
            FileInputStream inputStream = new FileInputStream(file);
            // Decodes with the platform default charset, which is UTF-8 on Android.
            br = new BufferedReader(new InputStreamReader(inputStream));
            String tmp;
            // Lines are joined with no separator, so a two-line file holding a and b gives ab.
            // JSON parsing is unaffected unless a string value spans lines.
            while ((tmp = br.readLine()) != null)
                sb.append(tmp);
        } catch (IOException e) {
            // On a missing file or read error, whatever text was read so far is returned instead
            // of an exception being thrown.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string signals to the load tasks that there is nothing to parse.
        return sb.toString();
    }

    /**
     * Reads a bundled asset the same way readFile reads a file, joining lines without separators.
     * It is not synchronized, since it only reads the app's assets.
     */
    private String readAssetText(Context context, String assetName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            // The asset name is relative to the assets root, for example sticker/stickers.json.
            br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(assetName)));
            String tmp;
            while ((tmp = br.readLine()) != null)
                sb.append(tmp);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Synchronized with readFile, so a load never reads a half-written file produced by this
     * class.
     */
    private synchronized void writeFileText(String text, String filePath) {
        FileWriter fileWriter;
        BufferedWriter bufferedWriter = null;
        try {
            // The false flag truncates the file, so the whole previous content is replaced, not
            // appended to.
            fileWriter = new FileWriter(filePath, false);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(text);
            bufferedWriter.flush();
            // The writer is closed only on the success path; an exception skips this line.
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores all six files from the copies bundled in assets. It does not touch the cached
     * lists, so callers must run the load methods again to see the restored data.
     */
    public void reloadAll(final Context context) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each asset is read and then written before the next one starts, in a fixed order
                // from stickers to green screens.
                String sticker = readAssetText(context, "sticker/stickers.json");
                writeFileText(sticker, stickerPath);
                String expression = readAssetText(context, "expression/expressions.json");
                writeFileText(expression, expressionPath);
                String mask = readAssetText(context, "mask/masks.json");
                writeFileText(mask, maskPath);
                String atmosphere = readAssetText(context, "atmosphere/atmospheres.json");
                writeFileText(atmosphere, atmospherePath);
                String portrait = readAssetText(context, "portrait/portraits.json");
                writeFileText(portrait, portraitPath);
                String greenScreen = readAssetText(context, "greenscreen/greenscreens.json");
                writeFileText(greenScreen, greenScreenPath);
            }
        });
    }

    /**
     * Writes raw JSON text to the expressions file on the pool and returns at once. The cached
     * list is refreshed only by a later loadExpressions.
     */
    public void saveExpressions(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeFileText(json, expressionPath);
            }
        });
    }

    /**
     * Overwrites atmospheres.json on the pool; the cached atmosphere list stays as it was until
     * reloaded.
     */
    public void saveAtmospheres(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeFileText(json, atmospherePath);
            }
        });
    }

    /**
     * Overwrites greenscreens.json on the pool; a later loadGreenScreens picks up the text.
     */
    public void saveGreenScreens(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeFileText(json, greenScreenPath);
            }
        });
    }

    /**
     * Overwrites masks.json on the pool; a later loadMasks picks up the text.
     */
    public void saveMasks(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeFileText(json, maskPath);
            }
        });
    }

    /**
     * Overwrites stickers.json on the pool. Two saves can run on separate pool threads, so the
     * synchronized write order decides which text remains.
     */
    public void saveStickers(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeFileText(json, stickerPath);
            }
        });
    }

    /**
     * Overwrites portraits.json on the pool; a later loadPortraits picks up the text.
     */
    public void savePortraits(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeFileText(json, portraitPath);
            }
        });
    }


}
