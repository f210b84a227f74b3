/*
 * Reads the display name and lore of an ItemStack. hasItemMeta gates both reads, so a null stack,
 * air, or a stack without meta gives an empty string or a new empty list. getLore returns a fresh
 * ArrayList built from the meta's lore.
 */
package me.dz.dreamcleaner.utils;

import java.util.ArrayList;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemUtils {

    public static String getName(ItemStack itemStack) {
        if (hasItemMeta(itemStack)) {
            if (Objects.requireNonNull(itemStack.getItemMeta()).hasDisplayName()) {
                return itemStack.getItemMeta().getDisplayName();
            }
        }
        return "";
    }

    public static ArrayList<String> getLore(ItemStack itemStack) {
        if (hasItemMeta(itemStack)) {
            if (Objects.requireNonNull(itemStack.getItemMeta()).hasLore()) {
                return new ArrayList<>(Objects.requireNonNull(itemStack.getItemMeta().getLore()));
            }
        }
        return new ArrayList<>();
    }

    public static boolean hasItemMeta(ItemStack itemStack) {
        if (itemStack != null && itemStack.getType() != Material.AIR) {
            return itemStack.hasItemMeta();
        }
        return false;
    }

}
