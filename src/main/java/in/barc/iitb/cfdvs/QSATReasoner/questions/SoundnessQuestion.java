package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

/**
 * True when every valid component configuration implements a valid feature configuration:
 * forall components, exists features, !C | (F & T).
 */
public class SoundnessQuestion extends QSATQuestion {

	@Override
	protected String formula(QSATReasoner r) {
		return block("forall", r.getComponentsMap().values()) + block("exists", r.getFeaturesMap().values())
				+ "!" + r.getComponentConstraints() + " | ( " + r.getFeatureConstraints() + " & " + r.getTraceabilityFormula() + " )";
	}
}
