/*
 * Loads this plugin's YAML settings into public static fields and starts its listeners, command
 * and repeating tasks. Listeners, tasks and commands read those fields directly. onEnable sets the
 * instance, the server minor version and the JVM country first, because loadConfig and
 * saveResourceGeneration depend on them. loadConfig then reads config.yml, mobs.yml, message.yml,
 * chat.yml and log.yml, creating each one from a bundled resource when it is missing. Each call to
 * loadConfig builds new lists and maps rather than clearing the old ones. Optional companion
 * plugins are detected one tick after enabling, which sets compatibility flags.
 */
package me.dz.dreamcleaner;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.MobManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;

import me.dz.dreamcleaner.command.ACommand;
import me.dz.dreamcleaner.command.Cmd;
import me.dz.dreamcleaner.listener.ChatEvent;
import me.dz.dreamcleaner.listener.Event;
import me.dz.dreamcleaner.listener.RightEvent;
import me.dz.dreamcleaner.listener.TrashEvent;
import me.dz.dreamcleaner.manager.ItemType;
import me.dz.dreamcleaner.manager.MobsType;
import me.dz.dreamcleaner.manager.ShopManager;
import me.dz.dreamcleaner.runnable.ChatTask;
import me.dz.dreamcleaner.runnable.ClearTask;
import me.dz.dreamcleaner.runnable.LogTask;
import me.dz.dreamcleaner.utils.MsgUtils;
import me.dz.dreamcleaner.utils.TrashUtils;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Entry class for the plugin. Every setting is a public static field, so other classes read it
 * through the class name, and a field holds its default or null until loadConfig has run.
 */
public final class DreamCleaner extends JavaPlugin {
    /**
     * Assigned as the first step of onEnable, so any static access to it before the plugin is
     * enabled sees null.
     */
    public static DreamCleaner pl;
    /**
     * Taken from the top-level "prefix" key and passed through MsgUtils.format like the other
     * display strings.
     */
    public static String prefix;

    // 垃圾物品

    public static boolean itemEnable = false, itemAsync = false, itemBar = false, itemAlone = false, itemIssue = false;
    /**
     * itemTime comes from waste.time. itemBarTime is read only when waste.bossbar.enable is true,
     * so otherwise it keeps its earlier value.
     */
    public static int itemBarTime, itemTime;
    public static String itemBarMsg;
    /**
     * Parsed from the comma-separated waste.remind string, and any piece that is not a plain
     * integer is skipped. For example "60,30,x,10" gives [60, 30, 10], and "60, 30" gives only
     * [60] because " 30" fails Integer.parseInt.
     */
    public static ArrayList<Integer> itemRemind;
    /**
     * The type lists are upper-cased. The name and lore lists are run through MsgUtils.format, so
     * they hold formatted text.
     */
    public static ArrayList<String> itemBlackWorld, itemType, itemName, itemLore, itemVagueType, itemVagueName, itemVagueLore;
    /**
     * ItemType constants whose key under waste.more is true and whose canRun() returns true, in
     * the key order of the section.
     */
    public static ArrayList<ItemType> itemCleaner;
    /**
     * Maps each key under waste.message to its formatted text.
     */
    public static HashMap<String, String> itemClearMsg;

    // 物品密度

    public static boolean denseEnable = false, denseAsync = false;
    /**
     * Radius read from dense.scope as a double. denseAmount and denseRemind below are plain ints
     * from the same section.
     */
    public static double denseScope;
    public static int denseAmount, denseRemind;
    /**
     * Filled the same way as the item lists: types are upper-cased and names and lores are
     * formatted, all from the dense section.
     */
    public static ArrayList<String> denseBlackWorld, denseType, denseName, denseLore, denseVagueType, denseVagueName, denseVagueLore;
    /**
     * Built from dense.item. An enabled ITEM key is stored as ItemType.DENSEITEM here instead of
     * ITEM.
     */
    public static ArrayList<ItemType> denseCleaner;
    public static String denseMsg;

    // 可视化垃圾箱

