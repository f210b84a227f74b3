/*
 * Drives the chat guard through players joined on the test server. Fast messages, repeated
 * messages and fast commands are each blocked for the sender, while a second player shows what was
 * actually broadcast, and the chat log is checked for the reason words. The last test reads one
 * user's repeatMap keys by reflection through ChatEvent's static chatMap. It shows that both the
 * cache command and ChatTask drop only entries whose repeat time has passed, with ChatTask
 * cleaning only once cache.reset runs have counted up.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import me.dz.dreamcleaner.listener.ChatEvent;
import me.dz.dreamcleaner.runnable.ChatTask;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The chat guard and the chat cache. */
public class ChatTest extends PluginTest {

    @Test
    public void fourthMessageWithinOftenIsBlockedAndLogged() throws Exception {
        // The reader only sees lines the server broadcast, so its messages tell which chat lines
        // got through.
        Player p = server.join("Often"), other = server.join("OftenReader");
        for (String m : new String[]{"one", "two", "three", "four"}) p.chat(m);
        // Under the default often settings, the first three lines pass and the fourth is refused:
        // the sender is warned, the reader never sees "four", and the log holds the name, the text
        // and the reason word.
        assertTrue(got(p.messages, "You are chatting too fast"));
        assertTrue(got(other.messages, "<Often> three"));
        assertFalse(got(other.messages, "four"));
        assertTrue(log("chat").contains("Often") && log("chat").contains("four") && log("chat").contains("刷屏"));
    }

    @Test
    public void sameMessageAgainIsBlockedOthersPass() throws Exception {
        Player p = server.join("Repeat"), other = server.join("RepeatReader");
        p.chat("hello");
        // The second identical "hello" is refused, but "bye" sent right after still passes, so the
        // check here is on repeated text, not on speed alone.
        p.chat("hello");
        p.chat("bye");
        assertTrue(got(p.messages, "Please do not repeat the same message: hello"));
        // Exactly one copy of the repeated line reaches the reader.
        assertEquals(1, other.messages.stream().filter(m -> m.equals("<Repeat> hello")).count());
        assertTrue(got(other.messages, "<Repeat> bye"));
        assertTrue(log("chat").contains("hello") && log("chat").contains("重复消息"));
    }

    @Test
    public void sixthCommandWithinCmdIsCancelled() {
        Player p = op("Commander");
        p.setItemInHand(new ItemStack(Material.DIAMOND));
        // Six commands in a row: the first five run and report DIAMOND, and the sixth is cancelled
        // with the speed warning.
        for (int i = 0; i < 6; i++) p.chat("/DreamCleaner type");
        assertEquals(5, p.messages.stream().filter(m -> m.contains("DIAMOND")).count());
        assertTrue(got(p.messages, "You are using commands too fast"));
    }

    @Test
    public void messagesAndCommandsSpacedPastTheirTimePass() throws Exception {
        set("chat.yml", "often.time", 50);
        set("chat.yml", "cmd.time", 50);
        Player p = op("Slow"), other = server.join("SlowReader");
        p.setItemInHand(new ItemStack(Material.DIAMOND));
        for (int i = 0; i < 6; i++) {
            p.chat("line " + i);
            p.chat("/DreamCleaner type");
            // The 60 ms pause is longer than the 50 ms often.time and cmd.time set above, so all
            // six lines and all six commands pass.
            Thread.sleep(60);
        }
        assertEquals(6, other.messages.stream().filter(m -> m.startsWith("<Slow> line ")).count());
        assertEquals(6, p.messages.stream().filter(m -> m.contains("DIAMOND")).count());
    }

    @SuppressWarnings("unchecked")
    static Set<String> repeats(String name) throws Exception {
        Field users = ChatEvent.class.getDeclaredField("chatMap");
        users.setAccessible(true);
        Object user = ((Map<String, ?>) users.get(null)).get(name);
        Field map = user.getClass().getDeclaredField("repeatMap");
        map.setAccessible(true);
        return ((Map<String, Long>) map.get(user)).keySet();
    }

    /** Sends a line whose repeat entry expires at once. */
    void expired(Player p, String line) throws Exception {
        set("chat.yml", "repeat.time", 1);
        p.chat(line);
        // With repeat.time at 1, sleeping 5 ms makes the new entry already expired by the time the
        // limit is restored to 60000.
        Thread.sleep(5);
        set("chat.yml", "repeat.time", 60000);
    }

    @Test
    public void cacheCommandAndTimerDropExpiredRepeats() throws Exception {
        ownTimers();
        set("chat.yml", "cache.reset", 2);
        set("chat.yml", "often.enable", false);
        Player p = server.join("Cached");
        expired(p, "old");
        p.chat("kept");
        // The cache command drops the expired "old" and keeps "kept", whose 60000 limit has not
        // passed.
        console("DreamCleaner cache");
        assertTrue(got(server.console.messages, "成功清理了聊天缓存"));
        assertEquals(Set.of("kept"), repeats("Cached"));
        expired(p, "later");
        ChatTask task = new ChatTask();
        // With cache.reset 2, the first run leaves the expired "later" in place and the second run
        // cleans it.
        task.run();
        assertEquals(Set.of("kept", "later"), repeats("Cached"));
        task.run();
        assertEquals(Set.of("kept"), repeats("Cached"));
        expired(p, "lowered");
        set("chat.yml", "cache.reset", 3);
        // Two runs under a limit of 3, then a run after lowering it to 1, must end with "lowered"
        // gone: a count already past the lowered limit still triggers a clean.
        task.run();
        task.run();
        set("chat.yml", "cache.reset", 1);
        task.run();
        assertEquals(Set.of("kept"), repeats("Cached"));
    }
}
