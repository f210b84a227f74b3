/*
 * Runs the paged trash inventory: every click in a view whose title contains trashTitle is
 * cancelled and handled by setting slots directly. Clicks in the player's own inventory move the
 * item into the open trash page, slots 45 and 53 of the page turn pages, and other page slots move
 * the item back to the player. TrashUtils.lock blocks all moves, and closing a trash view drops
 * the player from TrashUtils.open.
 */
package me.dz.dreamcleaner.listener;

import java.util.Objects;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.utils.LogUtils;
import me.dz.dreamcleaner.utils.MsgUtils;
import me.dz.dreamcleaner.utils.TrashUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * @Description: 清除 垃圾桶 监听事件
 **/
public class TrashEvent implements Listener {
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Clicks outside the window have no slot, so they return before the event is cancelled.
        if (e.getSlot() == InventoryView.OUTSIDE) {
            return;
        }
        if (e.getView().getTitle().contains(DreamCleaner.trashTitle)) {
            // Cancelling stops the client from moving the item itself; every move below is made by
            // writing slots.
            e.setCancelled(true);
            ItemStack itemStack = e.getCurrentItem();
            if (itemStack == null || itemStack.getType() == Material.AIR) return;
            // The copy is taken before the slot is emptied, so it still holds the item being
            // moved.
            itemStack = itemStack.clone();
            Player p = (Player) e.getWhoClicked();
            if (TrashUtils.lock) {
                MsgUtils.chat(p, MsgUtils.lang("trashLock"));
                return;
            }
            // 判断点击到的是否是自身背包
            if (e.getClickedInventory() == p.getInventory()) {
                // With trashItem set, players cannot put items in, but the page branch below still
                // lets them take items out.
                if (DreamCleaner.trashItem) {
                    MsgUtils.chat(p, MsgUtils.lang("trashItem"));
                } else {
                    if (e.getView().getTopInventory().firstEmpty() == -1) {
                        MsgUtils.chat(p, MsgUtils.lang("trashFill"));
                    } else {
                        if (TrashUtils.canJoin(itemStack)) {
                            e.setCurrentItem(null);
                            p.getInventory().setItem(e.getSlot(), null);
                            e.getView().getTopInventory().addItem(itemStack.clone());
                            if (DreamCleaner.logEnable && DreamCleaner.logTrash)
                                LogUtils.saveTrash(p, itemStack.clone(), true);
                        } else {
                            MsgUtils.chat(p, MsgUtils.lang("trashItem"));
                        }
                    }
                }
            } else {
                // The title is trashTitle followed by the 1-based page number, and open takes a
                // 0-based index: on page 3, slot 45 opens index 1 (page 2) and slot 53 opens index
                // 3 (page 4).
                int n = Integer.parseInt(e.getView().getTitle().replace(DreamCleaner.trashTitle, ""));
                if (e.getSlot() == 45) {
                    if (n == 1) {
                        MsgUtils.chat(p, MsgUtils.lang("trashUp"));
                    } else {
                        TrashUtils.open(p, n - 2);
                    }
                } else if (e.getSlot() == 53) {
                    if (n == DreamCleaner.trashSize) {
                        MsgUtils.chat(p, MsgUtils.lang("trashDown"));
                    } else {
                        TrashUtils.open(p, n);
                    }
                } else {
                    // The item is taken only when the player has an empty slot, so it is not lost
                    // once it has been removed from the page.
                    if (p.getInventory().firstEmpty() == -1) {
                        MsgUtils.chat(p, MsgUtils.lang("trashPlayer"));
                    } else {
                        e.setCurrentItem(null);
                        Objects.requireNonNull(e.getClickedInventory()).setItem(e.getSlot(), null);
                        p.getInventory().addItem(itemStack.clone());
                        if (DreamCleaner.logEnable && DreamCleaner.logTrash)
                            LogUtils.saveTrash(p, itemStack.clone(), false);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (e.getPlayer() instanceof Player) {
            Player p = (Player) e.getPlayer();
            if (e.getView().getTitle().contains(DreamCleaner.trashTitle)) {
                // Closing the view ends the player's entry in TrashUtils.open.
                TrashUtils.open.remove(p);
            }
        }
    }
}
