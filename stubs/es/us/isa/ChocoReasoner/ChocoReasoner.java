// Stand-in for FaMa's Choco reasoner: each feature is a choco-solver boolean variable, each
// relation a constraint between them.
package es.us.isa.ChocoReasoner;

import es.us.isa.ChocoReasoner.questions.ChocoValidQuestion;
import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Question;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.FAMA.models.featureModel.Cardinality;
import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.featureModel.GenericRelation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.variables.BoolVar;

public class ChocoReasoner extends Reasoner {

	private Model model;
	private Map<String, BoolVar> vars;

	public ChocoReasoner() {
		reset();
	}

	@Override
	public void reset() {
		model = new Model();
		vars = new HashMap<>();
	}

	/** Only ChocoValidQuestion is asked of it. */
	@Override
	public PerformanceResult ask(Question q) {
		((ChocoValidQuestion) q).answer(model);
		// Always null in this stub, whereas FaMa's Choco reasoner returns the performance result
		// the question's answer produces.
		return null;
	}

	private BoolVar var(GenericFeature f) {
		return vars.get(f.getName());
	}

	@Override
	public void addFeature(GenericFeature feature) {
		vars.put(feature.getName(), model.boolVar(feature.getName()));
	}

	@Override
	public void addRoot(GenericFeature feature) {
		model.arithm(var(feature), "=", 1).post();
	}

	@Override
	public void addMandatory(GenericRelation rel, GenericFeature child, GenericFeature parent) {
		addSet(rel, parent, List.of(child), List.of(new Cardinality(1, 1)));
	}

	@Override
	public void addOptional(GenericRelation rel, GenericFeature child, GenericFeature parent) {
		addSet(rel, parent, List.of(child), List.of(new Cardinality(0, 1)));
	}

	@Override
	public void addCardinality(GenericRelation rel, GenericFeature child, GenericFeature parent, Iterator<Cardinality> cardinalities) {
		addSet(rel, parent, List.of(child), List.of(cardinalities.next()));
	}

	/** A child needs its parent; a selected parent takes min to max of its children. */
	@Override
	public void addSet(GenericRelation rel, GenericFeature parent, Collection<GenericFeature> children, Collection<Cardinality> cardinalities) {
		BoolVar[] cs = new BoolVar[children.size()];
		int i = 0;
		for (GenericFeature child : children) {
			cs[i] = var(child);
			model.arithm(cs[i++], "<=", var(parent)).post();
		}
		Cardinality card = cardinalities.iterator().next();
		model.ifThen(var(parent), model.sum(cs, ">=", card.getMin()));
		model.ifThen(var(parent), model.sum(cs, "<=", card.getMax()));
	}

	@Override
	public void addExcludes(GenericRelation rel, GenericFeature origin, GenericFeature destination) {
		model.arithm(var(origin), "+", var(destination), "<=", 1).post();
	}

	@Override
	public void addRequires(GenericRelation rel, GenericFeature origin, GenericFeature destination) {
		model.arithm(var(origin), "<=", var(destination)).post();
	}
}
