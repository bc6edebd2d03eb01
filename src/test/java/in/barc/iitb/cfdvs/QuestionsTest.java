/*
 * Checks each QSAT question against its Sat4j twin on the example line in src/test/resources/car,
 * plus a few QSAT-only questions on altered copies of it. load parses the .tfm traceability and
 * the two XML models, then hands all three to SplaneModelTransform, which resets and fills the
 * reasoner it is given. variant writes changed copies of the three files into a temporary folder
 * shared by the whole class, so a test can make the line void, incomplete or sound. qsat and sat
 * each run one question on a base path; the QSAT side writes its formula files under prepath, so
 * prepath must be set before asking.
 */
package in.barc.iitb.cfdvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLReader;
import es.us.isa.FAMA.models.variabilityModel.TraceabilityModel;
import es.us.isa.Sat4jReasoner.Sat4jQuestion;
import es.us.isa.Sat4jReasoner.Sat4jReasoner;
import es.us.isa.Sat4jReasoner.questions.*;

import in.barc.iitb.cfdvs.QSATReasoner.QSATQuestion;
import in.barc.iitb.cfdvs.QSATReasoner.QSATReasoner;
import in.barc.iitb.cfdvs.QSATReasoner.QSATResult;
import in.barc.iitb.cfdvs.QSATReasoner.questions.*;
import in.barc.iitb.cfdvs.SPLANE.Reasoner.SplaneModelReasoner;
import in.barc.iitb.cfdvs.SPLANE.models.parser.TraceabilityParser;
import in.barc.iitb.cfdvs.SPLANEModel.transformations.SplaneModelTransform;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each question through both reasoners on the example line (tests run in stubs/): Turbo is dead,
 * Engine common, Radio needs Electric and is implemented by cSpeaker with cBattery.
 */
public class QuestionsTest {

	/**
	 * The path is relative to the working directory, so it only resolves when tests run one level
	 * below the project root.
	 */
	static final String CAR = "../src/test/resources/car";

	/**
	 * A class rule gives one folder to every test in the class, so each variant needs its own
	 * name, and ValidModel.qbf must be read right after the call that wrote it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** Reads base.fm, .cfm and .tfm and transforms them into the reasoner, as main_2 does. */
	static <R extends SplaneModelReasoner> R load(String base, R reasoner) throws Exception {
		TraceabilityParser trace = new TraceabilityParser(base + ".tfm");
		trace.parse();
		TraceabilityModel traceModel = new TraceabilityModel();
		// The map from the parser goes in as it is: each feature name maps to its alternative
		// component sets.
		traceModel.setTraceabilityOrgMap(trace.getTraProvidesMap());
		// The first model is read from .fm and the second from .cfm, because transform adds the
		// first with turn true (features) and the second with turn false (components).
		new SplaneModelTransform().transform(new XMLReader().parseFile(base + ".fm"), new XMLReader().parseFile(base + ".cfm"), traceModel, reasoner);
		return reasoner;
	}

	/** The example line saved as name, with the text from replaced by to in its file ext. */
	static String variant(String name, String ext, String from, String to) throws Exception {
		// All three files are rewritten so the variant is a whole line, but only the one whose
		// extension equals ext gets the replacement.
		for (String e : new String[] {".fm", ".cfm", ".tfm"}) {
			String text = new String(Files.readAllBytes(Paths.get(CAR + e)));
			// String.replace changes every occurrence; if from is absent the copy is identical to
			// the car, so a mistyped from silently tests the unchanged line.
			Files.write(tmp.getRoot().toPath().resolve(name + e), (e.equals(ext) ? text.replace(from, to) : text).getBytes());
		}
		// The extension is left off because load adds .tfm, .fm and .cfm itself.
		return tmp.getRoot() + "/" + name;
	}

	static boolean qsat(String base, QSATQuestion q) throws Exception {
		q.prepath = tmp.getRoot() + "/";
		// Steps 0 to 4 run the whole QSAT flow. If ask returns null, the cast still passes, but
		// isResultFlag then throws a NullPointerException.
		return ((QSATResult) load(base, new QSATReasoner()).ask(q, new Integer[] {0, 1, 2, 3, 4}, tmp.getRoot().getPath())).isResultFlag();
	}

	static <Q extends Sat4jQuestion> Q sat(String base, Q q) throws Exception {
		// ask's return is dropped; the question object keeps its own answer, and the caller reads
		// it afterwards.
		load(base, new Sat4jReasoner()).ask(q);
		return q;
	}

