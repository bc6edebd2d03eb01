package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

import java.util.List;

/**
 * True when every product with all features of a has all features of b: forall all,
 * !(P & a & !b).
 */
public class CoversQuestion extends QSATQuestion {

	private List<String> a;
	private List<String> b;

	public CoversQuestion(List<String> a, List<String> b) {
		this.a = a;
		this.b = b;
	}

	@Override
	protected String formula(QSATReasoner r) {
		return noProduct(r, allOf(r.getFeaturesMap(), a), "!" + allOf(r.getFeaturesMap(), b));
	}
}
