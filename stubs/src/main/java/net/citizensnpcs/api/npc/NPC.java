// Stand-in for Citizens' net.citizensnpcs.api.npc.NPC.
package net.citizensnpcs.api.npc;

import org.bukkit.entity.Entity;

public class NPC {
    /**
     * This stub has no getEntity(), which Citizens' NPC offers.
     */
    private final Entity entity;

    public NPC(Entity entity) {
        this.entity = entity;
    }
}
