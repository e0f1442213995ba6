/*
 * Keeps a builder's id and description in plain fields behind the IScopeOfChangeBuilderProcessor
 * accessors; both stay null until set, and subclasses supply whatever else the interface asks.
 */
package org.branelia.nlp.core.change;

import org.branelia.nlp.core.change.builders.IScopeOfChangeBuilderProcessor;

/**
 * Holds the id and description that ScopeOfChangeBuildingManager gives a builder.
 */
public abstract class AbstractScopeOfChangeBuilderProcessor implements IScopeOfChangeBuilderProcessor {
	private String id;
	private String description;

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
