/*
 * Data holder for one row of the switch list: ROM type, title, summary, icon resource id, checked
 * state and level. The checked state uses SwitchHelper's values (-1 none, 0 off, 1 on, 2 on with
 * the channel check failing) as SwitchItemList fills them. Fields left unset stay null or 0.
 */
package app.permission;

public class SwitchItem {
    /**
     * The ROM type strings stored in type; SwitchItemList switches on them by value.
     */
    public final static String ROM_XIAOMI = "XIAOMI";
    public final static String ROM_OPPO = "OPPO";
    public final static String ROM_VIVO = "VIVO";
    public final static String ROM_MEIZU = "MEIZU";
    public final static String ROM_HUAWEI = "HUAWEI";

    private String type;
    private String title;
    private String summary;
    private int icon;
    private int checkedState;
    private int level;

    public int getIcon() {
        return icon;
    }

    public int getCheckedState() {
        return checkedState;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setCheckedState(int switchAction) {
        this.checkedState = switchAction;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
