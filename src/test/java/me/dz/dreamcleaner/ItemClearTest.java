/*
 * Drives the timed item clear by calling ClearTask.run directly and ticking the server. It checks
 * the countdown boss bar, the reminder, and clearing only in enabled worlds. It also checks the
 * per-world announcement shown only to players in that world, the trash contents and the item log.
 * The other tests use the item command to check keep rules, switched-off categories, and that the
 * command's async argument takes priority over waste.async.
 */
package me.dz.dreamcleaner;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import me.dz.dreamcleaner.runnable.ClearTask;
import me.dz.dreamcleaner.utils.TrashUtils;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The timed item clear, the item command and the item keep lists. */
public class ItemClearTest extends PluginTest {

    @Test
    public void timedClearCountsDownClearsAnnouncesTrashesAndLogs() throws Exception {
        ownTimers();
        World nether = server.createWorld("world_nether");
        set("config.yml", "waste.time", 3);
        set("config.yml", "waste.remind", "2");
        set("config.yml", "waste.bossbar.time", 2);
        set("config.yml", "waste.world", List.of("world_nether"));
        Player steve = server.join("Steve"), admin = op("Admin"), bob = server.join("Bob");
        for (Player p : List.of(admin, bob)) {
            p.remove();
            // Admin and Bob are moved to the nether, which waste.world leaves out of the clear;
            // they still count among the three boss bar viewers.
            nether.add(new Location(nether, 0, 64, 0), p);
        }
        Item stone = drop(STONE, 1), diamond = drop(DIAMOND, 2), star = drop(NETHER_STAR, 3);
        ExperienceOrb orb = world.spawn(at(4, 64, 0), new ExperienceOrb());
        Item skipped = nether.dropItem(new Location(nether, 1, 64, 0), new ItemStack(STONE));
        ClearTask task = new ClearTask();
        // With waste.time 3, the first two runs count down 2 and 1 seconds. Bar progress is left/2
        // from bossbar.time 2, so 1.0 and then 0.5. Nothing is cleared yet.
        for (int left = 2; left > 0; left--) {
            task.run();
            server.tick();
            assertTrue(got(List.of(ClearTask.itemBossBar.getTitle()), "Clearing dropped items in " + left + " seconds"));
            assertEquals(left / 2.0, ClearTask.itemBossBar.getProgress());
            assertEquals(3, ClearTask.itemBossBar.getPlayers().size());
            assertTrue(alive(stone));
        }
        // The chat reminder comes at the 2 seconds given by waste.remind.
        assertTrue(got(steve.messages, "cleared in 2 seconds"));
        // The third run hides the bar, and the clear itself happens on the next tick.
        task.run();
        assertTrue(ClearTask.itemBossBar.getPlayers().isEmpty());
        server.tick();
        assertFalse(alive(stone) || alive(diamond) || alive(orb));
        assertTrue(alive(star) && alive(skipped));
        // Bob, though in the skipped world, gets the overall count of 3 (stone, diamond and orb),
        // but only overworld players get its per-world line.
        assertTrue(got(bob.messages, "Cleared 3 dropped items"));
        String perWorld = "World Overworld (world): cleared 3 ";
        assertTrue(got(steve.messages, perWorld) && got(admin.messages, perWorld));
        assertFalse(got(bob.messages, perWorld));
        // The first trash page holds the stone and the diamond in drop order; the orb does not go
        // to the trash.
        assertEquals(List.of(STONE, DIAMOND), trashed(TrashUtils.invList.subList(0, 1)).stream().map(ItemStack::getType).toList());
        String log = log("item");
        assertTrue(log.contains("物品 STONE") && log.contains("物品 DIAMOND") && log.contains("EXPERIENCE_ORB"), log);
        // The exempt nether star and the skipped world never appear in the log.
        assertFalse(log.contains("NETHER_STAR") || log.contains("world_nether"), log);
    }

    @Test
    public void keepListsAndSwitchedOffCategoriesStay() throws Exception {
        set("config.yml", "waste.vaguetype", List.of("sword"));
        set("config.yml", "waste.more.ARROW", false);
        List<Entity> kept = new ArrayList<>(), gone = new ArrayList<>();
        // An exact name or lore entry must match the whole coloured text, so the "it" variants
        // below are cleared. A vague entry such as the one matching "Bound" or "Soulbound" only
        // needs to appear inside the text. The sword stays through the "sword" vaguetype.
        for (ItemStack s : List.of(new ItemStack(BEACON), new ItemStack(DIAMOND_SWORD), stack(STONE, "§6Keep"),
                stack(STONE, "My §c§lBound blade"), stack(STONE, null, "x", "§7Do not clear"), stack(STONE, null, "§5Soulbound!"))) {
            kept.add(world.dropItem(at(0, 64, 0), s));
        }
        for (ItemStack s : List.of(new ItemStack(STONE), stack(STONE, "§6Keep it"), stack(STONE, null, "§7Do not clear it"))) {
            gone.add(world.dropItem(at(0, 64, 0), s));
        }
        // waste.more.ARROW set to false keeps arrows, while experience orbs are still cleared.
        kept.add(world.spawn(at(0, 64, 0), new Arrow()));
        gone.add(world.spawn(at(0, 64, 0), new ExperienceOrb()));
        console("DreamCleaner item");
        kept.forEach(e -> assertTrue(alive(e), e.toString()));
        gone.forEach(e -> assertFalse(alive(e), e.toString()));
    }

    @Test
    public void itemCommandClearsAsyncOrSync() throws Exception {
        Item a = drop(STONE, 0);
        // The true argument clears asynchronously, so waitAsync runs before the check. With
        // waste.async on, false still forces a normal clear.
        console("DreamCleaner item true");
        server.waitAsync();
        assertFalse(alive(a));
        assertTrue(got(server.console.messages, "成功进行一次异步垃圾清理"));
        set("config.yml", "waste.async", true);
        Item b = drop(STONE, 0);
        console("DreamCleaner item false");
        assertFalse(alive(b));
        assertTrue(got(server.console.messages, "成功进行一次普通垃圾清理"));
    }
}
