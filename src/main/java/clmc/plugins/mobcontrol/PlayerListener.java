/*
 * Reacts to players quitting and to mobs choosing a target. On quit, it turns back on every mob
 * the player had switched off, which clears that player's entries from MobControl's shared state.
 * When a targeting event is aimed at a player with any toggled mob, the handler matches the mob's
 * Bukkit type to a mob name and cancels the event if that name or "all" is switched off. The
 * EntityTargetLivingEntityEvent handler covers zombie, skeleton, creeper and witch but not
 * spiders. The EntityTargetEvent handler covers spider and cave spider but not those four.
 */
package clmc.plugins.mobcontrol;

import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Giant;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

	/**
	 * Each name from getMobs is already off, so each toggleMob call takes its removal branch. For
	 * a player with "zombie" and "all" off, pList holds the name twice, and the two calls remove
	 * both occurrences along with the multimap entries.
	 */
	@EventHandler
    public void playerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        if (MobControl.pList.contains(p.getName())){
            String[] mobs = MobControl.getMobs(p.getName());
            for (int i = 0; i<mobs.length; i++){
                MobControl.toggleMob(p.getName(), mobs[i]);
            }
        }
    }
	
	@EventHandler
    public void entityTargetLivingEntity(EntityTargetLivingEntityEvent evt){
		// Only targets that are players matter here, and any other target leaves the event
		// untouched.
		if (!(evt.getTarget() instanceof Player)){return;}
			Player p = (Player) evt.getTarget();
			// This cheap check skips the type chain for players who have nothing toggled.
			if (!MobControl.isToggled(p.getName())){return;}
			Entity e = evt.getEntity();
			String[] mobs = MobControl.getMobs(p.getName());
			// The body never reads mobs[i], so every pass makes the same decision, and extra
			// passes only repeat setCancelled(true). Since isToggled returned true, there is at
			// least one pass.
			for (int i = 0; i<mobs.length; i++){
				// A branch for a related type leaves out its subtypes, so a pig zombie or magma cube
				// answers only to its own name or "all".
				if (e instanceof Blaze && (MobControl.isToggled(p.getName(), "blaze") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Zombie && !(e instanceof PigZombie) && (MobControl.isToggled(p.getName(), "zombie") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Skeleton && (MobControl.isToggled(p.getName(), "skeleton") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Creeper && (MobControl.isToggled(p.getName(), "creeper") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof PigZombie && (MobControl.isToggled(p.getName(), "pig_zombie") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof EnderDragon && (MobControl.isToggled(p.getName(), "ender_dragon") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Enderman && (MobControl.isToggled(p.getName(), "enderman") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Ghast && (MobControl.isToggled(p.getName(), "ghast") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Giant && (MobControl.isToggled(p.getName(), "giant") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof IronGolem && (MobControl.isToggled(p.getName(), "iron_golem") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof MagmaCube && (MobControl.isToggled(p.getName(), "magma_cube") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Silverfish && (MobControl.isToggled(p.getName(), "silverfish") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Slime && !(e instanceof MagmaCube) && (MobControl.isToggled(p.getName(), "slime") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Snowman && (MobControl.isToggled(p.getName(), "snowman") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Witch && (MobControl.isToggled(p.getName(), "witch") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Wither && (MobControl.isToggled(p.getName(), "wither") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				} else if (e instanceof Wolf && (MobControl.isToggled(p.getName(), "wolf") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
					evt.setCancelled(true);
				}
			}
		// Nothing here ever clears the cancelled flag, so a mob whose name is not toggled off
		// leaves the event as it arrived.
		return;
	}

	/**
	 * Follows the same name-and-"all" test as the other handler, but on EntityTargetEvent and with
	 * its own set of mob types.
	 */
	@EventHandler
	public void entityTarget(EntityTargetEvent evt){
		if (!(evt.getTarget() instanceof Player)){return;}
		Player p = (Player) evt.getTarget();
		if (!MobControl.isToggled(p.getName())){return;}
		Entity e = evt.getEntity();
		String[] mobs = MobControl.getMobs(p.getName());
		for (int i = 0; i<mobs.length; i++){
			// A blaze is cancelled here when "blaze" or "all" is off. A type that matches no
			// branch falls through, and the event keeps whatever cancelled state it already had.
			if (e instanceof Blaze && (MobControl.isToggled(p.getName(), "blaze") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Enderman && (MobControl.isToggled(p.getName(), "enderman") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Spider && !(e instanceof CaveSpider) && (MobControl.isToggled(p.getName(), "spider") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				// A CaveSpider is also a Spider, so it is left to its own "cave_spider" branch.
				evt.setCancelled(true);
			} else if (e instanceof PigZombie && (MobControl.isToggled(p.getName(), "pig_zombie") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof CaveSpider && (MobControl.isToggled(p.getName(), "cave_spider") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof EnderDragon && (MobControl.isToggled(p.getName(), "ender_dragon") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Enderman && (MobControl.isToggled(p.getName(), "enderman") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Ghast && (MobControl.isToggled(p.getName(), "ghast") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Giant && (MobControl.isToggled(p.getName(), "giant") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof IronGolem && (MobControl.isToggled(p.getName(), "iron_golem") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof MagmaCube && (MobControl.isToggled(p.getName(), "magma_cube") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Silverfish && (MobControl.isToggled(p.getName(), "silverfish") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Slime && !(e instanceof MagmaCube) && (MobControl.isToggled(p.getName(), "slime") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Snowman && (MobControl.isToggled(p.getName(), "snowman") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Wither && (MobControl.isToggled(p.getName(), "wither") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			} else if (e instanceof Wolf && (MobControl.isToggled(p.getName(), "wolf") == 2 || (MobControl.isToggled(p.getName(), "all") == 2))){
				evt.setCancelled(true);
			}
		}
	return;
	}
}
