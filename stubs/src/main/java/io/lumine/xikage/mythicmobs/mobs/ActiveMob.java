// Stand-in for MythicMobs' io.lumine.xikage.mythicmobs.mobs.ActiveMob.
package io.lumine.xikage.mythicmobs.mobs;

import org.bukkit.entity.Entity;

public class ActiveMob {
    private final Entity entity;

    public ActiveMob(Entity entity) {
        // This stub has no getEntity(), which MythicMobs' ActiveMob offers.
        this.entity = entity;
    }
}
