/*
 * Read-only holder of four strings: id, messagetype, content and addtime. Nothing in the class
 * sets them.
 */
package com.lanlatro.epark.qz.model;

public class MessageModel {
    private String id, messagetype, content, addtime;

    public String getId() { return id; }
    public String getMessagetype() { return messagetype; }
    public String getContent() { return content; }
    public String getAddtime() { return addtime; }
}
