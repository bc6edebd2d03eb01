package es.us.isa.Sat4jReasoner;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Question;
import es.us.isa.FAMA.models.featureModel.Cardinality;
import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.featureModel.GenericRelation;

import in.barc.iitb.cfdvs.SPLANE.Reasoner.SplaneModelReasoner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reasoner that encodes the feature model, the component model and the traceability between them
 * as DIMACS clauses for Sat4j. Every feature and component name is one variable.
 */
public class Sat4jReasoner extends SplaneModelReasoner {

	/** Each feature and component name to its variable number, as text. */
	private Map<String, String> variables;
	/** The names added while turn was false. */
	private Set<String> components;
	/** Model clauses, one DIMACS line each, ending in " 0". */
	private ArrayList<String> clauses;
	/** How many of the first clauses come from the feature model. */
	private int featureClauses;
	private Map<String, List<List<String>>> traceability;
	/** Traceability clauses, one DIMACS line each, ending in " 0". */
	private List<String> clausesTrace;
	private String cnf_content;

	public Map<String, String> getVariables() {
		return variables;
	}

	public Set<String> getComponents() {
		return components;
	}

	public ArrayList<String> getClauses() {
		return clauses;
	}

	public List<String> getClausesTrace() {
		return clausesTrace;
	}

	public void setCnf_content(String cnf_content) {
		this.cnf_content = cnf_content;
	}

	public InputStream getCNFInputStream() {
		return new ByteArrayInputStream(cnf_content.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public PerformanceResult ask(Question q) {
		Sat4jQuestion question = (Sat4jQuestion) q;
		question.preAnswer(this);
		return question.answer(this);
	}

	@Override
	public void reset() {
		variables = new LinkedHashMap<>();
		components = new LinkedHashSet<>();
		clauses = new ArrayList<>();
		featureClauses = 0;
		traceability = new LinkedHashMap<>();
		clausesTrace = new ArrayList<>();
		cnf_content = "";
		numVar = 1;
		turn = true;
	}

	private String var(GenericFeature feature) {
		return variables.get(feature.getName());
	}

	private void addClause(String clause) {
		clauses.add(clause + " 0");
		if (turn) {
			featureClauses++;
		}
	}

	@Override
	public void addFeature(GenericFeature feature) {
		variables.put(feature.getName(), Integer.toString(numVar));
		if (!turn) {
			components.add(feature.getName());
		}
		numVar++;
	}

	@Override
	public void addRoot(GenericFeature feature) {
		addClause(var(feature));
	}

	@Override
	public void addMandatory(GenericRelation rel, GenericFeature child, GenericFeature parent) {
		addClause("-" + var(child) + " " + var(parent));
		addClause("-" + var(parent) + " " + var(child));
	}

	@Override
	public void addOptional(GenericRelation rel, GenericFeature child, GenericFeature parent) {
		addClause("-" + var(child) + " " + var(parent));
	}

	@Override
	public void addCardinality(GenericRelation rel, GenericFeature child, GenericFeature parent, Iterator<Cardinality> cardinalities) {
	}

	@Override
	public void addSet(GenericRelation rel, GenericFeature parent, Collection<GenericFeature> children, Collection<Cardinality> cardinalities) {
		// Only the first cardinality is read: [1..n>1] is an or group, [1..1] an alternative
		// group, any other gives no clause.
		Iterator<Cardinality> itc = cardinalities.iterator();
		if (!itc.hasNext()) {
			return;
		}
		Cardinality card = itc.next();
		boolean or = card.getMin() == 1 && card.getMax() > 1;
		boolean alternative = card.getMin() == 1 && card.getMax() == 1;
		if (!or && !alternative) {
			return;
		}
		String some = "-" + var(parent);
		for (GenericFeature child : children) {
			some += " " + var(child);
			addClause("-" + var(child) + " " + var(parent));
		}
		addClause(some);
		if (alternative) {
			// At most one child: no two of them together.
			List<GenericFeature> list = new ArrayList<>(children);
			for (int i = 0; i < list.size(); i++) {
				for (int j = i + 1; j < list.size(); j++) {
					addClause("-" + var(list.get(i)) + " -" + var(list.get(j)));
				}
			}
		}
	}

	@Override
	public void addExcludes(GenericRelation rel, GenericFeature origin, GenericFeature destination) {
		addClause("-" + var(origin) + " -" + var(destination));
	}

	@Override
	public void addRequires(GenericRelation rel, GenericFeature origin, GenericFeature destination) {
		addClause("-" + var(origin) + " " + var(destination));
	}

	@Override
	public void addTraceability(Map<String, List<List<String>>> trace) {
		traceability = trace;
	}

	@Override
	public String generateTraceabilityFormula() {
		// f => { { c1 c2 } { c3 } } is f -> (c1 & c2) | c3. Distributed into CNF it is one
		// clause per choice of one component from each alternative: (-f c1 c3), (-f c2 c3).
		clausesTrace = new ArrayList<>();
		for (Map.Entry<String, List<List<String>>> entry : traceability.entrySet()) {
			List<String> choices = new ArrayList<>();
			choices.add("-" + variables.get(entry.getKey()));
			for (List<String> alternative : entry.getValue()) {
				List<String> longer = new ArrayList<>();
				for (String choice : choices) {
					for (String component : alternative) {
						longer.add(choice + " " + variables.get(component));
					}
				}
				choices = longer;
			}
			for (String choice : choices) {
				clausesTrace.add(choice + " 0");
			}
		}
		return getTraceFormula();
	}

	/**
	 * The traceability clauses as createSAT puts them after the model's clauses. The last one is
	 * left without its " 0": the "0" that createSAT always appends closes it. With no
	 * traceability clauses this is empty and that "0" stands alone, which Sat4j's DimacsReader
	 * skips without counting it, so the header's count holds either way.
	 */
	public String getTraceFormula() {
		String text = String.join("\n", clausesTrace);
		return text.isEmpty() ? text : text.substring(0, text.length() - 1);
	}

	@Override
	public String generateFeatureConstraints() {
		return String.join("\n", clauses.subList(0, featureClauses));
	}

	@Override
	public String generateComponentConstraints() {
		return String.join("\n", clauses.subList(featureClauses, clauses.size()));
	}
}
