package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

/**
 * Answers whether a feature is in some product: the CNF with the feature assumed is satisfiable.
 */
public class Sat4jLiveQuestion extends Sat4jQuestion {

	private String feature;
	private boolean live = false;

	public Sat4jLiveQuestion(String feature) {
		this.feature = feature;
	}

	public boolean isLive() {
		return live;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		return search(r, sat -> live = sat, var(r, feature));
	}
}
