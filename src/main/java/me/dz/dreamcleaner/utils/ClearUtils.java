/*
 * Removes the entities chosen by the configured filters and reports the result. runItem and
 * runMobs take a per-world map of entities, test each one with canItemClear or canMobsClear,
 * remove the matches and count them per world. They then broadcast a total, can send per-world
 * messages, and pass per-world text entries to LogUtils. runItem also collects the removed item
 * stacks for TrashUtils, and the static reset counter decides across calls when the trash is
 * emptied first.
 */
package me.dz.dreamcleaner.utils;

import java.util.ArrayList;
import java.util.HashMap;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.manager.FlexibleFormula;
import me.dz.dreamcleaner.manager.ItemType;
import me.dz.dreamcleaner.manager.MobsType;
import me.dz.dreamcleaner.manager.WorldManager;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.inventory.ItemStack;

public class ClearUtils {

    /**
     * Number of runItem calls that added items to the trash since it was last reset; every call
     * shares it.
     */
    private static int reset = 0;

    public static void runItem(HashMap<World, ArrayList<Entity>> entityMap) {
        HashMap<World, Integer> worldMap = new HashMap<>();
        HashMap<World, ArrayList<String>> map = new HashMap<>();
        ArrayList<ItemStack> items = new ArrayList<>();
        int total = 0;
        for (World world : entityMap.keySet()) {
            int subTotal = 0;
            ArrayList<String> list = new ArrayList<>();
            for (Entity entity : entityMap.get(world)) {
                if (canItemClear(entity)) {
                    subTotal++;
                    StringBuilder builder = new StringBuilder();
                    // Each removed entity becomes a text entry of its location and type, plus the
                    // material for non-air items. Identical entries are logged once, but every
                    // entity still counts in subTotal.
                    builder.append("坐标 ").append(MsgUtils.getLocation(entity.getLocation())).append(" ");
                    builder.append("类型 ").append(entity.getType().name()).append(" ");
                    if (entity instanceof Item) {
                        Item item = (Item) entity;
                        ItemStack itemStack = item.getItemStack();
                        if (itemStack.getType() != Material.AIR) {
                            builder.append("物品 ").append(itemStack.getType().toString());
                            // Stacks are gathered only when the trash is enabled; otherwise the
                            // removed items are not kept here.
                            if (DreamCleaner.trashEnable) {
                                items.add(itemStack);
                            }
                        }
                    }
                    String msg = builder.toString();
                    if (!list.contains(msg)) {
                        list.add(msg);
                    }
                    entity.remove();
                }
            }
            total = total + subTotal;
            // Worlds with no removals are left out of both maps, so they get no per-world message
            // or log list. The total is broadcast even when it is 0.
            if (subTotal > 0) {
                worldMap.put(world, subTotal);
                map.put(world, list);
            }
        }
        Bukkit.broadcastMessage(
                DreamCleaner.itemClearMsg.get("clear").replace("<n>", total + "").replace("<prefix>",DreamCleaner.prefix));
        if (DreamCleaner.itemAlone) {
            // Operators are collected once, so every op receives each world's message wherever
            // they are.
            final ArrayList<Player> op = new ArrayList<>();
            Bukkit.getOnlinePlayers().forEach(p -> {
                if (p.isOp()) {
                    op.add(p);
                }
            });
            for (World world : worldMap.keySet()) {
                String msg = DreamCleaner.itemClearMsg.get("world").replace("<world>", world.getName())
                        .replace("<prefix>",DreamCleaner.prefix)
                        .replace("<n>", worldMap.get(world) + "")
                        .replace("<name>", MsgUtils.alias(world));
                if (DreamCleaner.itemIssue) {
                    Bukkit.broadcastMessage(msg);
                } else {
                    // Ops in this world are skipped here because the loop below sends to all ops,
                    // so none of them gets the message twice.
                    for (Player player : world.getPlayers()) {
                        if (!player.isOp()) {
                            player.sendMessage(msg);
                        }
                    }
                    if (op.size() > 0) {
						for (Player player : op) {
							player.sendMessage(msg);
						}
					}
                }
            }
        }
        if (DreamCleaner.trashEnable && items.size() > 0) {
            // The check runs before adding. With trashReset 3, the first three calls fill the
            // trash and bring reset to 3. The fourth call empties the trash, announces it, adds
            // its own items and leaves reset at 1.
            if (reset >= DreamCleaner.trashReset) {
                reset = 0;
                TrashUtils.reset(false);
                Bukkit.broadcastMessage(DreamCleaner.trashMsg.get("clear").replace("<prefix>", DreamCleaner.prefix));
            }
            TrashUtils.addItem(items);
            reset++;
        }
        if (DreamCleaner.logEnable) {
            if (DreamCleaner.logItem) {
                LogUtils.saveItem(map);
            }
        }
    }

