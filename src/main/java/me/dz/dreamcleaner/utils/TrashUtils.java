/*
 * Keeps an ordered list of paged trash inventories that collect items. reset builds or empties the
 * pages, addItem fills them with items that pass canJoin and announces how many were stored, and
 * open shows one page to a player. The shared lock flag is true while addItem or reset runs, and
 * open refuses players during that time. The open list records viewers so that reset can close
 * their views before changing the pages.
 */
package me.dz.dreamcleaner.utils;

import java.util.ArrayList;

import me.dz.dreamcleaner.DreamCleaner;
import me.mcdcs.dreambind.Api.DItem;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TrashUtils {
    /**
     * Pages in order; the index passed to open is a zero-based position in this list.
     */
    public static ArrayList<Inventory> invList =new ArrayList<>();
    /**
     * Players who were shown a page through open; reset closes their inventories.
     */
    public static ArrayList<Player> open = new ArrayList<>();
    public static boolean lock = false;

    public static void open(Player player,int index){
        if (lock){
            MsgUtils.chat(player,MsgUtils.lang("trashLock"));
            return;
        }
        // An out-of-range index is ignored without a message, as is any index when no pages exist.
        if (index>=0 && index< invList.size()){
            player.openInventory(invList.get(index));
            open.add(player);
        }
    }

    /**
     * Starts at the first page with a free slot and moves to the next one when that page fills. If
     * every page fills mid-list, it returns without adding the rest and without a message. If no
     * page has room at the start, nothing is added.
     */
    public static void addItem(ArrayList<ItemStack> items){
        lock =true;
        Inventory inv = getHasEmpty();
        if (inv!=null){
            int i =0;
            for (ItemStack itemStack : items){
                if (inv.firstEmpty()==-1){
                    inv = getHasEmpty();
                    if (inv==null) {
                        lock = false;
                        return;
                    }
                }
                if (canJoin(itemStack)){
                    inv.addItem(itemStack);
                    // Counts stacks, not item amounts: three accepted stacks of 64 give "<n>" = 3.
                    i++;
                }
            }
            if (i>0){
                String msg = DreamCleaner.trashMsg.get("join").replace("<prefix>",DreamCleaner.prefix).replace("<n>",i+"");
                try{
                    TextComponent text = new TextComponent(msg);
                    text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(MsgUtils.format(MsgUtils.lang("trashShow")))));
                    text.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/DreamCleaner open"));
                    // Clicking the message runs the open command; the hover text comes from the
                    // "trashShow" language entry.
                    Bukkit.getOnlinePlayers().forEach(s->s.spigot().sendMessage(text));
                    MsgUtils.console(msg);
                }catch (NoSuchMethodError e){
                    // servers without the spigot chat API get a plain broadcast
                    Bukkit.broadcastMessage(msg);
                }
            }
        }

        lock = false;
    }
    /**
     * Returns the first page in list order with an empty slot, or null if all are full or none
     * exist. Button slots 45 and 53 count as occupied.
     */
    public static Inventory getHasEmpty(){
        for (Inventory inventory : invList){
            if (inventory.firstEmpty()!=-1){
                return inventory;
            }
        }
        return null;
    }

    /**
     * Rejects null and air, and bound items when DreamBind support is on. It then checks exact and
     * substring lists against the material name, display name and lore, and any match excludes the
     * item.
     */
    public static boolean canJoin(ItemStack itemStack){
        if (itemStack==null || itemStack.getType()== Material.AIR) return false;
        if (DreamCleaner.dreamBind){
            DItem dItem = new DItem(itemStack);
            if (dItem.isBind()) return false;
        }
        String typeName=itemStack.getType().toString();
        if (DreamCleaner.trashType.size()>0 && DreamCleaner.trashType.contains(typeName)){
            return false;
        }
        if (DreamCleaner.trashVagueType.size()>0){
            for (String msg : DreamCleaner.trashVagueType){
                if (typeName.contains(msg)) return false;
            }
        }
        String name = ItemUtils.getName(itemStack);
        if (DreamCleaner.trashName.size()>0 && DreamCleaner.trashName.contains(name)){
            return false;
        }
        if (DreamCleaner.trashVagueName.size()>0){
            for (String msg : DreamCleaner.trashVagueName){
                if (name.contains(msg)) return false;
            }
        }
        ArrayList<String> lore = ItemUtils.getLore(itemStack);
        if (lore.size()>0){
            if (DreamCleaner.trashLore.size()>0){
                for (String msg : lore){
                    if (DreamCleaner.trashLore.contains(msg)) return false;
                }
            }
            if (DreamCleaner.trashVagueLore.size()>0){
                // Substring patterns match the list's text form, such as "[a, b]", so a pattern
                // can span the ", " between lines.
                String loreString = lore.toString();
                for (String msg : DreamCleaner.trashVagueLore){
                    if (loreString.contains(msg)) return false;
                }
            }
        }
        return true;
    }
    public static void reset(boolean force){
        lock =true;
        if (open.size()>0){
            // Iterates over a copy of the open list rather than the list itself.
            for (Player player : new ArrayList<>(open)){
                player.closeInventory();
            }
        }
        // Forced resets rebuild trashSize six-row pages. Other resets only clear the existing
        // pages, keeping their buttons.
        if (force){
            invList =new ArrayList<>();
            for (int i=0;i<DreamCleaner.trashSize;i++) {
                // Each page has 54 slots (six rows). Titles append the 1-based page number, so
                // index 0 is titled trashTitle + "1".
                Inventory inv = Bukkit.createInventory(null, 54, DreamCleaner.trashTitle + (i+1));
                // Material.valueOf throws IllegalArgumentException if the configured type is not a
                // material name.
                ItemStack onItem = new ItemStack(Material.valueOf(DreamCleaner.trashOnType));
                ItemMeta onMeta = onItem.getItemMeta();
                assert onMeta != null;
                onMeta.setDisplayName(DreamCleaner.trashOnName);
                ArrayList<String> list = new ArrayList<>(DreamCleaner.trashOnLore);
                for (String msg : list){
                    if (msg.contains("<n>")){
                        list.set(list.indexOf(msg),msg.replace("<n>",(i+1)+""));
                    }
                }
                onMeta.setLore(list);
                onItem.setItemMeta(onMeta);
                // Slot 45 is the bottom-left slot and 53 the bottom-right slot of the grid; they
                // hold the page buttons.
                inv.setItem(45, onItem);
                ItemStack downItem = new ItemStack(Material.valueOf(DreamCleaner.trashDownType));
                ItemMeta downMeta = downItem.getItemMeta();
                assert downMeta != null;
                downMeta.setDisplayName(DreamCleaner.trashDownName);
                list = new ArrayList<>(DreamCleaner.trashDownLore);
                for (String msg : list){
                    if (msg.contains("<n>")){
                        list.set(list.indexOf(msg),msg.replace("<n>",(i+1)+""));
                    }
                }
                downMeta.setLore(list);
                downItem.setItemMeta(downMeta);
                inv.setItem(53, downItem);
                invList.add(inv);
            }
        }else {
            for (Inventory inventory : invList){
                // Saves both buttons before clearing and then restores them, so only the other 52
                // slots are emptied.
                ItemStack onItem = inventory.getItem(45), downItem = inventory.getItem(53);
                inventory.clear();
                inventory.setItem(45, onItem);
                inventory.setItem(53, downItem);
            }
        }
        lock =false;
    }
}
