package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when the feature is in every product: forall all, !(P & !f).
 */
public class CommonQuestion extends QSATQuestion {

	private String feature;

	public CommonQuestion(String feature) {
		this.feature = feature;
	}

	@Override
	protected String formula(QSATReasoner r) {
		return noProduct(r, "!" + r.getFeaturesMap().get(feature));
	}
}
