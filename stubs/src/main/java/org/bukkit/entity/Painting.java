// Stand-in for Bukkit's org.bukkit.entity.Painting.
package org.bukkit.entity;

public class Painting extends Entity {
    public Painting() {
        super(EntityType.PAINTING);
    }
}
