package main;

import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLReader;
import es.us.isa.FAMA.models.variabilityModel.TraceabilityModel;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;

import fr.inria.threads.CirquitThread;
import fr.inria.threads.Sat4jThread;
import fr.inria.utils.ModelListGenerator;

import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;
import in.barc.iitb.cfdvs.SPLANE.models.parser.TraceabilityParser;
import in.barc.iitb.cfdvs.SPLANEModel.transformations.SplaneModelTransform;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles operations described by the user
 * Tool must the ran with 2 main arguments
 * - exec : execution of one operation
 *    - 1st arg: must be exec
 *    - 2nd arg: modelpath
 *    - 3rd arg: reasoner used (sat for Sat4J, qsat for cirquit based)
 *    - 4th arg: operation described by a string
 * - generate : runs an operation with the cirquit based reasoner
 * - listpaths : lists the models under modelpath
 */
public class main_2 {

	/**
	 * Runs the operation given by the arguments
	 */
	public static void main(String[] args) throws IOException, InterruptedException {

		// Every mode reads args[0] and args[1] before dispatching, so fewer than two arguments
		// throws ArrayIndexOutOfBoundsException.
		String operation = args[0];
		String modelpath = args[1];
		
		if (operation.equals("exec")) {
			
        	// This mode needs four arguments.
        	String reasoner = args[2];
        	String reasoningOperation = args[3];

            // All three model files share one base path, e.g. "models/a" gives "models/a.fm",
            // "models/a.cfm" and "models/a.tfm".
            String featureFileName = modelpath+".fm";
            String componentFileName = modelpath+".cfm";
            String traceFileName = modelpath+".tfm";
        	
            // Parses the feature model
            XMLReader reader = new XMLReader();
            VariabilityModel fm = null;
            // If parsing fails, the stack trace is printed and nothing runs.
            try {
				fm = reader.parseFile(featureFileName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

            // Parses the component model
            reader= new XMLReader();	
            VariabilityModel cm = null;
            try {
				cm = reader.parseFile(componentFileName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}		
            
            // Model transformer for the chosen reasoner
            SplaneModelTransform transform = new SplaneModelTransform();

            // Read traceability model
            TraceabilityParser trace = new TraceabilityParser(traceFileName);
            trace.parse();
            TraceabilityModel traceModel = new TraceabilityModel();
            traceModel.setTraceabilityOrgMap(trace.getTraProvidesMap());
            
        	Runnable thread = null;

        	// Set reasoning operations cases
			// Using Sat4J
        	if (reasoner.equals("sat")) {
        		Sat4jReasoner satReasoner = new Sat4jReasoner();
	            // The models are loaded into the reasoner before the thread is built, so the
	            // thread receives a reasoner that is already populated.
	            transform.transform(fm, cm, traceModel, satReasoner);
	            thread = new Sat4jThread(reasoningOperation, modelpath, satReasoner, fm, cm);
			}
			// Using Cirquit
        	else if (reasoner.equals("qsat")) {
				
        		// Operation asked
        		Integer[] ops = new Integer[5];
        		// These five values go to CirquitThread unchanged; generate passes a one-slot
        		// array instead.
        		ops[0] = -1;
        		ops[1] = -1;
        		ops[2] = -1;
        		ops[3] = -1;
        		ops[4] = 4;
            	
	            //Transform the models into qsat
	            QSATReasoner qsatReasoner = new QSATReasoner();
	            transform.transform(fm, cm, traceModel, qsatReasoner);
	            // An empty string goes in the last position here, where generate passes args[2].
	            thread = new CirquitThread(reasoningOperation, modelpath, qsatReasoner, fm, cm, ops, "");
            }

			// Create thread to run the operation
        	ExecutorService executor = Executors.newSingleThreadExecutor();
        	// shutdown() only stops new submissions, so the submitted task still runs to
        	// completion. main returns at once, and the JVM stays up until the executor's
        	// non-daemon worker finishes.
        	executor.submit(thread);
        	executor.shutdown();
        }
        
		// Run an operation with the cirquit based reasoner, args[2] is passed to the thread
        else if (operation.equals("generate")) {
	
        	// This mode needs four arguments: args[3] is the operation and args[2] goes to the
        	// thread.
        	String reasoningOperation = args[3];
        	
            String featureFileName = modelpath+".fm";
            String componentFileName = modelpath+".cfm";
            String traceFileName = modelpath+".tfm";
        	
            // Parses the feature model
            XMLReader reader = new XMLReader();
            VariabilityModel fm = null;
            try {
				fm = reader.parseFile(featureFileName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

            // Parses the component model
            reader= new XMLReader();	
            VariabilityModel cm = null;
            try {
				cm = reader.parseFile(componentFileName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}		
            
            // Transform the models into qsat
            SplaneModelTransform transform = new SplaneModelTransform();

            // Read traceability model
            TraceabilityParser trace = new TraceabilityParser(traceFileName);
            trace.parse();
            TraceabilityModel traceModel = new TraceabilityModel();
            traceModel.setTraceabilityOrgMap(trace.getTraProvidesMap());
            
        	Runnable thread = null;
            Integer[] ops = new Integer[1];
            ops[0] = 0;
            QSATReasoner qsatReasoner = new QSATReasoner();
            transform.transform(fm, cm, traceModel, qsatReasoner);
            thread = new CirquitThread(reasoningOperation, modelpath, qsatReasoner, fm, cm, ops, args[2]);
            
			// Create thread to run the operation
        	ExecutorService executor = Executors.newSingleThreadExecutor();
        	executor.submit(thread);
        	executor.shutdown();
        }
		else if (operation.equals("listpaths")) {
			
			// Only two arguments are needed here.
			ModelListGenerator.generate(modelpath);
		}
	}
}
