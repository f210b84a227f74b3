// Stand-in for Bukkit's org.bukkit.entity.ItemFrame.
package org.bukkit.entity;

public class ItemFrame extends Entity {
    public ItemFrame() {
        super(EntityType.ITEM_FRAME);
    }
}
