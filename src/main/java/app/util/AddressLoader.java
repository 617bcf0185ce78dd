/*
 * Loads the address list bundled as the "address.json" asset. It always appends a final "其他" entry
 * whose only sub-item is also "其他", so callers get at least that one entry even when the asset is
 * missing or cannot be parsed.
 */
package app.util;

import com.example.moliao.bean.AddressDataBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import app.AppInitializer;
import app.log.Logger;

public class AddressLoader {

    public static List<AddressDataBean.DataBean> loadAddresses() {
        List<AddressDataBean.DataBean> addressList = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(AppInitializer.appContext.getResources().getAssets().open("address.json"));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which leaves valid JSON intact because line
            // breaks between tokens are only whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            AddressDataBean entity = new Gson().fromJson(sb.toString(), AddressDataBean.class);
            addressList = entity.getData();
        } catch (Exception e) {
            Logger.logError("getWordData.err:", e);
        }
        // A read or parse failure, or a null data field, leaves the list null at this point, so it
        // starts out empty.
        if(addressList == null) addressList = new ArrayList<>();
        AddressDataBean.DataBean dataBean = new AddressDataBean.DataBean();
        List<String> list = new ArrayList<>();
        list.add("其他");
        dataBean.setList(list);
        dataBean.setName("其他");
        addressList.add(dataBean);
        return addressList;
    }
}
