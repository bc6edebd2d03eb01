package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

import java.util.HashMap;

/**
 * Answers whether a partial configuration extends to a product: the CNF with each name assumed
 * true or false, as mapped, is satisfiable.
 */
public class Sat4jExistentiallyExplicitQuestion extends Sat4jQuestion {

	private HashMap<String, Boolean> configuration;
	private boolean existentially = false;

	public Sat4jExistentiallyExplicitQuestion(HashMap<String, Boolean> configuration) {
		this.configuration = configuration;
	}

	public boolean isExistentially() {
		return existentially;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		int[] assumptions = configuration.entrySet().stream().mapToInt(e -> e.getValue() ? var(r, e.getKey()) : -var(r, e.getKey())).toArray();
		return search(r, sat -> existentially = sat, assumptions);
	}
}
