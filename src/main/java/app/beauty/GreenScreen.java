/*
 * Describes a green-screen background with a name, dir, category, thumbnail, voiced and downloaded
 * flags, and whether it was imported from disk. The URL getters prefix the SDK green-screen base
 * URL. delete, apply and importImage each take the GreenScreenList cached by ResourceManager,
 * change it, and pass the whole list as Gson JSON to saveGreenScreens. Entries are matched by
 * name, so with duplicate names the first one wins.
 */
package app.beauty;

import android.content.Context;
import android.util.Log;

import com.zenrovo.sdk.MtSDK;

import java.io.File;

import com.google.gson.Gson;
import app.resources.PathUtils;
import app.resources.ResourceManager;

public class GreenScreen {
    /**
     * A placeholder with empty strings and downloaded set to true, so isReady reports it as
     * usable; because it is a static field, Gson never writes it out.
     */
    public final static GreenScreen EMPTY = new GreenScreen("", "", "", "", false, true);

    private String name;
    private String dir;
    private String category;
    private String thumb;
    private boolean voiced;
    private boolean downloaded;
    /**
     * The constructor does not set it, and only importImage changes it.
     */
    private boolean fromDisk = false;

    public GreenScreen(String name, String dir, String category, String thumb, boolean voiced, boolean downloaded) {
        this.name = name;
        this.dir = dir;
        this.category = category;
        this.thumb = thumb;
        this.voiced = voiced;
        this.downloaded = downloaded;
    }

    public String getCategory() {
        return category;
    }

    public String getDir() {
        return dir;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return MtSDK.get().getGreenScreenUrl() + thumb;
    }

    public boolean isReady() {
        return downloaded;
    }

    public String getImageUrl() {
        // Adds .png to dir: dir "bg1" gives base + "bg1.png"; after importImage, dir holds an
        // absolute file path instead.
        return MtSDK.get().getGreenScreenUrl() + dir + ".png";
    }

    /**
     * Removes the list entry with this name, then saves; if none matches, remove(null) changes
     * nothing and the same list is saved again.
     */
    public void delete(Context context) {
        //在此切换临时数据集里的数据，然后保存到文件
        GreenScreenList list = ResourceManager.getInstance().getGreenScreens();
        GreenScreen finded = list.findByName(name);
        list.getScreens().remove(finded);
        Gson parser = new Gson();
        ResourceManager.getInstance().saveGreenScreens(parser.toJson(list));
    }

    /**
     * Sets downloaded on the list entry with this name, which need not be this object, so this
     * object's own flag may stay false.
     */
    public void apply(Context context) {
        //在此切换临时数据集里的数据，然后保存到文件
        GreenScreenList list = ResourceManager.getInstance().getGreenScreens();
        if (list != null) {
            GreenScreen screen = list.findByName(name);
            screen.setDownloaded(true);
            Gson parser = new Gson();
            ResourceManager.getInstance().saveGreenScreens(parser.toJson(list));
        }
    }

    public boolean isFromDisk() {
        return fromDisk;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isVoiced() {
        return voiced;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }


    /**
     * 导入用户本地图片作为背景
     */
    public void importImage(boolean isImport, Context context, String victim) {
        // Set before the branch, so a call with isImport false just clears fromDisk and returns.
        this.fromDisk = isImport;
        if (isImport) {
            //在此切换临时数据集里的数据，然后保存到文件
            GreenScreenList list = ResourceManager.getInstance().getGreenScreens();
            if (list != null) {
                Log.i("添加图片：", victim);
                File sourceFile = new File(victim);
                // Requires a dot in victim; the suffix keeps the dot, so "/d/pic.jpg" gives
                // ".jpg".
                String lastName = victim.substring(victim.lastIndexOf("."));
                // The new name is the epoch second count: time 1234 gives the name "1234" and the
                // file "1234.jpg".
                long time = System.currentTimeMillis() / 1000;
                String _name = time + "";
                String fileName = _name + lastName;
                File targetFile = new File(MtSDK.get().getGreenScreenPath(), fileName);
                // Only after a successful copy is this object renamed, pointed at the copy and
                // added to the list; if the copy fails, nothing is saved.
                if (PathUtils.copyFile(sourceFile, targetFile)) {
                    Log.i("复制绿幕背景文件：", "成功");
                    this.dir = targetFile.getAbsolutePath();
                    this.name = _name;
                    list.getScreens().add(this);
                    Gson parser = new Gson();
                    ResourceManager.getInstance().saveGreenScreens(parser.toJson(list));
                } else {
                    Log.e("复制绿幕背景文件：", "失败");
                }
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setVoiced(boolean voiced) {
        this.voiced = voiced;
    }

    @Override
    public String toString() {
        return "MtGreenScreen{" +
                "name='" + name + '\'' +
                ", dir='" + dir + '\'' +
                ", category='" + category + '\'' +
                ", thumb='" + thumb + '\'' +
                ", voiced=" + voiced +
                ", downloaded=" + downloaded +
                ", isFromDisk=" + fromDisk +
                '}';
    }
}
