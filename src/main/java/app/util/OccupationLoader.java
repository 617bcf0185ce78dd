/*
 * Builds the occupation list by parsing a bundled JSON asset with Gson, then appends one extra
 * entry for a user-defined occupation at the end. That entry is added on success and on failure
 * alike.
 */
package app.util;

import com.example.moliao.R;
import com.example.moliao.bean.OccupationBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.AppInitializer;
import com.google.gson.Gson;
import app.log.Logger;

public class OccupationLoader {
    public static List<OccupationBean.DataBean> loadOccupations() {
        List<OccupationBean.DataBean> list = null;
        try {
            // Lines are joined without separators before parsing, which leaves valid JSON intact.
            InputStreamReader inputStreamReader = new InputStreamReader(AppInitializer.appContext.getResources().getAssets().open("zhiye.json"));
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            OccupationBean wordBean = new Gson().fromJson(builder.toString(), OccupationBean.class);
            list = wordBean.getData();
        } catch (Exception e) {
            Logger.error("getWordData.err:", e);
        }
        // Falls back to an empty list so the custom entry can still be added; a file with no data
        // yields just that one entry.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The custom entry uses the same string resource for its name and its only list item.
        OccupationBean.DataBean dataBean = new OccupationBean.DataBean();
        List<String> strList = new ArrayList<>();
        strList.add(AppInitializer.getStringRes(R.string.aml_str_define_occupation));
        dataBean.setList(strList);
        dataBean.setName(AppInitializer.getStringRes(R.string.aml_str_define_occupation));
        list.add(dataBean);
        return list;
    }
}
