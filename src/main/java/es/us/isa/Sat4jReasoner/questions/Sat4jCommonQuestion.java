package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

/**
 * Answers whether a feature is in every product: the CNF with the feature assumed false is
 * unsatisfiable.
 */
public class Sat4jCommonQuestion extends Sat4jQuestion {

	private String feature;
	private boolean common = false;

	public Sat4jCommonQuestion(String feature) {
		this.feature = feature;
	}

	public boolean isCommon() {
		return common;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		return search(r, sat -> common = !sat, -var(r, feature));
	}
}