	/** Both twins give the expected answer on the example line. */
	static <Q extends Sat4jQuestion> void same(boolean expected, QSATQuestion q, Q s, Predicate<Q> answer) throws Exception {
		assertEquals(expected, qsat(CAR, q));
		// Each reasoner loads the model separately, so the two answers share no state.
		assertEquals(expected, answer.test(sat(CAR, s)));
	}

	@Test
	public void dead() throws Exception {
		same(true, new DeadQuestion("Turbo"), new Sat4jDeadQuestion("Turbo"), Sat4jDeadQuestion::isDead);
		same(false, new DeadQuestion("Radio"), new Sat4jDeadQuestion("Radio"), Sat4jDeadQuestion::isDead);
	}

	@Test
	public void live() throws Exception {
		same(true, new LiveQuestion("Radio"), new Sat4jLiveQuestion("Radio"), Sat4jLiveQuestion::isLive);
		same(false, new LiveQuestion("Turbo"), new Sat4jLiveQuestion("Turbo"), Sat4jLiveQuestion::isLive);
	}

	@Test
	public void common() throws Exception {
		same(true, new CommonQuestion("Engine"), new Sat4jCommonQuestion("Engine"), Sat4jCommonQuestion::isCommon);
		same(false, new CommonQuestion("Radio"), new Sat4jCommonQuestion("Radio"), Sat4jCommonQuestion::isCommon);
	}

	@Test
	public void criticalAndNotCritical() throws Exception {
		// The car implements Radio only by cSpeaker with cBattery, so cSpeaker is critical for
		// Radio and cTank is not.
		same(true, new CriticalQuestion("Radio", "cSpeaker"), new Sat4jCriticalQuestion(List.of(), "Radio", "cSpeaker"), Sat4jCriticalQuestion::isCritical);
		same(false, new CriticalQuestion("Radio", "cTank"), new Sat4jCriticalQuestion(List.of(), "Radio", "cTank"), Sat4jCriticalQuestion::isCritical);
		// NotCritical is expected to give the opposite answer for the same pairs.
		assertFalse(qsat(CAR, new NotCriticalQuestion("Radio", "cSpeaker")));
		assertTrue(qsat(CAR, new NotCriticalQuestion("Radio", "cTank")));
	}

	@Test
	public void intersection() throws Exception {
		same(true, new IntersectionQuestion(List.of("Radio", "Electric"), List.of("cSpeaker"), "P"),
				new Sat4jIntersectionQuestion(List.of("Radio", "Electric"), List.of("cSpeaker"), "P"), Sat4jIntersectionQuestion::isIntersection);
		same(false, new IntersectionQuestion(List.of("Radio", "Gas"), List.of(), "P"),
				new Sat4jIntersectionQuestion(List.of("Radio", "Gas"), List.of(), "P"), Sat4jIntersectionQuestion::isIntersection);
	}

	@Test
	public void implementsFeature() throws Exception {
		List<String> enough = List.of("cCar", "cMotor", "cBattery", "cSpeaker", "cGPS");
		List<String> noSpeaker = List.of("cCar", "cMotor", "cBattery", "cGPS");
		// noSpeaker lacks cSpeaker, and Radio's only implementation needs it, so the second check
		// expects false.
		same(true, new ImplementsQuestion(enough, "Radio"), new Sat4jImplementationQuestion(enough, "Radio"), Sat4jImplementationQuestion::isImplementation);
		same(false, new ImplementsQuestion(noSpeaker, "Radio"), new Sat4jImplementationQuestion(noSpeaker, "Radio"), Sat4jImplementationQuestion::isImplementation);
	}

	@Test
	public void existentially() throws Exception {
		// The two maps differ only in Gas: Radio with Gas off is expected to have a product, and
		// Radio with Gas on is not.
		HashMap<String, Boolean> electricRadio = new HashMap<>(Map.of("Radio", true, "Gas", false));
		HashMap<String, Boolean> gasRadio = new HashMap<>(Map.of("Radio", true, "Gas", true));
		same(true, new ExistentiallyExplicitQuestion(electricRadio), new Sat4jExistentiallyExplicitQuestion(electricRadio), Sat4jExistentiallyExplicitQuestion::isExistentially);
		same(false, new ExistentiallyExplicitQuestion(gasRadio), new Sat4jExistentiallyExplicitQuestion(gasRadio), Sat4jExistentiallyExplicitQuestion::isExistentially);
	}

