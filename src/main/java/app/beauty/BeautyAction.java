/*
 * String tags for events posted on the app's RxBus, as ResetDialogFragment does with
 * RESET_ENABLED. Posters and subscribers match on the string value, not on the constant's name.
 * The tags fall into groups: skin adjustments, face-shape adjustments, mouth adjustments, and UI
 * state and filter selection.
 */
package app.beauty;

public class BeautyAction {
  public static final String WHITENESS = "ACTION_WHITENESS";
  public static final String BLURRINESS = "ACTION_BLURRINESS";
  public static final String BRIGHTNESS = "ACTION_BRIGHTNESS";
  public static final String CLEARNESS = "ACTION_CLEARNESS";
  public static final String ROSINESS = "ACTION_ROSINESS";
  public static final String PRECISE_SKIN = "ACTION_PRECISE_SKIN";

  public static final String EYE_SPACING = "ACTION_EYE_SPACING";
  public static final String NOSE_THINNING = "ACTION_NOSE_THINNING";
  public static final String EYE_CORNER_TRIMMING = "ACTION_EYE_CORNER_TRIMMING";
  public static final String EYE_CORNER_ENLARGING = "ACTION_EYE_CORNER_ENLARGING";
  public static final String NOSE_ENLARGING = "ACTION_NOSE_ENLARGING";
  public static final String EYE_ENLARGING = "ACTION_EYE_ENLARGING";
  public static final String CHEEK_THINNING = "ACTION_CHEEK_THINNING";
  public static final String TEMPLE_ENLARGING = "ACTION_TEMPLE_ENLARGING";
  public static final String CHIN_TRIMMING = "ACTION_CHIN_TRIMMING";
  public static final String PHILTRUM_TRIMMING = "ACTION_PHILTRUM_TRIMMING";
  public static final String NOSE_APEX_LESSENING = "ACTION_NOSE_APEX_LESSENING";
  public static final String NOSE_ROOT_ENLARGING = "ACTION_NOSE_ROOT_ENLARGING";
  public static final String HEAD_LESSENING = "ACTION_HEAD_LESSENING";
  public static final String CHEEK_BONE_THINNING = "ACTION_CHEEK_BONE_THINNING";
  public static final String JAW_BONE_THINNING = "ACTION_JAW_BONE_THINNING";
  public static final String FACE_LESSENING = "ACTION_FACE_LESSENING";
  public static final String FOREHEAD_TRIMMING = "ACTION_FOREHEAD_TRIMMING";
  public static final String CHEEK_NARROWING = "ACTION_CHEEK_NARROWING";

  public static final String MOUTH_TRIMMING = "ACTION_MOUTH_TRIMMING";
  public static final String MOUTH_SMILING = "ACTION_MOUTH_SMILING";
  public static final String DARK_SMILING = "ACTION_DARK_SMILING";

  public static final String ENABLE_CANCEL = "ACTION_ENABLE_CANCEL";
  /**
   * The value reads ACTION_RESET_IS_ENABLED, not ACTION_RESET_ENABLED, so any code that spells the
   * tag out must use that text. ResetDialogFragment posts false under it after a confirmed reset.
   */
  public static final String RESET_ENABLED = "ACTION_RESET_IS_ENABLED";
  public static final String FILTER = "ACTION_FILTER";

  public static final String FILTER_SELECTION = "ACTION_FILTER_SELECTION";
  public static final String CUTE_CLASS_SELECTED = "ACTION_CUTE_CLASS_SELECTED";
  public static final String EFFECT_FILTER = "ACTION_EFFECT_FILTER";
  public static final String TONE_FILTER = "ACTION_TONE_FILTER";

  public static final String SHOW_INTERACTION = "ACTION_SHOW_INTERACTION";

  public static final String QUICK_BEAUTY_SELECTION = "ACTION_QUICK_BEAUTY_SELECTION";
  /**
   * QUICK_BEAUTY_ALT and QUICK_BEAUTY hold the same string, so on the bus they are one tag. A post
   * under either name reaches subscribers registered with either name.
   */
  public static final String QUICK_BEAUTY_ALT = "ACTION_QUICK_BEAUTY";
  public static final String QUICK_BEAUTY = "ACTION_QUICK_BEAUTY";
}
