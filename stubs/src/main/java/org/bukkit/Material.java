// Stand-in for Bukkit's org.bukkit.Material: AIR and the kinds the default files and tests use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COBBLESTONE, DIAMOND, DIAMOND_BLOCK, DIAMOND_SWORD, PAPER, ARROW, SHULKER_BOX, BEACON,
    NETHER_STAR, ELYTRA
}
