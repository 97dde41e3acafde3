// Stand-in for the Bukkit API (not the real Bukkit): a world, equal to any other of the same name.
package org.bukkit;

public record World(String name) {
}
