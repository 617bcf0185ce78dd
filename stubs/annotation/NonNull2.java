package annotation;

// Stand-in for the SVGA player library's non-null marker (com.opensource.svgaplayer, served only
// on JitPack; scrambled name annotation.NonNull2, used by app/dialog/MediaOverlay.java).

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface NonNull2 {
}
