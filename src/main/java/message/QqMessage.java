/*
 * Type of the messages that QqChatHandler creates; it adds nothing but a fixed serialVersionUID.
 */
package message;

import chat.message.ChatMessage;

public class QqMessage extends ChatMessage {
    private static final long serialVersionUID = 1L;
}
