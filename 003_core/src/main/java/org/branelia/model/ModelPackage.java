/*
 * Builds the model's metamodel once, when the class is loaded. The static fields create each
 * EClass in declaration order and add it to one EPackage, and the static block then adds
 * attributes and references. Every Impl class returns one of these EClasses from eStaticClass, and
 * ModelObjectImpl's get, set and list look features up by name in them. A feature name used in an
 * Impl must therefore match one added here.
 */
package org.branelia.model;

import org.branelia.model.annotation.InOutEnum;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The EMF metamodel of requirement specifications: every EClass and feature, built at class load
 * with EcoreFactory. The Impl classes reach their values reflectively through these features.
 */
public final class ModelPackage {
	/**
	 * Static fields initialise in text order, so FACTORY and PACKAGE must stay above the EClass
	 * fields that use them. Supertypes must also be declared before their subtypes.
	 */
	private static final EcoreFactory FACTORY = EcoreFactory.eINSTANCE;
	public static final EPackage PACKAGE = FACTORY.createEPackage();

	public static final EClass ANNOTATED_ELEMENT = eClass("AnnotatedElement", true);
	public static final EClass ANNOTATION = eClass("Annotation", true);
	public static final EClass LANGUAGE_ANNOTATION = eClass("LanguageAnnotation", false, ANNOTATION);
	public static final EClass TEXT_ANNOTATION = eClass("TextAnnotation", false, ANNOTATION);
	public static final EClass DEPENDENCY_TEXT_ANNOTATION = eClass("DependencyTextAnnotation", false, TEXT_ANNOTATION);
	public static final EClass ANNOTATED_TEXT = eClass("AnnotatedText", false, ANNOTATED_ELEMENT);
	public static final EClass REQUIREMENT_SPECIFICATION = eClass("RequirementSpecification", false, ANNOTATED_ELEMENT);
	public static final EClass ARTIFACT = eClass("Artifact", true, ANNOTATED_ELEMENT);
	public static final EClass USE_CASE = eClass("UseCase", false, ARTIFACT);
	/**
	 * Scenario and UCProject have no supertype, so they carry no annotations feature.
	 */
	public static final EClass SCENARIO = eClass("Scenario", false);
	public static final EClass SCENARIO_ITEM = eClass("ScenarioItem", true, ANNOTATED_ELEMENT);
	public static final EClass STEP = eClass("Step", false, SCENARIO_ITEM);
	public static final EClass EXTENSION = eClass("Extension", false, SCENARIO_ITEM);
	public static final EClass UC_PROJECT = eClass("UCProject", false);

	static {
		PACKAGE.setName("model");
		PACKAGE.setNsURI("http://www.branelia.org/model");
		EReference annotations = reference(ANNOTATED_ELEMENT, "annotations", ANNOTATION, true, true);
		EReference element = reference(ANNOTATION, "element", ANNOTATED_ELEMENT, false, false);
		// The two references are made opposites so both ends stay in step. Setting an annotation's
		// element adds the annotation to that element's annotations list. Containment allows only
		// one container, so the annotation also leaves any previous element's list.
		annotations.setEOpposite(element);
		element.setEOpposite(annotations);
		// InOutEnum is wrapped as a plain EDataType over the Java enum, not as an EEnum.
		attribute(ANNOTATION, "in_outType", dataType(InOutEnum.class));
		attribute(LANGUAGE_ANNOTATION, "languageId", EcorePackage.Literals.ESTRING);
		attribute(TEXT_ANNOTATION, "type", EcorePackage.Literals.ESTRING);
		attribute(TEXT_ANNOTATION, "offset", EcorePackage.Literals.EINT);
		attribute(TEXT_ANNOTATION, "length", EcorePackage.Literals.EINT);
		attribute(ANNOTATED_TEXT, "contents", EcorePackage.Literals.ESTRING);
		reference(REQUIREMENT_SPECIFICATION, "artifacts", ARTIFACT, true, true);
		// Single containment references, so each AnnotatedText belongs to one owner at a time.
		reference(ARTIFACT, "name", ANNOTATED_TEXT, true, false);
		reference(ARTIFACT, "description", ANNOTATED_TEXT, true, false);
		reference(USE_CASE, "mainScenario", SCENARIO, true, false);
		reference(USE_CASE, "extensions", EXTENSION, true, true);
		reference(SCENARIO, "steps", STEP, true, true);
		reference(SCENARIO_ITEM, "description", ANNOTATED_TEXT, true, false);
		// Each scenario item contains its own nested scenario, so steps and extensions can nest
		// scenarios to any depth.
		reference(SCENARIO_ITEM, "scenario", SCENARIO, true, false);
		// IProject has no EClass, so it is stored as a plain data-type value.
		attribute(UC_PROJECT, "iProject", dataType(IProject.class));
		reference(UC_PROJECT, "requirementSpecification", REQUIREMENT_SPECIFICATION, true, false);
	}

	private ModelPackage() {
	}

	private static EClass eClass(String name, boolean isAbstract, EClass... superTypes) {
		EClass eClass = FACTORY.createEClass();
		eClass.setName(name);
		eClass.setAbstract(isAbstract);
		for (EClass superType : superTypes) {
			eClass.getESuperTypes().add(superType);
		}
		PACKAGE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static EDataType dataType(Class<?> instanceClass) {
		EDataType dataType = FACTORY.createEDataType();
		dataType.setName(instanceClass.getSimpleName());
		dataType.setInstanceClass(instanceClass);
		PACKAGE.getEClassifiers().add(dataType);
		return dataType;
	}

	private static void attribute(EClass owner, String name, EClassifier type) {
		EStructuralFeature attribute = FACTORY.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		owner.getEStructuralFeatures().add(attribute);
	}

	private static EReference reference(EClass owner, String name, EClass type, boolean containment, boolean many) {
		EReference reference = FACTORY.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		// -1 is EMF's unbounded upper bound, and it makes eGet return a list that list() can cast.
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}
}
