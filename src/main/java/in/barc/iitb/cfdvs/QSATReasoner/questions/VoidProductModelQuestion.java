package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when the line has no product (it is void): forall all, !P.
 */
public class VoidProductModelQuestion extends QSATQuestion {

	@Override
	protected String formula(QSATReasoner r) {
		return noProduct(r);
	}
}
