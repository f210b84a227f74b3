// Stand-in for Bukkit's org.bukkit.entity.Arrow.
package org.bukkit.entity;

public class Arrow extends Entity {
    public Arrow() {
        super(EntityType.ARROW);
    }
}
