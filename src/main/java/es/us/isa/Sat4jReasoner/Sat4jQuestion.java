package es.us.isa.Sat4jReasoner;

import es.us.isa.FAMA.Exceptions.FAMAParameterException;
import es.us.isa.FAMA.Reasoner.Question;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.FAMA.Benchmarking.PerformanceResult;

import java.io.IOException;
import java.util.function.Consumer;

import org.sat4j.core.VecInt;
import org.sat4j.minisat.SolverFactory;
import org.sat4j.reader.DimacsReader;
import org.sat4j.reader.ParseFormatException;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.ISolver;
import org.sat4j.specs.TimeoutException;

/**
 * A question the Sat4j reasoner answers: preAnswer builds the CNF in the reasoner, answer
 * searches it.
 */
public abstract class Sat4jQuestion implements Question {

	/** The solver of the last search, holding its model when it was satisfiable. */
	protected ISolver solver;

	public abstract void preAnswer(Reasoner r);

	public abstract PerformanceResult answer(Reasoner r);

	/** The solver the CNF is read into; Sat4jProductsQuestion wraps it to list every model. */
	protected ISolver newSolver() {
		return SolverFactory.newDefault();
	}

	/**
	 * Whether the reasoner's CNF, built in preAnswer, is satisfiable with the given literals
	 * assumed true. Null when the search could not tell (a line says why): the question then
	 * keeps its answer and returns null, as Sat4jVoidProductModelQuestion does.
	 */
	protected Boolean satisfiable(Reasoner r, Sat4jResult res, int... assumptions) {
		Sat4jReasoner sr = (Sat4jReasoner) r;
		solver = newSolver();
		// Seconds: a search gives up after 30 minutes.
		solver.setTimeout(1800);
		res.setClauses(sr.getClauses().size() + sr.getClausesTrace().size());
		res.setVariables(sr.getVariables().size());
		try {
			new DimacsReader(solver).parseInstance(sr.getCNFInputStream());
			long before = System.currentTimeMillis();
			boolean sat = solver.isSatisfiable(new VecInt(assumptions));
			res.setTime(System.currentTimeMillis() - before);
			res.fillFields(solver.getStat());
			return sat;
		} catch (ContradictionException e) {
			// The clauses contradict each other already while read: no product at all.
			return false;
		} catch (ParseFormatException e) {
			System.out.println(getClass().getSimpleName() + " : Parse error " + e.getMessage() + ". Check the sintax, please");
		} catch (IOException e) {
			System.out.println(getClass().getSimpleName() + " : IOException: " + e.getMessage());
		} catch (TimeoutException e) {
			System.out.println(getClass().getSimpleName() + " : Timeout, sorry!");
		}
		return null;
	}

	/**
	 * One search with the literals assumed: keep takes the answer when the search could tell,
	 * else the result is null and the question keeps its answer.
	 */
	protected Sat4jResult search(Reasoner r, Consumer<Boolean> keep, int... assumptions) {
		Sat4jResult res = new Sat4jResult();
		Boolean sat = satisfiable(r, res, assumptions);
		if (sat == null) {
			return null;
		}
		keep.accept(sat);
		return res;
	}

	/** The variable of a feature or component name. */
	protected static int var(Reasoner r, String name) {
		String number = ((Sat4jReasoner) r).getVariables().get(name);
		if (number == null) {
			throw new FAMAParameterException("Unknown feature or component: " + name);
		}
		return Integer.parseInt(number);
	}
}
