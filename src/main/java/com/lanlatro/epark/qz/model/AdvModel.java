/*
 * A banner item read from getBanner replies; photokey is a public field, and the rest are read
 * through getters.
 */
package com.lanlatro.epark.qz.model;

public class AdvModel {
    public String photokey;
    private String url, title, special, content;

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public String getSpecial() { return special; }
    public String getContent() { return content; }
}
