/*
 * Encodes feature and component models as propositional formula text and answers questions by
 * running external command-line tools. reset clears the maps and lists and restarts variable
 * numbering. The add callbacks then turn each feature or component into a variable and each
 * relation into a clause string, with the inherited turn flag choosing the feature or component
 * side. addTraceability and the generate methods join these pieces into three formulas, so they
 * must come after the model is added. ask lets the question build its QBF file, can run the
 * boole2qpro conversion steps, and runs CirQit on the result.
 */
package in.barc.iitb.cfdvs.QSATReasoner;

import es.us.isa.FAMA.Benchmarking.PerformanceResult;
import es.us.isa.FAMA.Reasoner.Question;
import es.us.isa.FAMA.models.featureModel.Cardinality;
import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.featureModel.GenericRelation;
import es.us.isa.FAMA.stagedConfigManager.Configuration;

import in.barc.iitb.cfdvs.QSATException.QBFFormulaGenerationException;
import in.barc.iitb.cfdvs.SPLANE.Reasoner.SplaneModelReasoner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reasoner that encodes feature and component models as QBF formulas and solves them with CirQit.
 *
 */
public class QSATReasoner extends SplaneModelReasoner {

	/**
	 * Maps a feature name to its variable, "f" plus the shared counter, e.g. "f1"; the
	 * feature-side relations and addTraceability look names up here.
	 */
	Map<String, String> featuresMap;
	/**
	 * Maps a component name to "c" plus the same counter, so component numbers continue after
	 * feature numbers when no reset comes between.
	 */
	Map<String, String> componentsMap;
	/**
	 * Keyed by the feature variable, not the feature name, and holding the disjunction of
	 * component conjunctions that addTraceability built.
	 */
	Map<String, String> traceability;
	/**
	 * Clauses in the order the add callbacks produced them; the matching generate method joins
	 * each list with " & ".
	 */
	List<String> featureConstraintsList;
	List<String> componentConstraintsList;
	/**
	 * Grows by appending in generateTraceabilityFormula; reset sets it back to the empty string.
	 */
	String traceabilityFormula;
	/**
	 * Like the traceability formula, these are appended to, not replaced, by their generate
	 * methods.
	 */
	String featureConstraints;
	String componentConstraints;


	public String getFeatureConstraints() {
		return featureConstraints;
	}

	public String getComponentConstraints() {
		return componentConstraints;
	}

	public Map<String, String> getFeaturesMap() {
		return featuresMap;
	}

	public void setFeaturesMap(Map<String, String> featuresMap) {
		this.featuresMap = featuresMap;
	}

	public Map<String, String> getComponentsMap() {
		return componentsMap;
	}

	public void setComponentsMap(Map<String, String> componentsMap) {
		this.componentsMap = componentsMap;
	}

	public Map<String, String> getTraceability() {
		return traceability;
	}

	public void setTraceability(Map<String, String> traceability) {
		this.traceability = traceability;
	}

	public List<String> getFeatureConstraintsList() {
		return featureConstraintsList;
	}

	public void setFeatureConstraintsList(List<String> featureConstraintsList) {
		this.featureConstraintsList = featureConstraintsList;
	}

	public List<String> getComponentConstraintsList() {
		return componentConstraintsList;
	}

	public void setComponentConstraintsList(List<String> componentConstraintsList) {
		this.componentConstraintsList = componentConstraintsList;
	}

	public void setTraceabilityFormula(String traceabilityFormula) {
		this.traceabilityFormula = traceabilityFormula;
	}

	public void setFeatureConstraints(String featureConstraints) {
		this.featureConstraints = featureConstraints;
	}

	public void setComponentConstraints(String componentConstraints) {
		this.componentConstraints = componentConstraints;
	}

	/**
	 * Must run before any add callback, since those write into these collections; numVar starting
	 * at 1 makes the first feature f1, and turn = true sends the next callbacks to the feature
	 * side.
	 */
	@Override
	public void reset() {
		featuresMap = new HashMap<>();
		componentsMap = new HashMap<>();
		traceability = new HashMap<>();
		featureConstraintsList = new ArrayList<String>();
		componentConstraintsList = new ArrayList<String>();
		featureConstraints = "";
		componentConstraints = "";
		traceabilityFormula = "";
		numVar = 1;
		turn = true;
	}

