// Stand-in for the Bukkit API (not the real Bukkit).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    UUID getUniqueId();

    boolean isOp();

    boolean hasPermission(String node);

    Location getLocation();
}
