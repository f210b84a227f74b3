// Stand-in for Bukkit's org.bukkit.entity.NPC: a mob of that kind, of any entity type.
package org.bukkit.entity;

public class NPC extends Entity {
    public NPC(EntityType type) {
        super(type);
    }
}
