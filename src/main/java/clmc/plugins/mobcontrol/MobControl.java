/*
 * Keeps, for each player, the mob names whose targeting of that player is switched off, in static
 * state that the event listener also reads. The /mobtoggle command checks a name against the
 * allowed list and flips it through toggleMob, which updates both multimaps and pList together.
 * isToggled and getMobs are the read side that the listener calls when targeting events fire. All
 * of this state lives only in memory.
 */
package clmc.plugins.mobcontrol;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MobControl extends JavaPlugin {
	
	//Keys are mob, values are player names (listToggle is the reverse mapping)
	static Multimap<String, String> toggleList = ArrayListMultimap.create();
	/**
	 * listToggle has to stay in step with toggleList, because getMobs reads listToggle while
	 * isToggled reads toggleList; toggleMob therefore always adds to or removes from both in the
	 * same call.
	 */
	static Multimap<String, String> listToggle = ArrayListMultimap.create();
	
	//All allowed mob names
	static List<String> list = new ArrayList<String>(Arrays.asList(
					"all", "blaze", "cave_spider", "creeper", "ender_dragon",
					"enderman", "ghast", "giant", "iron_golem", 
					"magma_cube", "silverfish", "skeleton", "slime", 
					"snowman", "spider", "witch", "wither", "wolf", "zombie",
					"pig_zombie"));
	
	/**
	 * Holds one entry per toggled-off mob, so a name appears twice when two mobs are off; a toggle
	 * back on removes only the first occurrence of the name.
	 */
	static List<String> pList = new ArrayList<String>();
	
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
	}
	
	public void onDisable() {
		for (int i=0; i<pList.size(); i++){
			String pName = pList.get(i);
			// pList holds a name once per mob, so only its first entry sends the message.
			if (pList.indexOf(pName) != i){continue;}
			Player p = Bukkit.getPlayer(pName);
			p.sendMessage(ChatColor.RED + "Mobs will now track you because of a reload!");
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		
		if (sender instanceof Player){
			Player p = (Player) sender;
			
			if (cmd.getName().equalsIgnoreCase("mobtoggle")){
				if (!p.hasPermission("mt.toggle")){
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
					return true;
				}
				// With exactly one argument, "list" prints the allowed names, and any other word
				// is taken as a mob name and toggled for the sender.
				if (args.length == 1){
					if (!p.hasPermission("mt.toggle.others")){
						p.sendMessage(ChatColor.DARK_RED + "You do not have permission to do this to others.");
					}					
					if (args[0].equalsIgnoreCase("list")){
						String[] rawmsg = list.toArray(new String[list.size()]);
						String msg1 = "";
						// Joins the names with ", " and stops before the final separator, so
						// ["all","blaze"] becomes "all, blaze".
						for (int i = 0; i<rawmsg.length; i++){
							msg1 += rawmsg[i];
							if (i==rawmsg.length-1){
								break;
							}
							msg1+=", ";
						}
						String finalmsg = ChatColor.GREEN + "The possible mobs that you can toggle are: " + msg1;
						p.sendMessage(finalmsg);
						return true;
					} else {
						p.sendMessage(toggleMob(p.getName(), args[0]));
						return true;
					}
				} else if (args.length < 1){
					p.sendMessage(ChatColor.RED + "Incorrect usage! /mt <all|mob|list>");
					return true;
				} else if (args.length > 1) {
					p.sendMessage(ChatColor.RED + "You have too many arguments.");
					return true;
				}
			}
		} else {
			sender.sendMessage("Only players can use this command!");
		}
		// This is reached only for a sender that is not a player or for another command name;
		// every branch for a player's /mobtoggle returns true earlier.
		return false;	
	}
	
	
	//Toggle a mob
	protected static String toggleMob(String player, String mob){
		// A result of 2 means the mob is already off for this player, so the call turns it back on
		// by removing one entry from each structure.
		if (isToggled(player, mob) == 2){
			toggleList.remove(mob, player);
			listToggle.remove(player, mob);
			pList.remove(player);
			return ChatColor.DARK_GREEN + "Toggled \"" + mob + "\" tracking on for player " + player + ".";
		} else if (isToggled(player, mob) == 1) {
			toggleList.put(mob, player);
			listToggle.put(player, mob);
			pList.add(player);
			
			// The quit handler never reaches this branch, because every name it passes comes from
			// getMobs and is therefore already toggled off.
			Chunk chunk = Bukkit.getPlayer(player).getLocation().getChunk();

			Entity[] e = chunk.getEntities();
			for (int i = 0; i<e.length; i++){
				list.contains(e[i].getType());
			}	
			
			return ChatColor.DARK_GREEN + "Toggled \"" + mob + "\" tracking off for player " + player + ".";
		} else {
			return ChatColor.RED + "Could not recognize mob \"" + mob + "\". Do /mt list for a list of mobs.";
		}
	}
	

	
	//0 if the mob name is not allowed, 2 if it is toggled off for the player, 1 otherwise
	protected static int isToggled(String player, String mob){
		// An invalid name returns 0 before any map lookup.
		if (!isValid(mob)){return 0;} else if (toggleList.containsEntry(mob, player)){
			return 2;
		} else {
			return 1;
		}		
	}
	
	/**
	 * This is true when the player has any mob switched off, including "all".
	 */
	protected static boolean isToggled(String player){
		if (toggleList.containsValue(player)){
			return true;
		}
		return false;
	}
	
	//Get if a configured mob is of an allowed type
	protected static boolean isValid(String s){
		if (list.contains(s)){
			return true;
		}
		return false;
	}
	
	//get string mob list
	protected static String[] getMobs(String player){
		// ArrayListMultimap.get returns an empty collection for an unknown key, so this gives an
		// empty array rather than null. The array is a separate snapshot, so callers can toggle
		// mobs while they loop over it.
		return listToggle.get(player).toArray(new String[0]);
	}
}
