/*
 * Describes a language by id and display name, with an optional icon and locale data. Equality and
 * hash code depend on the id alone. The two static Language fields are looked up in
 * LanguagesManager when the class is initialised, and are null if no registered language has those
 * ids.
 */
package org.branelia.nlp.core.languages;

import java.util.Locale;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

public class Language
{
	private final String id;
	private final String name;
	private ImageDescriptor imageDescriptor;

	public Language(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	/**
	 * Either locale value may be null; getLocale decides what it can build from them.
	 */
	public Language(String id, String name, String language, String country)
	{
		this(id, name);

		this.localeCountry = country;
		this.localeLanguage = language;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return String.format("%s (id:%s)", this.name, this.id); //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		return imageDescriptor;
	}

	public void setImageDescriptor(ImageDescriptor image)
	{
		imageDescriptor = image;
	}

	/**
	 * The JFace image registry is keyed by language id: the first call creates the image from the
	 * descriptor and stores it, later calls reuse it, and with neither present the result is null.
	 */
	public Image getImage()
	{
		Image image = JFaceResources.getImage(id);
		if (image == null && imageDescriptor != null)
		{
			JFaceResources.getImageRegistry().put(id, imageDescriptor.createImage());
			image = JFaceResources.getImage(id);
		}
		return image;
	}

	/**
	 * Example: language "en" with no country gives Locale("en"); "en" and "GB" give Locale("en",
	 * "GB"); a null language gives null even when a country is set.
	 */
	public Locale getLocale()
	{
		if (localeCountry == null && localeLanguage != null)
		{
			return new Locale(localeLanguage);
		}
		else if(localeCountry != null && localeLanguage != null)
		{
			return new Locale(localeLanguage, localeCountry);
		}
		return null;
	}

	/**
	 * Two languages with the same id are equal whatever their names; any object that is not a
	 * Language, including null, is never equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Language)
		{
			Language lang = (Language)obj;
			return id.equals(lang.getId());
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		// Requires a non-null id, as equals does.
		return id.hashCode();
	}

	/**
	 * NONE language is used to indicate that given fragment has no language set.
	 */
	public static String NONE_LANGUAGE_ID = "org.branelia.nlp.core.NONE_LANGUAGE"; //$NON-NLS-1$
	/**
	 * Resolved once through the manager at class initialisation.
	 */
	public static Language NONE_LANGUAGE = LanguagesManager.getInstance().getLanguage(NONE_LANGUAGE_ID);
	
	/**
	 * UNI language is used to indicate that given element (fragment) is written in uniform language - which has no language written in it.
	 */
	public static String UNIFORM_LANGUAGE_ID = "org.branelia.nlp.core.UNI_LANGUAGE";
	public static Language UNIFORM_LANGUAGE = LanguagesManager.getInstance().getLanguage(UNIFORM_LANGUAGE_ID);


	// Data for locale
	private String localeCountry;
	private String localeLanguage;


	public void setLocaleCountry(String localeCountry)
	{
		this.localeCountry = localeCountry;
	}


	public void setLocaleLanguage(String localeLanguage)
	{
		this.localeLanguage = localeLanguage;
	}
}
