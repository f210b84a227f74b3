package me.dz.dreamcleaner;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.dz.dreamcleaner.utils.TrashUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The public trash and emptying it. */
public class TrashTest extends PluginTest {

    /**
     * The event is built from the player's open view, so the trash must already be open; the
     * inventory passed decides whether the slot is read from the player's own inventory or from
     * the trash page.
     */
    void click(Player p, Inventory clicked, int slot) {
        Bukkit.getPluginManager().callEvent(new InventoryClickEvent(p.getOpenInventory(), clicked, slot));
    }

    /**
     * Op status is what lets these players open the trash without the dreamcleaner.trash
     * permission that the first test grants by hand.
     */
    Player opened(String name) {
        Player p = op(name);
        p.chat("/DreamCleaner open");
        return p;
    }

    static Inventory top(Player p) {
        return p.getOpenInventory().getTopInventory();
    }

    /**
     * Colour codes, a '§' and the character after it, are dropped so titles compare as plain text.
     */
    static String title(Player p) {
        return p.getOpenInventory().getTitle().replaceAll("§.", "");
    }

    @Test
    public void openPutTurnPagesAndTakeOut() throws Exception {
        Player p = server.join("Flow");
        p.permissions.add("dreamcleaner.trash");
        // Slot 5 is used so that the taken-out diamond later landing in slot 0 shows it goes to
        // the first free slot, not back where it came from.
        p.getInventory().setItem(5, new ItemStack(DIAMOND));
        p.chat("/DreamCleaner open");
        assertEquals("Public trash - page 1", title(p));
        click(p, p.getInventory(), 5);
        assertEquals(DIAMOND, top(p).getItem(0).getType());
        assertNull(p.getInventory().getItem(5));
        // log() gives the text only when the log folder holds exactly one file, else an empty
        // string that fails this check.
        assertTrue(log("trash").contains("Flow") && log("trash").contains("放入") && log("trash").contains("DIAMOND"));
        click(p, top(p), 53);
        assertEquals("Public trash - page 2", title(p));
        click(p, top(p), 45);
        assertEquals("Public trash - page 1", title(p));
        click(p, top(p), 0);
        assertNull(top(p).getItem(0));
        assertEquals(DIAMOND, p.getInventory().getItem(0).getType());
        assertTrue(log("trash").contains("取出"));
    }

    @Test
    public void openRefusedWhenDisabledOrWithoutPermission() throws Exception {
        // A newly joined player is neither op nor holding dreamcleaner.trash, so opening is
        // refused.
        Player p = server.join("NoPerm");
        p.chat("/DreamCleaner open");
        assertTrue(got(p.messages, "你并没有使用公共垃圾桶的权限"));
        assertNull(p.getOpenInventory());
        set("config.yml", "trash.enable", false);
        // Even an op is refused once trash.enable is false; set() reloads the settings, so the
        // change applies at once.
        Player q = opened("Disabled");
        assertTrue(got(q.messages, "这个服务器并没有开启公共垃圾桶"));
        assertNull(q.getOpenInventory());
    }

    @Test
    public void buttonsStopAtFirstAndLastPage() {
        Player p = opened("Pager");
        click(p, top(p), 45);
        assertTrue(got(p.messages, "This is already the first page!"));
        assertEquals("Public trash - page 1", title(p));
        // From page 1, four clicks reach page 5 and the fifth is refused, so the trash has exactly
        // five pages.
        for (int i = 0; i < 5; i++) click(p, top(p), 53);
        assertTrue(got(p.messages, "This is already the last page!"));
        assertEquals("Public trash - page 5", title(p));
    }

