/*
 * Checks the mob clear through ClearTask.run and the mobs command. The first test follows the
 * reminder, the countdown bar and the clear under default rules. The second shows the order of
 * decisions: exemptions first, then the entity lists that force a clear, then the type lists that
 * keep. The third compares meet mode, which judges each world against mobs.amount, with server
 * mode, which sums all worlds. The fourth shows that the mob clear reads mobs.world, not the item
 * worlds.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.dz.dreamcleaner.runnable.ClearTask;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.NPC;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Tameable;
import org.junit.jupiter.api.Test;

/** The timed mob clear and the rules it rests on. */
public class MobClearTest extends PluginTest {

    @Test
    public void timedMobClearRemindsCountsDownClearsAndLogs() throws Exception {
        ownTimers();
        set("mobs.yml", "mobs.time", 3);
        set("mobs.yml", "mobs.remind", "2");
        set("mobs.yml", "mobs.bossbar.time", 3);
        Player steve = server.join("Steve");
        Entity zombie = world.spawn(at(1, 64, 0), new Monster(EntityType.ZOMBIE));
        // Under default rules, monsters and slimes go, while the villager, the cow and the named
        // zombie stay.
        Entity slime = world.spawn(at(2, 64, 0), new Slime(EntityType.SLIME));
        Entity villager = world.spawn(at(3, 64, 0), new NPC(EntityType.VILLAGER));
        Entity cow = world.spawn(at(4, 64, 0), new Animals(EntityType.COW));
        Entity named = world.spawn(at(5, 64, 0), new Monster(EntityType.ZOMBIE));
        named.setCustomName("Bob");
        ClearTask task = new ClearTask();
        // With mobs.time 3 and remind 2, the first run announces 2 seconds left. The bar shows
        // progress 2/3 from bossbar.time 3 and is shown only to Steve.
        task.run();
        assertTrue(got(steve.messages, "Mobs will be cleared in 2 seconds!"));
        assertTrue(ClearTask.mobsBossBar.getTitle().contains("2"));
        assertEquals(2 / 3d, ClearTask.mobsBossBar.getProgress(), 1e-9);
        assertEquals(List.of(steve), ClearTask.mobsBossBar.getPlayers());
        task.run();
        // The next two runs reach zero and empty the bar, but the zombie only goes on the
        // following tick.
        task.run();
        assertTrue(ClearTask.mobsBossBar.getPlayers().isEmpty());
        assertTrue(alive(zombie));
        server.tick();
        assertFalse(alive(zombie));
        assertFalse(alive(slime));
        assertTrue(alive(villager) && alive(cow) && alive(named) && alive(steve));
        assertTrue(got(steve.messages, "Cleared 2 mobs."));
        assertTrue(got(steve.messages, "World Overworld (world): cleared 2 mobs."));
        String log = log("mobs");
        // Only the cleared types appear in the mob log.
        assertTrue(log.contains("ZOMBIE") && log.contains("SLIME") && !log.contains("VILLAGER"), log);
    }

