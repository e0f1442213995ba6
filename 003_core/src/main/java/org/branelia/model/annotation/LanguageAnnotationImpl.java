/*
 * Stores the identifier in the languageId attribute of the LanguageAnnotation EClass. The getter
 * returns null until the identifier is set.
 */
package org.branelia.model.annotation;

import org.branelia.model.ModelPackage;
import org.eclipse.emf.ecore.EClass;

public class LanguageAnnotationImpl extends AnnotationImpl implements LanguageAnnotation {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.LANGUAGE_ANNOTATION;
	}

	@Override
	public String getLanguageId() {
		return (String) get("languageId");
	}

	@Override
	public void setLanguageId(String value) {
		set("languageId", value);
	}
}
