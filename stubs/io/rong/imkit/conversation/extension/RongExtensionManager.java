// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.extension): the registered extension modules
// (each gets onInit once the kit is initialised) and the plugin config.
package io.rong.imkit.conversation.extension;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();
    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();
    private Context context;
    private String appKey;

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        for (IExtensionModule module : getExtensionModules()) module.onInit(this.context, appKey);
    }

    public void registerExtensionModule(IExtensionModule module) {
        synchronized (modules) {
            for (IExtensionModule m : modules) {
                if (m.getClass() == module.getClass()) return;
            }
            modules.add(module);
        }
        if (context != null) module.onInit(context, appKey);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        synchronized (modules) {
            modules.remove(module);
        }
    }

    public List<IExtensionModule> getExtensionModules() {
        synchronized (modules) {
            return new ArrayList<>(modules);
        }
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        extensionConfig = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }
}
