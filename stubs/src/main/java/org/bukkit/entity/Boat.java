// Stand-in for Bukkit's org.bukkit.entity.Boat.
package org.bukkit.entity;

public class Boat extends Entity {
    public Boat() {
        super(EntityType.BOAT);
    }
}
