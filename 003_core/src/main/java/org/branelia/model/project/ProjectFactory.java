/*
 * Shared factory; each call returns a new, empty project.
 */
package org.branelia.model.project;

public class ProjectFactory {
	public static final ProjectFactory eINSTANCE = new ProjectFactory();

	public UCProject createUCProject() {
		return new UCProjectImpl();
	}
}
