package fr.inria.utils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Prints the paths, without extension, of all .fm, .cfm and .tfm files found under a given folder.
 *
 */
public class ModelListGenerator {

	/**
	 * Cleared by each generate call, so it prints only the paths found under its own folder.
	 */
	static Set<String> setOfFiles =  new HashSet<String>();

	/**
	 * inputPath must name a readable directory; listFiles returns null otherwise and the loop
	 * throws.
	 */
	public static void generate(String inputPath) {
		File folder = new File(inputPath);
		setOfFiles.clear();
		traverseFolder(folder);
		for (String filename : setOfFiles) {
			System.out.println(filename);
		}

	}

	private static void traverseFolder(File folder) {
		File[] listOfFiles = folder.listFiles();

		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile() && (
					listOfFiles[i].getName()!="" && 
					( listOfFiles[i].getName().endsWith(".fm") ||
							listOfFiles[i].getName().endsWith(".cfm") ||
							listOfFiles[i].getName().endsWith(".tfm") ))) {
				String name = listOfFiles[i].getAbsolutePath();
				// Drops the extension so that "/m/x.fm" and "/m/x.cfm" both become "/m/x" and
				// print once.
				name = name.substring(0, name.lastIndexOf('.'));
				setOfFiles.add(name);
			} else if (listOfFiles[i].isDirectory()) {
				traverseFolder(listOfFiles[i]);
			}
		}
	}

}
