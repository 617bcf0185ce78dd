package boxes;

/**
 * Base for boxes whose type string is passed straight to isoparser's AbstractBox.
 */
public abstract class AbstractBox extends com.googlecode.mp4parser.AbstractBox {
    public AbstractBox(String type) {
        super(type);
    }

}
