// Stand-in for Bukkit's org.bukkit.entity.Player: an op has every permission, others only those
// given them; keeps the messages received, a 36-slot inventory and the open window.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
    public final Set<String> permissions = ConcurrentHashMap.newKeySet();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<BaseComponent> components = new CopyOnWriteArrayList<>();
    private final String name;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private final Spigot spigot = new Spigot();
    private boolean op;
    private InventoryView view;

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        messages.add(message);
        // Each message is also echoed to the console, which Bukkit's sendMessage does not do.
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /** Chat as the player types it: a line starting with '/' is a command. */
    public void chat(String message) {
        Bukkit.getServer().chat(this, message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The held stack, AIR when the hand is empty. */
    public ItemStack getItemInHand() {
        // This always reads slot 0, unlike Bukkit, which reads the selected hotbar slot.
        ItemStack stack = inventory.getItem(0);
        return stack == null ? new ItemStack(Material.AIR) : stack;
    }

    public void setItemInHand(ItemStack stack) {
        inventory.setItem(0, stack);
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        // No open event is fired, unlike Bukkit, which calls InventoryOpenEvent before showing the
        // window.
        view = new InventoryView(this, inventory);
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            InventoryView closed = view;
            view = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            Player.this.components.addAll(Arrays.asList(components));
            Player.this.sendMessage(TextComponent.toLegacyText(components));
        }
    }
}
