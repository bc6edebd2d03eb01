package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.us.isa.FAMA.models.FAMAfeatureModel.FAMAFeatureModel;
import es.us.isa.FAMA.models.FAMAfeatureModel.fileformats.XMLReader;

import fr.inria.utils.QBFScriptsGenerator;

import in.barc.iitb.cfdvs.SPLANE.models.parser.TraceabilityParser;
import in.barc.iitb.cfdvs.cmdline.SPLOTGeneratorCmd;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each program started as the README says, on the example line; tests run in stubs/, beside
 * ./boole2qpro and ./CirQit.
 */
public class JobsTest {

	static final String[] OPS = {"DEAD", "LIVE", "SOUNDNESS", "COMPLETENESS", "COMMON", "NOTCRITICAL", "INTERSECTION",
			"IMPLEMENTS", "EXISTENTIALLY", "CRITICAL", "COVERS", "VALIDP", "VALID"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The example line copied into dir/sub as name.fm, .cfm and .tfm; returns the base path. */
	String car(String sub, String name) throws Exception {
		Path dir = Files.createDirectories(tmp.getRoot().toPath().resolve(sub));
		for (String ext : new String[] {".fm", ".cfm", ".tfm"}) {
			Files.copy(Paths.get("../src/test/resources/car" + ext), dir.resolve(name + ext));
		}
		return dir.resolve(name).toString();
	}

	/** The example feature model alone, as dir/car.xml. */
	String xml(String dir) throws Exception {
		Path xml = Files.createDirectories(tmp.getRoot().toPath().resolve(dir)).resolve("car.xml");
		Files.copy(Paths.get("../src/test/resources/car.fm"), xml);
		return xml.toString();
	}

	/** Runs main_2 and returns what it printed, once its thread has printed a line. */
	static String main2(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			main_2.main(args);
			for (int i = 0; i < 600 && !printed.toString().contains("\n"); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** Starts a program in its own JVM in the temporary folder, beside links to the two tools. */
	Process start(String mainClass, String... args) throws Exception {
		for (String tool : new String[] {"boole2qpro", "CirQit"}) {
			Files.createSymbolicLink(tmp.getRoot().toPath().resolve(tool), Paths.get(tool).toAbsolutePath());
		}
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), mainClass));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
	}

	/** Waits for the process to end and returns its output. */
	static String output(Process p) throws Exception {
		return new String(p.getInputStream().readAllBytes());
	}

