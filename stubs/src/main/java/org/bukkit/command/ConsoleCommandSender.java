// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender: an op that keeps what it receives.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>();

    /**
     * Stored, and printed only when echo is set; Bukkit's console logs it.
     */
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print(message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public boolean isOp() {
        return true;
    }

    public String getName() {
        return "CONSOLE";
    }
}
