/*
 * Runtime exception carrying a short code. getMessage prefixes the code's string form from
 * P1ExceptionHelper, and toString adds the class name.
 */
package edu.velnero.phase1.model;

public class P1RuntimeException extends RuntimeException
	implements P1ExceptionCodes  {

	protected short _code;

	public P1RuntimeException(short code, String message) {
		super(message);
		_code = code;
	}

	public short getCode() {
		return _code;
	}

	public String getCodeAsString() {
		return P1ExceptionHelper.getCodeAsString(_code, this);
	}

	public String getMessage() {
		return getCodeAsString() + ": " + super.getMessage();
	}

	public String toString() {
		return getClass().getName() + ": " + getMessage();
	}	
}
