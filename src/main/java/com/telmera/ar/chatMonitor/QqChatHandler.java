package com.telmera.ar.chatMonitor;

import chat.message.ChatMessage;
import message.QqMessage;

/**
 * The message notifications of QQ and TIM.
 */
public class QqChatHandler extends ChatHandler {
    QqChatHandler() {
        super("com.tencent.mobileqq", "com.tencent.tim");
    }

    @Override
    ChatMessage newMessage() {
        return new QqMessage();
    }
}
