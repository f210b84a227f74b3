// Stand-in for Bukkit's org.bukkit.entity.Tameable: an animal that may be tamed.
package org.bukkit.entity;

public class Tameable extends Animals {
    private boolean tamed;

    public Tameable(EntityType type) {
        super(type);
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }
}