	/**
	 * Each call takes the next counter value for whichever side is active, e.g. three features
	 * give f1, f2, f3, and after the turn flag switches the first component gets c4.
	 */
	@Override
	public void addFeature(GenericFeature feature) {

		if (isTurn()) {
			featuresMap.put(feature.getName(), "f"+Integer.toString(numVar));
		}else {
			componentsMap.put(feature.getName(), "c"+Integer.toString(numVar));
		}
		numVar++;
	}

	/**
	 * Adds a unit clause forcing the root true, e.g. "( f1 )"; the root must already be in the map
	 * through addFeature, else the lookup yields null.
	 */
	@Override
	public void addRoot(GenericFeature feature) {
		if (isTurn()) {
			featureConstraintsList.add("( "+featuresMap.get(feature.getName())+" )");
		}else {
			componentConstraintsList.add("( "+componentsMap.get(feature.getName())+" )");
		}
	}

	/**
	 * Encodes parent and child as equivalent: parent f1 and child f2 give "( ( !f1 | f2 ) & ( f1 |
	 * !f2 ) )".
	 */
	@Override
	public void addMandatory(GenericRelation rel, GenericFeature child, GenericFeature parent) {
		if (isTurn()) {
			String p = featuresMap.get(parent.getName());
			String q = featuresMap.get(child.getName());

			String str;

			str = "( !"+p+" |"+" "+q+" ) & ( "+p +" | !"+q+" )";
			featureConstraintsList.add("( "+str+" )");
		}else {
			String p = componentsMap.get(parent.getName());
			String q = componentsMap.get(child.getName());

			String str;

			str = "( !"+p+" |"+" "+q+" ) & ( "+p +" | !"+q+" )";
			componentConstraintsList.add("( "+str+" )");
		}
	}

	/**
	 * Encodes only that the child needs its parent: parent f1 and child f3 give "( f1 | !f3 )", so
	 * the parent may hold without the child.
	 */
	@Override
	public void addOptional(GenericRelation rel, GenericFeature child, GenericFeature parent) {
		if (isTurn()) {
			String p = featuresMap.get(parent.getName());
			String q = featuresMap.get(child.getName());
			String str;

			str = ""+p+" |"+" !"+q+"";
			featureConstraintsList.add("( "+str+" )");
		}else {
			String p = componentsMap.get(parent.getName());
			String q = componentsMap.get(child.getName());
			String str;

			str = ""+p+" |"+" !"+q+"";
			componentConstraintsList.add("( "+str+" )");
		}

	}

	@Override
	public void addCardinality(GenericRelation rel, GenericFeature child, GenericFeature parent, Iterator<Cardinality> cardinalities) {
	}

	/**
	 * Feature groups and component groups share generateSet; only the lookup map and target list
	 * differ by side.
	 */
	@Override
	public void addSet(GenericRelation rel, GenericFeature parent, Collection<GenericFeature> children, Collection<Cardinality> cardinalities) {
		if (isTurn()) {
			String str = generateSet(children, cardinalities, featuresMap, parent.getName());
			if (!str.isEmpty()) featureConstraintsList.add(str);
		}else {
			String str = generateSet(children, cardinalities, componentsMap, parent.getName());
			if (!str.isEmpty()) componentConstraintsList.add(str);
		}
	}

