package in.barc.iitb.cfdvs.SPLANE.Reasoner;

import es.us.isa.FAMA.Reasoner.Reasoner;

import java.util.List;
import java.util.Map;

/**
 * A reasoner that takes a whole SPL: a feature model, a component model and the traceability
 * between them. SplaneModelTransform hands the feature model on with turn true and the
 * component model with turn false.
 */
public abstract class SplaneModelReasoner extends Reasoner {

	/** The next variable number; feature and component variables share it. */
	protected int numVar;
	/** True while the feature model is added, false while the component model is. */
	protected boolean turn;

	public boolean isTurn() {
		return turn;
	}

	public void setTurn(boolean turn) {
		this.turn = turn;
	}

	/** Each feature name to its alternative sets of component names. */
	public abstract void addTraceability(Map<String, List<List<String>>> trace);

	public abstract String generateTraceabilityFormula();

	public abstract String generateFeatureConstraints();

	public abstract String generateComponentConstraints();
}
