// Stand-in for Bukkit's org.bukkit.command.Command.
package org.bukkit.command;

public class Command {
    /**
     * This stub has no getName(), which Bukkit's Command offers.
     */
    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
