// Stand-in for Bukkit's org.bukkit.entity.Entity: type, place, custom name and passengers.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private final List<Entity> passengers = new ArrayList<>();
    private Location location;
    private String customName;

    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    /**
     * This is null until teleport is called, unlike Bukkit, where a spawned entity always has a
     * location.
     */
    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location == null ? null : location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public void remove() {
        if (getWorld() != null) getWorld().entities.remove(this);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    public void addPassenger(Entity passenger) {
        passengers.add(passenger);
    }
}
