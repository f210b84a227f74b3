// Stand-in for a Bukkit server (org.bukkit.Server and the program behind it), written for this
// plug-in's tests and example console: it loads plug-ins from plugin.yml, holds worlds and
// players, runs commands and chat, and runs the scheduler a tick at a time.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final File folder;
    public final List<World> worlds = new CopyOnWriteArrayList<>();
    public final List<Player> players = new CopyOnWriteArrayList<>();
    public final ConsoleCommandSender console = new ConsoleCommandSender();
    /** When set, what the console and each player receive is printed. */
    public boolean echo;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor();
    private long tick;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.add(world);
        return world;
    }

    /** Reads a plugin.yml (name, main, commands), creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(InputStream yml) throws Exception {
        Map<String, Object> description = new Yaml().load(yml);
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) declared).entrySet()) {
                Object usage = entry.getValue() instanceof Map ? ((Map<String, Object>) entry.getValue()).get("usage") : null;
                commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), usage == null ? "" : usage.toString(), plugin));
            }
        }
        pluginManager.plugins.put(name, plugin);
        plugin.onEnable();
        return plugin;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** The player of that name, who joins the first world on first use. */
    public Player join(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            player = new Player(name);
            worlds.get(0).add(new Location(worlds.get(0), 0, 64, 0), player);
            players.add(player);
        }
        return player;
    }

    /** Runs a command line, without its '/', as the sender. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        PluginCommand command = getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
            for (String usage : command.getUsage().replace("<command>", parts[0]).split("\n")) {
                if (!usage.isEmpty()) sender.sendMessage(usage);
            }
        }
        return true;
    }

    /** A player's chat line: a command when it starts with '/', else a message to the recipients. */
    public void chat(Player player, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) dispatchCommand(player, event.getMessage().substring(1));
            return;
        }
        PlayerChatEvent event = new PlayerChatEvent(player, message, new HashSet<>(players));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            String line = "<" + player.getName() + "> " + event.getMessage();
            for (Player recipient : event.getRecipients()) {
                recipient.sendMessage(line);
            }
            console.sendMessage(line);
        }
    }

    public void print(String line) {
        if (echo) System.out.println(line.replaceAll("§.", ""));
    }

    /** Sync tasks run on a later tick; an async one without delay starts on another thread now. */
    public void schedule(Runnable runnable, long delay, long period, boolean async) {
        if (async && delay == 0 && period == 0) {
            this.async.submit(new Task(runnable, 0, 0, true));
            return;
        }
        synchronized (tasks) {
            tasks.add(new Task(runnable, tick + Math.max(1, delay), period, async));
        }
    }

    /** One server tick: the tasks that are due run, the async ones on another thread. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.at <= tick) {
                    due.add(task);
                    if (task.period > 0) task.at = tick + task.period;
                    else tasks.remove(task);
                }
            }
        }
        for (Task task : due) {
            if (task.async) async.submit(task);
            else task.run();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Waits until the async work handed out so far has run. */
    public void waitAsync() throws Exception {
        async.submit(() -> { }).get();
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.plugins.values()) {
            plugin.onDisable();
        }
        async.shutdown();
    }

    private static class Task implements Runnable {
        final Runnable runnable;
        final long period;
        final boolean async;
        long at;

        Task(Runnable runnable, long at, long period, boolean async) {
            this.runnable = runnable;
            this.at = at;
            this.period = period;
            this.async = async;
        }

        public void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
