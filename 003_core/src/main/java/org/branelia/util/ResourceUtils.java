package org.branelia.util;

import org.branelia.model.project.UCProject;
import org.eclipse.emf.ecore.EObject;

public class ResourceUtils {
	/**
	 * The UCProject containing the object, or null when it lies in none.
	 */
	public static UCProject getUCProjectForEObject(EObject object) {
		for (EObject container = object; container != null; container = container.eContainer()) {
			if (container instanceof UCProject) {
				return (UCProject) container;
			}
		}
		return null;
	}
}
