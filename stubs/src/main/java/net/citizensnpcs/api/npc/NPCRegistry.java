// Stand-in for Citizens' net.citizensnpcs.api.npc.NPCRegistry: the entities that are NPCs.
package net.citizensnpcs.api.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;

public class NPCRegistry {
    private final Map<Entity, NPC> npcs = new ConcurrentHashMap<>();

    /** Makes the entity an NPC. */
    public NPC createNPC(Entity entity) {
        NPC npc = new NPC(entity);
        npcs.put(entity, npc);
        return npc;
    }

    /** The entity's NPC, or null when it is none. */
    public NPC getNPC(Entity entity) {
        return npcs.get(entity);
    }
}
