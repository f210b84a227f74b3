// Stand-in for QuickShop's older API class org.maxgamer.QuickShop.QuickShop.
package org.maxgamer.QuickShop;

import org.maxgamer.QuickShop.Shop.ShopManager;

public class QuickShop {
    public static QuickShop instance = new QuickShop();
    private final ShopManager shopManager = new ShopManager();

    public ShopManager getShopManager() {
        return shopManager;
    }
}
