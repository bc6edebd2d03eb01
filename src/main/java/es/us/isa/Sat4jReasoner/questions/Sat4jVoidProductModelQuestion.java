/*
 * Answers whether a feature model encoded as CNF admits at least one product, using a SAT4J
 * solver. createSAT, reached through preAnswer, builds DIMACS text from the reasoner's variable
 * map, clause list and trace formula, and stores that text on the reasoner. answer parses the CNF
 * stream it gets from the reasoner, runs the satisfiability check and records the outcome in
 * valid, which isValid and toString report. Timing, size counts and solver statistics are returned
 * in a Sat4jResult.
 */
package es.us.isa.Sat4jReasoner.questions;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Exceptions.FAMAParameterException;
import es.us.isa.FAMA.Reasoner.Reasoner;
import es.us.isa.FAMA.Reasoner.questions.ValidQuestion;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;
import es.us.isa.Sat4jReasoner.Sat4jResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.sat4j.minisat.SolverFactory;
import org.sat4j.reader.DimacsReader;
import org.sat4j.reader.ParseFormatException;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.IProblem;
import org.sat4j.specs.ISolver;
import org.sat4j.specs.TimeoutException;

public class Sat4jVoidProductModelQuestion extends Sat4jQuestion implements ValidQuestion {

    /**
     * Only ever set to true, by a satisfiable answer; nothing resets it, so an instance reused
     * after such an answer keeps reporting a non-void model.
     */
    private boolean valid = false;

    public Sat4jVoidProductModelQuestion() {
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public PerformanceResult answer(Reasoner r) {
        if (r == null) {
            throw new FAMAParameterException("Reasoner :Not specified");
        }
        Sat4jResult res = new Sat4jResult();
        // Both casts require a Sat4jReasoner; any other Reasoner makes answer throw
        // ClassCastException.
        InputStream cnf = ((Sat4jReasoner) r).getCNFInputStream();
        ISolver solver = SolverFactory.instance().defaultSolver();
        // SAT4J timeouts are in seconds, so the solver gives up after 30 minutes and the
        // TimeoutException is caught below.
        solver.setTimeout(1800);
        DimacsReader reader = new DimacsReader(solver);
        Sat4jReasoner sr = (Sat4jReasoner) r;
        // The counts come from the reasoner's lists before parsing, not from the parsed problem.
        res.setClauses(sr.getClauses().size());
        res.setVariables(sr.getVariables().size());
        try {
            IProblem problem = reader.parseInstance(cnf);
            // Only the satisfiability check is timed; parsing falls outside the measured
            // milliseconds.
            long before = System.currentTimeMillis();
            if (problem.isSatisfiable()) {
                valid = true;
            }
            long time = System.currentTimeMillis() - before;
            res.setTime(time);
            res.fillFields(solver.getStat());


        } catch (ParseFormatException e) {
            // Parse, I/O and timeout failures return null, so callers must handle a null result;
            // valid keeps whatever value it had.
            System.out.println("SatValidQuestion : Parse error " + e.getMessage() + ". Check the sintax, please");
            res = null;
        } catch (IOException e) {
            System.out.println("SatValidQuestion : IOException: " + e.getMessage());
            res = null;
        } catch (ContradictionException e) {
            // SAT4J raises this while loading clauses that are trivially contradictory, so no
            // product exists: valid stays false and an empty result without counts or time is
            // returned instead of null.
            res = new Sat4jResult();
        } catch (TimeoutException e) {
            System.out.println("SatValidQuestion : Timeout, sorry!");
            res = null;
        }
        return res;
    }

    @Override
    public String toString() {
        if (valid) {

            return "SPL Model is not void";

        } else {

            return "SPL Model is void";

        }

    }

    @Override
    public void preAnswer(Reasoner r) {
        createSAT((Sat4jReasoner) r);
    }

    /**
     * Example: variables {A=1, B=2}, clauses ["1 -2 0"] and an empty trace give the lines "c CNF
     * file", "c var 1 = A", "c var 2 = B", "p cnf 2 1" and "1 -2 0", then a final "0". The var
     * comment lines follow the map's iteration order.
     */
    public void createSAT(Sat4jReasoner r) {
        /**
         * Creates the body of the input file for SAT4J
         */
        Map<String, String> variables = r.getVariables();
        ArrayList<String> clauses = r.getClauses();
        String cnf_content = "c CNF file\n";

        Iterator<String> it = variables.keySet().iterator();
        String varName;
        while (it.hasNext()) {
            varName = it.next();
            cnf_content = cnf_content + "c var " + variables.get(varName) + " = " + varName + "\n";
        }

        // The declared clause count adds the trace clauses to the plain clauses, to match the
        // trace formula appended after them.
        cnf_content = cnf_content + "p cnf " + variables.size() + " " + (clauses.size() + r.getClausesTrace().size()) + "\n";


        it = clauses.iterator();
        while (it.hasNext()) {
            cnf_content += it.next() + "\n";
        }
                    // No newline is added after the trace formula, so the closing 0 follows its
                    // text directly.
                    cnf_content += r.getTraceFormula();

        cnf_content += "0";

        r.setCnf_content(cnf_content);
    }
}
