// Stand-in for Bukkit's org.bukkit.entity.WaterMob: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class WaterMob extends Entity {
    public WaterMob(EntityType type) {
        super(type);
    }
}
