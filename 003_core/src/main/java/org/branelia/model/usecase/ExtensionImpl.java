/*
 * Gets its description and nested scenario from ScenarioItemImpl; only its EClass is its own.
 */
package org.branelia.model.usecase;

import org.branelia.model.ModelPackage;
import org.eclipse.emf.ecore.EClass;

public class ExtensionImpl extends ScenarioItemImpl implements Extension {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.EXTENSION;
	}
}
