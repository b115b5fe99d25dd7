/*
 * Type of the messages that WechatChatHandler creates; it adds nothing but a fixed
 * serialVersionUID.
 */
package message;

import chat.message.ChatMessage;

public class WechatMessage extends ChatMessage {
    private static final long serialVersionUID = 1L;
}
