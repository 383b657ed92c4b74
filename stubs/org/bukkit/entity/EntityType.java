// Stand-in for the server API.
package org.bukkit.entity;

/**
 * Only nineteen mobs here; Bukkit's EntityType also has players, animals and objects.
 */
public enum EntityType {
	BLAZE(Blaze.class), CAVE_SPIDER(CaveSpider.class), CREEPER(Creeper.class),
	ENDER_DRAGON(EnderDragon.class), ENDERMAN(Enderman.class), GHAST(Ghast.class), GIANT(Giant.class),
	IRON_GOLEM(IronGolem.class), MAGMA_CUBE(MagmaCube.class), SILVERFISH(Silverfish.class),
	SKELETON(Skeleton.class), SLIME(Slime.class), SNOWMAN(Snowman.class), SPIDER(Spider.class),
	WITCH(Witch.class), WITHER(Wither.class), WOLF(Wolf.class), ZOMBIE(Zombie.class),
	PIG_ZOMBIE(PigZombie.class);

	private final Class<? extends Entity> entityClass;

	EntityType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
