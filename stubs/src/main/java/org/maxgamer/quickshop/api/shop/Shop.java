// Stand-in for QuickShop's newer API org.maxgamer.quickshop.api.shop.Shop: a shop selling an item.
package org.maxgamer.quickshop.api.shop;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Shop {
    private final Location location;
    private final ItemStack item;

    public Shop(Location location, ItemStack item) {
        this.location = location;
        this.item = item;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Fixed true here; QuickShop reports whether the shop is loaded.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean matches(ItemStack itemStack) {
        return item.isSimilar(itemStack);
    }
}
