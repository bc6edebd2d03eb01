package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when the line has a product: exists all, P.
 */
public class ValidModelQuestion extends QSATQuestion {

	@Override
	protected String formula(QSATReasoner r) {
		return someProduct(r);
	}
}
