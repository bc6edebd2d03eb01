// Stand-in for FaMa's VariabilityModel: a model whose elements can be handed to a reasoner.
package es.us.isa.FAMA.models.variabilityModel;

import es.us.isa.FAMA.Reasoner.Reasoner;

import java.util.Collection;

public abstract class VariabilityModel {

	public abstract Collection<? extends VariabilityElement> getElements();

	public abstract void transformTo(Reasoner reasoner);
}
