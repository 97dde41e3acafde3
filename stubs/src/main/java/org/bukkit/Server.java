// Stand-in for the Bukkit API (not the real Bukkit): the server that Bukkit's static calls reach.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public interface Server {

    ConsoleCommandSender getConsoleSender();

    /** An online player: exact name ignoring case first, then a name prefix; else null. */
    Player getPlayer(String name);

    /** An online player of exactly this name, ignoring case; else null. */
    Player getPlayerExact(String name);
}
