/*
 * Lists every product by reading the CNF through the inherited satisfiable into a solver that
 * newSolver wraps in a ModelIterator, then reading each model and searching again until none is
 * left. Positive literals of each model map back to names through an inverted copy of the
 * reasoner's variable map. products is replaced only when the listing ends without a timeout or
 * read error; otherwise it keeps its earlier value and answer returns null.
 */
package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;
import es.us.isa.Sat4jReasoner.Sat4jResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sat4j.specs.ISolver;
import org.sat4j.specs.TimeoutException;
import org.sat4j.tools.ModelIterator;

/**
 * Lists every product, each as the feature and component names it takes.
 */
public class Sat4jProductsQuestion extends Sat4jQuestion {

	private List<List<String>> products = new ArrayList<>();

	public Sat4jProductsQuestion() {
	}

	public List<List<String>> getProducts() {
		return products;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	protected ISolver newSolver() {
		// Each model read from it is then excluded, so the next search finds another one.
		return new ModelIterator(super.newSolver());
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		Sat4jResult res = new Sat4jResult();
		// Inverts name-to-number text, so a name mapped to "3" is found under the key 3.
		Map<Integer, String> names = new HashMap<>();
		for (Map.Entry<String, String> e : ((Sat4jReasoner) r).getVariables().entrySet()) {
			names.put(Integer.valueOf(e.getValue()), e.getKey());
		}
		List<List<String>> found = new ArrayList<>();
		Boolean sat = satisfiable(r, res);
		try {
			// Stops on false, no model left, or null, where the first search could not tell;
			// solver is the field satisfiable just set.
			while (sat != null && sat) {
				List<String> product = new ArrayList<>();
				for (int literal : solver.model()) {
					if (literal > 0) {
						product.add(names.get(literal));
					}
				}
				found.add(product);
				// A search with no assumptions: the model read above is excluded, so a different
				// product comes next.
				sat = solver.isSatisfiable();
			}
		} catch (TimeoutException e) {
			System.out.println("Sat4jProductsQuestion : Timeout, sorry!");
			sat = null;
		}
		if (sat == null) {
			return null;
		}
		products = found;
		return res;
	}
}
