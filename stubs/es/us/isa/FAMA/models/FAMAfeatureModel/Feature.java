// Stand-in for FaMa's Feature: a feature with the relations to its children.
package es.us.isa.FAMA.models.FAMAfeatureModel;

import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.featureModel.GenericRelation;

import java.util.ArrayList;
import java.util.List;

public class Feature extends GenericFeature {

	private final List<GenericRelation> relations = new ArrayList<>();

	public Feature(String name) {
		super(name);
	}

	public List<GenericRelation> getRelations() {
		return relations;
	}
}
