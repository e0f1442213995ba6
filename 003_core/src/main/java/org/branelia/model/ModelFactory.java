/*
 * Shared factory; each call returns a new, empty specification.
 */
package org.branelia.model;

public class ModelFactory {
	public static final ModelFactory eINSTANCE = new ModelFactory();

	public RequirementSpecification createRequirementSpecification() {
		return new RequirementSpecificationImpl();
	}
}
