/*
 * Links a workspace IProject to the specification it holds. The specification is held by
 * containment, while the IProject is stored as a plain value.
 */
package org.branelia.model.project;

import org.branelia.model.RequirementSpecification;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

/**
 * A workspace project holding a requirement specification.
 */
public interface UCProject extends EObject {
	IProject getIProject();

	void setIProject(IProject value);

	RequirementSpecification getRequirementSpecification();

	void setRequirementSpecification(RequirementSpecification value);
}