	private String generateSet(Collection<GenericFeature> children, Collection<Cardinality> cardinalities,
			Map<String, String> lookUpMap, String parentFeature) {
		//[1..n] with n > 1: or-group; [1..1]: alternative group; any other cardinality gives an empty string,
		//which addSet leaves out of the constraints

		Iterator<Cardinality> itc = cardinalities.iterator();
		// Only the first cardinality is read, any further ones are ignored, and an empty
		// collection returns the empty string.
		Cardinality card = null;
		String str = "";

		if (itc.hasNext()) {
			card = itc.next();
			// With children f2, f3 and parent f1 this builds "( f2 | f3 )" and then "(( !( f2 | f3
			// ) | f1 ) & ( !f1 | ( f2 | f3 )))": the parent holds exactly when at least one child
			// does.
			if (card.getMin() == 1 && card.getMax() > 1) {
				//Or
				str = str+"( ";
				Iterator<GenericFeature> itcFeature = children.iterator();
				while (itcFeature.hasNext()) {
					GenericFeature feature = itcFeature.next();
					String fCode = lookUpMap.get(feature.getName());
					str = str+fCode;
					if (itcFeature.hasNext()) {
						str = str+" | ";
					}
				}
				str = str+" )";
				//add parent equivalence
				str = "(( !"+str+" | "+lookUpMap.get(parentFeature)+" ) & ( !"+lookUpMap.get(parentFeature)+" | "+ str +"))";

				return str;

			}else if (card.getMin() == 0) {

			}else if (card.getMin() == 1 && card.getMax() == 1) {
				//Alternative
				List<String> featureList = new ArrayList<>();
				// Child variables are collected in the collection's iteration order, which fixes
				// the order of the passes below.
				Iterator<GenericFeature> itcFeature = children.iterator();
				while (itcFeature.hasNext()) {
					GenericFeature feature = itcFeature.next();
					String fCode = lookUpMap.get(feature.getName());
					featureList.add(fCode);
				}

				//Each feature is equivalent to all other features being false and the parent being selected.

				str = str+"( ";
				// For children f2, f3 and parent f1 the first pass writes "( ( !f2 | ( !f3 & f1 )
				// ) & ( !( !f3 & f1 ) | f2 ))", and passes are joined by " & ", so exactly one
				// child holds when the parent does and none when it does not.
				for (int i = 0; i < featureList.size(); i++) { //Iterate all featurelist
					String pos = "";
					String neg = "";
					str = str+"( ";
					for(int j = 0; j < featureList.size(); j++) {
						if(i == j) {
							pos = featureList.get(j);
						}else {

							neg += "!"+featureList.get(j) + " & ";
						}
					}
					// With a single child the negation part holds only the parent, which makes
					// that child equivalent to its parent.
					neg += lookUpMap.get(parentFeature);
					neg = "( "+neg+" )";

					str += "( !"+pos+" | "+neg+" ) & ( !"+neg+" | "+pos+" )";
					str = str+")";
					if(i < featureList.size()-1) str = str+" & ";
				}
				str = str+" )";

				return str;
			}
		}
		return str;
	}

	/**
	 * Symmetric: origin and destination can never both be selected.
	 */
	@Override
	public void addExcludes(GenericRelation rel, GenericFeature origin, GenericFeature destination) {
		if (isTurn()) {
			String p = featuresMap.get(origin.getName());
			String q = featuresMap.get(destination.getName());


			String str = "!( "+p+" & "+q+" )";
			featureConstraintsList.add("( "+str+" )");
		}else {
			String p = componentsMap.get(origin.getName());
			String q = componentsMap.get(destination.getName());


			String str = "!( "+p+" & "+q+" )";
			componentConstraintsList.add("( "+str+" )");
		}
	}

	/**
	 * Origin implies destination, e.g. f2 requiring f4 gives "( !f2 | f4 )".
	 */
	@Override
	public void addRequires(GenericRelation rel, GenericFeature origin, GenericFeature destination) {
		if (isTurn()) {
			String p = featuresMap.get(origin.getName());
			String q = featuresMap.get(destination.getName());	

			String str = "!"+p+" | "+q;
			featureConstraintsList.add("( "+str+" )");
		}else {
			String p = componentsMap.get(origin.getName());
			String q = componentsMap.get(destination.getName());	

			String str = "!"+p+" | "+q;
			componentConstraintsList.add("( "+str+" )");
		}
	}

	@Override
	public void unapplyStagedConfigurations() {
	}

	@Override
	public void applyStagedConfiguration(Configuration conf) {

	}

	@Override
	public Map<String, Object> getHeusistics() {
		return null;
	}

	@Override
	public void setHeuristic(Object obj) {

	}

