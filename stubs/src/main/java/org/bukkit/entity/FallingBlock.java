// Stand-in for Bukkit's org.bukkit.entity.FallingBlock.
package org.bukkit.entity;

public class FallingBlock extends Entity {
    public FallingBlock() {
        super(EntityType.FALLING_BLOCK);
    }
}
