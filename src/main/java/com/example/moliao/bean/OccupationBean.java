/*
 * Models the occupation list parsed from zhiye.json: a data list of groups, each with a group name
 * and the occupations in it.
 */
package com.example.moliao.bean;

import java.util.List;

/**
 * Occupation groups and their occupations, read from the asset zhiye.json: {"data":[{"name":..., "list":[...]}]}.
 */
public class OccupationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One group: its name and its occupation names in file order.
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
