package org.branelia.nlp.core.tools;

import java.util.Collection;
import java.util.Set;

import org.branelia.nlp.core.change.IScopeOfChange;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.scope.IScope;

/**
 * Interface to be implemented by all processing tools
 * 
 */
public interface IProcessingTool {
	/**
	 * Get the processing tool name.
	 * 
	 * @return the tool name.
	 */
	String getName();

	/**
	 * Get the processing tool language.
	 * 
	 * @return the tool language.
	 */
	Language getLanguage();

	/**
	 * Get the tool`s sope.
	 * 
	 * @return the tool scope.
	 */
	Set<IScope> getScopes();

	/**
	 * Test if the processing tool is in scope of the target
	 * 
	 * @param target
	 *            the object to be process
	 * 
	 * @return true if in scope, false otherwise
	 */
	boolean isInScope(Object target);

	/**
	 * Process the modification taken in input and update the domain objects.
	 * 
	 * @param target
	 *            object to be processed
	 * @param objs
	 *            Object representing the changes to process. This object is
	 *            composed of two Sets containing the modified objects and all
	 *            the other objects that depends on them. In this last set, you
	 *            can find all the objects the tools should take in account even
	 *            if their content has not really be modified. The objects
	 *            composing these Set are always of type EObject.
	 */
	void process(Object target, IScopeOfChange objs) throws ProcessingException;

	/**
	 * Set the processing tool language to the parameter. * @param language the
	 * tool`s language.
	 */
	void setLanguage(Language language);

	/**
	 * Set the processing tool name.
	 */
	void setName(String toolName);

	/**
	 * Set the processing tool description used in the preferences page.
	 */
	void setDescription(String toolDescription);

	/**
	 * Set the name of the layer targeted by the tool.
	 */
	void setLayerName(String toolLayerName);

	/**
	 * Get the name of the layer targeted by the tool.
	 */
	String getLayerName();

	/**
	 * Get the processing tool description.
	 * 
	 * @return the tool description.
	 */
	String getDescription();

	/**
	 * Adds a Scope to the Scopes' Set.
	 * 
	 * @param scope
	 *            the new scope.
	 * @return <code>true</code> if the addition was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean addScope(IScope scope);

	/**
	 * Adds all the scopes in the scopes parameter to the tool scopes.
	 * 
	 * @param scopes
	 *            scopes to be added to the tools scopes.
	 * @return <code>true</code> if the addition was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean addAllScopes(Collection<IScope> scopes);

	/**
	 * Removes the scope for the Scopes' Set.
	 * 
	 * @param scope
	 *            the scope to be remove from the Scopes Set.
	 * @return <code>true</code> if the removal was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean removeScope(IScope scope);

	/**
	 * Removes all the scopes in the scopes parameter from the tool scopes.
	 * 
	 * @param scopes
	 *            scopes to be removed from the tools scopes.
	 * @return <code>true</code> if the removal was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean removeAllScopes(Collection<IScope> scopes);

	/**
	 * Get this tool input annotations types.
	 * 
	 * @return A set of ID extracted from
	 *         org.branelia.nlp.core.referenceableelements.
	 */
	Set<String> getInputAnnotationsTypes();

	/**
	 * Adds an annotation type to the input Annotations' Set.
	 * 
	 * @param annotationType
	 *            the annotation type to add. The String is extracted from
	 *            org.branelia.nlp.core
	 * @return <code>true</code> if the addition was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean addInputAnnotationType(String annotationType);

	/**
	 * Removes an annotation type from the input Annotations' Set.
	 * 
	 * @param annotationType
	 *            the annotation type so remove. The String is extracted from
	 *            org.branelia.nlp.core
	 * @return <code>true</code> if the removal was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean removeInputAnnotationType(String annotationType);

	/**
	 * Adds all the annotations types in the annotationTypes parameter to the
	 * tool input annotations types.
	 * 
	 * @param annotationTypes
	 *            annotation types to add to the tools annotation types.
	 * @return <code>true</code> if the addition was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean addAllInputAnnotationsTypes(Collection<String> annotationTypes);

	/**
	 * Removes all the annotations types in the annotationTypes parameter from
	 * the tool input annotations types.
	 * 
	 * @param annotationTypes
	 *            annotation types to remove from the tools switch annotation
	 *            types.
	 * @return <code>true</code> if the removal was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean removeAllInputAnnotationsTypes(Collection<String> annotationTypes);

	/**
	 * Get this tool output annotations types.
	 * 
	 * @return A set of ID extracted from
	 *         org.branelia.nlp.core.referenceableelements.
	 */
	Set<String> getOutputAnnotationsTypes();

	/**
	 * Adds an annotation type to the output Annotations' Set.
	 * 
	 * @param annotationType
	 *            the annotation type to add.
	 * @return <code>true</code> if the addition was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean addOutputAnnotationType(String annotationType);

	/**
	 * Removes an annotation type from the output Annotations' Set.
	 * 
	 * @param annotationType
	 *            the annotation type so remove.
	 * @return <code>true</code> if the removal was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean removeOutputAnnotationType(String annotationType);

	/**
	 * Adds all the annotations types in the annotationTypes parameter to the
	 * tool output annotations types.
	 * 
	 * @param annotationTypes
	 *            annotation types to add to the tools annotation types.
	 * @return <code>true</code> if the addition was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean addAllOutputAnnotationsTypes(Collection<String> annotationTypes);

	/**
	 * Removes all the annotations types in the annotationTypes parameter from
	 * the tool output annotations types.
	 * 
	 * @param annotationTypes
	 *            annotation types to remove from the tools switch annotation
	 *            types.
	 * @return <code>true</code> if the removal was successful;
	 *         <code>false</code> otherwise.
	 */
	boolean removeAllOutputAnnotationsTypes(Collection<String> annotationTypes);
	
	/**
	 * Set a logger used by the tool to log messages and warning to
	 * the main logger.
	 */
	void setLogger(ProcessingLogger logger);
	
	/**
	 * Provides a way to deactivate this tool from being run.
	 */
	boolean isEnabled();
	
	/**
	 * Set whether this tool is enabled (equiv to running) or not.
	 */
	void setEnabled(boolean enabled);
	
	
	/**
	 * Tool initialization. This is called right before the tool is run;
	 * it can be overwritten to hold tool initialization logic.
	 * 
	 * @throws ProcessingException if there is a problem initializing 
	 */
	void init() throws ProcessingException;
	
	/**
	 * Tool clean up. This is called as soon as the tool has been used to hold tool cleanup logic
	 * 
	 * @throws ProcessingException if there is a problem disposing
	 */
	void dispose() throws ProcessingException;

	/**
	 * Returns whether this tool is in a disposed state or not; returning <code>true</code> indicates
	 * that this object should not be used again without calling <code>init</code> first.
	 */
	boolean isDisposed();
}
