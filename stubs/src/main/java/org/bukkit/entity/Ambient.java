// Stand-in for Bukkit's org.bukkit.entity.Ambient: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class Ambient extends Entity {
    public Ambient(EntityType type) {
        super(type);
    }
}
