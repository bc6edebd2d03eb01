package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when the feature is in no product: forall all, !(P & f).
 */
public class DeadQuestion extends QSATQuestion {

	private String feature;

	public DeadQuestion(String feature) {
		this.feature = feature;
	}

	@Override
	protected String formula(QSATReasoner r) {
		return noProduct(r, r.getFeaturesMap().get(feature));
	}
}
