package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when the feature is in some product: exists all, P & f.
 */
public class LiveQuestion extends QSATQuestion {

	private String feature;

	public LiveQuestion(String feature) {
		this.feature = feature;
	}

	@Override
	protected String formula(QSATReasoner r) {
		return someProduct(r, r.getFeaturesMap().get(feature));
	}
}
