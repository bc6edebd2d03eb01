// Stand-in for FaMa's Reasoner: a model is handed to a reasoner through the add methods, then
// questions are asked of it.
package es.us.isa.FAMA.Reasoner;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.models.featureModel.Cardinality;
import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.featureModel.GenericRelation;
import es.us.isa.FAMA.stagedConfigManager.Configuration;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class Reasoner {

	public abstract PerformanceResult ask(Question q);

	public abstract void reset();

	public abstract void addFeature(GenericFeature feature);

	public abstract void addRoot(GenericFeature feature);

	public abstract void addMandatory(GenericRelation rel, GenericFeature child, GenericFeature parent);

	public abstract void addOptional(GenericRelation rel, GenericFeature child, GenericFeature parent);

	public abstract void addCardinality(GenericRelation rel, GenericFeature child, GenericFeature parent, Iterator<Cardinality> cardinalities);

	public abstract void addSet(GenericRelation rel, GenericFeature parent, Collection<GenericFeature> children, Collection<Cardinality> cardinalities);

	public abstract void addExcludes(GenericRelation rel, GenericFeature origin, GenericFeature destination);

	public abstract void addRequires(GenericRelation rel, GenericFeature origin, GenericFeature destination);

	// Staged configurations and heuristics are not used by the project's reasoners.
	public void unapplyStagedConfigurations() {
	}

	public void applyStagedConfiguration(Configuration conf) {
	}

	public Map<String, Object> getHeusistics() {
		return null;
	}

	public void setHeuristic(Object obj) {
	}
}
