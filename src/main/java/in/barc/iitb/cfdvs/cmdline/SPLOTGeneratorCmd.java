/*
 * Converts one feature model file named on the command line into three outputs. The parsed model
 * is written as .fm, a .tfm traceability file maps each feature X to cX, and a .cfm copy holds
 * every feature renamed cX. The traceability and renaming steps cast the parsed model to
 * FAMAFeatureModel, so the input must parse to that type.
 */
package in.barc.iitb.cfdvs.cmdline;

import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLReader;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLWriter;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class SPLOTGeneratorCmd {

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Insufficient arguments.");
			System.out.println("java -jar SPLOTGenerator.jar feature_model");
			return;
		}
		String fileName = args[0];
		XMLReader reader = new XMLReader();
		VariabilityModel fm = null;
		// On a parse failure the trace is printed and nothing is written.
		try {
			fm = reader.parseFile(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The base name is the path less the file's extension, e.g. "models/car.xml" gives "models/car".
		String file = fileName.replaceFirst("\\.[^./]*$", "");
		XMLWriter writer = new XMLWriter();
		writer.writeFile(file+".fm", fm);
		writeTraceability(file+".tfm",(FAMAFeatureModel) fm);
		// Renaming happens after the .fm and .tfm writes so that those files keep the original
		// names; the .cfm write reuses the same object and so sees the prefixed names.
		changeName((FAMAFeatureModel) fm);
		writer.writeFile(file+".cfm", fm);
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
