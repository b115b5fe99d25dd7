/*
 * Models one filter condition of a rule and tests incoming chat messages against it. A condition
 * pairs a chat source (Software), a message field (Scope), a comparison (Function) and a keyword.
 * matchesMessage first rejects messages from the wrong app type. It then picks the title, sender
 * name or content by scope and passes it to matchesText, which resolves special $ keywords against
 * the previous message or MessageProcessor.lastReply before comparing. The nested Converters store
 * the enums as ordinals for the database, while the Parcelable code carries them by name.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.monitor.MessageProcessor;
import app.util.Logger;

import chat.message.ChatMessage;
import message.QqMessage;
import message.WechatMessage;

public class Condition implements Parcelable{
    public enum Software {
        all("微信/QQ/Tim"),
        QQ("QQ/Tim"),
        WeChat("微信");

        final String label;

        Software(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * Labels come out in declaration order, so index i in the returned array matches the
         * constant with ordinal i; for example, position 1 is QQ.
         */
        public static String[] getLabels() {
            String[] labels = new String[Software.values().length];
            int i = 0;
            for (Software item : Software.values()) {
                labels[i++] = item.label;
            }
            return labels;
        }
    }

    public enum Scope {
        buddyName("好友名"),
        GroupName("群名"),
        NickName("群昵称"),
        content("消息内容");

        final String label;

        Scope(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        public static String[] getLabels() {
            String[] labels = new String[Scope.values().length];
            int i = 0;
            for (Scope item : Scope.values()) {
                labels[i++] = item.label;
            }
            return labels;
        }
    }

    public enum Function {
        equals("等于"),
        notEquals("不等于"),
        contains("包含"),
        notContains("不包含"),
        startsWith("起始于"),
        endsWith("终止于"),
        all("匹配所有");

        final String label;

        Function(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        public static String[] getLabels() {
            String[] labels = new String[Function.values().length];
            int i = 0;
            for (Function item : Function.values()) {
                labels[i++] = item.label;
            }
            return labels;
        }
    }

    public long id;

    /**
     * Conditions of a rule are read back sorted by this value in
     * ConditionDaoImpl.getConditionsByRuleId, and 127 is the value used when none is set.
     */
    public int order = 127;

    public Scope scope = Scope.GroupName;

    public Function function = Function.equals;

    public String keyword = "";

    public Software software = Software.all;

    public long ruleId;

    public Condition() {
    }

    /**
     * Leaves id at 0 for a condition not yet stored, and the DAO insert binds that 0 as NULL.
     */
    public Condition(long ruleId, int order, Software software, Scope scope, Function function, String keyword) {
        this.ruleId = ruleId;
        this.order = order;
        this.software = software;
        this.scope = scope;
        this.function = function;
        this.keyword = keyword;
    }

    public Condition(long id, long ruleId, int order, Software software, Scope scope, Function function, String keyword) {
        this.id = id;
        this.ruleId = ruleId;
        this.order = order;
        this.software = software;
        this.scope = scope;
        this.function = function;
        this.keyword = keyword;
    }

    /**
     * The enums are stored as ordinals, so reordering or inserting constants changes the meaning
     * of existing rows. An ordinal outside an enum's range throws ArrayIndexOutOfBoundsException.
     */
    public static class Converters {
        public int scopeToOrdinal(Scope scope) {
            return scope.ordinal();
        }

        public Scope ordinalToScope(int ordinal) {
            return Scope.values()[ordinal];
        }

        public int functionToOrdinal(Function function) {
            return function.ordinal();
        }

        public Function ordinalToFunction(int ordinal) {
            return Function.values()[ordinal];
        }

        public int softwareToOrdinal(Software software) {
            return software.ordinal();
        }

        public Software ordinalToSoftware(int ordinal) {
            return Software.values()[ordinal];
        }
    }

    /**
     * Compares text with the keyword using the chosen Function. Placeholders are resolved only
     * when lastMsg is non-null; otherwise the keyword is compared literally.
     */
    private boolean matchesText(String text, ChatMessage lastMsg) {
        String scopeText = keyword;
        // Keywords starting with "$" stand for values of the previous message or the last reply
        if(lastMsg != null){
            if("$上一条消息内容".equals(scopeText)) {
                scopeText = lastMsg.getContent();
            } else if("$上一条消息名字".equals(keyword)) {
                scopeText = lastMsg.getName();
            } else if ("$刚回复的对象".equals(keyword)
                    || "$刚回复的群聊".equals(keyword)) {
                // A match against the last reply's title is one-shot: lastReply is cleared, so the
                // next message from that chat no longer matches this way. With no match, the code
                // falls through and compares text with the literal placeholder.
                ChatMessage lastReply = MessageProcessor.lastReply;
                if (lastReply != null
                        && text.equals(lastReply.getTitle())) {
                    MessageProcessor.lastReply = null;
                    Logger.error("$刚回复的群聊");
                    return true;
                }
            }
        }

        switch (function) {
            case equals:
                return text.equals(scopeText);
            case notEquals:
                return !text.equals(scopeText);
            case contains:
                // Empty text never matches, even with an empty keyword, while non-empty text
                // always contains "". For example, text "" gives false and text "hi" gives true
                // for an empty keyword.
                return text.length() > 0 && text.contains(scopeText);
            case notContains:
                return !text.contains(scopeText);
            case startsWith:
                return text.startsWith(scopeText);
            case endsWith:
                return text.endsWith(scopeText);
            case all:
                return true;
            default:
                return false;
        }
    }

    /**
     * A Software of all skips the app check. Name scopes also require the matching direction:
     * buddyName needs a BUDDY message, and GroupName and NickName need a GROUP message, while
     * content applies to either direction.
     */
    public boolean matchesMessage(ChatMessage msg, ChatMessage lastMsg) {
        switch (software) {
            case QQ:
                if(!(msg instanceof QqMessage)) {
                    return false;
                }
                break;
            case WeChat:
                if(!(msg instanceof WechatMessage)) {
                    return false;
                }
                break;
        }

        switch (scope) {
            case buddyName:
                if(msg.getDirection() != ChatMessage.Direction.BUDDY) {
                    return false;
                }
                return matchesText(msg.getTitle(), lastMsg);
            case GroupName:
                if(msg.getDirection() != ChatMessage.Direction.GROUP) {
                    return false;
                }
                return matchesText(msg.getTitle(), lastMsg);
            case NickName:
                if(msg.getDirection() != ChatMessage.Direction.GROUP) {
                    return false;
                }
                return matchesText(msg.getName(), lastMsg);
            case content:
                return matchesText(msg.getContent(), lastMsg);
            default:
                return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, ruleId, order, software, scope, function, keyword must stay
        // identical to the read order in CREATOR, which passes its reads straight into the
        // seven-argument constructor in that same order.
        dest.writeLong(this.id);
        dest.writeLong(this.ruleId);
        dest.writeInt(this.order);
        // Enum names, so that CREATOR can read them back with valueOf
        dest.writeString(software.name());
        dest.writeString(scope.name());
        dest.writeString(function.name());
        dest.writeString(this.keyword);
    }

    public static final Parcelable.Creator<Condition> CREATOR = new Parcelable.Creator<Condition>() {
        @Override
        public Condition createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so each read takes the next field in write
            // order. An unknown or null enum name makes valueOf throw.
            return new Condition(source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    Software.valueOf(source.readString()),
                    Scope.valueOf(source.readString()),
                    Function.valueOf(source.readString()),
                    source.readString());
        }

        @Override
        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };
}
