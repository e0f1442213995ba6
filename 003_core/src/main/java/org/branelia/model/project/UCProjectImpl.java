/*
 * Reads and writes both values through features of the UCProject EClass. Neither is set at
 * construction, so both getters return null until they are set.
 */
package org.branelia.model.project;

import org.branelia.model.ModelObjectImpl;
import org.branelia.model.ModelPackage;
import org.branelia.model.RequirementSpecification;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EClass;

public class UCProjectImpl extends ModelObjectImpl implements UCProject {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.UC_PROJECT;
	}

	@Override
	public IProject getIProject() {
		return (IProject) get("iProject");
	}

	@Override
	public void setIProject(IProject value) {
		set("iProject", value);
	}

	@Override
	public RequirementSpecification getRequirementSpecification() {
		return (RequirementSpecification) get("requirementSpecification");
	}

	/**
	 * The reference is a containment, so setting a specification makes this project its container
	 * and removes it from any previous container.
	 */
	@Override
	public void setRequirementSpecification(RequirementSpecification value) {
		set("requirementSpecification", value);
	}
}
