// Stand-in for DreamBind's me.mcdcs.dreambind.Api.DItem: the binding of an item to its owner,
// kept as a lore line so that it travels with every copy of the stack.
package me.mcdcs.dreambind.Api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DItem {
    private static final String BOUND = "§bBound to: ";
    private final ItemStack itemStack;

    public DItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public boolean isBind() {
        return getOwner() != null;
    }

    /** The owner's name, or null when the item is not bound. */
    public String getOwner() {
        List<String> lore = itemStack.getItemMeta().getLore();
        if (lore != null) {
            for (String line : lore) {
                if (line.startsWith(BOUND)) return line.substring(BOUND.length());
            }
        }
        return null;
    }

    public void bind(String owner) {
        ItemMeta meta = itemStack.getItemMeta();
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.add(BOUND + owner);
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
    }
}
