/*
 * Returns the live list behind the steps feature. Adding a step makes this scenario its container
 * and keeps the steps in order.
 */
package org.branelia.model.usecase;

import org.branelia.model.ModelObjectImpl;
import org.branelia.model.ModelPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ScenarioImpl extends ModelObjectImpl implements Scenario {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.SCENARIO;
	}

	@Override
	public EList<Step> getSteps() {
		return list("steps");
	}
}
