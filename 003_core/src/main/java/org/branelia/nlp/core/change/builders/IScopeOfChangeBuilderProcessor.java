/*
 * A step that takes a scope of change and returns it extended; its id and description come from
 * extension attributes.
 */
package org.branelia.nlp.core.change.builders;

import org.branelia.nlp.core.change.IScopeOfChange;

public interface IScopeOfChangeBuilderProcessor {
	
	IScopeOfChange extendScopeOfChange(IScopeOfChange currentScopeOfChange);
	
	void setId(String id);
	
	String getId();
	
	void setDescription(String description);
	
	String getDescription();

}
