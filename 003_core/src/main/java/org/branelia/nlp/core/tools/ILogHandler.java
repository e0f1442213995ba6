/*
 * Receiver of log entries: newLogEntry takes one LogEntry per call.
 */
package org.branelia.nlp.core.tools;

public interface ILogHandler {
	public void newLogEntry(LogEntry entry);
	
}
