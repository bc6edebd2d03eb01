package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

import java.util.List;
import java.util.stream.Stream;

/**
 * Answers whether a product has all the features and all the components given.
 */
public class Sat4jIntersectionQuestion extends Sat4jQuestion {

	private List<String> features;
	private List<String> components;
	private boolean intersection = false;

	public Sat4jIntersectionQuestion(List<String> features, List<String> components, String tag) {
		// The tag is taken as given; the answer rests on the two lists.
		this.features = features;
		this.components = components;
	}

	public boolean isIntersection() {
		return intersection;
	}

	@Override
	public void preAnswer(Reasoner r) {
		new Sat4jVoidProductModelQuestion().createSAT((Sat4jReasoner) r);
	}

	@Override
	public PerformanceResult answer(Reasoner r) {
		int[] assumptions = Stream.concat(features.stream(), components.stream()).mapToInt(name -> var(r, name)).toArray();
		return search(r, sat -> intersection = sat, assumptions);
	}
}
