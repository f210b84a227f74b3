/*
 * Handles the plugin's subcommands. Each annotated method is registered by the inherited
 * constructor under its lowercased order and id. Cmd then invokes it with the sender, the label
 * and the full argument array, so args[0] is the subcommand name and args[1] the first option.
 * Methods read settings from static DreamCleaner fields and hand the work to the trash, clear,
 * world and chat-event helpers.
 */
package me.dz.dreamcleaner.command;

import java.util.ArrayList;
import java.util.HashMap;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.listener.ChatEvent;
import me.dz.dreamcleaner.listener.RightEvent;
import me.dz.dreamcleaner.manager.FlexibleFormula;
import me.dz.dreamcleaner.manager.WorldManager;
import me.dz.dreamcleaner.utils.ClearUtils;
import me.dz.dreamcleaner.utils.MsgUtils;
import me.dz.dreamcleaner.utils.TrashUtils;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ACommand extends ICommand {

    @ECommand(id = 0, order = "open", player = true, desc = "&a打开公共垃圾桶")
    public void open(CommandSender sender, String label, String[] args) {
        if (DreamCleaner.trashEnable) {
            if (sender.hasPermission(DreamCleaner.trashPermission)) {
                // The annotation marks this player-only, so Cmd rejects console senders before the
                // call and the cast relies on that; page 0 of the shared trash is opened.
                Player player = (Player) sender;
                TrashUtils.open(player, 0);
            } else
                MsgUtils.chat(sender, "&4你并没有使用公共垃圾桶的权限！");
        } else MsgUtils.chat(sender, "&4这个服务器并没有开启公共垃圾桶！");
    }

    @ECommand(id = 11, order = "reload", op = true, desc = "&a重载配置文件")
    public void reload(CommandSender sender, String label, String[] args) {
        DreamCleaner.pl.loadConfig();
        MsgUtils.chat(sender, "&e配置文件重载完毕");
    }

    @ECommand(id = 12, order = "item", op = true, desc = "&b[是否异步] &a进行一次垃圾清理")
    public void item(CommandSender sender, String label, String[] args) {
        boolean async = DreamCleaner.itemAsync;
        // args[1] is the optional async flag. Boolean.parseBoolean yields true only for "true" in
        // any case, so any other word forces a synchronous run, while leaving it out keeps the
        // configured default.
        if (args.length > 1) {
            try {
                async = Boolean.parseBoolean(args[1]);
            } catch (Exception ignored) {
            }
        }
        // Entities are collected on the command thread before any scheduling; only the clearing
        // runs on a scheduler worker when async is chosen. The reply is sent right after
        // scheduling, before the clean finishes.
        HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.itemBlackWorld);
        if (async) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    ClearUtils.runItem(map);
                }
            }.runTaskAsynchronously(DreamCleaner.pl);
            MsgUtils.chat(sender, "&e成功进行一次异步垃圾清理！");
        } else {
            ClearUtils.runItem(map);
            MsgUtils.chat(sender, "&e成功进行一次普通垃圾清理！");
        }
    }

    @ECommand(id = 13, order = "mobs", op = true, desc = "&b[是否异步] &a进行一次生物清理")
    public void mobs(CommandSender sender, String label, String[] args) {
        boolean async = DreamCleaner.mobsAsync;
        // Same flag handling as item: "TRUE" gives an async run, "yes" gives a synchronous one.
        if (args.length > 1) {
            try {
                async = Boolean.parseBoolean(args[1]);
            } catch (Exception ignored) {
            }
        }
        HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.mobsBlackWorld);
        if (async) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    ClearUtils.runMobs(map, true);
                }
            }.runTaskAsynchronously(DreamCleaner.pl);
            MsgUtils.chat(sender, "&e成功进行一次异步生物清理！");
        } else {
            ClearUtils.runMobs(map, true);
            MsgUtils.chat(sender, "&e成功进行一次普通生物清理！");
        }
    }

    @ECommand(id = 14, order = "mobsAmount", op = true, desc = "&a测试生物清理的灵活公式")
    public void mobsAmount(CommandSender sender, String label, String[] args) {
        String online = WorldManager.getOnline();
        String players = WorldManager.getPlayers();
        // Placeholders are filled with the strings from WorldManager before evaluation, so the
        // sender sees both the raw formula and the substituted one.
        String formula = DreamCleaner.mobsAmount
                .replace("<online>", online)
                .replace("<players>", players);
        // The cast truncates toward zero, e.g. a result of 12.7 is shown as 12.
        int amount = (int) FlexibleFormula.mathematical(formula);
        MsgUtils.chat(sender, "&e所有在线数量:&b " + online);
        MsgUtils.chat(sender, "&e在线玩家数量:&b " + players);
        MsgUtils.chat(sender, "&e灵活公式:&b " + DreamCleaner.mobsAmount);
        MsgUtils.chat(sender, "&e灵活公式分析:&b " + formula);
        MsgUtils.chat(sender, "&e计算结果:&b " + amount);
    }

    @ECommand(id = 15, order = "trash", op = true, desc = "&a清空公共垃圾桶")
    public void trash(CommandSender sender, String label, String[] args) {
        TrashUtils.reset(false);
        MsgUtils.chat(sender, "&e成功清空垃圾桶所有物品！");
    }

    @ECommand(id = 16, order = "check", op = true, player = true, desc = "&a开启或关闭检测实体类型")
    public void check(CommandSender sender, String label, String[] args) {
        Player player = (Player) sender;
        // A missing entry counts as off, so a player's first use turns detection on. The map is
        // keyed by player name, and the new state is stored after the message is sent.
        boolean enable = !RightEvent.bMap.getOrDefault(player.getName(), false);
        if (enable)
            MsgUtils.chat(sender, "&e恭喜你开启了检测模式,请右键实体进行查询！");
        else
            MsgUtils.chat(sender, "&e你已经成功关闭检测模式,放轻松！");
        RightEvent.bMap.put(player.getName(), enable);
    }

    @ECommand(id = 17, order = "type", op = true, player = true, desc = "&a获得手上物品材质名称")
    public void type(CommandSender sender, String label, String[] args) {
        Player player = (Player) sender;
        ItemStack itemStack = player.getItemInHand();
        // An empty hand reports AIR, which is treated as holding nothing.
        if (itemStack.getType() != Material.AIR)
            MsgUtils.chat(sender, "&e手上物品材质:&b " + itemStack.getType().toString());
        else
            MsgUtils.chat(sender, "&4请手持物品执行该命令！");
    }

    @ECommand(id = 18, order = "gc", op = true, desc = "&a进行一次运存清理")
    public void gc(CommandSender sender, String label, String[] args) {
        Runtime runtime =  Runtime.getRuntime();
        // Used heap is total minus free. For example, 300 MB before and 200 MB after reports 100,
        // and the integer division drops any partial megabyte.
        long before = runtime.totalMemory() - runtime.freeMemory();
        // gc only requests a collection, so usage may not drop; in that case, or if usage grew,
        // the second message is sent.
        runtime.gc();
        runtime.runFinalization();
        long after = runtime.totalMemory() - runtime.freeMemory();
        if (before > after)
            MsgUtils.chat(sender, "&e本次成功清理了&b " + (before - after) / 1024 / 1024 + "MB &e的运存");
        else MsgUtils.chat(sender, "&e清理太过频繁,没有达到任何运存清理效果！");
    }

    @ECommand(id = 19, order = "cache", op = true, desc = "&a进行一次聊天缓存清理")
    public void cache(CommandSender sender, String label, String[] args) {
        ChatEvent.clear();
        MsgUtils.chat(sender, "&e成功清理了聊天缓存！");
    }
}
