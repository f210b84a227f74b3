// Stand-in for Bukkit's org.bukkit.event.entity.CreatureSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class CreatureSpawnEvent extends EntitySpawnEvent {
    /**
     * Carries no spawn reason, unlike Bukkit's event.
     */
    public CreatureSpawnEvent(Entity entity) {
        super(entity);
    }
}
