// Stand-in for the server that loads the plugin: it reads plugin.yml, enables the plugin's main
// class, then runs the lines typed on standard input (see the README) and disables it at the end.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final PrintStream out;

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		new StandInServer(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Exact, case-sensitive lookup; Bukkit's getPlayer also matches name prefixes, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	@SuppressWarnings("unchecked")
	public void run(BufferedReader in) throws Exception {
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
		Bukkit.setServer(this);
		plugin.onEnable();
		out.println(yml.get("name") + " " + yml.get("version") + " enabled");
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w[0].equals("join")) {
					players.put(w[1], new StandInPlayer(w[1], Arrays.asList(w).subList(2, w.length)));
					out.println(w[1] + " joined");
				} else if (w[0].equals("quit")) {
					pluginManager.callEvent(new PlayerQuitEvent(players.get(w[1])));
					players.remove(w[1]);
					out.println(w[1] + " left");
				} else if (w[0].equals("target")) {
					target(EntityType.valueOf(w[1].toUpperCase()), (StandInPlayer) players.get(w[2]));
				} else if (w.length > 1 && w[1].startsWith("/")) {
					String label = w[1].substring(1);
					CommandSender sender = w[0].equals("console") ? message -> print("console", message) : players.get(w[0]);
					String name = null;
					for (String key : commands.keySet()) {
						List<?> aliases = (List<?>) commands.get(key).get("aliases");
						// Exact, case-sensitive match; Bukkit lowercases the label first, so "/MT"
						// is unknown here but not there.
						if (key.equals(label) || aliases != null && aliases.contains(label)) {
							name = key;
						}
					}
					if (name == null) {
						out.println("Unknown command: /" + label);
					} else if (!plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(w, 2, w.length))) {
						// Sent as one raw message; Bukkit replaces <command> with the label and
						// splits it on newlines.
						sender.sendMessage((String) commands.get(name).get("usage"));
					}
				} else if (!w[0].isEmpty()) {
					out.println("Unknown line: " + line);
				}
			} catch (Exception e) {
				out.println("Could not run \"" + line + "\": " + e);
			}
		}
		plugin.onDisable();
	}

	// A mob of that kind appears in the player's chunk and targets the player.
	private void target(final EntityType type, StandInPlayer player) throws ReflectiveOperationException {
		Entity mob = (Entity) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type.getEntityClass()},
				(proxy, method, args) -> method.getName().equals("getType") ? type : method.invoke(type, args));
		player.nearby.add(mob);
		EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(mob, player);
		pluginManager.callEvent(event);
		out.println(type.name().toLowerCase() + " targeting " + player.name + (event.isCancelled() ? ": cancelled" : ": went ahead"));
	}

	// Prints what a sender is sent, without the colour codes.
	private void print(String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	private class StandInPlayer implements Player {
		private final String name;
		private final List<String> permissions;
		private final List<Entity> nearby = new ArrayList<Entity>();
		private final Location location = new Location(() -> nearby.toArray(new Entity[0]));

		StandInPlayer(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}

		public Location getLocation() {
			return location;
		}

		// The stand-in's EntityType names mobs only.
		public EntityType getType() {
			return null;
		}

		public void sendMessage(String message) {
			print(name, message);
		}
	}
}
