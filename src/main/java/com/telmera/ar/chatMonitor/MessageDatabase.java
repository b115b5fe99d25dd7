/*
 * Lazily opens two separate Room stores, one file per chat source, on the first getInstance call,
 * and hands out their DAOs. getInstance is synchronized, so concurrent first calls build only one
 * pair of stores.
 */
package com.telmera.ar.chatMonitor;

import androidx.room.Room;

import app.messages.MessageDaoImpl;
import app.messages.MessageStore;

import com.telmera.ar.app.ArApp;

/**
 * QQ 与微信的消息各存一个数据库文件
 */
public class MessageDatabase {
    private static MessageDatabase instance;

    private final MessageStore qqStore;
    private final MessageStore wechatStore;

    private MessageDatabase() {
        // Both stores are built here, so ArApp.appContext must already be set before the first
        // getInstance call.
        qqStore = open("qq-messages.db");
        wechatStore = open("wechat-messages.db");
    }

    private static MessageStore open(String name) {
        // The lists query on the main thread.
        return Room.databaseBuilder(ArApp.appContext, MessageStore.class, name)
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized MessageDatabase getInstance() {
        if (instance == null) {
            instance = new MessageDatabase();
        }
        return instance;
    }

    public MessageDaoImpl getQqMessageDao() {
        return qqStore.messageDao();
    }

    public MessageDaoImpl getWechatMessageDao() {
        return wechatStore.messageDao();
    }
}
