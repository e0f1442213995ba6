package org.branelia.nlp.core.tools;

import java.util.Date;
import java.util.logging.Level;

/**
 * Represents an entry in the logger.
 * 
 */
public class LogEntry {
	/**
	 * Logging date.
	 */
	private final Date date = new Date();
	/**
	 * Logging tool.
	 */
	private final IProcessingTool tool;
	/**
	 * Target of the logging message.
	 */
	private final Object target;
	/**
	 * Message to log.
	 */
	private final String message;
	/**
	 * Level of importance of the message according to the processing tool
	 * normal flow.
	 */
	private final Level level;
	
	/**
	 * Construct a logging entry with Level.INFO.
	 * 
	 * @param message
	 *            Message to log.
	 * @param tool
	 *            Logging tool.
	 * @param target
	 *            Target of the logging message.
	 */
	public LogEntry(String message, IProcessingTool tool, Object target) {
		// Entries built this way always get Level.INFO. The date is taken when the entry is
		// constructed.
		super();
		this.message = message;
		this.target = target;
		this.tool = tool;
		this.level = Level.INFO;
	}

	/**
	 * Construct a logging entry.
	 * 
	 * @param message
	 *            Message to log.
	 * @param tool
	 *            Logging tool.
	 * @param target
	 *            Target of the logging message.
	 * @param level
	 *            Level of importance of the message according to the processing
	 *            tool normal flow.
	 */
	public LogEntry(String message, IProcessingTool tool, Object target, Level level) {
		// level is stored as given and may be null.
		super();
		this.message = message;
		this.target = target;
		this.tool = tool;
		this.level = level;
	}

	/**
	 * Get the logging date.
	 * 
	 * @return The logging date.
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Get the logging tool.
	 * 
	 * @return The logging tool.
	 */
	public IProcessingTool getTool() {
		return tool;
	}

	/**
	 * Get the message to log.
	 * 
	 * @return The message to log.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Get the target of the logging message.
	 * 
	 * @return The target of the logging message.
	 */
	public Object getTarget() {
		return target;
	}

	/**
	 * Get the loggin level.
	 * 
	 * @return The loggin level.
	 */
	public Level getLevel() {
		return level;
	}

	/**
	 * A null tool or target is printed as "null". The output always ends with " : ", for example
	 * "<date> : INFO : tok : done : text : ".
	 */
	@Override
	public String toString() {
		return "" + this.date + " : " + this.level + " : " + (this.tool != null ? this.tool.getName() : null) + " : "
				+ this.message + " : " + (this.target != null ? this.target.toString() : null) + " : ";
	}

}
