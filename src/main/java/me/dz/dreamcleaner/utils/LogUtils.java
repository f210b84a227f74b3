/*
 * Appends log entries to YAML files, one file per MsgUtils.getDate() value inside each category
 * folder held by DreamCleaner. Every save method takes the same steps: create the folder and file
 * if missing, load the whole file, set a key built from the current time in milliseconds, and
 * save. Earlier entries survive, but two writes in the same millisecond share a key and the later
 * one wins. The overloads taking players or an item format one line and pass it to the String
 * version.
 */
package me.dz.dreamcleaner.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import me.dz.dreamcleaner.DreamCleaner;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LogUtils {

    /**
     * Writes a section keyed by the timestamp, holding the time of day and one list of entries per
     * world name, as built by ClearUtils.runItem.
     */
    public static void saveItem(HashMap<World, ArrayList<String>> map) {
        if (!DreamCleaner.itemFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            DreamCleaner.itemFile.mkdirs();
        }
        File file = new File(DreamCleaner.itemFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            // If creation fails the stack trace is printed and the method carries on.
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Loading the existing file first keeps the day's earlier entries when the file is saved
        // again.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        yml.set(time + ".时间", MsgUtils.getTime());
        for (World world : map.keySet()) {
            yml.set(time + "." + world.getName(), map.get(world));
        }
        try {
            // A failed save is only printed, so the entry is lost and the caller is not told.
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one line with the time, world name, location, count and the names of the given
     * players. The location must have a world, or requireNonNull throws.
     */
    public static void saveDense(ArrayList<Player> players, Location location, int total) {
        ArrayList<String> name = new ArrayList<>();
        for (Player player : players) {
            name.add(player.getName());
        }
        String value = "时间: " + MsgUtils.getTime() +
                " 坐标: " + Objects.requireNonNull(location.getWorld()).getName() + " " + MsgUtils.getLocation(location) +
                " 数量: " + total + " 附近玩家: " + name.toString();
        saveDense(value);
    }

    public static void saveDense(String value) {
        if (!DreamCleaner.denseFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            DreamCleaner.denseFile.mkdirs();
        }
        File file = new File(DreamCleaner.denseFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        // The entry is a single string under the millisecond key.
        yml.set(time + "", value);
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * isPut picks the put-in or take-out label; the item is recorded as the toString of its
     * serialize() map.
     */
    public static void saveTrash(Player p, ItemStack itemStack, boolean isPut) {
        String value = "时间: " + MsgUtils.getTime() +
                " 玩家: " + p.getName() + " 操作: " + (isPut ? "放入" : "取出") +
                " 物品: " + itemStack.serialize().toString();
        saveTrash(value);
    }

    public static void saveTrash(String value) {
        if (!DreamCleaner.trashFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            DreamCleaner.trashFile.mkdirs();
        }
        File file = new File(DreamCleaner.trashFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        yml.set(time + "", value);
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same line format as saveDense, but written to the gather folder.
     */
    public static void saveGather(ArrayList<Player> players, Location location, int total) {
        ArrayList<String> name = new ArrayList<>();
        for (Player player : players) {
            name.add(player.getName());
        }
        String value = "时间: " + MsgUtils.getTime() +
                " 坐标: " + Objects.requireNonNull(location.getWorld()).getName() + " " + MsgUtils.getLocation(location) +
                " 数量: " + total + " 附近玩家: " + name.toString();
        saveGather(value);
    }

    public static void saveGather(String value) {
        if (!DreamCleaner.gatherFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            DreamCleaner.gatherFile.mkdirs();
        }
        File file = new File(DreamCleaner.gatherFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        yml.set(time + "", value);
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as saveItem, fed by ClearUtils.runMobs.
     */
    public static void saveMobs(HashMap<World, ArrayList<String>> map) {
        if (!DreamCleaner.mobsFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            DreamCleaner.mobsFile.mkdirs();
        }
        File file = new File(DreamCleaner.mobsFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        yml.set(time + ".时间", MsgUtils.getTime());
        for (World world : map.keySet()) {
            yml.set(time + "." + world.getName(), map.get(world));
        }
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * spam picks which of the two type labels is written at the end of the entry.
     */
    public static void saveChat(Player player, String msg, boolean spam) {
        if (!DreamCleaner.chatFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            DreamCleaner.chatFile.mkdirs();
        }
        File file = new File(DreamCleaner.chatFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("时间: ").append(MsgUtils.getTime()).append("玩家: ").append(player.getName()).append("消息: ").append(msg).append("类型: ").append(spam ? "刷屏" : "重复消息");
        yml.set(time + "", sb.toString());
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
