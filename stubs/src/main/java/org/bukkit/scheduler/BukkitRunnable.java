// Stand-in for Bukkit's org.bukkit.scheduler.BukkitRunnable, run by the stand-in server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Nothing is returned and a runnable can be scheduled twice, unlike Bukkit, which returns a task
 * and throws on the second.
 */
public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) {
        Bukkit.getServer().schedule(this, 0, 0, false);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.getServer().schedule(this, delay, 0, false);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        Bukkit.getServer().schedule(this, 0, 0, true);
    }

    public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
        Bukkit.getServer().schedule(this, delay, 0, true);
    }

    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().schedule(this, delay, period, true);
    }
}
