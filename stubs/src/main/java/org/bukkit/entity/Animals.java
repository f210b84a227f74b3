// Stand-in for Bukkit's org.bukkit.entity.Animals: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class Animals extends Entity {
    public Animals(EntityType type) {
        super(type);
    }
}
