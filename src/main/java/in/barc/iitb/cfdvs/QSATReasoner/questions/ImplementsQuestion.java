package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * True when the feature is in a product built from the given components alone: exists all,
 * P & f & !c for each other component c.
 */
public class ImplementsQuestion extends QSATQuestion {

	private List<String> components;
	private String feature;

	public ImplementsQuestion(List<String> components, String feature) {
		this.components = components;
		this.feature = feature;
	}

	@Override
	protected String formula(QSATReasoner r) {
		List<String> others = new ArrayList<>();
		for (Map.Entry<String, String> c : r.getComponentsMap().entrySet()) {
			if (!components.contains(c.getKey())) {
				others.add("!" + c.getValue());
			}
		}
		return someProduct(r, r.getFeaturesMap().get(feature), conj(others));
	}
}
