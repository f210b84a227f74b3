package me.dz.dreamcleaner.listener;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.utils.LogUtils;
import me.dz.dreamcleaner.utils.MsgUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * @Description: 监听聊天事件
 **/
public class ChatEvent implements Listener {
    /**
     * Per-player counters keyed by player name. Entries are added on the first chat or command and
     * are not removed in this class; clear() only trims their repeat timers. clear() walks the maps
     * on the cache timer's thread while chat adds to them, so they take concurrent calls.
     */
    private static Map<String, ChatUser> chatMap = new ConcurrentHashMap<>();

    /**
     * 普通聊天处理
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(PlayerChatEvent e) {
        Player player = e.getPlayer();
        String name = player.getName();
        chatMap.putIfAbsent(name, new ChatUser());
        ChatUser user = chatMap.get(name);
        // The frequency check runs first and returns when it blocks, so a blocked message neither
        // counts nor refreshes the repeat timer.
        if (DreamCleaner.oftenEnable) {
            // The counter starts anew once oftenTime has passed since the first message it
            // counted. With oftenNumber 3, messages 1–3 pass and a 4th within that time is
            // blocked. Every message sent during the cooldown is blocked again and restarts the
            // cooldown.
            if (!user.canOftenChat()) {
                stopEvent(e);
                user.resetOftenChat();
                // getOften is read right after the reset, so <time> shows roughly the full
                // oftenTime: 2500 ms gives "2.50".
                MsgUtils.chat(player, MsgUtils.lang("chatOften").replace("<time>", user.getOften()));
                if(DreamCleaner.logEnable && DreamCleaner.logChat) LogUtils.saveChat(player, e.getMessage(), true);
                return;
            }
            user.addOften();
        }

        String msg = e.getMessage();
        if (DreamCleaner.repeatEnable) {
            // A message is blocked when the same exact text was last sent less than repeatTime
            // ago.
            if (!user.canRepeatChat(msg)) {
                stopEvent(e);
                MsgUtils.chat(player, MsgUtils.lang("chatRepeat").replace("<msg>", msg));
                if(DreamCleaner.logEnable && DreamCleaner.logChat) LogUtils.saveChat(player, msg, false);
            }
            // This also runs for blocked repeats, so repeating a message keeps pushing its window
            // forward.
            user.resetRepeatChat(msg);
        }

    }

    /**
     * 指令处理
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onCmd(PlayerCommandPreprocessEvent e) {
        Player player = e.getPlayer();
        String name = player.getName();
        chatMap.putIfAbsent(name, new ChatUser());
        ChatUser user = chatMap.get(name);
        if (DreamCleaner.cmdEnable) {

            // Commands are counted the same way as chat. The command after cmdNumber within
            // cmdTime is cancelled, and each cancelled command restarts the cmdTime cooldown.
            if (user.canOftenCmd()) {
                user.addCmd();
            } else {
                e.setCancelled(true);
                user.resetOftenCmd();
                MsgUtils.chat(player, MsgUtils.lang("cmdOften").replace("<time>", user.getCmd()));
            }
        }

    }

    /**
     * 停止聊天事件
     */
    public void stopEvent(PlayerChatEvent event) {
        // Clearing the recipients as well means nobody receives the message, even if a later
        // listener uncancels the event.
        event.setCancelled(true);
        event.getRecipients().clear();
    }

    /**
     * 缓存清理
     */
    public static void clear() {
        for (ChatUser user : chatMap.values()) {
            user.clearExpired();
        }
    }

    public static class ChatUser {
        private Map<String, Long> repeatMap = new ConcurrentHashMap<>();
        private long chatOften = 0;
        private int chatNumber = 0;
        private long cmdOften = 0;
        private int cmdNumber = 0;
        private long chatStart = 0;
        private long cmdStart = 0;

        /**
         * Builds a new map of the entries whose expiry has not passed, rather than removing
         * entries while iterating the entry set.
         */
        public void clearExpired() {
            Map<String, Long> newMap = new ConcurrentHashMap<>();
            Set<Map.Entry<String, Long>> entrySet = repeatMap.entrySet();
            long time = System.currentTimeMillis();
            for (Map.Entry<String, Long> entry : entrySet) {
                if (entry.getValue() >= time) {
                    newMap.put(entry.getKey(), entry.getValue());
                }
            }
            this.repeatMap = newMap;
        }

        public void resetRepeatChat(String msg) {
            repeatMap.put(msg, System.currentTimeMillis() + DreamCleaner.repeatTime);
        }

        public boolean canRepeatChat(String msg) {
            if (!repeatMap.containsKey(msg)) {
                return true;
            }
            long now = System.currentTimeMillis();
            long time = repeatMap.get(msg);
            return now >= time;
        }

        public void addCmd() {
            if (cmdNumber == 0) cmdStart = System.currentTimeMillis();
            cmdNumber += 1;
        }

        public String getCmd() {
            double time = cmdOften - System.currentTimeMillis();
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(time / 1000);
        }

        public void resetOftenCmd() {
            cmdOften = System.currentTimeMillis() + DreamCleaner.cmdTime;
            cmdNumber = 0;
        }

        public boolean canOftenCmd() {
            long now = System.currentTimeMillis();
            // Commands counted longer than cmdTime ago no longer count.
            if (now - cmdStart >= DreamCleaner.cmdTime) cmdNumber = 0;
            return now >= cmdOften && cmdNumber < DreamCleaner.cmdNumber;
        }

        public void addOften() {
            if (chatNumber == 0) chatStart = System.currentTimeMillis();
            chatNumber += 1;
        }

        public String getOften() {
            double time = chatOften - System.currentTimeMillis();
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(time / 1000);
        }

        public void resetOftenChat() {
            chatOften = System.currentTimeMillis() + DreamCleaner.oftenTime;
            chatNumber = 0;
        }

        public boolean canOftenChat() {
            long now = System.currentTimeMillis();
            // Messages counted longer than oftenTime ago no longer count.
            if (now - chatStart >= DreamCleaner.oftenTime) chatNumber = 0;
            return now >= chatOften && chatNumber < DreamCleaner.oftenNumber;
        }
    }
}
