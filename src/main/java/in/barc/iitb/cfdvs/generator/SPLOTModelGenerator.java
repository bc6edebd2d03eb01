/*
 * Converts every parsable file in the folder deb into three files in debModel. The model is
 * written as .fm, a .tfm maps each feature X to cX with one line X => { { cX } }; per feature, and
 * a .cfm copy holds the features renamed cX. Files that fail to parse are reported and skipped,
 * and subfolders are ignored.
 */
package in.barc.iitb.cfdvs.generator;

import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.Feature;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLReader;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLWriter;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class SPLOTModelGenerator {

	public static void main(String[] args) throws Exception {
		String sourceFolder = "deb";
		String destinationFolder = "debModel";
		File folder = new File(sourceFolder);
		// listFiles returns null if deb is missing, so the folder must exist before the loop runs.
		File[] listOfFiles = folder.listFiles();
		
		for(int i=0;i<listOfFiles.length;i++){
			if(listOfFiles[i].isFile()){
				XMLReader reader = new XMLReader();
				 VariabilityModel fm = null;
				try {
					System.out.println(i+":"+listOfFiles[i].getName());
					// If parsing fails, the file is skipped.
					fm = reader.parseFile("./"+sourceFolder+"/"+listOfFiles[i].getName());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				XMLWriter writer = new XMLWriter();
				// The output name drops the last four characters, e.g. car.xml becomes car; a name
				// shorter than four characters makes substring throw.
				writer.writeFile("./"+destinationFolder+"/"+listOfFiles[i].getName().substring(0,listOfFiles[i].getName().length()-4)+".fm", fm);
				writeTraceability("./"+destinationFolder+"/"+listOfFiles[i].getName().substring(0,listOfFiles[i].getName().length()-4)+".tfm",(FAMAFeatureModel) fm);
				// Renaming comes after the .fm and .tfm writes so that those files keep the
				// original names.
				changeName((FAMAFeatureModel) fm);
				writer.writeFile("./"+destinationFolder+"/"+listOfFiles[i].getName().substring(0,listOfFiles[i].getName().length()-4)+".cfm", fm);
			}
		}
		
		
		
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
