/*
 * Generates a requested number of random feature models that the Choco reasoner finds valid, and
 * writes each one as three files. For each model, main draws fresh seeds until the generated model
 * is valid. It then writes the model as .fm and writes a .tfm traceability file with one line X =>
 * { { cX } }; per feature. Last, it prefixes every feature name with c and writes the result as
 * .cfm. writeTraceability has to run before changeName because both read the same feature names.
 */
package in.barc.iitb.cfdvs.cmdline;

import es.us.isa.ChocoReasoner.ChocoReasoner;
import es.us.isa.ChocoReasoner.questions.ChocoValidQuestion;
import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLWriter;
import es.us.isa.generator.FM.AbstractFMGenerator;
import es.us.isa.generator.FM.FMGenerator;
import es.us.isa.generator.FM.GeneratorCharacteristics;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Random;

public class RandomSPLCmd {

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.out.println("Insufficient arguments.");
			System.out
					.println("java -jar RandomSPL.jar no_of_features cross_tree_const no_of_topology.");
			return;
		}
		// The arguments are the feature count, the cross-tree constraint percentage and the number
		// of models; a non-numeric argument makes parseInt throw out of main.
		int features = Integer.parseInt(args[0]);
		int ctc = Integer.parseInt(args[1]);
		int iter = Integer.parseInt(args[2]);
		// The Random is unseeded, so each run draws different seeds and produces different models.
		Random r = new Random();
		for(int i=0;i<iter;i++){
			// Names follow count-percentage-index, e.g. arguments 50 10 3 give 50-10-0, 50-10-1
			// and 50-10-2.
			String name = features+"-"+ctc+"-"+i;
			//FMGenerator
			GeneratorCharacteristics characteristics = new GeneratorCharacteristics();
			characteristics.setNumberOfFeatures(features);
			characteristics.setPercentageCTC(ctc);
			long seed = 0;
			FAMAFeatureModel fm = null;
			boolean valid = false;
			// regenerate until the random model is valid
			while(!valid){
				seed = r.nextLong();
				characteristics.setSeed(seed);
				AbstractFMGenerator  generator = new FMGenerator();
				fm =  (FAMAFeatureModel) generator.generateFM(characteristics);
				ChocoReasoner reasoner = new  ChocoReasoner();
				fm.transformTo(reasoner);
				ChocoValidQuestion validQuestion = new ChocoValidQuestion();
				reasoner.ask(validQuestion);
				valid = validQuestion.isValid();
			}
			XMLWriter writer = new XMLWriter();
			writer.writeFile(name+".fm", fm);
			writeTraceability(name+".tfm",fm);
			// The renaming acts on the same model object, so the .cfm write below sees the
			// prefixed names while the files already written keep the originals.
			changeName(fm);
			writer.writeFile(name+".cfm", fm);
		}
		System.out.println("Done");
	}
	private static void writeTraceability(String fileName,FAMAFeatureModel fm){
		try {
			PrintWriter out = new PrintWriter(fileName);
			for(Feature f: fm.getFeatures()){
				out.write(f.getName()+" => { { c"+f.getName()+" } };\r\n");
				
			}
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	private static void changeName(FAMAFeatureModel fm){
		for(Feature f: fm.getFeatures()){
			f.setName("c"+f.getName());
		}
	}
}
