// Stand-in for QuickShop's older API org.maxgamer.QuickShop.Shop.Shop: a shop selling an item,
// made as the newer API's shop is.
package org.maxgamer.QuickShop.Shop;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Shop extends org.maxgamer.quickshop.api.shop.Shop {

    public Shop(Location location, ItemStack item) {
        super(location, item);
    }

    public boolean isValid() {
        return true;
    }
}
