// Stand-in for QuickShop's older API org.maxgamer.QuickShop.Shop.ShopManager: the shops of each
// world, by chunk and location.
package org.maxgamer.QuickShop.Shop;

import java.util.HashMap;

import org.bukkit.Location;

public class ShopManager {
    private final HashMap<String, HashMap<ShopChunk, HashMap<Location, Shop>>> shops = new HashMap<>();

    public synchronized void addShop(Shop shop) {
        Location location = shop.getLocation();
        ShopChunk chunk = new ShopChunk(location.getWorld().getName(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
        shops.computeIfAbsent(location.getWorld().getName(), w -> new HashMap<>())
                .computeIfAbsent(chunk, c -> new HashMap<>()).put(location, shop);
    }

    /**
     * Gives a copy, empty for unknown worlds; QuickShop returns its own map, null there.
     */
    public synchronized HashMap<ShopChunk, HashMap<Location, Shop>> getShops(String world) {
        return new HashMap<>(shops.getOrDefault(world, new HashMap<>()));
    }
}
