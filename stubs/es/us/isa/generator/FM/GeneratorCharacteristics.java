// Stand-in for BeTTy's GeneratorCharacteristics: the size, the share of cross-tree constraints
// and the seed of a random feature model.
package es.us.isa.generator.FM;

public class GeneratorCharacteristics {

	private int numberOfFeatures;
	private int percentageCTC;
	private long seed;

	public int getNumberOfFeatures() {
		return numberOfFeatures;
	}

	public void setNumberOfFeatures(int numberOfFeatures) {
		this.numberOfFeatures = numberOfFeatures;
	}

	public int getPercentageCTC() {
		return percentageCTC;
	}

	public void setPercentageCTC(int percentageCTC) {
		this.percentageCTC = percentageCTC;
	}

	public long getSeed() {
		return seed;
	}

	public void setSeed(long seed) {
		this.seed = seed;
	}
}
