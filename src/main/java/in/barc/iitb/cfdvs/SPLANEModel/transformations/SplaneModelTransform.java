package in.barc.iitb.cfdvs.SPLANEModel.transformations;

import es.us.isa.FAMA.models.variabilityModel.TraceabilityModel;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import in.barc.iitb.cfdvs.SPLANE.Reasoner.SplaneModelReasoner;

/**
 * Loads a feature model, a component model and their traceability into one reasoner.
 */
public class SplaneModelTransform {

	public void transform(VariabilityModel fm, VariabilityModel cm, TraceabilityModel traceModel, SplaneModelReasoner reasoner) {
		reasoner.reset();
		reasoner.setTurn(true);
		fm.transformTo(reasoner);
		reasoner.setTurn(false);
		cm.transformTo(reasoner);
		// Both models are in by now, so every name of the traceability has its variable.
		reasoner.addTraceability(traceModel.getTraceabilityOrgMap());
		reasoner.generateFeatureConstraints();
		reasoner.generateComponentConstraints();
		reasoner.generateTraceabilityFormula();
	}
}
