/*
 * Converts ampersand color codes to section-sign codes and sends prefixed messages to a command
 * sender or the console. It also looks up language entries by lowercased key, formats the current
 * date and time, and renders block coordinates and world aliases.
 */
package me.dz.dreamcleaner.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.dz.dreamcleaner.DreamCleaner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class MsgUtils {

    public static String format(String msg){
        // A null message becomes an empty string. Every "&" is replaced, not only those that start
        // a color code.
        if (msg==null) return "";
        return msg.replace("&","§");
    }
    public static void chat(CommandSender S, String msg){
        // The prefix is joined before formatting, so its own "&" codes are converted too.
        S.sendMessage(format(DreamCleaner.prefix+msg));
    }
    public static void chat(CommandSender S, String name, String msg){
        chat(S,"&e/"+name+" "+msg);
    }

    public static String lang(String name){
        // The name is lowercased before lookup, so stored keys must be lowercase to match. Unknown
        // names return the prefix plus a fixed fallback text.
        if (DreamCleaner.lang.containsKey(name.toLowerCase())){
            return DreamCleaner.lang.get(name.toLowerCase()).replace("<prefix>",DreamCleaner.prefix);
        }
        return DreamCleaner.prefix+"&4未知信息";
    }
    public static void console(String msg){
        // Adds no second prefix when the text already contains one, as with lang() results after
        // "<prefix>" is substituted.
        if (!msg.contains(DreamCleaner.prefix)){
            msg=DreamCleaner.prefix+msg;
        }
        Bukkit.getConsoleSender().sendMessage(format(msg));
    }

    public static String getDate(){
        Date date= new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }
    public static String getTime(){
        Date date= new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }
    public static String getLocation(Location loc){
        return loc.getBlockX()+" "+loc.getBlockY()+" "+loc.getBlockZ();
    }
    public static String alias(World world){
        // Uses the world's own name when no alias is configured.
        if (DreamCleaner.alias.containsKey(world.getName())){
            return DreamCleaner.alias.get(world.getName());
        }
        return world.getName();
    }
}
