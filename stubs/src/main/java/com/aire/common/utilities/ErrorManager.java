// Replaces the missing com.aire.common utilities: the base class that records errors (logged, kept, never thrown).
package com.aire.common.utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ErrorManager
{
	private String errorMessage = "";

	protected void registerError(String source, Exception exception)
	{
		Logger.getLogger(getClass().getName()).log(Level.SEVERE, source, exception);
		setErrorMessage(source + ": " + exception);
	}

	protected void registerError(String source, String message)
	{
		Logger.getLogger(getClass().getName()).log(Level.SEVERE, source + ": " + message);
		setErrorMessage(source + ": " + message);
	}

	protected void registerError(String message)
	{
		registerError(getClass().getSimpleName(), message);
	}

	protected void setErrorMessage(String message)
	{
		this.errorMessage = message == null ? "" : message;
	}

	/** The last error registered, "" when none. */
	public String getErrorMessage()
	{
		return errorMessage;
	}

	public boolean isError()
	{
		return errorMessage.length() != 0;
	}
}
