/*
 * Checks that mobs and items tied to companion plug-ins survive clears. Citizens NPCs and
 * MythicMobs mobs stay through the mobs command. Items matching a shop's item stay through the
 * item command, under both the new and the old QuickShop API. An item bound with DreamBind goes
 * back to its owner instead of into the trash.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.*;

import io.lumine.xikage.mythicmobs.MythicMobs;
import me.dz.dreamcleaner.manager.ShopManager;
import me.dz.dreamcleaner.utils.TrashUtils;
import me.mcdcs.dreambind.Api.DItem;
import net.citizensnpcs.api.CitizensAPI;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The companion plug-ins: Citizens, MythicMobs, QuickShop (both APIs) and DreamBind. */
public class CompanionTest extends PluginTest {

    @Test
    public void npcsAndMythicMobsAreNotCleared() throws Exception {
        companions("Citizens", "MythicMobs", "QuickShop", "DreamBind");
        Monster npc = world.spawn(at(1, 64, 0), new Monster(EntityType.ZOMBIE));
        // Registered as an NPC, this zombie must survive while the plain one goes.
        CitizensAPI.getNPCRegistry().createNPC(npc);
        Monster mythic = world.spawn(at(2, 64, 0), new Monster(EntityType.ZOMBIE));
        // Adding to the MythicMobs instance's mob list is what marks this zombie as a mythic mob.
        MythicMobs.inst().mobs.add(mythic);
        Monster plain = world.spawn(at(3, 64, 0), new Monster(EntityType.ZOMBIE));
        console("DreamCleaner mobs");
        assertTrue(alive(npc) && alive(mythic));
        assertFalse(alive(plain));
    }

    @Test
    public void shopItemsStayAndBoundItemsGoBackToTheirOwner() throws Exception {
        companions("Citizens", "MythicMobs", "QuickShop", "DreamBind");
        Player steve = server.join("Steve");
        org.maxgamer.quickshop.QuickShop.getInstance().getShopManager().shops
                .add(new org.maxgamer.quickshop.api.shop.Shop(at(9, 64, 9), new ItemStack(Material.DIAMOND)));
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        new DItem(sword).bind("Steve");
        // The diamond matches the shop's item and stays; the stone has no shop and is cleared.
        Item sold = drop(Material.DIAMOND, 1), plain = drop(Material.STONE, 2);
        Item bound = world.dropItem(at(3, 64, 0), sword);
        console("DreamCleaner item");
        assertTrue(alive(sold));
        assertFalse(alive(plain));
        // The bound sword is handed back a tick after the clear, lands in slot 0, and never
        // reaches the trash; canJoin refuses it as well.
        server.tick();
        assertFalse(alive(bound));
        assertEquals(Material.DIAMOND_SWORD, steve.getInventory().getItem(0).getType());
        assertFalse(trashed(TrashUtils.invList).stream().anyMatch(s -> new DItem(s).isBind()), "bound item in the trash");
        assertFalse(TrashUtils.canJoin(sword));
        // The old QuickShop API.
        org.maxgamer.QuickShop.QuickShop.instance.getShopManager()
                .addShop(new org.maxgamer.QuickShop.Shop.Shop(at(9, 64, 9), new ItemStack(Material.ELYTRA)));
        // Setting ShopManager's type and manager directly switches it to the old API, and the same
        // keep rule is checked with an elytra shop.
        ShopManager.type = ShopManager.Type.reset;
        ShopManager.shopManager = org.maxgamer.QuickShop.QuickShop.instance.getShopManager();
        Item oldSold = drop(Material.ELYTRA, 4), oldPlain = drop(Material.STONE, 5);
        console("DreamCleaner item");
        assertTrue(alive(oldSold));
        assertFalse(alive(oldPlain));
    }
}
