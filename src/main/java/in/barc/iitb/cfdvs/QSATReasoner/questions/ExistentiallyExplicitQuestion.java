package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * True when the partial configuration extends to a product: exists all, P & each feature
 * as mapped, true or negated.
 */
public class ExistentiallyExplicitQuestion extends QSATQuestion {

	private HashMap<String, Boolean> configuration;

	public ExistentiallyExplicitQuestion(HashMap<String, Boolean> configuration) {
		this.configuration = configuration;
	}

	@Override
	protected String formula(QSATReasoner r) {
		List<String> literals = new ArrayList<>();
		for (Map.Entry<String, Boolean> f : configuration.entrySet()) {
			literals.add((f.getValue() ? "" : "!") + r.getFeaturesMap().get(f.getKey()));
		}
		return someProduct(r, conj(literals));
	}
}