    public static boolean trashEnable = false;
    /**
     * trashSize and trashReset come straight from trash.size and trash.reset with no range checks.
     */
    public static int trashReset, trashSize;
    public static boolean trashItem = false;
    /**
     * trashOnType and trashDownType are upper-cased from up.type and down.type, and loading fails
     * with NullPointerException if either key is absent.
     */
    public static String trashPermission, trashTitle, trashOnName, trashOnType, trashDownName, trashDownType;
    public static ArrayList<String> trashOnLore, trashDownLore, trashType, trashName, trashLore, trashVagueType, trashVagueName, trashVagueLore;
    /**
     * Maps each key under trash.message to its formatted text.
     */
    public static HashMap<String, String> trashMsg;

    // 怪物聚集

    public static boolean gatherEnable = false, gatherAsync = false, gatherMythic = false;
    /**
     * Radius taken from gather.scope in mobs.yml.
     */
    public static double gatherScope;
    public static int gatherAmount, gatherRemind;
    public static ArrayList<String> gatherBlackWorld;

    /**
     * gatherTameable is switched off during load if resolving the Tameable class raises
     * NoClassDefFoundError.
     */
    public static boolean gatherCheckName = false, gatherTameable = false;
    /**
     * Names and vague names come from the name.name and name.vaguename sub-keys and are formatted.
     * Type and entity lists are upper-cased.
     */
    public static ArrayList<String> gatherName, gatherVagueName, gatherType, gatherVagueType, gatherEntity, gatherVagueEntity;
    /**
     * MobsType constants enabled under gather.mobs whose canRun() returns true.
     */
    public static ArrayList<MobsType> gatherCleaner;
    public static String gatherMsg;

    // 生物垃圾

    public static boolean mobsEnable = false, mobsAsync = false, mobsBar = false;
    /**
     * Read from the mobs section of mobs.yml. mobsTameable goes through the same Tameable probe as
     * gatherTameable.
     */
    public static boolean mobsAlone = false, mobsIssue = false, mobsMeet = false, mobsServer = false, mobsMythic = false, mobsTameable = false;
    /**
     * Every space is removed when loading, so "50 , 100" is stored as "50,100". A missing key
     * throws NullPointerException.
     */
    public static String mobsAmount;
    public static int mobsBarTime, mobsTime;
    public static String mobsBarMsg;
    /**
     * Parsed like itemRemind from mobs.remind, with non-integer pieces dropped.
     */
    public static ArrayList<Integer> mobsRemind;
    public static ArrayList<String> mobsBlackWorld;

    public static boolean mobsCheckName = false;
    public static ArrayList<String> mobsType, mobsName, mobsVagueType, mobsVagueName, mobsEntity, mobsVagueEntity;
    /**
     * Enabled MobsType constants from the nested mobs.mobs section, kept only when canRun() is
     * true.
     */
    public static ArrayList<MobsType> mobsCleaner;
    public static HashMap<String, String> mobsClearMsg;

    // 其它

    public static HashMap<String, String> alias;

    // Chat

    public static boolean cacheEnable = false;
    /**
     * Read from cache.reset in chat.yml.
     */
    public static int cacheReset;
    public static boolean repeatEnable = false;
    /**
     * The time and count values in this group come from the repeat, often and cmd sections of
     * chat.yml. The times are read as longs and the counts as ints.
     */
    public static long repeatTime;
    public static boolean oftenEnable = false;
    public static long oftenTime;
    public static int oftenNumber;
    public static boolean cmdEnable = false;
    public static long cmdTime;
    public static int cmdNumber;

    // Log

    public static boolean logEnable = false, logClear = false;
    /**
     * Set only when auto-clearing is enabled. It holds auto.time days converted to milliseconds,
     * so 7 becomes 7*24*60*60*1000 = 604800000.
     */
    public static long logTime;
    /**
     * Read from auto.check only when auto-clearing is enabled.
     */
    public static int logCheck;

    /**
     * Per-feature log switches from the record section. They are read only when log.yml enables
     * logging.
     */
    public static boolean logItem = false, logDense = false, logTrash = false, logGather = false, logMobs = false, logChat = false;

    // 前置兼容

