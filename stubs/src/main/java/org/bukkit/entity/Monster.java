// Stand-in for Bukkit's org.bukkit.entity.Monster: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class Monster extends Entity {
    public Monster(EntityType type) {
        super(type);
    }
}
