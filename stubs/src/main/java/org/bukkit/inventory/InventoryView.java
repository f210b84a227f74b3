// Stand-in for Bukkit's org.bukkit.inventory.InventoryView: an open window, titled by its top
// inventory, over the player's own inventory.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    /** The slot of a click outside the window. */
    public static final int OUTSIDE = -999;

    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.title;
    }
}
