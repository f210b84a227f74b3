// Stand-in for Bukkit's org.bukkit.entity.Golem: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class Golem extends Entity {
    public Golem(EntityType type) {
        super(type);
    }
}
