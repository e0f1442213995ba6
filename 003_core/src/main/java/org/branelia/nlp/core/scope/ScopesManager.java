package org.branelia.nlp.core.scope;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.branelia.nlp.core.Activator;

/**
 * Class used to provide IScopes and initialize them from the
 * 'levelOfScope' extension point.
 * 
 */
public final class ScopesManager {
	private static final String SCOPES_EXTENSION_POINT_ID = "org.branelia.nlp.core.levelOfScope";

	private static final String ID_EXTENSION_POINT_ATRIBUTE = "id";
	private static final String CLASS_EXTENSION_POINT_ATRIBUTE = "class";

	private static ScopesManager uniqueInstance = null;
	/**
	 * Keys are the extension's 'id' attribute, which can differ from the scope's own getId().
	 */
	private Map<String, IScope> scopes = null;

	private ScopesManager() {
		scopes = new HashMap<String, IScope>();
		laodScopesExtensionPoint();
	}

	/**
	 * The registry is read only once, when the instance is built. An element whose class cannot be
	 * created is logged and skipped without stopping the others. A repeated id replaces the
	 * earlier scope.
	 */
	private void laodScopesExtensionPoint() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg.getExtensionPoint(SCOPES_EXTENSION_POINT_ID);
		IExtension[] extensions = ep.getExtensions();

		for (IExtension ext : extensions) {
			IConfigurationElement[] elements = ext.getConfigurationElements();
			for (IConfigurationElement el : elements) {
				try {
					String id = el.getAttribute(ID_EXTENSION_POINT_ATRIBUTE);
					IScope scope = (IScope) el.createExecutableExtension(CLASS_EXTENSION_POINT_ATRIBUTE);
					scopes.put(id, scope);
				} catch (CoreException e) {
					Activator.log(e.getStatus());
				}
			}
		}
	}

	/**
	 * Get the unique ScopesManager containing all the IScopes in the
	 * 'levelOfScope' extension point, creating it on first use.
	 * 
	 * @return A ScopesManager containing all the IScopes in the 'levelOfScope'
	 *         extension point.
	 */
	public static ScopesManager getInstance() {
		// The instance is created lazily on the first call and reused afterwards.
		if (uniqueInstance == null) {
			uniqueInstance = new ScopesManager();
		}
		return uniqueInstance;
	}

	/**
	 * Get a Scope from an identifier. The identifier are those used in the
	 * 'levelOfScope' extension point.
	 * 
	 * @param id
	 *            The scope's id.
	 * @return The scope extension point with the 'id' identifier.
	 */
	public IScope getScope(String id) {
		// Unknown ids give null, so callers must check the result.
		if (scopes.containsKey(id)) {
			return scopes.get(id);
		} else {
			return null;
		}
	}
}
