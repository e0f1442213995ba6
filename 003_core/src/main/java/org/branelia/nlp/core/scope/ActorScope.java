/*
 * Scope accepting Actor objects, their subtypes, and adaptables that return an Actor adapter,
 * identified by a fixed id.
 */
package org.branelia.nlp.core.scope;

import org.branelia.model.actor.Actor;

/**
 * Scope which handles Actors only.
 * 
 */
public class ActorScope extends AbstractScope {
	@Override
	public String getId() {
		return "org.branelia.nlp.core.actorScope";
	}

	@Override
	protected void registerSupportedTypes() {
		this.supportedTypes.add(Actor.class);
	}
}
