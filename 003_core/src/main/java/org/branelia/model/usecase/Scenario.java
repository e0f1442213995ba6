/*
 * Holds its steps as an ordered, contained list.
 */
package org.branelia.model.usecase;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Scenario extends EObject {
	EList<Step> getSteps();
}
