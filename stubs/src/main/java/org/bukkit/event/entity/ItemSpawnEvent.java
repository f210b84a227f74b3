// Stand-in for Bukkit's org.bukkit.event.entity.ItemSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;

/**
 * getEntity gives Entity, not Item as in Bukkit.
 */
public class ItemSpawnEvent extends EntitySpawnEvent {
    public ItemSpawnEvent(Item item) {
        super(item);
    }
}
