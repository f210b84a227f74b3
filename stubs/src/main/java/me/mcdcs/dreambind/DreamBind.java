// Stand-in for DreamBind's me.mcdcs.dreambind.DreamBind: hands a bound item back to its owner.
package me.mcdcs.dreambind;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DreamBind {

    /** Puts the item into the owner's inventory when the owner is online. */
    public static void addItem(ItemStack itemStack, String owner) {
        Player player = Bukkit.getPlayerExact(owner);
        if (player != null) player.getInventory().addItem(itemStack);
    }
}
