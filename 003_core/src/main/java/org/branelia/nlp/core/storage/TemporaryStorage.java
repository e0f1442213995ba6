package org.branelia.nlp.core.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Temporary storage for tools.
 * 
 * The storage is filter using languages, tools and objects passed by parameter.
 * 
 */
public class TemporaryStorage {
	private static TemporaryStorage uniqueInstance = null;
	/**
	 * Nesting is language id, then tool id, then state object, then the tool's own key/value
	 * pairs. State objects are matched by equals/hashCode.
	 */
	private final Map<String, Map<String, Map<Object, Map<String, Object>>>> storage = new HashMap<String, Map<String, Map<Object, Map<String, Object>>>>();

	private TemporaryStorage() {
	}

	/**
	 * Get the unique instance of the TemporaryStorage.
	 * 
	 * @return The unique instance of the TemporaryStorage.
	 */
	public static TemporaryStorage getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new TemporaryStorage();
		}
		return uniqueInstance;
	}

	/**
	 * Drops every store; maps already handed out keep their content but are no longer returned by
	 * getStore.
	 */
	public void clear() {
		this.storage.clear();
	}

	/**
	 * Get the temporary store of a processing tool for a given object,
	 * creating it if it doesn't exist yet.
	 * 
	 * @param languageID
	 *            the tool's language.
	 * @param toolID
	 *            the tool's id.
	 * @param stateID
	 *            the object for which this store is created
	 * @return Map used to the storage object
	 */
	public Map<String, Object> getStore(String languageID, String toolID, Object stateID) {
		// Missing levels are created on demand. The returned map is the stored one, so writes to
		// it persist until clear().
		if (!(storage.containsKey(languageID))) {
			storage.put(languageID, new HashMap<String, Map<Object, Map<String, Object>>>());
		}

		if (!(storage.get(languageID).containsKey(toolID))) {
			storage.get(languageID).put(toolID, new HashMap<Object, Map<String, Object>>());
		}

		if (!(storage.get(languageID).get(toolID).containsKey(stateID))) {
			storage.get(languageID).get(toolID).put(stateID, new HashMap<String, Object>());
		}

		return storage.get(languageID).get(toolID).get(stateID);
	}

}
