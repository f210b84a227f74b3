/*
 * Runs the plugin's sub-commands from the console and from joined players, and checks the text
 * each one sends back. It covers the help page and what it hides from a non-op, and the console
 * refusal of player-only commands. It also covers forced mob clears in sync and async form, the
 * mob amount report including a malformed formula, the click-to-check entity flow, the
 * held-material report and the gc report.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The help page and the mobs, mobsAmount, check, type and gc commands. */
public class CommandTest extends PluginTest {

    @Test
    public void helpHidesOpCommandsAndPlayerCommandsRefuseTheConsole() {
        Player guest = server.join("Guest");
        // A non-op's reload falls back to the help page, which lists open but not reload, and no
        // reload message appears.
        guest.chat("/DreamCleaner reload");
        assertTrue(got(guest.messages, "DreamCleaner帮助页面"));
        assertTrue(got(guest.messages, "/DreamCleaner open"));
        assertFalse(got(guest.messages, "/DreamCleaner reload"));
        assertFalse(got(guest.messages, "配置文件重载完毕"));
        assertTrue(got(guest.messages, "/DreamCleaner [sub-command]"));
        // An unknown sub-command from the console also prints help, and the console's help
        // includes gc.
        console("DreamCleaner nothing");
        assertTrue(got(server.console.messages, "/DreamCleaner gc"));
        console("DreamCleaner open");
        assertTrue(got(server.console.messages, "只有玩家才可以使用这个命令"));
    }

    @Test
    public void mobsClearsNowWhateverTheThreshold() throws Exception {
        set("mobs.yml", "mobs.meet", true);
        Entity zombie = world.spawn(at(0, 64, 0), new Monster(EntityType.ZOMBIE));
        // mobs.meet is on, yet the single zombie is cleared, so the command clears regardless of
        // the threshold.
        console("DreamCleaner mobs");
        assertFalse(alive(zombie));
        assertTrue(got(server.console.messages, "Cleared 1 mobs."));
        assertTrue(got(server.console.messages, "成功进行一次普通生物清理"));
        Entity creeper = world.spawn(at(0, 64, 0), new Monster(EntityType.CREEPER));
        // The true argument runs the clear off the main thread, so waitAsync must finish before
        // the creeper is checked.
        console("DreamCleaner mobs true");
        server.waitAsync();
        assertFalse(alive(creeper));
        assertTrue(got(server.console.messages, "成功进行一次异步生物清理"));
    }

    @Test
    public void mobsAmountShowsTheFormulaAndItsResult() throws Exception {
        set("mobs.yml", "mobs.amount", "200-<online>*5");
        op("Steve");
        server.join("Alex");
        console("DreamCleaner mobsAmount");
        // Two players are online and one is op. <online> is replaced by 2, giving 200-2*5 = 190.
        for (String line : new String[]{"所有在线数量: 2", "在线玩家数量: 1", "灵活公式: 200-<online>*5", "灵活公式分析: 200-2*5", "计算结果: 190"}) {
            assertTrue(got(server.console.messages, line), line);
        }
        set("mobs.yml", "mobs.amount", "(200-<online>");
        // An unclosed bracket must neither hang nor throw. The timeout catches a loop that never
        // ends, and the report shows the substituted text with a result of 0.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> console("DreamCleaner mobsAmount"));
        assertTrue(got(server.console.messages, "公式错误,运算失败: (200-2"));
        assertTrue(got(server.console.messages, "计算结果: 0"));
    }

    @Test
    public void checkShowsTheTypeOfTheEntityClicked() {
        Player steve = op("Steve");
        Entity cow = world.spawn(at(3, 64, 0), new Animals(EntityType.COW));
        Bukkit.getPluginManager().callEvent(new PlayerInteractEntityEvent(steve, cow, EquipmentSlot.HAND));
        // Before check is switched on, clicking the cow sends nothing.
        assertTrue(steve.components.isEmpty());
        steve.chat("/DreamCleaner check");
        // The off-hand click is ignored. Only the main-hand click answers, with one component
        // ending in COW whose click copies COW to the clipboard.
        Bukkit.getPluginManager().callEvent(new PlayerInteractEntityEvent(steve, cow, EquipmentSlot.OFF_HAND));
        Bukkit.getPluginManager().callEvent(new PlayerInteractEntityEvent(steve, cow, EquipmentSlot.HAND));
        assertEquals(1, steve.components.size());
        TextComponent text = (TextComponent) steve.components.get(0);
        assertTrue(text.getText().endsWith("COW"));
        assertEquals(ClickEvent.Action.COPY_TO_CLIPBOARD, text.getClickEvent().getAction());
        assertEquals("COW", text.getClickEvent().getValue());
        // Running check again switches it off, so a further click adds no component.
        steve.chat("/DreamCleaner check");
        Bukkit.getPluginManager().callEvent(new PlayerInteractEntityEvent(steve, cow, EquipmentSlot.HAND));
        assertEquals(1, steve.components.size());
    }

    @Test
    public void typeNamesTheHeldMaterial() {
        Player steve = op("Steve");
        // With an empty hand the command asks the player to hold an item.
        steve.chat("/DreamCleaner type");
        assertTrue(got(steve.messages, "请手持物品执行该命令"));
        steve.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        steve.chat("/DreamCleaner type");
        assertTrue(got(steve.messages, "手上物品材质: DIAMOND_SWORD"));
    }

    @Test
    public void gcReportsTheMemoryFreed() {
        // Only checks that the reply mentions memory (运存); the amount freed varies per run.
        console("DreamCleaner gc");
        assertTrue(got(server.console.messages, "运存"));
    }
}
