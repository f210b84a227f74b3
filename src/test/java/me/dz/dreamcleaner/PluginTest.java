package me.dz.dreamcleaner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A fresh stand-in server for each test, with a world named "world" and the plug-in loaded from
 * its plugin.yml.
 */
public abstract class PluginTest {
    @TempDir
    public File folder;
    public Server server;
    public World world;
    public DreamCleaner plugin;

    @BeforeEach
    public void start() throws Exception {
        System.clearProperty("user.country");
        server = new Server(folder);
        world = server.createWorld("world");
        plugin = (DreamCleaner) server.loadPlugin(DreamCleaner.class.getResourceAsStream("/plugin.yml"));
    }

    /** Stops the plug-in's java.util.Timer, so that the test alone runs ClearTask and ChatTask. */
    public void ownTimers() {
        DreamCleaner.timer.cancel();
    }

    @AfterEach
    public void stop() {
        server.stop();
    }

    /** Loads companion plug-ins known by their names, then runs the tick in which the plug-in looks for them. */
    public void companions(String... names) throws Exception {
        for (String name : names) {
            server.loadPlugin(new ByteArrayInputStream(("name: " + name + "\nmain: org.bukkit.plugin.java.JavaPlugin").getBytes()));
        }
        server.tick();
        server.waitAsync();
    }

    /** Changes a value in one of the data folder's settings files and reloads them all. */
    public void set(String file, String path, Object value) throws Exception {
        File yml = new File(plugin.getDataFolder(), file);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(yml);
        config.set(path, value);
        config.save(yml);
        plugin.loadConfig();
    }

    public void console(String line) {
        server.dispatchCommand(server.console, line);
    }

    public Player op(String name) {
        Player player = server.join(name);
        player.setOp(true);
        return player;
    }

    public Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    public static ItemStack stack(Material type, String name, String... lore) {
        ItemStack stack = new ItemStack(type);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        if (lore.length > 0) meta.setLore(List.of(lore));
        stack.setItemMeta(meta);
        return stack;
    }

    public Item drop(Material type, double x) {
        return world.dropItem(at(x, 64, 0), new ItemStack(type));
    }

    public boolean alive(Entity entity) {
        return entity.getWorld().entities.contains(entity);
    }

    /** True when one of the messages contains the text (colour codes left out). */
    public static boolean got(List<String> messages, String text) {
        return messages.stream().anyMatch(m -> m.replaceAll("§.", "").contains(text));
    }

    /** The stacks that the trash pages hold, the page buttons in slots 45 and 53 left out. */
    public static List<ItemStack> trashed(List<Inventory> pages) {
        List<ItemStack> held = new ArrayList<>();
        for (Inventory page : pages) {
            for (int slot = 0; slot < 54; slot++) {
                if (slot != 45 && slot != 53 && page.getItem(slot) != null) held.add(page.getItem(slot));
            }
        }
        return held;
    }

    /** The only file of a log folder under the data folder, as text. */
    public String log(String category) throws Exception {
        File[] files = new File(plugin.getDataFolder(), "log/" + category).listFiles();
        return files.length == 1 ? Files.readString(files[0].toPath()) : "";
    }
}