    public static boolean dreamBind = false, citizens = false, mythicMobs = false, quickShop = false;
    /**
     * Created only when a plugin named MythicMobs is found during the delayed check, so it stays
     * null otherwise.
     */
    public static MobManager mobManager;
    /**
     * True when EntitySpawnEvent cannot be loaded. In that case the listener registered is
     * Event.Spawn instead of Event.
     */
    public static boolean uranium = false;

    /**
     * These log directories are assigned only when logging is enabled, so on a first load without
     * logging they stay null.
     */
    public static File itemFile, denseFile, trashFile, gatherFile, mobsFile, chatFile;
    /**
     * Keys from message.yml are lower-cased, so lookups must use lower-case keys. Only top-level
     * keys are read.
     */
    public static HashMap<String, String> lang;
    /**
     * Runs ClearTask and ChatTask on a java.util.Timer thread, outside the Bukkit scheduler.
     */
    public static Timer timer;

    /**
     * The second dot-separated piece of the Bukkit version. For example "1.12.2-R0.1-SNAPSHOT"
     * splits into "1", "12", "2-R0", "1-SNAPSHOT", which gives 12.
     */
    public static int version;
    /**
     * The JVM user.country property, or "" when it is unset. Only "CN" selects the Chinese
     * resources in saveResourceGeneration.
     */
    public static String country;

