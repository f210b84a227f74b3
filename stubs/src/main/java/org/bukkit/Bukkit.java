// Stand-in for Bukkit's org.bukkit.Bukkit: the static calls, answered by the one stand-in Server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static String getBukkitVersion() {
        // A fixed string here; Bukkit reports the running server's version.
        return "1.16.5-R0.1-SNAPSHOT";
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        // Colour and style are dropped here, while Bukkit's bar keeps both.
        return new BossBar(title);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    public static void broadcastMessage(String message) {
        for (Player player : server.players) {
            player.sendMessage(message);
        }
        server.console.sendMessage(message);
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(server.worlds);
    }

    public static Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(server.players);
    }

    public static Player getPlayerExact(String name) {
        for (Player player : server.players) {
            if (player.getName().equals(name)) return player;
        }
        return null;
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        // The owner is ignored here, unlike Bukkit, where it becomes the inventory's holder.
        return new Inventory(size, title);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
