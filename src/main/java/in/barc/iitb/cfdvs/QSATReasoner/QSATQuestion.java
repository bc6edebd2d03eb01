package in.barc.iitb.cfdvs.QSATReasoner;

import es.us.isa.FAMA.Reasoner.Question;

import in.barc.iitb.cfdvs.QSATException.QBFFormulaGenerationException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A question that the QSATReasoner answers by writing it as a quantified boolean formula. P, a
 * product, is the feature constraints, the component constraints and the traceability formula
 * together.
 */
public abstract class QSATQuestion implements Question {

	/**
	 * Start of the path of the .qbf and .qpro files: the formula of DeadQuestion goes to
	 * prepath + "Dead.qbf".
	 */
	public String prepath = "./";

	/** The class name less "Question", e.g. "Dead". */
	public String getQuestionId() {
		return getClass().getSimpleName().replace("Question", "");
	}

	/** The quantifier lines, outermost first, then the matrix. */
	protected abstract String formula(QSATReasoner r);

	public void generateQBFFormula(QSATReasoner r) throws QBFFormulaGenerationException {
		try (PrintWriter out = new PrintWriter(prepath + getQuestionId() + ".qbf")) {
			out.println(formula(r));
		} catch (IOException e) {
			throw new QBFFormulaGenerationException(e.getMessage(), getClass().toString());
		}
	}

	private static String product(QSATReasoner r) {
		return r.getFeatureConstraints() + " & " + r.getComponentConstraints() + " & " + r.getTraceabilityFormula();
	}

	protected static String block(String quantifier, Collection<String> codes) {
		return quantifier + " [ " + String.join(" ", codes) + " ]\n";
	}

	private static String all(String quantifier, QSATReasoner r) {
		List<String> codes = new ArrayList<>(r.getFeaturesMap().values());
		codes.addAll(r.getComponentsMap().values());
		return block(quantifier, codes);
	}

	/** True when some product makes every term true: exists all, P & terms. */
	protected static String someProduct(QSATReasoner r, String... terms) {
		return all("exists", r) + "( " + product(r) + and(terms) + " )";
	}

	/** True when no product makes every term true: forall all, !(P & terms). */
	protected static String noProduct(QSATReasoner r, String... terms) {
		return all("forall", r) + "!( " + product(r) + and(terms) + " )";
	}

	private static String and(String... terms) {
		String str = "";
		for (String term : terms) {
			str += " & " + term;
		}
		return str;
	}

	/** The conjunction of the codes; an empty one is "( )", which is true. */
	protected static String conj(Collection<String> codes) {
		return "( " + String.join(" & ", codes) + " )";
	}

	/** The conjunction of the codes that the names have in the map. */
	protected static String allOf(Map<String, String> map, Collection<String> names) {
		List<String> codes = new ArrayList<>();
		for (String name : names) {
			codes.add(map.get(name));
		}
		return conj(codes);
	}
}
