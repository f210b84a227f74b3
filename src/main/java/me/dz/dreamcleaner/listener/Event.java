/*
 * Watches every entity, item and creature spawn and, when the area around it holds too many
 * entities, clears part of them and announces it. checkItem and checkMobs count the entities
 * within denseScope or gatherScope of the spawn and skip worlds on the black lists. They also mark
 * the chunk in items or mobs, so further spawns there schedule nothing until the check runs one
 * tick later. That delayed task unmarks the chunk, removes the spawned entity if allowed,
 * recounts, and hands the set to runItem or runMobs, which remove what canItemClear or
 * canMobsClear accept. One tick after that, a broadcast and a log entry report the count.
 */
package me.dz.dreamcleaner.listener;

import java.util.ArrayList;
import java.util.Collection;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.manager.ItemType;
import me.dz.dreamcleaner.manager.MobsType;
import me.dz.dreamcleaner.manager.WorldManager;
import me.dz.dreamcleaner.utils.LogUtils;
import me.dz.dreamcleaner.utils.MsgUtils;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Event implements Listener {

    /**
     * 记录存在物品或实体过多、正在等待清理的区块
     */
    public static ArrayList<Chunk> items = new ArrayList<>();
    /**
     * Chunks waiting for the gather check; each leaves its list when its one-tick-delayed task
     * runs, so a chunk has at most one pending task at a time.
     */
    public static ArrayList<Chunk> mobs = new ArrayList<>();

    /**
     * Runs the same two checks for item and creature spawns; while a chunk is already marked, a
     * repeat check for it finds it in the list and does nothing.
     */
    public static class Spawn implements Listener {

        @EventHandler
        public void onSpawn(ItemSpawnEvent e) {
            if (DreamCleaner.denseEnable) checkItem(e.getEntity());
            if (DreamCleaner.gatherEnable) checkMobs(e.getEntity());
        }

        @EventHandler
        public void onSpawn(CreatureSpawnEvent e) {
            if (DreamCleaner.denseEnable) checkItem(e.getEntity());
            if (DreamCleaner.gatherEnable) checkMobs(e.getEntity());
        }
    }

    @EventHandler
    public void onSpawn(EntitySpawnEvent e) {
        if (DreamCleaner.denseEnable) checkItem(e.getEntity());
        if (DreamCleaner.gatherEnable) checkMobs(e.getEntity());
    }

    public static void checkMobs(Entity entity) {
        World world = entity.getWorld();
        Location loc = entity.getLocation();
        Chunk chunk = loc.getChunk();
        Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.gatherScope);
        // All three tests must pass: with gatherAmount 20, a spawn where getNearbyEntities returns
        // 19 entities schedules nothing, while one with 20 schedules a check unless its world is
        // in gatherBlackWorld or its chunk is already waiting.
        if (!DreamCleaner.gatherBlackWorld.contains(world.getName()) && !mobs.contains(chunk) && entities.size() >= DreamCleaner.gatherAmount) {
            mobs.add(chunk);
            // 延迟一刻后再检查并清理
            new BukkitRunnable() {
                public void run() {
                    // The chunk comes from the location saved at spawn time, so the chunk that was
                    // added is the one removed, even if the entity has since moved.
                    mobs.remove(loc.getChunk());
                    if (canMobsClear(entity)) entity.remove();
                    // Nearby entities are collected here, on the main thread. With gatherAsync,
                    // runMobs is put off to the next tick, still on the main thread, because it
                    // removes entities and asks the companion plug-ins.
                    Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.gatherScope);
                    if (DreamCleaner.gatherAsync) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                runMobs(entity, entities);
                            }
                        }.runTask(DreamCleaner.pl);
                    } else {
                        runMobs(entity, entities);
                    }
                }
            }.runTaskLater(DreamCleaner.pl, 1);
        }
    }

    public static void checkItem(Entity entity) {
        World world = entity.getWorld();
        Location loc = entity.getLocation();
        Chunk chunk = loc.getChunk();
        Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.denseScope);
        // Same test as checkMobs with the dense settings; both items and creatures reach it, and
        // what gets removed is decided by canItemClear.
        if (!DreamCleaner.denseBlackWorld.contains(world.getName()) && !items.contains(chunk) && entities.size() >= DreamCleaner.denseAmount) {
            items.add(chunk);
            // 延迟一刻后再检查并清理
            new BukkitRunnable() {
                @Override
                public void run() {
                    items.remove(loc.getChunk());
                    if (canItemClear(entity)) entity.remove();
                    Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.denseScope);
                    // As with gatherAsync, runItem removes entities, so it stays on the main thread.
                    if (DreamCleaner.denseAsync) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                runItem(entity, entities);
                            }
                        }.runTask(DreamCleaner.pl);
                    } else {
                        runItem(entity, entities);
                    }
                }
            }.runTaskLater(DreamCleaner.pl, 1);
        }
    }

    /**
     * Removes each entity in the set that canMobsClear accepts and records the players in it;
     * players are never removed, since canMobsClear refuses them, but their names are joined for
     * the <players> placeholder.
     */
    public static void runMobs(Entity source, Collection<Entity> entities) {
        Location loc = source.getLocation();
        World world = loc.getWorld();
        assert world != null;
        ArrayList<Player> players = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Taken before any removal so the next tick can tell whether the area really shrank.
        int size = entities.size();
        int total = 0;
        for (Entity entity : entities) {
            if (entity instanceof Player) {
                Player p = (Player) entity;
                players.add(p);
                builder.append(p.getName()).append(",");
            }
            if (canMobsClear(entity)) {
                total += 1;
                entity.remove();
            }
        }
        if (total > 0) {
            int finalTotal = total;
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Broadcasts only if fewer entities remain near loc than were counted: with 30
                    // counted and 12 removed, a recount of 18 passes. The log entry is written
                    // either way.
                    if (size > WorldManager.getNearbyEntities(loc, DreamCleaner.gatherScope).size()) {
                        String msg = DreamCleaner.gatherMsg.replace("<n>", finalTotal + "")
                                .replace("<prefix>", DreamCleaner.prefix)
                                .replace("<world>", world.getName())
                                .replace("<name>", MsgUtils.alias(world))
                                .replace("<xyz>", MsgUtils.getLocation(loc))
                                .replace("<players>", builder.lastIndexOf(",") == -1 ? "" : builder.subSequence(0, builder.lastIndexOf(",")));
                        // Sends the same message gatherRemind times; a value of zero or less sends
                        // none.
                        for (int i = DreamCleaner.gatherRemind; i > 0; i--) {
                            Bukkit.broadcastMessage(msg);
                        }
                    }
                    if (DreamCleaner.logEnable && DreamCleaner.logGather) LogUtils.saveGather(players, loc, finalTotal);
                }
            }.runTaskLater(DreamCleaner.pl, 1);
        }
    }

    /**
     * Same steps as runMobs, using canItemClear, denseScope, denseMsg, denseRemind and the
     * logDense flag.
     */
    public static void runItem(Entity source, Collection<Entity> entities) {
        Location loc = source.getLocation();
        World world = loc.getWorld();
        assert world != null;
        ArrayList<Player> players = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        int size = entities.size();
        int total = 0;
        for (Entity entity : entities) {
            if (entity instanceof Player) {
                Player p = (Player) entity;
                players.add(p);
                builder.append(p.getName()).append(",");
            }
            if (canItemClear(entity)) {
                total += 1;
                entity.remove();
            }
        }
        if (total > 0) {
            int finalTotal = total;
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (size > WorldManager.getNearbyEntities(loc, DreamCleaner.denseScope).size()) {
                        String msg = DreamCleaner.denseMsg.replace("<n>", finalTotal + "")
                                .replace("<prefix>", DreamCleaner.prefix)
                                .replace("<world>", world.getName())
                                .replace("<name>", MsgUtils.alias(world))
                                .replace("<xyz>", MsgUtils.getLocation(loc))
                                .replace("<players>", builder.lastIndexOf(",") == -1 ? "" : builder.subSequence(0, builder.lastIndexOf(",")));
                        for (int i = DreamCleaner.denseRemind; i > 0; i--) {
                            Bukkit.broadcastMessage(msg);
                        }
                    }
                    if (DreamCleaner.logEnable && DreamCleaner.logDense) LogUtils.saveDense(players, loc, finalTotal);
                }
            }.runTaskLater(DreamCleaner.pl, 1);
        }
    }

    /**
     * True as soon as one ItemType in denseCleaner accepts the entity; an empty list clears
     * nothing.
     */
    public static boolean canItemClear(Entity entity) {
        for (ItemType type : DreamCleaner.denseCleaner) {
            if (type.canClear(entity)) return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean canMobsClear(Entity entity) {
        if (DreamCleaner.citizens && CitizensAPI.getNPCRegistry().getNPC(entity) != null) return false;
        if (DreamCleaner.mythicMobs && DreamCleaner.gatherMythic && DreamCleaner.mobManager.getMythicMobInstance(entity) != null)
            return false;
        if (entity instanceof Player) return false;
        if (DreamCleaner.gatherTameable && entity instanceof Tameable) {
            Tameable tameable = (Tameable) entity;
            if (tameable.isTamed()) return false;
        }
        try {
            if (entity.getCustomName() != null) {
                // With gatherCheckName off, every custom-named entity is kept; with it on, only
                // names equal to a gatherName entry or containing a gatherVagueName entry are
                // kept.
                if (!DreamCleaner.gatherCheckName) return false;
                String name = entity.getCustomName();
                if (DreamCleaner.gatherName.size() > 0 && DreamCleaner.gatherName.contains(name)) return false;
                if (DreamCleaner.gatherVagueName.size() > 0) {
                    for (String msg : DreamCleaner.gatherVagueName) {
                        if (name.contains(msg)) return false;
                    }
                }
            }
        } catch (NullPointerException ignored) {

        }
        // The type name is matched exactly and by substring. The clear lists come before the keep
        // lists, so for a ZOMBIE with "ZOMB" in gatherVagueEntity the entity is cleared even if
        // gatherType lists ZOMBIE.
        String name = entity.getType().toString().toUpperCase();
        if (DreamCleaner.gatherEntity.size() > 0 && DreamCleaner.gatherEntity.contains(name)) return true;
        if (DreamCleaner.gatherVagueEntity.size() > 0) {
            for (String msg : DreamCleaner.gatherVagueEntity) {
                if (name.contains(msg)) return true;
            }
        }
        if (DreamCleaner.gatherType.size() > 0 && DreamCleaner.gatherType.contains(name)) return false;
        if (DreamCleaner.gatherVagueType.size() > 0) {
            for (String msg : DreamCleaner.gatherVagueType) {
                if (name.contains(msg)) return false;
            }
        }
        // Types on neither list fall to the MobsType rules; if none accepts, the entity is kept.
        for (MobsType type : DreamCleaner.gatherCleaner) {
            if (type.canClear(entity)) return true;
        }
        return false;
    }
}