    @Test
    public void exemptionsFirstThenEntityListsThenTypeLists() throws Exception {
        set("mobs.yml", "mobs.mobs.ANIMALS", true);
        set("mobs.yml", "mobs.entity", List.of("VILLAGER"));
        set("mobs.yml", "mobs.vagueentity", List.of("CREE"));
        set("mobs.yml", "mobs.vaguetype", List.of("ZOM", "CREEPER"));
        set("mobs.yml", "mobs.name.enable", true);
        set("mobs.yml", "mobs.name.name", List.of("Bessie"));
        set("mobs.yml", "mobs.name.vaguename", List.of("Pet"));
        Entity villager = world.spawn(at(1, 64, 0), new NPC(EntityType.VILLAGER));
        Entity creeper = world.spawn(at(1, 64, 0), new Monster(EntityType.CREEPER));
        Entity zombie = world.spawn(at(1, 64, 0), new Monster(EntityType.ZOMBIE));
        Tameable tamed = world.spawn(at(1, 64, 0), new Tameable(EntityType.WOLF));
        tamed.setTamed(true);
        Entity wolf = world.spawn(at(1, 64, 0), new Tameable(EntityType.WOLF));
        Entity bessie = world.spawn(at(1, 64, 0), new Animals(EntityType.COW));
        bessie.setCustomName("Bessie");
        Entity pet = world.spawn(at(1, 64, 0), new Animals(EntityType.COW));
        pet.setCustomName("My Pet");
        Entity daisy = world.spawn(at(1, 64, 0), new Animals(EntityType.COW));
        daisy.setCustomName("Daisy");
        Player steve = server.join("Steve");
        console("DreamCleaner mobs");
        // The villager (entity) and the creeper (vagueentity) are cleared even though CREEPER is
        // in vaguetype, so the entity lists win. The wild wolf goes because ANIMALS is on. Daisy
        // is named, but with name.enable on, only listed or vaguely matched names protect.
        for (Entity cleared : List.of(villager, creeper, wolf, daisy)) {
            assertFalse(alive(cleared), cleared.getType() + " " + cleared.getCustomName());
        }
        // Kept: the zombie through vaguetype ZOM, the tamed wolf, Bessie by exact name, and My Pet
        // by the vague name Pet.
        for (Entity kept : List.of(zombie, tamed, bessie, pet, steve)) {
            assertTrue(alive(kept), kept.getType() + " " + kept.getCustomName());
        }
    }

    @Test
    public void thresholdPerWorldInMeetModeAndServerWideInServerMode() throws Exception {
        ownTimers();
        set("mobs.yml", "mobs.time", 1);
        set("mobs.yml", "mobs.amount", "3");
        set("mobs.yml", "mobs.meet", true);
        World nether = server.createWorld("world_nether");
        List<Entity> here = List.of(world.spawn(at(0, 64, 0), new Monster(EntityType.ZOMBIE)),
                world.spawn(at(0, 64, 0), new Monster(EntityType.ZOMBIE)));
        for (int i = 0; i < 3; i++) nether.spawn(new Location(nether, 0, 64, 0), new Monster(EntityType.ZOMBIE));
        ClearTask task = new ClearTask();
        // In meet mode with amount 3, the nether's three zombies meet it and go, while the
        // overworld's two do not.
        task.run();
        server.tick();
        assertTrue(nether.entities.isEmpty());
        assertTrue(alive(here.get(0)) && alive(here.get(1)));
        set("mobs.yml", "mobs.server", true);
        // Server mode counts every world: only the two overworld zombies are left, and 2 is below
        // 3, so the clear is refused.
        task.run();
        server.tick();
        assertTrue(got(server.console.messages, "Not enough mobs to clear"));
        assertTrue(alive(here.get(0)));
        set("mobs.yml", "mobs.amount", "2");
        // With amount lowered to 2, the server-wide count of 2 meets it and both zombies go.
        task.run();
        server.tick();
        assertFalse(alive(here.get(0)) || alive(here.get(1)));
    }

    @Test
    public void mobClearLeavesOutTheMobsWorldsNotTheItemWorlds() throws Exception {
        World nether = server.createWorld("world_nether");
        set("config.yml", "waste.world", List.of("world_nether"));
        set("mobs.yml", "mobs.world", List.of("world"));
        Entity here = world.spawn(at(0, 64, 0), new Monster(EntityType.ZOMBIE));
        Entity there = nether.spawn(new Location(nether, 0, 64, 0), new Monster(EntityType.ZOMBIE));
        // mobs.world lists world, and the overworld zombie stays while the nether one goes. The
        // nether appears in waste.world, yet that list has no effect on the mob clear.
        console("DreamCleaner mobs");
        assertTrue(alive(here));
        assertFalse(alive(there));
    }
}
