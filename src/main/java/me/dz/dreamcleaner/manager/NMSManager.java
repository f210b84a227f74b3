/*
 * Holds one entity check, isSlashBlade, which returns false for every entity.
 */
package me.dz.dreamcleaner.manager;

import org.bukkit.entity.Entity;

public class NMSManager {
    public static boolean isSlashBlade(Entity entity) {
        return false;
    }
}
