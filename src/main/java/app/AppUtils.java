/*
 * Static helpers shared by screens: image loading through Glide, toasts and snackbars, date and
 * hour labels, sample-size math for bitmap decoding, and small string and stream utilities. Most
 * image loaders follow the same path: return on a null context, view or model, return if the
 * context is a finishing Activity, clear the view's earlier Glide request, then start a new
 * request with a size, transform and placeholder. Several methods read AppInitializer.appContext
 * for resources, toasts and Glide, so AppInitializer.attachContext must have run first. The toast
 * helpers show only when the current thread is named "main" and otherwise drop the message;
 * showToastOnUiThread is the one exception.
 */
package app;

import app.log.Logger;
import app.log.RoundedCornerTransform;
import jp.wasabeef.glide.transformations.BlurTransformation;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.material.snackbar.Snackbar;
import com.vd.baselibrary.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Cookie;

/**
 * 主要放一些公用静态工具类
 */

public class AppUtils {

    /**
     * Shared static cookie list; it has no initializer, so it is null until some caller assigns
     * it.
     */
    public static List<Cookie> cookies;

    public final static String EMPTY_STRING = "";

    /**
     * Walks the view tree depth-first: each ImageView has its Glide request cleared through the
     * application context, each ViewGroup is recursed into, and other views are ignored. A null or
     * empty argument does nothing.
     */
    public static void clearViews(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            if (view instanceof ImageView) {
                Glide.with(AppInitializer.appContext).clear(view);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    clearViews(childView);
                }
            }
        }
    }

    /**
     * Returns an unrounded decode scale from two limits, where -1 turns a limit off. lowerBound is
     * the smallest scale that keeps width*height within maxNumOfPixels; upperBound is the largest
     * scale that keeps the shorter side at least minSideLength, or 128 when that limit is off.
     * Example: 4000x3000 with maxNumOfPixels 1000000 and no side limit gives lowerBound
     * ceil(sqrt(12)) = 4, and the result is 4.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = (double)options.outWidth;
        double height = (double)options.outHeight;
        int lowerBound = maxNumOfPixels == -1?1:(int)Math.ceil(Math.sqrt(width * height / (double)maxNumOfPixels));
        int upperBound;
        if(minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int)Math.min(Math.floor(width / (double)minSideLength), Math.floor(height / (double)minSideLength));
        }

        // When the bounds conflict the pixel limit wins; with both limits off the scale is 1, with
        // only the pixel limit it is lowerBound, and otherwise it is upperBound.
        return upperBound < lowerBound?lowerBound:(maxNumOfPixels == -1 && minSideLength == -1?1:(minSideLength == -1?lowerBound:upperBound));
    }

    /**
     * Rounds the computeSampleSize result for use as inSampleSize: values up to 8 go to the next
     * power of two, larger ones up to a multiple of 8. options must already hold outWidth and
     * outHeight, for example from a bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if(initialSize <= 8) {
            // 取不小于初始值的最小2的幂
            for(roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
                ;
            }
        } else {
            // Example: 10 becomes (10 + 7) / 8 * 8 = 16, while 5 on the branch above becomes 8.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * time is in seconds since the epoch. It is compared with the moment exactly 18 years before
     * now, and a time at or before that moment counts as adult.
     */
    public static boolean isAdult(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR) - 18;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // set keeps the current time of day, so the cutoff is now minus 18 years rather than
        // midnight; dividing by 1000 below matches the seconds unit of time.
        calendar.set(year,month,day);
        final long f18 = calendar.getTimeInMillis() / 1000;
        Logger.debug("f18:"+f18,"time:"+time);
        return f18 >= time;
    }



    public static void loadCircleImage(Context context,ImageView imageView, Uri thumbnailUrl){
        loadCircleThumbnail(context,imageView,thumbnailUrl);
    }

    /** Round avatar; nothing is loaded into a finishing activity. */
    public static void loadAvatar(Activity activity, ImageView imageView, String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty or null url becomes a null model, which loadCircleThumbnail rejects before
        // clearing, so the view keeps whatever it showed.
        loadCircleThumbnail(activity, imageView, TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /** A call could not be started (the call kit refused it, e.g. another call is going on). */
    public static void handleCallFailure() {
        // Shows only on the main thread, like showToast, and reads the text through appContext.
        showToast(getStringResource(R.string.aml_str_call_fails));
    }
    /**
     * Appends each element's String.valueOf followed by the separator, then cuts the last
     * character; an empty list gives an empty string. Example: [1, 2] with ',' builds "1,2," and
     * returns "1,2".
     */
    public static String joinList(List list,char value){
        String vl = "";
        StringBuilder valueStr = new StringBuilder();
        for (int i = 0; i < list.size() ; i++) {
            valueStr.append(String.valueOf(list.get(i)));
            valueStr.append(value);
        }
        if (list.size()==0){
            vl = "";
        }else {
            vl =  valueStr.toString().substring(0,valueStr.toString().length()-1);
        }
        return vl;
    }

    /**
     * 将InputStream读取并转成Byte数组返回
     */
    public static byte[] readStreamToBytes(InputStream inputStream) throws Exception {
        // Copies in 1024-byte chunks until read returns -1, then closes both the output and the
        // caller's input stream, so the caller must not reuse that stream.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inputStream.close();
        return outStream.toByteArray();
    }
    /**
     * Same circle loader, with a drawable resource id as the model.
     */
    public static void loadCircleImage(Context context,ImageView imageView,int thumbnailUrl){
        loadCircleThumbnail(context,imageView,thumbnailUrl);
    }


    /**
     * 获取分钟
     */
    public static int getCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        return minute;
    }

    /**
     * Scans an a=b&c=d query string for the first pair whose name matches exactly and returns its
     * raw value with no URL decoding; it returns null when no name matches. split with -1 keeps an
     * empty value, so "a=&b=1" yields "" for a.
     */
    public static String getQueryParam(String parameterName, String query){
        String param = null;
        String[] parameters = query.split("&");
        for (int i = 0; i < parameters.length; i++) {
            String tempParameterString = parameters[i];
            String[] tempParameterStringArr = tempParameterString.split("=", -1);
            String tempParameterName = tempParameterStringArr[0];
            if (tempParameterName.equals(parameterName)) {
                param = tempParameterStringArr[1];
                break;
            }
        }
        return param;
    }

    /**
     * 获取年份
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * 修改时区
     */
    public static long adjustTimeZone(long time,int hourOfDay) {
        // Date.getTimezoneOffset gives minutes of UTC minus local time, so hours is hourOfDay
        // minus the local UTC offset in hours, and time moves back by that many hours. Example: at
        // UTC+8 the offset is -480, so hours = hourOfDay - 8; hourOfDay 10 moves time back 2
        // hours, and hourOfDay 8 leaves it unchanged.
        Date date = new Date(time);
        int hours = hourOfDay + date.getTimezoneOffset() / 60;
        long timeZone = hours * 60 * 60 * 1000L;
        time = time - timeZone;
        return time;
    }

    /**
     * Parses with the given pattern in the default time zone and returns whole seconds. Any
     * failure, including a null or unparsable string, is logged and returns 0, so a 0 result
     * cannot be told apart from the epoch.
     */
    public static long parseDateToSeconds(String dateStr,String format){
        long timeStamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            timeStamp = sdf.parse(dateStr).getTime()/1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 获取n年前的今天日期
     * @param field 年数
     */
    public static String getRelativeDate(int field) {
        // Subtracts field from the current year, keeps month and day, and formats the result
        // through formatDate as yyyy-MM-dd; a negative field gives a future date.
        Calendar calender =  Calendar.getInstance();
        calender.setTimeInMillis(System.currentTimeMillis());
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);
        year = year - field;
        String date = formatDate(year,month,day);
        return date;
    }

    /**
     * Needs AppInitializer.appContext to be set; while it is null this call throws
     * NullPointerException.
     */
    public static String getStringResource(int id) {
        return AppInitializer.appContext.getString(id);
    }

    /**
     * month is zero-based as in Calendar, so 1 is added before padding. Month and day are padded
     * to two digits but year is not. Example: year y, month 0, day 7 gives "y-01-07".
     */
    public static String formatDate(int year,int month,int day){
        String dateString = (month + 1)+"";
        if((month + 1) < 10){
            dateString = "0" + dateString;
        }
        String dateString1 = day +"";
        if(day < 10){
            dateString1 = "0" + dateString1;
        }
        String retVal = year + "-" + dateString +"-" + dateString1;
        return retVal;
    }

    public static final String TODAY_LABEL = "今天";
    public static final String YESTERDAY_LABEL = "昨天";
    public static final String TOMORROW_LABEL = "明天";
    public static final String DAY_BEFORE_YESTERDAY_LABEL = "前天";
    public static final String DAY_AFTER_TOMORROW_LABEL = "后天";


    /**
     * 获取一天中0到23点的小时标签
     */
    public static ArrayList<String> getHourLabels(){
        // Builds 24 labels, "00点" through "23点", with two-digit hours.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if(i < 10){
                list.add("0" + i + "点");
            }else {
                list.add(i+"点");
            }
        }

        return list;
    }

    /**
     * 根据Uri获取文件路径
     */
    public static String getPathFromUri(Context context, Uri uri){
        // A null uri gives null, and a missing or "file" scheme gives the URI path. A content URI
        // is queried for the "_data" column of its first row. Any other scheme, an empty cursor or
        // a missing column gives null, and the cursor is closed once it has been read.
        String path = null;
        if(uri == null){
            return null;
        }
        String scheme = uri.getScheme();
        if(scheme == null){
            path = uri.getPath();
        }else if("file".equals(scheme)){
            path = uri.getPath();
        }else if("content".equals(scheme)){
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    int index = cursor.getColumnIndex("_data");
                    if(index > -1){
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 获取从当前小时（45分后取下一小时）到23点的小时标签
     */
    public static ArrayList<String> getRemainingHourLabels(){
        int hourOfDay = 0;
        int currentHour = getCurrentHour();
        int currentMinute = getCurrentMinute();
        // From minute 45 on, the current hour counts as gone and the list starts at the next hour.
        // Example: at 14:50 the labels run from 15点 to 23点, nine entries; at 23:50 the hour wraps
        // to 0 and all 24 labels come back.
        if(currentHour <= 23 && currentMinute >= 45){
            currentHour = currentHour + 1;
            if(currentHour == 24){
                currentHour = 0;
            }
            hourOfDay = currentHour;
        }else{
            hourOfDay = currentHour;
        }

        ArrayList<String> list = new ArrayList<>();
        for (int i = hourOfDay; i < 24; i++) {
            if(i < 10){
                list.add("0" + i + "点");
            }else {
                list.add(i+"点");
            }
        }

        return list;
    }


    public static String getTodayDate(){
        // This fixed fallback is returned only if formatting throws; normally the result is the
        // local date as yyyy-MM-dd.
        String retVal = "2021-03-14";
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            retVal = simpleDateFormat.format(date);
        } catch (Throwable e) {
        }
        return retVal;
    }


    /**
     * time is a string of epoch seconds. When it falls in the current year, the day-of-year
     * difference picks a label through getDayLabel: today, yesterday, tomorrow, two days either
     * side, or a weekday name for anything further. A time in another year is returned unchanged
     * as the raw seconds string, so a day across a year boundary gets no label.
     */
    public static String formatRelativeDay(String time){
        Calendar currentCal =  Calendar.getInstance();
        Date currentDate = new Date(System.currentTimeMillis());
        currentCal.setTime(currentDate);
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentDay = currentCal.get(Calendar.DAY_OF_YEAR);

        Date date = null;
        try {
            date = new Date(Long.parseLong(time)*1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal =  Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        if(year == currentYear){
            // Example: current day 100 and target day 99 give n = -1, which maps to
            // YESTERDAY_LABEL.
            int n = day - currentDay;
            String retVal = getDayLabel(n, time);
            return retVal;
        }else {
            return time;
        }
    }



    /**
     * Colours every non-overlapping occurrence, scanning left to right and resuming after each
     * match; an empty or null search text returns the phrase unstyled. Example: "aaaa" with "aa"
     * marks 0-2 and 2-4, while "aaa" marks only 0-2.
     */
    public static SpannableString highlightText(String phrase,String textNeedsToBeHighlighted){
        SpannableString contentText = new SpannableString(phrase);
        if(TextUtils.isEmpty(textNeedsToBeHighlighted)){
            return contentText;
        }
        int a = 0;
        while (phrase.indexOf(textNeedsToBeHighlighted,a)!=-1){
            a = phrase.indexOf(textNeedsToBeHighlighted,a);
            contentText.setSpan(new ForegroundColorSpan(Color.parseColor("#40C1FC")),a,a+textNeedsToBeHighlighted.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            a+=textNeedsToBeHighlighted.length();
        }
        return contentText;
    }


    /**
     * Formats the seconds value as a second-precision string and parses it back before reading
     * DAY_OF_WEEK, then maps 1 (Sunday) through 7 (Saturday) to Chinese weekday names. On a parse
     * failure dayForWeek stays 0 and an empty string is returned.
     */
    private static String getWeekdayName(String time) {
        String day = "";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long w = Long.parseLong(time) * 1000;
        String d = format1.format(new Date(w));
        int dayForWeek = 0;
        try {
            Date date = format1.parse(d);
            Calendar calendar = Calendar.getInstance();
            if (date != null)
                calendar.setTime(date);
            dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dayForWeek == 1) {
            day = "星期日";
        } else if (dayForWeek == 2) {
            day = "星期一";
        } else if (dayForWeek == 3) {
            day = "星期二";
        } else if (dayForWeek == 4) {
            day = "星期三";
        } else if (dayForWeek == 5) {
            day = "星期四";
        } else if (dayForWeek == 6) {
            day = "星期五";
        } else if (dayForWeek == 7) {
            day = "星期六";
        }
        return day;
    }

    /**
     * Only offsets -2 to 2 get a relative label; any other day count falls through to the weekday
     * name of time.
     */
    private static String getDayLabel(int n, String time){
        switch (n) {
            case -2: return DAY_BEFORE_YESTERDAY_LABEL;
            case -1: return YESTERDAY_LABEL;
            case 0: return TODAY_LABEL;
            case 1: return TOMORROW_LABEL;
            case 2: return DAY_AFTER_TOMORROW_LABEL;
            default: return getWeekdayName(time);
        }
    }

    /**
     * Plain load with glide_none as both placeholder and error image, and no size or transform.
     */
    public static void loadImageWithClear(Context context, ImageView imageView, Object model){
        if(context == null || imageView == null || model == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // Clearing first cancels any earlier request for this view, so a slower old load cannot
        // land on top of the new one.
        Glide.with(context).clear(imageView);
        Glide.with(context)
                .load(model)
                .placeholder(R.drawable.glide_none)
                .error(R.drawable.glide_none)
                .into(imageView);
    }

    /**
     * Loads at a fixed with-by-height pixel size through override, with glide_thrans1 as
     * placeholder and error image.
     */
    public static void loadImageSized(Context context, ImageView imageView, Object model,int with,int height){
        if(context == null || imageView == null || model == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        Glide.with(context)
                .load(model)
                .override(with,height)
                .placeholder(R.drawable.glide_thrans1)
                .error(R.drawable.glide_thrans1)
                .into(imageView);
    }

    /**
     * Decodes to a Bitmap handed to a CustomTarget rather than a view. skipMemoryCache keeps the
     * result out of the memory cache, and a null url or target does nothing.
     */
    public static void loadBitmapIntoTarget(Context context, CustomTarget<Bitmap> imageView, String imageUrl){
        if(context == null || imageView == null || imageUrl == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .skipMemoryCache(true)
                .into(imageView);
    }



    /**
     * Loads with glide_thrans1 as placeholder and error image, and with no size, transform or
     * transition set.
     */
    public static void loadImageCrossFade(Context context, ImageView imageView, Object model){
        if(context == null || imageView == null || model == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        Glide.with(context)
                .load(model)
                .placeholder(R.drawable.glide_thrans1)
                .error(R.drawable.glide_thrans1)
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String thumbnailUrl){
       loadCircleThumbnail(context,imageView,thumbnailUrl);
    }

    /**
     * Shared by loadImage, loadAvatar and both loadCircleImage overloads. It clears the view
     * through clearViews, then loads a 120x120 image cropped to a circle, with glide_err_round as
     * placeholder and error drawable; those drawables come from appContext, not from context.
     */
    private static void loadCircleThumbnail(Context context, ImageView imageView, Object thumbnailUrl){
        if(context == null || imageView == null || thumbnailUrl == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        AppUtils.clearViews(imageView);
        Glide.with(context)
                .load(thumbnailUrl)
                .override(120, 120)//裁剪
                .placeholder(AppInitializer.appContext.getResources().getDrawable(R.drawable.glide_err_round))
                .error(AppInitializer.appContext.getResources().getDrawable(R.drawable.glide_err_round))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }


    /**
     * Each overload uses radius 10 through loadRoundedRectImage.
     */
    public static void loadRoundedImage(Context context, ImageView imageView, String thumbnailUrl){
        loadRoundedRectImage(context, imageView, thumbnailUrl,10);
    }

    public static void loadRoundedImage(Context context, ImageView imageView, int resourceId){
        loadRoundedRectImage(context, imageView, resourceId,10);
    }

    public static void loadRoundedImage(Context context, ImageView imageView, Uri resourceId){
        loadRoundedRectImage(context, imageView, resourceId,10);
    }

    public static void loadRoundedImage(Context context, ImageView imageView, Object thumbnailUrl){
        loadRoundedRectImage(context, imageView, thumbnailUrl,10);
    }


    /**
     * Applies transforms in order: blur with the given radius and sampling 1, then center crop,
     * then rounded corners using the same radius value. Both source and transformed results are
     * cached on disk.
     */
    public static void loadCroppedImage(Context context, ImageView imageView, Object thumbnailUrl, int radius, int defaultResource){
        if(context == null || imageView == null || thumbnailUrl == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        Glide.with(context)
                .load(thumbnailUrl)
                .transform(new BlurTransformation(radius, 1),new CenterCrop(), new RoundedCornerTransform(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                .error(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                .into(imageView);
    }

    /**
     * Requests a 200x200 image, center-crops it and rounds the corners, with no animation;
     * defaultResource serves as placeholder and error image.
     */
    public static void loadThumbnail(Context context, ImageView imageView, Object thumbnailUrl, int radius, int defaultResource){
        if(context == null || imageView == null || thumbnailUrl == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        Glide.with(context)
            .load(thumbnailUrl)
            .override(200, 200)//裁剪
            .transform(new CenterCrop(), new RoundedCornerTransform(radius))
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(AppInitializer.appContext.getResources().getDrawable(defaultResource))
            .error(AppInitializer.appContext.getResources().getDrawable(defaultResource))
            .into(imageView);
    }

    /**
     * Blurs with sampling 10, so the image is scaled down tenfold before blurring. If building the
     * request throws, it retries with a plain 200x200 load and no placeholder.
     */
    public static void loadBlurredImage(Context context, ImageView imageView, Object thumbnailUrl, int radius, int defaultResource){
        if(context == null || imageView == null || thumbnailUrl == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        try {
            Glide.with(context)
                .load(thumbnailUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 10)))
                .placeholder(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                .error(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                .into(imageView);
        } catch (Exception e) {
            Glide.with(context)
                .load(thumbnailUrl)
                .override(200, 200)//裁剪
                .into(imageView);
        }

    }

    /**
     * Same as loadBlurredImage, but with sampling 22 and a 50x50 fallback.
     */
    public static void loadBlurredSmallImage(Context context, ImageView imageView, Object thumbnailUrl, int radius, int defaultResource){
        if(context == null || imageView == null || thumbnailUrl == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        try {
            Glide.with(context)
                    .load(thumbnailUrl)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 22)))
                    .placeholder(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                    .error(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                    .into(imageView);
        } catch (Exception e) {
            Glide.with(context)
                    .load(thumbnailUrl)
                    .override(50, 50)//裁剪
                    .into(imageView);
        }

    }


    /**
     * Routes to loadThumbnail with the glide_err_retange drawable, so the result is 200x200 and
     * center-cropped.
     */
    public static void loadRoundedRectImage(Context context, ImageView imageView, Object thumbnailUrl, int radius){
        loadThumbnail(context, imageView, thumbnailUrl, radius, R.drawable.glide_err_retange);
    }

    /**
     * Center-crops and rounds corners at the view's own size with no override, caching all results
     * on disk.
     */
    public static void loadCenterCropImage(Context context, ImageView imageView, Object thumbnailUrl, int radius, int defaultResource){
        if(context == null || imageView == null || thumbnailUrl == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        Glide.with(context)
                .load(thumbnailUrl)
                .transform(new CenterCrop(), new RoundedCornerTransform(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                .error(AppInitializer.appContext.getResources().getDrawable(defaultResource))
                .into(imageView);
    }
/**
 * Center-crop only, with no rounding, and glide_thrans1 as placeholder and error image.
 */
public static void loadCenterCropPlaceholder(Context context, ImageView imageView, Object thumbnailUrl){
    if(context == null || imageView == null || thumbnailUrl == null){
        return;
    }

    if (context instanceof Activity) {
        if (((Activity) context).isFinishing()) {
            return;
        }
    }

    Glide.with(context).clear(imageView);
    Glide.with(context)
        .load(thumbnailUrl)
        .transform(new CenterCrop())
        .placeholder(R.drawable.glide_thrans1)
        .error(R.drawable.glide_thrans1)
        .into(imageView);
}

    /**
     * Both overloads load unscaled through loadPlaceholderImage with glide_err_retange.
     */
    public static void loadRectangleImage(Context context, ImageView imageView, String thumbnailUrl){
        loadPlaceholderImage(context, imageView, thumbnailUrl,R.drawable.glide_err_retange);
    }

    public static void loadRectangleImage(Context context, ImageView imageView, int resourceId){
        loadPlaceholderImage(context, imageView, resourceId,R.drawable.glide_err_retange);
    }


    /**
     * placeHolder serves as both the loading and the error drawable; resourceId accepts any model
     * Glide can load, such as a URL string or a resource id.
     */
    public static void loadPlaceholderImage(Context context, ImageView imageView, Object resourceId, int placeHolder){
        if(context == null || imageView == null || resourceId == null){
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        Glide.with(context).clear(imageView);
        Glide.with(context)
                .load(resourceId)
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imageView);
    }

    public static void showSnackbar(View view, String message) {
        // Short snackbar whose view background is forced to black.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.BLACK);
        snackbar.show();
    }
    /**
     * On the main thread this toasts with the application context. On other threads it posts the
     * toast to the activity's UI thread, and drops it when the activity is null or finishing.
     */
    public static void showToastOnUiThread(Activity _activity,String message){
        if(Thread.currentThread().getName().equals("main")){
            Toast.makeText(AppInitializer.appContext,message,Toast.LENGTH_SHORT).show();
        }else {
            if(_activity!=null){
                if(!_activity.isFinishing()){
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(_activity,message,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fixed permission reminder; it is skipped without notice off the main thread.
     */
    public static void showPermissionToast(){
        String threadName = Thread.currentThread().getName();
        if(threadName.equals("main")){
            Toast.makeText(AppInitializer.getContext(), "请先允许开启权限！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null or empty messages are ignored, and so is any call off the thread named main, because
     * nothing posts the toast there.
     */
    public static void showToast(String message){
        if(message != null && !message.equals("")){
            String threadName = Thread.currentThread().getName();
            if(threadName.equals("main")){
                Toast.makeText(AppInitializer.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fixed parameter-error message, shown on the main thread only.
     */
    public static void showParamErrorToast(){
        String threadName = Thread.currentThread().getName();
        if(threadName.equals("main")){
            Toast.makeText(AppInitializer.getContext(), "参数异常，请检查刷新后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rules as showToast, with the long duration.
     */
    public static void showLongToast(String message){
        if(message != null && !message.equals("")){
            String threadName = Thread.currentThread().getName();
            if(threadName.equals("main")){
                Toast.makeText(AppInitializer.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fixed warning against repeated actions, shown on the main thread only.
     */
    public static void showRepeatToast(){
        String threadName = Thread.currentThread().getName();
        if(threadName.equals("main")){
            Toast.makeText(AppInitializer.getContext(), "勿频繁重复操作！", Toast.LENGTH_SHORT).show();
        }
    }

}
