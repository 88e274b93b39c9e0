/*
 * Checked exception thrown by PluginHome.findPlugin when it cannot map or instantiate a plugin;
 * constructors mirror Exception's message and cause forms.
 */
package com.cytatec.server.plugin;

public class PluginNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public PluginNotFoundException() {
		super();
	}
	
	public PluginNotFoundException(String message) {
		super(message);
	}
	
	public PluginNotFoundException(String message,Throwable throwable) {
		super(message,throwable);
	}
	
	public PluginNotFoundException(Throwable throwable) {
		super(throwable);
	}
}
