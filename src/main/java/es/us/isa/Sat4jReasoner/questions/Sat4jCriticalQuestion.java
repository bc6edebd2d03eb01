package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

import java.util.Collection;

/**
 * Answers whether every product with the feature has the component: the CNF with the feature
 * assumed and the component assumed false is unsatisfiable.
 */
public class Sat4jCriticalQuestion extends Sat4jQuestion {

	private String feature;
	private String component;
	private boolean critical = false;

	public Sat4jCriticalQuestion(Collection<String> components, String feature, String component) {
		// The collection is taken as given; the answer rests on the feature and the component.
		this.feature = feature;
		this.component = component;
	}

	public boolean isCritical() {
		return critical;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		return search(r, sat -> critical = !sat, var(r, feature), -var(r, component));
	}
}
