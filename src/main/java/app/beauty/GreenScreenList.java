/*
 * Holds the green-screen list and looks entries up by name.
 */
package app.beauty;

import java.util.List;

public class GreenScreenList {
    private List<GreenScreen> screens;

    public GreenScreen findByName(String name) {
        for (GreenScreen screen : screens) {
            // Calls equals on each stored name, so a null argument finds nothing, but a stored
            // null name throws.
            if (screen.getName().equals(name)) {
                return screen;
            }
        }
        return null;
    }

    public List<GreenScreen> getScreens() {
        return screens;
    }

    public void setScreens(List<GreenScreen> screens) {
        this.screens = screens;
    }
}
