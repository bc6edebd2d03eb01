/*
 * Builds paired random feature models in the folder RandomSPLmodels: ten pairs for every
 * combination of feature count and cross-tree constraint percentage in the fixed tables. Each pair
 * has an abstract model fm, redrawn until Choco finds it valid, and a concrete model cm with scale
 * times as many features, each renamed with the prefix c. The .tfm file links each fm feature to a
 * run of scale consecutive cm features. It is written to disk and parsed back so the QSAT reasoner
 * can run a void-product check on the pair.
 */
package in.barc.iitb.cfdvs.generator;

import es.us.isa.ChocoReasoner.ChocoReasoner;
import es.us.isa.ChocoReasoner.questions.ChocoValidQuestion;
import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLWriter;
import es.us.isa.FAMA.models.variabilityModel.TraceabilityModel;
import es.us.isa.generator.FM.AbstractFMGenerator;
import es.us.isa.generator.FM.FMGenerator;
import es.us.isa.generator.FM.GeneratorCharacteristics;

import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;
import in.barc.iitb.cfdvs.QSATReasoner.QSATResult;
import in.barc.iitb.cfdvs.QSATReasoner.questions.VoidProductModelQuestion;
import in.barc.iitb.cfdvs.SPLANE.models.parser.TraceabilityParser;
import in.barc.iitb.cfdvs.SPLANEModel.transformations.SplaneModelTransform;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Random;

public class RamdomSPLGenerator {

	public static void main(String[] args) throws Exception {
		String destinationFolder = "RandomSPLmodels";
		// The folder must already exist; otherwise this constructor throws FileNotFoundException
		// and main ends before generating anything.
		PrintWriter out = new PrintWriter("./"+destinationFolder+"/seeds.txt");
		int[] features = { 10, 20, 30, 50, 100, 200, 300, 400, 500, 1000, 3000,
				5000 };
		int[] ctc = { 5, 10, 15, 20, 25, 30, 40, 45, 50 };
		// Each abstract feature maps to this many concrete features, so a 10-feature fm is paired
		// with a 40-feature cm.
		int scale = 4;
		Random r = new Random();
		for (int feat : features) {
			for (int cons : ctc) {
				for (int k = 0; k < 10; k++) {
					String name = feat + "-" + cons + "-" + k;
					// FMGenerator
					GeneratorCharacteristics characteristics = new GeneratorCharacteristics();
					characteristics.setNumberOfFeatures(feat);
					characteristics.setPercentageCTC(cons);
					boolean valid = false;
					long seed = 0;
					FAMAFeatureModel fm = null;
					while (!valid) {
						seed = r.nextLong();
						characteristics.setSeed(seed);
						AbstractFMGenerator generator = new FMGenerator();
						fm = (FAMAFeatureModel) generator.generateFM(characteristics);
						ChocoReasoner reasoner = new ChocoReasoner();
						fm.transformTo(reasoner);
						ChocoValidQuestion validQuestion = new ChocoValidQuestion();
						reasoner.ask(validQuestion);
						valid = validQuestion.isValid();
					}
					FAMAFeatureModel cm =null; 
					characteristics = new GeneratorCharacteristics();
					characteristics.setNumberOfFeatures(feat*scale);
					characteristics.setPercentageCTC(cons);
					valid = false;
					 seed = 0;
					 QSATResult result;
					// regenerate the concrete model until the void-product check fails
					while (!valid) {
						seed = r.nextLong();
						characteristics.setSeed(seed);
						AbstractFMGenerator generator = new FMGenerator();
						cm = (FAMAFeatureModel) generator.generateFM(characteristics);
						ChocoReasoner reasoner = new ChocoReasoner();
						cm.transformTo(reasoner);
						ChocoValidQuestion validQuestion  = new ChocoValidQuestion();
						reasoner.ask(validQuestion);
						// Later in the same pass this Choco result is replaced by the void-product
						// outcome, so only that outcome decides whether the loop repeats.
						valid = validQuestion.isValid();
						// Each pass generates a fresh cm, so the c prefix is applied only once to
						// any model.
						changeName(cm);
						XMLWriter writer = new XMLWriter();
						// The parser below reads this file back from the same path, so the write
						// must come first.
						writeTraceability("./"+destinationFolder+"/" + name + ".tfm", fm, cm,scale);
						// Every attempted seed is logged, not just the accepted one.
						out.print(name+";"+seed+"\r\n");
						out.flush();
						
						String traceFileName = "./"+destinationFolder+"/" + name + ".tfm";
						
						SplaneModelTransform transform = new SplaneModelTransform();
						TraceabilityParser trace = new TraceabilityParser(traceFileName);
						trace.parse();
						TraceabilityModel traceModel = new TraceabilityModel();
						traceModel.setTraceabilityOrgMap(trace.getTraProvidesMap());
						QSATReasoner reasonerQBF = new QSATReasoner();
						transform.transform(fm, cm, traceModel, reasonerQBF);
						VoidProductModelQuestion q = new VoidProductModelQuestion();
						result = (QSATResult) reasonerQBF.ask(q);
						valid = !result.isResultFlag();

					}
					
					XMLWriter writer = new XMLWriter();
					writer.writeFile("./"+destinationFolder+"/" + name + ".fm", fm);
					writeTraceability("./"+destinationFolder+"/" + name + ".tfm", fm, cm,scale);
					writer.writeFile("./"+destinationFolder+"/" + name + ".cfm", cm);
					// The accepted seed is recorded again here, after the line the last pass of
					// the loop already wrote.
					out.print(name+";"+seed+"\r\n");
					out.flush();
					
					
					System.out.println(feat+": "+cons+": "+k);
					

				}
			}
		}
		out.close();

		System.out.println("Done");
	}

	/**
	 * Writes one line per fm feature, giving it the next scale entries of cm's feature list in
	 * order. With scale 4, the first fm feature gets entries 0 to 3 and the second gets 4 to 7,
	 * written as A => { { w x y z } };. cm must list at least scale times as many features as fm,
	 * or get throws IndexOutOfBoundsException.
	 */
	private static void writeTraceability(String fileName,
			FAMAFeatureModel fm, FAMAFeatureModel cm, int scale) {
		try {
			PrintWriter out = new PrintWriter(fileName);
			int j = 0;
			List<Feature> cmList =(List<Feature>) cm.getFeatures(); 
			for (Feature f : fm.getFeatures()) {
				String str = "";
				for (int i = 0; i < scale; i++) {
					// The Feature object is concatenated directly, so its toString form, not
					// getName, goes into the file.
					str += cmList.get(j) + " ";
					j++;
				}
				out.write(f.getName() + " => { { " + str + "} };\r\n");

			}

			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void changeName(FAMAFeatureModel fm) {
		for (Feature f : fm.getFeatures()) {
			f.setName("c" + f.getName());
		}
	}
}