	/** Reads the output of the process up to a line that ends with end, then stops it. */
	static String upTo(Process p, String end) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String all = "";
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			all += line + "\n";
			if (line.endsWith(end)) {
				break;
			}
		}
		p.destroy();
		return all;
	}

	/** The base path holds a line whose .cfm holds every component that its .tfm names. */
	static void assertLine(String base) throws Exception {
		new XMLReader().parseFile(base + ".fm");
		Set<String> components = new HashSet<>();
		((FAMAFeatureModel) new XMLReader().parseFile(base + ".cfm")).getFeatures().forEach(f -> components.add(f.getName()));
		TraceabilityParser trace = new TraceabilityParser(base + ".tfm");
		trace.parse();
		trace.getTraProvidesMap().values().forEach(alternatives -> alternatives.forEach(cs -> assertTrue(components.containsAll(cs))));
	}

	@Test
	public void listpathsPrintsEachModelOnce() throws Exception {
		String a = car("models", "a");
		String b = car("models/deeper", "b");
		String printed = main2("listpaths", tmp.getRoot().getPath());
		assertEquals(Set.of(a, b), Set.of(printed.split("\n")));
	}

	@Test
	public void execSatPrintsEachOperation() throws Exception {
		String base = car("models", "car");
		for (String op : OPS) {
			assertTrue(op, main2("exec", base, "sat", op).startsWith("Sat4j;" + op + ";" + base + ";"));
		}
	}

	/** generate, then the script it wrote, then exec ... qsat. */
	@Test
	public void qsatFlowForEachOperation() throws Exception {
		String base = car("models", "car");
		String dir = new File(base).getParent();
		for (String op : OPS) {
			assertTrue(main2("generate", base, dir, op).startsWith("QSat;" + op + ";"));
			File[] scripts = new File(dir).listFiles((d, name) -> name.endsWith("boole2qpro.sh"));
			assertEquals(1, scripts.length);
			assertEquals(0, new ProcessBuilder("sh", scripts[0].getPath()).start().waitFor());
			String id = scripts[0].getName().replace("car", "").replace("boole2qpro.sh", "");
			assertTrue(op, new File(base + id + ".qpro").length() > 0);
			assertTrue(scripts[0].delete());
			assertTrue(main2("exec", base, "qsat", op).startsWith("QSat;" + op + ";" + base + ";"));
		}
	}

	@Test
	public void generateQBFSScriptWritesElevenFormulas() throws Exception {
		String base = car("models", "car");
		QBFScriptsGenerator.generateQBFSScript(base);
		File dir = new File(base).getParentFile();
		for (int i = 0; i < 600 && dir.list((d, name) -> name.endsWith("boole2qpro.sh")).length < 11; i++) {
			Thread.sleep(100);
		}
		assertEquals(11, dir.list((d, name) -> name.endsWith(".qbf")).length);
		assertEquals(11, dir.list((d, name) -> name.endsWith("boole2qpro.sh")).length);
	}

	@Test
	public void randomSPLCmdWritesValidLines() throws Exception {
		assertEquals("Done\n", output(start("in.barc.iitb.cfdvs.cmdline.RandomSPLCmd", "10", "5", "2")));
		assertLine(tmp.getRoot() + "/10-5-0");
		assertLine(tmp.getRoot() + "/10-5-1");
	}

	@Test
	public void splotGeneratorCmdWritesThreeFiles() throws Exception {
		String xml = xml("models");
		SPLOTGeneratorCmd.main(new String[] {xml});
		assertLine(xml.replace(".xml", ""));
	}

	@Test
	public void splotModelGeneratorConvertsDeb() throws Exception {
		xml("deb");
		tmp.newFolder("debModel");
		assertEquals("0:car.xml\n", output(start("in.barc.iitb.cfdvs.generator.SPLOTModelGenerator")));
		assertLine(tmp.getRoot() + "/debModel/car");
	}

	/** A file in deb/ that holds no model is skipped; the others are still converted. */
	@Test
	public void splotModelGeneratorSkipsWhatIsNoModel() throws Exception {
		xml("deb");
		Files.write(tmp.newFile("deb/bad.xml").toPath(), "no model".getBytes());
		tmp.newFolder("debModel");
		Process p = start("in.barc.iitb.cfdvs.generator.SPLOTModelGenerator");
		output(p);
		assertEquals(0, p.waitFor());
		assertLine(tmp.getRoot() + "/debModel/car");
	}

	@Test(timeout = 300000)
	public void ramdomSPLGeneratorWritesFirstPair() throws Exception {
		tmp.newFolder("RandomSPLmodels");
		upTo(start("in.barc.iitb.cfdvs.generator.RamdomSPLGenerator"), "10: 5: 0");
		assertLine(tmp.getRoot() + "/RandomSPLmodels/10-5-0");
	}

	@Test(timeout = 300000)
	public void randomSPLOTGeneratorWritesFirstPair() throws Exception {
		xml("deb");
		tmp.newFolder("debModels");
		upTo(start("in.barc.iitb.cfdvs.generator.RandomSPLOTGenerator"), ": 5: 0");
		assertLine(tmp.getRoot() + "/debModels/car.xml-5-0");
	}

	/** A folder or a file that holds no model in deb/ is skipped, not generated from. */
	@Test
	public void randomSPLOTGeneratorSkipsWhatIsNoModel() throws Exception {
		tmp.newFolder("deb", "sub");
		Files.write(tmp.newFile("deb/bad.xml").toPath(), "no model".getBytes());
		tmp.newFolder("debModels");
		Process p = start("in.barc.iitb.cfdvs.generator.RandomSPLOTGenerator");
		output(p);
		assertEquals(0, p.waitFor());
		assertEquals(List.of("seeds.txt"), List.of(new File(tmp.getRoot(), "debModels").list()));
	}
}
