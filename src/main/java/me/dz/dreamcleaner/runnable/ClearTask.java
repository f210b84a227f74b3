/*
 * Runs as a java.util.TimerTask and keeps two separate countdowns, one for dropped items and one
 * for mobs. Each countdown advances by one per run while its feature is enabled. Along the way it
 * broadcasts reminders and fills a boss bar. When a countdown ends it resets and passes the entity
 * scan to the server's main thread with runTask; ClearUtils then does the removal either on that
 * thread or on an async task. The static boss bars must be assigned before run is called with bars
 * enabled.
 */
package me.dz.dreamcleaner.runnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.manager.FlexibleFormula;
import me.dz.dreamcleaner.manager.WorldManager;
import me.dz.dreamcleaner.utils.ClearUtils;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitRunnable;

public class ClearTask extends TimerTask {

    /**
     * Runs counted since the last item or mob clear; each counter resets to 0 as soon as its clear
     * is scheduled.
     */
    private int item = 0,mobs = 0;
    /**
     * Used directly whenever itemBar or mobsBar is on, so both must already exist by then.
     */
    public static BossBar itemBossBar,mobsBossBar;

    public void run() {
        if (DreamCleaner.itemEnable) {
            item++;
            // Remaining runs before the clear. With itemTime 60, the 55th run gives 5, and a
            // reminder goes out if 5 is in itemRemind.
            int time = DreamCleaner.itemTime - item;
            if (DreamCleaner.itemRemind.contains(time)) {
                Bukkit.broadcastMessage(DreamCleaner.itemClearMsg.get("remind").replace("<n>", time + "").replace("<prefix>",DreamCleaner.prefix));
            }
            if (DreamCleaner.itemBar && time <= DreamCleaner.itemBarTime) {
                itemBossBar.setTitle(DreamCleaner.itemBarMsg.replace("<prefix>",DreamCleaner.prefix).replace("<n>", time + ""));
                // Bar fill, clamped at 0. With itemBarTime 10 and 4 runs left the bar shows 0.4;
                // on the final run time is 0.
                double d = Math.max(0d, (double) time / DreamCleaner.itemBarTime);
                itemBossBar.setProgress(d);
                // Players are added on every run, so anyone who joins during the countdown also
                // sees the bar.
                Bukkit.getOnlinePlayers().forEach(p -> itemBossBar.addPlayer(p));
            }
            // Uses >= so a reload that lowers itemTime below the current count still fires on the
            // next run.
            if (item >= DreamCleaner.itemTime) {
                item = 0;
                // This method runs on the Timer's thread, so the entity lists are collected inside
                // runTask on the main thread.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.itemBlackWorld);
                        // With itemAsync only the removal and reporting in runItem leave the main
                        // thread; the map is already built.
                        if (DreamCleaner.itemAsync) {
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    ClearUtils.runItem(map);
                                }
                            }.runTaskAsynchronously(DreamCleaner.pl);
                        } else {
                            ClearUtils.runItem(map);
                        }
                    }
                }.runTask(DreamCleaner.pl);
                // Hides the bar at once; the next countdown adds players again once its time
                // reaches itemBarTime.
                if (DreamCleaner.itemBar) {
                    itemBossBar.removeAll();
                }
            }
        }
        if (DreamCleaner.mobsEnable) {
            mobs++;
            int time = DreamCleaner.mobsTime - mobs;
            if (DreamCleaner.mobsRemind.contains(time)) {
                Bukkit.broadcastMessage(DreamCleaner.mobsClearMsg.get("remind").replace("<n>", time + "").replace("<prefix>",DreamCleaner.prefix));
            }
            if (DreamCleaner.mobsBar && time <= DreamCleaner.mobsBarTime) {
                mobsBossBar.setTitle(DreamCleaner.mobsBarMsg.replace("<prefix>",DreamCleaner.prefix).replace("<n>", time + ""));
                double d = Math.max(0d, (double) time / DreamCleaner.mobsBarTime);
                mobsBossBar.setProgress(d);
                Bukkit.getOnlinePlayers().forEach(p -> mobsBossBar.addPlayer(p));
            }
            if (mobs >= DreamCleaner.mobsTime) {
                mobs = 0;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.mobsBlackWorld);
                        AtomicInteger i = new AtomicInteger();
                        map.forEach((world, list) -> i.addAndGet(list.size()));
                        // The configured expression gets <online> and <players> replaced by
                        // WorldManager values, is evaluated, and is truncated to an int.
                        int amount = (int) FlexibleFormula.mathematical(DreamCleaner.mobsAmount.replace("<online>", WorldManager.getOnline()).replace("<players>", WorldManager.getPlayers()));
                        // With mobsMeet and mobsServer both set and the server total below amount,
                        // it announces "amount" and skips the clear. The per-world threshold is
                        // applied inside runMobs.
                        if (DreamCleaner.mobsMeet && DreamCleaner.mobsServer && i.get() < amount) {
                            Bukkit.broadcastMessage(DreamCleaner.mobsClearMsg.get("amount")
                                    .replace("<prefix>", DreamCleaner.prefix));
                        } else if (DreamCleaner.mobsAsync) {
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // Passing force false keeps the per-world threshold check in
                                    // runMobs active.
                                    ClearUtils.runMobs(map, false);
                                }
                            }.runTaskAsynchronously(DreamCleaner.pl);
                        } else {
                            ClearUtils.runMobs(map, false);
                        }
                    }
                }.runTask(DreamCleaner.pl);
                if (DreamCleaner.mobsBar) {
                    mobsBossBar.removeAll();
                }
            }
        }
    }
}
