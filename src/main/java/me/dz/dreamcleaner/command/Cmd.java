package me.dz.dreamcleaner.command;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import me.dz.dreamcleaner.utils.MsgUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * 主命令
 */
public class Cmd implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if(args.length > 0) {
            ECommand eCommand = ICommand.getECommand(args[0]);
            // Unknown subcommands and op-only ones sent by non-ops both fall through to the help
            // page.
            if(eCommand != null &&
                    (sender.isOp() || !eCommand.op())) {
                if (!(sender instanceof Player) && eCommand.player())
                    MsgUtils.chat(sender, "&4只有玩家才可以使用这个命令！");
                else try {
                    // The full args array is passed on, including args[0]. An exception thrown
                    // inside the handler arrives wrapped in InvocationTargetException, is printed,
                    // and the sender is told that the command failed.
                    Objects.requireNonNull(ICommand.getMethod(args[0])).invoke(ICommand.getICommand(args[0]), sender, label, args);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                    MsgUtils.chat(sender, "&4命令执行出错，详情请查看后台！");
                }
                return true;
            }
        }
        // Returning false also makes Bukkit show the command's usage text.
        ICommand.help(sender, label);
        return false;
    }
}
