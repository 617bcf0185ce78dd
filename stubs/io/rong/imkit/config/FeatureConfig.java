// Stands in for the RongCloud IM kit (io.rong.imkit.config): kit-wide features (the picture loader).
package io.rong.imkit.config;

import io.rong.imkit.KitImageEngine;

public class FeatureConfig {
    private KitImageEngine kitImageEngine = new KitImageEngine();

    public KitImageEngine getKitImageEngine() {
        return kitImageEngine;
    }

    public void setKitImageEngine(KitImageEngine engine) {
        kitImageEngine = engine;
    }
}
