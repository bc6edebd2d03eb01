package in.barc.iitb.cfdvs.QSATReasoner.questions;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;

import java.util.List;

/**
 * True when a product has all the features and all the components: exists all, P & fs & cs.
 */
public class IntersectionQuestion extends QSATQuestion {

	private List<String> features;
	private List<String> components;
	private String tag;

	public IntersectionQuestion(List<String> features, List<String> components, String tag) {
		this.features = features;
		this.components = components;
		this.tag = tag;
	}

	/** The tag tells apart intersections asked on one model: "IntersectionP". */
	@Override
	public String getQuestionId() {
		return super.getQuestionId() + tag;
	}

	@Override
	protected String formula(QSATReasoner r) {
		return someProduct(r, allOf(r.getFeaturesMap(), features), allOf(r.getComponentsMap(), components));
	}
}
