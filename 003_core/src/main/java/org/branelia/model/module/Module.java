/*
 * A marker type: an artifact adding no members beyond name and description.
 */
package org.branelia.model.module;

import org.branelia.model.Artifact;

public interface Module extends Artifact {
}
