package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when every valid feature configuration has a valid implementation: forall
 * features, exists components, !F | (C & T).
 */
public class CompletenessQuestion extends QSATQuestion {

	@Override
	protected String formula(QSATReasoner r) {
		return block("forall", r.getFeaturesMap().values()) + block("exists", r.getComponentsMap().values())
				+ "!" + r.getFeatureConstraints() + " | ( " + r.getComponentConstraints() + " & " + r.getTraceabilityFormula() + " )";
	}
}
