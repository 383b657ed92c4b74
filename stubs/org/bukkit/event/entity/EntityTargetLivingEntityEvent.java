// Stand-in for the server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityTargetLivingEntityEvent extends EntityTargetEvent {
	public EntityTargetLivingEntityEvent(Entity entity, Entity target) {
		super(entity, target);
	}
}
