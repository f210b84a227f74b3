// Stand-in for Bukkit's org.bukkit.boss.BarColor.
package org.bukkit.boss;

public enum BarColor {
    RED
}
