// Stand-in for Bukkit's org.bukkit.entity.Fireball.
package org.bukkit.entity;

public class Fireball extends Entity {
    public Fireball() {
        super(EntityType.FIREBALL);
    }
}
