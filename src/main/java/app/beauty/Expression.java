/*
 * Models one expression entry with a name, id, path, thumbnail and selected flag, and builds its
 * download URLs from the SDK expression base URL. apply marks the matching entry in the
 * ResourceManager's cached list as selected, then passes the whole list as Gson JSON to
 * saveExpressions.
 */
package app.beauty;

import android.content.Context;

import com.zenrovo.sdk.MtSDK;

import com.google.gson.Gson;
import app.resources.ResourceManager;

public class Expression {
    private String name;
    private String id;
    private String path;
    private boolean selected;
    private String thumb;

    public Expression(String name, String id, String path, boolean selected, String thumb) {
        this.name = name;
        this.id = id;
        this.path = path;
        this.selected = selected;
        this.thumb = thumb;
    }

    /**
     * The entry is found by name in the cached ExpressionList and need not be this instance, so
     * this object's own flag can stay unchanged; with no list loaded nothing happens.
     */
    public void apply(Context context) {
        //在此切换临时数据集里的数据，然后保存到文件
        ExpressionList list = ResourceManager.getInstance().getExpressions();
        if (list != null) {
            Expression expression = list.findByName(name);
            expression.setSelected(true);
            Gson parser = new Gson();
            ResourceManager.getInstance().saveExpressions(parser.toJson(list));
        }
    }

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    /**
     * Concatenates with no separator: base "u/" and path "a.png" give "u/a.png".
     */
    public String getPreviewUrl() {
        return MtSDK.get().getExpressionUrl() + path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getZipUrl() {
        return MtSDK.get().getExpressionUrl() + id + ".zip";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
