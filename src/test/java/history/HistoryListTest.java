package history;

import static org.junit.Assert.assertEquals;

import chat.message.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

    static class Chat extends HistoryList<ChatMessage> {
        long nextId = 1;

        @Override
        public List<ChatMessage> fetchBefore(String id, long pos, int items) {
            return new ArrayList<>();
        }

        @Override
        public ChatMessage copyItem(ChatMessage n) {
            return n;
        }

        @Override
        public long assignId(ChatMessage n) {
            return nextId++;
        }

        @Override
        public long resolveId(ChatMessage n) {
            return n.getId();
        }

        @Override
        public void markDirty(ChatMessage n) {
        }

        @Override
        public void renumber(long baseId, List<ChatMessage> insert) {
        }
    }

    private static LinkedList<ChatMessage> screen(String... contents) {
        LinkedList<ChatMessage> list = new LinkedList<>();
        for (String content : contents) {
            ChatMessage m = new ChatMessage();
            m.setTitle("chat");
            m.setName("amy");
            m.setContent(content);
            list.add(m);
        }
        return list;
    }

    private static String contents(List<ChatMessage> list) {
        StringBuilder sb = new StringBuilder();
        for (ChatMessage m : list) {
            sb.append(m.getContent()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void forwardMergeAppendsOnlyTheNewTail() {
        Chat chat = new Chat();
        chat.merge(screen("one", "two", "three"));
        chat.merge(screen("two", "three", "four"));
        assertEquals("one two three four", contents(chat));
        assertEquals(4, chat.getLast().getId());
    }

    @Test
    public void reverseMergePrependsTheOlderHead() {
        Chat chat = new Chat();
        chat.merge(screen("one", "two", "three", "four"));
        chat.merge(screen("zero", "one", "two"));
        assertEquals("zero one two three four", contents(chat));
    }

    @Test
    public void reverseMergeTakesTheStatusOfTheMatchedMessages() {
        Chat chat = new Chat();
        chat.merge(screen("one", "two", "three", "four", "five"));
        LinkedList<ChatMessage> older = screen("a", "b", "one", "two", "three", "four");
        for (ChatMessage m : older) m.setStatus(2);
        chat.merge(older);
        assertEquals("a b one two three four five", contents(chat));
        assertEquals(2, chat.get(2).getStatus());
        assertEquals(2, chat.get(5).getStatus());
        assertEquals(0, chat.get(6).getStatus());
    }

    @Test
    public void screenSharingNothingIsHeldBack() {
        Chat chat = new Chat();
        chat.merge(screen("one", "two", "three"));
        chat.merge(screen("seven", "eight"));
        assertEquals("one two three", contents(chat));
    }
}
