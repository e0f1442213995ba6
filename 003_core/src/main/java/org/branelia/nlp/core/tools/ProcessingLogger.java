/*
 * Fans log messages out to a shared set of handlers. The lazily created single instance first
 * builds every handler class contributed to the log-handler extension point. Each `log` overload
 * then wraps its arguments in a `LogEntry` and passes it to each registered handler. Handlers
 * added or removed later change the same static set, so they join or leave delivery for every
 * later entry.
 */
package org.branelia.nlp.core.tools;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ProcessingLogger {
	private static final String EXTENSION_POINT_ID = "org.branelia.nlp.core.newLogHandler";
	private static final String CLASS_ATRIBUTE = "class"; 
	
	private static ProcessingLogger uniqueInstance = null;
	/**
	 * Static and kept in a `HashSet`, so a handler equal to one already present is not added
	 * twice, and delivery order is not registration order.
	 */
	private static Set<ILogHandler> handlers = new HashSet<ILogHandler>();
	
	private ProcessingLogger() {
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(EXTENSION_POINT_ID);
		IExtension[] extensions = extensionPoint.getExtensions();
		for (IExtension extension:extensions) {
			IConfigurationElement[] configurationElements = extension.getConfigurationElements();    		
    		for (IConfigurationElement configurationElement:configurationElements) {
    			try {
					ILogHandler handler = (ILogHandler) configurationElement.createExecutableExtension(CLASS_ATRIBUTE);
					handlers.add(handler);
				} catch (CoreException e) {
					// A handler class that cannot be created is reported on standard error and
					// skipped, and the remaining configuration elements are still loaded.
					e.printStackTrace();
				}
    		}
			
		}
	}
	
	public static ProcessingLogger getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new ProcessingLogger();
		}		
		return uniqueInstance;
	}
	
	public void log(String message) {
		// With no tool or target, both are passed as null; the overloads without a level leave the
		// level to the three-argument `LogEntry` constructor.
		LogEntry entry = new LogEntry(message, null, null);
		this.notify(entry);
	}
	
	public void log(String message, Level level) {
		LogEntry entry = new LogEntry(message, null, null, level);
		this.notify(entry);
	}
	
	public void log(IProcessingTool tool, String message, Object target){
		LogEntry entry = new LogEntry(message,tool,target);
		this.notify(entry);
	}
	
	public void log(IProcessingTool tool, String message, Object target, Level level){
		LogEntry entry = new LogEntry(message,tool,target,level);
		this.notify(entry);
	}
	
	private void notify(LogEntry entry){
		for (ILogHandler handler:handlers){
			handler.newLogEntry(entry);
		}
	}
	
	/**
	 * Returns false when an equal handler is already registered; `removeLogHandler` likewise
	 * returns false when none was.
	 */
	public boolean addLogHandler(ILogHandler handler){
		return handlers.add(handler);
	}

	public boolean removeLogHandler(ILogHandler handler){
		return handlers.remove(handler);
	}



}
