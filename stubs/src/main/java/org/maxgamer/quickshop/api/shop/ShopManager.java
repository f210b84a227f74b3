// Stand-in for QuickShop's newer API org.maxgamer.quickshop.api.shop.ShopManager.
package org.maxgamer.quickshop.api.shop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.World;

/**
 * A class with a public shop list, where QuickShop's ShopManager is an interface.
 */
public class ShopManager {
    public final List<Shop> shops = new CopyOnWriteArrayList<>();

    public List<Shop> getShopsInWorld(World world) {
        List<Shop> list = new ArrayList<>();
        for (Shop shop : shops) {
            if (shop.getLocation().getWorld() == world) list.add(shop);
        }
        return list;
    }
}
