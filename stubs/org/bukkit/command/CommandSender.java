// Stand-in for the server API.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
