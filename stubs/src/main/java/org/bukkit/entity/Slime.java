// Stand-in for Bukkit's org.bukkit.entity.Slime: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class Slime extends Entity {
    public Slime(EntityType type) {
        super(type);
    }
}
