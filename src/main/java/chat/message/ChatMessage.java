/*
 * Holds one chat message as a Serializable bean, with derived getters that classify it. Direction
 * compares the sender with the chat name, kind follows the content type, and skippability follows
 * empty content or a recalled type. Equality and hash use only title, name and content, so
 * messages differing in id, time, type or status compare equal. Converters maps the three enums to
 * their ordinals and back.
 */
package chat.message;

import java.io.Serializable;
import java.util.Objects;

/**
 * 一条聊天消息，消息列表以 ObjectOutputStream 缓存
 */
public class ChatMessage implements Serializable {
    /**
     * A fixed value lets cached lists be read back after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;   // 会话名：好友名或群名
    private String name;    // 发送者
    private String content;
    private long time;
    private String src;
    /**
     * A new message is text, normal and unreferenced until set otherwise.
     */
    private ContentType contentType = ContentType.TEXT;
    private Type type = Type.NORMAL;
    private Reference reference = Reference.NONE;
    private int status;

    public ChatMessage() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 群消息的发送者不同于会话名；好友消息的发送者就是会话名
     */
    public Direction getDirection() {
        // For example, title "Ann" with name "Ann" gives BUDDY, name "Bob" gives GROUP, and a null
        // or empty name gives BUDDY.
        return name == null || name.isEmpty() || name.equals(title) ? Direction.BUDDY : Direction.GROUP;
    }

    /**
     * 文字消息须逐字相同；其他消息的内容可以改变
     */
    public Kind getKind() {
        return contentType == ContentType.TEXT ? Kind.STRICT : Kind.EDITABLE;
    }

    /**
     * 没有内容的消息在比对时可以跳过
     */
    public boolean isSkippable() {
        return content == null || content.isEmpty();
    }

    /**
     * 撤回提示总是可以跳过
     */
    public boolean isAlwaysSkippable() {
        return type == Type.RECALLED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatMessage)) return false;
        ChatMessage m = (ChatMessage) o;
        // Objects.equals makes two null fields equal, so blank messages in the same chat match.
        return Objects.equals(title, m.title) && Objects.equals(name, m.name)
                && Objects.equals(content, m.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, name, content);
    }

    public enum Direction {BUDDY, GROUP}

    public enum Kind {STRICT, EDITABLE}

    /**
     * 以序号存储，文字为 1
     */
    public enum ContentType {OTHER, TEXT}

    public enum Type {NORMAL, RECALLED}

    public enum Reference {NONE}

    /**
     * Stored numbers are enum ordinals. Reordering or inserting constants changes what saved rows
     * mean, and a number outside the enum's range makes values()[ordinal] throw
     * ArrayIndexOutOfBoundsException.
     */
    public static class Converters {
        public int contentTypeToInt(ContentType contentType) {
            return contentType.ordinal();
        }

        public ContentType intToContentType(int ordinal) {
            return ContentType.values()[ordinal];
        }

        public int typeToInt(Type type) {
            return type.ordinal();
        }

        public Type intToType(int ordinal) {
            return Type.values()[ordinal];
        }

        public int referenceToInt(Reference reference) {
            return reference.ordinal();
        }

        public Reference intToReference(int ordinal) {
            // Reference has only NONE, so only 0 reads back.
            return Reference.values()[ordinal];
        }
    }
}
