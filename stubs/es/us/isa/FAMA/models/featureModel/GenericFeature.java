// Stand-in for FaMa's GenericFeature: a feature as reasoners see it; it prints as its name.
package es.us.isa.FAMA.models.featureModel;

import es.us.isa.FAMA.models.variabilityModel.VariabilityElement;

public abstract class GenericFeature extends VariabilityElement {

	protected GenericFeature(String name) {
		super(name);
	}

	@Override
	public String toString() {
		return getName();
	}
}
