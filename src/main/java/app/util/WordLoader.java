/*
 * Loads a list of text passages from a bundled JSON asset parsed with Gson, returning each entry's
 * content string in file order; the result is never empty.
 */
package app.util;

import com.example.moliao.bean.WordBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.AppInitializer;
import com.google.gson.Gson;
import app.log.Logger;

public class WordLoader {
    public static List<String> loadWords() {
        List<String> list = new ArrayList<>();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(AppInitializer.appContext.getResources().getAssets().open("rsp_decode_2efefa4d2a5af28c.json"));
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            // Lines are concatenated without separators before parsing.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            WordBean wordBean = new Gson().fromJson(builder.toString(), WordBean.class);
            List<WordBean.Content> wordList = wordBean.getData().getContent();
            for (int i = 0; i < wordList.size(); i++) {
                list.add(wordList.get(i).getContent());
            }
        } catch (Exception e) {
            // Failures are logged, and any words added before a failure inside the loop are kept.
            Logger.error("getWordData.err:", e);
        }
        // An empty result, from a failure or from an empty content list, becomes a single built-in
        // fallback string.
        if (list.isEmpty()) {
            list.add("请自定一段话录制！");
        }
        return list;
    }
}
