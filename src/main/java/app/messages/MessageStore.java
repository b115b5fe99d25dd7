/*
 * Room database class whose one DAO getter returns MessageDaoImpl.
 */
package app.messages;

import androidx.room.RoomDatabase;

/**
 * 一个消息数据库文件，只有 `qq-messages` 一张表
 */
public abstract class MessageStore extends RoomDatabase {
    public abstract MessageDaoImpl messageDao();
}
