// Stand-in for Bukkit's org.bukkit.entity.ExperienceOrb.
package org.bukkit.entity;

public class ExperienceOrb extends Entity {
    public ExperienceOrb() {
        super(EntityType.EXPERIENCE_ORB);
    }
}
