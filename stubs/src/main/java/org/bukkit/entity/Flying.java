// Stand-in for Bukkit's org.bukkit.entity.Flying: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class Flying extends Entity {
    public Flying(EntityType type) {
        super(type);
    }
}
