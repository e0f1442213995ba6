/*
 * An artifact with one main scenario and a list of extensions.
 */
package org.branelia.model.usecase;

import org.branelia.model.Artifact;
import org.eclipse.emf.common.util.EList;

public interface UseCase extends Artifact {
	Scenario getMainScenario();

	EList<Extension> getExtensions();
}
