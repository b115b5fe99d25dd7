/*
 * Gives the chat handler base a single package name and answers newMessage with a fresh
 * WechatMessage; ChatMonitorManager keeps one as its screen handler.
 */
package com.telmera.ar.chatMonitor;

import chat.message.ChatMessage;
import message.WechatMessage;

/**
 * The message notifications of WeChat.
 */
public class WechatChatHandler extends ChatHandler {
    WechatChatHandler() {
        super("com.tencent.mm");
    }

    @Override
    ChatMessage newMessage() {
        return new WechatMessage();
    }
}
