/*
 * Holds the languages registered under the newLanguage extension point, keyed by id, each with an
 * icon from its contributing bundle or a shared default icon. The shared instance is built on the
 * first getInstance call, which loads the default icon and reads the registry once. It also finds
 * the language of an EMF model element by walking up its containers to the nearest language
 * annotation, and sets an element's language by updating or adding such an annotation.
 */
package org.branelia.nlp.core.languages;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.branelia.model.annotation.AnnotatedElement;
import org.branelia.model.annotation.Annotation;
import org.branelia.model.annotation.AnnotationFactory;
import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.annotation.LanguageAnnotation;
import org.branelia.nlp.core.Activator;

public class LanguagesManager
{
	private static final String LANGUAGE_EXTENSION_POINT_ATRIBUTE = "id"; //$NON-NLS-1$
	private static final String LANGUAGE_NAME_EXTENSION_POINT_ATRIBUTE = "name"; //$NON-NLS-1$
	private static final String ICON_EXTENSION_POINT_ATRIBUTE = "icon"; //$NON-NLS-1$
	private static final String LANGUAGE_EXTENSION_POINT_ID = "org.branelia.nlp.core.newLanguage"; //$NON-NLS-1$
	private static final String LOCALE_LANGUAGE_EXTENSION_POINT_ATRIBUTE = "localeLanguage"; //$NON-NLS-1$
	private static final String LOCALE_COUNTRY_EXTENSION_POINT_ATRIBUTE = "localeCountry"; //$NON-NLS-1$

	private static LanguagesManager uniqueInstance = null;

	/**
	 * Loaded in the constructor from the core plugin bundle and handed to languages registered
	 * without an icon.
	 */
	private ImageDescriptor defaultLanguageImageDescriptor = null;

	private final Map<String, Language> availableLanguages = new HashMap<String, Language>();

	private LanguagesManager()
	{
		if (defaultLanguageImageDescriptor == null)
		{
			URL url = Activator.getDefault().getBundle().getResource("icons/languages/default.png"); //$NON-NLS-1$
			defaultLanguageImageDescriptor = ImageDescriptor.createFromURL(url);
		}

		initLanguages();

	}

	/**
	 * Each configuration element becomes one Language; a later element with the same id replaces
	 * an earlier one in the map.
	 */
	private void initLanguages()
	{
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(LANGUAGE_EXTENSION_POINT_ID);

		IExtension[] extensions = extensionPoint.getExtensions();
		for (IExtension extension : extensions)
		{
			IConfigurationElement[] configurationElements = extension.getConfigurationElements();
			for (IConfigurationElement configurationElement : configurationElements)
			{
				String languageId = configurationElement.getAttribute(LANGUAGE_EXTENSION_POINT_ATRIBUTE);
				String languageName = configurationElement.getAttribute(LANGUAGE_NAME_EXTENSION_POINT_ATRIBUTE);

				String languageLocaleLanguage = configurationElement.getAttribute(LOCALE_LANGUAGE_EXTENSION_POINT_ATRIBUTE);
				String languagelocaleCountry = configurationElement.getAttribute(LOCALE_COUNTRY_EXTENSION_POINT_ATRIBUTE);
				
				Language language = new Language(languageId, languageName, languageLocaleLanguage, languagelocaleCountry);

				String iconPath = configurationElement.getAttribute(ICON_EXTENSION_POINT_ATRIBUTE);

				if (iconPath != null && iconPath.length() > 0)
				{
					// The icon path is resolved inside the bundle that contributed the extension,
					// not the core bundle.
					URL url = Platform.getBundle(extension.getNamespaceIdentifier()).getResource(iconPath);
					language.setImageDescriptor(ImageDescriptor.createFromURL(url));
				}
				else
				{
					language.setImageDescriptor(getDefaultLanguageImageDescriptor());
				}

				availableLanguages.put(languageId, language);
			}
		}
	}

	public static LanguagesManager getInstance()
	{
		if (uniqueInstance == null)
		{
			uniqueInstance = new LanguagesManager();
		}

		return uniqueInstance;
	}

	/**
	 * A read-only view of the map's keys, not a copy.
	 */
	public Set<String> getAvailableLanguagesIds()
	{
		return Collections.unmodifiableSet(availableLanguages.keySet());
	}

	/**
	 * Returns null for ids that were not registered.
	 */
	public Language getLanguage(String languageId)
	{
		if (availableLanguages.containsKey(languageId))
		{
			return availableLanguages.get(languageId);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The element itself is checked first, then each container in turn; the first
	 * LanguageAnnotation on the nearest annotated element decides. Example: an unannotated element
	 * inside a container annotated with id X gives language X. If that id is not registered the
	 * result is null, while a non-EObject or a chain with no language annotation gives
	 * NONE_LANGUAGE.
	 */
	public Language getLanguage(Object object)
	{
		if (object instanceof EObject)
		{
			// walk up the containment hierarchy looking for a language annotation
			EObject elementToBeChecked = (EObject) object;
			while (elementToBeChecked != null)
			{
				if (elementToBeChecked instanceof AnnotatedElement)
				{
					List<Annotation> annotations = ((AnnotatedElement) elementToBeChecked).getAnnotations();
					for (Object annObj : annotations)
					{
						if (annObj instanceof LanguageAnnotation)
						{
							LanguageAnnotation langAnn = (LanguageAnnotation) annObj;
							return getLanguage(langAnn.getLanguageId());
						}
					}
				}
				elementToBeChecked = elementToBeChecked.eContainer();
			}
		}
		return Language.NONE_LANGUAGE;
	}

	public ImageDescriptor getDefaultLanguageImageDescriptor()
	{
		return defaultLanguageImageDescriptor;
	}

	/**
	 * A new list each call, so changes to it do not reach the manager; its order follows the
	 * HashMap and is unspecified.
	 */
	public List<Language> getAvailableLanguages()
	{
		List<Language> result = new ArrayList<Language>();
		result.addAll(availableLanguages.values());
		return result;
	}

	/**
	 * Only the first LanguageAnnotation is updated; if none exists a new STICKY one is appended.
	 * lang must be non-null.
	 */
	public void setElementLanguage(AnnotatedElement element, Language lang)
	{
		LanguageAnnotation langAnn = null;
		List<Annotation> annotations = element.getAnnotations();
		for (Annotation annotation : annotations)
		{
			if (annotation instanceof LanguageAnnotation)
			{
				langAnn = (LanguageAnnotation) annotation;
				break;
			}
		}
		if (langAnn != null)
		{
			langAnn.setLanguageId(lang.getId());
		}
		else
		{
			langAnn = AnnotationFactory.eINSTANCE.createLanguageAnnotation();
			langAnn.setIn_outType(InOutEnum.STICKY);
			langAnn.setLanguageId(lang.getId());
			annotations.add(langAnn);
		}
	}
}
