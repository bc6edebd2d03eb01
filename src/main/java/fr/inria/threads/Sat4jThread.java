/*
 * Benchmarks one Sat4j reasoner operation per run, following the same sampling and dispatch as the
 * QSAT thread but calling ask with the question alone. run draws three random features from fm and
 * three random components from comp, dispatches on op to a private helper and prints the elapsed
 * milliseconds. Each helper builds a question, reads the clock around reasoner.ask and returns the
 * difference. Some operations share a question type: SOUNDNESS and COMPLETENESS both ask for
 * products, and NOTCRITICAL and CRITICAL both build a critical question.
 */
package fr.inria.threads;

import es.us.isa.FAMA.models.featureModel.GenericFeature;
import es.us.isa.FAMA.models.variabilityModel.VariabilityElement;
import es.us.isa.FAMA.models.variabilityModel.VariabilityModel;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;
import es.us.isa.Sat4jReasoner.questions.Sat4jCommonQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jCoversQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jCriticalQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jDeadQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jExistentiallyExplicitQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jImplementationQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jIntersectionQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jLiveQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jProductsQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jValidModelQuestion;
import es.us.isa.Sat4jReasoner.questions.Sat4jVoidProductModelQuestion;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Sat4jThread implements Runnable {
    
    /**
     * Matched case-sensitively against the fixed names in run; any other value runs no question.
     */
    private String op;
    /**
     * Used only in the output line; no question receives it.
     */
    String name;
    private Sat4jReasoner reasoner;
    private VariabilityModel fm;
    private VariabilityModel comp;
    
    public Sat4jThread(String op, String name, Sat4jReasoner reasoner, VariabilityModel fm, VariabilityModel comp) throws IOException {
        this.op=op;
        this.name=name;
        this.reasoner=reasoner;
        this.fm = fm;
        this.comp = comp;
    }

    public void run() {

        long time=0;
        // Unseeded, so each run samples different elements.
        Random r = new Random();

        // Collect features at random from FM
        Collection<? extends VariabilityElement> elements = fm.getElements();
        // An empty model makes nextInt throw IllegalArgumentException, and a non-GenericFeature
        // element makes the cast throw ClassCastException.
        Object[] array = elements.toArray();
        // Draws are independent and may repeat: with two features the indices might be 1, 1, 0.
        int indexa = r.nextInt(array.length);
        String featurea = ((GenericFeature) array[indexa]).toString();
        int indexb = r.nextInt(array.length);
        String featureb = ((GenericFeature) array[indexb]).toString();
        int indexc = r.nextInt(array.length);
        String featurec = ((GenericFeature) array[indexc]).toString();

        List<String> colfm = new LinkedList<String> ();
        colfm.add(featurea);
        colfm.add(featureb);
        colfm.add(featurec);
        

        // Pick component at random
        Collection<? extends VariabilityElement> celements = comp.getElements();
        // Components are drawn before dispatch, so comp must be non-empty even for operations that
        // ignore components.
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
                // Receives the whole component list plus the first feature and first component.
                time = notCritical(colcomp, featurea, compa);
            } else if (op.equals("INTERSECTION")) {
                time = intersection(colfm, colcomp);
            } else if (op.equals("IMPLEMENTS")) {
                time = implementsQ(featurea, colcomp);
            } else if (op.equals("EXISTENTIALLY")) {
                time = existentially(colfm);
            } else if (op.equals("CRITICAL")) {
                time = critical(colcomp, featurea, compa);
            } else if (op.equals("COVERS")) {
                // The same list is passed twice, so the parameter swap inside covers changes
                // nothing here.
                time = covers(colfm, colfm);
            } else if (op.equals("VALIDP")) {
                time = validpmodel();
            } else if (op.equals("VALID")) {
                time = valid();
            }
            // A line such as Sat4j;LIVE;m1;17 gives engine, operation, name and milliseconds.
            System.out.println("Sat4j;" + op + ";" + name + ";" + time);

    }

    /**
     * Timing starts after the question is built, so only the work inside ask is measured.
     */
    private long dead(String feature) {
        Sat4jDeadQuestion q = new Sat4jDeadQuestion(feature);
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
    }

    private long live(String feature) {
        Sat4jLiveQuestion q = new Sat4jLiveQuestion(feature);
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
    }

    /**
     * Same question type as completeness, so SOUNDNESS and COMPLETENESS time identical work.
     */
    private long soundness() {
        Sat4jProductsQuestion q = new Sat4jProductsQuestion();
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
    }

    private long completeness() {
        Sat4jProductsQuestion q = new Sat4jProductsQuestion();
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
    }

    
    private long common(String feature) {
        Sat4jCommonQuestion q = new Sat4jCommonQuestion(feature);
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);

    }

    /**
     * Builds the same question with the same arguments as critical, so NOTCRITICAL and CRITICAL
     * time the same question.
     */
    private long notCritical(Collection<String> components, String feature, String component){
        Sat4jCriticalQuestion q = new Sat4jCriticalQuestion(components, feature, component);
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
    }

    private long intersection(List<String> colfm, List<String> colcomp){
        Sat4jIntersectionQuestion q = new Sat4jIntersectionQuestion(colfm, colcomp, "P");
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
    }

    private long implementsQ(String feature, Collection<String> components) {
       // Components come before the feature in this constructor.
       Sat4jImplementationQuestion q = new Sat4jImplementationQuestion(components, feature);
       long start = System.currentTimeMillis();
       reasoner.ask(q);
       return (System.currentTimeMillis() - start);
    }

    private long existentially(List<String> features) {
    // Transforms the LinkedList of features into a HashMap
        HashMap<String, Boolean> input = new HashMap<String, Boolean>();
        for (String s : features) {
            input.put(s, true);
        }
        Sat4jExistentiallyExplicitQuestion q = new Sat4jExistentiallyExplicitQuestion(input);
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
   }

    private long critical(List<String> colcomp, String feature, String component){
       Sat4jCriticalQuestion q = new Sat4jCriticalQuestion(colcomp, feature, component);
       long start = System.currentTimeMillis();
       reasoner.ask(q);
       return (System.currentTimeMillis() - start);
    }

    private long covers(List<String> b, List<String> a){
       // The constructor receives the second parameter first.
       Sat4jCoversQuestion q = new Sat4jCoversQuestion(a, b);
       long start = System.currentTimeMillis();
       reasoner.ask(q);
       return (System.currentTimeMillis() - start);

    }

    private long validpmodel() {
        // VALIDP maps to the void-product-model question, whose answer reports whether any product
        // exists.
        Sat4jVoidProductModelQuestion q = new Sat4jVoidProductModelQuestion();
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);
    }

    private long valid() {
        Sat4jValidModelQuestion q = new Sat4jValidModelQuestion();
        long start = System.currentTimeMillis();
        reasoner.ask(q);
        return (System.currentTimeMillis() - start);        
    }
}
