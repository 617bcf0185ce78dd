package boxes;

import isocore.BoxBase;

/**
 * Base for boxes whose type string is passed straight to BoxBase.
 */
public abstract class AbstractBox extends BoxBase {
    public AbstractBox(String type) {
        super(type);
    }

}
