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

/**
 * Times one QSAT reasoner question, chosen by op, on randomly picked features and components. It
 * prints one semicolon-separated result line.
 */
public class CirquitThread implements Runnable {
    
    private String op;
    String name;
    private QSATReasoner reasoner;
    private VariabilityModel fm;
    private VariabilityModel comp;
    /**
     * ops and directory are passed unchanged to every ask call.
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
        // The generator is unseeded, so each run picks different elements and timings cannot be
        // repeated with the same inputs.
        Random r = new Random();

        // Collect features at random from FM
        Collection<? extends VariabilityElement> elements = fm.getElements();
        Object[] array = elements.toArray();
        // nextInt throws IllegalArgumentException when the model has no elements. The same applies
        // to the component model below.
        int indexa = r.nextInt(array.length);
        // Every element must be a GenericFeature, or this cast throws ClassCastException.
        String featurea = ((GenericFeature) array[indexa]).toString();
        // Picks are made with replacement, so the three features, and likewise the three
        // components, may repeat.
        int indexb = r.nextInt(array.length);
        String featureb = ((GenericFeature) array[indexb]).toString();
        int indexc = r.nextInt(array.length);
        String featurec = ((GenericFeature) array[indexc]).toString();

        // The three-element lists feed INTERSECTION, IMPLEMENTS, EXISTENTIALLY and COVERS. The
        // other operations use only the first pick of each model.
        List<String> colfm = new LinkedList<String> ();
        colfm.add(featurea);
        colfm.add(featureb);
        colfm.add(featurec);
        

        // Pick component at random
        Collection<? extends VariabilityElement> celements = comp.getElements();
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


            // Matching on op is case-sensitive. An unrecognised op leaves time at 0, and that 0 is
            // still printed.
            if (op.equals("DEAD")) {
                time = dead(featurea);
            } else if (op.equals("LIVE")) {
                time = live(featurea);
            } else if (op.equals("SOUNDNESS")) {
                time = soundness();
            } else if (op.equals("COMPLETENESS")) {
                time = completeness();
            } else if (op.equals("COMMON")) {
                time = Common(featurea);
            } else if (op.equals("NOTCRITICAL")) {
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
                // The same feature list is passed as both arguments.
                time = covers(colfm, colfm);
            } else if (op.equals("VALIDP")) {
                time = validpmodel();
            } else if (op.equals("VALID")) {
                time = valid();
            }
            // Format is "QSat;op;name;milliseconds". name also serves as the prepath of every
            // question.
            System.out.println("QSat;" + op + ";" + name + ";" + time);

    }

    /**
     * Every helper sets prepath to name before asking. It returns elapsed wall-clock milliseconds
     * around the ask call only, so building the question is not counted.
     */
    private long dead(String feature) {
        DeadQuestion q4 = new DeadQuestion(feature);
        q4.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q4,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long live(String feature) {
        LiveQuestion q3 = new LiveQuestion(feature);
        q3.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q3,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long soundness() {
        SoundnessQuestion q2 = new SoundnessQuestion();
        q2.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q2,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long completeness() {
        CompletenessQuestion q1 = new CompletenessQuestion();
        q1.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q1,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    
    private long Common(String feature) {
        CommonQuestion q = new CommonQuestion(feature);
        q.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(q,ops,directory);
        return (System.currentTimeMillis() - start);

    }

    private long notCritical(String feature, String componentt){
        NotCriticalQuestion qt = new NotCriticalQuestion(feature, componentt);
        qt.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(qt,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long intersection(List<String> colfm, List<String> colcomp){
        IntersectionQuestion qy = new IntersectionQuestion(colfm, colcomp, "P");
        qy.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(qy,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long implementsQ(String componentt,List<String> tnf) {
       ImplementsQuestion qu = new ImplementsQuestion(tnf, componentt);
       long start = System.currentTimeMillis();
       // Here the clock starts before prepath is set, so that single assignment falls inside the
       // timed span.
       qu.prepath=name;
       reasoner.ask(qu,ops,directory);
       return (System.currentTimeMillis() - start);
    }

    private long existentially(List<String> cnf) {
    // Transforms the LinkedList of features into a HashMap
        HashMap<String, Boolean> input = new HashMap<String, Boolean>();
        // Repeated picks collapse in the map, so it can hold one to three entries, all mapped to
        // true.
        for (String s : cnf) {
            input.put(s, true);
        }
        ExistentiallyExplicitQuestion qi = new ExistentiallyExplicitQuestion(input);
        qi.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(qi,ops,directory);
        return (System.currentTimeMillis() - start);
   }

    private long critical(String feature, String componentt){
       CriticalQuestion qo = new CriticalQuestion(feature, componentt);
       qo.prepath=name;
       long start = System.currentTimeMillis();
       reasoner.ask(qo,ops,directory);
       return (System.currentTimeMillis() - start);
    }

    private long covers(List<String> tnf, List<String> cnf){
       CoversQuestion qp = new CoversQuestion(cnf, tnf);
       qp.prepath=name;
       long start = System.currentTimeMillis();
       reasoner.ask(qp,ops,directory);
       return (System.currentTimeMillis() - start);

    }

    private long validpmodel() {
        VoidProductModelQuestion qa = new VoidProductModelQuestion();
        qa.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(qa,ops,directory);
        return (System.currentTimeMillis() - start);
    }

    private long valid() {
        ValidModelQuestion qb = new ValidModelQuestion();
        qb.prepath=name;
        long start = System.currentTimeMillis();
        reasoner.ask(qb,ops,directory);
        return (System.currentTimeMillis() - start);        
    }
}
