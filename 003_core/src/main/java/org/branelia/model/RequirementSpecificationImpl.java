/*
 * Returns the live EMF list behind the artifacts feature. Adding an artifact to it makes this
 * specification the artifact's container.
 */
package org.branelia.model;

import org.branelia.model.annotation.AnnotatedElementImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class RequirementSpecificationImpl extends AnnotatedElementImpl implements RequirementSpecification {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.REQUIREMENT_SPECIFICATION;
	}

	@Override
	public EList<Artifact> getAllArtifacts() {
		return list("artifacts");
	}
}
