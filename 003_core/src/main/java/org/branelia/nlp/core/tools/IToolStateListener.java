/*
 * Listener called with the IProcessingTool whose state changed, one tool per call.
 */
package org.branelia.nlp.core.tools;

public interface IToolStateListener {
	public void notifyToolStateChanged(IProcessingTool tool);

}
