package app.messages;

import androidx.lifecycle.LiveData;

import chat.message.ChatMessage;

/**
 * 消息表的访问接口
 */
public interface MessageDao {
    void insertAll(ChatMessage... pubs);

    long insert(ChatMessage pub);

    void update(ChatMessage pub);

    void deleteByTitleAndId(String title, long id);

    void deleteByTitle(String title);

    void updateStatusById(long targetId, long newId);

    boolean existsByTitle(String title);

    ChatMessage getMessage(String title, long id);

    LiveData<String[]> observeNames();

    LiveData<String[]> observeType0Titles();

    LiveData<String[]> observeType1Titles();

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