	@Test
	public void covers() throws Exception {
		// Radio needs Electric and Engine is common, so every product with Radio has both;
		// Electric has no such pull on Radio, so the reverse fails.
		same(true, new CoversQuestion(List.of("Radio"), List.of("Electric", "Engine")),
				new Sat4jCoversQuestion(List.of("Radio"), List.of("Electric", "Engine")), Sat4jCoversQuestion::isCovers);
		same(false, new CoversQuestion(List.of("Electric"), List.of("Radio")),
				new Sat4jCoversQuestion(List.of("Electric"), List.of("Radio")), Sat4jCoversQuestion::isCovers);
	}

	@Test
	public void validAndVoid() throws Exception {
		// The excludes element goes in before the closing tag, after the feature tree, because
		// XMLReader resolves dependency names only against features it has already read.
		String broken = variant("void", ".fm", "</feature-model>", "<excludes name=\"C3\" feature=\"Car\" excludes=\"Engine\"/></feature-model>");
		for (String base : new String[] {CAR, broken}) {
			boolean valid = base.equals(CAR);
			assertEquals(valid, qsat(base, new ValidModelQuestion()));
			assertEquals(!valid, qsat(base, new VoidProductModelQuestion()));
			assertEquals(valid, sat(base, new Sat4jValidModelQuestion()).isValid());
			// The void answer is checked through its toString text.
			assertEquals(valid ? "SPL Model is not void" : "SPL Model is void", sat(base, new Sat4jVoidProductModelQuestion()).toString());
		}
	}

	/** A [0..n] group gives the reasoner no constraint, and so no empty term in the formula. */
	@Test
	public void optionalGroupLeavesNoEmptyTerm() throws Exception {
		// Only the written formula is examined here, so the answer that qsat returns is ignored.
		qsat(variant("zero", ".fm", "name=\"R4\" min=\"1\"", "name=\"R4\" min=\"0\""), new ValidModelQuestion());
		String qbf = Files.readString(tmp.getRoot().toPath().resolve("ValidModel.qbf"));
		// The pattern matches an operator followed by another operator or a closing bracket, such
		// as "& )", which is what an empty conjunct would leave; the whole formula is the failure
		// message.
		assertFalse(qbf, Pattern.compile("[&|]\\s*[&|)]").matcher(qbf).find());
	}

	/** The solver step alone answers on the file the other steps made; a formula that can't be written gives no answer. */
	@Test
	public void askSteps() throws Exception {
		VoidProductModelQuestion q = new VoidProductModelQuestion();
		q.prepath = tmp.getRoot() + "/";
		assertNull(load(CAR, new QSATReasoner()).ask(q, new Integer[] {0, 1, 2, 3}, tmp.getRoot().getPath()));
		// Step 4 alone answers from the file the earlier call wrote, and it is false because the
		// car has products.
		assertFalse(((QSATResult) load(CAR, new QSATReasoner()).ask(q, new Integer[] {4}, tmp.getRoot().getPath())).isResultFlag());
		// The missing folder is never created, so the formula can't be written.
		q.prepath = tmp.getRoot() + "/missing/";
		assertNull(load(CAR, new QSATReasoner()).ask(q));
	}

	/** The car's feature configurations all have an implementation; not every component one implements some. */
	@Test
	public void completenessSoundnessAndProducts() throws Exception {
		assertTrue(qsat(CAR, new CompletenessQuestion()));
		// Radio needs cSpeaker and cBattery together, so excluding one from the other leaves Radio
		// configurations with no implementation.
		assertFalse(qsat(variant("incomplete", ".cfm", "</feature-model>", "<excludes name=\"C1\" feature=\"cSpeaker\" excludes=\"cBattery\"/></feature-model>"), new CompletenessQuestion()));
		assertFalse(qsat(CAR, new SoundnessQuestion()));
		assertTrue(qsat(variant("sound", ".cfm", "name=\"R3\" min=\"0\"", "name=\"R3\" min=\"1\""), new SoundnessQuestion()));
		// 9 feature configurations, each with its components: 120 products, none with Turbo
		List<? extends java.util.Collection<String>> products = sat(CAR, new Sat4jProductsQuestion()).getProducts();
		assertEquals(120, products.size());
		// Turbo is dead, so it must appear in none of the listed products.
		assertTrue(products.stream().noneMatch(p -> p.contains("Turbo")));
	}
}
