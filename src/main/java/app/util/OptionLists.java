/*
 * Supplies the choice lists for profile fields: most come from string-array resources read through
 * the application context, while the height and weight lists are built in code.
 */
package app.util;

import com.example.moliao.R;

import app.AppInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionLists {

    public static List<String> getHouseOptions() {
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing items
        // throws; the height and weight lists are ordinary ArrayLists.
        return Arrays.asList(AppInitializer.appContext.getResources().getStringArray(R.array.aml_array_house));
    }

    public static List<String> getCarOptions() {
        return Arrays.asList(AppInitializer.appContext.getResources().getStringArray(R.array.aml_array_car));
    }

    public static List<String> getEducationOptions() {
        return Arrays.asList(AppInitializer.appContext.getResources().getStringArray(R.array.aml_array_education));
    }

    public static List<String> getEmotionOptions() {
        return Arrays.asList(AppInitializer.appContext.getResources().getStringArray(R.array.aml_array_emotion));
    }

    public static List<String> getHeightOptions() {
        // 52 entries: an under-150 label, 150cm to 199cm in steps of one, then an over-200 label.
        List<String> options = new ArrayList<>();
        options.add("150cm以下");
        int i = 150;
        while (i < 200) {
            options.add(i + "cm");
            i++;
        }
        options.add("200cm以上");
        return options;
    }


    public static List<String> getLivingOptions() {
        return Arrays.asList(AppInitializer.appContext.getResources().getStringArray(R.array.aml_array_living));
    }

    public static List<String> getWeightOptions() {
        // 72 entries: an under-30 label, 30kg to 99kg, then an over-100 label.
        List<String> options = new ArrayList<>();
        options.add("30kg以下");
        int i = 30;
        while (i < 100) {
            options.add(i + "kg");
            i++;
        }
        options.add("100kg以上");
        return options;
    }


    public static List<String> getEarnOptions() {
        return Arrays.asList(AppInitializer.appContext.getResources().getStringArray(R.array.aml_array_earn));
    }


}
