/*
 * Models the province list parsed from address.json: a data list of entries, each with a province
 * name and its city names.
 */
package com.example.moliao.bean;

import java.util.List;

/**
 * Provinces and their cities, read from the asset address.json: {"data":[{"name":..., "list":[...]}]}.
 */
public class AddressDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One province: its name and the names of its cities in file order.
     */
    public static class DataBean {
        private String name;
        private List<String> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
