package fr.inria.utils;

import java.io.IOException;

public class QBFScriptsGenerator {

	
	public static void generateQBFSScript(String name) throws IOException {
		throw new Error(
				"Unresolved compilation problems: \n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n" + 
						"\tThe constructor CirquitThread(String, String, QSATReasoner, VariabilityModel, VariabilityModel, PrintWriter, Integer[]) is undefined\n");
	}
}
