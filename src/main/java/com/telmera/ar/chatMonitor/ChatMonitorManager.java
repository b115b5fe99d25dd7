package com.telmera.ar.chatMonitor;

/**
 * The chat monitor's parts: the message database and the two chat handlers that ArApp registers
 * on the notification dispatcher.
 */
public class ChatMonitorManager {
    public static boolean accessibilityEnabled;

    private static final QqChatHandler messageHandler = new QqChatHandler();

    private static final WechatChatHandler screenHandler = new WechatChatHandler();

    public static MessageDatabase getDatabase() {
        return MessageDatabase.getInstance();
    }

    /**
     * The QQ / TIM handler.
     */
    public static QqChatHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * The WeChat handler.
     */
    public static WechatChatHandler getScreenHandler() {
        return screenHandler;
    }
}
