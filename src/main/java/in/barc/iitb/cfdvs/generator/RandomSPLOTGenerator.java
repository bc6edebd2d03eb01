/*
 * Pairs every feature model file parsed from the folder deb with random concrete models written to
 * debModels, ten per cross-tree constraint percentage. For each pair, the concrete model cm gets
 * twice as many features as the parsed model fm and has its features renamed with the prefix c. cm
 * is redrawn until the QSAT void-product check fails. That check is built by writing the .tfm
 * file, which links each fm feature to two cm features, and parsing it back. Each pair produces
 * .fm, .tfm and .cfm files, and its seeds are logged to seeds.txt.
 */
package in.barc.iitb.cfdvs.generator;

import es.us.isa.ChocoReasoner.ChocoReasoner;
import es.us.isa.ChocoReasoner.questions.ChocoValidQuestion;
import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLReader;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Random;

public class RandomSPLOTGenerator {

	public static void main(String[] args) throws Exception {
		String sourceFolder = "deb";
		String destinationFolder = "debModels";
		File folder = new File(sourceFolder);
		// listFiles returns null when deb is missing or is not a directory, and the loop below
		// then throws NullPointerException.
		File[] listOfFiles = folder.listFiles();
		PrintWriter out = new PrintWriter("./" + destinationFolder
				+ "/seeds.txt");
		int[] ctc = { 5, 10, 15, 20, 25, 30, 40, 45, 50 };
		Random r = new Random();
		XMLReader reader = new XMLReader();
		int scale = 2;
		// fm and cm are held outside the loop; fm stays unchanged across all 90 pairs built from
		// one file (9 percentages times 10).
		FAMAFeatureModel fm = null;
		FAMAFeatureModel cm =null;
		// A non-file entry or a failed parse is skipped.
		for (int f = 0; f < listOfFiles.length; f++) {
			if (listOfFiles[f].isFile()) {

				try {
					fm = (FAMAFeatureModel) reader.parseFile("./" + sourceFolder
							+ "/" + listOfFiles[f].getName());
				} catch (Exception e1) {
					e1.printStackTrace();
					continue;
				}
			} else {
				continue;
			}
			// The parsed model's feature count sets the concrete size, e.g. a 25-feature model
			// with scale 2 yields concrete models of 50 features.
			int features = fm.getFeaturesNumber();
			for (int cons : ctc) {
				for (int j = 0; j < 10; j++) {
					// The name keeps the source file's extension, e.g. car.xml with 10 percent and
					// index 3 gives car.xml-10-3.
					String name = listOfFiles[f].getName() + "-" + cons + "-"
							+ j;
					// FMGenerator
					GeneratorCharacteristics characteristics = new GeneratorCharacteristics();
					characteristics.setNumberOfFeatures(features * scale);
					characteristics.setPercentageCTC(cons);
					boolean valid = false;
					long seed = 0;
					QSATResult result;
					// regenerate the concrete model until the void-product check fails
					while (!valid) {
						seed = r.nextLong();
						characteristics.setSeed(seed);
						AbstractFMGenerator generator = new FMGenerator();
						cm = (FAMAFeatureModel) generator.generateFM(characteristics);
						ChocoReasoner reasoner = new ChocoReasoner();
						cm.transformTo(reasoner);
						ChocoValidQuestion validQuestion = new ChocoValidQuestion();
						reasoner.ask(validQuestion);
						// Later in the same pass this Choco result is overwritten, so only the
						// void-product outcome decides whether the loop repeats.
						valid = validQuestion.isValid();
						changeName(cm);
						XMLWriter writer = new XMLWriter();
						writeTraceability("./" + destinationFolder + "/" + name
								+ ".tfm", fm, cm, scale);
						out.print(name + ";" + seed + "\r\n");
						out.flush();
						
						// The parser reads back the file that was just written, so the trace must
						// be on disk before it runs.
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
					writer.writeFile("./" + destinationFolder + "/" + name
							+ ".fm", fm);
					// The .tfm is rewritten with the same fm and cm as the last pass, since
					// neither changes after the loop.
					writeTraceability("./" + destinationFolder + "/" + name
							+ ".tfm", fm, cm, scale);
					writer.writeFile("./" + destinationFolder + "/" + name
							+ ".cfm", cm);
					out.print(name + ";" + seed + "\r\n");
					out.flush();
					System.out.println(f + ":" + listOfFiles[f] + ": " + cons
							+ ": " + j);
				}
			}
		}
		out.close();
	}

	private static void printName(FAMAFeatureModel fm) {
		for (Feature f : fm.getFeatures()) {
			System.out.print(f.getName() + " ");
		}
	}

	/**
	 * Gives fm feature k the cm entries from k times scale onward, scale of them in order. With
	 * scale 2, the third fm feature gets entries 4 and 5. cm must hold at least scale times as
	 * many features as fm.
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
