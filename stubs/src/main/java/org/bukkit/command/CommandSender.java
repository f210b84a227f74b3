// Stand-in for Bukkit's org.bukkit.command.CommandSender.
package org.bukkit.command;

/**
 * Bukkit's version extends Permissible; here these methods stand alone.
 */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    boolean isOp();

    String getName();
}
