// Stand-in for Bukkit's org.bukkit.World: holds the entities; spawning fires the spawn events.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    public final List<Entity> entities = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player) players.add((Player) entity);
        }
        return players;
    }

    /** The entities in the box of half-size x, y, z around the location. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> list = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) list.add(entity);
        }
        return list;
    }

    /** Puts the entity into the world without an event, as a joining player is. */
    public <T extends Entity> T add(Location location, T entity) {
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }

    /** Adds the entity and fires ItemSpawnEvent, CreatureSpawnEvent or EntitySpawnEvent. */
    public <T extends Entity> T spawn(Location location, T entity) {
        add(location, entity);
        EntitySpawnEvent event = entity instanceof Item ? new ItemSpawnEvent((Item) entity)
                : entity.getType().isAlive() ? new CreatureSpawnEvent(entity) : new EntitySpawnEvent(entity);
        Bukkit.getPluginManager().callEvent(event);
        return entity;
    }

    public Item dropItem(Location location, ItemStack itemStack) {
        return spawn(location, new Item(itemStack));
    }
}