    @Override
    public void onEnable() {
        pl = this;
        // parseInt throws if the second piece is not purely numeric, and that would stop enabling
        // before the config is loaded.
        version = Integer.parseInt(Bukkit.getBukkitVersion().split("\\.")[1]);
        country = System.getProperty("user.country", "");
        // Must follow the country assignment, because creating missing files reads country.
        loadConfig();
        MsgUtils.console("&a插件交流群:&b 100000001");
        getServer().getPluginManager().registerEvents(new RightEvent(), this);
        getServer().getPluginManager().registerEvents(new TrashEvent(), this);
        getServer().getPluginManager().registerEvents(new ChatEvent(), this);
        // Probes for EntitySpawnEvent. When it exists the full Event listener is registered, and
        // otherwise the Event.Spawn listener is registered with the uranium flag set.
        try {
            Class.forName("org.bukkit.event.entity.EntitySpawnEvent");
            getServer().getPluginManager().registerEvents(new Event(), this);
        } catch (ClassNotFoundException ignored) {
            MsgUtils.console("&a检测到&b Uranium端 &a,开启兼容！");
            uranium = true;
            getServer().getPluginManager().registerEvents(new Event.Spawn(), this);
        }
        new ACommand();
        // getCommand returns null for a command not declared in plugin.yml, so requireNonNull
        // fails enabling with NullPointerException in that case.
        Objects.requireNonNull(getCommand("DreamCleaner")).setExecutor(new Cmd());

        // ClearTask and ChatTask run every 1000 ms from a delay of 0 on the Timer thread. LogTask
        // uses the Bukkit async scheduler every 1200 ticks, which is one minute at 20 ticks per
        // second.
        timer = new Timer();
        timer.schedule(new ClearTask(), 0, 1000);
        timer.schedule(new ChatTask(), 0, 1000);
        new LogTask().runTaskTimerAsynchronously(this, 0, 1200);

        // The plugin lookups run one tick after enabling instead of inline, so that plugins
        // enabled after this one are found. Each flag stays false when its plugin is absent.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (getServer().getPluginManager().getPlugin("DreamBind") != null) {
                    dreamBind = true;
                    MsgUtils.console("&a成功兼容前置插件 &6DreamBind");
                }
                if (getServer().getPluginManager().getPlugin("Citizens") != null) {
                    citizens = true;
                    MsgUtils.console("&a成功兼容前置插件 &bCitizens");
                }
                if (getServer().getPluginManager().getPlugin("MythicMobs") != null) {
                    mythicMobs = true;
                    // The MobManager is built from the running MythicMobs instance. This happens
                    // only inside this branch, so MythicMobs classes are touched only when that
                    // plugin is present.
                    mobManager = new MobManager(MythicMobs.inst());
                    MsgUtils.console("&a成功兼容前置插件 &cMythicMobs");
                }
                if (getServer().getPluginManager().getPlugin("QuickShop") != null) {
                    quickShop = true;
                    // checkShop is called only once QuickShop is confirmed, right after the flag
                    // is set.
                    ShopManager.checkShop();
                    MsgUtils.console("&a成功兼容前置插件 &eQuickShop");
                }
            }
        }.runTaskLaterAsynchronously(this, 1L);
    }

    @Override
    public void onDisable() {
        // Cancelling the Timer stops ClearTask and ChatTask, which the Bukkit scheduler does not
        // track. Without this they would keep running after the plugin is disabled. The timer is
        // null when enabling failed before it was made.
        if (timer != null) timer.cancel();
        // Trash inventories that are still open are closed while the plugin is disabling. A copy is
        // walked because each close removes the player from TrashUtils.open.
        for (Player player : new ArrayList<>(TrashUtils.open)) {
            player.closeInventory();
        }
    }

    /**
     * Each block makes sure its YAML file exists, loads it and refills the related static fields.
     * The asserts check sections only when JVM assertions are enabled, so without them a missing
     * section surfaces as a NullPointerException on first use.
     */
    public void loadConfig() {
        File config = new File(getDataFolder(), "config.yml");
        if (!config.exists()) {
            saveResourceGeneration("config", config);
        }
        YamlConfiguration c = YamlConfiguration.loadConfiguration(config);
        // MsgUtils.format receives null if "prefix" is missing.
        prefix = MsgUtils.format(c.getString("prefix"));

        // Read by full path from the root before the waste section itself is fetched.
        itemEnable = c.getBoolean("waste.enable");
        ConfigurationSection waste = c.getConfigurationSection("waste");
        assert waste != null;
        itemAsync = waste.getBoolean("async");
        itemTime = waste.getInt("time");
        String remindMsg = waste.getString("remind");
        itemAlone = waste.getBoolean("alone");
        itemIssue = waste.getBoolean("issue");

        itemRemind = new ArrayList<>();
        assert remindMsg != null;
        // Split on bare commas, with no trimming of the pieces.
        String[] remind = remindMsg.split(",");
        for (String msg : remind) {
            try {
                int i = Integer.parseInt(msg);
                itemRemind.add(i);
            } catch (NumberFormatException ignored) {
            }
        }

        // Copied into a new ArrayList so the stored list is separate from the one getStringList
        // returns.
        itemBlackWorld = new ArrayList<>(waste.getStringList("world"));
        itemType = new ArrayList<>();
        waste.getStringList("type").forEach(value -> itemType.add(value.toUpperCase()));
        itemVagueType = new ArrayList<>();
        waste.getStringList("vaguetype").forEach(value -> itemVagueType.add(value.toUpperCase()));
        itemName = new ArrayList<>();
        waste.getStringList("name").forEach(value -> itemName.add(MsgUtils.format(value)));
        itemVagueName = new ArrayList<>();
        waste.getStringList("vaguename").forEach(value -> itemVagueName.add(MsgUtils.format(value)));
        itemLore = new ArrayList<>();
        waste.getStringList("lore").forEach(value -> itemLore.add(MsgUtils.format(value)));
        itemVagueLore = new ArrayList<>();
        waste.getStringList("vaguelore").forEach(value -> itemVagueLore.add(MsgUtils.format(value)));
        itemCleaner = new ArrayList<>();
        ConfigurationSection more = waste.getConfigurationSection("more");
        assert more != null;
        // Only direct keys with a true value count. A key that matches no ItemType constant makes
        // valueOf throw IllegalArgumentException, which the catch swallows, so that key is
        // skipped.
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    ItemType type = ItemType.valueOf(name.toUpperCase());
                    if (type.canRun()) {
                        itemCleaner.add(type);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Only direct keys of waste.message are read. The formatted value may come from a null
        // string if a key holds a section.
        itemClearMsg = new HashMap<>();
        ConfigurationSection message = waste.getConfigurationSection("message");
        assert message != null;
        for (String name : message.getKeys(false)) {
            itemClearMsg.put(name, MsgUtils.format(message.getString(name)));
        }

        alias = new HashMap<>();
        // The alias section is required, and a missing one aborts the whole load with
        // NullPointerException.
        for (String name : Objects.requireNonNull(c.getConfigurationSection("alias")).getKeys(false)) {
            alias.put(name, MsgUtils.format(c.getString("alias." + name)));
        }

        // On servers without the boss bar API, a NoClassDefFoundError turns the bar off and logs a
        // console note. Otherwise the bar is created once and handed to ClearTask.itemBossBar.
        itemBar = waste.getBoolean("bossbar.enable");
        if (itemBar) {
            try {
                itemBarMsg = MsgUtils.format(waste.getString("bossbar.message"));
                itemBarTime = waste.getInt("bossbar.time");
                ClearTask.itemBossBar = Bukkit.createBossBar(itemBarMsg, BarColor.RED, BarStyle.SOLID);
            } catch (NoClassDefFoundError ignored) {
                itemBar = false;
                MsgUtils.console("&c当前版本不支持BossBar");
            }
        }

        // The dense block mirrors the waste block, but its switches are read from the dense.item
        // section.
        denseEnable = c.getBoolean("dense.enable");
        ConfigurationSection dense = c.getConfigurationSection("dense");
        assert dense != null;
        denseAsync = dense.getBoolean("async");
        denseScope = dense.getDouble("scope");
        denseAmount = dense.getInt("amount");
        denseRemind = dense.getInt("remind");

        denseBlackWorld = new ArrayList<>(dense.getStringList("world"));
        denseType = new ArrayList<>();
        dense.getStringList("type").forEach(value -> denseType.add(value.toUpperCase()));
        denseVagueType = new ArrayList<>();
        dense.getStringList("vaguetype").forEach(value -> denseVagueType.add(value.toUpperCase()));
        denseName = new ArrayList<>();
        dense.getStringList("name").forEach(value -> denseName.add(MsgUtils.format(value)));
        denseVagueName = new ArrayList<>();
        dense.getStringList("vaguename").forEach(value -> denseVagueName.add(MsgUtils.format(value)));
        denseLore = new ArrayList<>();
        dense.getStringList("lore").forEach(value -> denseLore.add(MsgUtils.format(value)));
        denseVagueLore = new ArrayList<>();
        dense.getStringList("vaguelore").forEach(value -> denseVagueLore.add(MsgUtils.format(value)));
        denseCleaner = new ArrayList<>();
        // The more variable is reused, now pointing at dense.item.
        more = dense.getConfigurationSection("item");
        assert more != null;
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    ItemType type = ItemType.valueOf(name.toUpperCase());
                    if (type.canRun()) {
                        // A plain ITEM switch is stored as DENSEITEM in the dense cleaner list.
                        if (type == ItemType.ITEM) {
                            denseCleaner.add(ItemType.DENSEITEM);
                        } else {
                            denseCleaner.add(type);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        denseMsg = MsgUtils.format(dense.getString("message"));

        trashEnable = c.getBoolean("trash.enable");
        ConfigurationSection trash = c.getConfigurationSection("trash");
        assert trash != null;
        // Size and reset interval are taken as raw ints, and nothing here checks that the size is
        // a valid inventory size.
        trashSize = trash.getInt("size");
        trashReset = trash.getInt("reset");
        trashPermission = trash.getString("permission");
        trashTitle = MsgUtils.format(trash.getString("title"));
        trashItem = trash.getBoolean("item");

        trashType = new ArrayList<>();
        trash.getStringList("type").forEach(value -> trashType.add(value.toUpperCase()));
        trashVagueType = new ArrayList<>();
        trash.getStringList("vaguetype").forEach(value -> trashVagueType.add(value.toUpperCase()));
        trashName = new ArrayList<>();
        trash.getStringList("name").forEach(value -> trashName.add(MsgUtils.format(value)));
        trashVagueName = new ArrayList<>();
        trash.getStringList("vaguename").forEach(value -> trashVagueName.add(MsgUtils.format(value)));
        trashLore = new ArrayList<>();
        trash.getStringList("lore").forEach(value -> trashLore.add(MsgUtils.format(value)));
        trashVagueLore = new ArrayList<>();
        trash.getStringList("vaguelore").forEach(value -> trashVagueLore.add(MsgUtils.format(value)));

        trashOnName = MsgUtils.format(trash.getString("up.name"));
        // Upper-cased so that the value can be compared with upper-case type names.
        trashOnType = Objects.requireNonNull(trash.getString("up.type")).toUpperCase();
        trashOnLore = new ArrayList<>();
        trash.getStringList("up.lore").forEach(value -> trashOnLore.add(MsgUtils.format(value)));
        trashDownName = MsgUtils.format(trash.getString("down.name"));
        trashDownType = Objects.requireNonNull(trash.getString("down.type")).toUpperCase();
        trashDownLore = new ArrayList<>();
        trash.getStringList("down.lore").forEach(value -> trashDownLore.add(MsgUtils.format(value)));

        // message is reused for the trash section's messages.
        message = trash.getConfigurationSection("message");
        trashMsg = new HashMap<>();
        assert message != null;
        for (String msg : message.getKeys(false)) {
            trashMsg.put(msg, MsgUtils.format(message.getString(msg)));
        }

        // 生物

        File mobsFile = new File(getDataFolder(), "mobs.yml");
        // mobs.yml holds both the gather and mobs sections and is created from the bundled
        // resource when missing.
        if (!mobsFile.exists()) {
            saveResourceGeneration("mobs", mobsFile);
        }
        YamlConfiguration mc = YamlConfiguration.loadConfiguration(mobsFile);

        gatherEnable = mc.getBoolean("gather.enable");
        ConfigurationSection gather = mc.getConfigurationSection("gather");
        assert gather != null;
        gatherAsync = gather.getBoolean("async");
        gatherScope = gather.getDouble("scope");
        gatherAmount = gather.getInt("amount");
        gatherRemind = gather.getInt("remind");
        // Read as a plain switch. Whether it takes effect is not checked against the MythicMobs
        // flag here.
        gatherMythic = gather.getBoolean("mythic");

        gatherBlackWorld = new ArrayList<>(gather.getStringList("world"));
        gatherCheckName = gather.getBoolean("name.enable");
        gatherTameable = gather.getBoolean("tameable");
        // A class-literal reference is made inside the try, so that a NoClassDefFoundError while
        // resolving Tameable disables the option instead of failing the load.
        if (gatherTameable) {
            try {
                // 检查服务端是否存在可驯化生物类
                Class<Tameable> tameableClass = Tameable.class;
            } catch (NoClassDefFoundError ignored) {
                gatherTameable = false;
                MsgUtils.console("&c该服务端没有可驯化生物类");
            }
        }
        gatherName = new ArrayList<>();
        gather.getStringList("name.name").forEach(value -> gatherName.add(MsgUtils.format(value)));
        gatherVagueName = new ArrayList<>();
        gather.getStringList("name.vaguename").forEach(value -> gatherVagueName.add(MsgUtils.format(value)));
        gatherType = new ArrayList<>();
        gather.getStringList("type").forEach(value -> gatherType.add(value.toUpperCase()));
        gatherVagueType = new ArrayList<>();
        gather.getStringList("vaguetype").forEach(value -> gatherVagueType.add(value.toUpperCase()));
        gatherEntity = new ArrayList<>();
        gather.getStringList("entity").forEach(value -> gatherEntity.add(value.toUpperCase()));
        gatherVagueEntity = new ArrayList<>();
        gather.getStringList("vagueentity").forEach(value -> gatherVagueEntity.add(value.toUpperCase()));

        gatherMsg = MsgUtils.format(gather.getString("message"));

        // Enabled MobsType keys under gather.mobs go through the same valueOf and canRun filter as
        // the item switches.
        gatherCleaner = new ArrayList<>();
        more = gather.getConfigurationSection("mobs");
        assert more != null;
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    MobsType type = MobsType.valueOf(name.toUpperCase());
                    if (type.canRun()) {
                        gatherCleaner.add(type);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // This mobs section is a separate top-level section of mobs.yml from gather, with its own
        // copies of similar keys.
        mobsEnable = mc.getBoolean("mobs.enable");
        ConfigurationSection mobs = mc.getConfigurationSection("mobs");
        assert mobs != null;
        mobsAsync = mobs.getBoolean("async");
        mobsTime = mobs.getInt("time");
        // remindMsg is reused, now holding the mobs reminder string.
        remindMsg = mobs.getString("remind");
        mobsAlone = mobs.getBoolean("alone");
        mobsIssue = mobs.getBoolean("issue");
        mobsMeet = mobs.getBoolean("meet");
        mobsServer = mobs.getBoolean("server");
        mobsAmount = Objects.requireNonNull(mobs.getString("amount")).replace(" ", "");
        mobsMythic = mobs.getBoolean("mythic");

        mobsRemind = new ArrayList<>();
        assert remindMsg != null;
        // Parsed exactly like itemRemind: split on commas, with non-integer pieces dropped.
        String[] reminds = remindMsg.split(",");
        for (String msg : reminds) {
            try {
                int i = Integer.parseInt(msg);
                mobsRemind.add(i);
            } catch (NumberFormatException ignored) {
            }
        }

        mobsBlackWorld = new ArrayList<>(mobs.getStringList("world"));
        mobsTameable = mobs.getBoolean("tameable");
        if (mobsTameable) {
            try {
                // 检查服务端是否存在可驯化生物类
                Class<Tameable> tameableClass = Tameable.class;
            } catch (NoClassDefFoundError ignored) {
                mobsTameable = false;
                MsgUtils.console("&c该服务端没有可驯化生物类");
            }
        }
        mobsCheckName = mobs.getBoolean("name.enable");
        mobsName = new ArrayList<>();
        mobs.getStringList("name.name").forEach(value -> mobsName.add(MsgUtils.format(value)));
        mobsVagueName = new ArrayList<>();
        mobs.getStringList("name.vaguename").forEach(value -> mobsVagueName.add(MsgUtils.format(value)));
        mobsType = new ArrayList<>();
        mobs.getStringList("type").forEach(value -> mobsType.add(value.toUpperCase()));
        mobsVagueType = new ArrayList<>();
        mobs.getStringList("vaguetype").forEach(value -> mobsVagueType.add(value.toUpperCase()));

        mobsEntity = new ArrayList<>();
        mobs.getStringList("entity").forEach(value -> mobsEntity.add(value.toUpperCase()));
        mobsVagueEntity = new ArrayList<>();
        mobs.getStringList("vagueentity").forEach(value -> mobsVagueEntity.add(value.toUpperCase()));

        mobsCleaner = new ArrayList<>();
        // A nested mobs section inside the top-level mobs section holds the MobsType switches.
        more = mobs.getConfigurationSection("mobs");
        assert more != null;
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    MobsType type = MobsType.valueOf(name.toUpperCase());
                    if (type.canRun()) {
                        mobsCleaner.add(type);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        mobsClearMsg = new HashMap<>();
        message = mobs.getConfigurationSection("message");
        assert message != null;
        for (String name : message.getKeys(false)) {
            mobsClearMsg.put(name, MsgUtils.format(message.getString(name)));
        }

        // Uses the same boss bar fallback as the waste block and stores the bar in
        // ClearTask.mobsBossBar.
        mobsBar = mobs.getBoolean("bossbar.enable");
        if (mobsBar) {
            try {
                mobsBarMsg = MsgUtils.format(mobs.getString("bossbar.message"));
                mobsBarTime = mobs.getInt("bossbar.time");
                ClearTask.mobsBossBar = Bukkit.createBossBar(mobsBarMsg, BarColor.RED, BarStyle.SOLID);
            } catch (NoClassDefFoundError ignored) {
                mobsBar = false;
                MsgUtils.console("&c当前版本不支持BossBar");
            }
        }

        // 语言

        File msgFile = new File(getDataFolder(), "message.yml");
        // The language file is created from the resource that matches the country.
        if (!msgFile.exists()) {
            saveResourceGeneration("message", msgFile);
        }
        YamlConfiguration msg = YamlConfiguration.loadConfiguration(msgFile);
        lang = new HashMap<>();
        // Only top-level keys are read, and each key is lower-cased before storing.
        for (String name : msg.getKeys(false)) {
            lang.put(name.toLowerCase(), MsgUtils.format(msg.getString(name)));
        }

        // Chat

        File chat = new File(getDataFolder(), "chat.yml");
        if (!chat.exists()) {
            saveResourceGeneration("chat", chat);
        }
        YamlConfiguration cc = YamlConfiguration.loadConfiguration(chat);
        // Each chat.yml section is required, and a missing one causes NullPointerException when
        // assertions are off.
        ConfigurationSection cache = cc.getConfigurationSection("cache");
        assert cache != null;
        cacheEnable = cache.getBoolean("enable");
        cacheReset = cache.getInt("reset");
        ConfigurationSection repeat = cc.getConfigurationSection("repeat");
        assert repeat != null;
        repeatEnable = repeat.getBoolean("enable");
        // Read as a long with no stated unit conversion, unlike logTime.
        repeatTime = repeat.getLong("time");
        ConfigurationSection often = cc.getConfigurationSection("often");
        assert often != null;
        oftenEnable = often.getBoolean("enable");
        oftenTime = often.getLong("time");
        oftenNumber = often.getInt("number");
        ConfigurationSection cmd = cc.getConfigurationSection("cmd");
        assert cmd != null;
        cmdEnable = cmd.getBoolean("enable");
        cmdTime = cmd.getLong("time");
        cmdNumber = cmd.getInt("number");

        // 记录

        File log = new File(getDataFolder(), "log.yml");
        if (!log.exists()) {
            saveResourceGeneration("log", log);
        }
        YamlConfiguration lc = YamlConfiguration.loadConfiguration(log);
        logEnable = lc.getBoolean("enable");
        // The log directories and record switches are set up only when logging is enabled. mkdirs
        // also creates the parent log folder if it is needed.
        if (logEnable) {
            File logs = new File(getDataFolder(), "log");
            if (!logs.exists()) {
                logs.mkdirs();
            }
            itemFile = new File(logs, "item");
            if (!itemFile.exists()) {
                itemFile.mkdirs();
            }
            denseFile = new File(logs, "dense");
            if (!denseFile.exists()) {
                denseFile.mkdirs();
            }
            trashFile = new File(logs, "trash");
            if (!trashFile.exists()) {
                trashFile.mkdirs();
            }
            gatherFile = new File(logs, "gather");
            if (!gatherFile.exists()) {
                gatherFile.mkdirs();
            }
            chatFile = new File(logs, "chat");
            if (!chatFile.exists()) {
                chatFile.mkdirs();
            }
            // Qualified with the class name because the local variable mobsFile declared earlier
            // shadows the static field.
            DreamCleaner.mobsFile = new File(logs, "mobs");
            if (!DreamCleaner.mobsFile.exists()) {
                DreamCleaner.mobsFile.mkdirs();
            }

            logClear = lc.getBoolean("auto.enable");
            if (logClear) {
                // The days value is multiplied inside long arithmetic, because getLong already
                // returns a long.
                logTime = lc.getLong("auto.time") * 24 * 60 * 60 * 1000;
                logCheck = lc.getInt("auto.check");
            }
            ConfigurationSection record = lc.getConfigurationSection("record");
            assert record != null;
            logItem = record.getBoolean("item");
            logDense = record.getBoolean("dense");
            logTrash = record.getBoolean("trash");
            logGather = record.getBoolean("gather");
            logMobs = record.getBoolean("mobs");
            logChat = record.getBoolean("chat");
        }

        // Outside CN, saveResourceGeneration writes English files under lang/ before renaming
        // them. Here a delete of the lang entry is requested and its result is not checked.
        if (!country.equals("CN")) {
            File lang = new File(getDataFolder(), "lang");
            if (lang.exists()) {
                lang.delete();
            }
        }

        // Called last, after every trash field above has been set.
        TrashUtils.reset(true);
    }

    /**
     * Writes the bundled default for config into the data folder, overwriting any existing copy
     * because replace is true. In the CN branch the written name, config+".yml", must be the same
     * file the caller passed.
     */
    public void saveResourceGeneration(String config, File file) {
        if (country.equals("CN")) {
            saveResource(config + ".yml", true);
        } else {
            // For example, with config "mobs" the English resource is written to lang/mobs-en.yml
            // and then renamed to the caller's mobs.yml.
            File en = new File(getDataFolder(), "lang/" + config + "-en.yml");
            saveResource("lang\\" + config + "-en.yml", true);
            en.renameTo(file);
        }
    }
}
