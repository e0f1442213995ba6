/*
 * A marker type: an artifact adding no members beyond name and description.
 */
package org.branelia.model.businessobject;

import org.branelia.model.Artifact;

public interface BusinessObject extends Artifact {
}
