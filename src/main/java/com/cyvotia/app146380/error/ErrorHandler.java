package com.cyvotia.app146380.error;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.log.Logger;
import com.cyvotia.app146380.systems.LogSystem;

/**
 * This handler is used to handle exceptions thrown within the App in a central
 * place. Errors are reported to the analytics system, if present, and logged;
 * without a logger the stack trace is written to the console.
 * 
 */
public final class ErrorHandler {

	/**
	 * Reports to analytics only when that system exists, then logs the error; without a logger the
	 * stack trace goes to the console, so the error is still printed.
	 */
	public static final void handleException(Throwable essentialException) {

		if (SystemManager.getInstance().getAnalyticsSystem() != null)
			SystemManager.getInstance().getAnalyticsSystem()
					.reportError(essentialException);

		Logger logger = LogSystem.getLogger();

		if (logger != null)
			logger.error(essentialException.getMessage(), essentialException);
		else
			essentialException.printStackTrace();
	}

	public static final void handleWarning(String message, Throwable t) {
		LogSystem.getLogger().warn(message, t);

	}

}
