/*
 * Root element of a specification, keeping its artifacts in one contained list.
 */
package org.branelia.model;

import org.branelia.model.annotation.AnnotatedElement;
import org.eclipse.emf.common.util.EList;

public interface RequirementSpecification extends AnnotatedElement {
	EList<Artifact> getAllArtifacts();
}
