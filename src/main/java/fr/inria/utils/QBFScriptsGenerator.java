/*
 * Builds a QBF reasoner from the feature, component and traceability models that share one base
 * path, then queues one CirquitThread per question on a single worker thread.
 */
package fr.inria.utils;

import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLReader;
import es.us.isa.FAMA.models.variabilityModel.TraceabilityModel;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import fr.inria.threads.CirquitThread;

import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;
import in.barc.iitb.cfdvs.SPLANE.models.parser.TraceabilityParser;
import in.barc.iitb.cfdvs.SPLANEModel.transformations.SplaneModelTransform;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QBFScriptsGenerator {

	/**
	 * Writes the formula and the conversion script of eleven questions on the model at the base
	 * path name, the scripts in the model's folder.
	 */
	public static void generateQBFSScript(String name) throws IOException {
		VariabilityModel fm = null;
		VariabilityModel cm = null;
		try {
			// Both models are read with the XML reader despite their different extensions, and any
			// parse failure surfaces as an IOException.
			fm = new XMLReader().parseFile(name+".fm");
			cm = new XMLReader().parseFile(name+".cfm");
		} catch (Exception e) {
			throw new IOException(e);
		}
		TraceabilityParser trace = new TraceabilityParser(name+".tfm");
		trace.parse();
		TraceabilityModel traceModel = new TraceabilityModel();
		traceModel.setTraceabilityOrgMap(trace.getTraProvidesMap());
		QSATReasoner qsatReasoner = new QSATReasoner();
		// The transform fills the one qsatReasoner that every queued task then receives.
		new SplaneModelTransform().transform(fm, cm, traceModel, qsatReasoner);

		// The parent of the base path, e.g. "models/a/m" gives "models/a".
		String directory = new File(name).getParent();
		String[] operations = {"DEAD", "LIVE", "SOUNDNESS", "COMPLETENESS", "COMMON", "NOTCRITICAL",
				"INTERSECTION", "IMPLEMENTS", "EXISTENTIALLY", "CRITICAL", "COVERS"};
		// A single worker runs the tasks one at a time in submission order, so tasks sharing the
		// reasoner never run at once.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		for (String operation : operations) {
			executor.submit(new CirquitThread(operation, name, qsatReasoner, fm, cm, new Integer[] {0}, directory));
		}
		// Tasks already queued still run after shutdown, and the method returns without waiting
		// for them.
		executor.shutdown();
	}
}
