/*
 * Lists the magic filters the UI offers and ties each one to a string resource for its label, an
 * icon drawable and the SDK's MtMagicFilter value. Views call getLabel and getIcon with a Context
 * to show a choice, and getFilter gives the value handed to the SDK. NO_FILTER stands for the
 * SDK's no-filter value.
 */
package app.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenrovo.mt.R;
import com.zenrovo.sdk.model.MtMagicFilter;

public enum MagicFilter {
  NO_FILTER(R.string.none, MtMagicFilter.NO_MAGIC_FILTER, R.drawable.icon_magic_none),
  RHYTHM_SPLIT(R.string.magic_rhythm_split, MtMagicFilter.RHYTHM_SPLIT_MAGIC_FILTER,
      R.drawable.icon_magic_rhythm_split),
  VIRTUAL_MIRROR(R.string.magic_virtual_mirror, MtMagicFilter.VIRTUAL_MIRROR_MAGIC_FILTER,
      R.drawable.icon_magic_virtual_mirror),
  BLACK_WHITE(R.string.magic_black_white, MtMagicFilter.BLACK_WHITE_MAGIC_FILTER,
      R.drawable.icon_magic_black_white),
  GRID_VIEW(R.string.magic_grid_view, MtMagicFilter.GRID_VIEW_MAGIC_FILTER,
      R.drawable.icon_magic_grid_view),
  FOUR_SCREEN(R.string.magic_four_screen, MtMagicFilter.FOUR_SCREEN_MAGIC_FILTER,
      R.drawable.icon_magic_four_screen),
  DUMP_BEAT_WAVE(R.string.magic_dump_beat_wave, MtMagicFilter.DRUMBEAT_WAVE_MAGIC_FILTER,
      R.drawable.icon_magic_dump_beat_wave),
  ANGEL_LIGHT(R.string.magic_angel_light, MtMagicFilter.ANGEL_LIGHT_MAGIC_FILTER,
      R.drawable.icon_magic_angel_light),
  COLOR_DANCE(R.string.magic_color_dance, MtMagicFilter.COLOR_DANCE_MAGIC_FILTER,
      R.drawable.icon_magic_color_dance),
  FLASH_BURR(R.string.magic_flash_burr, MtMagicFilter.FLASH_BURR_MAGIC_FILTER,
      R.drawable.icon_magic_flash_burr),
  ILLUSION_VIGNETTE(R.string.magic_illusion_vignette, MtMagicFilter.ILLUSION_VIGNETTE_MAGIC_FILTER,
      R.drawable.icon_magic_illusion_vignette);

  private int labelRes;
  private int iconRes;
  private MtMagicFilter filter;

  /**
   * Arguments come as label, SDK filter, icon, which is not the field order. A new entry must
   * follow the constructor order, because swapping the two int resource ids still compiles.
   */
  MagicFilter(int labelRes, MtMagicFilter filter, int iconRes) {
    this.labelRes = labelRes;
    this.filter = filter;
    this.iconRes = iconRes;
  }

  /**
   * Looks the resource up on every call, so the text follows the context's current locale and
   * configuration.
   */
  public String getLabel(@NonNull Context context) {
    return context.getResources().getString(labelRes);
  }

  public Drawable getIcon(@NonNull Context context) {
    return context.getResources().getDrawable(iconRes);
  }

  public MtMagicFilter getFilter() {
    return filter;
  }
}
