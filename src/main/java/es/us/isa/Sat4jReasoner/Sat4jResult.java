package es.us.isa.Sat4jReasoner;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;

import java.util.HashMap;
import java.util.Map;

/**
 * What a Sat4j question records of its search: the size of the CNF, the search time in
 * milliseconds and the solver's statistics.
 */
public class Sat4jResult implements PerformanceResult {

	private int clauses;
	private int variables;
	private long time;
	private Map<String, Number> stats = new HashMap<>();

	public void setClauses(int clauses) {
		this.clauses = clauses;
	}

	public void setVariables(int variables) {
		this.variables = variables;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void fillFields(Map<String, Number> stats) {
		this.stats = new HashMap<>(stats);
	}
}
