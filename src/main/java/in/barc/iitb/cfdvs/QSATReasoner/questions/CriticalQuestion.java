package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when every product with the feature has the component: forall all, !(P & f & !c).
 */
public class CriticalQuestion extends QSATQuestion {

	private String feature;
	private String component;

	public CriticalQuestion(String feature, String component) {
		this.feature = feature;
		this.component = component;
	}

	@Override
	protected String formula(QSATReasoner r) {
		return noProduct(r, r.getFeaturesMap().get(feature), "!" + r.getComponentsMap().get(component));
	}
}
