// Stand-in for the server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	String getName();

	boolean hasPermission(String permission);

	Location getLocation();
}
