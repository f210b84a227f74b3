/*
 * Sorts living entities into broad Bukkit categories a mob cleaner can target. Each constant tests
 * membership with instanceof on one Bukkit interface in canClear, and canRun reports whether that
 * interface loads on the running server. The canRun probe catches NoClassDefFoundError, so a
 * category the server API lacks returns false instead of failing.
 */
package me.dz.dreamcleaner.manager;

import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Flying;
import org.bukkit.entity.Golem;
import org.bukkit.entity.Monster;
import org.bukkit.entity.NPC;
import org.bukkit.entity.Slime;
import org.bukkit.entity.WaterMob;

public enum MobsType {

    WATERMOB {
        @Override
        public boolean canClear(Entity entity) {
            // instanceof takes a type, so WaterMob here is the imported Bukkit interface.
            return entity instanceof WaterMob;
        }

        @Override
        public boolean canRun() {
            // Resolving the class literal throws NoClassDefFoundError when the interface is
            // absent, which is caught so the constant reports false.
            try {
                Object waterMob = WaterMob.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    MONSTER {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Monster;
        }

        @Override
        public boolean canRun() {
            try {
                Object monster = Monster.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    ANIMALS {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Animals;
        }

        @Override
        public boolean canRun() {
            try {
                Object animals = Animals.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    /**
     * The constant shares its name with the imported NPC interface.
     */
    NPC {
        @Override
        public boolean canClear(Entity entity) {
            // In instanceof and in NPC.class below, NPC is read as a type, so it means
            // org.bukkit.entity.NPC and not this enum constant.
            return entity instanceof NPC;
        }

        @Override
        public boolean canRun() {
            try {
                Object npc = NPC.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    FLYING {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Flying;
        }

        @Override
        public boolean canRun() {
            try {
                Object flying = Flying.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    GOLEM {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Golem;
        }

        @Override
        public boolean canRun() {
            try {
                Object golem = Golem.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    SLIME {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Slime;
        }

        @Override
        public boolean canRun() {
            try {
                Object slime = Slime.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    },
    AMBIENT {
        @Override
        public boolean canClear(Entity entity) {
            return entity instanceof Ambient;
        }

        @Override
        public boolean canRun() {
            try {
                Object ambient = Ambient.class;
                return true;
            }catch (NoClassDefFoundError ignored) {}
            return false;
        }
    };

    /**
     * Answers whether the entity falls into this category; no other exemption is checked here.
     */
    public abstract boolean canClear(Entity entity);
    /**
     * Callers should check this before canClear, since a category whose class is missing reports
     * false.
     */
    public abstract boolean canRun();
}
