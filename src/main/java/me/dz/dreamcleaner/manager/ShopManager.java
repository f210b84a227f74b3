/*
 * Tells whether a dropped item matches an item sold by a QuickShop shop in the same world, for two
 * QuickShop package layouts. checkShop picks the layout and stores that plugin's shop manager in
 * the shared static shopManager. Each Type constant casts that object back to its own manager
 * class. checkShop must run before isQuickShop, since type is null until then.
 */
package me.dz.dreamcleaner.manager;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.maxgamer.QuickShop.Shop.ShopChunk;
import org.maxgamer.quickshop.QuickShop;
import org.maxgamer.quickshop.api.shop.Shop;

public class ShopManager {
    public static Object shopManager;
    public static Type type;
    /**
     * Delegates to the layout chosen by checkShop.
     */
    public static boolean isQuickShop(Item entity) {
        return type.isQuickShop(entity);
    }
    public static void checkShop(){
        try{
            // Resolving this class literal throws NoClassDefFoundError when the
            // org.maxgamer.quickshop API is absent. The catch then uses the org.maxgamer.QuickShop
            // layout instead.
            Object quickshop = org.maxgamer.quickshop.api.shop.ShopManager.class;
            type = Type.original;
            shopManager = QuickShop.getInstance().getShopManager();
        }catch (NoClassDefFoundError ignored){
            type = Type.reset;
            shopManager = org.maxgamer.QuickShop.QuickShop.instance.getShopManager();
        }
    }
    public enum Type{
        original{
            @Override
            public boolean isQuickShop(Item entity) {
                org.maxgamer.quickshop.api.shop.ShopManager shopManager = (org.maxgamer.quickshop.api.shop.ShopManager) ShopManager.shopManager;
                // Every shop in the item's world is scanned. The result is true on the first
                // loaded shop whose item matches the dropped stack, wherever that shop stands,
                // because locations are not compared.
                List<Shop> tempList = shopManager.getShopsInWorld(entity.getWorld());
                if (tempList.size() <= 0) return false;
                for(Shop shop:tempList){
                    if (shop.isLoaded()){
                        if (shop.matches(entity.getItemStack())){
                            return true;
                        }
                    }
                }
                return false;
            }
        },
        reset{
            @Override
            public boolean isQuickShop(Item entity) {
                org.maxgamer.QuickShop.Shop.ShopManager shopManager = (org.maxgamer.QuickShop.Shop.ShopManager) ShopManager.shopManager;
                // This layout groups shops by chunk and then by location, so both map levels are
                // walked, and only valid shops are matched against the stack.
                HashMap<ShopChunk,HashMap<Location, org.maxgamer.QuickShop.Shop.Shop>>  tempList = shopManager.getShops(entity.getWorld().getName());
                if (tempList.size() <= 0) return false;
                for(HashMap<Location, org.maxgamer.QuickShop.Shop.Shop> hashMap:tempList.values()){
                    for (org.maxgamer.QuickShop.Shop.Shop shop:hashMap.values()){
                        if (shop.isValid()){
                            if (shop.matches(entity.getItemStack())){
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        };
        public abstract boolean isQuickShop(Item entity);
    }
}