    @Test
    public void putAndTakeRefusals() throws Exception {
        Player p = opened("Refused");
        Inventory own = p.getInventory();
        own.setItem(0, new ItemStack(DIRT));
        own.setItem(1, new ItemStack(DIAMOND));
        // Dirt is refused under the default settings, while the diamond is accepted further down.
        click(p, own, 0);
        assertTrue(got(p.messages, "This item cannot be put in the trash!"));
        assertEquals(DIRT, own.getItem(0).getType());
        assertNull(top(p).getItem(0));
        // The lock refuses clicks and opening.
        Player q = op("Locked");
        // The lock is static and outlives this test, so finally clears it even if a click throws;
        // left on, it would refuse every later test's trash use.
        TrashUtils.lock = true;
        try {
            click(p, own, 1);
            q.chat("/DreamCleaner open");
        } finally {
            TrashUtils.lock = false;
        }
        assertTrue(got(p.messages, "The trash is being updated"));
        assertTrue(got(q.messages, "The trash is being updated"));
        assertNull(q.getOpenInventory());
        // The refused diamond stays in slot 1, to be put in once the lock is off.
        assertEquals(DIAMOND, own.getItem(1).getType());
        // Taking out needs an empty slot in the player's inventory.
        click(p, own, 1);
        // Slot 0 still holds the refused dirt, so stone in slots 1 to 35 fills all 36 storage
        // slots and the take-out below has nowhere to go.
        for (int i = 1; i < 36; i++) own.setItem(i, new ItemStack(STONE));
        click(p, top(p), 0);
        assertTrue(got(p.messages, "Your inventory is full, you cannot take the item!"));
        assertEquals(DIAMOND, top(p).getItem(0).getType());
        // A full page takes nothing.
        for (int i = 1; i < 45; i++) top(p).setItem(i, new ItemStack(STONE));
        // Together with the diamond in slot 0, this fills every slot but the buttons at 45 and 53,
        // so the page counts as full.
        for (int i = 46; i < 53; i++) top(p).setItem(i, new ItemStack(STONE));
        // Own slot 2 holds stone from the loop above, and that stone is what gets refused.
        click(p, own, 2);
        assertTrue(got(p.messages, "This trash page is full!"));
        assertEquals(STONE, own.getItem(2).getType());
        // trash.item: true forbids putting anything in.
        set("config.yml", "trash.item", true);
        // Reopening follows the reload, and the old messages are cleared so the earlier dirt
        // refusal cannot satisfy the check below.
        p.chat("/DreamCleaner open");
        p.messages.clear();
        click(p, own, 2);
        assertTrue(got(p.messages, "This item cannot be put in the trash!"));
        assertEquals(STONE, own.getItem(2).getType());
        assertNull(top(p).getItem(0));
    }

    @Test
    public void trashCommandEmptiesEveryPageButKeepsButtons() throws Exception {
        Player p = opened("Emptier");
        p.getInventory().setItem(0, new ItemStack(DIAMOND));
        p.getInventory().setItem(1, new ItemStack(ARROW));
        click(p, p.getInventory(), 0);
        click(p, top(p), 53);
        click(p, p.getInventory(), 1);
        // The arrow was put in after turning to page 2, so it sits in that page's slot 0 and two
        // pages hold items before emptying.
        assertEquals(ARROW, top(p).getItem(0).getType());
        console("DreamCleaner trash");
        assertTrue(got(server.console.messages, "成功清空垃圾桶所有物品"));
        // Emptying also closes the trash view the player had open.
        assertNull(p.getOpenInventory());
        for (Inventory page : TrashUtils.invList) {
            for (int i = 0; i < 54; i++) {
                ItemStack s = page.getItem(i);
                // Every slot of every page must be empty except the PAPER buttons at 45 and 53,
                // which emptying leaves in place.
                assertEquals(i == 45 || i == 53 ? PAPER : null, s == null ? null : s.getType(), "slot " + i);
            }
        }
        p.chat("/DreamCleaner open");
        click(p, top(p), 53);
        // The next-page button still works on the emptied trash.
        assertEquals("Public trash - page 2", title(p));
    }

    @Test
    public void trashEmptiesItselfEveryResetItemClears() throws Exception {
        set("config.yml", "trash.reset", 1);
        // With trash.reset at 1, the first clear only stores the diamond and the second empties
        // the trash, so only the arrow from that clear is left.
        drop(DIAMOND, 0);
        console("DreamCleaner item");
        assertEquals(DIAMOND, TrashUtils.invList.get(0).getItem(0).getType());
        // Any message containing "emptied" fails here, whatever its wording.
        assertFalse(got(server.console.messages, "emptied"));
        drop(ARROW, 0);
        console("DreamCleaner item");
        assertTrue(got(server.console.messages, "The public trash has been emptied!"));
        assertEquals(List.of(ARROW), trashed(TrashUtils.invList).stream().map(ItemStack::getType).toList());
    }
}