	/**
	 * Probes the file by opening it for reading and writing: success counts as fully written and
	 * any exception as not, and the finally block closes the probe; this mode creates a file that
	 * does not exist.
	 */
	private boolean isCompletelyWritten(File file) {
		RandomAccessFile stream = null;
		try {
			stream = new RandomAccessFile(file, "rw");
			return true;
		} catch (Exception e) {
			System.err.println("Skipping file " + file.getName() + " for this iteration due it's not completely written");
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					System.err.println("Exception during closing file " + file.getName());
				}
			}
		}
	}
	//QBF Reasoner Specific methods

	public void convertQBFToQPRO(String questionName, String prepath, Integer[] subOpArr, String directory) throws QBFFormulaGenerationException {
		// Steps run in array order, and each waitFor makes a step finish before the next starts;
		// values other than 0 to 3, such as 4, do nothing here, and any failure is rethrown as
		// QBFFormulaGenerationException carrying its message.
		try {
			for(Integer subOp : subOpArr) {

				Process p = null;
				// The script path is the output directory plus the last segment of prepath, slash
				// included: directory "out", prepath "models/m" and question DEAD give
				// "out/mDEADboole2qpro.sh"; a prepath without '/' makes substring throw, which
				// ends in the exception below.
				String name = directory+prepath.substring(prepath.lastIndexOf('/'), prepath.length());
				// The script written by step 0 reads prepath, question and .qbf and writes the
				// matching .qpro, e.g. models/mDEAD.qbf to models/mDEAD.qpro, with boole2qpro
				// resolved from the working directory.
				if(subOp==0) {
					//Writing the .sh file
					PrintWriter out = new PrintWriter(name+questionName+"boole2qpro"+".sh");
					out.write("./boole2qpro < "+prepath+questionName+".qbf > "+prepath+questionName+".qpro");
					out.close();
				}else
					if(subOp==1) { 
						//Setup permissions of .sh file
						p = (Runtime.getRuntime().exec("chmod +x "+name+questionName+"boole2qpro"+".sh"));
						// Step 2 runs the script directly, so it needs step 0's file and this
						// execute bit, from this call or an earlier one.
						p.waitFor();
					}else
						if(subOp==2) {
							//executing sh
							p = (Runtime.getRuntime().exec(name+questionName+"boole2qpro"+".sh"));
							// Waiting here means the .qpro file is complete before step 3 or the
							// solver runs.
							p.waitFor();
						}else
							if(subOp==3) {
								//Deleting .sh file
								p = (Runtime.getRuntime().exec("rm "+name+questionName+"boole2qpro"+".sh"));
								// Only the script is removed; the .qpro output stays for the
								// solver.
								p.waitFor();
							}
			}

		}catch(Exception e) {
			throw new QBFFormulaGenerationException(e.getMessage(), QSATReasoner.class.toString());
		}
	}

	/**
	 * Reads prepath plus question id plus .qpro, the name convertQBFToQPRO writes because ask
	 * passes the question id as its question name.
	 */
	private QSATResult runQSATonQBF(QSATQuestion q) {

		QSATResult qSATResult = new QSATResult();
		// The answer starts as true and turns false only if some line of CirQit's error output
		// contains "no solution found".
		qSATResult.setResultFlag(true);


		try {
			Process p = (Runtime.getRuntime().exec("./CirQit "+q.prepath+q.getQuestionId()+".qpro"));

			//CirQit reports its result on the error stream
			BufferedReader br = new BufferedReader( new InputStreamReader( p.getErrorStream() ) );

			String line = null;
			String output = "";

			while ( ( line = br.readLine() ) != null ) {
				if(line != null && line.contains("no solution found")) {
					qSATResult.setResultFlag(false);
				}
				output += line+"\n";
			} 

			// The error stream is read to its end before waiting, so the solver cannot stall on a
			// full pipe while this thread waits for it.
			p.waitFor();

			// The whole error output, each line followed by a newline, is kept as the dump
			// alongside the flag.
			qSATResult.setQsatDump(output);
			return qSATResult;
		}catch(Exception e) {
			e.printStackTrace();
		}

		// The solver did not run or could not be read: no answer.
		return null;
	}


	@Override
	public PerformanceResult ask(Question q) {

		// Runs all five steps with the working directory, where step 3 looks for the script.
		Integer[] allOps = {0,1,2,3,4};

		return ask(q, allOps, ".");
	}

	public PerformanceResult ask(Question q, Integer[] subOp, String directory) {
		/*
		 * Suboperations specifies which operation to execute amongst following.
		 * 0 - Generate Script
		 * 1 - Set Permissions
		 * 2 - Execute Free Boolean Formula
		 * 3 - Delete Script
		 * 4 - Run QBF on QPRO file
		 * */

		QSATQuestion question = (QSATQuestion) q;
		// The cast above throws ClassCastException for any question that is not a QSATQuestion.
		try {
			// The formula is generated on every call, whatever steps are requested, and always
			// before conversion. Generation or conversion failures are printed and give no answer.
			question.generateQBFFormula(this);

			// With no steps given, nothing is converted and the solver reads the .qpro already there.
			if (subOp != null) convertQBFToQPRO(question.getQuestionId(), question.prepath, subOp, directory);

		} catch (QBFFormulaGenerationException e) {
			e.printStackTrace();
			return null;
		}

		// Arrays.asList works here because subOp is an Integer array, giving a list whose
		// contains(4) compares the boxed values.
		PerformanceResult performanceResult = null;
		// The solver runs only when subOp is null or holds 4, e.g. {0,1,2,3,4} or {4}; else the
		// method returns null.
		if(subOp == null || Arrays.asList(subOp).contains(4))
			performanceResult = runQSATonQBF(question);
		return performanceResult;
	}

	@Override
	public void addTraceability(Map<String, List<List<String>>> trace) {
		// Each entry maps a feature name to alternatives, each a list of component names that must
		// all hold; e.g. feature f2 with [[X, Y], [Z]] and X, Y, Z as c5, c6, c7 gives "( ( c5 &
		// c6 ) | ( c7 ) )". Both name maps must already be filled, so this comes after all
		// features and components are added.
		Iterator<Map.Entry<String, List<List<String>>>> entries = trace.entrySet().iterator();
		while (entries.hasNext()) {

			String traceFormula = "( ";
			Map.Entry<String, List<List<String>>> entry = entries.next();
			String fVal = featuresMap.get(entry.getKey());

			List<List<String>> allCompList = entry.getValue();
			Iterator<List<String>> allCompListItr = allCompList.iterator();
			while (allCompListItr.hasNext()) {
				List<String> compList = allCompListItr.next(); //AND clause

				Iterator<String> compListItr = compList.iterator();
				traceFormula += "( ";
				while (compListItr.hasNext()) {
					String component = compListItr.next(); //single entity
					String cVal = componentsMap.get(component);
					traceFormula += cVal+" ";
					if (compListItr.hasNext()) {
						traceFormula += "& ";
					}

				}
				traceFormula += ") ";
				if (allCompListItr.hasNext()) {
					traceFormula += "| ";
				}
				if (!allCompListItr.hasNext()) {
					traceFormula += ")";
				}
			}
			// Stored under the feature variable, which generateTraceabilityFormula negates in each
			// implication.
			traceability.put(fVal, traceFormula);

		}
	}
	@Override
	public String generateTraceabilityFormula() {

		// Each entry becomes "( !f2 | ... )", the feature implying its component formula, and
		// entries are joined with " & " inside one outer pair; an empty map gives "( )", and
		// because the text is appended, a second call without reset repeats it.
		Iterator<Map.Entry<String, String>> entries = traceability.entrySet().iterator();
		traceabilityFormula += "( ";
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = entries.next();
			String str = "( !"+entry.getKey()+" | "+entry.getValue()+")";
			traceabilityFormula += str;
			if(entries.hasNext()) {
				traceabilityFormula += " & ";
			}
		}
		traceabilityFormula += ")";
		return traceabilityFormula;
	}
	public String getTraceabilityFormula() {
		return traceabilityFormula;
	}

	@Override
	public String generateFeatureConstraints() {
		// Joins the clauses in list order, e.g. "( f1 )" and "( f1 | !f3 )" give "( ( f1 ) & ( f1
		// | !f3 ))"; the result is appended to the field, so reset must come first for a fresh
		// formula.
		Iterator<String> featureConstIterator = featureConstraintsList.iterator();
		featureConstraints += "( ";
		while (featureConstIterator.hasNext()) {
			String constraints = featureConstIterator.next();
			featureConstraints += constraints;
			if (featureConstIterator.hasNext()) {
				featureConstraints += " & ";
			}
		}
		featureConstraints += ")";
		return featureConstraints;
	}

	@Override
	public String generateComponentConstraints() {
		// Joins the component clauses the same way as generateFeatureConstraints and appends the
		// result to componentConstraints.
		Iterator<String> componentConstIterator = componentConstraintsList.iterator();
		componentConstraints += "( ";
		while (componentConstIterator.hasNext()) {
			String constraints = componentConstIterator.next();
			componentConstraints = componentConstraints+constraints;
			if (componentConstIterator.hasNext()) {
				componentConstraints += " & ";
			}
		}
		componentConstraints += ")";
		return componentConstraints;
	}
}
