package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

/**
 * Answers whether a feature is in no product: the CNF with the feature assumed is unsatisfiable.
 */
public class Sat4jDeadQuestion extends Sat4jQuestion {

	private String feature;
	private boolean dead = false;

	public Sat4jDeadQuestion(String feature) {
		this.feature = feature;
	}

	public boolean isDead() {
		return dead;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		return search(r, sat -> dead = !sat, var(r, feature));
	}
}
