/*
 * Benchmarks one QSAT reasoner operation per run. op picks the question, and the question is built
 * from features drawn at random from fm and components drawn at random from comp. The constructor
 * only stores its arguments; run draws the samples, dispatches on op to a private helper and
 * prints the elapsed time as a semicolon-separated line. Every helper follows the same pattern:
 * construct the question, copy name into its prepath, time reasoner.ask with ops and directory,
 * and return the elapsed milliseconds.
 */
package fr.inria.threads;

import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.variabilityModel.VariabilityElement;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;

import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;
import in.barc.iitb.cfdvs.QSATReasoner.questions.CommonQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.CompletenessQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.CoversQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.CriticalQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.DeadQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.ExistentiallyExplicitQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.ImplementsQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.IntersectionQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.LiveQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.NotCriticalQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.SoundnessQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.ValidModelQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.questions.VoidProductModelQuestion;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CirquitThread implements Runnable {
    
    /**
     * Matched case-sensitively against the fixed names in run; any other value runs no question.
     */
    private String op;
    /**
     * Printed in the output line and copied into each question's prepath.
     */
    String name;
    private QSATReasoner reasoner;
    private VariabilityModel fm;
    /**
     * Source of the component names for the questions that take components.
     */
    private VariabilityModel comp;
    /**
     * Passed unchanged, together with directory, to every ask call.
     */
    private Integer ops[];
    private String directory;
    
    public CirquitThread(String op, String name, QSATReasoner reasoner, VariabilityModel fm, VariabilityModel comp, Integer ops[], String directory) throws IOException {
        this.op=op;
        this.name=name;
        this.reasoner=reasoner;
        this.fm = fm;
        this.comp = comp;
        this.ops = ops;
        this.directory=directory;
    }

    public void run() {

        long time=0;
        // Unseeded, so each run picks different elements.
        Random r = new Random();

        // Collect features at random from FM
        Collection<? extends VariabilityElement> elements = fm.getElements();
        // nextInt throws IllegalArgumentException when the model has no elements, and each cast
        // throws ClassCastException if an element is not a GenericFeature.
        Object[] array = elements.toArray();
        // Three independent draws with replacement, so names can repeat: with five features the
        // indices might be 3, 0, 3.
        int indexa = r.nextInt(array.length);
        String featurea = ((GenericFeature) array[indexa]).toString();
        int indexb = r.nextInt(array.length);
        String featureb = ((GenericFeature) array[indexb]).toString();
        int indexc = r.nextInt(array.length);
        String featurec = ((GenericFeature) array[indexc]).toString();

        // Always exactly three names, possibly duplicated.
        List<String> colfm = new LinkedList<String> ();
        colfm.add(featurea);
        colfm.add(featureb);
        colfm.add(featurec);
        

        // Pick component at random
        Collection<? extends VariabilityElement> celements = comp.getElements();
        // Components are drawn before dispatch even for operations that ignore them, so an empty
        // comp also makes SOUNDNESS or VALID fail.
        Object[] carray = celements.toArray();
        int compIndexa = r.nextInt(carray.length);
        String compa = ((GenericFeature) carray[compIndexa]).toString();
        int compIndexb = r.nextInt(carray.length);
        String compb = ((GenericFeature) carray[compIndexb]).toString();
        int compIndexc = r.nextInt(carray.length);
        String compc = ((GenericFeature) carray[compIndexc]).toString();

        List<String> colcomp = new LinkedList<String> ();
        colcomp.add(compa);
        colcomp.add(compb);
        colcomp.add(compc);


            // An unmatched op leaves time at 0, and that 0 is still printed.
            if (op.equals("DEAD")) {
                time = dead(featurea);
            } else if (op.equals("LIVE")) {
                time = live(featurea);
            } else if (op.equals("SOUNDNESS")) {
                time = soundness();
            } else if (op.equals("COMPLETENESS")) {
                time = completeness();
            } else if (op.equals("COMMON")) {
                time = common(featurea);
            } else if (op.equals("NOTCRITICAL")) {
                // Only the first feature and first component reach the single-value questions; the
                // other draws are used only through the lists.
                time = notCritical(featurea, compa);
            } else if (op.equals("INTERSECTION")) {
                time = intersection(colfm, colcomp);
            } else if (op.equals("IMPLEMENTS")) {
                time = implementsQ(featurea, colcomp);
            } else if (op.equals("EXISTENTIALLY")) {
                time = existentially(colfm);
            } else if (op.equals("CRITICAL")) {
                time = critical(featurea, compa);
            } else if (op.equals("COVERS")) {
                // The same list goes in as both arguments, so the parameter swap inside covers has
                // no effect here.
                time = covers(colfm, colfm);
            } else if (op.equals("VALIDP")) {
                time = validpmodel();
            } else if (op.equals("VALID")) {
                time = valid();
            }
            // A line such as QSat;DEAD;m1;42 gives engine, operation, name and milliseconds.
            System.out.println("QSat;" + op + ";" + name + ";" + time);

    }

    /**
     * The time runs from after question construction to the end of ask, so whatever ask does with
     * ops and directory counts toward it.
     */
    private long dead(String feature) {
        DeadQuestion q = new DeadQuestion(feature);
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long live(String feature) {
        LiveQuestion q = new LiveQuestion(feature);
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long soundness() {
        SoundnessQuestion q = new SoundnessQuestion();
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long completeness() {
        CompletenessQuestion q = new CompletenessQuestion();
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    
    private long common(String feature) {
        CommonQuestion q = new CommonQuestion(feature);
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);

    }

    private long notCritical(String feature, String component){
        NotCriticalQuestion q = new NotCriticalQuestion(feature, component);
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long intersection(List<String> colfm, List<String> colcomp){
        IntersectionQuestion q = new IntersectionQuestion(colfm, colcomp, "P");
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long implementsQ(String feature, List<String> components) {
       // Components come before the feature in this constructor.
       ImplementsQuestion q = new ImplementsQuestion(components, feature);
       // Unlike the other helpers, the clock starts before prepath is set, so that assignment is
       // included in the time.
       long start = System.currentTimeMillis();
       q.prepath=name;
       reasoner.ask(q,ops,directory);
       return (System.currentTimeMillis() - start);
    }

    private long existentially(List<String> features) {
    // Transforms the LinkedList of features into a HashMap
        HashMap<String, Boolean> input = new HashMap<String, Boolean>();
        for (String s : features) {
            input.put(s, true);
        }
        ExistentiallyExplicitQuestion q = new ExistentiallyExplicitQuestion(input);
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
   }

    private long critical(String feature, String component){
       CriticalQuestion q = new CriticalQuestion(feature, component);
       q.prepath=name;
       long start = System.currentTimeMillis();
       reasoner.ask(q,ops,directory);
       return (System.currentTimeMillis() - start);
    }

    private long covers(List<String> b, List<String> a){
       // The constructor receives the second parameter first.
       CoversQuestion q = new CoversQuestion(a, b);
       q.prepath=name;
       long start = System.currentTimeMillis();
       reasoner.ask(q,ops,directory);
       return (System.currentTimeMillis() - start);

    }

    private long validpmodel() {
        // VALIDP maps to the void-product-model question.
        VoidProductModelQuestion q = new VoidProductModelQuestion();
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long valid() {
        ValidModelQuestion q = new ValidModelQuestion();
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);        
    }
}
