// Stand-in for Bukkit's org.bukkit.entity.ShulkerBullet.
package org.bukkit.entity;

public class ShulkerBullet extends Entity {
    public ShulkerBullet() {
        super(EntityType.SHULKER_BULLET);
    }
}
