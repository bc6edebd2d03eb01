// Stand-in for FaMa's FAMAFeatureModel: a tree of features under one root, plus requires and
// excludes constraints between features.
package es.us.isa.FAMA.models.FAMAfeatureModel;

import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.featureModel.GenericRelation;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FAMAFeatureModel extends VariabilityModel {

	private final Feature root;
	private final List<GenericRelation> dependencies = new ArrayList<>();

	public FAMAFeatureModel(Feature root) {
		this.root = root;
	}

	public Feature getRoot() {
		return root;
	}

	/** The requires and excludes relations. */
	public List<GenericRelation> getDependencies() {
		return dependencies;
	}

	/** Every feature, root first, each parent before its children. */
	public List<Feature> getFeatures() {
		List<Feature> features = new ArrayList<>();
		collect(root, features);
		return features;
	}

	private void collect(Feature feature, List<Feature> features) {
		features.add(feature);
		for (GenericRelation rel : feature.getRelations()) {
			for (GenericFeature child : rel.children) {
				collect((Feature) child, features);
			}
		}
	}

	public int getFeaturesNumber() {
		return getFeatures().size();
	}

	@Override
	public Collection<Feature> getElements() {
		return getFeatures();
	}

	@Override
	public void transformTo(Reasoner reasoner) {
		List<Feature> features = getFeatures();
		for (Feature f : features) {
			reasoner.addFeature(f);
		}
		reasoner.addRoot(root);
		for (Feature f : features) {
			for (GenericRelation rel : f.getRelations()) {
				int min = rel.cardinality.getMin();
				int max = rel.cardinality.getMax();
				if (rel.kind.equals("setRelation")) {
					reasoner.addSet(rel, f, rel.children, List.of(rel.cardinality));
				} else if (min == 1 && max == 1) {
					reasoner.addMandatory(rel, rel.children.get(0), f);
				} else if (min == 0 && max == 1) {
					reasoner.addOptional(rel, rel.children.get(0), f);
				} else {
					reasoner.addCardinality(rel, rel.children.get(0), f, List.of(rel.cardinality).iterator());
				}
			}
		}
		for (GenericRelation dep : dependencies) {
			if (dep.kind.equals("requires")) {
				reasoner.addRequires(dep, dep.parent, dep.children.get(0));
			} else {
				reasoner.addExcludes(dep, dep.parent, dep.children.get(0));
			}
		}
	}
}
