/*
 * Covers clears caused by crowding: dropped items too dense in one spot, and mobs gathered in one
 * spot. Each test builds the crowd across ticks to show that the clear lands one tick after the
 * crowd forms. Players, exempt items, tamed mobs and named mobs stay. The last test overrides
 * remove to record which thread removes each item and mob, showing that async checks still remove
 * on the main thread.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Dense items and mob gathering. */
public class DenseTest extends PluginTest {

    @Test
    public void denseItemsAreClearedOneTickLaterRemindedAndLogged() throws Exception {
        set("config.yml", "dense.amount", 5);
        set("config.yml", "dense.remind", 2);
        Player steve = server.join("Steve");
        Item outside = drop(Material.STONE, 12), star = drop(Material.NETHER_STAR, 1);
        Item a = drop(Material.STONE, 2), b = drop(Material.DIAMOND, 3);
        // After the first tick the existing items are still there; the crowd is not yet large
        // enough.
        server.tick();
        assertTrue(alive(a));
        // The extra stone makes the crowd large enough, but it survives its own drop; it goes on
        // the next tick with the others.
        Item c = drop(Material.STONE, 4);
        assertTrue(alive(c));
        server.tick();
        assertFalse(alive(a) || alive(b) || alive(c));
        // The stone named outside, the nether star and the player are not part of what was
        // cleared.
        assertTrue(alive(star) && alive(outside) && alive(steve));
        server.tick();
        String msg = "Too many items at Overworld (world) 4 64 0, cleared ";
        // Exactly two reminders are expected that name the spot 4 64 0 and list Steve as nearby,
        // and the dense log records the same spot.
        assertEquals(2, steve.messages.stream().filter(m -> got(List.of(m), msg) && got(List.of(m), "Nearby players: Steve")).count());
        assertTrue(log("dense").contains("坐标: world 4 64 0 数量: "), log("dense"));
    }

    @Test
    public void gatheredMobsAreClearedExceptExemptOnes() throws Exception {
        set("mobs.yml", "gather.amount", 6);
        set("mobs.yml", "gather.entity", List.of("WOLF", "PLAYER"));
        Player steve = server.join("Steve");
        // The tamed wolf and the named zombie must stay; the wild wolf and the plain zombies are
        // the ones cleared.
        Tameable pet = new Tameable(EntityType.WOLF), wild = new Tameable(EntityType.WOLF);
        pet.setTamed(true);
        Monster named = new Monster(EntityType.ZOMBIE), z1 = new Monster(EntityType.ZOMBIE);
        named.setCustomName("Bob");
        world.spawn(at(1, 64, 0), pet);
        world.spawn(at(2, 64, 0), named);
        world.spawn(at(3, 64, 0), wild);
        world.spawn(at(4, 64, 0), z1);
        server.tick();
        assertTrue(alive(z1));
        // A second zombie at the same spot tips the count, and all three countable mobs go on the
        // next tick.
        Monster z2 = world.spawn(at(4, 64, 0), new Monster(EntityType.ZOMBIE));
        server.tick();
        assertFalse(alive(wild) || alive(z1) || alive(z2));
        assertTrue(alive(pet) && alive(named) && alive(steve));
        server.tick();
        assertTrue(got(steve.messages, "Too many mobs at Overworld (world) 4 64 0, cleared "));
        assertTrue(got(steve.messages, "Nearby players: Steve"));
        assertTrue(log("gather").contains("坐标: world 4 64 0 数量: "), log("gather"));
    }

    @Test
    public void asyncDenseAndGatherClearsRemoveOnTheMainThread() throws Exception {
        set("config.yml", "dense.async", true);
        set("config.yml", "dense.amount", 4);
        set("mobs.yml", "gather.async", true);
        set("mobs.yml", "gather.amount", 4);
        List<Thread> removers = new CopyOnWriteArrayList<>();
        for (int x = 1; x <= 2; x++) {
            // The anonymous subclasses record the calling thread in remove before the real
            // removal.
            world.spawn(at(x, 64, 0), new Item(new ItemStack(Material.STONE)) {
                public void remove() { removers.add(Thread.currentThread()); super.remove(); }
            });
            world.spawn(at(x, 64, 0), new Monster(EntityType.ZOMBIE) {
                public void remove() { removers.add(Thread.currentThread()); super.remove(); }
            });
        }
        // The first tick starts the async checks, waitAsync lets them finish, and the next tick
        // performs the removals they scheduled.
        server.tick();
        server.waitAsync();
        server.tick();
        // All four removals ran on the test thread, which is the thread driving the ticks.
        assertEquals(Collections.nCopies(4, Thread.currentThread()), removers);
    }
}
