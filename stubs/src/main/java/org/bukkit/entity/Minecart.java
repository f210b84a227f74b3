// Stand-in for Bukkit's org.bukkit.entity.Minecart.
package org.bukkit.entity;

public class Minecart extends Entity {
    public Minecart() {
        super(EntityType.MINECART);
    }
}
