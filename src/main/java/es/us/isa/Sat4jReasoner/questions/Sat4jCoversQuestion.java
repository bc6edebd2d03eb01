package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;
import es.us.isa.Sat4jReasoner.Sat4jResult;

import java.util.List;
import java.util.stream.IntStream;

/**
 * Answers whether every product with all the names of a has all the names of b: for each name
 * of b, the CNF with all of a assumed and that name assumed false is unsatisfiable.
 */
public class Sat4jCoversQuestion extends Sat4jQuestion {

	private List<String> a;
	private List<String> b;
	private boolean covers = false;

	public Sat4jCoversQuestion(List<String> a, List<String> b) {
		this.a = a;
		this.b = b;
	}

	public boolean isCovers() {
		return covers;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		Sat4jResult res = new Sat4jResult();
		boolean all = true;
		for (String name : b) {
			int[] assumptions = IntStream.concat(a.stream().mapToInt(n -> var(r, n)), IntStream.of(-var(r, name))).toArray();
			Boolean sat = satisfiable(r, res, assumptions);
			if (sat == null) {
				return null;
			}
			if (sat) {
				// A product has all of a without this name.
				all = false;
				break;
			}
		}
		covers = all;
		return res;
	}
}
