/*
 * Keeps static registries of subcommands shared by every instance. Constructing a subclass scans
 * its own declared methods for ECommand annotations. It stores the method, the annotation and the
 * owning instance under the lowercased order name, plus the name under its id. Cmd resolves
 * args[0] through the lookup methods, and help prints commands in ascending id order.
 */
package me.dz.dreamcleaner.command;

import java.lang.reflect.Method;
import java.util.HashMap;

import me.dz.dreamcleaner.utils.MsgUtils;

import org.bukkit.command.CommandSender;

/**
 * 命令标准工具
 */
public class ICommand {
    /** 当前所有指令的方法 */
    private static final HashMap<String, Method> methodMap = new HashMap<>();
    /** 当前所有指令的注解 */
    private static final HashMap<String, ECommand> commandMap = new HashMap<>();
    /** 当前所有指令的ICommand */
    private static final HashMap<String, ICommand> iCommandMap = new HashMap<>();
    /** 当前所有指令的列表 */
    private static final HashMap<Integer, String> map = new HashMap<>();

    /**
     * getClass() gives the runtime subclass, so only methods declared there, not inherited ones,
     * are registered.
     */
    public ICommand() {
        register(getClass().getDeclaredMethods());
    }

    /**
     * 注册本类所有ECommand方法
     * @param methods 本类所有方法
     */
    public void register(Method[] methods) {
        for (Method method : methods) {
            ECommand command = method.getAnnotation(ECommand.class);
            if (command != null) {
                // Names are lowercased here and in every lookup, so matching ignores case; a
                // repeated name or id replaces the earlier entry.
                String order = command.order().toLowerCase();
                map.put(command.id(), order);
                methodMap.put(order, method);
                commandMap.put(order, command);
                iCommandMap.put(order, this);
            }
        }
    }

    /**
     * 获取帮助页面
     * @param sender 命令发送者
     * @param label 前置
     */
    public static void help(CommandSender sender, String label) {
        MsgUtils.chat(sender, "&6DreamCleaner帮助页面");
        // The loop walks ids upward from 0 and stops once it has visited as many ids as are
        // registered; with ids 0 and 11 to 19, it scans 0 through 19. OP-only entries hidden from
        // other senders still count.
        int i = map.size();
        for(int n = 0;;n++) {
            if(map.containsKey(n)) {
                String key = map.get(n);
                ECommand eCommand = getECommand(key);
                if(eCommand != null && (
                    sender.isOp() || !eCommand.op()
                ))MsgUtils.chat(sender,
                        label,
                        eCommand.order() + " " + eCommand.desc()
                );
                if(--i == 0) {
                    if (sender.isOp())
                        MsgUtils.chat(sender, "&c注意:&7[是否异步] 填写true/false 不填则默认");
                    return;
                }
            }
        }
    }

    public static ICommand getICommand(String key) {
        key = key.toLowerCase();
        if(iCommandMap.containsKey(key))
            return iCommandMap.get(key);
        return null;
    }

    public static Method getMethod(String key) {
        key = key.toLowerCase();
        if(methodMap.containsKey(key))
            return methodMap.get(key);
        return null;
    }

    public static ECommand getECommand(String key) {
        key = key.toLowerCase();
        if(commandMap.containsKey(key))
            return commandMap.get(key);
        return null;
    }
}
