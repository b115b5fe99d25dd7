/*
 * Declares the reads and writes of stored ChatMessage rows, selected by chat title, by row id or
 * by time, with some read methods taking a row limit.
 */
package app.messages;

import androidx.lifecycle.LiveData;

import chat.message.ChatMessage;

/**
 * 消息表的访问接口
 */
public interface MessageDao {
    void insertAll(ChatMessage... messages);

    long insert(ChatMessage message);

    void update(ChatMessage message);

    void deleteByTitleAndId(String title, long id);

    void deleteByTitle(String title);

    void updateStatusById(long targetId, long newId);

    boolean existsByTitle(String title);

    ChatMessage getMessage(String title, long id);

    /**
     * These three return LiveData, so callers can observe the lists; the other reads return arrays
     * only once.
     */
    LiveData<String[]> observeNames();

    LiveData<String[]> observeNormalTitles();

    LiveData<String[]> observeRecalledTitles();

    ChatMessage[] getRecentMessages(String title, int limit);

    ChatMessage[] getMessagesBeforeId(String title, long fromId, int limit);

    ChatMessage[] getMessagesFromId(long id);

    ChatMessage[] getMessagesAfterId(String title, long fromId, int limit);

    ChatMessage[] getMessagesBeforeIdAscending(String title, long fromId, int limit);

    ChatMessage[] getFilteredMessages();

    ChatMessage[] getLatestPerTitle();

    ChatMessage[] getMessagesSince(String title, long fromTime);

    /**
     * 所有消息，新的在前
     */
    ChatMessage[] getAllMessages();

    /**
     * 被撤回的消息，新的在前
     */
    ChatMessage[] getRecalledMessages();
}
