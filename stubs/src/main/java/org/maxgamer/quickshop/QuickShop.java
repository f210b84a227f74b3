// Stand-in for QuickShop's newer API class org.maxgamer.quickshop.QuickShop.
package org.maxgamer.quickshop;

import org.maxgamer.quickshop.api.shop.ShopManager;

public class QuickShop {
    /**
     * Created when the class loads, not when the plug-in is enabled.
     */
    private static final QuickShop instance = new QuickShop();
    private final ShopManager shopManager = new ShopManager();

    public static QuickShop getInstance() {
        return instance;
    }

    public ShopManager getShopManager() {
        return shopManager;
    }
}