    /**
     * Same flow as runItem without the trash step. With force true every world is cleared,
     * whatever the entity-count threshold.
     */
    public static void runMobs(HashMap<World, ArrayList<Entity>> entityMap, boolean force) {
        HashMap<World, Integer> worldMap = new HashMap<>();
        HashMap<World, ArrayList<String>> map = new HashMap<>();
        int total = 0;
        for (World world : entityMap.keySet()) {
            ArrayList<Entity> entities = entityMap.get(world);
            // The threshold uses the same expression as ClearTask, with <online> and <players>
            // filled in and the result truncated.
            int amount = (int) FlexibleFormula
                    .mathematical(DreamCleaner.mobsAmount.replace("<online>", WorldManager.getOnline())
                            .replace("<players>", WorldManager.getPlayers()));
            // In per-world mode (mobsMeet on, mobsServer off) a world is skipped when its whole
            // entity list is smaller than amount, counting every entity and not only the clearable
            // ones. With amount 100, a world with 80 entities is left alone.
            if (!force && DreamCleaner.mobsMeet && !DreamCleaner.mobsServer && entities.size() < amount) {
                continue;
            }
            int subTotal = 0;
            ArrayList<String> list = new ArrayList<>();
            for (Entity entity : entities) {
                if (canMobsClear(entity)) {
                    subTotal++;
                    StringBuilder builder = new StringBuilder();
                    builder.append("坐标 ").append(MsgUtils.getLocation(entity.getLocation())).append(" ");
                    builder.append("类型 ").append(entity.getType().name()).append(" ");
                    String msg = builder.toString();
                    if (!list.contains(msg)) {
                        list.add(msg);
                    }
                    entity.remove();
                }
            }
            total = total + subTotal;
            if (subTotal > 0) {
                worldMap.put(world, subTotal);
                map.put(world, list);
            }
        }
        // When mobsMythic is set and no world removed anything, the amount message replaces the
        // clear message and no log is written.
        if (DreamCleaner.mobsMythic && worldMap.size() == 0) {
            Bukkit.broadcastMessage(DreamCleaner.mobsClearMsg.get("amount").replace("<prefix>", DreamCleaner.prefix));
            return;
        }
        Bukkit.broadcastMessage(
                DreamCleaner.mobsClearMsg.get("clear").replace("<n>", total + "").replace("<prefix>", DreamCleaner.prefix));
        if (DreamCleaner.mobsAlone) {
            final ArrayList<Player> op = new ArrayList<>();
            Bukkit.getOnlinePlayers().forEach(p -> {
                if (p.isOp()) {
                    op.add(p);
                }
            });
            for (World world : worldMap.keySet()) {
                String msg = DreamCleaner.mobsClearMsg.get("world").replace("<world>", world.getName())
                        .replace("<prefix>", DreamCleaner.prefix)
                        .replace("<n>", worldMap.get(world) + "")
                        .replace("<name>", MsgUtils.alias(world));
                if (DreamCleaner.mobsIssue) {
                    Bukkit.broadcastMessage(msg);
                } else {
                    for (Player player : world.getPlayers()) {
                        if (!player.isOp()) {
                            player.sendMessage(msg);
                        }
                    }
                    if (op.size() > 0) {
                        for (Player player : op) {
							player.sendMessage(msg);
						}
                    }
                }
            }
        }
        if (DreamCleaner.logEnable) {
            if (DreamCleaner.logMobs) {
                LogUtils.saveMobs(map);
            }
        }
    }

