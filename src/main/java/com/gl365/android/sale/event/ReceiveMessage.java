/*
 * Event that PushReceiver posts on the default EventBus after a message row is inserted. Only type
 * has a getter.
 */
package com.gl365.android.sale.event;

/**
 * 收到一条已入库的推送消息
 */
public class ReceiveMessage {

    private String type;
    private String title;
    private String content;

    public ReceiveMessage(String type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public String getType() {
        return type;
    }
}
