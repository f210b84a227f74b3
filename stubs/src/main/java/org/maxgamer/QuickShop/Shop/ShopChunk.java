// Stand-in for QuickShop's older API org.maxgamer.QuickShop.Shop.ShopChunk.
package org.maxgamer.QuickShop.Shop;

import java.util.Objects;

public class ShopChunk {
    private final String world;
    private final int x, z;

    public ShopChunk(String world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShopChunk && ((ShopChunk) o).world.equals(world) && ((ShopChunk) o).x == x && ((ShopChunk) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, z);
    }
}
