/*
 * Loads dictionaries from the Eclipse extension registry once, on the first getInstance call, and
 * groups them by their languageId attribute. Lookups by language id or Language return
 * unmodifiable views. Typed lookups filter a language's dictionaries by whether their class is
 * assignable to a requested type, returning either the first match or all matches.
 */
package org.branelia.nlp.core.dictionaries;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.branelia.nlp.core.languages.Language;

public class DictionariesManager {
	
	private static final String ID_EXTENSION_POINT_ATRIBUTE = "id";
	private static final String LANGUAGE_EXTENSION_POINT_ATRIBUTE = "languageId";
	private static final String CLASS_EXTENSION_POINT_ATRIBUTE = "class";
	private static final String DICTS_EXTENSION_POINT_ID = "org.branelia.nlp.core.dictionaries"; 
			
	private static DictionariesManager uniqueInstance = null;

	/**
	 * Keyed by the languageId attribute; each set holds the dictionaries registered for that
	 * language.
	 */
	private final Map<String, Set<Dictionary>> availableDicts;
	
	private DictionariesManager() {
		availableDicts = new HashMap<String, Set<Dictionary>>();
		initDictionaries();
	}
	
	private void initDictionaries() {
		 IExtensionRegistry registry = Platform.getExtensionRegistry();
		 IExtensionPoint extensionPoint = registry.getExtensionPoint(DICTS_EXTENSION_POINT_ID);
		 IExtension[] extensions = extensionPoint.getExtensions();
		 for (IExtension extension: extensions) {
			 IConfigurationElement[] configurationElements = extension.getConfigurationElements();
			 for (IConfigurationElement configurationElement : configurationElements) {
				 // The attributes are read before the try block. A CoreException while creating
				 // the class is printed and that element is skipped, so it adds no entry.
				 String id = configurationElement.getAttribute(ID_EXTENSION_POINT_ATRIBUTE);
				 String languageId = configurationElement.getAttribute(LANGUAGE_EXTENSION_POINT_ATRIBUTE);
				 try {
					 Dictionary dict = (Dictionary) 
						 configurationElement.createExecutableExtension(CLASS_EXTENSION_POINT_ATRIBUTE);
					 dict.setId(id);
					 addDictionary(languageId, dict);		
				 } catch (CoreException ce) {
					 ce.printStackTrace();
				 }
			 }
		 } 
	}
	
	/**
	 * Creates the set for a language when its first dictionary arrives. Duplicates are judged by
	 * the dictionary's equals and hashCode.
	 */
	private void addDictionary(String languageId, Dictionary dict) {
		if (!availableDicts.containsKey(languageId)) {
			availableDicts.put(languageId, new HashSet<Dictionary>());
		}
		availableDicts.get(languageId).add(dict);
	}
	
	public static DictionariesManager getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance =  new DictionariesManager();
		}
		return uniqueInstance;
	}
	
	public Set<String> getAvailableDictsLanguagesIds() {
		return Collections.unmodifiableSet(availableDicts.keySet());
	}
	
	/**
	 * Returns null rather than an empty set for an unknown language; both typed lookups handle
	 * that case.
	 */
	public Set<Dictionary> getDictionaries(String languageId) {
		if (availableDicts.containsKey(languageId)) {
			return Collections.unmodifiableSet(availableDicts.get(languageId));
		} else {
			return null;
		}
	}
	
	public Set<Dictionary> getDictionaries(Language language) {
		return getDictionaries(language.getId());
	}

	/**
	 * Because HashSet iteration order is unspecified, when two dictionaries for a language both
	 * implement the requested interface, either one may be returned. Returns null when nothing
	 * matches.
	 */
	public Dictionary getDictionary(String languageId, Class<?> dictionaryInterface) {
		Set<Dictionary> dicts = getDictionaries(languageId);
		if ((dicts == null) || dicts.isEmpty()) {
			return null;
		} else {
			for (Dictionary dictionary: dicts) {
				if (dictionaryInterface.isAssignableFrom(dictionary.getClass())) {
					return dictionary;
				}
			}
			return null;
		}
	}
	
	/**
	 * Unlike getDictionary, this never returns null. The result is an empty set when the language
	 * is unknown or no dictionary matches.
	 */
	public Set<?> getDictionaries(String languageId,
			Class<?> dictionaryInterface) {
		Set<Dictionary> dicts = getDictionaries(languageId);
		Set<Dictionary> result = new HashSet<Dictionary>();
		if ((dicts == null) || dicts.isEmpty()) {
			return result;
		} else {
			for (Dictionary dictionary: dicts) {
				if (dictionaryInterface.isAssignableFrom(dictionary.getClass())) {
					result.add(dictionary);
				}
			}
			return result;
		}
	}

}
