package in.barc.iitb.cfdvs.SPLANE.models.parser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a .tfm file: one line per feature, "A => { { c1 c2 } { c3 } };", meaning A is
 * implemented by c1 and c2 together, or by c3.
 */
public class TraceabilityParser {

	/** An innermost "{ ... }": one alternative set of components. */
	private static final Pattern ALTERNATIVE = Pattern.compile("\\{([^{}]*)\\}");

	private String file;
	private Map<String, List<List<String>>> traProvidesMap = new HashMap<>();

	public TraceabilityParser(String file) {
		this.file = file;
	}

	public void parse() throws IOException {
		// readAllLines splits on CRLF as well as LF.
		for (String line : Files.readAllLines(Paths.get(file))) {
			int arrow = line.indexOf("=>");
			if (arrow < 0) {
				continue;
			}
			List<List<String>> alternatives = new ArrayList<>();
			Matcher m = ALTERNATIVE.matcher(line.substring(arrow + 2));
			while (m.find()) {
				List<String> components = new ArrayList<>();
				for (String c : m.group(1).trim().split("\\s+")) {
					if (!c.isEmpty()) {
						components.add(c);
					}
				}
				alternatives.add(components);
			}
			traProvidesMap.put(line.substring(0, arrow).trim(), alternatives);
		}
	}

	public Map<String, List<List<String>>> getTraProvidesMap() {
		return traProvidesMap;
	}
}
