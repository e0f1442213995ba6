/*
 * A marker type: an artifact that adds no members of its own.
 */
package org.branelia.model.actor;

import org.branelia.model.Artifact;

public interface Actor extends Artifact {
}
