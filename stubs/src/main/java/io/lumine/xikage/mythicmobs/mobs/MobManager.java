// Stand-in for MythicMobs' io.lumine.xikage.mythicmobs.mobs.MobManager.
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.MythicMobs;
import org.bukkit.entity.Entity;

public class MobManager {
    private final MythicMobs plugin;

    public MobManager(MythicMobs plugin) {
        this.plugin = plugin;
    }

    /** The entity's mythic mob, or null when it is none. */
    public ActiveMob getMythicMobInstance(Entity entity) {
        return plugin.mobs.contains(entity) ? new ActiveMob(entity) : null;
    }
}
