/*
 * Decides, per kind of entity, whether a cleaner may remove it, and whether that kind can be
 * checked on the running server at all. ITEM and DENSEITEM run the same chain of exemptions on a
 * dropped item: QuickShop items, bound items, and exact or partial matches on material, display
 * name and lore. Each uses its own set of static lists on DreamCleaner. Every other constant is a
 * plain instanceof test, and BOAT also requires the boat to be empty. canRun probes whether the
 * tested class can be loaded, so callers can skip kinds the server does not have.
 */
package me.dz.dreamcleaner.manager;

import java.util.ArrayList;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.utils.ItemUtils;
import me.mcdcs.dreambind.Api.DItem;
import me.mcdcs.dreambind.DreamBind;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Painting;
import org.bukkit.entity.ShulkerBullet;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public enum ItemType {

    ITEM {
        public boolean canClear(Entity entity) {
            // itemStack stays null for anything that is not an Item, so the block below is skipped
            // and the method ends with false.
            ItemStack itemStack=null;
            if (entity instanceof Item){
                itemStack = ((Item) entity).getItemStack();
            }
            if (itemStack != null){
                // The shop lookup only runs when the quickShop flag is set, because
                // ShopManager.isQuickShop works through the type that ShopManager.checkShop picks.
                if (DreamCleaner.quickShop) {
                    if (ShopManager.isQuickShop((Item) entity)) return false;
                }
                if (DreamCleaner.dreamBind) {
                    // A bound item is never cleared by the caller: the method returns false
                    // whether or not it has an owner. A bound item with no owner is simply left on
                    // the ground.
                    DItem dItem = new DItem(itemStack);
                    if (dItem.isBind()) {
                        if (dItem.getOwner() != null){
                            // itemStack is assigned twice above, so it is not effectively final
                            // and the anonymous runnable cannot capture it; this copy can be
                            // captured.
                            ItemStack finalItemStack = itemStack;
                            // runTask runs the body on the server's main thread on a later tick.
                            // Removing the entity and passing the stack to DreamBind.addItem for
                            // the owner therefore happen after this check has already returned
                            // false.
                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    entity.remove();
                                    DreamBind.addItem(finalItemStack, dItem.getOwner());
                                }
                            }.runTask(DreamCleaner.pl);
                        }
                        return false;
                    }
                }
                // cz is the material's enum name, such as DIAMOND_SWORD. It is matched exactly
                // against itemType, then by substring against itemVagueType, so a vague entry
                // SWORD protects every material whose name contains it.
                String cz = itemStack.getType().toString();
                if (DreamCleaner.itemType.size()>0){
                    if (DreamCleaner.itemType.contains(cz)) return false;
                }
                if (DreamCleaner.itemVagueType.size()>0){
                    for (String msg:DreamCleaner.itemVagueType){
                        if (cz.contains(msg)) return false;
                    }
                }
                // Name checks only run when ItemUtils.getName returns a non-empty name; an unnamed
                // item can only be protected by material or lore.
                String name = ItemUtils.getName(itemStack);
                if (!name.equals("")){
                    if (DreamCleaner.itemName.size()>0){
                        if (DreamCleaner.itemName.contains(name)) return false;
                    }
                    if (DreamCleaner.itemVagueName.size()>0){
                        for (String msg:DreamCleaner.itemVagueName){
                            if (name.contains(msg)) return false;
                        }
                    }
                }
                // For exact lore, any single lore line that equals an itemLore entry protects the
                // item. Vague entries are searched in lore.toString(), the list's bracketed,
                // comma-separated form such as "[line one, line two]". A vague entry can therefore
                // also match across the ", " between two lines.
                ArrayList<String> lore = ItemUtils.getLore(itemStack);
                if (lore.size()>0){
                    if (DreamCleaner.itemLore.size()>0){
                        for (String msg:lore){
                            if (DreamCleaner.itemLore.contains(msg)) return false;
                        }
                    }
                    if (DreamCleaner.itemVagueLore.size()>0){
                        String ls = lore.toString();
                        for (String msg:DreamCleaner.itemVagueLore){
                            if (ls.contains(msg)) return false;
                        }
                    }
                }
                // Reached only when no exemption matched, so the item may be cleared.
                return true;
            }
            return false;
        }
        // Dropped items exist on every server version, so no class probe is needed.
        @Override
        public boolean canRun() {
            return  true;
        }
    },
    /**
     * The same exemption chain as ITEM, but it reads the dense* lists, so protections for the
     * dense-item pass are configured apart from the normal item pass.
     */
    DENSEITEM {
        public boolean canClear(Entity entity) {
            ItemStack itemStack=null;
            if (entity instanceof Item){
                itemStack = ((Item) entity).getItemStack();
            }
            if (itemStack != null){
                if (DreamCleaner.quickShop) {
                    if (ShopManager.isQuickShop((Item) entity)) return false;
                }
                if (DreamCleaner.dreamBind) {
                    DItem dItem = new DItem(itemStack);
                    if (dItem.isBind()) {
                        if (dItem.getOwner() != null){
                            ItemStack finalItemStack = itemStack;
                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    entity.remove();
                                    DreamBind.addItem(finalItemStack, dItem.getOwner());
                                }
                            }.runTask(DreamCleaner.pl);
                        }
                        return false;
                    }
                }
                String cz = itemStack.getType().toString();
                if (DreamCleaner.denseType.size()>0){
                    if (DreamCleaner.denseType.contains(cz)) return false;
                }
                if (DreamCleaner.denseVagueType.size()>0){
                    for (String msg:DreamCleaner.denseVagueType){
                        if (cz.contains(msg)) return false;
                    }
                }
                String name = ItemUtils.getName(itemStack);
                if (!name.equals("")){
                    if (DreamCleaner.denseName.size()>0){
                        if (DreamCleaner.denseName.contains(name)) return false;
                    }
                    if (DreamCleaner.denseVagueName.size()>0){
                        for (String msg:DreamCleaner.denseVagueName){
                            if (name.contains(msg)) return false;
                        }
                    }
                }
                ArrayList<String> lore = ItemUtils.getLore(itemStack);
                if (lore.size()>0){
                    if (DreamCleaner.denseLore.size()>0){
                        for (String msg:lore){
                            if (DreamCleaner.denseLore.contains(msg)) return false;
                        }
                    }
                    if (DreamCleaner.denseVagueLore.size()>0){
                        String ls = lore.toString();
                        for (String msg:DreamCleaner.denseVagueLore){
                            if (ls.contains(msg)) return false;
                        }
                    }
                }
                return true;
            }
            return false;
        }
        @Override
        public boolean canRun() {
            return  true;
        }
    },
    FRAME {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof ItemFrame;
        }
        @Override
        public boolean canRun() {
            // Taking the class literal makes the JVM resolve ItemFrame. If the server API lacks
            // it, NoClassDefFoundError is thrown and caught here, and canRun returns false instead
            // of failing. The other constants probe their own classes the same way.
            try {
                Object frame = ItemFrame.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    BOAT {
        @Override
        public boolean canClear(Entity entity) {
            // A boat counts only when nothing is riding it, so a boat in use is never removed.
            if (entity instanceof Boat){
                return entity.getPassengers().size() == 0;
            }
            return false;
        }
        @Override
        public boolean canRun() {
            try {
                Object boat = Boat.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
            }
    },
    EXP {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof ExperienceOrb;
            }
        @Override
        public boolean canRun() {
            try {
                Object experienceOrb = ExperienceOrb.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    FALLINGBLOCK {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof FallingBlock;
        }
        @Override
        public boolean canRun() {
            try {
                Object fallingBlock = FallingBlock.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    PAINTING {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Painting;
        }
        @Override
        public boolean canRun() {
            try {
                Object painting = Painting.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    MINECART {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Minecart;
        }
        @Override
        public boolean canRun() {
            try {
                Object minecart = Minecart.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    ARROW {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Arrow;
        }
        @Override
        public boolean canRun() {
            try {
                Object arrow = Arrow.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    SNOWBALL {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Snowball;
        }
        @Override
        public boolean canRun() {
            try {
                Object snowball = Snowball.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    FIREBALL {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Fireball;
        }
        @Override
        public boolean canRun() {
            try {
                Object fireball = Fireball.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    SHULKERBULLET {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof ShulkerBullet;
        }
        @Override
        public boolean canRun() {
            try {
                Object shulkerBullet = ShulkerBullet.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    };

    /**
     * Answers whether this kind should remove the given entity; ITEM and DENSEITEM may also
     * schedule removal of bound items themselves.
     */
    public abstract boolean canClear(Entity entity);
    /**
     * Returns false when the entity class this constant tests cannot be loaded, so callers can
     * skip it before calling canClear.
     */
    public abstract boolean canRun();
}