    /**
     * True as soon as any configured ItemType accepts the entity; an empty itemCleaner list clears
     * nothing.
     */
    public static boolean canItemClear(Entity entity) {
        for (ItemType type : DreamCleaner.itemCleaner) {
            if (type.canClear(entity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters. Protections come first: Citizens NPCs, MythicMobs instances, players, tamed
     * animals when mobsTameable is on, and named entities. Then mobsEntity and mobsVagueEntity
     * force a clear, then mobsType and mobsVagueType protect, and only after that do the
     * mobsCleaner types decide. An entity type listed in both mobsEntity and mobsType is therefore
     * cleared.
     */
    public static boolean canMobsClear(Entity entity) {
        if (DreamCleaner.citizens) {
            NPCRegistry registry = CitizensAPI.getNPCRegistry();
            NPC npc = registry.getNPC(entity);
            if (npc != null) {
                return false;
            }
        }
        // MythicMobs are protected only when that plugin is present and mobsMythic is on.
        if (DreamCleaner.mythicMobs && DreamCleaner.mobsMythic) {
            if (DreamCleaner.mobManager.getMythicMobInstance(entity) != null) {
                return false;
            }
        }
        if (entity instanceof Player) {
            return false;
        }
        if (DreamCleaner.mobsTameable && entity instanceof Tameable) {
            Tameable tameable = (Tameable) entity;
            if (tameable.isTamed()) {
                return false;
            }
        }
        // A NullPointerException thrown inside this block is swallowed, and the type checks still
        // run.
        try {
            // A named entity is kept unless mobsCheckName is on. With it on, the entity is kept
            // only on an exact match in mobsName or a substring from mobsVagueName; otherwise it
            // falls through to the type checks.
            if (entity.getCustomName() != null) {
                if (!DreamCleaner.mobsCheckName) {
                    return false;
                } else {
                    String name = entity.getCustomName();
                    if (DreamCleaner.mobsName.size() > 0) {
						if (DreamCleaner.mobsName.contains(name)) {
							return false;
						}
					}
                    if (DreamCleaner.mobsVagueName.size() > 0) {
                        for (String msg : DreamCleaner.mobsVagueName) {
                            if (name.contains(msg)) {
								return false;
							}
                        }
                    }
                }
            }
        } catch (NullPointerException npe) {

        }
        // Upper-cased type name such as ZOMBIE_VILLAGER. List entries must be upper case to match.
        // The vague lists match by substring, so ZOMBIE in mobsVagueEntity also matches
        // ZOMBIE_VILLAGER.
        String name = entity.getType().toString().toUpperCase();
        if (DreamCleaner.mobsEntity.size() > 0) {
            if (DreamCleaner.mobsEntity.contains(name)) {
                return true;
            }
        }
        if (DreamCleaner.mobsVagueEntity.size() > 0) {
            for (String msg : DreamCleaner.mobsVagueEntity) {
                if (name.contains(msg)) {
                    return true;
                }
            }
        }
        if (DreamCleaner.mobsType.size() > 0) {
            if (DreamCleaner.mobsType.contains(name)) {
                return false;
            }
        }
        if (DreamCleaner.mobsVagueType.size() > 0) {
            for (String msg : DreamCleaner.mobsVagueType) {
                if (name.contains(msg)) {
                    return false;
                }
            }
        }
        // Falls back to the configured MobsType filters; if none of them accepts, the entity
        // stays.
        for (MobsType type : DreamCleaner.mobsCleaner) {
            if (type.canClear(entity)) {
                return true;
            }
        }
        return false;
    }

}
