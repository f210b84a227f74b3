/*
 * Provides world queries for the cleaner: entities within a radius of a point, a copy of each
 * non-excluded world's entity list, and online player counts as strings.
 */
package me.dz.dreamcleaner.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import me.dz.dreamcleaner.DreamCleaner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class WorldManager {
    public static Collection<Entity> getNearbyEntities(Location location, double aoe){
        if (location != null) {
            World world = location.getWorld();
            if (world != null) {
                // With the uranium flag set, every entity in the world is tested by true distance,
                // giving a sphere instead of getNearbyEntities' box. With aoe 10, an entity offset
                // by (8, 0, 8) is about 11.3 away, so the sphere leaves it out while the box keeps
                // it.
                if (DreamCleaner.uranium) {
                    ArrayList<Entity> uranium_list = new ArrayList<>();
                    for (Entity entity:world.getEntities()){
                        if (entity.getLocation().distance(location)<=aoe){
                            uranium_list.add(entity);
                        }
                    }
                    return uranium_list;
                }
                return world.getNearbyEntities(location, aoe, aoe, aoe);
            }
        }
        // A null location or a location without a world yields an empty list, not null.
        return new ArrayList<>();
    }
    /**
     * Worlds named in blackWorld are left out, and each list is a copy of that world's
     * entities at call time.
     */
    public static HashMap<World,ArrayList<Entity>> getEntities(ArrayList<String> blackWorld){
        HashMap<World,ArrayList<Entity>> worldArrayListHashMap = new HashMap<>();
        for (World world: Bukkit.getWorlds()){
            if (!blackWorld.contains(world.getName())){
                worldArrayListHashMap.put(world,new ArrayList<>(world.getEntities()));
            }
        }
        return worldArrayListHashMap;
    }
    public static String getOnline(){
        return Bukkit.getOnlinePlayers().size()+"";
    }
    /**
     * Counts online players who are not operators; operators are skipped.
     */
    public static String getPlayers(){
        int i = 0;
        for(Player player : Bukkit.getOnlinePlayers()) {
            if (player.isOp()) continue;
            i++;
        }
        return  i+"";
    }
}
