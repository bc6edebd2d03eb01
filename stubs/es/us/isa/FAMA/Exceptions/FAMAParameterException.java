// Stand-in for FaMa's FAMAParameterException: a question was given a missing or wrong argument.
package es.us.isa.FAMA.Exceptions;

public class FAMAParameterException extends RuntimeException {

	public FAMAParameterException(String message) {
		super(message);
	}
}
