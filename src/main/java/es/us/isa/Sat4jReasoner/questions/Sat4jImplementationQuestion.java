package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

import java.util.Collection;
import java.util.stream.IntStream;

/**
 * Answers whether the feature is in a product built from the given components alone: the CNF
 * with the feature assumed and every other component assumed false is satisfiable.
 */
public class Sat4jImplementationQuestion extends Sat4jQuestion {

	private Collection<String> components;
	private String feature;
	private boolean implementation = false;

	public Sat4jImplementationQuestion(Collection<String> components, String feature) {
		this.components = components;
		this.feature = feature;
	}

	public boolean isImplementation() {
		return implementation;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		IntStream others = ((Sat4jReasoner) r).getComponents().stream().filter(c -> !components.contains(c)).mapToInt(c -> -var(r, c));
		return search(r, sat -> implementation = sat, IntStream.concat(IntStream.of(var(r, feature)), others).toArray());
	}
}
