// Stand-in for MythicMobs' io.lumine.xikage.mythicmobs.MythicMobs: the one instance, holding the
// entities that are mythic mobs.
package io.lumine.xikage.mythicmobs;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;

public class MythicMobs {
    private static final MythicMobs instance = new MythicMobs();
    public final Set<Entity> mobs = ConcurrentHashMap.newKeySet();

    public static MythicMobs inst() {
        return instance;
    }
}
