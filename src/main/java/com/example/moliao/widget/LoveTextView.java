package com.example.moliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.moliao.R;

/**
 * One interest chip of the "love" rows. The six categories, in row order: exercise, music, food,
 * movie, book/cartoon, travel.
 */
public class LoveTextView extends AppCompatTextView {

    /**
     * ICONS, NAMES and BACKGROUNDS share one index per category, so all three must keep the same
     * order and length. These arrays are public and mutable.
     */
    public static int[] ICONS = {R.mipmap.icon_love_exercise, R.mipmap.icon_love_music, R.mipmap.icon_love_food,
            R.mipmap.icon_love_movie, R.mipmap.icon_love_book, R.mipmap.icon_love_travel};
    public static String[] NAMES = {"运动", "音乐", "美食", "电影", "书籍动漫", "旅行"};
    private static final int[] BACKGROUNDS = {R.drawable.shape_love_chip_exercise, R.drawable.shape_love_chip_music,
            R.drawable.shape_love_chip_food, R.drawable.shape_love_chip_movie, R.drawable.shape_love_chip_book,
            R.drawable.shape_love_chip_travel};

    public LoveTextView(Context context) {
        super(context);
    }

    public LoveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param category row index into ICONS/NAMES
     * @param text     the interest; null hides the chip
     */
    public void setData(int category, String text) {
        // Only null hides the chip; an empty string shows an empty chip.
        if (text == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // An out-of-range category still shows the text but keeps whatever background the view
        // already had.
        if (category >= 0 && category < BACKGROUNDS.length) {
            setBackgroundResource(BACKGROUNDS[category]);
        }
        setText(text);
    }
}
