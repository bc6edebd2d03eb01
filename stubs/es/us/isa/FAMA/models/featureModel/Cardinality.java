// Stand-in for FaMa's Cardinality: how many children of a relation a product takes, min to max.
package es.us.isa.FAMA.models.featureModel;

public class Cardinality {

	private final int min;
	private final int max;

	public Cardinality(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
}
