package in.barc.iitb.cfdvs.QSATException;

/**
 * A QBF formula or its conversion script could not be written or run; source names the class
 * where it failed.
 */
public class QBFFormulaGenerationException extends Exception {

	public QBFFormulaGenerationException(String message, String source) {
		super(source + ": " + message);
	}
}
