// Stand-in for Bukkit's org.bukkit.entity.EntityType: the kinds the default files and tests use.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(false), EXPERIENCE_ORB(false), ITEM_FRAME(false), BOAT(false), FALLING_BLOCK(false),
    PAINTING(false), MINECART(false), ARROW(false), SNOWBALL(false), FIREBALL(false), SHULKER_BULLET(false),
    ZOMBIE(true), CREEPER(true), SLIME(true), GHAST(true), COW(true), WOLF(true), SQUID(true),
    IRON_GOLEM(true), BAT(true), VILLAGER(true), PLAYER(true);

    /**
     * Set per constant; Bukkit derives aliveness from the entity class.
     */
    private final boolean alive;

    EntityType(boolean alive) {
        this.alive = alive;
    }

    public boolean isAlive() {
        return alive;
    }
}
