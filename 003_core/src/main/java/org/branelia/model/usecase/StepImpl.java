/*
 * Gets its description and nested scenario from ScenarioItemImpl; only its EClass is its own.
 */
package org.branelia.model.usecase;

import org.branelia.model.ModelPackage;
import org.eclipse.emf.ecore.EClass;

public class StepImpl extends ScenarioItemImpl implements Step {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.STEP;
	}
}
