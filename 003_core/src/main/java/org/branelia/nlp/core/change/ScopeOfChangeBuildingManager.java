/*
 * Builds a scope of change by passing a starting scope through builder processors loaded from the
 * Eclipse extension registry. The single instance comes from getInstance, whose constructor loads
 * the builders. buildScopeOfChange(Object) turns a scope, a requirement specification or any other
 * object into a starting scope, then hands it to buildScopeOfChange(IScopeOfChange). That method
 * applies the builders in load order, and each builder receives the previous builder's result.
 */
package org.branelia.nlp.core.change;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.branelia.model.RequirementSpecification;
import org.branelia.nlp.core.Activator;
import org.branelia.nlp.core.change.builders.IScopeOfChangeBuilderProcessor;

public class ScopeOfChangeBuildingManager {
	
	private static final String BUILDERS_EXTENSION_POINT_ID = "org.branelia.nlp.core.scopeOfChangeBuilder";
	private static final String ID_EXTENSION_POINT_ATRIBUTE = "id";
	private static final String CLASS_EXTENSION_POINT_ATRIBUTE = "class";
	private static final String DESCRIPTION_EXTENSION_POINT_ATRIBUTE = "description";
	
	/**
	 * Created on the first getInstance call, and that call is what loads the builders.
	 */
	private static ScopeOfChangeBuildingManager uniqueInstance = null;

	/**
	 * Filled once, in the constructor. The insertion order of this list is the order in which the
	 * builders run.
	 */
	private List<IScopeOfChangeBuilderProcessor> builders;
	
	private ScopeOfChangeBuildingManager() {
		builders = new LinkedList<IScopeOfChangeBuilderProcessor>();
		loadBuilders();
	}

	private void loadBuilders() {
		 IExtensionRegistry registry = Platform.getExtensionRegistry();
		 IExtensionPoint extensionPoint = registry.getExtensionPoint(BUILDERS_EXTENSION_POINT_ID);
		 IExtension[] extensions = extensionPoint.getExtensions();
		 for (IExtension extension: extensions) {
			 IConfigurationElement[] configurationElements = extension.getConfigurationElements();
			 for (IConfigurationElement configurationElement : configurationElements) {
				 // A CoreException for one element is logged and only that element is skipped, so
				 // the remaining builders still load.
				 try {
					 String id = configurationElement.getAttribute(ID_EXTENSION_POINT_ATRIBUTE);
					 String description = configurationElement.getAttribute(DESCRIPTION_EXTENSION_POINT_ATRIBUTE);
					 IScopeOfChangeBuilderProcessor builder = 
						 (IScopeOfChangeBuilderProcessor) configurationElement.createExecutableExtension(CLASS_EXTENSION_POINT_ATRIBUTE);
					 // The id and description come from the extension's attributes, not from the
					 // builder class itself.
					 builder.setId(id);
					 builder.setDescription(description);	
					 builders.add(builder);
				 } catch (CoreException ce) {
						Activator.log(ce.getStatus());
				 }
			 }
		 }
	}
	
	public static ScopeOfChangeBuildingManager getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new ScopeOfChangeBuildingManager();
		}
		return uniqueInstance;
	}
	
	/**
	 * Chains the builders: with builders A then B, the result is
	 * B.extendScopeOfChange(A.extendScopeOfChange(initScope)). With no builders, initScope is
	 * returned unchanged.
	 */
	public IScopeOfChange buildScopeOfChange(IScopeOfChange initScope) {
		IScopeOfChange result = initScope;
		for (IScopeOfChangeBuilderProcessor builder: builders) {
			result = builder.extendScopeOfChange(result);				
		}
		return result;
	}
	
	public IScopeOfChange buildScopeOfChange(Object object) {
		IScopeOfChange init = null;
		if (object instanceof IScopeOfChange) {
			init = (IScopeOfChange) object; 
		} else if (object instanceof RequirementSpecification) {
			init = new FullScopeOfChange((RequirementSpecification) object);
		} else {
			// For a non-EObject, or one with no RequirementSpecification among its containers,
			// this is null, and null is what CompoundScopeOfChange receives.
			RequirementSpecification requirementsSpecification = findRequirementsSpecification(object);
			init = new CompoundScopeOfChange(requirementsSpecification);
			init.addModifiedObject(object);
		}
		return buildScopeOfChange(init);
	}
	
	/**
	 * Starts at the object's container rather than the object itself, and returns the nearest
	 * enclosing RequirementSpecification.
	 */
	private RequirementSpecification findRequirementsSpecification(Object object) {
		if (object instanceof EObject) {
			EObject eObject = (EObject) object;
			EObject parent = eObject.eContainer();
			while (parent != null) {
				if (parent instanceof RequirementSpecification) {
					return (RequirementSpecification) parent;
				}
				parent = parent.eContainer();
			}
			return null;
		} else {
			return null;
		}
	}

}
