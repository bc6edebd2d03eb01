// Stand-in for the boole2qpro converter: reads a quantified boolean formula
// (".qbf" text) on standard input and writes it as QDIMACS on standard output,
// turning the matrix into clauses with a Tseitin encoding that defines each
// new variable only in the direction its polarity needs (Plaisted-Greenbaum),
// which keeps depqbf quick on formulas that are universal outside.
package qbf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Boole2Qpro {
	/** Formula node: op is 'v' (name), '!', '&' or '|'; '&' without kids is true. */
	static final class Node {
		final char op;
		final String name;
		final List<Node> kids = new ArrayList<>();
		Node(char op, String name) { this.op = op; this.name = name; }
	}

	private final List<String> toks = new ArrayList<>();
	private int pos;
	private final Map<String, Integer> ids = new LinkedHashMap<>();
	private final List<Character> blockQ = new ArrayList<>();
	private final List<List<Integer>> blockVars = new ArrayList<>();
	private final StringBuilder clauses = new StringBuilder();
	private int nClauses;
	private int nVars;

	public static void main(String[] args) throws IOException {
		String in = new String(System.in.readAllBytes(), StandardCharsets.UTF_8);
		try {
			System.out.print(new Boole2Qpro().convert(in));
		} catch (IllegalArgumentException e) {
			System.err.println("boole2qpro: " + e.getMessage());
			System.exit(1);
		}
	}

	String convert(String text) {
		tokenize(text);
		while (pos + 1 < toks.size() && (peek().equals("exists") || peek().equals("forall"))
				&& toks.get(pos + 1).equals("[")) {
			char q = next().equals("forall") ? 'a' : 'e';
			next();
			List<Integer> vars = new ArrayList<>();
			while (!peek().equals("]")) {
				String t = next();
				if (!isName(t)) throw new IllegalArgumentException("bad name in quantifier block: " + t);
				vars.add(id(t));
			}
			next();
			blockQ.add(q);
			blockVars.add(vars);
		}
		int quantified = ids.size(); // names seen later are free
		Node root = chain('|');
		if (pos < toks.size()) throw new IllegalArgumentException("unexpected token: " + peek());
		List<Integer> free = new ArrayList<>();
		for (int v = quantified + 1; v <= ids.size(); v++) free.add(v);
		blockQ.add(0, 'e');
		blockVars.add(0, free);
		nVars = ids.size();
		int gatesFrom = nVars + 1;
		addClause(encode(root, 1));
		List<Integer> gates = new ArrayList<>();
		for (int g = gatesFrom; g <= nVars; g++) gates.add(g);
		blockQ.add('e');
		blockVars.add(gates);

		StringBuilder out = new StringBuilder("p cnf " + nVars + " " + nClauses + "\n");
		char lastQ = 0;
		for (int i = 0; i < blockQ.size(); i++) {
			if (blockVars.get(i).isEmpty()) continue;
			if (blockQ.get(i) != lastQ) out.append(lastQ == 0 ? "" : " 0\n").append(lastQ = blockQ.get(i));
			for (int v : blockVars.get(i)) out.append(' ').append(v);
		}
		if (lastQ != 0) out.append(" 0\n");
		return out.append(clauses).toString();
	}

	private void tokenize(String s) {
		for (int i = 0; i < s.length();) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) { i++; continue; }
			if ("[]()!&|".indexOf(c) >= 0) { toks.add(String.valueOf(c)); i++; continue; }
			int j = i;
			while (j < s.length() && isNameChar(s.charAt(j))) j++;
			if (j == i) throw new IllegalArgumentException("unexpected character: " + c);
			toks.add(s.substring(i, j));
			i = j;
		}
	}

	private static boolean isNameChar(char c) { return Character.isLetterOrDigit(c) || c == '_'; }
	private static boolean isName(String t) { return isNameChar(t.charAt(0)); }
	private String peek() { return pos < toks.size() ? toks.get(pos) : ""; }
	private String next() {
		if (pos >= toks.size()) throw new IllegalArgumentException("unexpected end of input");
		return toks.get(pos++);
	}
	private int id(String name) { return ids.computeIfAbsent(name, k -> ids.size() + 1); }

	/** Parses operands joined by op (the '&' level under '|'), flattening nested chains. */
	private Node chain(char op) {
		Node first = op == '|' ? chain('&') : parseUnary();
		if (!peek().equals(String.valueOf(op))) return first;
		Node n = new Node(op, null);
		add(n, first);
		while (peek().equals(String.valueOf(op))) {
			next();
			add(n, op == '|' ? chain('&') : parseUnary());
		}
		return n;
	}

	private static void add(Node parent, Node kid) {
		if (kid.op == parent.op && !kid.kids.isEmpty()) parent.kids.addAll(kid.kids);
		else parent.kids.add(kid);
	}

	private Node parseUnary() {
		String t = peek();
		if (t.equals("!")) {
			next();
			Node n = new Node('!', null);
			n.kids.add(parseUnary());
			return n;
		}
		if (t.equals("(")) {
			next();
			Node n = chain('|');
			if (!next().equals(")")) throw new IllegalArgumentException("missing )");
			return n;
		}
		if (t.isEmpty() || t.equals(")") || t.equals("&") || t.equals("|")) return new Node('&', null);
		if (!isName(t)) throw new IllegalArgumentException("unexpected token: " + t);
		id(next());
		return new Node('v', t);
	}

	/** Returns a literal for n, adding its gates' clauses; pol 1: the literal implies n, -1: n implies it. */
	private int encode(Node n, int pol) {
		if (n.op == 'v') return id(n.name);
		if (n.op == '!') return -encode(n.kids.get(0), -pol);
		int[] lits = new int[n.kids.size()];
		for (int i = 0; i < lits.length; i++) lits[i] = encode(n.kids.get(i), pol);
		int g = ++nVars;
		int s = n.op == '&' ? 1 : -1; // '|' is the dual of '&' with all signs flipped
		int[] big = new int[lits.length + 1];
		big[0] = s * g;
		for (int i = 0; i < lits.length; i++) {
			if (pol == s) addClause(-s * g, s * lits[i]);
			big[i + 1] = -s * lits[i];
		}
		if (pol == -s) addClause(big);
		return g;
	}

	private void addClause(int... lits) {
		for (int l : lits) clauses.append(l).append(' ');
		clauses.append("0\n");
		nClauses++;
	}
}
