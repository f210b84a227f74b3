/*
 * While a player's flag in bMap is true, right-clicking an entity shows them its type name as a
 * chat line that copies the name when clicked.
 */
package me.dz.dreamcleaner.listener;

import java.util.HashMap;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.utils.MsgUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class RightEvent implements Listener {

    /**
     * Flags by player name; a player missing from the map counts as off.
     */
    public static HashMap<String, Boolean> bMap = new HashMap<>();

    @EventHandler
    public void onRight(PlayerInteractEntityEvent e) {
        boolean b = bMap.getOrDefault(e.getPlayer().getName(), false);
        // Above version 8 the event fires once for each hand, so the off-hand call is dropped to
        // send one message per click.
        if (DreamCleaner.version > 8) {
            if (e.getHand() == EquipmentSlot.OFF_HAND) {
                return;
            }
        }
        if (b) {
            Entity entity = e.getRightClicked();
            String name = entity.getType().name();
            String msg = "&e右键的实体类型:&b " + name;
            try {
                TextComponent text = new TextComponent();
                text.setText(DreamCleaner.prefix + MsgUtils.format(msg));
                // Where the chat API lacks COPY_TO_CLIPBOARD, NoSuchFieldError falls back to a URL
                // click action; where the component API is missing entirely, NoSuchMethodError
                // falls back to plain chat.
                try {
                    text.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, name));
                } catch (NoSuchFieldError ignored) {
                    text.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://" + name + ".com/"));
                }
                text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(MsgUtils.format("&a点击我复制实体类型名字\n&b" + name))));

                e.getPlayer().spigot().sendMessage(text);
            } catch (NoSuchMethodError ignored) {
                MsgUtils.chat(e.getPlayer(), msg);
            }


        }
    }


}
