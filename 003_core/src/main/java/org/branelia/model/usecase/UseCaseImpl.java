/*
 * Adds an empty main scenario to the name and description that ArtifactImpl creates. Extensions
 * start as an empty contained list.
 */
package org.branelia.model.usecase;

import org.branelia.model.ArtifactImpl;
import org.branelia.model.ModelPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class UseCaseImpl extends ArtifactImpl implements UseCase {
	/**
	 * Protected, so instances come only from this package or from subclasses.
	 */
	protected UseCaseImpl() {
		set("mainScenario", new ScenarioImpl());
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.USE_CASE;
	}

	@Override
	public Scenario getMainScenario() {
		return (Scenario) get("mainScenario");
	}

	@Override
	public EList<Extension> getExtensions() {
		return list("extensions");
	}
}
