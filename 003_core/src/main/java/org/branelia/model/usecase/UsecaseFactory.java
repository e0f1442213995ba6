package org.branelia.model.usecase;

/**
 * Every use case, step and extension it creates has its empty scenario and texts.
 */
public class UsecaseFactory {
	public static final UsecaseFactory eINSTANCE = new UsecaseFactory();

	public UseCase createUseCase() {
		return new UseCaseImpl();
	}

	public Step createStep() {
		return new StepImpl();
	}

	public Extension createExtension() {
		return new ExtensionImpl();
	}
}
