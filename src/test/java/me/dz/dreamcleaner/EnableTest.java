/*
 * Starts from the plugin loaded for each test and checks what enabling leaves behind: the default
 * files, the command, the chat listener, the log clean and the detection of companion plug-ins one
 * tick later. The locale test stops the server, sets user.country to CN and loads a fresh server
 * in a new folder to get Chinese defaults. The reload test edits three files on disk and expects
 * each change to take effect. The disable test expects open trash windows to close and the static
 * timer to be cancelled.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimerTask;

import me.dz.dreamcleaner.utils.MsgUtils;
import me.dz.dreamcleaner.utils.TrashUtils;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Enabling, reload and disabling, and the locale choice of the default files. */
public class EnableTest extends PluginTest {

    @Test
    public void enableWritesFilesRegistersAndNoticesCompanions() throws Exception {
        for (String name : new String[]{"config", "mobs", "message", "chat", "log"}) {
            assertTrue(new File(plugin.getDataFolder(), name + ".yml").isFile(), name);
        }
        // Enabling writes the five yml files but no lang folder.
        assertFalse(new File(plugin.getDataFolder(), "lang").exists());
        console("DreamCleaner");
        assertTrue(got(server.console.messages, "DreamCleaner帮助页面"));
        // The listeners are registered: chat is guarded.
        Player steve = server.join("Steve");
        steve.chat("hi");
        steve.chat("hi");
        assertTrue(got(steve.messages, "Please do not repeat"));
        // LogTask runs on the scheduler, and the companions are looked for, one tick later.
        File old = new File(plugin.getDataFolder(), "log/item/old.yml");
        old.createNewFile();
        // Thirty days back is well past the log cut-off, so the delayed LogTask run deletes this
        // file.
        old.setLastModified(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        set("log.yml", "auto.check", 1);
        // citizens is still false here, so the companion flags come from the delayed check and not
        // from loading.
        assertFalse(DreamCleaner.citizens);
        companions("DreamBind", "Citizens", "MythicMobs", "QuickShop");
        assertFalse(old.exists());
        assertTrue(DreamCleaner.dreamBind && DreamCleaner.citizens && DreamCleaner.mythicMobs && DreamCleaner.quickShop);
        assertTrue(got(server.console.messages, "成功兼容前置插件 QuickShop"));
    }

    @Test
    public void defaultFilesFollowTheLocale() throws Exception {
        assertTrue(Files.readString(new File(plugin.getDataFolder(), "config.yml").toPath()).contains("Public trash"));
        server.stop();
        // The locale is picked when the new plugin loads, so the property is set before the new
        // server and plugin are created.
        System.setProperty("user.country", "CN");
        // A separate data folder makes the defaults get written anew instead of the first server's
        // English files being found.
        server = new Server(new File(folder, "cn"));
        server.createWorld("world");
        plugin = (DreamCleaner) server.loadPlugin(DreamCleaner.class.getResourceAsStream("/plugin.yml"));
        assertTrue(Files.readString(new File(plugin.getDataFolder(), "config.yml").toPath()).contains("公共垃圾桶"));
        assertTrue(Files.readString(new File(plugin.getDataFolder(), "message.yml").toPath()).contains("已经是第一页了"));
    }

    @Test
    public void reloadReadsEveryFileAgain() throws Exception {
        File config = new File(plugin.getDataFolder(), "config.yml");
        // The prefix, the mob formula and one message are changed on disk. After reload, the
        // prefix shows on the reload reply, 7*3 gives 21, and MsgUtils.lang returns the edited
        // trashUp text.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("&7[&bDreamCleaner&7] ", "[Cleaner] "));
        File mobs = new File(plugin.getDataFolder(), "mobs.yml");
        Files.writeString(mobs.toPath(), Files.readString(mobs.toPath()).replace("100+<online>*10", "7*3"));
        File message = new File(plugin.getDataFolder(), "message.yml");
        Files.writeString(message.toPath(), Files.readString(message.toPath()).replace("This is already the first page", "Page one already"));
        console("DreamCleaner reload");
        console("DreamCleaner mobsAmount");
        assertTrue(got(server.console.messages, "[Cleaner] 配置文件重载完毕"));
        assertTrue(got(server.console.messages, "计算结果: 21"));
        assertTrue(got(List.of(MsgUtils.lang("trashUp")), "Page one already"));
    }

    @Test
    public void disableStopsTimersAndClosesTrashWindows() {
        Player steve = op("Steve");
        Player alex = op("Alex");
        steve.chat("/DreamCleaner open");
        alex.chat("/DreamCleaner open");
        assertNotNull(alex.getOpenInventory());
        // Stopping the server disables the plugin: both trash windows close, TrashUtils.open
        // empties, and the cancelled java.util.Timer throws IllegalStateException on schedule.
        server.stop();
        assertNull(steve.getOpenInventory());
        assertNull(alex.getOpenInventory());
        assertTrue(TrashUtils.open.isEmpty());
        assertThrows(IllegalStateException.class, () -> DreamCleaner.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }
}
