/*
 * Wraps a data object that holds a list of Content entries. Only each entry's content text can be
 * read: title and bottom_slogan have no getters, and no field has a setter.
 */
package com.example.moliao.bean;

import java.util.List;

public class WordBean {


    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {

        private String content;
        private String title;
        private String bottom_slogan;

        public String getContent() {
            return content;
        }
    }
}
