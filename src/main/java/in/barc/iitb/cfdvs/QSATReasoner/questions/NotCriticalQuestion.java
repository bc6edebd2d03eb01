package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when some product has the feature without the component: exists all, P & f & !c.
 */
public class NotCriticalQuestion extends QSATQuestion {

	private String feature;
	private String component;

	public NotCriticalQuestion(String feature, String component) {
		this.feature = feature;
		this.component = component;
	}

	@Override
	protected String formula(QSATReasoner r) {
		return someProduct(r, r.getFeaturesMap().get(feature), "!" + r.getComponentsMap().get(component));
	}
}
